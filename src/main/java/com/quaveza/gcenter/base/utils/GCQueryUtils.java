package com.quaveza.gcenter.base.utils;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** A URL and its query parameters, to set parameters and build the URL back. */
public class GCQueryUtils {

    public static Entity parse(String url) {
        return new Entity(GCSdkTools.url2map(url));
    }

    public static class Entity {
        private final String base;
        private final HashMap<String, String> params;

        Entity(HashMap<String, String> map) {
            // url2map keeps the part before the query under "url". A blank URL yields no such
            // entry, so base is null.
            base = map.remove("url");
            params = map;
        }

        public void put(String name, String value) {
            params.put(name, value);
        }

        /** The URL with its parameters, values URL-encoded; "" for a null or empty URL. */
        public String getFullUrl() {
            // With no base, there is nothing to build on, so the result is "" and any put values
            // are dropped.
            if (base == null) return "";
            StringBuilder url = new StringBuilder(base);
            char separator = '?';
            for (Map.Entry<String, String> param : params.entrySet()) {
                String value = param.getValue() == null ? "" : param.getValue();
                url.append(separator).append(param.getKey()).append('=')
                        .append(URLEncoder.encode(value, StandardCharsets.UTF_8));
                separator = '&';
            }
            return url.toString();
        }
    }
}
