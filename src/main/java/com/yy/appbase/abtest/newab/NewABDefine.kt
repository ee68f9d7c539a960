/*
 * Declares a singleton that holds one ABConfig<IAB> per experiment, each built once by
 * ABConfig.obtain or ABConfig.obtainWithDefault from a key string and, for most entries, a list of
 * NAB values. Nothing here reads or branches on a bucket: every entry is a read-only property, and
 * what it yields is decided inside ABConfig. All initializers run in declaration order within the
 * object's static initialization, after BaseNewABDefine is constructed, the first time any member
 * of NewABDefine is touched. Java sees most entries as static fields, while the few without
 * @JvmField are reached through getters on NewABDefine.INSTANCE.
 */
package com.yy.appbase.abtest.newab

import com.yy.appbase.abtest.ABConfig
import com.yy.appbase.abtest.BaseNewABDefine
import com.yy.appbase.abtest.IAB

/**
 *@description 新建的abtest 配置的地方
 */
object NewABDefine : BaseNewABDefine() {
    @JvmField
    val ACCOUNT_SYNC: ABConfig<IAB> = ABConfig.obtain("hago_android_longlivetheapp", NAB.A, NAB.B)
    /**
     * Every entry is built in the same static initializer, so an exception from any single obtain
     * call aborts the whole object. The first access then fails with ExceptionInInitializerError
     * and every later one with NoClassDefFoundError, which takes down every entry, not just the
     * bad one.
     */
    @JvmField
    val DISCOVER_PEOPLE_AI: ABConfig<IAB> = ABConfig.obtain("hago_android_dp_newguide", NAB.A, NAB.B)
    /**
     * obtainWithDefault receives one extra NAB value, here NAB.B, placed after the key and ahead
     * of the A/B list that obtain receives alone. H5_PRELOAD and CHANNEL_TYPE are the only two
     * entries in this object built through obtainWithDefault.
     */
    @JvmField
    val H5_PRELOAD: ABConfig<IAB> = ABConfig.obtainWithDefault("h5_webreuse", NAB.B, NAB.A, NAB.B)
    /**
     * Same shape as H5_PRELOAD, with NAB.B passed as the leading argument, so changing one of the
     * two leaves the other untouched.
     */
    @JvmField
    val CHANNEL_TYPE: ABConfig<IAB> = ABConfig.obtainWithDefault("hago_channel_newtype", NAB.B, NAB.A, NAB.B)
    @JvmField
    val LOCAL_PUSH: ABConfig<IAB> = ABConfig.obtain("hago_local_push_android", NAB.A, NAB.B)
    @JvmField
    val BASE_CHANNEL_SEND_PHOTO: ABConfig<IAB> = ABConfig.obtain("hago_android_310_tourist", NAB.A, NAB.B)
    @JvmField
    val MINOR_TIP: ABConfig<IAB> = ABConfig.obtain("minor_tip", NAB.A, NAB.B)
    @JvmField
    val HAGO_ANDROID_CLOSEPAGE_WHITELIST: ABConfig<IAB> = ABConfig.obtain("hago_android_closePage_whiteList", NAB.A, NAB.B)
    @JvmField
    val HAGO_CHANNEL_GAME_GUIDE: ABConfig<IAB> = ABConfig.obtain("hago_channel_game_guide", NAB.A, NAB.B)
    @JvmField
    val HAGO_ANDROID_30OLD_AI_INVITE_1029: ABConfig<IAB> = ABConfig.obtain("hago_android_30old_ai_invite_1029", NAB.A, NAB.B)
    @JvmField
    val HAGO_ANDROID_GAME_WITHIN2DAY_1029: ABConfig<IAB> = ABConfig.obtain("hago_android_game_within2day_1029", NAB.A, NAB.B)
    @JvmField
    val BBS_POST_LOCATION: ABConfig<IAB> = ABConfig.obtain("bbs_post_show_location", NAB.A, NAB.B)
    @JvmField
    val ALBUM_WEBP: ABConfig<IAB> = ABConfig.obtain("album_webp", NAB.A, NAB.B)
    @JvmField
    val RECOM_GAME_ZZD: ABConfig<IAB> = ABConfig.obtain("hago_andriod_1114_zzd", NAB.A, NAB.B)
    @JvmField
    val CHANNEL_TAB_NOTIFY: ABConfig<IAB> = ABConfig.obtain("hago_channel_tab_notify", NAB.A, NAB.B)
    @JvmField
    val HAGO_ANDROID_IM_WHATSAPP_ENTRANCE: ABConfig<IAB> = ABConfig.obtain("hago_android_IM_whatsApp_entrance", NAB.A, NAB.B)
    @JvmField
    val IM_RANDOM_ROOM: ABConfig<IAB> = ABConfig.obtain("hago_impg_randomroom_0315", NAB.A, NAB.B)
    /**
     * The list carries NAB.C as a third value besides A and B. Adding or removing a listed value
     * here has to be matched by whatever code compares this entry against NAB constants.
     */
    @JvmField
    val MUTE_NOTIFICATION: ABConfig<IAB> = ABConfig.obtain("hago_mute_notification", NAB.A, NAB.B, NAB.C)
    @JvmField
    val GAME_AI_MSG: ABConfig<IAB> = ABConfig.obtain("hago_android_game_msg", NAB.A, NAB.B)
    @JvmField
    val HAGO_PUSH_DISMISS_ANDROID: ABConfig<IAB> = ABConfig.obtain("hago_push_dismiss_android", NAB.A, NAB.B, NAB.C)
    @JvmField
    val CHANNEL_LIST_PULL: ABConfig<IAB> = ABConfig.obtain("channel_listpull_test", NAB.A, NAB.B)
    @JvmField
    val HEIF_SUPPORT: ABConfig<IAB> = ABConfig.obtain("hago_heif_support", NAB.A, NAB.B)
    /**
     * Four values, NAB.A to NAB.D, are listed for this key.
     */
    @JvmField
    val FEEDBACK_LOG_OPT: ABConfig<IAB> = ABConfig.obtain("feedback_log_opt", NAB.A, NAB.B, NAB.C, NAB.D)
    @JvmField
    val RECOMMEND_GAME_SORT: ABConfig<IAB> = ABConfig.obtain("hago_andriod_0221_hd2_download", NAB.A, NAB.B)
    @JvmField
    val NEW_USER_POST_GUIDE: ABConfig<IAB> = ABConfig.obtain("newuser_post_guide1", NAB.A, NAB.B)
    @JvmField
    val HAGO_ANDROID_GIFTICON: ABConfig<IAB> = ABConfig.obtain("hago_android_gifticon", NAB.A, NAB.B, NAB.C)
    @JvmField
    val IM_MIC_CLOSE: ABConfig<IAB> = ABConfig.obtain("im_mic_close", NAB.A, NAB.B)
    /**
     * obtain gets the key alone with no NAB values. Whatever groups this entry ends up with come
     * from obtain's own handling of that call, not from this file.
     */
    @JvmField
    val UNREGISTERED_PUSH: ABConfig<IAB> = ABConfig.obtain("hago_nologin_push_test")
    /**
     * No type is written here, so the property takes whatever type obtain is declared to return. A
     * change to obtain's signature changes this field's type without any edit here, unlike the
     * entries that pin ABConfig<IAB>.
     */
    @JvmField
    val LUBAN_COMPRESS_IGNOREBY = ABConfig.obtain("image_compress_ignore",NAB.A,NAB.B)
    @JvmField
    val GAME_RESULT_FOLLOW: ABConfig<IAB> = ABConfig.obtain("game_result_follow", NAB.A, NAB.B)
    /**
     * Also inferred from obtain's return type; four values, A to D, are listed.
     */
    @JvmField
    val HAGO_HOME_POP = ABConfig.obtain("hago_android_home_pop", NAB.A, NAB.B, NAB.C, NAB.D)
    /**
     * VIDEO_WATCH_SOURCE and the entry below it both leave their type to inference from obtain.
     */
    @JvmField
    val VIDEO_WATCH_SOURCE = ABConfig.obtain("hago_video_watch_source", NAB.A, NAB.B)
    @JvmField
    val VIDEO_WATCH_CDN_SOURCE_SWITCH = ABConfig.obtain("hago_video_watch_cdn_source_switch", NAB.A, NAB.B)
    @JvmField
    val TOPIC_SQUARE_TAB: ABConfig<IAB> = ABConfig.obtain("topic_square_test", NAB.A, NAB.B)
    @JvmField
    val RADIO_PUBLIC_SCREEN_AVATAR_VISIBLE: ABConfig<IAB> = ABConfig.obtain("public_screen_avatar_visible", NAB.A, NAB.B)
    @JvmField
    val PRELOAD_GAME: ABConfig<IAB> = ABConfig.obtain("pre_download_game", NAB.A, NAB.B)
    @JvmField
    val TRANSSION_BADGER_TEST: ABConfig<IAB> = ABConfig.obtain("hago_chuanyin_hongdian", NAB.A, NAB.B)
    @JvmField
    val homepage_click_drainage: ABConfig<IAB> =
        ABConfig.obtain("hago_homepage_click_drainage", NAB.A, NAB.B, NAB.C, NAB.D)
    /**
     * A separate key from the entry above. It lists only A and B while the entry above lists A to
     * D, so the two are configured independently.
     */
    @JvmField
    val homepage_click_drainage_channel: ABConfig<IAB> =
        ABConfig.obtain("bbs_hago_homepage_click_drainage_channel", NAB.A, NAB.B)
    @JvmField
    val WINDOW_SWIPE_GESTURE: ABConfig<IAB> =
        ABConfig.obtain("hago_window_swipe_gesture", NAB.A, NAB.B)
    @JvmField
    val DEFAULT_TAB: ABConfig<IAB> =
        ABConfig.obtain("hago_channel_default_tab3", NAB.A, NAB.B, NAB.C)
    @JvmField
    val RECOMMEND_CARD_GUIDE: ABConfig<IAB> =
        ABConfig.obtain("hago_channel_recommend_card_guide2", NAB.A, NAB.B, NAB.C)
    @JvmField
    val MULTIVIDEO_BOY: ABConfig<IAB> =
        ABConfig.obtain("multivideo_boy", NAB.A, NAB.B)
    @JvmField
    val MULTIVIDEO_TEXTSHOW: ABConfig<IAB> =
        ABConfig.obtain("multivideo_textshow", NAB.A, NAB.B)
    @JvmField
    val HIIDO_AND_HAGO_NEWPACKERMODULE: ABConfig<IAB> =
        ABConfig.obtain("hiido_and_hago_newpackermodule", NAB.A, NAB.B)
    /**
     * CDN_VIDEO_USE_QUIC and CDN_VIDEO_USE_QUIC2 are distinct keys and distinct objects, so
     * editing one leaves the other as it is.
     */
    @JvmField
    val CDN_VIDEO_USE_QUIC: ABConfig<IAB> =
        ABConfig.obtain("cdn_video_use_quic", NAB.A, NAB.B)
    @JvmField
    val CDN_VIDEO_USE_QUIC2: ABConfig<IAB> =
        ABConfig.obtain("cdn_video_use_quic2", NAB.A, NAB.B)
    @JvmField
    val BBS_SCROLL_OPT: ABConfig<IAB> =
        ABConfig.obtain("hago_bbs_scroll_opt", NAB.A, NAB.B)
    @JvmField
    val HOME_PUSH_PR_TIPS: ABConfig<IAB> =
        ABConfig.obtain("home_push_pr_tips", NAB.A, NAB.B, NAB.C, NAB.D)

