package app.map.action;

import s.p.f0;

/**
 * Hands the value to the live data unwrapped when run.
 */
public final class LiveDataSetTask implements Runnable {

    public final f0 liveData;
    public final Object value;

    @Override
    public final void run() {
        liveData.m(value);
    }

    public LiveDataSetTask(f0 liveData, Object value) {

        this.liveData = liveData;
        this.value = value;
    }
}
