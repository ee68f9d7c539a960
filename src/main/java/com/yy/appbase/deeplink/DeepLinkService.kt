package com.yy.appbase.deeplink

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.yy.appbase.deeplink.data.DeepLinkBundle

/**
 * Hands the deep links the app receives to whoever observes them, on the main thread. An
 * observer added later still gets the latest one.
 */
object DeepLinkService {
    private val mDeepLink = MutableLiveData<DeepLinkBundle?>()

    /** May be called from any thread. */
    fun postDeepLink(bundle: DeepLinkBundle) {
        // LiveData keeps only the latest post: two posts before the main thread runs deliver only
        // the second.
        mDeepLink.postValue(bundle)
    }

    /** Call on the main thread. */
    fun observeDeepLink(observer: Observer<DeepLinkBundle?>) {
        // With no lifecycle owner, the observer is never removed on its own.
        mDeepLink.observeForever(observer)
    }
}
