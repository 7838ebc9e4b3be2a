/*
 * Stand-in for the AppUpdater library (not served by the registry). The store can't be reached
 * from here, so it never finds a newer version and shows nothing.
 */
package com.github.javiersantos.appupdater;

import android.content.Context;

public class AppUpdater {

    public AppUpdater(Context context) {
    }

    public void start() {
    }
}
