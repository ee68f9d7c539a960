/*
 * Sets up the shared image loader and, for a sampled share of sessions, reports how long each
 * image takes to load to Hiido statistics. initImageLoader installs a delegate that picks the
 * output format for each request: HEIF requests fall back to WEBP, WEBP is used only on recognized
 * processing hosts, and otherwise RESIZE or ORIGIN is used. The delegate also supplies backup host
 * rewriting. beginImageLoadHiidoMonitor registers a monitor whose onStart stores a record in
 * statInfoMap keyed by URL. onImageSizeReady adds the file size to that record, and the success or
 * error callback sends one report and removes the record. Setting flags are read once and cached
 * in nullable fields, and the sampling decision is made once in the init block.
 */
package com.yy.appbase.image

import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.engine.PerformanceData
import com.yy.appbase.abtest.IAB
import com.yy.appbase.abtest.newab.NAB
import com.yy.appbase.abtest.newab.NewABDefine
import com.yy.appbase.http.adapter.netfactory.ImageLoaderNetworkFactory
import com.yy.base.env.RuntimeContext
import com.yy.base.imageloader.ImageLoader
import com.yy.base.imageloader.ImageLoader.ImgFormat
import com.yy.base.imageloader.ImageUtil
import com.yy.base.imageloader.view.RecycleImageView
import com.yy.base.logger.MLog
import com.yy.base.okhttp.GraceWrapper
import com.yy.base.utils.FP
import com.yy.base.utils.LowEndMachineOptUtil
import com.yy.base.utils.SettingFlagBaseKeys
import com.yy.base.utils.SettingFlags
import com.yy.base.utils.StringUtils
import com.yy.base.utils.SystemUtils
import com.yy.base.utils.URLUtils
import com.yy.base.utils.network.NetworkUtils
import com.yy.grace.networkinterceptor.DispatchType
import com.yy.grace.networkinterceptor.flowdispatcher.GlobalNetworkDispatcher
import com.yy.hiidostatis.api.StatisContent
import com.yy.yylite.commonbase.hiido.HiidoStatis
import com.yy.yylite.commonbase.hiido.HiidoUtils
import java.util.HashMap
import java.util.Random
import java.util.concurrent.ConcurrentHashMap

/**
 * <p> 图库工具类
 */
object ImageLoadHelper {

    private const val TAG = "ImageLoadHelper"

    // 图片加载的性能统计
    private const val ACT_NAME = "imageloadperf"
    private const val HEIF = "heif"
    private const val GAME_SCENE_NAME= "ikxd"
    private const val AVATAR_SCENE_NAME = "uurl"
    private const val ALBUM_SCENE_NAME = "album"
    private const val WEBP_URL = "format,webp"

    private const val mHeifMock = false

    /**
     * Cached on first use by fixEmptyUrl. Null means the setting has not been read yet.
     */
    private var mEmptyUrlFixFlag: Boolean? = null
    private var mUseWebpFlag: Boolean? = null

    /**
     * Pending load records keyed by URL, in a concurrent map so monitor callbacks can add and
     * remove entries from different threads. Two loads of the same URL share one key, so a later
     * onStart overwrites the earlier record. After the first completion removes it, the second
     * completion finds nothing and sends no report.
     */
    private val statInfoMap = ConcurrentHashMap<String, ImageLoadHiidoData>()
    /**
     * HEIF switch per scene name. checkCanUseHeif treats a scene missing from this map as enabled.
     */
    private val sSceneSwitchMap = HashMap<String, Boolean>(3)

    private var mTest: IAB? = null

    /**
     * Starts true only where SystemUtils.isShowEnvSetting() returns true. The init block can only
     * turn it off.
     */
    private var isNeedStat = SystemUtils.isShowEnvSetting()

