/*
 * Parses the PK JSON config into three integer duration lists, an uppercase country-code list, two
 * gift ids and an income flag. parseConfig writes all of these fields, and the getters and
 * LiveData expose them to readers. Keys missing from the JSON leave their earlier values in place,
 * so each parse only changes the keys it contains.
 */
package com.yy.appbase.unifyconfig.config

import androidx.lifecycle.LiveData
import com.yy.appbase.extensions.TAG
import com.yy.appbase.safelivedata.SafeLiveData
import com.yy.appbase.unifyconfig.BssCode
import com.yy.base.logger.MLog
import com.yy.base.utils.json.JsonParser
import java.util.Locale

class VideoPkConfig : AConfigData() {

    private val mDurations = mutableListOf<Int>()
    private val mAudioPkDurations = mutableListOf<Int>()
    private val mAudioInnerPkDurations = mutableListOf<Int>()
    private val _globalLyricCountries = SafeLiveData<List<String>>()

    var videoPkReductionGiftId: Int = 0
        private set

    var audioPkReductionGiftId: Int = 0
        private set

    var audioPkShowIncome: Boolean = false
        private set

    override fun getBssCode(): BssCode = BssCode.VIDEO_PK_CONFIG

    override fun parseConfig(configs: String?) {
        // Null or blank input returns before any field is touched, so all previous values stay.
        if (configs.isNullOrBlank()) return
        try {
            val jo = JsonParser.obtainJSONObject(configs)
            if (jo.has("duration")) {
                val array = jo.getJSONArray("duration")
                val length = array.length()
                // A list is cleared only when its key is present, so {"duration":[60,120]}
                // replaces the list with [60,120].
                mDurations.clear()
                for (i in 0 until length) {
                    mDurations.add(array.getInt(i))
                }
            }
            if (jo.has("audio_pk_duration")) {
                val array = jo.getJSONArray("audio_pk_duration")
                val length = array.length()
                mAudioPkDurations.clear()
                for (i in 0 until length) {
                    mAudioPkDurations.add(array.getInt(i))
                }
            }
            if (jo.has("audio_inner_pk_duration")) {
                val array = jo.getJSONArray("audio_inner_pk_duration")
                val length = array.length()
                mAudioInnerPkDurations.clear()
                for (i in 0 until length) {
                    mAudioInnerPkDurations.add(array.getInt(i))
                }
            }
            // Empty entries are dropped and the rest uppercased with Locale.ENGLISH, so the device
            // locale has no effect, e.g. ["us","","br"] becomes ["US","BR"].
            jo.optJSONArray("lyric_countries")?.let { regions ->
                val result = (0 until regions.length())
                        .map { regions.optString(it) }
                        .filter { it.isNotEmpty() }
                        .map { it.uppercase(Locale.ENGLISH) }
                _globalLyricCountries.postValue( result)
            }
            if(jo.has("video_reduction_gift_id")) {
                // optInt yields 0 when the value is not numeric.
                videoPkReductionGiftId = jo.optInt("video_reduction_gift_id")
            }
            if(jo.has("audio_reduction_gift_id")) {
                audioPkReductionGiftId = jo.optInt("audio_reduction_gift_id")
            }
            if(jo.has("audio_pk_show_income")) {
                audioPkShowIncome = jo.optBoolean("audio_pk_show_income")
            }
        } catch (e: Exception) {
            // Fields assigned before the failing key keep their new values; later keys are not
            // read.
            MLog.error(TAG, "parseConfig exception, msg:${e.message}")
        }
    }

    fun getVideoPkDurationData(): List<Int> {
        // Returns the backing list itself, so a later parse changes what earlier callers hold.
        return mDurations
    }

    fun getAudioPkDurationData(): List<Int> {
        return mAudioPkDurations
    }

    fun getAudioInnerPkDurationData(): List<Int> {
        return mAudioInnerPkDurations
    }

    fun getGlobalLyricCountries(): LiveData<List<String>> = _globalLyricCountries
}
