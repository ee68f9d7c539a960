package com.yy.appbase.envsetting;

import com.yy.base.utils.SettingFlags;
import com.yy.base.utils.SystemUtils;

/**
 * The environment chosen on the debug environment page, kept in SettingFlags under KEY_URI_SETTING
 * (the name of an EnvSettingType). Builds that do not show that page always use Product.
 */
public class EnvSettings {
    public static final String KEY_URI_SETTING = "env_uri_setting";

    private static final EnvSettings sInstance = new EnvSettings();

    public static EnvSettings instance() {
        return sInstance;
    }

    public EnvSettingType getUriSettingValue() {
        // Checked first, so a value left in SettingFlags is ignored in builds without the page.
        if (!SystemUtils.isShowEnvSetting()) {
            return EnvSettingType.Product;
        }
        try {
            // A missing or unknown name makes valueOf throw; the catch turns that into Product.
            return EnvSettingType.valueOf(SettingFlags.getStringValue(KEY_URI_SETTING));
        } catch (Exception e) {
            return EnvSettingType.Product;
        }
    }

    /** The A/B SDK uses its debug environment whenever the app is off Product. */
    public boolean getAbTestEnv() {
        return getUriSettingValue() != EnvSettingType.Product;
    }
}
