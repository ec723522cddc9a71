/*
 * Single-method callback that reports an int code together with its data.
 */
package com.quaveza.gcenter.base.interfaces;

public interface IBase1CallBack<T> {
    void onCallBack(int code, T data);
}
