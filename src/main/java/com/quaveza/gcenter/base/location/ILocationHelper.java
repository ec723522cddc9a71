/*
 * Finds the device's position and reports it, or a failure code.
 */
package com.quaveza.gcenter.base.location;

import android.content.Context;

import com.quaveza.gcenter.base.interfaces.IBase2CallBack;

public interface ILocationHelper {
    void locate(Context context, IBase2CallBack<GCLocationModel> callBack);
}
