/*
 * Enumerates the configuration keys the app can ask for, each constant carrying a code string plus
 * two flags, delayParse and hadDefault. All three constructors funnel into the three-argument one,
 * so a constant written with one argument gets both flags false, and one written with two
 * arguments sets only delayParse. Nothing in the enum changes the fields after construction; they
 * are read back through code(), isDelayParse() and hadDefault(). UnifyConfig hands these constants
 * to its handler and builds its request lists from them.
 */
package com.yy.appbase.unifyconfig;

/**
 * The first argument of each constant is its code string, which can differ from the constant name,
 * e.g. SWORD_CONFIG carries "sword_apm_config"; code() returns that string, while name() still
 * gives the Java name.
 */
public enum BssCode {
    /**
     * 开屏
     */
    SPLASH_CONFIG("splash"),
    /**
     * 性能配置信息
     */
    PERFORMANCE_CONFIG("performance"),
    /**
     * 音频录制编码配置信息
     */
    AUDIO_RECORD_CONFIG("audio_record", true),
    /**
     * 组队（娱乐）游戏配置
     **/
    TEAM_GAME_CONFIG("teamgame"),
    /**
     * 组队（娱乐）游戏配置(多人接口)
     **/
    TEAM_GAME_MULTI_CONFIG("teamgameMulti"),

    /**
     * One-argument form, so both delayParse and hadDefault stay false for this key.
     */
    GAME_SHARE_CONFIG("sharePlatformForTeamGameConfig"),
    /**
     * 喜爱游戏 (娱乐）
     */
    FAVOR_GAME("favorgame"),
    /**
     * 渠道分享配置
     */
    SHARE_CHANNEL_CONFIG("share_channel_ola_party"),
    /**
     * 游戏表情列表
     */
    GAME_EMOJIS("game_emoji_list"),
    /**
     * 动态资源 公共资源的key
     */
    DYNAMIC_RESOURCE("olaparty_dynamic_resource"),
    /**
     * 登录方式配置
     */
    LOGIN_TYPE_CONFIG("party_login_type_config"),
    /**
     * 在线好友个数
     */
    ONLINE_FRIENDS_NUM("new_friends_online_limit"),
    /**
     * bss 配置总分享配置 bss_code
     */
    SHARE_CONFIG("share_config_ola_party"),
    /**
     * 公共配置
     */
    COMMON_CONFIG("common_config"),
    /**
     * 游戏通道配置
     */
    GAME_WEBSOCKET_CONFIG("gamewebsokect"),
    /**
     * 组队游戏 动态消息配置
     */
    TEAM_GAME_MATCH_MSGS("team_game_match_msgs"),
    /**
     * 招募栏位游戏推荐相关
     **/
    RECOMMEND_GAMES("recommend_games"),
    /**
     * 首页房间滚动推送等
     */
    HOME_PUSH_VIEW_CONFIG("home_push_view_config"),
    /**
     * 收益域名路由
     */
    REVENUE_DOMAIN_ROUTE("revenue_domain_route", false, true),
    /**
     * 语音房间标签
     */
    VOICE_ROOM_TAGS("voiceroom_tags", true),
    /**
     * 语音房间公屏举报提示信息配置
     */
    VOICE_ROOM_PUBLIC_SCREEN_TIPS("voice_room_report", true),
    /**
     * uid是否属于不同服务配置信息
     */
    UID_BELONG_SERVICE("uid_belong_service", false, true),
    /**
     * 派对房内分享页数据配置
     */
    VOICE_ROOM_SHARE("voice_room_share_ola_party", true),
    /**
     * 房间列表页一键入场
     */
    ROOM_LIST_QUICK_JOIN("room_list_quick_join", true),
    /**
     * 魅力等级
     */
    CHARM_VALUE_JUMP("charm_value_jump", true),
    /**
     * 贡献魅力榜跳转
     */
    CONTRIBUTION_CHARSMA_JUMP("contribution_charisma_ranking", true),
    /**
     * 计算器使用说明
     */
    VOICE_ROOM_CALCULATOR_INSTRUCTION("voice_room_calculator_construction", true),
    /**
     * 装扮列表
     */
    DRESS_UP("dressup_config", true),
    /**
     * crash保护
     * */
    CRASH_PROTECT("crash_protect"),
    /**
     * sdk crash保护
     * */
    CRASH_PROTECT_SDK("crash_protect_sdk"),
    /**
     * 房间内关注
     */
    VOICE_ROOM_FOLLOW("voice_room_follow", true),

