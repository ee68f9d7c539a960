package com.yy.appbase.abtest.serverab

import com.yy.appbase.abtest.BaseABDefine

/**
 * The registry of the server-side A/B configs (ServerABConfig registers itself).
 */
object ServerABDefine : BaseABDefine()
