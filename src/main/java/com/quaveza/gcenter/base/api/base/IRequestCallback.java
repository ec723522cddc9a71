package com.quaveza.gcenter.base.api.base;

/**
 * When driven by BasicApi.callMethod, both methods run on the main thread.
 */
public interface IRequestCallback<T> {
    /** Every answer that parsed, whatever its code. */
    void onSuccess(T response);

    /** The request or the parsing failed. */
    void onFailed(Throwable error);
}