    @JvmField
    val DIAMOND_CASH_TEST: ABConfig<IAB> =
        ABConfig.obtain("android_diamond_cash", NAB.A, NAB.B)

    @JvmField
    val DELAY_REQUEST_LOCATION: ABConfig<IAB> =
        ABConfig.obtain("delay_request_location", NAB.A, NAB.B)
    @JvmField
    val GAME_RESULT_AI_TEST: ABConfig<IAB> =
        ABConfig.obtain("resultpage_receive_emoji_like_test", NAB.A, NAB.B)
    @JvmField
    val GAME_VIDEO_SO_PRELOAD_OPT: ABConfig<IAB> =
        ABConfig.obtain("hago_game_video_so_preload_opt", NAB.A, NAB.B)
    @JvmField
    val GLOBAL_TOAST_TEST: ABConfig<IAB> =
        ABConfig.obtain("global_toast_test", NAB.A, NAB.B)
    @JvmField
    val IMAGE_AUTOPAUSE_OPT: ABConfig<IAB> =
        ABConfig.obtain("image_autopause_opt", NAB.A, NAB.B)
    @JvmField
    val PROPERTY_STAT_OPT: ABConfig<IAB> =
        ABConfig.obtain("hago_property_stat_opt", NAB.A, NAB.B, NAB.C)
    @JvmField
    val SHOW_GUIDE: ABConfig<IAB> =
        ABConfig.obtain("show_guide", NAB.A, NAB.B)
    val HAGO_PARTY_CHATROOM_SHARE : ABConfig<IAB> =
        ABConfig.obtain("hago_party_chatroom_share", NAB.A, NAB.B)
    @JvmField
    val NEARBY_SAYHI: ABConfig<IAB> =
        ABConfig.obtain("nearby_sayhi", NAB.A, NAB.B)
    @JvmField
    val MEMORY_OPT: ABConfig<IAB> =
        ABConfig.obtain("hago_memory_opt", NAB.A, NAB.B)
    val ENTERROOM_SAYHI: ABConfig<IAB> =
        ABConfig.obtain("enterroom_sayhi", NAB.A, NAB.B)
    /**
     * The key string has no textual link to the field name. Searching for the field name will not
     * find the key, and the key will not find the field.
     */
    @JvmField
    val FOREGROUND_PUSH_FORBID: ABConfig<IAB> =
        ABConfig.obtain("pop_have_clicked", NAB.A, NAB.B)
    @JvmField
    val DISCOVER_PEOPLE_CREAT_GROUP: ABConfig<IAB> =
        ABConfig.obtain("discover_people_creat_group", NAB.A, NAB.B)
    @JvmField
    val PROFILE_SHAKE_GUIDE: ABConfig<IAB> =
        ABConfig.obtain("profileshake_guide", NAB.A, NAB.B)
    @JvmField
    val GAME_FULL_SCREEN: ABConfig<IAB> =
        ABConfig.obtain("hago_game_fullscreen", NAB.A, NAB.B)
    @JvmField
    val FOLLOW_BUTTON_SHINE_HAGO: ABConfig<IAB> =
        ABConfig.obtain("followbutton_shine_hago", NAB.A, NAB.B)
    @JvmField
    val FOLLOW_SHOWY_HAGO: ABConfig<IAB> =
        ABConfig.obtain("follow_showy_hago", NAB.A, NAB.B)
    @JvmField
    val WEB_PRERENDER: ABConfig<IAB> =
        ABConfig.obtain("web_prerender", NAB.A, NAB.B)
    /**
     * Five values, NAB.A to NAB.E, are listed for this key.
     */
    @JvmField
    val CHANNEL_VIDEO_JOIN_TYPE: ABConfig<IAB> =
        ABConfig.obtain("video_join_type", NAB.A, NAB.B,NAB.C,NAB.D,NAB.E)
    @JvmField
    val CHANNEL_MIDDLE_PHONE_ENABLE_ANI: ABConfig<IAB> =
        ABConfig.obtain("c_middle_phone_enable_ani", NAB.A, NAB.B,NAB.C,NAB.D)
    @JvmField
    val WS_HTTP_MERGE: ABConfig<IAB> =
        ABConfig.obtain("ws_http_merge", NAB.A, NAB.B)
    @JvmField
    val FOLLOW_CHAT: ABConfig<IAB> =
        ABConfig.obtain("follow_chat", NAB.A, NAB.B)
    @JvmField
    val START_REMINDER_ANDROID: ABConfig<IAB> =
        ABConfig.obtain("start_reminder_Android", NAB.A, NAB.B)
    @JvmField
    val MULTI_VIDEO_BEGIN_LIVE: ABConfig<IAB> =
        ABConfig.obtain("multivideo_beginlive", NAB.A, NAB.B)
    @JvmField
    val CUSTOM_VIDEO_CAMERA_USE: ABConfig<IAB> =
        ABConfig.obtain("custom_video_camera_use", NAB.A, NAB.B)
    @JvmField
    val CUSTOM_CATON_FPS_COLECT: ABConfig<IAB> =
        ABConfig.obtain("custom_caton_fps_colect", NAB.A, NAB.B)
    @JvmField
    val VIDEO_PLAYER_PARAMS_SETTING: ABConfig<IAB> =
        ABConfig.obtain("video_player_params_setting", NAB.A, NAB.B)
    /**
     * WINDOW_INVISIBLE_OPT, MEMORY_OPT_WINDOW_IMAGE and HOME_TAB_RECYCLE_WHEN_LOW_MEM each pass
     * the same five values, A to E, but under separate keys.
     */
    @JvmField
    val WINDOW_INVISIBLE_OPT: ABConfig<IAB> =
        ABConfig.obtain("window_invisible_opt3", NAB.A, NAB.B,NAB.C,NAB.D,NAB.E)
    @JvmField
    val MEMORY_OPT_WINDOW_IMAGE: ABConfig<IAB> =
        ABConfig.obtain("memory_opt_window_image2", NAB.A, NAB.B,NAB.C,NAB.D,NAB.E)
    @JvmField
    val HOME_TAB_RECYCLE_WHEN_LOW_MEM: ABConfig<IAB> =
        ABConfig.obtain("hometab_recycle3", NAB.A, NAB.B,NAB.C,NAB.D,NAB.E)
    @JvmField
    val BBS_BOTTOM_TIPS: ABConfig<IAB> =
        ABConfig.obtain("bbs_popshow_test", NAB.A, NAB.B)
    @JvmField
    val HAGO_AGE_BLOCK: ABConfig<IAB> =
        ABConfig.obtain("hago_age_block", NAB.A, NAB.B, NAB.C)

