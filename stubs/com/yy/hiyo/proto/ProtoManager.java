/*
 * Stand-in for the app's RPC library: sendHttp hands each request message to the server handler
 * that the caller (a test, the example) set with setServerHandler, and gives the handler's answer
 * to the callback with code 0 (success), on the caller's thread; a handler answers with another
 * result code by returning a Reply. A handler that is missing, throws or answers null is an error:
 * the callback is asked retryWhenError and the request is sent once more if it wants.
 */
package com.yy.hiyo.proto;

import com.yy.hiyo.proto.callback.IProtoCallback;

import kotlin.jvm.functions.Function1;

public class ProtoManager {
    public static final long CODE_SUCCESS = 0;
    public static final int CODE_NO_ANSWER = -1;
    private static final ProtoManager INSTANCE = new ProtoManager();

    private volatile Function1<Object, Object> serverHandler;

    public static ProtoManager getInstance() {
        return INSTANCE;
    }

    public static boolean isSuccessCode(long code) {
        return code == CODE_SUCCESS;
    }

    /** An answer message with the server's result code and tip. */
    public static final class Reply {
        final Object message;
        final long code;
        final String tip;

        public Reply(Object message, long code, String tip) {
            this.message = message;
            this.code = code;
            this.tip = tip;
        }
    }

    /** handler: request message -> answer message or Reply (null for no answer). */
    public static void setServerHandler(Function1<Object, Object> handler) {
        INSTANCE.serverHandler = handler;
    }

    public <T> void sendHttp(Object req, IProtoCallback<T> callback) {
        send(req, callback, true);
    }

    @SuppressWarnings("unchecked")
    private <T> void send(Object req, IProtoCallback<T> callback, boolean canRetry) {
        Function1<Object, Object> handler = serverHandler;
        Object answer = null;
        String reason = "no server handler";
        try {
            if (handler != null) {
                answer = handler.invoke(req);
                reason = "no answer";
            }
        } catch (RuntimeException e) {
            reason = String.valueOf(e);
        }
        if (answer instanceof Reply) {
            Reply reply = (Reply) answer;
            callback.onResponse((T) reply.message, reply.code, reply.tip);
        } else if (answer != null) {
            callback.onResponse((T) answer, CODE_SUCCESS, "");
        } else if (callback.retryWhenError(canRetry, reason, CODE_NO_ANSWER) && canRetry) {
            send(req, callback, false);
        }
    }
}
