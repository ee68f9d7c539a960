/*
 * Connects the app's ABConfig objects to YYABTestSDK. init waits until NewABDefine has read the
 * saved configs, then starts the SDK, and hadInitSDK together with isInitSDKing stops a second
 * start. Once the SDK is up, each registered config gets a change listener, and SDK answers are
 * applied by tasks on mQueueTaskExecutor, which also hold every access to mPendingConfigMap. Value
 * lookups and layer report events made before init are stored and replayed once hadInitSDK is set.
 * A network-state listener and a delayed pull after init re-request configs for ids that have not
 * yet had an answer without error.
 */
package com.yy.appbase.abtest;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.yy.abtest.IConfigChangedCallback;
import com.yy.abtest.IGetLayerConfigCallback;
import com.yy.abtest.IYYABTestLog;
import com.yy.abtest.YYABTestSDK;
import com.yy.appbase.AppKeysDef;
import com.yy.appbase.abtest.newab.NAB;
import com.yy.appbase.abtest.newab.NewABDefine;
import com.yy.appbase.envsetting.EnvSettingType;
import com.yy.appbase.envsetting.EnvSettings;
import com.yy.appbase.http.CommonHttpHeader;
import com.yy.appbase.unifyconfig.config.BackupHostConfig;
import com.yy.base.env.RuntimeContext;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.IQueueTaskExecutor;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.FP;
import com.yy.base.utils.SettingFlags;
import com.yy.base.utils.StringUtils;
import com.yy.base.utils.SystemUtils;
import com.yy.base.utils.VersionUtil;
import com.yy.base.utils.network.NetworkUtils;
import com.yy.framework.core.INotify;
import com.yy.framework.core.Notification;
import com.yy.framework.core.NotificationCenter;
import com.yy.framework.core.NotificationDef;
import com.yy.yylite.commonbase.hiido.HiidoStatisInit;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import kotlin.jvm.functions.Function0;

import org.json.JSONObject;

public class ABTestManager implements INotify {
    private static final String TAG = "ABTestManager";
    /**
     * Executor for every task that reads or writes mPendingConfigMap and for applying SDK answers.
     */
    private IQueueTaskExecutor mQueueTaskExecutor =  YYTaskExecutor.createAQueueExcuter(false,false);
    /**
     * Static flags read from several threads, hence volatile. hadInitSDK decides between caching
     * and direct SDK calls throughout the class.
     */
    private static volatile boolean hadInitSDK = false;  //SDK是否初始化
    private static volatile boolean isInitSDKing = false; //SDK是否正在初始化

    /**
     * Counts waits for a country code; after 3 one-second retries, init goes on with an empty
     * code.
     */
    private int mInitRetryCount = 0; //初始化SDK的重试次数

    /**
     * Last uid handed to the SDK. setUid compares against it to skip repeats.
     */
    private long mUid;

    /**
     * For each experiment id, holds its config, its SDK listener and whether an error-free answer
     * has arrived. It is created lazily in a queue task.
     */
    private HashMap<String, ABPendingData> mPendingConfigMap; //缓存本地所有的AB实验 id

    /**
     * Ids reported before SDK init, later replayed by checkPendingReport. It is created lazily.
     */
    private CopyOnWriteArraySet<String> mPendingReportId;



    /**
     * The holder class creates the singleton on the first getInstance call.
     */
    private static class InstanceHolder {
        static ABTestManager instance = new ABTestManager();
    }

    /**
     * Network availability seen at the last notification. Only a change from unavailable to
     * available triggers re-requests.
     */
    private boolean mNetworkState;

    private ABTestManager() {

    }

    public static ABTestManager getInstance() {
       return InstanceHolder.instance;
    }