    /**
     * Plain one-argument constant: code() gives "ramadan" and neither flag is set.
     */
    RAMADAN("ramadan"),

    WEALTH_OPEN("wealth_open"),
    /**
     * 客服域名
     */
    CUSTOMER_SERVICE_DOMAIN("party_config_customer_service_domain", true),
    /**
     * 角色管理
     */
    ROOM_ROLE_PERMISSION("room_role_permission", true),

    /**
     * Two-argument form, so isDelayParse() is true and hadDefault() is false.
     */
    GANGUP_INVITE_INFO("gangup_invite_info", true),

    ACCOUNT_ASYNC_TIME("account_async"),

    /**
     * 降噪配置
     */
    AI_DENOISE("ai_denoise", true),

    /**
     * 邀请链接活动配置
     */
    CAMPAIGN_DP("olaparty_campaign_deeplink"),
    /**
     * pk惩罚配置
     */
    PK_PUNISH_TEXT("pk_punish_config", true),
    /**
     * catch总开关
     */
    CATCH_SWITCH("try_catch_switch"),
    /**
     * 表情转换配置文件
     */
    EMOTICON_CONFIG("emoticon_config", true),
    /**
     * 风控提示配置文件
     */
    RISK_TIPS_CONFIG("risk_tips_config"),

    GAME_PUBLIC("game_public"),

    /**
     * UnifyConfig.getRequestBssCode includes this code in the list it returns while no uid above
     * zero is present, next to GROWTH_BUSINESS.
     */
    GROWTH("growth"),
    /**
     * 首页-计划房
     */
    HOME_PLAN("new_gp_homeplan_limit"),
    /**
     * 生日注册
     */
    BIRTHDAY_REG("birthday_reg"),
    /**
     * 游戏快捷通道
     **/
    GAME_SHORT_CUT("game_short_cut"),
    /**
     * 广告配置
     **/
    AD_CONFIG("ad_config"),

    /**
     * delayParse is set here; hadDefault stays false because the two-argument constructor always
     * passes false for it.
     */
    VOICE_FILTER_CONFIG("voice_filter_config", true),

    GAME_COMMON_CONFIG("game_common_config"),
    /**
     * 越南好友邀请
     */
    VIETNAM_INVITE_FRIEND("vietnam_invite_friend_ola_party"),
    /**
     * 游戏crash黑名单
     */
    GAME_CRASH_BLACK("game_crash_black"),
    /**
     * 美颜滤镜
     */
    BEAUTY_FILTER("beauty_filter", true),

    /**
     * The code carries a party_ prefix that the constant name lacks, so a search by code value
     * will not match the name.
     */
    IM_COMMON_PUSH("party_im_common_push"),

    IM_GAME_CONTENT_LIST("im_game_content_list"),
    /**
     * 国籍旗帜配置
     */
    USER_NATION_FLAG("user_nation_flag"),

    /**
     * 主播等级配置
     */
    ANCHOR_LEVEL("anchor_level", true),

    /**
     * 充值风控提示配置
     */
    RECHARGE_RISK_TIPS("recharge_risk_tips_config"),

    /**
     * 随机匹配游戏配置
     */
    RANDOM_GAME_CONFIG("random_game"),
    /**
     * 拉起App 白名单配置
     */
    WEB_INTENT_FILTER("web_intent_filter"),
    /**
     * 网络配置
     */
    NETWORK("party_network"),

    PRE_RESOLVE_HOSTS("pre_resolve_hosts"),
    /**
     * im推荐频道配置
     */
    IM_RECOM_CHANNEL_CONFIG("im_recom_channel_config", true),
    /**
     * 首页滚动到顶部配置
     */
    HOME_SCROLL_TOP("home_scroll_top"),
    /**
     * 默认头像列表
     */
    RANDOM_AVATAR_LIST("random_avatar_list"),
    /**
     * im邀请配置
     */
    IM_INVITE_CONFIG("im_invite_config"),

