package com.bridevan.sdk;

import android.app.Application;

/**
 * Application base of the host app; the channel layer needs nothing from it beyond Application.
 */
public class FDApplication extends Application {
}
