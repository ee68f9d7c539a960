package com.yy.appbase.abtest.localab

import com.yy.appbase.abtest.BaseABDefine

/**
 * The registry of A/B configs decided on the device.
 */
object LocalABDefine : BaseABDefine()
