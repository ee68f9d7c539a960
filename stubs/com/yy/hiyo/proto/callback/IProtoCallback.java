// Stand-in for the RPC library's callback: the answer of one request, and whether to retry after a timeout or error.
package com.yy.hiyo.proto.callback;

public interface IProtoCallback<T> {
    void onResponse(T message, long code, String msgTip);

    boolean retryWhenTimeout(boolean canRetry);

    boolean retryWhenError(boolean canRetry, String reason, int code);
}
