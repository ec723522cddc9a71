// Stand-in for an outside library's class (com.jifen.framework.core): only the members this SDK calls.
package com.jifen.framework.core.a;

/** A callback that takes one value. */
public interface a_2<T> {
    void action(T value);
}
