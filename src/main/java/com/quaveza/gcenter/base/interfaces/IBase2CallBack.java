/*
 * Two-way callback: success gets code and data, failure gets a code.
 */
package com.quaveza.gcenter.base.interfaces;

public interface IBase2CallBack<T> {
    void success(int code, T data);

    void failure(int code);
}
