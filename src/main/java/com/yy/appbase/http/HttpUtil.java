/*
 * Sends requests to the app's servers without blocking and parses each answer into a
 * BaseResponseBean. httpReq and httpReqEx build the request (form or query, or JSON body), then
 * send numbers it, tags it and enqueues it on one shared client whose GraceInterceptor adds the
 * common headers. beanType reads the callback's declared generic type so gson can fill the data
 * field.
 */
package com.yy.appbase.http;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Plain HTTP requests to the app's servers. Every request goes through GraceInterceptor (common
 * headers, URL rewriting); the answer is parsed into BaseResponseBean of the callback's type and
 * handed over on the network thread, with an id unique to the request.
 */
public class HttpUtil {
    public static final int METHOD_GET = 1;
    public static final int METHOD_POST = 2;
    /** Request tag of a request whose callback says needToken() false: no account headers. */
    public static final Object NO_TOKEN = new Object();

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Gson sGson = new Gson();
    private static final AtomicInteger sId = new AtomicInteger();
    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .addInterceptor(new GraceInterceptor(null)).build();

    /** params go into the query for METHOD_GET, into a form body for METHOD_POST. */
    public static <T> void httpReq(String url, Map<String, String> params, int method, INetRespCallback<T> callback) {
        Request.Builder builder = new Request.Builder();
        // Any method other than METHOD_POST is built as a GET, with params appended to the URL.
        if (method == METHOD_POST) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
            builder.url(url).post(form.build());
        } else {
            // HttpUrl.get throws IllegalArgumentException for a malformed URL, so a bad GET URL
            // fails here in the caller's thread rather than in onError.
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            builder.url(urlBuilder.build());
        }
        send(builder, callback);
    }

    /** param goes as a JSON body for METHOD_POST (none for GET); headers are added as given. */
    public static <T> void httpReqEx(String url, Object param, Map<String, String> headers, int method,
                                     INetRespCallback<T> callback) {
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // header() replaces an earlier header of the same name rather than adding a second
                // one.
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        if (method == METHOD_POST) {
            // A null param gives an empty JSON-typed body; a non-POST request is sent as a GET
            // with no body and param is ignored.
            builder.post(RequestBody.create(JSON, param == null ? "" : sGson.toJson(param)));
        }
        send(builder, callback);
    }

    private static <T> void send(Request.Builder builder, final INetRespCallback<T> callback) {
        // Ids start at 1 and increase across all requests in the process, so callbacks sharing one
        // callback object can tell their answers apart.
        final int id = sId.incrementAndGet();
        if (callback != null && !callback.needToken()) {
            // CommonHttpHeader compares the tag by identity with NO_TOKEN, so the X-Uid header is
            // left out.
            builder.tag(NO_TOKEN);
        }
        sClient.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onError(call, e, id);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                BaseResponseBean<T> bean;
                // try-with-resources closes the body on every path, including the exception paths.
                try (ResponseBody responseBody = response.body()) {
                    body = responseBody != null ? responseBody.string() : "";
                    if (!response.isSuccessful()) {
                        // The body is read before the status check but is dropped for non-2xx
                        // answers; they reach onError the same way network failures do.
                        throw new IOException("http status " + response.code());
                    }
                    bean = callback == null ? null : sGson.fromJson(body, beanType(callback));
                } catch (Exception e) {
                    onFailure(call, e instanceof IOException ? (IOException) e : new IOException(e));
                    return;
                }
                if (callback != null) {
                    // When gson gives null (for example for an empty body), callers still get a
                    // bean, with code 0 and data null.
                    callback.onResponse(body, bean != null ? bean : new BaseResponseBean<T>(), id);
                }
            }
        });
    }

    /** BaseResponseBean of the T the callback's class gives INetRespCallback (Object if unknown). */
    private static Type beanType(Object callback) {
        Type type = Object.class;
        // The walk starts at the callback's own class and moves up superclasses until a match is
        // found. Only interfaces a class declares directly are checked, so for class UserCb
        // implements INetRespCallback<User> the result is BaseResponseBean<User>.
        for (Class<?> c = callback.getClass(); c != null && type == Object.class; c = c.getSuperclass()) {
            for (Type i : c.getGenericInterfaces()) {
                if (i instanceof ParameterizedType && ((ParameterizedType) i).getRawType() == INetRespCallback.class) {
                    Type arg = ((ParameterizedType) i).getActualTypeArguments()[0];
                    // A type variable (for example a generic callback declared with T) or a
                    // wildcard falls back to Object, so gson fills data with its default map or
                    // list types.
                    type = arg instanceof Class || arg instanceof ParameterizedType ? arg : Object.class;
                }
            }
        }
        return TypeToken.getParameterized(BaseResponseBean.class, type).getType();
    }
}