    /**
     * 频道关注引导配置
     */
    CHANNEL_FOLLOW_GUIDE_CONFIG("channel_follow_guide_config", true),

    /**
     * 小游戏入群邀请配置
     */
    ASSIST_GAME_JOIN_INVITE_CONFIG("assist_game_join_invite_config"),
    /**
     * 小游戏关注消息配置
     */
    ASSIST_GAME_FOLLOW_MSG_CONFIG("assist_game_follow_msg_config"),
    /**
     * 小游戏按钮配置
     */
    ASSIST_GAME_BTN_CONFIG("assist_game_btn_config"),
    /**
     * 小游戏自动下载管理
     */
    ASSIST_GAME_AUTO_DOWNLOAD_CONFIG("assist_game_auto_download_config"),
    PUSH_CLEAR_CONFIG("push_clear_config"),

    /**
     * Two-argument form with true, giving delayParse true and hadDefault false.
     */
    END_PAGE_CONFIG("end_page_config", true),
    /**
     * 文件监控配置
     */
    FILE_INFO_MONITOR_CONFIG_NEW("file_monitor_config_new"),
    /**
     * 跨区域配置
     */
    CROSS_REGION_CONFIG("cross_region_config"),

    /**
     * Name and code differ here: code() returns "app_flags_config", not anything derived from
     * GLOBAL_NATION_CONFIG.
     */
    GLOBAL_NATION_CONFIG("app_flags_config"),

    /**
     * 灵感广场入口配置
     */
    BBS_CONFIG("bbs_config"),
    /**
     * 灵感广场未发帖提醒按钮名称配置
     * key ："no_post_btn_config"
     */
    NO_POST_BTN_CONFIG("no_post_btn_config", true),

    /**
     * Requested before login by UnifyConfig.getRequestBssCode, together with HIIDO_ACT_FILTER on
     * the next line.
     */
    HIIDO_EVENT_FILTER("hiido_event_filter"),

    HIIDO_ACT_FILTER("hiido_act_filter"),

    /**
     * The code string orders its words differently from the constant name, as
     * "retry_ip_host_config".
     */
    IP_HOST_RETRY_CONFIG("retry_ip_host_config"),
    /**
     * @邀请 粉丝数上限
     */
    AT_FANS_COUNT("at_fans_count"),
    /**
     * 非社交引导配置
     */
    NOSOCIAL_GUIDE_CONFIG("olaparty_nonsocial_guide_config"),
    /**
     * 语聊房配置
     */
    RADIO_LIVE_CONFIG("radio_live_config", true),
    /**
     * 纹理配置
     */
    TEXTURE_CONFIG("texture_config"),

    /**
     * Two-argument form: delayParse true, hadDefault false.
     */
    IM_CHAT_SESSION_RECOMMEND_CONFIG("im_chat_session_recommend_config", true),
    /**
     * 页面跳转耗时埋点上报
     */
    PAGE_CHANGE_REPORT("page_change_report"),
    /**
     * 全局ipconfig 环境
     */
    DEFAULT_IP_CONFIG("party_default_ip_config"),

    FIREBASE_LOG_CONFIG("firebase_log_config"),

    /**
     * Written without a space after the comma but built the same way as the other two-argument
     * constants, so delayParse is true.
     */
    BBS_COVER("bbs_cover",true),

    BEAUTY_INTENSITY_CONFIG("beauty_intensity_config"),

    AR_BEAUTY_FILTER("ar_beauty_filter"),

    OSS_MATCH("oss_match"),

    IM_MORE_OPTION("im_more_option", true),

    HYPER_LINK_INTERCEPT_CONFIG("hyper_link_intercept_config"),

    MULTI_VIDEO_DIALOG_CONTROL("multi_video_dialog_control"),

    CHANNEL_LIST_TOP_TAB_CONFIG("channel_list_top_tab_config", true),

    /**
     * 用户个人标签配置
     */
    PROFILE_LABEL("UserInfoTagsConfig"),


