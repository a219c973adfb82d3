/*
 * Plain stand-in for the Appnext ad SDK, which is not rebuilt here: it serves no ads and uses no
 * network. Only the members that the app calls are here.
 */
package com.appnext.base;

import android.content.Context;
import android.util.Log;

public class Appnext {

    public static void init(Context context) {
        Log.d("Appnext", "init " + context.getPackageName());
    }
}