    @JvmField
    val USE_REVENUE_SDK: ABConfig<IAB> =
        ABConfig.obtain("use_revenue_sdk", NAB.A, NAB.B)
    val LIVE_LOADING_SHOW_TS: ABConfig<IAB> =
        ABConfig.obtain("live_loading_show_ts", NAB.A, NAB.B, NAB.C)

    @JvmField
    val GAME_OFFICIAL_MESSAGE_TOAST: ABConfig<IAB> =
        ABConfig.obtain("hago_android_gamerepoter_into1", NAB.A, NAB.B)

    @JvmField
    val GAME_OFFICIAL_IM_ROUTER: ABConfig<IAB> =
        ABConfig.obtain("hago_android_gamerepoter_into2", NAB.A, NAB.B)
    val LIVELIST_LIST_PADDING: ABConfig<IAB> =
        ABConfig.obtain("hago_android_LiveListPadding", NAB.A, NAB.B)

    @JvmStatic
    val GAME_SHORTCUT_TEST : ABConfig<IAB> =
        ABConfig.obtain("hago_game_shortcut_test",NAB.A,NAB.B,NAB.C)

    /**
     * No annotation here, so Java uses NewABDefine.INSTANCE.getBBS_SHARE_INDUCEMENT().
     */
    val BBS_SHARE_INDUCEMENT: ABConfig<IAB> =
        ABConfig.obtain("bbs_share_inducement",NAB.A,NAB.B,NAB.C)

