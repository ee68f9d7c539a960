package com.yy.appbase.unifyconfig;

import com.yy.appbase.unifyconfig.config.AConfigData;

/**
 * Told each time the config of the code it was registered for is parsed anew.
 */
public interface IConfigListener<D extends AConfigData> {
    /**
     * Runs on every new parse, so it may be called more than once.
     */
    void onUpdateConfig(D data);
}
