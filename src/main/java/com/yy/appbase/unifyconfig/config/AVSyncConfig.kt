/*
 * Reads the audio/video sync switch and a device blacklist from a JSON config and decides whether
 * the current device is excluded. parseConfig fills the private data, and isBlackDevice reads it,
 * so the check returns false until a parse has succeeded.
 */
package com.yy.appbase.unifyconfig.config

import android.os.Build
import com.yy.appbase.extensions.isNotNullOrEmpty
import com.yy.appbase.unifyconfig.BssCode
import com.yy.base.logger.MLog
import com.yy.base.utils.StringUtils
import com.yy.base.utils.json.JsonParser

class AVSyncConfig : AConfigData(){

    companion object{
        const val TAG = "AVSyncConfig"
    }

    private var data : AVSyncConfigData? = null

    override fun getBssCode(): BssCode = BssCode.AV_SYNC_CONFIG

    /**
     * A failed or empty parse only logs, so any earlier parsed data stays in use.
     */
    override fun parseConfig(configs: String?) {
        if (configs.isNotNullOrEmpty()){
            try {
                data = JsonParser.parseJsonObject<AVSyncConfigData>(configs, AVSyncConfigData::class.java)
            }catch (e : Exception){
                MLog.error(TAG, "parseConfig error, ${e.message}")
            }
        }else{
            MLog.error(TAG, "parseConfig error, configs is null or empty")
        }
    }

    /**
     * Returns true when the config is disabled or any blacklist entry matches this device; with no
     * parsed data it returns false.
     */
    fun isBlackDevice(): Boolean{
        data?.apply {
            if (!this.enable){
                return true
            }
            if (blackList != null){
                for (blackDevice in blackList){
                    // An entry matches only if all three fields match; -1 and "*" match anything,
                    // so an entry of -1, "*" and a brand blocks that brand on every SDK level and
                    // device.
                    if ((blackDevice.version == Build.VERSION.SDK_INT || blackDevice.version == -1)
                            && (StringUtils.equalsIgnoreCase(Build.DEVICE, blackDevice.device) || StringUtils.equalsIgnoreCase(blackDevice.device, "*"))
                            && (StringUtils.equalsIgnoreCase(Build.BRAND, blackDevice.brand) || StringUtils.equalsIgnoreCase(blackDevice.brand, "*"))
                            ){
                        return true
                    }
                }
            }
        }
        return false
    }
}