    @JvmField
    val LIVE_TRANSFORM_TEST: ABConfig<IAB> =
        ABConfig.obtain("hago_android_live_transform",NAB.A,NAB.B)

    @JvmField
    val HAGO_GLOBAL_FOLD: ABConfig<IAB> =
        ABConfig.obtain("hago_global_fold", NAB.A, NAB.B)

    @JvmField
    val DYRES_DOWNLOAD: ABConfig<IAB> =
        ABConfig.obtain("hago_android_dyres_download",NAB.A,NAB.B)

    @JvmField
    val GENDER_POPUP_TEST: ABConfig<IAB> =
        ABConfig.obtain("hago_gender_popup_test",NAB.A,NAB.B)

    val HAGO_LIVE_SHARE_GUIDE2: ABConfig<IAB> =
        ABConfig.obtain("hago_live_share_guide2", NAB.A, NAB.B)
    val HAGO_LIVE_SHARE_GUIDE: ABConfig<IAB> =
        ABConfig.obtain("hago_live_share_guide", NAB.A, NAB.B)
    val HAGO_START_LIVE_SHARE: ABConfig<IAB> =
        ABConfig.obtain("hago_live_start_page", NAB.A, NAB.B)
    @JvmField
    val CHANNEL_WEB : ABConfig<IAB> =
        ABConfig.obtain("hago_android_channel_web",NAB.A,NAB.B)
    @JvmField
    val GAME_TO_CHANNEL : ABConfig<IAB> =
        ABConfig.obtain("hago_android_gametochannel",NAB.A,NAB.B)
    @JvmField
    val HAGO_ROOM_EXIT_RECOMMEND : ABConfig<IAB> =
        ABConfig.obtain("hago_room_exit_recommend",NAB.A,NAB.B)
    /**
     * The key pay_pre_connection is distinct from pre_connection, used by PRE_CONNECTION further
     * down. The two entries are built and configured separately.
     */
    @JvmField
    val PAY_PRE_CONNECT_SERVICE : ABConfig<IAB> =
        ABConfig.obtain("pay_pre_connection",NAB.A,NAB.B)

