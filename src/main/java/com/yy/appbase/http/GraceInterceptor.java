/*
 * Rewrites outgoing requests for two HTTP stacks, the Grace request pipeline and an OkHttp
 * interceptor chain. Each path asks CommonHttpHeader.checkHttpHeaderUpdate which headers to add
 * and remove and whether plain-http URLs may be replaced, then applies those edits to a rebuilt
 * copy of the request. Both then strip the "not_replace_custom_header" marker and pass the URL
 * through checkGetNewUrl. The optional monitor hears when a Grace request starts and when a URL is
 * still plain http after replacement.
 */
package com.yy.appbase.http;

import android.widget.Toast;

import com.yy.base.env.RuntimeContext;
import com.yy.base.logger.MLog;
import com.yy.base.logger.perf.PerfActionLog;
import com.yy.base.okhttp.GraceWrapper;
import com.yy.base.utils.StringUtils;
import com.yy.base.utils.SystemUtils;
import com.yy.base.utils.ToastUtils;
import com.yy.base.utils.URLUtils;
import com.yy.grace.Headers;
import com.yy.grace.Request;
import com.yy.grace.networkinterceptor.BizScenc;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.Response;

public class GraceInterceptor extends GraceWrapper.BaseGraceInterceptor {

    private static final String TAG = "GraceInterceptor";

    /**
     * May be null; every use is guarded by a null check.
     */
    private IHttpRequestMonitor mMonitor;

    public GraceInterceptor(IHttpRequestMonitor monitor){
        mMonitor = monitor;
    }

    /**
     * Builds a new request instead of changing the given one. The request's group id, or
     * BizScenc.NONE's group when it has no group, is passed to the header check and also decides
     * the WEB handling below.
     */
    @Override
    public Request<?> intercept(Request<?> request) {
        Request.Builder<?> builder = request.newBuilder();
        Request.Group group = request.group();
        int groupId = group != null ? group.group() : BizScenc.NONE.group();
        if (mMonitor != null) {
            mMonitor.onStart(request);
        }
        String oldUrl = request.url().toString();
        Map<String, String> addHeaders = new HashMap<>();
        List<String> deleteHeaders = new ArrayList<>(0);

        // addHeaders and deleteHeaders are filled as out-parameters. The full header dump is built
        // only when env settings are shown; otherwise an empty string is passed.
        boolean urlReplaceEnable = CommonHttpHeader.checkHttpHeaderUpdate(
                oldUrl, request.url().host(), request.tag(), addHeaders, deleteHeaders,
                SystemUtils.isShowEnvSetting() ? request.headers().toString():"", groupId);

        boolean addHeader;
        Headers headers = request.headers();
        // The marker counts only when its value is exactly "1"; any other value lets every header
        // be added.
        boolean notReplaceCustomHeader = (headers != null && StringUtils.equal("1",
                headers.get("not_replace_custom_header")));

        Set<String> names = null;
        if (headers != null) {
            names = headers.names();
        }
        for (Map.Entry<String,String> entry: addHeaders.entrySet()) {
            addHeader = true;
            // keep a custom header already set on the request when asked not to replace it
            if (names != null && names.size() > 0 && notReplaceCustomHeader) {
                for (String headerName : names) {
                    // Matching is a case-insensitive suffix test, so an existing "MyUid" header
                    // with a non-null value blocks adding "uid".
                    if (headerName != null && StringUtils.endsWithIgnoreCase(headerName, entry.getKey())
                            && headers.get(headerName) != null) {
                        addHeader = false;
                        break;
                    }
                }
            }
            if (addHeader) {
                // For WEB group requests a header the request already carries under the same name
                // is kept as is; other groups call addHeader, which can leave two values under one
                // name.
                if (groupId != BizScenc.WEB.group() || request.headers().get(entry.getKey()) == null) {
                    builder.addHeader(entry.getKey(), entry.getValue());
                }
            }
        }

        // Removals run after additions, so a name in both lists ends up removed.
        for (String header : deleteHeaders){
            builder.removeHeader(header);
        }
        // The marker was already read above; it is removed here so it is not sent with the
        // request.
        builder.removeHeader("not_replace_custom_header");

        String newUrl = checkGetNewUrl(oldUrl, request.url().host(), urlReplaceEnable);

        if (StringUtils.equal(oldUrl, newUrl)){
            return builder.build();
        }else{
            return builder.url(newUrl).build();
        }
    }

