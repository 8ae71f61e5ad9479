/*
 * Robolectric checks of TestActivity, the weather screen. They cover its eight city tabs, each
 * tab's WebView page and loading dialog, the offline view, full-screen video, Back handling, ad
 * blocking and the long-press image menu. Helpers start the activity from the launcher intent,
 * select a tab, find its ContentFragment and drive the WebView's clients taken from its shadow.
 * Downloads are finished by hand: the test writes an image to the requested destination and sends
 * the completion broadcast the app's receiver waits for.
 */
package hjl.xhm.drawing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.Display;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import hjl.xhm.drawing.fragment.ContentFragment;
import hjl.xhm.drawing.fragment.TestActivity;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WeatherScreenTest {

    /**
     * An http image URL; the last test shows that a data: URL gets no menu.
     */
    private static final String IMAGE = "http://img.example.org/sky.jpg";

    private TestActivity start() {
        Context context = RuntimeEnvironment.getApplication();
        // Starting from the package's launch intent runs the same entry the launcher would use.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage("hjl.xhm.drawing");
        return Robolectric.buildActivity(TestActivity.class, launch).setup().get();
    }

    private static ContentFragment page(TestActivity activity, int tab) {
        ViewPager pager = activity.findViewById(R.id.vp_view);
        // Selecting the tab and idling the main looper lets the ViewPager create that page's
        // fragment before the search.
        pager.setCurrentItem(tab);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Pages are told apart by their title argument, which holds the tab index as text,
            // e.g. "2" for tab 2.
            if (String.valueOf(tab).equals(fragment.getArguments().getString("title"))) {
                return (ContentFragment) fragment;
            }
        }
        throw new AssertionError("no page for tab " + tab);
    }

    private static WebView webView(TestActivity activity, int tab) {
        return page(activity, tab).getView().findViewById(R.id.video_webview);
    }

    /**
     * ShadowDialog lists every dialog ever shown, so only those still showing are counted.
     */
    private static int showingDialogs() {
        int showing = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            showing += dialog.isShowing() ? 1 : 0;
        }
        return showing;
    }

    @Test
    public void launcherEntryShowsTheEightCityTabsInOrder() {
        TabLayout tabs = start().findViewById(R.id.tabs);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.append(tabs.getTabAt(i).getText()).append(' ');
        }
        System.out.println("Tabs shown: " + titles);
        // The trailing space comes from appending one after every title.
        assertEquals("本地天气 北京天气 上海天气 深圳天气 广州天气 重庆天气 天津天气 香港天气 ", titles.toString());
    }

    @Test
    public void pagesLoadTheirSiteAndCloseTheLoadingDialogWhenFinished() {
        TestActivity activity = start();
        assertEquals("http://m.weather.com.cn/", shadowOf(webView(activity, 0)).getLastLoadedUrl());

        WebView shanghai = webView(activity, 2);
        String url = "http://m.weather.com.cn/mweather/101020100.shtml";
        assertEquals(url, shadowOf(shanghai).getLastLoadedUrl());
        assertEquals(WebSettings.LOAD_DEFAULT, shanghai.getSettings().getCacheMode());
        // Counted before the finish, since other pages' loading dialogs may still be open;
        // finishing this page must close exactly one.
        int showing = showingDialogs();
        shadowOf(shanghai).getWebViewClient().onPageFinished(shanghai, url);
        // After finishing, the page calls its changeContent script through a javascript: URL.
        assertEquals("javascript:changeContent();", shadowOf(shanghai).getLastLoadedUrl());
        assertEquals(showing - 1, showingDialogs());
    }

    @Test
    public void offlinePageShowsTheErrorView() {
        Context context = RuntimeEnvironment.getApplication();
        // With no active network the page inflates its error view with the gif instead of the
        // WebView.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        View view = page(start(), 0).getView();
        assertNotNull(view.findViewById(R.id.gif));
        assertNull(view.findViewById(R.id.video_webview));
    }

    @Test
    public void fullScreenVideoHidesAndRestoresTheBars() {
        TestActivity activity = start();
        WebChromeClient chrome = shadowOf(webView(activity, 0)).getWebChromeClient();
        // Set through the callback's onCustomViewHidden, proving that onHideCustomView calls it.
        boolean[] hidden = {false};
        chrome.onShowCustomView(new View(activity), () -> hidden[0] = true);
        // Showing custom video turns the screen to landscape and hides the ban, tabs and ll_top
        // views.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        for (int id : new int[]{R.id.ban, R.id.tabs, R.id.ll_top}) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }
        chrome.onHideCustomView();
        for (int id : new int[]{R.id.ban, R.id.tabs, R.id.ll_top}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        assertTrue(hidden[0]);
    }

    @Test
    public void backLeavesTheVideoThenGoesBackInHistoryThenFinishes() {
        TestActivity activity = start();
        ContentFragment page = page(activity, 0);
        WebView web = webView(activity, 0);
        // Entering a custom view first, so the first Back has a video to leave.
        shadowOf(web).getWebChromeClient().onShowCustomView(new View(activity), () -> { });

        activity.onBackPressed();
        assertFalse(page.inCustomView());
        // Back order: a showing video is left first, then WebView history is walked back, and only
        // when none is left does the activity finish.
        shadowOf(web).setCanGoBack(true);
        activity.onBackPressed();
        // Exactly one goBack call for the one Back press.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadowOf(web).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adHostRequestsGetAnEmptyResponseAndOthersPassOn() {
        WebView web = webView(start(), 0);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // An ad host's request gets a non-null response with no data, so nothing is loaded; null
        // for the others lets the WebView fetch them itself.
        WebResourceResponse ad = client.shouldInterceptRequest(web, "https://pos.baidu.com/s?hei=90");
        assertNotNull(ad);
        assertNull(ad.getData());
        assertNull(client.shouldInterceptRequest(web, "http://m.weather.com.cn/m2/js/weather.js"));
        assertNull(client.shouldInterceptRequest(web, "https://cdn.example.org/lib.js"));
    }

    /** Long-presses IMAGE in tab 0's page and picks a choice of the dialog. */
    private static void longPressImageAndChoose(TestActivity activity, int choice) {
        WebView web = webView(activity, 0);
        // The shadow's hit-test result makes the long-press see an image at IMAGE.
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, IMAGE));
        // True means the press was handled and the choice dialog shown; that dialog's view with id
        // choice is then clicked.
        assertTrue(shadowOf(web).getOnLongClickListener().onLongClick(web));
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
    }

    /** Plays DownloadManager's part for the first request: writes the image and says it is complete. */
    private static DownloadManager.Request completeDownload(TestActivity activity) throws IOException {
        // The first request enqueued with ShadowDownloadManager gets id 0; the broadcast below
        // carries the same id.
        long id = 0;
        DownloadManager.Request request = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(id);
        ShadowDownloadManager.ShadowRequest shadow = shadowOf(request);
        assertEquals("图片下载", shadow.getTitle().toString());
        assertEquals(Uri.parse(IMAGE), shadow.getUri());
        // Nothing is fetched under Robolectric, so an 8 by 8 PNG is written to the destination for
        // the decode that follows.
        try (OutputStream out = new FileOutputStream(shadow.getDestination().getPath())) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Idling runs the broadcast receiver, which shows the toast and, when asked, sets the
        // wallpaper.
        shadowOf(Looper.getMainLooper()).idle();
        return request;
    }

    @Test
    public void setAsWallpaperDownloadsTheImageAndSetsItAtTheDisplaySize() throws IOException {
        TestActivity activity = start();
        longPressImageAndChoose(activity, R.id.wall_tv);
        completeDownload(activity);
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        Display display = activity.getWindowManager().getDefaultDisplay();
        // The 8 by 8 image must come out scaled to the display's own width and height.
        assertEquals(display.getWidth(), wallpaper.getWidth());
        assertEquals(display.getHeight(), wallpaper.getHeight());
    }

    @Test
    public void saveImageDownloadsItAndSaysWhereWithoutSettingTheWallpaper() throws IOException {
        TestActivity activity = start();
        longPressImageAndChoose(activity, R.id.save_tv);
        DownloadManager.Request request = completeDownload(activity);
        assertNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // The latest toast must name the destination path the request was given.
        assertTrue(ShadowToast.getTextOfLatestToast().contains(shadowOf(request).getDestination().getPath()));
    }

    @Test
    public void longPressOnANonHttpImageOrOnALinkIsNotHandled() {
        WebView web = webView(start(), 0);
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(
                WebView.HitTestResult.IMAGE_TYPE, "data:image/png;base64,iVBORw0KGgo="));
        // A data: image URL is not handled, so the long-press returns false.
        assertFalse(shadowOf(web).getOnLongClickListener().onLongClick(web));
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, IMAGE));
        // A link hit is not handled either, even with an http URL.
        assertFalse(shadowOf(web).getOnLongClickListener().onLongClick(web));
    }
}