    init {
        sSceneSwitchMap[GAME_SCENE_NAME] = SettingFlags.getBoolean("heif_game_switch", true)
        sSceneSwitchMap[AVATAR_SCENE_NAME] = SettingFlags.getBoolean("heif_uurl_switch", true)
        sSceneSwitchMap[ALBUM_SCENE_NAME] = SettingFlags.getBoolean("heif_album_switch", true)

        val random = Random()
        // percent is uniform in 1..1000, so the default threshold of 100 keeps statistics for
        // about 10% of sessions. For example, 57 keeps them and 101 drops them. A threshold of
        // 1000 keeps every session and 0 drops every session.
        val percent = random.nextInt(1000) + 1
        if (percent > SettingFlags.getIntValue("image_stat_sampling", 100)) {
            isNeedStat = false
        }
        if(SettingFlagBaseKeys.isForceCloseReport()){
            isNeedStat = false
        }
        isNeedStat = isNeedStat && LowEndMachineOptUtil.getImageLoadMonitorStatSwitch()
    }

    @JvmStatic
    fun initImageLoader() {
        val imageLoaderDelegate = object : ImageLoader.ImageLoaderDelegate {

            override fun canAnim(): Boolean {
                return RuntimeContext.getPhoneType() != 1
            }

            // An empty URL gives ORIGIN, and any wanted format other than HEIF or WEBP also gives
            // ORIGIN. For example, wanting HEIF for a png on a processing host with webp enabled
            // gives WEBP. The same URL on a RecycleImageView that refuses auto-conversion gives
            // RESIZE, and on any other host it gives ORIGIN.
            override fun canUseFormat(imageView: ImageView?, url: String?, wantFormat: ImgFormat): ImgFormat {
                var dstFormat = wantFormat

                if(StringUtils.isEmpty(url)) {
                    return ImgFormat.ORIGIN
                }

                if (wantFormat == ImgFormat.HEIF) {
                    dstFormat = ImgFormat.WEBP
                }

                if (dstFormat == ImgFormat.WEBP) {
                    if(!isOssImageProcessHost(url)) {
                        //非oss图片处理域名不能加format
                        MLog.debug(TAG, "use origin, is not ossProcessHost, url: $url")
                        return ImgFormat.ORIGIN
                    }
                    return if (checkCanUseWebp(imageView, url)) dstFormat else ImgFormat.RESIZE
                }

                return ImgFormat.ORIGIN
            }

            override fun isBusinessTarget(url: String?): Boolean {
                return URLUtils.isOurHostByUrl(url)
            }

            // Asks the global dispatcher for image-loader traffic to rewrite the URL's host, using
            // the shared Grace instance.
            override fun getBackup(url: String?): String {
                return GlobalNetworkDispatcher.dispatcher(DispatchType.IMAGELOADER)
                        .getRewriteHostUrl(url, GraceWrapper.getGrace())
            }

            override fun fixEmptyUrl(): Boolean {
                if (mEmptyUrlFixFlag == null) {
                    mEmptyUrlFixFlag = SettingFlags.getBoolean("imageemptyurl2", true)
                }
                // Either the cached setting or a gray build turns the empty-URL fix on.
                return (mEmptyUrlFixFlag ?: false) || RuntimeContext.isInGray()
            }

        }

        ImageLoader.init(
                RuntimeContext.sApplicationContext,
                ImageLoader.setup()
                        .isDebug(RuntimeContext.sIsDebuggable)
                        .loaderFactory(ImageLoaderNetworkFactory())
                        .recycleSwitch(SettingFlags.getBoolean("recycleimageOn", true))
                        .bigImgAutoRecycle(SettingFlags.getBoolean("bigimagerecycle", true))
                        .bigRecycleSizeMultiplier(
                                if (RuntimeContext.getPhoneType() == 1)
                                    3
                                else
                                    5)
                        .build(),
                imageLoaderDelegate)
    }

