package com.yy.appbase.http.adapter.netfactory;

import com.yy.appbase.http.GraceInterceptor;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The network the image loader fetches through: okhttp calls that pass GraceInterceptor (common
 * headers, host rewriting) like the app's other requests.
 */
public class ImageLoaderNetworkFactory implements Call.Factory {
    /**
     * A client of its own, so image fetches do not share HttpUtil's connections or threads.
     */
    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .addInterceptor(new GraceInterceptor(null)).build();

    @Override
    public Call newCall(Request request) {
        return sClient.newCall(request);
    }
}
