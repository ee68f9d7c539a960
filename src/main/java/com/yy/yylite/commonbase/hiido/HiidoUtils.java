package com.yy.yylite.commonbase.hiido;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.base.env.RuntimeContext;

import java.util.UUID;

/** Analytics helpers. */
public final class HiidoUtils {

    private static String sHdid;

    private HiidoUtils() {
    }

    /**
     * The analytics device id: made once per install and kept in the app's preferences (only in
     * memory while there is no application context).
     */
    public static synchronized String getHdid() {
        // Because the method is synchronized, concurrent first calls still produce a single id.
        if (sHdid == null) {
            Context context = RuntimeContext.sApplicationContext;
            // Without a context the id is kept in memory only, so it lasts just this process.
            SharedPreferences sp = context == null ? null : context.getSharedPreferences("hiido", Context.MODE_PRIVATE);
            String hdid = sp == null ? null : sp.getString("hdid", null);
            if (hdid == null) {
                // A random UUID without its dashes: 32 hex characters.
                hdid = UUID.randomUUID().toString().replace("-", "");
                if (sp != null) {
                    // apply writes in the background. sHdid is set right after, so later calls in
                    // this process do not depend on the write finishing.
                    sp.edit().putString("hdid", hdid).apply();
                }
            }
            sHdid = hdid;
        }
        return sHdid;
    }
}
