package com.yy.base.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.PerformanceData;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Front of the image loader: init keeps the setup and the app's delegate; monitors
 * added through addMonitor are the listeners told about each load.
 */
public final class ImageLoader {

    private static Config sConfig;
    private static ImageLoaderDelegate sDelegate;
    /**
     * Copy-on-write, so monitors can be added while another thread walks the list. A walk sees the
     * list as it was when it began. Adding a monitor twice keeps both entries.
     */
    private static final List<IMonitor> sMonitors = new CopyOnWriteArrayList<>();

    private ImageLoader() {
    }

    /**
     * context is not kept. A second call replaces both config and delegate. Until the first call,
     * getConfig and getDelegate return null.
     */
    public static void init(Context context, Config config, ImageLoaderDelegate delegate) {
        sConfig = config;
        sDelegate = delegate;
    }

    /**
     * Each call gives a fresh Builder with every flag false and the multiplier 0. The built Config
     * takes effect only once it is passed to init.
     */
    public static Builder setup() {
        return new Builder();
    }

    public static void addMonitor(IMonitor monitor) {
        sMonitors.add(monitor);
    }

    public static Config getConfig() {
        return sConfig;
    }

    public static ImageLoaderDelegate getDelegate() {
        return sDelegate;
    }

    /** The monitors to tell about loads, in the order added. */
    public static List<IMonitor> getMonitors() {
        // Returns the live list itself, so adding to or removing from it changes the monitors for
        // every caller.
        return sMonitors;
    }

    /** Format a URL is loaded in: as is, converted to WEBP or HEIF, or only resized by the host. */
    public enum ImgFormat {
        ORIGIN, WEBP, HEIF, RESIZE
    }

    /** What the app decides for the loader. */
    public interface ImageLoaderDelegate {
        boolean canAnim();

        /** The format to load url in, given the one the loader wants. */
        ImgFormat canUseFormat(ImageView imageView, String url, ImgFormat wantFormat);

        boolean isBusinessTarget(String url);

        /** The URL to retry on after a failure. */
        String getBackup(String url);

        /** Whether a load with an empty URL clears the view instead of keeping the old image. */
        boolean fixEmptyUrl();
    }

    /** Told about each load, keyed by the load's id. */
    public interface IMonitor {
        void onStart(int id, boolean loadImage, String url, int width, int height);

        void onSuccess(int id, String url, int size, boolean isFirstResource, DataSource dataSource, PerformanceData performanceData);

        void onError(int id, String url, Exception e);

        void onClear(int id);
    }

    /** The setup made by Builder.build(). */
    public static final class Config {
        public final boolean isDebug;
        /** The network factory images are fetched through. */
        public final Object loaderFactory;
        public final boolean recycleSwitch;
        public final boolean bigImgAutoRecycle;
        public final int bigRecycleSizeMultiplier;

        /**
         * The builder's values are copied, so changing the Builder after build() leaves this
         * Config as it was.
         */
        private Config(Builder b) {
            isDebug = b.mIsDebug;
            loaderFactory = b.mLoaderFactory;
            recycleSwitch = b.mRecycleSwitch;
            bigImgAutoRecycle = b.mBigImgAutoRecycle;
            bigRecycleSizeMultiplier = b.mBigRecycleSizeMultiplier;
        }
    }

    public static final class Builder {
        private boolean mIsDebug;
        private Object mLoaderFactory;
        private boolean mRecycleSwitch;
        private boolean mBigImgAutoRecycle;
        private int mBigRecycleSizeMultiplier;

        public Builder isDebug(boolean debug) {
            mIsDebug = debug;
            return this;
        }

        public Builder loaderFactory(Object factory) {
            mLoaderFactory = factory;
            return this;
        }

        /** Whether images of views that leave the screen are recycled. */
        public Builder recycleSwitch(boolean on) {
            mRecycleSwitch = on;
            return this;
        }

        /** Whether big images are recycled automatically. */
        public Builder bigImgAutoRecycle(boolean on) {
            mBigImgAutoRecycle = on;
            return this;
        }

        /** How many screen sizes an image must exceed to count as big. */
        public Builder bigRecycleSizeMultiplier(int multiplier) {
            mBigRecycleSizeMultiplier = multiplier;
            return this;
        }

        public Config build() {
            return new Config(this);
        }
    }
}
