package com.yy.appbase.unifyconfig.config;

import com.yy.appbase.unifyconfig.BssCode;
import com.yy.appbase.unifyconfig.UnifyConfig;
import com.yy.base.logger.MLog;
import com.yy.base.utils.StringUtils;
import com.yy.base.utils.json.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Backup URLs of the party app (BssCode.PARTY_APP_BACKUP_HOST): a JSON object from the name of one of
 * our SDKs to the URL that replaces its built-in one, e.g. {"AbTest":"https://host/api/experiment"}.
 */
public class BackupHostConfig extends AConfigData {
    private static final String TAG = "BackupHostConfig";

    @Override
    public BssCode getBssCode() {
        return BssCode.PARTY_APP_BACKUP_HOST;
    }

    /**
     * A new payload replaces all earlier entries; an empty or broken one keeps them.
     */
    @Override
    public void parseConfig(String configs) {
        if (StringUtils.isEmpty(configs)) {
            return;
        }
        try {
            JSONObject jo = JsonParser.obtainJSONObject(configs);
            // The clear comes only after the payload parsed as JSON, so broken input keeps the old
            // entries.
            mKeyAndValues.clear();
            mConfigContent = configs;
            Iterator<String> keys = jo.keys();
            while (keys.hasNext()) {
                // Every key of the object is kept, including ones no caller asks for.
                parseStringValueToKeysAndValues(jo, keys.next());
            }
        } catch (JSONException e) {
            MLog.error(TAG, e);
        }
    }

    /**
     * The backup URL configured for the SDK called name, or "" when no config or no entry is there.
     */
    public static String getOurSDKURI(String name) {
        AConfigData data = UnifyConfig.INSTANCE.getConfigData(BssCode.PARTY_APP_BACKUP_HOST);
        // Checked by type, since the handler may hold another AConfigData or none under this code.
        String uri = data instanceof BackupHostConfig ? data.getStringValue(name) : null;
        // Callers get "" instead of null and can tell "no backup" by emptiness.
        return uri == null ? "" : uri;
    }
}
