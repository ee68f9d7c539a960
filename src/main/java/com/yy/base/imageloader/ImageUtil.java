package com.yy.base.imageloader;

import java.util.Locale;

/** Image URL checks, by the extension of the URL's path (query and fragment ignored). */
public final class ImageUtil {

    private ImageUtil() {
    }

    public static boolean isJpg(String url) {
        String path = path(url);
        return path.endsWith(".jpg") || path.endsWith(".jpeg");
    }

    public static boolean isPng(String url) {
        return path(url).endsWith(".png");
    }

    /** A .webp file, or a URL already asking the image host for webp ("format,webp"). */
    public static boolean isWebPUrl(String url) {
        // The webp request is searched for in the whole URL, query included, because path() drops
        // the query.
        return path(url).endsWith(".webp") || (url != null && url.contains("format,webp"));
    }

    public static boolean isGif(String url) {
        return path(url).endsWith(".gif");
    }

    private static String path(String url) {
        // A null URL fails every check.
        if (url == null) {
            return "";
        }
        int end = url.length();
        int query = url.indexOf('?');
        int fragment = url.indexOf('#');
        if (query >= 0) {
            end = query;
        }
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        // Cut at the '?' or at an earlier '#', then lower-cased in Locale.US, e.g. "a/B.PNG?x=1#f"
        // becomes "a/b.png".
        return url.substring(0, end).toLowerCase(Locale.US);
    }
}
