package com.yy.appbase.unifyconfig;

import com.yy.appbase.unifyconfig.config.AConfigData;

/**
 * The app's unified-config controller, handed to {@link UnifyConfig#initController}. It fetches the
 * payloads, parses each into its {@link AConfigData} and tells the registered listeners; the library
 * has no implementation of its own.
 */
public interface IUnifyHandler {

    /** The parsed config for bssCode, or null while none is there. */
    AConfigData getConfigData(BssCode bssCode);

    /** Asks the server for bssCode; the result reaches the listeners of that code. */
    void requestConfigData(BssCode bssCode);

    /**
     * Called after a login succeeds, as the counterpart of the logout that drops configs without
     * isLogoutKeep.
     */
    void onLoginSuccess();

    /** Returns whether the listener was registered. */
    <D extends AConfigData> boolean registerListener(BssCode bssCode, IConfigListener<D> listener);

    <D extends AConfigData> void unregisterListener(BssCode bssCode, IConfigListener<D> listener);

    /** The default payload shipped with the app for bssCode, or null. */
    String getLocalDefaultConfigJson(BssCode bssCode);
}
