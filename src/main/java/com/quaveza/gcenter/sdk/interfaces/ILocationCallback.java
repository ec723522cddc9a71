/*
 * Reports a located position, or a failure code with a message.
 */
package com.quaveza.gcenter.sdk.interfaces;

import com.quaveza.gcenter.sdk.entities.GCGpsEntity;

public interface ILocationCallback {
    void success(GCGpsEntity entity);

    void failure(int code, String message);
}
