// Stand-in for the Grace network library's request: URL, headers, a tag and the business scene
// (group) it belongs to; changed through newBuilder().
package com.yy.grace;

import okhttp3.HttpUrl;

public class Request<T> {

    private final HttpUrl mUrl;
    private final Headers mHeaders;
    private final Object mTag;
    private final Group mGroup;

    private Request(Builder<T> builder) {
        mUrl = builder.mUrl;
        mHeaders = new Headers(builder.mHeaders.build());
        mTag = builder.mTag;
        mGroup = builder.mGroup;
    }

    public HttpUrl url() {
        return mUrl;
    }

    public Headers headers() {
        return mHeaders;
    }

    public Object tag() {
        return mTag;
    }

    /** The business scene, or null when none was set. */
    public Group group() {
        return mGroup;
    }

    public Builder<T> newBuilder() {
        Builder<T> builder = new Builder<>();
        builder.mUrl = mUrl;
        builder.mHeaders = mHeaders.mHeaders.newBuilder();
        builder.mTag = mTag;
        builder.mGroup = mGroup;
        return builder;
    }

    /** A business scene of requests. */
    public interface Group {
        int group();
    }

    public static class Builder<T> {
        private HttpUrl mUrl;
        private okhttp3.Headers.Builder mHeaders = new okhttp3.Headers.Builder();
        private Object mTag;
        private Group mGroup;

        /** Throws IllegalArgumentException for a URL that is not http or https. */
        public Builder<T> url(String url) {
            mUrl = HttpUrl.get(url);
            return this;
        }

        public Builder<T> addHeader(String name, String value) {
            mHeaders.add(name, value);
            return this;
        }

        public Builder<T> removeHeader(String name) {
            mHeaders.removeAll(name);
            return this;
        }

        public Builder<T> tag(Object tag) {
            mTag = tag;
            return this;
        }

        public Builder<T> group(Group group) {
            mGroup = group;
            return this;
        }

        public Request<T> build() {
            if (mUrl == null) {
                throw new IllegalStateException("url == null");
            }
            return new Request<>(this);
        }
    }
}