    /**
     * Sets delayParse through the two-argument constructor; hadDefault is false.
     */
    CHANNEL_DELETE_SHOW("channel_delete_show", true),

    GROUP_OPT_COMPAT_GUIDE("group_opt_compat_guide"),

    GROUP_CHAT_CLASSIFICATION("group_chat_classification", true),

    GAME_GROUP_THEME_MAP("game_group_theme_map"),
    /**
     * 灵感广场--发帖配置项
     */
    BBS_POST_CONFIG("bbs_post_config"),

    /**
     * Two-argument form, so isDelayParse() returns true here.
     */
    RADIO_ENABLE_CONFIG("radio_enable_config", true),
    /**
     * udb配置
     */
    UDB_CONFIG("udb_config"),
    /**
     * im撤回配置
     */
    IM_REVOKE_CONFIG("im_revoke_config"),

    CRAWLER_GROUP_THEME_DEFAULT("crawler_group_theme_default", true),

    TRANSLUCENT_BAR_BLACK("translucent_bar_black"),

    COMMEMORATIVE_COIN_CONFIG("commemorative_coin_config"),

    VIDEO_COVER_SUPPORT_BLACK("video_cover_support_black"),

    /**
     * The code is "fullscreen_black", which shares no word with the constant name apart from
     * black.
     */
    NOTCH_BLACK("fullscreen_black"),

    MULTIVIDEO_CHANNEL_LIGHT("multivideo_channel_room_light"),

    /**
     * delayParse true, hadDefault false, via the two-argument constructor.
     */
    MULTIVIDEO_ENABLE_BUFFER_DEVICES_CONFIG("multivideo_enable_buffer_devices_config", true),

    /**
     * 卡顿降码率配置
     */
    CHANNEL_RADIO_CATON_CODE_RATE_CONFIG("channel_radio_caton_code_rate_config", true),

    CHANNEL_NO_CUSTOM_CAMERA_CPU_CONFIG("channel_no_custom_camera_cpu_config", true),

    /**
     * 派对app备用域名
     */
    PARTY_APP_BACKUP_HOST("partyapp_backup_url"),

    /**
     * 崩溃机型的频道配置
     */
    CHANNEL_OF_CRASH_DEVICES_CONFIG("party_channel_of_crash_devices_config", true),

    ROOM_GAME_MATCH_FLOAT_BUTTON_ENABLE_LINE("room_game_match_float_button_enable_line"),

    /**
     * 反馈入口开关
     */
    PARTY_FEEDBACK_ENTRY_SWITCH("party_feedback_entry_switch"),
    /**
     * 名片礼物入口开关
     */
    PROFILE_CARD_GIFT_ENTRY_SWITCH("profile_card_gift_entry_switch", true),
    /**
     * 渠道包deeplink跳转配置
     */
    PACKAGE_CHANNEL_DEEP_LINK("party_package_channel_deeplink"),

    PROFILE_PERSON_SIGN_LINES("profile_person_sing_lines"),
    /**
     * KTV 作品保存入口
     */
    KTV_WORKS_SAVE_ENTRANCE("ktv_works_save_entrance", true),
    /**
     * 家族聊天背景配置
     */
    FAMILY_CHAT_BG_CONFIG("family_chat_bg_config", true),

    BBS_SHARE_CONFIG("bbs_share_config"),
    /**
     * One-argument constant; both flags false, as for the BBS_SHARE_CONFIG line above it.
     */
    YOUTUBE_SHARE("youtube_share"),

    GROUP_VIDEO_MSG("group_video_msg"),
    /**
     * 群插件
     */
    GROUP_TOOLS_PLUG_IN("group_tools_plug_in"),

    /**
     * 充值提示开关
     */
    RECHARGE_TIPS_SWITCH("recharge_tips_switch"),

    /**
     * 频道通用配置
     */
    CHANNEL_COMMON("channel_common", true),
    /**
     * 频道标题背景配置
     */
    CHANNEL_TITLE_BG("channel_title_bg", true),
    /**
     * 入场提示
     */
    PEOPLE_ENTER_ROOM_TIP("people_enter_room_tip", true),

