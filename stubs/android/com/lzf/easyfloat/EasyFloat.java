// Stand-in for EasyFloat 1.x (com.lzf.easyfloat): only the init the app makes.
package com.lzf.easyfloat;

import android.app.Application;

public final class EasyFloat {
    private static Application application;
    private static boolean debug;

    public static void init(Application app, boolean isDebug) {
        application = app;
        debug = isDebug;
    }
}