    /**
     * Can be called from any thread. SDK init starts only in the callback after the config history
     * is read, and the network listener is always registered on the main thread.
     */
    public void init() {
        MLog.info(TAG, "init");
        NewABDefine.INSTANCE.waitReadConfigHistory(new ReadAbTestConfigCallback() {
            @Override
            public void onReadFinish() {
                initABTestSDK();
            }
        });
        // Baseline for notify, so only a later switch from offline to online acts.
        mNetworkState = NetworkUtils.isNetworkAvailable(RuntimeContext.sApplicationContext);


        if (YYTaskExecutor.isMainThread()) {
            NotificationCenter.getGlobalInstance().register(NotificationDef.N_NETWORK_STATE_CHANGE, this);
        } else {
            YYTaskExecutor.postToMainThread(() -> NotificationCenter.getGlobalInstance().register(NotificationDef.N_NETWORK_STATE_CHANGE, ABTestManager.this));
        }

    }

    public void reportLayerEvent(String abTestId){
        if(TextUtils.isEmpty(abTestId))return;

        // Events that come in before the SDK is ready are collected and replayed by
        // checkPendingReport once hadInitSDK is true.
        if(!hadInitSDK){
            if (mPendingReportId == null) {
                mPendingReportId = new CopyOnWriteArraySet<>();
            }
            mPendingReportId.add(abTestId);
        }else{
            AbTestReport.INSTANCE.report(abTestId);
        }
    }

    /**
     * Runs only after init. The for-each keeps walking the iterator of the set it started with, so
     * every stored id is replayed, while the field points to a fresh empty set. Because hadInitSDK
     * is true, each replayed id goes straight to AbTestReport.
     */
    private void checkPendingReport(){
        if(hadInitSDK && !FP.empty(mPendingReportId)){
            for(String id:mPendingReportId){
                mPendingReportId = new CopyOnWriteArraySet<>();
                reportLayerEvent(id);
            }
        }
    }

