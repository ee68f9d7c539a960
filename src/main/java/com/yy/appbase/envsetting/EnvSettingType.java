package com.yy.appbase.envsetting;

/**
 * The server environment a build talks to; only debug builds may leave Product.
 */
public enum EnvSettingType {
    /**
     * SettingFlags keeps these names, so renaming a constant resets a saved choice to Product.
     */
    Product, Test, Dev
}