    /**
     * Returns true only if all of these hold: the URL is non-empty, the usewebp setting is on, the
     * view opts in if it is a RecycleImageView (other ImageView types pass), and ImageUtil
     * recognizes the URL as jpg, png, webp or gif.
     */
    private fun checkCanUseWebp(imageView: ImageView?, url: String?): Boolean {
        if (url.isNullOrEmpty()) {
            return false
        }

        if (mUseWebpFlag == null) {
            mUseWebpFlag = SettingFlags.getBoolean("usewebp", true)
        }
        // Comparing with true makes a null cached value count as disabled as well.
        if (true != mUseWebpFlag) {
            return false
        }

        if (imageView is RecycleImageView) {
            if (!imageView.autoTransformToWebp()) {
                MLog.debug(TAG, "checkCanUseWebp false, imageView not support")
                return false
            }
        }

        if (ImageUtil.isJpg(url) || ImageUtil.isPng(url) || ImageUtil.isWebPUrl(url) || ImageUtil.isGif(url)) {
            return true
        }

        MLog.debug(TAG, "checkCanUseWebp false, not support url")
        return false
    }

    /**
     * The checks run in this order: party SDK, empty URL, debug mock, phone type 1, scene switch,
     * then experiment group. The first one that fails returns false.
     */
    private fun checkCanUseHeif(imageView: ImageView?, url: String?): Boolean {
        if (RuntimeContext.isHagoPartySdk()) return false

        if (url.isNullOrEmpty()) {
            return false
        }

        if(isHeifMock()) {
            return true
        }
        if (RuntimeContext.sPhoneType == 1) {
            return false
        }
        // The scene name comes from the URL path through getSource, so the switch map can only
        // match the scene names stored in init.
        var enableScene = sSceneSwitchMap[getSource(url)]
        if (enableScene == null) {
            enableScene = true
        }

        return enableScene && matchExperiment()
    }

    /**
     * 检查是否需要拼接图片质量
     */
    @JvmStatic
    @Deprecated("已废弃，目前没有使用")
    fun checkNeedAddQuality(originUrl: String): String {
        // Reads the quality setting on every call. When it is on, the quality segment is added
        // only for URLs that already request webp format.
        val enableQuality = SettingFlags.getBoolean("image_quality_switch", false)
        return if (enableQuality) {
            getUrlWithQuality(originUrl)
        } else {
            originUrl
        }
    }

    /**
     * Caches the experiment group once the experiment is valid. Until then mTest stays null, and
     * the result is false. Only group B enables HEIF.
     */
    private fun matchExperiment(): Boolean {
        if (mTest == null && NewABDefine.HEIF_SUPPORT.isValid()) {
            mTest = NewABDefine.HEIF_SUPPORT.test
        }
        return mTest == NAB.B
    }

