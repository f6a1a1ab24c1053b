package app.map.action;

import app.common.util.Resource;

import s.p.f0;

/**
 * Wraps the value in a Resource before handing it to the live data.
 */
public final class LiveDataPostTask implements Runnable {

    public final f0 liveData;
    public final Object value;

    @Override
    public final void run() {
        liveData.m(new Resource<>(value));
    }

    public LiveDataPostTask(f0 liveData, Object value) {

        this.liveData = liveData;
        this.value = value;
    }
}
