package app.core.util;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

/**
 * True while every source is true (a source without a value counts as false); it follows the
 * sources while observed.
 */
public class LiveDataCombiner extends MediatorLiveData<Boolean> {

    private final LiveData<Boolean>[] sources;

    @SafeVarargs
    public LiveDataCombiner(LiveData<Boolean>... sources) {
        this.sources = sources;
        for (LiveData<Boolean> source : sources) {
            addSource(source, value -> update());
        }
        update();
    }

    private void update() {
        boolean all = true;
        for (LiveData<Boolean> source : sources) {
            all &= Boolean.TRUE.equals(source.getValue());
        }
        if (!Boolean.valueOf(all).equals(getValue())) {
            setValue(all);
        }
    }
}