    @JvmField
    val PUSH_SHOW_LIMIT : ABConfig<IAB> =
        ABConfig.obtain("app_start_push_show_limit",NAB.A,NAB.B,NAB.C,NAB.D)

    @JvmField
    val GIFT_INFINITE_ANIM : ABConfig<IAB> =
        ABConfig.obtain("gift_infinite_anim",NAB.A,NAB.B)

    @JvmField
    val HAGO_FOLLOW_FIRSTPAGE_REMINDER : ABConfig<IAB> =
        ABConfig.obtain("hago_follow_firstpage_reminder",NAB.A,NAB.B)

    @JvmField
    val PROFILE_RECYCLE: ABConfig<IAB> =
        ABConfig.obtain("profile_recycle",NAB.A,NAB.B)

    @JvmField
    val IM_UI_POSTS_IMPROVE1: ABConfig<IAB> =
        ABConfig.obtain("im_ui_posts_improve1",NAB.A,NAB.B)

    @JvmField
    val STARTUP_TEST: ABConfig<IAB> =
        ABConfig.obtain("hago_startup_test",NAB.A,NAB.B)

    @JvmField
    val LIVE_LIST_VIDEO_GUIDE: ABConfig<IAB> =
        ABConfig.obtain("radio_list_video_guide",NAB.A,NAB.B,NAB.C,NAB.D,NAB.E)

    @JvmField
    val HEART_TIMEOUT_NUM: ABConfig<IAB> =
        ABConfig.obtain("heart_time_out_num",NAB.A,NAB.B,NAB.C,NAB.D,NAB.E)

    /**
     * The key string is passed exactly as spelled, and the field name is the only readable handle
     * for it.
     */
    @JvmField
    val FIND_FRIEND_BROADCAST: ABConfig<IAB> =
        ABConfig.obtain("xunrenguagnbo",NAB.A,NAB.B)

    @JvmField
    val WSCLIENT_BACKGROUND_RECONNECT : ABConfig<IAB> =
        ABConfig.obtain("wsclient_background_reconnect",NAB.A,NAB.B,NAB.C,NAB.D)
    /**
     * Like UNREGISTERED_PUSH, obtain gets only the key, with no NAB values.
     */
    @JvmField
    val HIDE_NAV_BAR : ABConfig<IAB> =
        ABConfig.obtain("hide_nav_bar")

