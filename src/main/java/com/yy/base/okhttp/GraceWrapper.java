package com.yy.base.okhttp;

import com.yy.grace.Grace;
import com.yy.grace.Request;

import okhttp3.Interceptor;

/**
 * Holds the app's Grace network client and the base of its request interceptors.
 */
public final class GraceWrapper {

    /**
     * One client, made at class load and shared by every caller of getGrace.
     */
    private static final Grace sGrace = new Grace();

    private GraceWrapper() {
    }

    public static Grace getGrace() {
        return sGrace;
    }

    /**
     * Rewrites Grace requests and, as an okhttp Interceptor, plain okhttp calls the same way.
     */
    public abstract static class BaseGraceInterceptor implements Interceptor {
        /**
         * Returns the Grace request to send in place of the one given.
         */
        public abstract Request<?> intercept(Request<?> request);
    }
}
