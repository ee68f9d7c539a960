package com.yy.appbase.unifyconfig.config;

import androidx.annotation.Nullable;

import com.yy.appbase.unifyconfig.BssCode;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of every unified config. The app's IUnifyHandler keeps one instance per BssCode, hands it the
 * payload through parseConfig and gives it out through UnifyConfig. Subclasses keep what they parse in
 * mKeyAndValues (or in fields of their own) and may keep the raw payload in mConfigContent.
 */
public abstract class AConfigData {

    /** Parsed entries by key. Values are never null. */
    protected final Map<String, Object> mKeyAndValues = new ConcurrentHashMap<>();

    /** The raw payload, where a subclass keeps it. */
    protected String mConfigContent;

    public abstract BssCode getBssCode();

    /**
     * Called with each payload, from the server or the local default, so it may run more than once
     * on one instance.
     */
    public abstract void parseConfig(String configs);

    /** True keeps this config when the user logs out; other configs are dropped then. */
    public boolean isLogoutKeep() {
        return false;
    }

    /**
     * Asked while no payload has arrived. True says this instance has usable defaults, so the
     * handler gives it out and runs parseConfig on the local default payload, if there is one.
     */
    public boolean parseDefault() {
        return false;
    }

    /** True when parseConfig copies everything it needs elsewhere, so the store may be dropped after it. */
    public boolean recycleAfterParse() {
        return false;
    }

    public boolean containsKey(String key) {
        return mKeyAndValues.containsKey(key);
    }

    /** The stored number (or text of a number) as int, or defValue when the key is absent or not a number. */
    public int getIntValue(String key, int defValue) {
        Object value = mKeyAndValues.get(key);
        if (value instanceof String) {
            try {
                // Text is trimmed first, so " 42 " reads as 42. "4.2" or a number beyond int range
                // gives defValue.
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return defValue;
            }
        }
        // intValue truncates toward zero, so 4.9 gives 4; a long beyond int range keeps only its
        // low 32 bits.
        return value instanceof Number ? ((Number) value).intValue() : defValue;
    }

    /** The stored boolean, or defValue when the key is absent or not a boolean. */
    public boolean getBoolValue(String key, boolean defValue) {
        Object value = mKeyAndValues.get(key);
        // A boolean stored as text, such as "true", is not read, and defValue comes back.
        return value instanceof Boolean ? (Boolean) value : defValue;
    }

    /** The stored value as text, or null when the key is absent. */
    @Nullable
    public String getStringValue(String key) {
        Object value = mKeyAndValues.get(key);
        // Numbers and booleans come back as their text, so 3 gives "3".
        return value == null ? null : value.toString();
    }

    /** Stores jo's int under key when jo has the key; a value that is not a number throws. */
    protected void parseIntValueToKeysAndValues(JSONObject jo, String key) throws JSONException {
        if (jo.has(key)) {
            // getInt also takes numbers written as text and drops fractions, so 5.7 or "5.7"
            // stores 5.
            mKeyAndValues.put(key, jo.getInt(key));
        }
    }

    /** Stores jo's int under key, or defValue when jo lacks the key; a value that is not a number throws. */
    protected void parseIntValueToKeysAndValues(JSONObject jo, String key, int defValue) throws JSONException {
        // Afterwards the key is always present, so containsKey is true even when jo lacked it.
        mKeyAndValues.put(key, jo.has(key) ? jo.getInt(key) : defValue);
    }

    /** Stores jo's boolean under key when jo has the key; a value that is not a boolean throws. */
    protected void parseBoolValueToKeysAndValues(JSONObject jo, String key) throws JSONException {
        if (jo.has(key)) {
            // getBoolean also takes the strings "true" and "false" in any case.
            mKeyAndValues.put(key, jo.getBoolean(key));
        }
    }

    /** Stores jo's value as text under key when jo has the key; a null value throws. */
    protected void parseStringValueToKeysAndValues(JSONObject jo, String key) throws JSONException {
        if (jo.has(key)) {
            // A number is stored as its text, so 7 becomes "7".
            mKeyAndValues.put(key, jo.getString(key));
        }
    }
}