    @JvmField
    val CDN_MULTI_INSTANCE : ABConfig<IAB> =
        ABConfig.obtain("cdn_multi_instance",NAB.A,NAB.B)
    @JvmField
    val HAGO_MULTI_VIDEO_BASE_BEAUTY: ABConfig<IAB> =
        ABConfig.obtain("hago_multi_video_base_beauty",NAB.A,NAB.B)
    /**
     * A separate key from HAGO_MULTI_VIDEO_BASE_BEAUTY. It lists four values, A to D, where that
     * entry lists two, so the two objects are configured separately.
     */
    @JvmField
    val HAGO_MULTI_VIDEO_BASE_BEAUTY_AABB: ABConfig<IAB> =
        ABConfig.obtain("hago_multi_video_base_beauty_aabb",NAB.A,NAB.B,NAB.C,NAB.D)
    @JvmField
    val KTV_MALV_TEST: ABConfig<IAB> =
        ABConfig.obtain("ktv_malv_test",NAB.A,NAB.B)
    @JvmField
    val HAGO_CHATROOM_FOLLOW_UI:ABConfig<IAB> =
        ABConfig.obtain("hago_chatroom_follow_ui",NAB.A,NAB.B)
    @JvmField
    val HAGO_ANDROID_SWIPE_SCREEN_V2:ABConfig<IAB> =
        ABConfig.obtain("hago_android_swipe_screen_v2",NAB.A,NAB.B,NAB.C)

    @JvmField
    val ACTIVE_USER_PUSH_SHIELD : ABConfig<IAB> =
        ABConfig.obtain("active_user_push_shield", NAB.A, NAB.B)
    /**
     * Another key-only call to obtain, placed right after a two-value entry.
     */
    @JvmField
    val CONTINUOUS_NO_CLICK_USER_PUSH_SHIELD : ABConfig<IAB> =
        ABConfig.obtain("continuous_no_click_user_push_shield")

    @JvmField
    val NET_PREVENT_DUPLICATE_CONTROL: ABConfig<IAB> =
        ABConfig.obtain("net_prevent_duplicate_control", NAB.A, NAB.B, NAB.C)
    @JvmField
    val BBS_FOLLOWER_SOURCE: ABConfig<IAB> =
        ABConfig.obtain("bbs_follower_source", NAB.A, NAB.B)
    @JvmField
    val INTEREST_LABEL_NEW_USER: ABConfig<IAB> =
        ABConfig.obtain("hago_android_interesttag_new_phase2", NAB.A, NAB.B)
    @JvmField
    val INTEREST_LABEL_OLD_USER: ABConfig<IAB> =
        ABConfig.obtain("hago_android_interesttag_old_phase2", NAB.A, NAB.B)
    @JvmField
    val VIDEO_ABR: ABConfig<IAB> =
        ABConfig.obtain("video_abr", NAB.A, NAB.B)
    @JvmField
    val VOD_RENDER_MODE_2: ABConfig<IAB> =
        ABConfig.obtain("vod_render_mode_2", NAB.A, NAB.B,NAB.C,NAB.D)
    @JvmField
    val RELOGIN_DIALOG_OPT: ABConfig<IAB> =
        ABConfig.obtain("relogin_dialog_opt_test", NAB.A, NAB.B)
    @JvmField
    val THREAD_POOL_OPT: ABConfig<IAB> =
        ABConfig.obtain("thread_pool_opt", NAB.A, NAB.B,NAB.C,NAB.D,NAB.E)

    @JvmField
    val AD_IMPROVE: ABConfig<IAB> =
        ABConfig.obtain("ad_improve", NAB.A, NAB.B)
    @JvmField
    val HAGO_SA_NEWUSERS_HOMETOWN: ABConfig<IAB> =
        ABConfig.obtain("hago_sa_newusers_hometown", NAB.A, NAB.B)

    @JvmField
    val VIDEO_LIVE_STREAM_STRATEGY: ABConfig<IAB> =
        ABConfig.obtain("video_live_stream_strategy", NAB.A, NAB.B)
    /**
     * Declared on one line, but otherwise built the same way as the multi-line entries.
     */
    @JvmField
    val PRE_CONNECTION: ABConfig<IAB> = ABConfig.obtain("pre_connection",NAB.A, NAB.B)

    val TEAM_UP_DDL_ACTION: ABConfig<IAB> = ABConfig.obtain("team_up_ddl_action", NAB.A, NAB.B)
    @JvmField
    val WEB_ACT_JUMP_TYPE: ABConfig<IAB> =
        ABConfig.obtain("web_act_jump_type", NAB.A, NAB.B)

    @JvmField
    val NOTIFICATION_GUIDE_TEST: ABConfig<IAB> =
        ABConfig.obtain("hago_notification_test",NAB.A,NAB.B)

