/*
 * Offers one process-wide entry point, INSTANCE, that forwards config reads, listener
 * registration, fetches and login notice to an IUnifyHandler supplied through initController.
 * Until that handler is set, each forwarding method does nothing and returns null or false.
 * fetchConfigData registers the listener first, reads the current value, and asks the handler for
 * a request only when that read is null. The enum also builds the BssCode lists to request before
 * login and for strict country matching.
 */
package com.yy.appbase.unifyconfig;

import androidx.annotation.Nullable;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.unifyconfig.config.AConfigData;
import com.yy.base.logger.MLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Ola版统一配置汇总
 */
public enum UnifyConfig {
    INSTANCE;
    private IUnifyHandler mConfigController;


    public List<BssCode> getRequestBssCode() {

        // Once a uid above zero is present this returns null rather than an empty list, so callers
        // must null-check.
        if (AccountUtil.getUid() > 0) {
            return null;
        }
        // 18 is only a starting capacity; 16 codes are added below.
        List<BssCode> configList = new ArrayList<>(18);
        //  只有未登录状态时才查询登录配置
        configList.add(BssCode.LOGIN_TYPE_CONFIG);
        //  hiido配置
        configList.add(BssCode.HIIDO_EVENT_FILTER);
        configList.add(BssCode.HIIDO_ACT_FILTER);
        //  默认ip
        configList.add(BssCode.DEFAULT_IP_CONFIG);
        //  邀请链接活动
        configList.add(BssCode.CAMPAIGN_DP);
        //渠道deeplink跳转配置
        configList.add(BssCode.PACKAGE_CHANNEL_DEEP_LINK);
        //AF 打通 firebase
        configList.add(BssCode.AF_FIREBASE_STAT_CONFIG);
        // 灵感广场入口配置
        configList.add(BssCode.BBS_CONFIG);
        // 首页配置
        configList.add(BssCode.HOME_CONFIG);
        // 预连接
        configList.add(BssCode.PRE_CONNECT);
        // 网络配置
        configList.add(BssCode.NETWORK);
        // 性能配置
        configList.add(BssCode.PERFORMANCE_CONFIG);
        configList.add(BssCode.GROWTH);
        configList.add(BssCode.GROWTH_BUSINESS);
        //web预加载配置
        configList.add(BssCode.WEB_PRELOAD_CONFIG);
        // deeplink跳转优化配置
        configList.add(BssCode.DP_JUMP_OPT_CONFIG);
        return configList;
    }

    /**
     * Builds a new list holding only HOME_CONFIG on each call.
     */
    public List<BssCode> bssCodesNewCountryStrictMatch() {
        List<BssCode> configList = new ArrayList<>(5);
        configList.add(BssCode.HOME_CONFIG);
        return configList;
    }

    /**
     * Replaces any earlier handler; passing null sends every method back to its no-handler path.
     */
    public void initController(IUnifyHandler controller) {
        this.mConfigController = controller;
    }

    /**
     * 获取配置，可能为null，可通过fetchConfigData 更新
     */
    @Nullable
    public AConfigData getConfigData(BssCode bssCode) {
        if (null != mConfigController) {
            return mConfigController.getConfigData(bssCode);
        }
        return null;
    }

    /**
     * 注册并获取配置,可通过fetchConfigData 更新
     */
    @Nullable
    public <D extends AConfigData> AConfigData getConfigData(BssCode bssCode, IConfigListener<D> listener) {
        // Registers before reading so the listener is in place; unlike fetchConfigData, a null
        // read here never triggers a request.
        registerListener(bssCode, listener);
        return getConfigData(bssCode);
    }

    /**
     * 登录成功回调
     */
    public void onLoginSuccess() {
        if (null != mConfigController) {
            this.mConfigController.onLoginSuccess();
        }
    }

    /**
     * 注册监听器，并获取配置，本地无配置时发起请求
     * 需要在不需要时注销{@link UnifyConfig#unregisterListener(BssCode, IConfigListener)}
     *
     * @param bssCode  bssCode
     * @param listener 监听器
     * @return 返回配置信息，可能为null
     */
    @Nullable
    public <D extends AConfigData> AConfigData fetchConfigData(BssCode bssCode, IConfigListener<D> listener) {
        registerListener(bssCode, listener);

        AConfigData configData = getConfigData(bssCode);
        MLog.info("UnifyConfig", "fetchConfigData bssCode: %s, data == null: %b", bssCode, configData == null);
        // A request is sent only on a null read with a handler present, and the caller still gets
        // that null back now.
        if (configData == null && null != mConfigController) {
            mConfigController.requestConfigData(bssCode);
        }

        return configData;
    }

    /**
     * 注册配置监听器
     *
     * @param bssCode   bssCode
     * @param listener  <D extends AConfigData> listener
     * @return boolean, 是否成功注册
     */
    public <D extends AConfigData> boolean registerListener(BssCode bssCode, IConfigListener<D> listener) {
        // Without a handler this returns false and the listener is not kept anywhere.
        if (null != mConfigController) {
            return mConfigController.registerListener(bssCode, listener);
        }
        return false;
    }

    /**
     * 取消配置监听器
     *
     * @param bssCode   bssCode
     * @param listener  <D extends AConfigData> listener
     */
    public <D extends AConfigData> void unregisterListener(BssCode bssCode, IConfigListener<D> listener) {
        if (null != mConfigController) {
            mConfigController.unregisterListener(bssCode, listener);
        }
    }

    public String getLocalDefaultConfigJson(BssCode bssCode) {
        if (null != mConfigController) {
            return mConfigController.getLocalDefaultConfigJson(bssCode);
        }
        return null;
    }
}
