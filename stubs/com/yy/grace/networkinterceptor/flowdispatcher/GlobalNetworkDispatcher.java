// Stand-in for the Grace network library's flow dispatcher: one per dispatch type, it moves a
// URL to the backup host the app sets for that type.
package com.yy.grace.networkinterceptor.flowdispatcher;

import com.yy.grace.Grace;
import com.yy.grace.networkinterceptor.DispatchType;

import java.util.EnumMap;
import java.util.Map;

import okhttp3.HttpUrl;

public final class GlobalNetworkDispatcher {

    private static final Map<DispatchType, GlobalNetworkDispatcher> sDispatchers = new EnumMap<>(DispatchType.class);

    private volatile String mBackupHost;

    private GlobalNetworkDispatcher() {
    }

    public static synchronized GlobalNetworkDispatcher dispatcher(DispatchType type) {
        GlobalNetworkDispatcher dispatcher = sDispatchers.get(type);
        if (dispatcher == null) {
            dispatcher = new GlobalNetworkDispatcher();
            sDispatchers.put(type, dispatcher);
        }
        return dispatcher;
    }

    /** The host URLs are moved to; null turns rewriting off. */
    public void setBackupHost(String host) {
        mBackupHost = host;
    }

    /**
     * The URL with its host replaced by the backup host; unchanged when no backup host is set or
     * the URL is not http(s), and "" for null.
     */
    public String getRewriteHostUrl(String url, Grace grace) {
        if (url == null) {
            return "";
        }
        String host = mBackupHost;
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (host == null || host.isEmpty() || httpUrl == null) {
            return url;
        }
        return httpUrl.newBuilder().host(host).build().toString();
    }
}
