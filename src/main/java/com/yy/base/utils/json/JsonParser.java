package com.yy.base.utils.json;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/** JSON helpers over gson and org.json. */
public final class JsonParser {

    /**
     * Gson instances are thread-safe, so one shared instance serves every caller.
     */
    private static final Gson GSON = new Gson();

    private JsonParser() {
    }

    /**
     * json read into a new clazz (gson: fields by name or @SerializedName; fields the JSON leaves
     * out keep their initial values only when clazz has a no-arg constructor). Null for null or
     * empty json; malformed json throws JsonSyntaxException, so a caller that catches it keeps what
     * it had.
     */
    public static <T> T parseJsonObject(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static JSONObject obtainJSONObject(String json) throws JSONException {
        // Throws JSONException for malformed text or JSON whose top level is not an object.
        return new JSONObject(json);
    }
}
