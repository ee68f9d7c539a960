package com.yy.base.utils;

import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * URL helpers. The host rules are settings the app fills from its config: sHostReplaceMap (old
 * host to new host), sHttpsHosts (hosts whose http URLs go over https) and sOurHosts (the product's
 * own domains; subdomains count too).
 */
public final class URLUtils {

    /**
     * These are volatile, so a collection assigned on one thread is seen by readers on others.
     * Assign a whole new collection instead of changing one in place.
     */
    public static volatile Map<String, String> sHostReplaceMap = Collections.emptyMap();
    public static volatile Set<String> sHttpsHosts = Collections.emptySet();
    public static volatile Set<String> sOurHosts = Collections.emptySet();

    private URLUtils() {
    }

    public static String urlEncoderEncode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** url with its host host swapped for the host that sHostReplaceMap gives; url itself when there is none. */
    public static String replaceUrl(String url, String host) {
        // Exact, case-sensitive lookup. A null host, an unmapped host, or one that maps to itself
        // returns url unchanged.
        String newHost = host == null ? null : sHostReplaceMap.get(host);
        if (newHost == null || newHost.equals(host)) {
            return url;
        }
        int start = url.indexOf("://");
        // The search starts after "://", so the scheme itself is never matched.
        int at = url.indexOf(host, start < 0 ? 0 : start + 3);
        return at < 0 ? url : url.substring(0, at) + newHost + url.substring(at + host.length());
    }

    /** An http url turned to https when its original host is in sHttpsHosts; otherwise url. */
    public static String replaceHttpByConfig(String url, String host) {
        if (url != null && url.startsWith("http://") && host != null && sHttpsHosts.contains(host)) {
            return "https://" + url.substring("http://".length());
        }
        return url;
    }

    /** Whether the url's host is one of sOurHosts or a subdomain of one. */
    public static boolean isOurHostByUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        // Both sides are lower-cased with Locale.US, so matching does not depend on the user's
        // locale.
        host = host.toLowerCase(Locale.US);
        for (String our : sOurHosts) {
            String d = our.toLowerCase(Locale.US);
            // The leading dot keeps "notexample.com" from counting as a subdomain of
            // "example.com".
            if (host.equals(d) || host.endsWith("." + d)) {
                return true;
            }
        }
        return false;
    }
}
