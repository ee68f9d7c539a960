/*
 * Decides whether the current device is blocked from the radio list guide. parseConfig stores a
 * live block and a video block, each with a phone-type threshold and a device list. isBlackDevice
 * checks the block chosen by isVideo against the runtime phone type and the Build fields. Any
 * parse or check failure leaves the answer at false.
 */
package com.yy.appbase.unifyconfig.config

import android.os.Build
import com.google.gson.annotations.SerializedName
import com.yy.appbase.extensions.isNotNullOrEmpty
import com.yy.appbase.unifyconfig.BssCode
import com.yy.base.env.RuntimeContext
import com.yy.base.logger.MLog
import com.yy.base.utils.StringUtils
import com.yy.base.utils.json.JsonParser

class RadioListGuideBlackDevicesConfig : AConfigData() {

    companion object {
        const val TAG = "RadioListGuideBlackDevicesConfig"
    }

    private var data: BlackDeviceConfig? = null

    override fun parseConfig(configs: String?) {
        if (configs.isNotNullOrEmpty()) {
            try {
                data = JsonParser.parseJsonObject(configs, BlackDeviceConfig::class.java)
            } catch (e: Exception) {
                MLog.error(TAG, "parseConfig error, ${e.message}")
            }
        } else {
            // A null or empty input is logged and keeps the previous data.
            MLog.error(TAG, "parseConfig error, configs is null or empty")
        }
    }

    override fun getBssCode() = BssCode.RADIO_GUIDE_BLACK_DEVICES_CONFIG

    fun isBlackDevice(isVideo: Boolean): Boolean {
        try {
            // Reads the field once so a parse running at the same time cannot change it partway
            // through the check.
            val data = data
            if (data != null) {
                val blackData = if (isVideo) data.videoDevices else data.liveDevices
                blackData?.let {
                    // A device is blocked when its phone type is below the threshold or it matches
                    // a listed device. For example, runtime type 0 against the default threshold
                    // of 1 blocks it.
                    if (RuntimeContext.getPhoneType() < it.phoneType || containsDevice(it.devices)) {
                        return true
                    }
                }
            }
        } catch (e: Exception) {
            MLog.error(TAG,"isBlackDevice error : $e" )
        }
        return false
    }

    /**
     * The SDK level must be equal, the brand is compared without case, and the configured model
     * only has to be a substring of Build.MODEL. So "SM-G9" matches "SM-G960F", and an empty model
     * matches any model.
     */
    private fun containsDevice(devices: MutableList<DeviceInfo>?): Boolean {
        devices?.forEach {
            if (it.version == Build.VERSION.SDK_INT && StringUtils.equalsIgnoreCase(Build.BRAND, it.brand)
                && Build.MODEL?.contains(it.model) == true
            ) {
                return true
            }
        }
        return false
    }

    class BlackDeviceConfig {
        @SerializedName("liveBlackData")
        var liveDevices: BlackData? = null

        @SerializedName("videoBlackData")
        var videoDevices: BlackData? = null
    }

    class BlackData {
        /**
         * Stays 1 when the key is absent, because Gson starts from this no-arg constructor's
         * defaults.
         */
        @SerializedName("phoneType")
        val phoneType: Int = 1

        @SerializedName("devices")
        var devices: MutableList<DeviceInfo>? = null
    }

    class DeviceInfo {
        @SerializedName("version")
        var version: Int = 0 // 系统版本号（Android8.0传26）

        @SerializedName("brand")
        val brand: String = "" // 品牌

        @SerializedName("model")
        val model: String = "" // 型号

        /**
         * Parsed but never used in the matching checks in containsDevice.
         */
        @SerializedName("device")
        val device: String = "" // 设备名
    }
}
