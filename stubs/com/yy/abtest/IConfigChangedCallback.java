// Stand-in for the YY A/B test SDK's listener of one layer's config (see YYABTestSDK for the protocol).
package com.yy.abtest;

import org.json.JSONObject;

public interface IConfigChangedCallback {
    /** json: the layer's config, null when it has none; errorCode: see YYABTestSDK. */
    void onCallback(JSONObject json, int errorCode);
}
