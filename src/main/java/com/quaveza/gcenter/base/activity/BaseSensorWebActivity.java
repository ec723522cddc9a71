package com.quaveza.gcenter.base.activity;

/** The web page turning with the device, as the manifest declares it. */
public class BaseSensorWebActivity extends BasePortWebActivity {
}