    @JvmStatic
    fun beginImageLoadHiidoMonitor() {
        // When sampling or the switches turned statistics off, no monitor is registered, so
        // statInfoMap stays empty and onImageSizeReady does nothing.
        if (!isNeedStat) {
            MLog.debug(TAG, "beginImageLoadMonitor ignore, no need stat")
            return
        }

        ImageLoader.addMonitor(object : ImageLoader.IMonitor {
            override fun onStart(id: Int, loadImage: Boolean, url: String?, width: Int, height: Int) {
                if (url.isNullOrEmpty()) {
                    return
                }

                // The start time is wall-clock milliseconds, and load_time is later measured from
                // it.
                statInfoMap[url] = ImageLoadHiidoData(id, url, width, height,
                        startTime = System.currentTimeMillis())
            }

            override fun onSuccess(id: Int, url: String?, size: Int, isFirstResource: Boolean, dataSource: DataSource?, performanceData: PerformanceData?) {
                if (url.isNullOrEmpty()) {
                    return
                }
                MLog.debug(TAG, "load success, id: $id, size: $size, dataSource: $dataSource, decodeTime: ${performanceData?.decodeTime}, fetchTime: ${performanceData?.fetchTime}, url: $url")

                // A success without a data source or performance data is logged but not reported.
                // Its record stays in statInfoMap until the same URL completes again.
                if (dataSource == null || performanceData == null) {
                    return
                }

                val curInfo = statInfoMap[url]

                //稍微处理容错
                if (curInfo != null) {

                    val statisContent = StatisContent()
                    statisContent.put("act", ACT_NAME)
                    statisContent.put("load_result", 1)
                    statisContent.put("load_time", System.currentTimeMillis() - curInfo.startTime)
                    statisContent.put("url", url)
                    statisContent.put("width", curInfo.width)
                    statisContent.put("height", curInfo.height)
                    statisContent.put("format", curInfo.getFormat())
                    statisContent.put("is_heif_url", curInfo.isHeifUrl)
                    statisContent.put("bitmap_size", size)
                    statisContent.put("source", getSource(url))

                    statisContent.put("data_source", dataSource.name)
                    statisContent.put("file_size", curInfo.fileSize)

                    statisContent.put("fetch_time", performanceData.fetchTime.toLong())
                    statisContent.put("decode_time", performanceData.decodeTime.toLong())

                    statisContent.put("hdid", HiidoUtils.getHdid())

                    HiidoStatis.reportContent(statisContent)

                    // Removing the record limits each recorded start to one report.
                    statInfoMap.remove(url)
                }
            }

            override fun onError(id: Int, url: String?, e: Exception?) {
                if (url.isNullOrEmpty()) {
                    return
                }
                if (RuntimeContext.sIsDebuggable) {
                    MLog.error(TAG, "load fail, id: $id, url: $url", e)
                }

                val curInfo = statInfoMap[url]

                //稍微处理容错
                if (curInfo != null) {
                    // first holds the data source from the last nested GlideException that had
                    // one. second holds the combined messages.
                    val errMsgPair = getErrorMsg(e)

                    val statisContent = StatisContent()
                    statisContent.put("act", ACT_NAME)
                    statisContent.put("load_result", 2)
                    statisContent.put("url", curInfo.url)
                    statisContent.put("width", curInfo.width)
                    statisContent.put("height", curInfo.height)
                    statisContent.put("format", curInfo.getFormat())
                    statisContent.put("is_heif_url", curInfo.isHeifUrl)
                    statisContent.put("source", getSource(url))

                    statisContent.put("error_msg", errMsgPair.second)
                    // data_source is an empty string when no nested cause supplied a data source.
                    val source = errMsgPair.first?.toString() ?: ""
                    statisContent.put("data_source", source)
                    statisContent.put("hdid", HiidoUtils.getHdid())

                    HiidoStatis.reportContent(statisContent)

                    statInfoMap.remove(url)
                }
            }

            // Clearing does nothing here, so a record for a cancelled load stays in the map until
            // that URL loads again.
            override fun onClear(id: Int) {
            }
        })
    }

    /**
     * Joins the messages of each direct cause that is itself a GlideException, stripping the
     * logRootCauses hint. The data source is taken from the last such cause. A null or non-Glide
     * exception gives a null source and an empty message.
     */
    private fun getErrorMsg(e: Exception?): Pair<DataSource?, String> {
        var shortErrMsg = ""
        var dataSource: DataSource? = null
        if (e != null) {
            if (e is GlideException) {
                val causes = e.causes
                if (causes != null) {
                    for (throwable in causes) {
                        when (throwable) {
                            is GlideException -> {
                                val errMsg = throwable.message.toString()
                                shortErrMsg += errMsg.replace("call GlideException#logRootCauses(String) for more detail", "")
                                dataSource = throwable.dataSource
                            }
                        }
                    }
                }
            }
        }

        return Pair(dataSource, shortErrMsg)
    }

    @JvmStatic
    fun onImageSizeReady(url: String, size: Long) {
        val curInfo = statInfoMap[url]
        curInfo?.fileSize = size
    }

    private fun isHeifMock(): Boolean {
        return mHeifMock && RuntimeContext.sIsDebuggable
    }

