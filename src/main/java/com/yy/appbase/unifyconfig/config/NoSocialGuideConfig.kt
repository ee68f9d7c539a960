/*
 * Turns greeting templates for the device's system language into flat lists keyed "scene_variant",
 * plus one emotion template string, all stored in mKeyAndValues. The lookups pick a variant from
 * the two users' sex values and return that list followed by the scene's default list. The lists
 * are never cleared, so each parse appends to what earlier parses stored.
 */
package com.yy.appbase.unifyconfig.config

import com.yy.appbase.kvo.UserInfoKS
import com.yy.appbase.unifyconfig.BssCode
import com.yy.base.logger.MLog
import com.yy.base.utils.SystemUtils
import com.yy.base.utils.json.JsonParser
import org.json.JSONObject

class NoSocialGuideConfig : AConfigData() {
    companion object {
        private val TAG = "NoSocialGuideConfig";

        private val KEY_LANGUAGE_GUIDE = "language_guide_template";
        private val KEY_EMOTION_GUIDE = "emotion_guide_template";

        private val KEY_SCENE_GAME = "game";
        private val KEY_SCENE_CHANNEL = "channel";
        private val KEY_SCENE_BBS = "bbs";
        private val KEY_SCENE_NORMAL = "normal";

        private val KEY_CONTENT_DEFAULT = "default";
        private val KEY_CONTENT_MALE_MALE = "male_male";
        private val KEY_CONTENT_MALE_FEMALE = "male_female";
        private val KEY_CONTENT_FEMALE_FEMALE = "female_female";
        private val KEY_CONTENT_FEMALE_MALE = "female_male";
    }

    override fun parseConfig(configs: String?) {
        if(configs != null) {
            if(configs.isEmpty()) {
                return;
            }
            MLog.debug(TAG, "parseConfig: " + configs);
            try {
                val json = JsonParser.obtainJSONObject(configs);
                val languageGuide = json.optJSONObject(KEY_LANGUAGE_GUIDE);
                // Only the block for the current system language is read; other languages in the
                // payload are ignored.
                val hiJson: JSONObject? = languageGuide?.optJSONObject(SystemUtils.getSystemLanguage());
                MLog.infoIfDebug(TAG, "parseConfig hiJson: " + hiJson);
                val sceneKeys = hiJson?.keys();
                if(sceneKeys != null && hiJson != null) {
                    while (sceneKeys.hasNext()) {
                        // Each key here is a scene such as "game", and its value is an array of
                        // objects whose keys are variants such as "default" or "male_female".
                        var key: String = sceneKeys.next();
                        var array = hiJson.optJSONArray(key);
                        if(array != null && array.length() > 0) {
                            var len = array.length();
                            for(i in 0 until len) {
                                var item = array.optJSONObject(i);
                                if(item != null) {
                                    var itemKeys = item.keys();
                                    while(itemKeys.hasNext()) {
                                        var k = itemKeys.next();
                                        // For example, an entry
                                        // {"default":"hi","male_female":"hey"} under "game"
                                        // appends "hi" to game_default and "hey" to
                                        // game_male_female.
                                        var mapKey = key + "_" + k;
                                        var itemValues = mKeyAndValues[mapKey] as? MutableList<String>;
                                        if(itemValues == null) {
                                            // Creates the list on first use and reads it back, so
                                            // later items with the same variant key append to the
                                            // same list.
                                            mKeyAndValues.put(mapKey, mutableListOf<String>());
                                            itemValues = mKeyAndValues[mapKey] as? MutableList<String>;
                                        }
                                        var s = item.optString(k);
                                        itemValues?.add(s);
                                    }
                                }
                            }
                        }
                    }
                }
                // optString returns an empty string for a missing key, so this entry is always
                // stored and emotionTemplates then yields an empty string.
                var emotion = json.optString(KEY_EMOTION_GUIDE);
                if(emotion != null) {
                    mKeyAndValues.put(KEY_EMOTION_GUIDE, emotion);
                }
            } catch (ex: Exception) {
                // An exception leaves in place whatever lists were already filled before it was
                // thrown.
                MLog.error(TAG, "parseConfig error", ex);
            }
        }
    }

    override fun getBssCode(): BssCode {
        return BssCode.NOSOCIAL_GUIDE_CONFIG;
    }

    val emotionTemplates: String
        get() = mKeyAndValues[KEY_EMOTION_GUIDE] as? String ?: ""

    /**
     * If either user is null, the result is "default". Otherwise the checks run in order, treating
     * 0 and 1 as the two sexes named in the keys. Any other pairing, including values outside 0
     * and 1, falls through to male_male.
     */
    private fun getPart(self: UserInfoKS?, opposite: UserInfoKS?): String {
        return if(self == null || opposite == null) KEY_CONTENT_DEFAULT else {
            if(self.sex == 0 && opposite.sex == 0) KEY_CONTENT_FEMALE_FEMALE
            else if(self.sex == 0 && opposite.sex == 1) KEY_CONTENT_FEMALE_MALE
            else if(self.sex == 1 && opposite.sex == 0) KEY_CONTENT_MALE_FEMALE
            else KEY_CONTENT_MALE_MALE
        }
    }

    /**
     * Returns the sex-specific templates first, then the scene's defaults. For example, self.sex 0
     * and opposite.sex 1 in "game" gives game_female_male followed by game_default.
     */
    private fun getHiTemplates(scene: String, self: UserInfoKS?, opposite: UserInfoKS?): List<String> {
        val resultList = mutableListOf<String>()
        try {
            var withInfoKey = scene + "_" + getPart(self, opposite)
            var withDefaultKey = scene + "_" + KEY_CONTENT_DEFAULT
            var result = mKeyAndValues[withInfoKey]
            if(result is List<*>) {
                resultList.addAll(result as List<String>)
            }
            // When getPart already returned "default", both keys are the same, and this check
            // keeps the default list from being added twice.
            if(withInfoKey != withDefaultKey) {
                result = mKeyAndValues[withDefaultKey]
                if(result is List<*>) {
                    resultList.addAll(result as List<String>)
                }
            }
        } catch (ex: Exception) {
            MLog.error(TAG, "getHiTemplates error", ex);
        }
        return resultList;
    }

    fun getHiTemplatesFromNormal(self: UserInfoKS?, opposite: UserInfoKS?): List<String> {
        return getHiTemplates(KEY_SCENE_NORMAL, self, opposite)
    }

    fun getHiTemplatesFromGame(self: UserInfoKS?, opposite: UserInfoKS?): List<String> {
        return getHiTemplates(KEY_SCENE_GAME, self, opposite)
    }

    fun getHiTemplatesFromChannel(self: UserInfoKS?, opposite: UserInfoKS?): List<String> {
        return getHiTemplates(KEY_SCENE_CHANNEL, self, opposite)
    }

    fun getHiTemplatesFromBBS(self: UserInfoKS?, opposite: UserInfoKS?): List<String> {
        return getHiTemplates(KEY_SCENE_BBS, self, opposite)
    }
}
