/*
 * Kotlin Function1 singleton that maps a TrackingParam to "-" plus its value, so value "A" becomes
 * "-A". BayernNaviSnowplowTracker joins screen params with INSTANCE.
 */
package de.talnolor.tracking;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import de.talnolor.tracking.data.TrackingParam;


/**
 * format a tracking param
 */
public final class ParamFormatter extends Lambda implements Function1 {
    public static final ParamFormatter INSTANCE = new ParamFormatter();

    @Override
    public Object invoke(Object p1) {
        TrackingParam param = (TrackingParam) p1;
        return "-" + param.getValue();
    }

    public ParamFormatter() {
        super(1);
    }
}
