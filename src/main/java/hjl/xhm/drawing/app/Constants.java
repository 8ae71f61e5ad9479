/*
 * Holds app-wide constants, ad placement strings and a few mutable static flags for bidding
 * reports and bid eCPM. getData passes a URL and callback straight to
 * KalleCustomConfiguration.getKalle. getLoadAdParams builds LoadAdParams that carry one caller
 * value under the "custom_key" extra. The flags live in static fields, so whatever a setter stores
 * is what every later getter call in the process sees.
 */
package hjl.xhm.drawing.app;

import com.qq.e.comm.constants.LoadAdParams;

import hjl.xhm.drawing.https.KalleCustomConfiguration;

import java.util.HashMap;
import java.util.Map;

public class Constants {

    public static final String mUrl = "http://www.content-site.example/";

    public static final String POS_ID = "pos_id";              //广告位id
    public static final String MIN_VIDEO_DURATION = "minVideoDuration";
    public static final String MAX_VIDEO_DURATION = "maxVideoDuration";

    public static final int VIDEO_DURATION_SETTING_MIN = 5;
    public static final int VIDEO_DURATION_SETTING_MAX = 60;


    /*bugly默认设置*/
    public static final String BuglyAppID = "YOUR_BUGLY_APP_ID";


    /**
     * Report codes are plain mutable ints rather than finals, so any code can reassign them at run
     * time.
     */
    public static int REPORT_BIDDING_WIN = 0;
    public static int REPORT_BIDDING_LOSS = 1;
    public static int REPORT_BIDDING_DISABLE = 1;



    public static String hfKS = "YOUR_HFKS_POS_ID";
    public static String hfKSMid = "YOUR_HFKS_MID_POS_ID";
    public static String hfKSTop = "";
    public static String cpks = "";
    public static String jlgg = "YOUR_JLGG_POS_ID";
    public static String kpkS = "YOUR_KPKS_POS_ID";
    public static String xqycr = "YOUR_XQYCR_POS_ID";
    public static String GGKS = "YOUR_GDT_APP_ID";



    /**
     * Passes both arguments through unchanged; request handling and callback timing depend
     * entirely on KalleCustomConfiguration.
     */
    public static void getData(String pUrl, KalleCustomConfiguration.ObjectCallback pObjectCallback){
        KalleCustomConfiguration.getKalle(pUrl,pObjectCallback);
    }

    /**
     * Starts at -1, so isReportBiddingLoss returns -1 until setIsReportBiddingLoss stores another
     * value; the getter returns an int, not a boolean.
     */
    private static int sIsReportBiddingLoss = -1;
    public static int isReportBiddingLoss(){
        return sIsReportBiddingLoss;
    }

    public static void setIsReportBiddingLoss(int isReportBiddingLoss){
        sIsReportBiddingLoss = isReportBiddingLoss;
    }
    /**
     * Defaults to false until setNeedSetBidECPM(true) is called.
     */
    private static boolean sNeedSetBidECPM;

    public static void setNeedSetBidECPM(boolean needSetBidECPM) {
        Constants.sNeedSetBidECPM = needSetBidECPM;
    }

    public static boolean isNeedSetBidECPM() {
        return sNeedSetBidECPM;
    }

    /**
     * Each call builds a fresh map and LoadAdParams, so no call changes params returned earlier;
     * e.g. "a" yields dev extra {custom_key=a}.
     */
    public static LoadAdParams getLoadAdParams(String value) {
        Map<String,String> map = new HashMap<>();
        map.put("custom_key",value);
        LoadAdParams loadAdParams = new LoadAdParams();
        loadAdParams.setDevExtra(map);
        return loadAdParams;
    }

}