    // 从url路径段中取出业务场景名
    private fun getSource(url: String): String {
        // Traced examples: the path /a/heif/x/y/game/z has heif at index 1, and 1+3=4 < 6, so the
        // result is "game". For blob, the element four positions after it is used. The path
        // /heif/x/album starts with heif and has three segments, so the result is "album".
        // Otherwise the first segment is used, so /ikxd/p.jpg gives "ikxd".
        val uri = Uri.parse(url)
        val segments = uri.pathSegments

        if (FP.empty(segments)) {
            return ""
        }

        // The bounds checks on indexOf prevent out-of-range access. When a check fails, the code
        // falls through to the next branch or to the first segment.
        if (segments.contains(HEIF) && segments[0] != HEIF && segments.indexOf(HEIF) + 3 < segments.size) {
            return segments[segments.indexOf(HEIF) + 3]
        } else if (segments.contains("blob") && segments.indexOf("blob") + 4 < segments.size) {
            return segments[segments.indexOf("blob") + 4]
        } else if (segments[0] == HEIF && segments.size >= 3) {
            return segments[2]
        }

        return segments[0]
    }

    private fun isOssImageProcessHost(url: String?): Boolean {
        if (url.isNullOrEmpty()) {
            return false
        }

        // Only URLs whose host starts with "o-" qualify for the first four host checks and for the
        // own-host check at the end.
        val isStartO = url.startsWith("http://o-") || url.startsWith("https://o-")

        if (isStartO && url.contains(".appone.example")) {
            return true
        }
        if (isStartO && url.contains(".apptwo.example")) {
            return true
        }
        if (isStartO && url.contains(".appthree.example")) {
            return true
        }
        if (isStartO && url.contains(".appfour.example")) {
            return true
        }
        // These image-store hosts are accepted by prefix alone, without the "o-" requirement.
        val result = url.startsWith("http://imgstore.cdnhost.example/") || url.startsWith("https://imgstore.cdnhost.example/") ||
                url.startsWith("http://imgstore-alt.cdnhost.example/") || url.startsWith("https://imgstore-alt.cdnhost.example/")
        if (result) {
            return true
        }
        if (isStartO && URLUtils.isOurHostByUrl(url)) {
            return true
        }
        return false
    }

    private fun getQualityByNetworkType(network: String): Int {
        // Network names are matched exactly, and any name other than "2g" or "3g" gets full
        // quality.
        return when (network) {
            "2g" -> 50
            "3g" -> 75
            else -> 100
        }
    }

    /**
     * Inserts "/quality,Q_<n>" right after the first "format,webp". For example,
     * ".../format,webp/x" on 3g becomes ".../format,webp/quality,Q_75/x". Full quality and URLs
     * without webp are returned unchanged.
     */
    private fun getUrlWithQuality(url: String): String {
        return if (url.contains(WEBP_URL)) {
            val network = NetworkUtils.getNetworkName(RuntimeContext.sApplicationContext)
            val quality = getQualityByNetworkType(network)
            if (quality == 100) {
                url
            } else {
                StringBuilder(url)
                        .insert(url.indexOf(WEBP_URL) + WEBP_URL.length, "/quality,Q_$quality")
                        .toString()
            }
        } else {
            url
        }
    }

    /**
     * One pending load's monitor data. fileSize is mutable because onImageSizeReady fills it in
     * after onStart.
     */
    data class ImageLoadHiidoData(
            val index: Int,
            val url: String,
            val width: Int = 0,
            val height: Int = 0,
            var fileSize: Long = 0,
            val startTime: Long = -1,
            var successTime: Long = -1) {

        /**
         * Reported as 1 when the URL contains "heif" anywhere and 2 otherwise, not as a boolean.
         */
        val isHeifUrl: Int = if (url.contains("heif")) 1 else 2

        /**
         * The webp format segment is checked first, so a webp-converted HEIF path reports "webp".
         * Otherwise the result is "heif" only when the last path segment contains it, and "origin"
         * in every other case.
         */
        fun getFormat(): String {
            if (url.contains("/format,webp")) {
                return "webp"
            }
            val uri = Uri.parse(url)
            val lastSegment = uri.lastPathSegment
            if (lastSegment?.contains(HEIF) == true) {
                return HEIF
            }
            return "origin"
        }
    }
}
