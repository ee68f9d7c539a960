/*
 * Turns the performance-config payload, a JSON object string, into app-wide switches. parseConfig
 * hands the text to parsePerfConfig. That method first passes each known key of the JSON to the
 * inherited parse helpers, split by type (boolean, int or string). It then reads a chosen subset
 * back through containsKey and the get*Value helpers and writes it into SettingFlags, sometimes
 * under a different flag name and with a few values clamped or filtered on the way. After the last
 * write it calls SettingFlagBaseKeys and posts an N_PERFORMANCE_UPDATE notification on the main
 * thread, so both run against the finished set of flags.
 */
package com.yy.appbase.unifyconfig.config;

import com.yy.appbase.unifyconfig.BssCode;
import com.yy.base.env.RuntimeContext;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.SettingFlagBaseKeys;
import com.yy.base.utils.SettingFlags;
import com.yy.base.utils.StringUtils;
import com.yy.base.utils.SystemUtils;
import com.yy.base.utils.json.JsonParser;
import com.yy.framework.core.Notification;
import com.yy.framework.core.NotificationCenter;
import com.yy.framework.core.NotificationDef;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Config handler answering to BssCode.PERFORMANCE_CONFIG. Its only field is the static log tag, so
 * everything it learns lives in the inherited store and mConfigContent, and its visible output is
 * the side effects on SettingFlags.
 */
public class PerformanceConfigData extends AConfigData {
    /**
     * Log tag shared by every MLog call in this class, including the error logging in the three
     * save helpers at the bottom.
     */
    private static final String TAG = "PerformanceConfigData";

    /**
     * Fixes which business config payload this parser handles; the value is a constant, so every
     * instance answers PERFORMANCE_CONFIG.
     */
    @Override
    public BssCode getBssCode() {
        return BssCode.PERFORMANCE_CONFIG;
    }

    /**
     * Answers true for every instance, whatever the config content; this class never varies the
     * answer.
     */
    @Override
    public boolean recycleAfterParse() {
        return true;
    }

    /**
     * Entry point for new config text. All the work, including the empty-input check, happens in
     * parsePerfConfig, so this override adds nothing of its own.
     */
    @Override
    public void parseConfig(String configs) {
        parsePerfConfig(configs);
    }

