package com.yy.appbase.http;

import okhttp3.Call;

/**
 * Answer of an HttpUtil request, called on the network thread. T is the type of the answer's data.
 */
public interface INetRespCallback<T> {

    /** The request failed, got a non-2xx status or an answer that does not parse. */
    void onError(Call call, Exception e, int id);

    /** A 2xx answer: its raw text and its parsed form. */
    void onResponse(String response, BaseResponseBean<T> res, int id);

    /** Whether the request carries the user's account headers. */
    default boolean needToken() {
        // Override with false to send the request without the uid header.
        return true;
    }
}
