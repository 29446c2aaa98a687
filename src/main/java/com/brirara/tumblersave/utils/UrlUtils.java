/*
 * Extracts a host, a post id and a video URL from URL strings.
 */
package com.brirara.tumblersave.utils;

import android.text.TextUtils;

import java.net.URI;
import java.net.URISyntaxException;

public class UrlUtils {

    public static String getDomainName(String url) {
        String domain = null;
        try {
            URI uri = new URI(url);
            domain = uri.getHost();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        if (domain != null && domain.startsWith("www.")) {
            domain = domain.substring(4);
        }
        return domain;
    }

    public static String getPostId(String url) {
        String lastPart;

        if (url.startsWith("http") && TextUtils.lastIndexOf(url, '/') != -1) {
            int index = TextUtils.lastIndexOf(url, '/') + 1;
            lastPart = TextUtils.substring(url, index, url.length());
            // Drops one trailing segment per call until one is numeric and longer than four
            // characters, so .../post/123456789/some-slug returns 123456789; if none qualifies,
            // the recursion reaches the scheme and returns NOT_EXIST.
            if (!isNumeric(lastPart) || lastPart.length() <= 4) {
                String fixedUrl = TextUtils.substring(url, 0, TextUtils.lastIndexOf(url, '/'));

                // Recursive call
                lastPart = getPostId(fixedUrl);
            }
        } else {
            lastPart = "NOT_EXIST";
        }

        return lastPart;
    }

    public static String getVineVideoUrl(String videoThumbUrl) {
        // Keeps everything up to the first .mp4 and replaces each thumbs with videos; without
        // .mp4, indexOf gives -1 and only the first three characters remain.
        String cleanUrl = TextUtils.substring(videoThumbUrl, 0, TextUtils.indexOf(videoThumbUrl, ".mp4") + 4);
        return cleanUrl.replaceAll("thumbs", "videos");
    }

    private static boolean isNumeric(String str) {
        return str.matches("[-+]?\\d*\\.?\\d+");
    }
}
