// Stand-in for the AppLovin SDK's URL helpers: appending query parameters to a URL.
package utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public final class UrlUtils {
    private UrlUtils() {
    }

    /**
     * Appends params as URL-encoded key=value pairs, after '?' or '&' as the URL needs and before
     * any '#fragment'. A null value counts as empty; skipEmptyValues leaves such pairs out.
     */
    public static String appendQueryParameters(String url, Map<String, String> params, boolean skipEmptyValues) {
        if (url == null || params == null || params.isEmpty()) {
            return url;
        }
        String fragment = "";
        int hash = url.indexOf('#');
        if (hash >= 0) {
            fragment = url.substring(hash);
            url = url.substring(0, hash);
        }

        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue() != null ? entry.getValue() : "";
            if (key == null || (skipEmptyValues && value.isEmpty())) {
                continue;
            }
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(encode(key)).append('=').append(encode(value));
        }
        if (query.length() == 0) {
            return url + fragment;
        }

        String separator;
        if (url.indexOf('?') < 0) {
            separator = "?";
        } else if (url.endsWith("?") || url.endsWith("&")) {
            separator = "";
        } else {
            separator = "&";
        }
        return url + separator + query + fragment;
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