    /**
     * The callback runs on the queue after the listeners are added, also for an empty config set,
     * so setUid and the init follow-ups are not skipped.
     */
    private void updateAbConfigMap(Function0<Void> callback) {
        Set<ABConfig<IAB>> allAbConfigs = NewABDefine.INSTANCE.getABConfigSet();
        MLog.info(TAG, "onGetAllConfig, config size: " + allAbConfigs.size());
        mQueueTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The capacity of 50 is only an initial size; the map grows as needed.
                if (mPendingConfigMap == null) {
                    mPendingConfigMap = new HashMap<>(50);
                }
                String abTestId = null;
                for (ABConfig<IAB> config : allAbConfigs) { //添加本地所有的实验ID
                    abTestId = config.getTestId();
                    MLog.debug(TAG,"updateAbConfigMap abTestId:"+abTestId);
                    // An id that is already present keeps its single listener and only has cached
                    // reset to false. A second call, such as from setUid, therefore marks every id
                    // as pending again without adding listeners.
                    ABPendingData pd = mPendingConfigMap.get(abTestId);
                    if (pd == null) {
                        pd = new ABPendingData();
                        pd.config = config;
                        pd.cached = false;
                        final ABPendingData finalPd = pd;
                        // SDK callbacks arrive on the SDK's own thread and are handed to the queue
                        // before pd is touched.
                        IConfigChangedCallback configChangedCallback = new IConfigChangedCallback() {
                            @Override
                            public void onCallback(JSONObject json, int errorCode) {
                                mQueueTaskExecutor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        getAbConfigFromSDK(finalPd, json, errorCode);
                                    }
                                }, 0);
                            }
                        };
                        pd.callback = configChangedCallback;
                        mPendingConfigMap.put(abTestId, pd);
                        YYABTestSDK.getInstance().addConfigChangedListener(abTestId, configChangedCallback);
                    } else {
                        MLog.debug(TAG, "updateAbConfigMap, " + abTestId + " is exist, no need addConfigChangedListener");
                        pd.cached = false;
                    }
                }

                if (callback != null) {
                    callback.invoke();
                }
            }
        }, 0);

    }

    @Override
    public void notify(Notification notification) {
        int id = notification.id;
        if (id == NotificationDef.N_NETWORK_STATE_CHANGE) {
            boolean valid = NetworkUtils.isNetworkAvailable(RuntimeContext.sApplicationContext);
            // Acts only when the previous state was offline and the network is now available. 500
            // ms later, a queue task replays stored reports and issues one apply() if any id still
            // lacks an error-free answer.
            if (!mNetworkState) {
                if (valid) {//网络恢复，存在未拿到配置的实验时重新请求
                    mQueueTaskExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            checkPendingReport();
                            boolean testRequest = false;
                            if (mPendingConfigMap != null) {
                                for (Map.Entry<String, ABPendingData> entry : mPendingConfigMap.entrySet()) {
                                    if (!entry.getValue().cached) {
                                        testRequest = true;
                                        break;
                                    }
                                }
                            }
                            if (testRequest) {
                                YYABTestSDK.getInstance().config().apply();
                            }
                        }
                    }, 500);
                }
            }
            // Updated on every notification, so the next change compares against this state.
            mNetworkState = valid;
        }
    }

    /**
     * Ignored before SDK init (init reads mUid from SettingFlags instead), for the same uid and
     * for uid of 0 or less. Otherwise the listeners are refreshed first, and then, on the queue,
     * the area code and uid are pushed and applied.
     */
    public void setUid(final long uid) {
        MLog.info(TAG, "setUid hadInitSDK: %s", hadInitSDK);
        if (hadInitSDK && mUid != uid && uid > 0) {
            mUid = uid;
            updateAbConfigMap(new Function0<Void>() {
                @Override
                public Void invoke() {
                    final String hagoCountry = SystemUtils.getHagoCountry();
                    String cc = hagoCountry != null ? hagoCountry : "";
                    YYABTestSDK.getInstance().config().setAreaCode(cc);
                    YYABTestSDK.getInstance().config().setUid(uid);
                    YYABTestSDK.getInstance().config().apply();
                    return null;
                }
            });
        }
    }

    /**
     * Only NewABDefine is cleared; mPendingConfigMap and the SDK listeners stay as they are.
     */
    public void clear() {
        NewABDefine.INSTANCE.clear();
    }

    private Runnable mInitRunnable = new Runnable() {
        @Override
        public void run() {
            String hagoCountry = SystemUtils.getHagoCountry();
            // Waits for a country code, rescheduling up to 3 times one second apart and removing
            // any queued copy first so that only one is pending. If the code is still empty on the
            // fourth run, init goes on with "".
            if (TextUtils.isEmpty(hagoCountry) && mInitRetryCount < 3) {
                mInitRetryCount++;
                YYTaskExecutor.removeTask(this);
                YYTaskExecutor.execute(this, 1000L);
                return;
            }

            hagoCountry = hagoCountry == null ? "" : hagoCountry;
            YYABTestSDK.getInstance().config().setLoger(new ABLog());
            YYABTestSDK.getInstance().config().setUseDebugEnv(EnvSettings.instance().getAbTestEnv());
            YYABTestSDK.getInstance().config().setUseInternationalEnv(true);
            YYABTestSDK.getInstance().config().setAreaCode(hagoCountry);
            YYABTestSDK.getInstance().config().setAppVersion(VersionUtil.getVersionWithoutSnpashot(RuntimeContext.sApplicationContext));
            YYABTestSDK.getInstance().config().setABTestType(2);

            // Restores the uid kept in SettingFlags under a fixed key; a value of 0 or less means
            // no uid is set.
            mUid = SettingFlags.getLongValue("4c41dd1dcb783cde006fcb9744e11455");
            if (mUid > 0) {
                YYABTestSDK.getInstance().config().setUid(mUid);
            }

            // Test and Dev environments use the test endpoint and all others use production; a
            // non-empty backup URI from BackupHostConfig replaces either.
            final EnvSettingType envSettingType = EnvSettings.instance().getUriSettingValue();
            if (envSettingType == EnvSettingType.Test || envSettingType == EnvSettingType.Dev) {
                YYABTestSDK.getInstance().config().setUrl("https://test-iab.example/api/experiment");
            } else {
                YYABTestSDK.getInstance().config().setUrl("https://iab.example/api/experiment");
            }

            String ourSdkURI = BackupHostConfig.getOurSDKURI("AbTest");
            if (StringUtils.isNotEmpty(ourSdkURI)) {
                YYABTestSDK.getInstance().config().setUrl(ourSdkURI);
            }
            MLog.info(TAG, "mInitRunnable uid: %d", mUid);


            isInitSDKing = false;

            if(RuntimeContext.isHagoPartySdk()){
                YYABTestSDK.getInstance().setAppVersion(CommonHttpHeader.getHagoAppVerStr());
            }

            //初始化SDK
            YYABTestSDK.getInstance().init(RuntimeContext.sApplicationContext, HiidoStatisInit.getHiidoAppkey(), AppKeysDef.getAbtestAppId());
            // From here on, reportLayerEvent and getABTestValueByKey call the SDK directly instead
            // of storing calls.
            hadInitSDK = true;  //设置SDK初始化成功

            // Replays value lookups that were stored before the flag was set.
            ABTestManager.this.onSdkInit();

            // The follow-up runs on the queue once every config has a listener: stored report ids
            // are replayed first, then the delayed pull below runs if the network is up.
            updateAbConfigMap(new Function0<Void>() {
                @Override
                public Void invoke() {
                    checkPendingReport();
                    // 延迟5秒后，对仍未拿到配置的实验主动拉取一次
                    mQueueTaskExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            if(!NetworkUtils.isNetworkAvailable(RuntimeContext.sApplicationContext))return;
                            if(mPendingConfigMap == null)return;
                            Iterator<Map.Entry<String, ABPendingData>> iterator = mPendingConfigMap.entrySet().iterator();
                            while (iterator.hasNext()) {
                                Map.Entry<String, ABPendingData> entry = iterator.next();
                                ABPendingData pd = entry.getValue();
                                if (!pd.cached) {
                                    String abTestId = entry.getKey();
                                    // Answers from this pull pass through getAbConfigFromSDK just
                                    // like listener answers, so if the listener has not fired yet,
                                    // this answer is the one dropped by ignored.
                                    YYABTestSDK.getInstance().getLayerConfig(abTestId, new IGetLayerConfigCallback() {
                                        @Override
                                        public void onCallback(JSONObject config, int errCode) {
                                            mQueueTaskExecutor.execute(new Runnable() {
                                                @Override
                                                public void run() {
                                                    getAbConfigFromSDK(pd, config, errCode);
                                                }
                                            }, 0);
                                        }
                                    }, 5000);
                                }
                            }
                        }
                    }, 5000);
                    return null;
                }
            });
        }
    };

    /**
     * Each stored runnable calls getABTestValueByKey again, which now reaches the SDK because
     * hadInitSDK is already true.
     */
    private void onSdkInit(){
        // 执行SDK初始化前缓存的取值请求
        for(int i = 0;i<mGetABValueCache.size();i++){
            mGetABValueCache.get(i).run();
        }
        mGetABValueCache.clear();
    }


    /**
     * Routes SDK logs to MLog: debug messages are dropped, info appears only on debug builds, and
     * the other levels always pass through.
     */
    private static class ABLog implements IYYABTestLog {

        @Override
        public void verbose(String tag, String message) {
            MLog.verbose(tag, message);
        }

        @Override
        public void debug(String tag, String message) {
        }

        @Override
        public void info(String tag, String message) {
            if (RuntimeContext.sIsDebuggable) {
                MLog.info(tag, message);
            }
        }

        @Override
        public void warn(String tag, String message) {
            MLog.warn(tag, message);
        }

        @Override
        public void error(String tag, String message) {
            MLog.error(tag, message);
        }

        @Override
        public void error(String tag, String message, Throwable throwable) {
            MLog.error(tag, message, throwable);
        }
    }

    /**
     * cached turns true on an answer with error code 0. ignored starts true so that the first
     * answer for each id is dropped.
     */
    private static class ABPendingData {
        public ABConfig<IAB> config;
        public boolean cached;
        public boolean ignored = true;
        public IConfigChangedCallback callback;
    }



    // 避免重复初始化
    private void initABTestSDK() {
        MLog.info(TAG, "initABTestSDK hadInitSDK: %b, isInitSDKing: %b", hadInitSDK, isInitSDKing);
        // isInitSDKing stays true while mInitRunnable waits for a country code, so repeated calls
        // return here.
        if (hadInitSDK || isInitSDKing) {
            return;
        }

        isInitSDKing = true;
        // On the main thread the work is handed to YYTaskExecutor.execute; on any other thread it
        // runs inline on the caller.
        if (YYTaskExecutor.isMainThread()) {
            YYTaskExecutor.execute(mInitRunnable);
        } else {
            mInitRunnable.run();
        }
    }


    /**
     * Lookups made before init. onSdkInit runs and then clears them.
     */
    List<Runnable> mGetABValueCache = new CopyOnWriteArrayList<>();
    /**
     * After init, the SDK layer lookup runs with a 5000 timeout, and its answer is passed on
     * unless the callback is null.
     */
    public void getABTestValueByKey(String key,final IGetABTestCallback configCallback) {
        if (!hadInitSDK) { // SDK未初始化时先缓存请求，初始化后再执行
            mGetABValueCache.add(new Runnable() {
                String cachekey = key;
                IGetABTestCallback cacheCallback = configCallback;
                @Override
                public void run() {
                    getABTestValueByKey(cachekey, cacheCallback);
                }
            });
            return;
        }
        YYABTestSDK.getLayerInstance().getLayerConfig(key, new IGetLayerConfigCallback() {
            @Override
            public void onCallback(JSONObject config, int error) {
                if(configCallback != null) {
                    configCallback.onCallback(config, error);
                }
            }
        }, 5000);
    }

    /**
     * Runs on the queue for both listener answers and pull answers. It does nothing before init or
     * without pending data. An error code of 0 marks the id cached, so later network changes and
     * the delayed pull skip that id.
     */
    private void getAbConfigFromSDK(@Nullable ABPendingData pendingData, @Nullable JSONObject json, int error) {
        MLog.debug(TAG, "getAbConfigFromSDK hadInitSDK: %b, configs.id: %s, json: %s, error: %d", hadInitSDK, pendingData == null ? "" : pendingData.config.getTestId(), json == null ? "" : json.toString(), error);
        if (hadInitSDK && pendingData != null) {
            if (pendingData.ignored) { // 忽略首次回调
                pendingData.ignored = false;
                return;
            }

            ABConfig<IAB> config = pendingData.config;


            if (error == 0) {
                pendingData.cached = true;
            }

            // Only NEW-type configs take server values. An empty or null JSON clears the value
            // only on an answer without error, and OLD or LOCAL configs keep the one they already
            // have.
            if (config.getAbType() == ABType.NEW) {
                // For example, a non-empty JSON with error code 5 still sets the value, but the id
                // stays uncached and is requested again.
                if (json != null && json.length() > 0) {
                    config.setTest(NAB.fromValue(json));//只有NEW类型才从服务端配置取值
                } else if (error == 0) {
                    config.setTest(null);
                }
            } else {
                MLog.info(TAG, "getAbConfigFromSDK unvalid abType: %s, testId: %s", config.getAbType(), config.getTestId());
            }
        }
    }

    /**
     * Synchronous SDK read that needs no init check here; a null answer becomes the string "{}".
     */
    public static String getLayerConfig(String layerId) {
        JSONObject jsonObject = YYABTestSDK.getInstance().getLayerConfig(layerId);
        return jsonObject != null ? jsonObject.toString() : "{}";
    }
}
