package com.yy.base.utils.json;

import com.google.gson.Gson;
import com.yy.base.logger.MLog;

import org.json.JSONException;
import org.json.JSONObject;

/** JSON helpers over gson and org.json. */
public final class JsonParser {

    private static final Gson GSON = new Gson();

    private JsonParser() {
    }

    /**
     * json read into a new clazz (gson: fields by name or @SerializedName; fields the JSON leaves
     * out keep their initial values only when clazz has a no-arg constructor). Null for null,
     * empty or unparsable json.
     */
    public static <T> T parseJsonObject(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (RuntimeException e) {
            MLog.error("JsonParser", "parseJsonObject %s failed: %s", clazz.getSimpleName(), e);
            return null;
        }
    }

    public static JSONObject obtainJSONObject(String json) throws JSONException {
        return new JSONObject(json);
    }
}
