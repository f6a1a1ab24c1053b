package de.talnolor.tracking;

import de.talnolor.tracking.data.TrackingParam;

import w.t.b.l;
import w.t.c.k;

/**
 * format a tracking param
 */
public final class ParamFormatter extends k implements l {
    public static final ParamFormatter INSTANCE = new ParamFormatter();

    /**
     * Only the value is kept and the param name is dropped; value "x" gives "-x".
     */
    @Override
    public Object i(Object p1) {
        TrackingParam param = (TrackingParam) p1;
        return "-" + param.getValue();
    }

    public ParamFormatter() {
        super(1);
    }
}
