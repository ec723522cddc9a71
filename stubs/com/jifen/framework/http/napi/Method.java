// Stand-in for an outside library's class (com.jifen.framework.http): only the members this SDK calls.
package com.jifen.framework.http.napi;

/** The HTTP method of a request. */
public enum Method {
    Get
}
