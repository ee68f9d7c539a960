// Stand-in for the Grace network library's request headers: names are matched ignoring case.
package com.yy.grace;

import java.util.Set;

public final class Headers {

    final okhttp3.Headers mHeaders;

    Headers(okhttp3.Headers headers) {
        mHeaders = headers;
    }

    /** The last value set under the name, or null. */
    public String get(String name) {
        return mHeaders.get(name);
    }

    public Set<String> names() {
        return mHeaders.names();
    }

    @Override
    public String toString() {
        return mHeaders.toString();
    }
}