    /**
     * The type is left to inference from obtain, as with LUBAN_COMPRESS_IGNOREBY.
     */
    @JvmField
    val ASSIST_GAME_FOLLOW_MSG_SHOW = ABConfig.obtain("assist_game_follow_msg_show",NAB.A,NAB.B)
    @JvmField
    val RADIO_PAGE_REUSE_TEST: ABConfig<IAB> =
        ABConfig.obtain("hago_radio_page_reuse_test", NAB.A, NAB.B)
    @JvmField
    val BBS_IM_NUM: ABConfig<IAB> = ABConfig.obtain("bbs_im_num", NAB.A, NAB.B)
    @JvmField
    val BBS_LUDO_CHANNEL_IMPROVE: ABConfig<IAB> = ABConfig.obtain("bbs_Ludo_channel_improve", NAB.A, NAB.B)
    @JvmField
    val DEEPLINK_TO_CHANNEL_BACK_TEST: ABConfig<IAB> =
        ABConfig.obtain("deeplink_to_channel_back_test", NAB.A, NAB.B)
    @JvmField
    val ACTIVITY_WEB_BACK_TEST: ABConfig<IAB> =
        ABConfig.obtain("activity_web_back_test", NAB.A, NAB.B)
    @JvmField
    val HOMEPAGE_LBS_REQUEST: ABConfig<IAB> =
        ABConfig.obtain("Hago_homapage_LBS_Request", NAB.A, NAB.B)
    @JvmField
    val NEW_USER_GAME_ROUTE: ABConfig<IAB> =
        ABConfig.obtain("hago_newuser_game_route", NAB.A, NAB.B)
    val IM_SOCIAL_RECOMMEND_ROOM: ABConfig<IAB> =
        ABConfig.obtain("Hago_IM_social_room_recommend", NAB.A, NAB.B)
    @JvmField
    val BBS_IM_PERSONAL_CARD: ABConfig<IAB> =
        ABConfig.obtain("bbs_im_personal_card", NAB.A, NAB.B)

    @JvmField
    val PLAY_LIVE_GUIDE_IMPROVE: ABConfig<IAB> =
        ABConfig.obtain("live_module_guide", NAB.A, NAB.B)

    @JvmField
    val NEW_USER_GAME_IMPROVE: ABConfig<IAB> =
        ABConfig.obtain("new_user_game_improve", NAB.A, NAB.B)
    @JvmField
    val D1_USER_CHANNEL_IMPROVE: ABConfig<IAB> =
        ABConfig.obtain("d1_user_channel_improve", NAB.A, NAB.B)
    @JvmField
    val IM_DEFAULT_SELECT_TAB: ABConfig<IAB> =
        ABConfig.obtain("im_default_select_tab", NAB.A, NAB.B)
    @JvmField
    val IM_CHANNEL_TAB_CLICK: ABConfig<IAB> =
        ABConfig.obtain("im_channel_tab_click", NAB.A, NAB.B)

    /**
     * Key-only call with no NAB values. CHANNEL_LIST_TOP_ADJUST and BBS_CHANNEL_RANK below are
     * built the same way.
     */
    @JvmField
    val DP_GUEST_ENTER_ROOM_TEST: ABConfig<IAB> =
        ABConfig.obtain("dp_guest_enter_channel_test")
    @JvmField
    val TODAY_SUSPENSION_DISPLAY: ABConfig<IAB> =
        ABConfig.obtain("today_suspension_display", NAB.A, NAB.B)

    @JvmField
    val CHANNEL_LIST_TOP_ADJUST: ABConfig<IAB> =
        ABConfig.obtain("channel_list_top_adjust")

    @JvmField
    val BBS_CHANNEL_RANK: ABConfig<IAB> = ABConfig.obtain("bbs_channel_rank")

    @JvmField
    val BBS_FRIENDS_REC_CHANGE_VV46_ID_M: ABConfig<IAB> =
        ABConfig.obtain("bbs_friends_rec_change_vv46_id_M", NAB.A, NAB.B, NAB.C, NAB.D, NAB.E, NAB.F, NAB.H, NAB.I, NAB.J)
    @JvmField
    val BBS_FRIENDS_REC_CHANGE_VV46_ID_F: ABConfig<IAB> =
        ABConfig.obtain("bbs_friends_rec_change_vv46_id_F", NAB.A, NAB.B, NAB.C, NAB.D, NAB.E, NAB.F, NAB.H, NAB.I, NAB.J)
    /**
     * The region part of the key is lower case for id, vn and eg and upper case for SA, TH and BR.
     * Each key string goes to obtain exactly as written.
     */
    @JvmField
    val BBS_FRIENDS_REC_CHANGE_VV46_VN_M: ABConfig<IAB> =
        ABConfig.obtain("bbs_friends_rec_change_vv46_vn_M", NAB.A, NAB.B, NAB.C, NAB.D, NAB.E, NAB.F, NAB.H, NAB.I, NAB.J)
    @JvmField
    val BBS_FRIENDS_REC_CHANGE_VV46_VN_F: ABConfig<IAB> =
        ABConfig.obtain("bbs_friends_rec_change_vv46_vn_F", NAB.A, NAB.B, NAB.C, NAB.D, NAB.E, NAB.F, NAB.H, NAB.I, NAB.J)

