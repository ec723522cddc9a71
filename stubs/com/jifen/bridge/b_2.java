// Stand-in for an outside library's class (com.jifen.bridge): only the members this SDK calls.
package com.jifen.bridge;

/** The keys of the web page's intent extras. */
public class b_2 {
    public static final String a = "bridge_a";
    public static final String b = "bridge_permit";
    public static final String c = "bridge_color_c";
    public static final String d = "bridge_color_d";
    public static final String e = "bridge_url";
    public static final String f = "bridge_orientation";
}
