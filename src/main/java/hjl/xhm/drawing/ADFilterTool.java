/*
 * Decides whether a URL is an ad request by plain substring matching against host fragments, taken
 * either from the caller's list or from the ad_hosts string-array resource.
 */
package hjl.xhm.drawing;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

/**
 * Tells whether a URL belongs to an ad host.
 */
public class ADFilterTool {

    /**
     * True when url contains one of the entries of list.
     */
    public static boolean isGg(List<String> list, String url) {
        for (String entry : list) {
            // Matches anywhere in the URL, not only the host; an empty list gives false.
            if (url.contains(entry)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when url contains one of the hosts of the ad_hosts resource.
     */
    public static boolean hasAd(Context context, String url) {
        return isGg(Arrays.asList(context.getResources().getStringArray(R.array.ad_hosts)), url);
    }
}
