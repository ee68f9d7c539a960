package com.yy.appbase.http;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.envsetting.uriprovider.UriProvider;
import com.yy.base.env.RuntimeContext;
import com.yy.base.logger.MLog;
import com.yy.base.utils.StringUtils;
import com.yy.base.utils.SystemUtils;
import com.yy.base.utils.URLUtils;
import com.yy.base.utils.VersionUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * The headers every request to the app's own servers carries.
 */
public class CommonHttpHeader {
    private static final String TAG = "CommonHttpHeader";
    /** How the servers know an Android client. */
    private static final int OS_TYPE_ANDROID = 1;

    public static String getHagoAppVerStr() {
        return VersionUtil.getVersionWithoutSnpashot(RuntimeContext.sApplicationContext);
    }

    public static int getOsType() {
        return OS_TYPE_ANDROID;
    }

    /**
     * For a host of ours (URLUtils.isOurHostByUrl or UriProvider's host) puts the common headers
     * into addHeaders; for any other host puts their names into deleteHeaders, so account data
     * never leaves for outside hosts. A request tagged HttpUtil.NO_TOKEN goes without the uid.
     * headersLog (the request's headers, given in builds with the environment page) is logged.
     *
     * @return whether the URL may be rewritten by config (only for our hosts)
     */
    public static boolean checkHttpHeaderUpdate(String url, String host, Object tag, Map<String, String> addHeaders,
                                                List<String> deleteHeaders, String headersLog, int group) {
        // An unparsable host gives null, and then only URLUtils decides whether the host is ours.
        HttpUrl ourUrl = HttpUrl.parse(UriProvider.getHost());
        boolean ours = URLUtils.isOurHostByUrl(url) || (ourUrl != null && StringUtils.equal(ourUrl.host(), host));
        // Insertion order, so headers are added or deleted in the order they are put here.
        Map<String, String> headers = new LinkedHashMap<>();
        // String.valueOf turns a null version into the text "null".
        headers.put("X-App-Ver", String.valueOf(getHagoAppVerStr()));
        headers.put("X-Os-Type", String.valueOf(OS_TYPE_ANDROID));
        headers.put("X-Lang", SystemUtils.getSystemLanguage());
        headers.put("X-Country", SystemUtils.getHagoCountry());
        long uid = AccountUtil.getUid();
        // NO_TOKEN is compared by identity, so only HttpUtil's own object leaves out the uid.
        if (uid > 0 && tag != HttpUtil.NO_TOKEN) {
            headers.put("X-Uid", String.valueOf(uid));
        }
        if (ours) {
            addHeaders.putAll(headers);
        } else {
            // X-Uid is put even when it was left out above, so its name always goes into
            // deleteHeaders for other hosts.
            headers.put("X-Uid", "");
            deleteHeaders.addAll(headers.keySet());
        }
        // An empty or null log means the headers are not logged at all.
        if (!StringUtils.isEmpty(headersLog)) {
            MLog.debug(TAG, "url: %s, scene: %d, headers: %s", url, group, headersLog);
        }
        return ours;
    }
}
