// Stand-in for an outside library's class (com.jifen.framework.core): only the members this SDK calls.
package com.jifen.framework.core.utils;

public class NameValueUtils {

    /** One request parameter: a name and its value. */
    public static class NameValuePair {
        private final String name;
        private final String value;

        public NameValuePair(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}
