package tv.athena.live.utils;

import android.arch.lifecycle.MutableLiveData;
import android.os.Looper;

/**
 * MutableLiveData that may be set from any thread: off the main thread setValue becomes postValue.
 */
public class ThreadSafeMutableLiveData<T> extends MutableLiveData<T> {

    @Override
    public void setValue(T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.setValue(value);
        } else {
            super.postValue(value);
        }
    }
}
