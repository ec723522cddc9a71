package com.quaveza.gcenter.base.activity;

/** The web page in landscape, as the manifest declares it. */
public class BaseLandWebActivity extends BasePortWebActivity {
}
