/*
 * Shared base for experiments and their creators: account queries through AccountUtil, an optional
 * bound AB config with a cached test, and UnifyConfig data. The A to D checks return false when no
 * config is bound. onUpdateConfig skips null data and data equal to the last seen config, then
 * routes growth business config to onConfigUpdate and any other data to onOtherConfigUpdate.
 */
package com.yy.appbase.growth

import com.yy.appbase.abtest.IAB
import com.yy.appbase.abtest.IABConfig
import com.yy.appbase.account.AccountUtil
import com.yy.appbase.unifyconfig.BssCode
import com.yy.appbase.unifyconfig.IConfigListener
import com.yy.appbase.unifyconfig.UnifyConfig
import com.yy.appbase.unifyconfig.config.AConfigData
import com.yy.appbase.unifyconfig.config.GrowthBusinessConfig
import com.yy.base.logger.MLog

abstract class BaseGrowth : IConfigListener<AConfigData> {
    protected var mTag: String = "BaseGrowth"
    private var mTest: IAB? = null
    private var mLastConfig: AConfigData? = null
    private var mBindABConfig: IABConfig<*>? = null

    protected fun setTag(tag: String) {
        mTag = tag
    }

    open fun onConfigUpdate(config: GrowthBusinessConfig) {}
    open fun onOtherConfigUpdate(config: AConfigData) {}

    /*
     * 是否登陆
     */
    fun isLogin(): Boolean {
        return AccountUtil.getUid() > 0
    }

    /*
     * 是否是新用户
     */
    fun isNewUser(): Boolean {
        return AccountUtil.isTodayRegister()
    }

    /*
     * 是否游客
     */
    fun isGuest(): Boolean {
        return AccountUtil.isLoginByGuest()
    }

    /*
     * 获取账号id
     */
    fun getAccount(): Long {
        return AccountUtil.getUid()
    }

    fun bindABConfig(abConfig: IABConfig<*>) {
        MLog.debug(mTag, "bind ab config: ${abConfig.testId}")
        mBindABConfig = abConfig
    }

    fun getBindABConfig() = mBindABConfig

    fun getCurrentAB(): IAB? {
        val config = mBindABConfig
        // The test is cached on the first call that finds a valid bound config; rebinding does not
        // change it until cleanAB resets the cache.
        if (mTest == null && config != null && config.isValid()) {
            mTest = config.test
        }
        return mTest
    }

    protected fun cleanAB() {
        // The next getCurrentAB re-reads the test from the bound config.
        mTest = null
    }

    open fun matchA(): Boolean {
        return mBindABConfig?.matchA() ?: false
    }

    open fun matchB(): Boolean {
        return mBindABConfig?.matchB() ?: false
    }

    open fun matchC(): Boolean {
        return mBindABConfig?.matchC() ?: false
    }

    open fun matchD(): Boolean {
        return mBindABConfig?.matchD() ?: false
    }

    final override fun onUpdateConfig(data: AConfigData?) {
        // The comparison uses equals, so an equal config delivered again does not reach the hooks.
        if (mLastConfig != data && data != null) {
            mLastConfig = data
            if (data is GrowthBusinessConfig) {
                onConfigUpdate(data)
            } else {
                onOtherConfigUpdate(data)
            }
        }
    }

    fun getConfigOrDefault(): GrowthBusinessConfig {
        // Returns a freshly built default each time no growth business config is available.
        return getConfig() ?: GrowthBusinessConfig()
    }

    fun getConfig(): GrowthBusinessConfig? {
        return getConfig(BssCode.GROWTH_BUSINESS) as? GrowthBusinessConfig
    }

    fun getConfig(bssCode: BssCode): AConfigData? {
        val data = UnifyConfig.INSTANCE.getConfigData(bssCode, this)
        // Recording the pulled data means a later onUpdateConfig with equal data is skipped.
        mLastConfig = data
        return data
    }
}