    /**
     * Runs in two phases inside one try block. The first half feeds the JSON keys to the typed
     * parse helpers; the second half reads keys back through containsKey and the get*Value helpers
     * and mirrors them into SettingFlags. A few keys (test_net_dns_switch and the two
     * bizhong_strategy keys) are parsed late, inside the mirror phase, with the bizhong pair
     * parsed right before their own save calls.
     */
    private void parsePerfConfig(String config) {
        // Empty input stops here, before mConfigContent is touched. The previously stored text and
        // all SettingFlags entries keep their earlier values, and no update notification is
        // posted.
        if (StringUtils.isEmpty(config)) {
            MLog.info(TAG, "config empty!");
            return;
        }

        // Saved before the JSON is built, so text that later fails to parse still becomes the
        // current content.
        mConfigContent = config;
        // Debuggable builds log the whole payload. Release builds log only its length, so a
        // 2048-character payload logs "config size:2048" and the payload itself stays out of
        // release logs.
        if (RuntimeContext.sIsDebuggable) {
            MLog.info(TAG, "config:%s", config);
        } else {
            MLog.info(TAG, "config size:%d", config.length());
        }

        try {
            // Built first inside the try. If this call throws JSONException, nothing below it
            // runs: no parse helper, no SettingFlags write and no notification.
            JSONObject jo = JsonParser.obtainJSONObject(config);
            // 本地资源自动回收
            parseBoolValueToKeysAndValues(jo, "autorecycle");

            /*
             * 日志级别
             */
            parseIntValueToKeysAndValues(jo, "loglevel");

            /*
             * 低端机日志级别
             */
            parseIntValueToKeysAndValues(jo, "lowloglevel");

            // This method itself writes nothing to SettingFlags until the block after these parse
            // calls. Being parsed here does not by itself mirror a key; lowphoneact, for example,
            // is parsed but has no save call below.
            parseIntValueToKeysAndValues(jo, "lowphoneact");

            // 大图像素收缩
            parseIntValueToKeysAndValues(jo, "bigimagerecyclesize");

            // 大图像素收缩开关
            parseBoolValueToKeysAndValues(jo, "bigimagerecycle");

            /*
             * 退出时结束进程
             */
            parseBoolValueToKeysAndValues(jo, "exitkill");

            parseBoolValueToKeysAndValues(jo, "xiaoxiaolerecord");

            /*
             * 收集图片下载状态
             */
            parseBoolValueToKeysAndValues(jo, "collectdownload");

            /*
             * game cache max size
             */
            parseIntValueToKeysAndValues(jo, "gamecachemaxsize");

            /*
             * ws Client gzip switch 是否开启客户端gzip压缩
             */
            parseBoolValueToKeysAndValues(jo, "wsclientgzip");

            parseBoolValueToKeysAndValues(jo, "storeasize");

            /**
             * Msg Collect
             */
            parseBoolValueToKeysAndValues(jo, "msgcollect");

            /**
             * MsgList Collect
             */
            parseBoolValueToKeysAndValues(jo, "msglistcollect");

            // msglisttime is parsed as an int. The mirror step below writes it under the same name
            // and hands 300 to getIntValue as the default.
            parseIntValueToKeysAndValues(jo, "msglisttime");

            /*
             * 收集全局性能数据
             */
            parseBoolValueToKeysAndValues(jo, "globalperfcollect");

            /*
             * 是否启用webp
             */
            parseBoolValueToKeysAndValues(jo, "usewebp");

            /*
             * 匹配重试
             */
            parseBoolValueToKeysAndValues(jo, "pkmatchretry");

            /*
             * 匹配间隔
             */
            parseIntValueToKeysAndValues(jo, "pkmatchtime");

            /*
             * 发送性能数据间隔
             */
            parseIntValueToKeysAndValues(jo, "globalpcreporttime");

            /*
             *  保存性能数据间隔
             */
            parseIntValueToKeysAndValues(jo, "globalpcsavetime");

            // globalpcjudgewin is mirrored below with true as its default. The four globalnet*
            // switches parsed next use false.
            parseBoolValueToKeysAndValues(jo, "globalpcjudgewin");

            // The four globalnet* booleans are mirrored below under unchanged names, each with
            // false as the default handed to getBoolValue.
            parseBoolValueToKeysAndValues(jo, "globalnetimage");

            parseBoolValueToKeysAndValues(jo, "globalnetimagenew");

            parseBoolValueToKeysAndValues(jo, "globalnetws");

            parseBoolValueToKeysAndValues(jo, "globalnethttp");

            /*
             * 是否游戏中使用clientWs服务器
             */
            parseBoolValueToKeysAndValues(jo, "gameuseclientws");

            /**
             * facebook登录类型
             */
            parseIntValueToKeysAndValues(jo, "facebooklogintype");

            // Each metric switch is paired with an int percentage. Below they are stored under
            // renamed flags: normalmetric becomes normalmetricswitch and perfmetric becomes
            // perfmetricswitch, with 100 as the default for both percentages.
            parseBoolValueToKeysAndValues(jo, "normalmetric");
            parseIntValueToKeysAndValues(jo, "normalmetricpercent");

            parseBoolValueToKeysAndValues(jo, "perfmetric");
            parseIntValueToKeysAndValues(jo, "perfmetricpercent");

            /**
             * http性能监控
             */
            parseBoolValueToKeysAndValues(jo, "nethttpmetric");
            // The http and ws pairs are renamed too. nethttpmetric and nethttpmetricpercent become
            // httpmetricswitch and httpmetricpercent, and netwsmetric and netwsmetricpercent
            // become wsmetricswitch and wsmetricpercent.
            parseIntValueToKeysAndValues(jo, "nethttpmetricpercent");

            /**
             * ws性能监控
             */
            parseBoolValueToKeysAndValues(jo, "netwsmetric");
            parseIntValueToKeysAndValues(jo, "netwsmetricpercent");
            /**
             * 是否使用旧版的反馈
             */
            parseBoolValueToKeysAndValues(jo, "useoldfeedback");

            parseBoolValueToKeysAndValues(jo, "chat_session_unread_opt");

            parseBoolValueToKeysAndValues(jo, "facebookloginprotect");

            /**
             * 是否走登录的保护
             */
            parseBoolValueToKeysAndValues(jo, "googleloginprotect");

            /**
             * 是否使用桌面快捷方式
             */
            parseBoolValueToKeysAndValues(jo, "shortcuts");

            /**
             * instagram 是否走保护流程
             */
            parseBoolValueToKeysAndValues(jo, "instagrams");

            /**
             * 游戏保护
             */
            parseBoolValueToKeysAndValues(jo, "gameprotect");

            /**
             * 应用中闪退捕获
             */
            parseBoolValueToKeysAndValues(jo, "application_crash_swit");

            /*
             * patch下载的Host
             */
            parseStringValueToKeysAndValues(jo, "patch_host");

            /*
             * 生成图片url的时候是否选择使用http
             */
            parseBoolValueToKeysAndValues(jo, "imageusehttp");

            /*
             * 是否使用http容灾
             */
            parseBoolValueToKeysAndValues(jo, "usehttpprotect");

            /**
             * rr短连接失败重试功能
             */
            parseBoolValueToKeysAndValues(jo, "lrrretryswitch");

            // The four lrr* int values, like lrrretryswitch above them, are only parsed; this
            // method has no save call for any of them.
            parseIntValueToKeysAndValues(jo, "lrrretrytimes");
            parseIntValueToKeysAndValues(jo, "lrrfirstct");
            parseIntValueToKeysAndValues(jo, "lrrsecondct");
            parseIntValueToKeysAndValues(jo, "lrrfthreect");

            /*
             * 好友分页
             */
            parseIntValueToKeysAndValues(jo, "second_friend_list_switch");

            /*
             * crashfd
             */
            parseBoolValueToKeysAndValues(jo, "crashfd");

            /**
             * crashsvg
             */
            parseBoolValueToKeysAndValues(jo, "crashsvg");

            /*
             * loginTips
             */
            parseIntValueToKeysAndValues(jo, "logintipstype");

            /*
             * 是否使用旧语言选择控制器
             */
            parseBoolValueToKeysAndValues(jo, "useoldLangselect");

            parseBoolValueToKeysAndValues(jo, "hiidoinitapp");

            // These login and network booleans are mirrored below under the same names, with one
            // exception: googleloginnetretry is stored as gloginnetretry.
            parseBoolValueToKeysAndValues(jo, "loginuseip");

            parseBoolValueToKeysAndValues(jo, "checkwhenneterror");

            parseBoolValueToKeysAndValues(jo, "shownetunavailabletips");

            parseBoolValueToKeysAndValues(jo, "googleloginnetretry");

            // wsctout is mirrored below with 10000 as the default handed to getIntValue.
            parseIntValueToKeysAndValues(jo, "wsctout");

            // Stored in SettingFlags under the shorter name yyvoice_room_value, with 10 as the
            // default.
            parseIntValueToKeysAndValues(jo, "yyvoice_room_adjust_value");

            parseIntValueToKeysAndValues(jo, "room_screen_send_frequency");

            parseBoolValueToKeysAndValues(jo, "hywebpre");
            parseIntValueToKeysAndValues(jo, "hago_photo_switch");
            parseBoolValueToKeysAndValues(jo, "network_diagnosis");
            parseBoolValueToKeysAndValues(jo, "httpipretry");
            parseBoolValueToKeysAndValues(jo, "heartToCproxy");
            parseIntValueToKeysAndValues(jo, "netdiag_errortimes");

            parseBoolValueToKeysAndValues(jo, "enable_audio_high_quality");

            /**
             * 是否开启媒体模式
             */
            parseBoolValueToKeysAndValues(jo, "enable_media_mode");

            parseBoolValueToKeysAndValues(jo, "enable_prefetch_stream");

            /**
             * 连麦开关
             */
            parseBoolValueToKeysAndValues(jo, "key_isSupportLinkMic");

            /**
             * 连麦开关(hago)
             */
            parseBoolValueToKeysAndValues(jo, "key_isSupportLinkMicHago");

            parseIntValueToKeysAndValues(jo, "key_linkmic_delaytimer");

            // The two coding-rate ints parsed here, voice_commute_mode and mute_invalid_audio have
            // no save call in this method.
            parseIntValueToKeysAndValues(jo, "voice_media_coding_rate");

            parseIntValueToKeysAndValues(jo, "voice_media_coding_rate_b");

            /**
             * 通话模式
             */
            parseIntValueToKeysAndValues(jo, "voice_commute_mode");

            parseBoolValueToKeysAndValues(jo, "mute_invalid_audio");

            /**
             * 是否删除过期消息
             */
            parseBoolValueToKeysAndValues(jo, "delete_expired_msg");

            parseBoolValueToKeysAndValues(jo, "ktv_singers_only_show_all");

            parseBoolValueToKeysAndValues(jo, "samecity_list_city_from_geocoder");

            /**
             * ktv单曲头部展示显示词曲作者
             */
            parseBoolValueToKeysAndValues(jo, "ktv_composer_and_writer_show");

            parseBoolValueToKeysAndValues(jo, "session_page_delay");

            parseBoolValueToKeysAndValues(jo, "gameproxycollect");
            parseBoolValueToKeysAndValues(jo, "dnscollect");
            parseBoolValueToKeysAndValues(jo, "accountlogin");
            parseBoolValueToKeysAndValues(jo, "md5string");

            // 网络测试开关的内容
            parseIntValueToKeysAndValues(jo, "test_net_switch");
            // Network-test settings. The values mirrored below keep their names unchanged.
            // test_net_switch, test_net_quic_url and test_net_tlsv1_3_url are parsed but have no
            // save call.
            parseStringValueToKeysAndValues(jo, "test_net_url");
            parseStringValueToKeysAndValues(jo, "test_net_quic_url");
            parseStringValueToKeysAndValues(jo, "test_net_tlsv1_3_url");
            parseIntValueToKeysAndValues(jo, "test_net_body_length");
            parseStringValueToKeysAndValues(jo, "test_net_host");
            parseIntValueToKeysAndValues(jo, "test_net_method");
            parseStringValueToKeysAndValues(jo, "test_net_uri_list");
            parseStringValueToKeysAndValues(jo, "test_net_quic_percent");
            parseStringValueToKeysAndValues(jo, "test_net_host_map");
            parseStringValueToKeysAndValues(jo, "test_net_need_stat");

            // cdn切换
            parseBoolValueToKeysAndValues(jo, "cdn_switch");
            // Stored as a raw string under the same name. Its companion cdn_switch is mirrored
            // with false as the default.
            parseStringValueToKeysAndValues(jo, "cdn_host_list_percent");
            // hago web预加载的开关
            parseBoolValueToKeysAndValues(jo, "hywebpre");
            //h5页面资源拦截
            parseBoolValueToKeysAndValues(jo, "hywebinterept");
            parseBoolValueToKeysAndValues(jo, "hywebpendantinterept");

            // Mirrored below with 3 as the default; storage_warning_value on the next parse line
            // uses 30.
            parseIntValueToKeysAndValues(jo, "webpreloadNum");

            parseIntValueToKeysAndValues(jo, "storage_warning_value");

            parseBoolValueToKeysAndValues(jo, "cunreadrefresh");

            parseIntValueToKeysAndValues(jo, "googlelogintype");

            parseBoolValueToKeysAndValues(jo, "imagegetusewangsu");

            parseBoolValueToKeysAndValues(jo, "openserverproxy");

            //http正常返回也走代理重连
            parseBoolValueToKeysAndValues(jo, "normalhttpproxyback");

            //判断是否走代理的ping时间间隔
            parseIntValueToKeysAndValues(jo, "serverpingtimegap");

            //判断是否走代理的ping类型
            parseIntValueToKeysAndValues(jo, "proxyjudgetype");

            parseBoolValueToKeysAndValues(jo, "usesystemping");

            parseBoolValueToKeysAndValues(jo, "cdndownloadusehttp");

            parseBoolValueToKeysAndValues(jo, "webviewhardware");

            parseBoolValueToKeysAndValues(jo, "collecttemporarydata");

            parseBoolValueToKeysAndValues(jo, "imageloaderusenewpool");

            parseBoolValueToKeysAndValues(jo, "gamehttpusenewpool");

            parseBoolValueToKeysAndValues(jo, "httptimeoutswitch");

            // Kept as a string rather than an int and mirrored through
            // saveStringValueToSettingFlags, so this class does no range check on its content.
            parseStringValueToKeysAndValues(jo, "httptimeoutvalue");

            parseIntValueToKeysAndValues(jo, "useconnectpollpercent");

            parseBoolValueToKeysAndValues(jo, "crashprotectswitch");

            parseBoolValueToKeysAndValues(jo, "yytaskcrashreport2");

            // The two timeouts are mirrored below with defaults of 8000 and 5000.
            parseIntValueToKeysAndValues(jo, "yytaskexetimeout");
            parseIntValueToKeysAndValues(jo, "yytaskwaittimeout");

            // Mirrored with 2 as the default. slientdownloadlimit, the next key, uses 100.
            parseIntValueToKeysAndValues(jo, "crashprotecttimes");

            parseIntValueToKeysAndValues(jo, "slientdownloadlimit");

            parseBoolValueToKeysAndValues(jo, "KLCWSSO");

            parseBoolValueToKeysAndValues(jo, "KSAHF");

            parseBoolValueToKeysAndValues(jo, "KLCWSSO");

            parseBoolValueToKeysAndValues(jo, "open_memory_log");

            // Mirrored below with 512 as the default handed to getIntValue.
            parseIntValueToKeysAndValues(jo, "crash_log_size");

            // 直播间推流码率
            parseIntValueToKeysAndValues(jo, "radio_live_code_rate");

            // 是否高清电台
            parseBoolValueToKeysAndValues(jo, "radio_anchor_use_high_quality");

            // Mirrored with 10000 as the default. radio_live_code_rate, parsed just above, uses 2.
            parseIntValueToKeysAndValues(jo, "radioWatchCheck");

            parseBoolValueToKeysAndValues(jo, "groupmetrics");

            parseBoolValueToKeysAndValues(jo, "webviewreuse");

            parseBoolValueToKeysAndValues(jo, "webviewstartloadopt");

            parseBoolValueToKeysAndValues(jo, "webprerender");

            parseBoolValueToKeysAndValues(jo, "ktvmetrics");

            //svga动画到后台是否自动暂停的开关
            parseBoolValueToKeysAndValues(jo, "svgaautopause");

            //是否进灰度的版本号
            parseStringValueToKeysAndValues(jo, "ingrayver");

            parseBoolValueToKeysAndValues(jo, "key_proce_hot_switch");

            // 用于登录关键路径打点
            parseBoolValueToKeysAndValues(jo, "key_loginfnap");

            // Mirrored with 0 as the default percentage.
            parseIntValueToKeysAndValues(jo, "httperrorpercent");

            parseBoolValueToKeysAndValues(jo, "delay_register_non_core_controllers");

            parseBoolValueToKeysAndValues(jo, "keybbson");

            parseBoolValueToKeysAndValues(jo, "enable_window_swipe");

            parseBoolValueToKeysAndValues(jo, "x2c_switch");

            parseBoolValueToKeysAndValues(jo, "key_user_enter_action_switch");

            parseBoolValueToKeysAndValues(jo, "starupidlequeue");

            parseBoolValueToKeysAndValues(jo, "anruploadlogs");

            parseBoolValueToKeysAndValues(jo, "countryusehago");

            parseBoolValueToKeysAndValues(jo, "keyGameThreadInspector");

            parseBoolValueToKeysAndValues(jo, "keyAsyncDestroySlObject");

            parseBoolValueToKeysAndValues(jo, "keyAsyncWriteV8Bytecode");

            parseBoolValueToKeysAndValues(jo, "keyDbInSubThread");

            parseBoolValueToKeysAndValues(jo, "webincremental");

            parseBoolValueToKeysAndValues(jo, "key_removetoken_by_host");
            parseBoolValueToKeysAndValues(jo, "wsTokenProtectNew");
            parseBoolValueToKeysAndValues(jo, "keyUseExecutorNew2");

            parseBoolValueToKeysAndValues(jo, "keynetopenthreadopt");

            parseBoolValueToKeysAndValues(jo, "keysharepref_monitor");

            parseBoolValueToKeysAndValues(jo, "threadPriorityAdjust");

            // Mirrored with 3 as the default. thread_pool_all_use_scheduled, on the next parse
            // line, uses 1.
            parseIntValueToKeysAndValues(jo, "thread_pool_type_new");

            parseIntValueToKeysAndValues(jo, "thread_pool_all_use_scheduled");

            parseBoolValueToKeysAndValues(jo, "pageview_recovery_opt2");

            // Mirrored with -1 as the default handed to getIntValue.
            parseIntValueToKeysAndValues(jo, "homepagepreload_opt");
            parseBoolValueToKeysAndValues(jo, "keyfixsplashshow");
            parseBoolValueToKeysAndValues(jo, "recycleimageOn");

            parseBoolValueToKeysAndValues(jo, "keyvoiceandtextchannelExist");

            parseIntValueToKeysAndValues(jo, "videoshowreactiontime");

            parseBoolValueToKeysAndValues(jo, "adjustensureradippresenter");

            parseBoolValueToKeysAndValues(jo, "wsrequestresend");

            parseBoolValueToKeysAndValues(jo, "andPermissionFix");

            parseBoolValueToKeysAndValues(jo, "key_is_udbtwo_enable");

            parseBoolValueToKeysAndValues(jo, "imageemptyurl2");

            parseBoolValueToKeysAndValues(jo, "imageuseourexcutornew");

            parseBoolValueToKeysAndValues(jo, "imagedecodefix");

            parseBoolValueToKeysAndValues(jo, "enableclearpresenter");

            parseBoolValueToKeysAndValues(jo, "yytaskexecutefix");

            parseBoolValueToKeysAndValues(jo, "windowattacheventadjust");

            // Mirrored with 1 as the default. heart_monitor_times_in_three_min, parsed further
            // down, uses 25.
            parseIntValueToKeysAndValues(jo, "viewrecycletype");

            parseBoolValueToKeysAndValues(jo, "channellogswitch");

            parseBoolValueToKeysAndValues(jo, "miniviewshowtimeadjust");

            parseIntValueToKeysAndValues(jo, "heart_monitor_times_in_three_min");

            parseBoolValueToKeysAndValues(jo, "heart_monitor_stat_retry");

            parseBoolValueToKeysAndValues(jo, "heart_monitor_open_retry");

            parseBoolValueToKeysAndValues(jo, "key_hiido_group_report");

            parseBoolValueToKeysAndValues(jo, "float_notify_toast_priority_switch");
            parseBoolValueToKeysAndValues(jo, "key_log_upload");

            // Parsed under the config name udb_hosts but written to SettingFlags as key_udb_hosts,
            // so readers of the flag must use the second name.
            parseStringValueToKeysAndValues(jo, "udb_hosts");

            //revenue sdk3.0版本优化
            parseBoolValueToKeysAndValues(jo, "revenuesdk_v3");

            parseBoolValueToKeysAndValues(jo, "notify_size");

            parseIntValueToKeysAndValues(jo, "game_home_crash");

            parseBoolValueToKeysAndValues(jo, "key_auto_recycle_svga");

            parseBoolValueToKeysAndValues(jo, "page_speed_monitor_three_enable");

            parseBoolValueToKeysAndValues(jo, "server_not_found_enable_2");

            parseBoolValueToKeysAndValues(jo, "basic_perf_sample_three_enable");

            parseBoolValueToKeysAndValues(jo, "basic_perf_fps_sample_three_enable");

            parseBoolValueToKeysAndValues(jo, "page_response_op_enable");

            parseBoolValueToKeysAndValues(jo, "business_risk_enable");

            parseBoolValueToKeysAndValues(jo, "business_super_risk_enable");

            parseBoolValueToKeysAndValues(jo, "use_our_executor_enable");

            parseBoolValueToKeysAndValues(jo, "use_bg_timer_handler_enable");

            parseBoolValueToKeysAndValues(jo, "use_new_thread_priority_enable");

            parseBoolValueToKeysAndValues(jo, "hook_thread_pool_two_enable");

            parseBoolValueToKeysAndValues(jo, "hook_handler_thread_enable");

            parseBoolValueToKeysAndValues(jo, "abtest_op_enable");

            parseBoolValueToKeysAndValues(jo, "hook_one_thread_two_enable");

            parseBoolValueToKeysAndValues(jo, "page_response_thread_op_three_enable");

            // Both download speeds are mirrored below with -1 as the default handed to
            // getIntValue.
            parseIntValueToKeysAndValues(jo, "key_download_limited_speed");

            parseIntValueToKeysAndValues(jo, "key_download_normal_speed");
            parseBoolValueToKeysAndValues(jo, "split_rpc_set");
            parseBoolValueToKeysAndValues(jo, "enable_multi_video_base_beauty");
            parseBoolValueToKeysAndValues(jo, "key_high_frequency_request ");
            // Read back after the parse calls, with -1 as the sentinel default. Any result equal
            // to -1 skips the write, whether it came from the default or from the config. So
            // loglevel 3 is stored, while a missing key or a configured -1 leaves the existing
            // flag untouched.
            int loglevel = getIntValue("loglevel", -1);
            int lowloglevel = getIntValue("lowloglevel", -1);
            if (loglevel != -1) {
                SettingFlags.setIntValue("loglevel", loglevel);
            }
            if (lowloglevel != -1) {
                SettingFlags.setIntValue("lowloglevel", lowloglevel);
            }
            // Written under the same SettingFlags name.
            if (containsKey("recycleimageOn")) {
                boolean recycleImageSwitch = getBoolValue("recycleimageOn", false);
                SettingFlags.setBoolean("recycleimageOn", recycleImageSwitch);
            }
            // Each block from here on is guarded by containsKey. The default passed to
            // getBoolValue or getIntValue is only a fallback for a key that is present, and an
            // absent key never overwrites the stored flag.
            if (containsKey("bigimagerecycle")) {
                boolean bigImageRecycleSwitch = getBoolValue("bigimagerecycle", false);
                SettingFlags.setBoolean("bigimagerecycle", bigImageRecycleSwitch);
            }
            // The config key autorecycle is written to SettingFlags as localresrecycle, with true
            // as the fallback.
            if (containsKey("autorecycle")) {
                boolean localResRecycle = getBoolValue("autorecycle", true);
                SettingFlags.setBoolean("localresrecycle", localResRecycle);
            }
            // The config key exitkill is written under the different flag name exitkillprocess.
            if (containsKey("exitkill")) {
                SettingFlags.setBoolean("exitkillprocess", getBoolValue("exitkill", true));
            }
            if (containsKey("collectdownload")) {
                SettingFlags.setBoolean("collectdownload", getBoolValue("collectdownload", true));
            }
            if (containsKey("gamecachemaxsize")) {
                // The default handed to getIntValue is 100. The next step raises anything under 50
                // to 50: a configured 30 is stored as 50, while 120 stays 120. There is no upper
                // bound.
                int max = getIntValue("gamecachemaxsize", 100);
                // 缓存上限最小为50
                max = (max < 50) ? 50 : max;
                SettingFlags.setIntValue("gamecachemaxsize", max);
            }
            if (containsKey("wsclientgzip")) {
                SettingFlags.setBoolean("wsclientgzip", getBoolValue("wsclientgzip", true));
            }

            // From here on each line goes through a save helper. The first argument is the key
            // read from the store and the second is the SettingFlags name it is written under;
            // where the two differ, code reading SettingFlags must use the second.
            saveBoolValueToSettingFlags("keyUseExecutorNew2", "keyUseExecutorNew2", false);
            saveBoolValueToSettingFlags("keynetopenthreadopt", "keynetopenthreadopt", true);

            saveBoolValueToSettingFlags("threadPriorityAdjust", "threadPriorityAdjust", true);

            saveIntValueToSettingFlags("thread_pool_type_new", "thread_pool_type_new", 3);

            saveIntValueToSettingFlags("thread_pool_all_use_scheduled", "thread_pool_all_use_scheduled", 1);
            saveBoolValueToSettingFlags("pageview_recovery_opt2", "pageview_recovery_opt2", true);
            // 首页预加载
            saveIntValueToSettingFlags("homepagepreload_opt", "homepagepreload_opt", -1);
            saveBoolValueToSettingFlags("keyfixsplashshow", "keyfixsplashshow", true);

            saveBoolValueToSettingFlags("keysharepref_monitor", "keysharepref_monitor", true);

            saveBoolValueToSettingFlags("globalperfcollect", "globalperfcollect", false);

            saveBoolValueToSettingFlags("msgcollect", "msgcollect", false);

            saveBoolValueToSettingFlags("msglistcollect", "msglistcollect", false);

            saveIntValueToSettingFlags("msglisttime", "msglisttime", 300);

            saveBoolValueToSettingFlags("usewebp", "usewebp", true);

            // The config key storeasize is written to SettingFlags as checksasize.
            saveBoolValueToSettingFlags("storeasize", "checksasize", true);

            saveBoolValueToSettingFlags("countryusehago", "countryusehago", true);

            // Both pk keys are renamed: pkmatchtime becomes pkmatchgametime with 8 as the default,
            // and pkmatchretry on the next save line becomes pkmatchgameretry.
            saveIntValueToSettingFlags("pkmatchtime", "pkmatchgametime", 8);

            saveBoolValueToSettingFlags("pkmatchretry", "pkmatchgameretry", true);

            saveBoolValueToSettingFlags("globalpcjudgewin", "globalpcjudgewin", true);

            // Save interval default is 8000. The report interval on the next save line defaults to
            // 300000.
            saveIntValueToSettingFlags("globalpcsavetime", "globalpcsavetime", 8000);

            saveIntValueToSettingFlags("globalpcreporttime", "globalpcreporttime", 300000);

            saveBoolValueToSettingFlags("globalnetimage", "globalnetimage", false);
            saveBoolValueToSettingFlags("keyGameThreadInspector", "keyGameThreadInspector", false);
            saveBoolValueToSettingFlags("keyAsyncDestroySlObject", "keyAsyncDestroySlObject", true);
            saveBoolValueToSettingFlags("keyAsyncWriteV8Bytecode", "keyAsyncWriteV8Bytecode", true);
            saveBoolValueToSettingFlags("keyDbInSubThread", "keyDbInSubThread", true);
            saveBoolValueToSettingFlags("globalnetimagenew", "globalnetimagenew", false);
            saveBoolValueToSettingFlags("globalnethttp", "globalnethttp", false);
            saveBoolValueToSettingFlags("globalnetws", "globalnetws", false);
            saveBoolValueToSettingFlags("gameuseclientws", "gameuseclientws", true);

            // Mirrored with 1 as the default login type.
            saveIntValueToSettingFlags("facebooklogintype", "facebooklogintype", 1);

            saveBoolValueToSettingFlags("normalmetric", "normalmetricswitch", true);
            saveIntValueToSettingFlags("normalmetricpercent", "normalmetricpercent", 100);

            saveBoolValueToSettingFlags("nethttpmetric", "httpmetricswitch", true);
            saveIntValueToSettingFlags("nethttpmetricpercent", "httpmetricpercent", 100);

            saveBoolValueToSettingFlags("netwsmetric", "wsmetricswitch", true);
            saveIntValueToSettingFlags("netwsmetricpercent", "wsmetricpercent", 100);

            saveBoolValueToSettingFlags("perfmetric", "perfmetricswitch", true);
            saveIntValueToSettingFlags("perfmetricpercent", "perfmetricpercent", 100);

            saveBoolValueToSettingFlags("useoldfeedback", "useoldfeedback", false);
            saveBoolValueToSettingFlags("chat_session_unread_opt", "chat_session_unread_opt", true);

            // The config key googleloginnetretry is written to the shorter flag gloginnetretry.
            saveBoolValueToSettingFlags("googleloginnetretry", "gloginnetretry", false);
            saveBoolValueToSettingFlags("googleloginprotect", "googleloginprotect", false);

            saveBoolValueToSettingFlags("facebookloginprotect", "facebookloginprotect", false);

            // The config key instagrams, with an s, is written to the flag instagram, without one.
            saveBoolValueToSettingFlags("instagrams", "instagram", true);

            // The config key shortcuts is written to SettingFlags as shortcutswitch.
            saveBoolValueToSettingFlags("shortcuts", "shortcutswitch", true);

            saveBoolValueToSettingFlags("gameprotect", "gameprotect", true);

            saveBoolValueToSettingFlags("application_crash_swit", "application_crash_swit", false);

            // No default here. Whatever getStringValue returns for a present patch_host is written
            // as-is.
            saveStringValueToSettingFlags("patch_host", "patch_host");

            saveBoolValueToSettingFlags("imageusehttp", "imageusehttp", true);

            saveBoolValueToSettingFlags("usehttpprotect", "usehttpprotect", true);

            saveIntValueToSettingFlags("second_friend_list_switch", "second_friend_list_switch", 0);

            // The config key crashfd is written to SettingFlags as crashcfd.
            saveBoolValueToSettingFlags("crashfd", "crashcfd", false);

            saveBoolValueToSettingFlags("crashsvg", "crashsvg", true);

            saveIntValueToSettingFlags("logintipstype", "logintipstype", 1);

            // The config key useoldLangselect is written to SettingFlags as useoldgamelangselect.
            saveBoolValueToSettingFlags("useoldLangselect", "useoldgamelangselect", false);

            saveBoolValueToSettingFlags("hiidoinitapp", "hiidoinitapp", false);

            saveBoolValueToSettingFlags("loginuseip", "loginuseip", true);

            saveBoolValueToSettingFlags("checkwhenneterror", "checkwhenneterror", true);

            saveBoolValueToSettingFlags("shownetunavailabletips", "shownetunavailabletips", true);

            saveIntValueToSettingFlags("wsctout", "wsctout", 10000);

            saveIntValueToSettingFlags("yyvoice_room_adjust_value", "yyvoice_room_value", 10);

            // The three hyweb booleans are mirrored under unchanged names; hywebpre falls back to
            // false and the two intercept switches to true.
            saveBoolValueToSettingFlags("hywebpre", "hywebpre", false);
            saveBoolValueToSettingFlags("hywebinterept", "hywebinterept", true);
            saveBoolValueToSettingFlags("hywebpendantinterept", "hywebpendantinterept", true);

            saveIntValueToSettingFlags("room_screen_send_frequency", "room_screen_send_frequency", 3000);
            saveIntValueToSettingFlags("hago_photo_switch", "hago_photo_switch", 0);

            saveBoolValueToSettingFlags("network_diagnosis", "network_diagnosis", false);

            saveBoolValueToSettingFlags("httpipretry", "httpipretry", false);

            saveBoolValueToSettingFlags("heartToCproxy", "heartToCproxy", false);

            //网络诊断
            saveIntValueToSettingFlags("netdiag_errortimes", "netdiag_errortimes", 5);

            saveBoolValueToSettingFlags("session_page_delay", "session_page_delay", false);

            saveBoolValueToSettingFlags("gameproxycollect", "gameproxycollect", false);
            saveBoolValueToSettingFlags("dnscollect", "dnscollect", false);

            saveBoolValueToSettingFlags("md5string", "md5string", true);

            parseIntValueToKeysAndValues(jo, "test_net_dns_switch");
            saveStringValueToSettingFlags("test_net_url", "test_net_url");
            saveIntValueToSettingFlags("test_net_body_length", "test_net_body_length", 0);
            saveStringValueToSettingFlags("test_net_host", "test_net_host");
            saveIntValueToSettingFlags("test_net_method", "test_net_method", 0);
            saveStringValueToSettingFlags("test_net_uri_list", "test_net_uri_list");
            saveIntValueToSettingFlags("test_net_quic_percent", "test_net_quic_percent", 50);
            saveStringValueToSettingFlags("test_net_host_map", "test_net_host_map");
            saveIntValueToSettingFlags("test_net_need_stat", "test_net_need_stat", 1);

            // cdn切换
            saveBoolValueToSettingFlags("cdn_switch", "cdn_switch", false);
            saveStringValueToSettingFlags("cdn_host_list_percent", "cdn_host_list_percent");

            saveBoolValueToSettingFlags("accountlogin", "accountlogin", true);
            // hago web预加载最大请求数
            saveIntValueToSettingFlags("webpreloadNum", "webpreloadNum", 3);
            //硬盘空间预警
            saveIntValueToSettingFlags("storage_warning_value", "storage_warning_value", 30);

            saveBoolValueToSettingFlags("imagegetusewangsu", "imagegetusewangsu", false);

            //选择google登陆类型
            saveIntValueToSettingFlags("googlelogintype", "googlelogintype", 7);

            saveBoolValueToSettingFlags("openserverproxy", "openserverproxy", true);

            //http正常返回也走代理重连
            saveBoolValueToSettingFlags("normalhttpproxyback", "normalhttpproxyback", true);

            //判断是否走代理的ping时间间隔
            saveIntValueToSettingFlags("serverpingtimegap", "serverpingtimegap", 30);

            //判断是否走代理的ping类型
            saveIntValueToSettingFlags("proxyjudgetype", "proxyjudgetype", 1);

            // usesystemping falls back to false. serverpingtimegap and proxyjudgetype, saved just
            // above, use 30 and 1.
            saveBoolValueToSettingFlags("usesystemping", "usesystemping", false);

            saveBoolValueToSettingFlags("cdndownloadusehttp", "cdndownloadusehttp", true);

            //是否打开webview的硬件加速功能
            saveBoolValueToSettingFlags("webviewhardware", "webviewhardware", true);

            saveBoolValueToSettingFlags("collecttemporarydata", "collecttemporarydata", false);

            saveBoolValueToSettingFlags("imageloaderusenewpool", "imageloaderusenewpool", true);

            saveBoolValueToSettingFlags("gamehttpusenewpool", "gamehttpusenewpool", true);

            saveBoolValueToSettingFlags("httptimeoutswitch", "httptimeoutswitch", true);

            saveStringValueToSettingFlags("httptimeoutvalue", "httptimeoutvalue");

            // Mirrored with 100 as the default percentage.
            saveIntValueToSettingFlags("useconnectpollpercent", "useconnectpollpercent", 100);

            saveBoolValueToSettingFlags("crashprotectswitch", "crashprotectswitch", false);

            saveBoolValueToSettingFlags("yytaskcrashreport2", "yytaskcrashreport2", true);

            saveIntValueToSettingFlags("yytaskexetimeout", "yytaskexetimeout", 8000);

            saveIntValueToSettingFlags("yytaskwaittimeout", "yytaskwaittimeout", 5000);

            saveIntValueToSettingFlags("crashprotecttimes", "crashprotecttimes", 2);

            saveIntValueToSettingFlags("slientdownloadlimit", "slientdownloadlimit", 100);

            saveBoolValueToSettingFlags("KLCWSSO", "KLCWSSO", true);

            saveBoolValueToSettingFlags("KSAHF", "KSAHF", true);

            saveBoolValueToSettingFlags("KLCWSSO", "KLCWSSO", true);

            saveBoolValueToSettingFlags("open_memory_log", "open_memory_log", false);

            saveIntValueToSettingFlags("crash_log_size", "crash_log_size", 512);

            saveBoolValueToSettingFlags("webviewreuse", "webviewreuse", true);

            saveBoolValueToSettingFlags("webviewstartloadopt", "webviewstartloadopt", true);

            saveBoolValueToSettingFlags("cunreadrefresh", "cunreadrefresh", true);

            saveBoolValueToSettingFlags("webprerender", "webprerender", true);

            saveBoolValueToSettingFlags("groupmetrics", "groupmetrics", false);

            saveBoolValueToSettingFlags("ktvmetrics", "ktvmetrics", false);

            saveBoolValueToSettingFlags("keybbson", "keybbson", false);

            saveBoolValueToSettingFlags("svgaautopause", "svgaautopause", false);

            saveStringValueToSettingFlags("ingrayver", "ingrayver");

            saveBoolValueToSettingFlags("anruploadlogs", "anruploadlogs", true);

            saveBoolValueToSettingFlags("key_proce_hot_switch", "key_proce_hot_switch", false);

            saveBoolValueToSettingFlags("key_loginfnap", "key_loginfnap", false);

            saveIntValueToSettingFlags("httperrorpercent", "httperrorpercent", 0);

            saveBoolValueToSettingFlags("delay_register_non_core_controllers",
                    "delay_register_non_core_controllers", false);

            saveBoolValueToSettingFlags("enable_window_swipe", "enable_window_swipe", false);

            // Mirrored with 2 as the default code rate.
            saveIntValueToSettingFlags("radio_live_code_rate", "radio_live_code_rate", 2);

            saveIntValueToSettingFlags("radioWatchCheck", "radioWatchCheck", 10000);

            saveBoolValueToSettingFlags("radio_anchor_use_high_quality", "radio_anchor_use_high_quality", true);

            saveBoolValueToSettingFlags("x2c_switch", "x2c_switch", true);

            saveBoolValueToSettingFlags("key_user_enter_action_switch",
                    "key_user_enter_action_switch", true);

            saveBoolValueToSettingFlags("starupidlequeue", "starupidlequeue", true);

            // The fallback handed to getBoolValue is the gray state reported by
            // RuntimeContext.isInGray() at parse time, not a fixed constant. split_rpc_set further
            // down works the same way.
            saveBoolValueToSettingFlags("webincremental", "webincremental", RuntimeContext.isInGray());

            saveBoolValueToSettingFlags("key_removetoken_by_host", "key_removetoken_by_host", false);

            saveBoolValueToSettingFlags("wsTokenProtectNew", "wsTokenProtectNew", true);
            saveBoolValueToSettingFlags("keyvoiceandtextchannelExist", "keyvoiceandtextchannelExist", true);
            // This overload of the parse helper takes 7 as an extra argument. Both
            // bizhong_strategy keys are parsed here, inside the mirror phase, just before the
            // saves that also pass 7 as the default.
            parseIntValueToKeysAndValues(jo, "bizhong_strategy_query", 7);
            parseIntValueToKeysAndValues(jo, "bizhong_strategy_report", 7);
            saveIntValueToSettingFlags("bizhong_strategy_query", "bizhong_strategy_query", 7);
            saveIntValueToSettingFlags("bizhong_strategy_report", "bizhong_strategy_report", 7);
            saveBoolValueToSettingFlags("adjustensureradippresenter", "adjustensureradippresenter", false);

            //开启wsrequest resend机制
            saveBoolValueToSettingFlags("wsrequestresend", "wsrequestresend", false);
            saveBoolValueToSettingFlags("andPermissionFix", "andPermissionFix", true);

            saveBoolValueToSettingFlags("imageemptyurl2", "imageemptyurl2", false);

            saveBoolValueToSettingFlags("imageuseourexcutornew", "imageuseourexcutornew", false);

            saveBoolValueToSettingFlags("imagedecodefix", "imagedecodefix", true);

            saveBoolValueToSettingFlags("windowattacheventadjust", "windowattacheventadjust", true);

            saveBoolValueToSettingFlags("miniviewshowtimeadjust", "miniviewshowtimeadjust", true);
            //开启udb2.0
            saveBoolValueToSettingFlags("key_is_udbtwo_enable", "key_is_udbtwo_enable", false);
            //配置udb2.0 hosts
            saveStringValueToSettingFlags("udb_hosts", "key_udb_hosts");
            saveBoolValueToSettingFlags("key_hiido_group_report", "key_hiido_group_report", false);
            //多人连麦开关配置
            saveBoolValueToSettingFlags("key_isSupportLinkMic", "key_isSupportLinkMic", false);
            saveIntValueToSettingFlags("key_linkmic_delaytimer", "key_linkmic_delaytimer", 0);
            //FloatNotifyToast优先开关
            saveBoolValueToSettingFlags("float_notify_toast_priority_switch", "float_notify_toast_priority_switch",
                    false);
            // RuntimeContext.sIsHagoApp picks the destination. When it is set, the
            // key_isSupportLinkMic config value is written under key_isSupportLinkMicHago;
            // otherwise it is written under its own name.
            if (RuntimeContext.sIsHagoApp) {
                saveBoolValueToSettingFlags("key_isSupportLinkMic", "key_isSupportLinkMicHago", false);
            } else {
                saveBoolValueToSettingFlags("key_isSupportLinkMic", "key_isSupportLinkMic", false);
            }
            //连麦客户端log上报
            saveBoolValueToSettingFlags("key_log_upload", "key_log_upload", false);
            saveIntValueToSettingFlags("key_linkmic_delaytimer", "key_linkmic_delaytimer", 0);
            // Reads the separate key_isSupportLinkMicHago config key. When that key is present,
            // this write replaces whatever the branch above stored in the same flag, because the
            // last write wins.
            saveBoolValueToSettingFlags("key_isSupportLinkMicHago", "key_isSupportLinkMicHago", false);
            saveBoolValueToSettingFlags("key_isSupportLinkMic", "key_isSupportLinkMic", false);
            //连麦客户端log上报
            saveBoolValueToSettingFlags("key_log_upload", "key_log_upload", false);
            saveIntValueToSettingFlags("key_linkmic_delaytimer", "key_linkmic_delaytimer", 0);
            //自动删除接收到的过期消息开关
            saveBoolValueToSettingFlags("delete_expired_msg", "delete_expired_msg", true);
            saveBoolValueToSettingFlags("enableclearpresenter", "enableclearpresenter", true);
            //revenuesdk3.0优化
            saveBoolValueToSettingFlags("revenuesdk_v3", "revenuesdk_v3", true);
            saveBoolValueToSettingFlags("notify_size", "notify_size", true);
            saveIntValueToSettingFlags("game_home_crash", "game_home_crash", 1);
            saveBoolValueToSettingFlags("key_auto_recycle_svga", "key_auto_recycle_svga", true);
            saveBoolValueToSettingFlags("yytaskexecutefix", "yytaskexecutefix", false);
            saveBoolValueToSettingFlags("channellogswitch", "channellogswitch", false);
            saveBoolValueToSettingFlags("float_notify_toast_priority_switch", "float_notify_toast_priority_switch",
                    false);
            // Mirrored with 1 as the default. The heart-monitor count on the next save line uses
            // 25.
            saveIntValueToSettingFlags("viewrecycletype", "viewrecycletype", 1);
            saveIntValueToSettingFlags("heart_monitor_times_in_three_min", "heart_monitor_times_in_three_min", 25);
            saveBoolValueToSettingFlags("heart_monitor_stat_retry", "heart_monitor_stat_retry", true);
            saveBoolValueToSettingFlags("heart_monitor_open_retry", "heart_monitor_open_retry", true);
            saveBoolValueToSettingFlags("page_speed_monitor_three_enable", "page_speed_monitor_three_enable", false);
            saveBoolValueToSettingFlags("server_not_found_enable_2", "server_not_found_enable_2", false);
            saveBoolValueToSettingFlags("basic_perf_sample_three_enable", "basic_perf_sample_three_enable", false);
            saveBoolValueToSettingFlags("basic_perf_fps_sample_three_enable", "basic_perf_fps_sample_three_enable",
                    false);
            saveBoolValueToSettingFlags("page_response_op_enable", "page_response_op_enable", false);
            saveBoolValueToSettingFlags("business_risk_enable", "business_risk_enable", false);
            saveBoolValueToSettingFlags("business_super_risk_enable", "business_super_risk_enable", false);
            saveBoolValueToSettingFlags("use_our_executor_enable", "use_our_executor_enable", false);
            saveBoolValueToSettingFlags("use_bg_timer_handler_enable", "use_bg_timer_handler_enable", false);
            saveBoolValueToSettingFlags("use_new_thread_priority_enable", "use_new_thread_priority_enable", false);
            saveBoolValueToSettingFlags("hook_thread_pool_two_enable", "hook_thread_pool_two_enable", false);
            saveBoolValueToSettingFlags("hook_one_thread_two_enable", "hook_one_thread_two_enable", false);
            saveBoolValueToSettingFlags("hook_handler_thread_enable", "hook_handler_thread_enable", false);
            saveBoolValueToSettingFlags("abtest_op_enable", "abtest_op_enable", false);
            saveBoolValueToSettingFlags("page_response_thread_op_three_enable", "page_response_thread_op_three_enable",
                    false);
            //下载限速
            saveIntValueToSettingFlags("key_download_limited_speed", "key_download_limited_speed", -1);
            saveIntValueToSettingFlags("key_download_normal_speed", "key_download_normal_speed", -1);

            saveBoolValueToSettingFlags("split_rpc_set", "split_rpc_set", RuntimeContext.isInGray());

            //多人连麦是否使用单人连麦的控制基座
            saveBoolValueToSettingFlags("enable_multi_video_base_beauty",
                    "enable_multi_video_base_beauty", true);
            saveBoolValueToSettingFlags("key_high_frequency_request ", "key_high_frequency_request ", true);

            // Called only after every SettingFlags write above, so it runs against the final
            // values of this pass. The notification that follows is posted to the main thread
            // through YYTaskExecutor, so listeners run there whichever thread did the parsing.
            SettingFlagBaseKeys.onPerformanceConfigDataUpdated();
            // 通知性能配置更新
            YYTaskExecutor.postToMainThread(() -> NotificationCenter.getGlobalInstance()
                    .notify(Notification.obtain(NotificationDef.N_PERFORMANCE_UPDATE)));
        } catch (JSONException e) {
            // The JSONException is logged. When SystemUtils.isShowEnvSetting() is true it is
            // rethrown wrapped in RuntimeException, so a malformed payload fails loudly in those
            // builds. Otherwise the method returns quietly and the update notification is skipped.
            MLog.error(TAG, e);
            if (SystemUtils.isShowEnvSetting()) {
                throw new RuntimeException(e);
            }
        }
    }