    /**
     * OkHttp version of the same header logic, always using the NONE group, with no WEB exception
     * and no onStart call; the rebuilt request is handed on with chain.proceed.
     */
    public Response intercept(Interceptor.Chain chain) throws IOException {

        okhttp3.Request request = chain.request();

        okhttp3.Request.Builder requestBuilder = request.newBuilder();

        String oldUrl = request.url().toString();

        Map<String, String> addHeaders = new HashMap<>();
        List<String> deleteHeaders = new ArrayList<>(0);

        boolean urlReplaceEnable = CommonHttpHeader.checkHttpHeaderUpdate(oldUrl, request.url().host(), request.tag(), addHeaders, deleteHeaders,
            SystemUtils.isShowEnvSetting() ? request.headers().toString() : "", BizScenc.NONE.group());

        okhttp3.Headers headers = request.headers();
        Set<String> names = null;
        if (headers != null) {
            names = headers.names();
        }
        boolean addHeader;
        boolean notReplaceCustomHeader = (headers != null && StringUtils.equal("1", headers.get("not_replace_custom_header")));
        for (Map.Entry<String, String> entry : addHeaders.entrySet()) {
            addHeader = true;
            if (names != null && names.size() > 0 && notReplaceCustomHeader) {
                for (String headerName : names) {
                    if (headerName != null && StringUtils.endsWithIgnoreCase(headerName, entry.getKey())
                            && headers.get(headerName) != null) {
                        addHeader = false;
                        break;
                    }
                }
            }
            if (addHeader) {
                requestBuilder.addHeader(entry.getKey(), entry.getValue());
            }
        }

        for (String header : deleteHeaders) {
            requestBuilder.removeHeader(header);
        }

        requestBuilder.removeHeader("not_replace_custom_header");

        String newUrl = checkGetNewUrl(oldUrl, request.url().host(), urlReplaceEnable);

        if (StringUtils.equal(oldUrl, newUrl)) {
            request = requestBuilder.build();
        } else {
            request = requestBuilder.url(newUrl).build();
            // chain.request() still returns the original request, so its host is the
            // pre-replacement one. The toast only appears in debuggable builds.
            MLog.debug("HttpInterceptor", "originHttpUrl: " + oldUrl + ", originHost: " + chain.request().url().host() + ", newUrl: " + newUrl);
            if (RuntimeContext.sIsDebuggable) {
                ToastUtils.showToast(RuntimeContext.sApplicationContext, "URL域名替换，原始HOST：" + chain.request().url().host() + ", 新URL：" + newUrl, Toast.LENGTH_LONG);
            }
        }

        return chain.proceed(request);
    }

    private String checkGetNewUrl(String oldUrl, String oldHost, boolean urlReplaceEnable) {
        String newUrl = URLUtils.replaceUrl(oldUrl, oldHost);
        if (newUrl.startsWith("http://") && urlReplaceEnable) {
            newUrl = URLUtils.replaceHttpByConfig(newUrl, oldHost);

            MLog.debug(TAG, "http request %s, be careful, newUrl:%s!", oldUrl, newUrl);
            if(mMonitor != null && newUrl.startsWith("http://")){
                mMonitor.onHttpRequest(oldUrl);
            }
        }
        if (SystemUtils.isShowEnvSetting() && newUrl != null && !newUrl.contains("/ymicro/api")) {
            PerfActionLog.add("Net_url:%s", newUrl);
        }
        return newUrl;
    }

    /**
     * onStart is called only from the Grace path, before any header rewriting.
     */
    public interface IHttpRequestMonitor{

        void onHttpRequest(String url);

        void onStart(Request request);
    }
}
