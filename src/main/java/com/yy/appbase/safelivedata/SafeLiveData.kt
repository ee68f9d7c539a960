package com.yy.appbase.safelivedata

import android.os.Looper
import androidx.lifecycle.MutableLiveData

/**
 * A MutableLiveData whose setValue may be called from any thread: on the main thread it sets at once,
 * elsewhere it posts to the main thread. postValue stays asynchronous, as in MutableLiveData.
 */
open class SafeLiveData<T> : MutableLiveData<T>() {
    override fun setValue(value: T) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.setValue(value)
        } else {
            // Off the main thread the value arrives later, and of several quick posts only the
            // last is delivered.
            super.postValue(value)
        }
    }
}