    VOICE_ROOM_BILLBOARD_TIP("voice_room_billboard_tip", true),
    /**
     * 频道分享
     */
    VOICE_ROOM_SHARE_STRATEGY_TIP("voice_room_share_strategy_tip", true),

    /**
     * Two-argument form with true: delayParse set, hadDefault left false.
     */
    CHANNEL_ZOMBIE_ACCOUNT("channel_zombie_account", true),

    /**
     * ws http pick 控制配置
     */
    WS_HTTP_PICK_CONFIG("ws_http_pick"),

    /**
     * 频道附近的人信息配置
     */
    CHANNEL_NEARBY_PEOPLE_MSG("channel_nearby_people_msg"),
    /**
     * 退房关注引导
     */
    EXIT_FOLLOW_GUIDE("exit_follow_guide"),

    SOCIAL_MATCH("social_match"),

    /**
     * Returned by UnifyConfig.getRequestBssCode before login, right after GROWTH.
     */
    GROWTH_BUSINESS("growth_business"),
    /**
     * 视频pk配置信息
     */
    VIDEO_PK_CONFIG("video_pk_config"),

    MULTI_VIDEO_GUIDE("multi_video_guide", true),
    /**
     * 游戏loading配置
     */
    GAME_LOADING_TIPS("GameLoadingTips"),

    REMINDER_GUIDE("party_reminder_guide"),
    /**
     * 频道透明视频配置
     */
    CHANNEL_ALPHA_VIDEO_CONFIG("channel_alpha_video_config", true),

    /**
     * rpc上报数据采样
     */
    RPC_REPORT_SAMPLE("rpc_report_sample"),
    /**
     * 指标上报数据采样
     */
    METRIC_REPORT_SAMPLE("metric_report_sample"),

    /**
     * 总开关配置,按对应值关闭或开启相应功能
     */
    FLAG_SWITCH_CONFIG("flag_switch_config"),

    /**
     * 推送hostname配置
     */
    OLA_PUSH_HOSTNAME_CONFIG("ola_push_hostname_config"),
    /**
     * 年龄限制配置
     */
    AGE_RESTRAIN_CONFIG("age_restrain_config"),
    /**
     * hago端备用域名
     */
    HAGO_APP_BACKUP_HOST("hagoapp_backup_url"),

    /**
     * Two-argument form written without a space after the comma; delayParse is true.
     */
    AUTO_INVITE_TRIGGER_TIME("auto_invite_trigger_time",true),
    /**
     * The code "share_guide_config" does not end in time the way the constant name does.
     */
    SHARE_GUIDE_TIME("share_guide_config"),
    /**
     * 我的页面家族入口
     */
    MINE_PAGE_FAMILY_ENTRY("mine_page_family_entry"),

    FIND_FRIEND_BROADCAST("find_friend_broadcast"),
    /**
     * 语聊房PK配置
     */
    VOICE_ROOM_PK_CONFIG("voice_room_pk_config", true),
    LOG_OPTIMIZATION_CONFIG("log_optimization_config"),
    /**
     * 无操作行为用户提醒推送文案
     */
    USER_REMAIN_ACTIVE_NOTIFY("key_user_remain_active_notify", true),
    /**
     * 公屏翻译引导
     */
    PUBLICSCREEN_TRANSLATE_GUIDE_CONFIG("publicscreen_translate_guide_config"),
    /**
     * 电台引导黑名单机型
     */
    RADIO_GUIDE_BLACK_DEVICES_CONFIG("radio_guide_black_devices_config"),

    POST_TAG_WARING("post_tag_waring", true),

    RADIO_SHOW_END_PAGE_CONFIG("radio_show_end_page_config", true),
    GUEST_LOGIN_CONFIG("guest_login_config"),
    /**
     * 帖子视频详情页配置
     */
    POST_VIDEO_DETAIL_CONFIG("post_video_detail_config", true),

    /***
     * 防重设置
     */
    NET_PREVENTDUPLICATE("net_prevent_duplicate"),

    AMONG_US_CONFIG("among_us_config", true),

