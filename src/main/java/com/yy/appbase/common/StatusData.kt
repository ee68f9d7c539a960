/*
 * Pairs an observable status with a plain data field that holds the last data passed in. The
 * status starts as NONE.
 */
package com.yy.appbase.common

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class StatusData<T> {
    private val status = MutableLiveData<DataStatus>()
    private var data: T? = null

    fun updateStatus(statusValue: DataStatus, dataValue: T?) {
        // Data is written before the status, so observers woken by the change read the new data.
        data = dataValue
        status.value = statusValue
    }

    fun updateStatus(statusValue: DataStatus) {
        updateStatus(statusValue, null)
    }

    fun data(): T? {
        return data
    }

    fun status(): LiveData<DataStatus> {
        return status
    }

    fun statusValue(): DataStatus? {
        return status.value
    }

    init {
        status.value = DataStatus.NONE
    }

}
