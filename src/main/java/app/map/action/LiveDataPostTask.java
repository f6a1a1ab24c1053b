/*
 * Runnable that wraps a stored value in a Resource and posts it to a MutableLiveData; postValue
 * hands delivery to the main thread, so run may execute on any thread.
 */
package app.map.action;

import androidx.lifecycle.MutableLiveData;
import app.core.util.livedata.Resource;


public final class LiveDataPostTask implements Runnable {

    public final MutableLiveData liveData;
    public final Object value;

    @Override
    public final void run() {
        liveData.postValue(new Resource<>(value));
    }

    public LiveDataPostTask(MutableLiveData liveData, Object value) {

        this.liveData = liveData;
        this.value = value;
    }
}