    @JvmField
    val BBS_FRIENDS_REC_CHANGE_VV46_SA_M: ABConfig<IAB> =
        ABConfig.obtain("bbs_friends_rec_change_vv46_SA_M", NAB.A, NAB.B, NAB.C, NAB.D, NAB.E, NAB.F, NAB.H, NAB.I, NAB.J)
    @JvmField
    val BBS_FRIENDS_REC_CHANGE_VV46_SA_F: ABConfig<IAB> =
        ABConfig.obtain("bbs_friends_rec_change_vv46_SA_F", NAB.A, NAB.B, NAB.C, NAB.D, NAB.E, NAB.F, NAB.H, NAB.I, NAB.J)

    @JvmField
    val BBS_FRIENDS_REC_CHANGE_VV46_EG_M: ABConfig<IAB> =
        ABConfig.obtain("bbs_friends_rec_change_vv46_eg_M", NAB.A, NAB.B, NAB.C, NAB.D, NAB.E, NAB.F, NAB.H, NAB.I, NAB.J)
    @JvmField
    val BBS_FRIENDS_REC_CHANGE_VV46_EG_F: ABConfig<IAB> =
        ABConfig.obtain("bbs_friends_rec_change_vv46_eg_F", NAB.A, NAB.B, NAB.C, NAB.D, NAB.E, NAB.F, NAB.H, NAB.I, NAB.J)

    @JvmField
    val BBS_FRIENDS_REC_CHANGE_VV46_TH_M: ABConfig<IAB> =
        ABConfig.obtain("bbs_friends_rec_change_vv46_TH_M", NAB.A, NAB.B, NAB.C, NAB.D, NAB.E, NAB.F, NAB.H, NAB.I, NAB.J)
    @JvmField
    val BBS_FRIENDS_REC_CHANGE_VV46_TH_F: ABConfig<IAB> =
        ABConfig.obtain("bbs_friends_rec_change_vv46_TH_F", NAB.A, NAB.B, NAB.C, NAB.D, NAB.E, NAB.F, NAB.H, NAB.I, NAB.J)

    @JvmField
    val BBS_FRIENDS_REC_CHANGE_VV46_BR_M: ABConfig<IAB> =
        ABConfig.obtain("bbs_friends_rec_change_vv46_BR_M", NAB.A, NAB.B, NAB.C, NAB.D, NAB.E, NAB.F, NAB.H, NAB.I, NAB.J)
    @JvmField
    val BBS_FRIENDS_REC_CHANGE_VV46_BR_F: ABConfig<IAB> =
        ABConfig.obtain("bbs_friends_rec_change_vv46_BR_F", NAB.A, NAB.B, NAB.C, NAB.D, NAB.E, NAB.F, NAB.H, NAB.I, NAB.J)

    /**
     * The others key closes the regional set and uses the same nine-value list as the variants
     * above.
     */
    @JvmField
    val BBS_FRIENDS_REC_CHANGE_VV46_OTHERS: ABConfig<IAB> =
        ABConfig.obtain("bbs_friends_rec_change_vv46_others", NAB.A, NAB.B, NAB.C, NAB.D, NAB.E, NAB.F, NAB.H, NAB.I, NAB.J)


    /**
     * Key-only call, like the other entries that pass no NAB list.
     */
    @JvmField
    val NOTICE_START_SHOW: ABConfig<IAB> =
        ABConfig.obtain("notice_start_show")
    @JvmField
    val SHARE_TO_RECENT: ABConfig<IAB> =
        ABConfig.obtain("share_to_recent", NAB.A, NAB.B)
    val CHANNEL_ENTER_SWIPE: ABConfig<IAB> =
        ABConfig.obtain("channel_enter_swipe")
    val DEEPLINK_JUMP_OPT_TEST: ABConfig<IAB> =
        ABConfig.obtain("deeplink_jump_opt_test")
    @JvmField
    val SWITCHROOM: ABConfig<IAB> =
        ABConfig.obtain("switchroom", NAB.A, NAB.B)
    val EXIT_PARTY_FOLLOW_GUIDE: ABConfig<IAB> =
        ABConfig.obtain("exitparty_followguide", NAB.A, NAB.B)
    @JvmField
    val CHATROOM_FOLLOWGUIDE: ABConfig<IAB> =
        ABConfig.obtain("chatroom_followguide", NAB.A, NAB.B)

    /**
     * The key is the bare word profile, which shares nothing with the field name beyond that word.
     * A search for the key text will match far more than this entry.
     */
    @JvmField
    val OLA_130_PROFILE: ABConfig<IAB> =
        ABConfig.obtain("profile", NAB.A, NAB.B)

    val NT_NEW_USER_CHANNELLIST_GUIDE : ABConfig<IAB> =
        ABConfig.obtain("ntenterroom", NAB.A, NAB.B, NAB.C)

    @JvmField
    val NT_NEW_USER_CHANNEL_GUIDE : ABConfig<IAB> =
        ABConfig.obtain("nt_list_room_guide_new", NAB.A, NAB.B, NAB.C)
}
