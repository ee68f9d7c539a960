package com.yy.yylite.commonbase.hiido;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.yy.base.env.RuntimeContext;

/** Setup of the analytics SDK. */
public final class HiidoStatisInit {

    private HiidoStatisInit() {
    }

    /**
     * The analytics app key, read from the manifest's application meta-data "HIIDO_APPKEY"; empty
     * when it is not set.
     */
    public static String getHiidoAppkey() {
        // Before the application context is set, the key is always empty.
        Context context = RuntimeContext.sApplicationContext;
        if (context != null) {
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                // getString gives null for a missing key or a value that is not a string; both
                // fall through to the empty result.
                if (info.metaData != null && info.metaData.getString("HIIDO_APPKEY") != null) {
                    return info.metaData.getString("HIIDO_APPKEY");
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return "";
    }
}
