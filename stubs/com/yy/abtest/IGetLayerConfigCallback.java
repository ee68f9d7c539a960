// Stand-in for the YY A/B test SDK's answer to one getLayerConfig request (see YYABTestSDK).
package com.yy.abtest;

import org.json.JSONObject;

public interface IGetLayerConfigCallback {
    /** config: the layer's config, null when it has none; errCode: see YYABTestSDK. */
    void onCallback(JSONObject config, int errCode);
}
