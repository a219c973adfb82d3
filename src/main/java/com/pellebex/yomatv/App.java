/*
 * Application subclass whose onCreate initializes the Appnext SDK and AdManager with the
 * application context before any activity starts.
 */
package com.pellebex.yomatv;

import android.app.Application;

import com.appnext.base.Appnext;

import v4.AdManager;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Appnext.init(getApplicationContext());
        AdManager.init(getApplicationContext());
    }
}
