/*
 * Decides whether an experiment may exist and builds it at most once until recycled. getExperiment
 * runs canNew, which checks app support, login (when the experiment depends on an account), the AB
 * group and the subclass precondition in that order. It then creates the experiment, links it back
 * to this creator and passes on any AB config bound here. recycle drops the cached instance so the
 * next getExperiment checks again.
 */
package com.yy.appbase.growth

import com.yy.appbase.abtest.ABConfig
import com.yy.appbase.abtest.BaseABDefine
import com.yy.appbase.abtest.IABConfig
import com.yy.appbase.abtest.localab.LocalABDefine
import com.yy.appbase.abtest.newab.NewABDefine
import com.yy.appbase.abtest.serverab.ServerABDefine
import com.yy.base.logger.MLog

/**
 * @Description: 实验组的构建类，判断该实验组是否生效，以及创建实验组
 */
abstract class AbsExperimentCreator : BaseGrowth() {

    /**
     * key names the AB config to look up; targetList holds the accepted hiido values of its test.
     */
    data class ABExpectation(val key: String, val targetList : List<String>)
    /**
     * 创建实验组
     */
    protected abstract fun createExperiment(): AbsExperiment

    /**
     * 前置条件满足与否
     */
    protected abstract fun precondition(): Boolean

    /**
     * Not consulted by matchABGroup, which reads only getABExpectation.
     */
    @Deprecated(message = "已经废弃，改为实现getABExpectation", replaceWith = ReplaceWith("getABExpectation"))
    protected open fun targetABGroup(): Pair<ABConfig<*>, Array<String>>? {
        return null
    }

    protected open fun getABExpectation(): ABExpectation? {
        return null
    }

    /**
     * app是否支持
     */
    protected abstract fun isAppSupport(): Boolean

    /**
     * 是否依赖于账号
     */
    abstract fun isDependOnAccount(): Boolean

    open fun needRecycleWhenLogout(): Boolean {
        return false
    }

    /**
     * 回收资源的回调
     */
    protected open fun onRecycle() {}

    private fun matchABGroup(): Boolean {
        val group = getABExpectation()
        if (group != null) {
            val targetList = group.targetList
            // An empty targetList means no AB restriction, and matching passes.
            if (targetList.isNotEmpty()) {
                var config: IABConfig<*>? = null
                // Defines are searched in this order, and the first one that returns a config
                // wins.
                val abConfigDefine = arrayOf<BaseABDefine>(NewABDefine, LocalABDefine, ServerABDefine)
                for (define in abConfigDefine) {
                    config = define.getConfig(group.key) as? IABConfig<*>
                    if (config != null) {
                        break
                    }
                }
                // An already bound config is kept; only the first match is bound.
                if (getBindABConfig() == null && config != null) {
                    bindABConfig(config)
                }
                val hiidoValue = config?.test?.hiidoValue

                // With no config found, hiidoValue is null and the match fails. Example:
                // targetList ["A","B"] with hiido value "C" also returns false.
                val contain = targetList.contains(hiidoValue)
                if (!contain) {
                    MLog.debug(mTag, "${this::class.java.name} ${group.key} not match")
                }
                return contain
            }
        }
        return true
    }

    /**
     * Volatile so the unlocked first null check sees an instance written inside the lock.
     */
    @Volatile
    private var mInstance: AbsExperiment? = null

    fun isExperimentCreated() = mInstance != null

    /**
     * 获取实验组
     */
    fun getExperiment(): AbsExperiment? {
        if (mInstance == null) {
            synchronized(this) {
                if (mInstance == null) {
                    // When canNew fails nothing is cached, so every later call re-runs all the
                    // checks.
                    if (canNew()) {
                        val experiment = createExperiment()
                        experiment.setCreator(this)
                        // A config bound by createExperiment itself takes precedence over this
                        // creator's one.
                        if (experiment.getBindABConfig() == null) {
                            getBindABConfig()?.let { experiment.bindABConfig(it) }
                        }
                        MLog.info(mTag, "createExperiment: ${experiment.javaClass.name}")
                        mInstance = experiment
                    }
                }
            }
        }
        return mInstance
    }

    fun recycle() {
        MLog.info(mTag, "recycle creator")
        if (mInstance != null){
            synchronized(this) {
                mInstance = null
            }
        }
        // onRecycle runs even when no experiment was created.
        onRecycle()
    }

    private fun canNew(): Boolean {
        if (!isAppSupport()) {
            MLog.debug(mTag, "${this::class.java.name} is not app support")
            return false
        }

        if (!checkAccountPass()) {
            return false
        }

        // Runs only after app support and the account check pass, so its config binding happens
        // only for eligible creators.
        if (!matchABGroup()) {
            return false
        }

        val result = precondition()
        if (!result) {
            MLog.debug(mTag, "${this::class.java.name} precondition not match")
        }
        return result
    }

    private fun checkAccountPass(): Boolean {
        var pass = true
        if (isDependOnAccount()) {
            pass = isLogin()
        }
        MLog.info(mTag, "check account pass: $pass")
        return pass
    }
}
