/*
 * Plain stand-in for the second ad SDK that App starts, which is not rebuilt here: its banner is a
 * plain solid box and its interstitial only logs. It uses no network.
 */
package v4;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class AdManager {

    public static void init(Context context) {
        Log.d("AdManager", "init " + context.getPackageName());
    }

    public static void showBanner(ViewGroup container, Activity activity) {
        View banner = new View(activity);
        banner.setBackgroundColor(Color.rgb(33, 150, 243));
        int height = Math.round(50 * activity.getResources().getDisplayMetrics().density);
        container.addView(banner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        Log.d("AdManager", "showBanner");
    }

    public static void showInterstitial(Activity activity) {
        Log.d("AdManager", "showInterstitial");
    }
}
