package com.yy.appbase.abtest

/**
 * Called once the saved A/B values have been read back into their configs.
 */
interface ReadAbTestConfigCallback {
    /**
     * Runs on the thread that called waitReadConfigHistory, also when the history was read before.
     */
    fun onReadFinish()
}
