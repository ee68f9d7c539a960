// Stand-in for the Hiido analytics SDK's StatisContent: a plain key/value report body that keeps
// what is put (values as strings) so it can be read back.
package com.yy.hiidostatis.api;

import java.util.LinkedHashMap;
import java.util.Map;

public class StatisContent {

    private final Map<String, String> mValues = new LinkedHashMap<>();

    public synchronized void put(String key, String value) {
        mValues.put(key, value);
    }

    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, long value) {
        put(key, String.valueOf(value));
    }

    public synchronized String get(String key) {
        return mValues.get(key);
    }
}