    /***
     * ktv礼物配置
     */
    KTV_GIFT_CONFIG("ktv_gift_config", true),

    /***
     * ktv音效配置
     */
    KTV_AUDIO_EFFECT_CONFIG("ktv_audio_effect_config", true),

    /***
     * KTV码率配置
     */
    KTV_VIDEO_CODERATE_CONFIG("ktv_video_code_rate_config", true),

    SCENE_PERFORMANCE_OPT_CONFIG("scene_performance_opt_config"),

    NOTIFY_FREQUENCY_CONFIG("notify_frequency_config"),

    ROOM_THEME_CONFIG("room_theme_config", true),

    /**
     * The code adds a channel_ prefix that the constant name does not have.
     */
    PK_POINT_LUCK_BAG("channel_pk_point_luck_bag", true),
    PARTY_GAME_CONFIG("party_game_config"),

    CHANNEL_JUMP_BACK_CONFIG("channel_jump_back_config", true),

    ENTER_ROOM_SOURCE_CONFIG("enter_room_source_config"),

    FOLLOW_SOURCE_CONFIG("follow_source_config"),

    WEBVIEW_LAYER_CONFIG("webview_layer_config"),

    DIRECT_RENDER_TO_SURFACE_BLACK("direct_render_to_surface_black"),

    /**
     * Part of the pre-login request list in UnifyConfig; its code reads "af_and_firebase_stat"
     * rather than following the constant name.
     */
    AF_FIREBASE_STAT_CONFIG("af_and_firebase_stat"),

    BBS_ADD_TAG_PAGE_CONFIG("bbs_add_tag_page_config"),
    TASK_OPT_CONFIG("task_opt_config"),
    THREAD_OPT_CONFIG("thread_opt_config"),
    SWORD_CONFIG("sword_apm_config"),

    /**
     * Despite the wording of its name, this uses the one-argument constructor, so isDelayParse()
     * returns false for it.
     */
    BOOS_DELAY_PARSE("boos_delay_parse"),

    /**
     * loopmic label config
     */
    LOOP_MIC_LABEL("loop_mic_label_config"),
    /**
     * 循环麦关注配置
     */
    LOOP_MIC_FOLLOW_ROOM("loop_mic_follow_config"),

    HOME_TOWN_CONFIG("home_town_config"),

    HAGO_CDN_LIST("hago_cdn"),

    /**
     * The only code that appears both in the pre-login request list and in
     * UnifyConfig.bssCodesNewCountryStrictMatch.
     */
    HOME_CONFIG("home_config"),

    BASE_ROOM_STATUS_CONFIG("base_room_status_config"),

    SWITCH_CREATE_CHANNEL_AND_PARTY("switch_create_channel_and_party"),

    HAGO_SDK_NT_BACKUP_HOST("hagosdk_nt_backup_url"),
    HAGO_SDK_BACKUP_HOST("hagosdk_backup_url"),

    PARTY_PAGE_LIST_CONFIG("party_page_list_config"),

    /**
     * Added to the pre-login request list by UnifyConfig.getRequestBssCode.
     */
    PRE_CONNECT("pre_connect"),

    /**
     * The code says pre_made where the name says TEAM_UP; the next constant follows the same
     * pattern.
     */
    CHANNEL_TEAM_UP_GAME_FLOAT_WIN_SWITCH("channel_pre_made_game_float_win_switch"),

    CHANNEL_TEAM_UP_GAME_AUTHORITY_METHOD("channel_pre_made_game_authority_method"),

    /**
     * Two-argument form, so delayParse is true.
     */
    INNER_PK_CONFIG("inner_pk_config", true),

    /**
     * Included in the list UnifyConfig.getRequestBssCode returns while logged out.
     */
    WEB_PRELOAD_CONFIG("web_preload_config"),

    CHANNEL_RTC_TRANS_CONFIG("channel_rtc_trans_config"),
    /**
     * 群邀请入口阈值配置
     */
    GROUP_INVITE_ENTRANCE_CONFIG("group_invite_list_contact_entrance_threshold"),

    TEAM_UP_DDL_CONFIG("team_up_ddl_config"),

    TEAM_UP_SHARE_CONFIG("team_up_share_config"),

