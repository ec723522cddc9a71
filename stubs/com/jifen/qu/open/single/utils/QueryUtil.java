// Stand-in for an outside library's class (the mini-game runtime's): only the members this SDK calls.
package com.jifen.qu.open.single.utils;

import android.net.Uri;
import android.os.Bundle;

public class QueryUtil {

    public static Entity parse(String url) {
        return new Entity(Uri.parse(url == null ? "" : url));
    }

    /** A URL's query parameters, decoded. */
    public static class Entity {
        private final Uri uri;

        Entity(Uri uri) {
            this.uri = uri;
        }

        public String getParam(String name) {
            return uri.isHierarchical() ? uri.getQueryParameter(name) : null;
        }

        public Bundle getBundle() {
            Bundle bundle = new Bundle();
            if (uri.isHierarchical()) {
                for (String name : uri.getQueryParameterNames()) {
                    bundle.putString(name, uri.getQueryParameter(name));
                }
            }
            return bundle;
        }
    }
}