    /**
     * Copies one int from the store into SettingFlags. If containsKey reports the key absent,
     * nothing happens and the flag keeps its earlier value; defValue only reaches getIntValue for
     * a present key. Any exception from the read or the write is logged and swallowed, so one bad
     * entry never aborts the remaining saves in parsePerfConfig or the final notification.
     */
    private void saveIntValueToSettingFlags(String perfConfigKey, String settingFlagKey, int defValue) {
        if (containsKey(perfConfigKey)) {
            try {
                SettingFlags.setIntValue(settingFlagKey, getIntValue(perfConfigKey, defValue));
            } catch (Exception e) {
                MLog.error(TAG, e);
            }
        }
    }

    /**
     * Boolean counterpart of the int helper, with the same containsKey guard and per-key exception
     * handling. For example, the arguments ("shortcuts", "shortcutswitch", true) write the store's
     * shortcuts value to the shortcutswitch flag, and do nothing when shortcuts is absent.
     */
    private void saveBoolValueToSettingFlags(String perfConfigKey, String settingFlagKey, boolean defVal) {
        if (containsKey(perfConfigKey)) {
            try {
                SettingFlags.setBoolean(settingFlagKey, getBoolValue(perfConfigKey, defVal));
            } catch (Exception e) {
                MLog.error(TAG, e);
            }
        }
    }

    /**
     * String counterpart with no default: whatever getStringValue returns for a present key is
     * written as-is. It keeps the same containsKey guard and logs and swallows any exception.
     */
    private void saveStringValueToSettingFlags(String perfConfigKey, String settingFlagKey) {
        if (containsKey(perfConfigKey)) {
            try {
                SettingFlags.setStringValue(settingFlagKey, getStringValue(perfConfigKey));
            } catch (Exception e) {
                MLog.error(TAG, e);
            }
        }
    }
}