    TEAM_UP_MATCH_CONFIG("team_up_match_config"),

    TEAM_UP_LIST_MATCH_WIN_CONFIG("team_up_list_match_win_config"),

    TEAM_UP_GAME_ROOM_ELEMENT_CONFIG("team_up_game_room_element_config"),

    TEAM_UP_GAME_SHOW_FOLLOW_TIME_CONFIG("team_up_game_show_follow_time_config"),

    BASIC_GROUP_ENTER_CONFIG("basic_group_enter_config"),
    /**
     * 群主题
     */
    TEAM_MATCH_ROOM_GAME_GROUP_THEME("team_match_room_game_group_theme"),
    /**
     * 个人信息页配置
     */
    PROFILE_INFO_PAGE_CONFIG("profile_info_page_config"),

    GAME_TOP_VIDEO_CONFIG("game_top_video_config"),
    /**
     * 排行榜数据配置
     */
    TODAY_LIST_DATA_CONFIG("today_list_data_configure"),
    /**
     * 频道工具栏配置
     */
    CHANNEL_TOOLS_CONFIG("channel_tools_config"),
    /**
     * 频道tab配置
     */
    CHANNEL_TAB_CONFIG("channel_tab_config"),

    AV_SYNC_CONFIG("av_sync_config"),

    PUBLIC_SCREEN_SCROLL_TEST("public_screen_scroll_test"),
    IM_SOCIAL_ROOM_RECOMMEND_GANG_UP_ICON("im_social_room_recommend_gang_up_icon"),

    IM_DRAG_GUIDE_CONFIG("im_drag_guide_config"),
    /**
     * The last entry added to the pre-login request list; its code is "dp_jump_op_config", not an
     * exact match for the name.
     */
    DP_JUMP_OPT_CONFIG("dp_jump_op_config"),
    /**
     * 频道推送配置
     */
    CHANNEL_PUSH_CONFIG("channel_push_config"),

    /**
     * 语聊房swipe能力配置
     */
    CHAT_SWIPE_CONFIG("chatroom_swipe_config"),

    NT_PRODUCT_CONFIG("nt_product_config"),

    /**
     * The semicolon closes the constant list; the fields and constructors below apply to every
     * constant above.
     */
    NT_TECH_CONFIG("nt_tech_config");

    /**
     * The "" initializer is always replaced, because every constructor path ends in the
     * three-argument constructor, which assigns code.
     */
    private String code = "";
    /**
     * This is true only when the three-argument constructor is given true as its third argument;
     * REVENUE_DOMAIN_ROUTE and UID_BELONG_SERVICE are the only constants here that pass three
     * arguments.
     */
    private boolean hadDefault = false;
    /**
     * No initializer is needed, since the three-argument constructor always assigns this field.
     */
    private boolean delayParse;

    /**
     * Delegates with both flags false, e.g. SPLASH_CONFIG gets code "splash", delayParse false and
     * hadDefault false.
     */
    BssCode(String code) {
        this(code,false,false);
    }

    /**
     * The second argument is delayParse, not hadDefault: AUDIO_RECORD_CONFIG("audio_record", true)
     * yields isDelayParse() true and hadDefault() false.
     */
    BssCode(String code, boolean delayParse) {
        this(code, delayParse, false);
    }

    /**
     * The parameter order (code, delayParse, hadDefault) differs from the field declaration order;
     * REVENUE_DOMAIN_ROUTE passes false, true, so it gets delayParse false and hadDefault true.
     */
    BssCode(String code, boolean delayParse, boolean hadDefault) {
        this.code = code;
        this.hadDefault = hadDefault;
        this.delayParse = delayParse;
    }

    /**
     * Returns the string given at construction; every constant here passes a literal, so none of
     * them yields null.
     */
    public String code() {
        return code;
    }

    /**
     * Reports the third constructor argument, which is false for every constant built with one or
     * two arguments.
     */
    public boolean hadDefault() {
        return hadDefault;
    }

    /**
     * Reports the second constructor argument, or false for one-argument constants.
     */
    public boolean isDelayParse() {
        return delayParse;
    }
}
