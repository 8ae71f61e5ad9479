/*
 * Robolectric checks of AiActivity's WebView setup and of MainActivity's startup. The
 * WebViewClient is taken from the shadow and driven directly with hand-built requests, so each
 * rule is tested without any network. The rules covered are section blocking, logo substitution
 * from assets and the script run after a page finishes.
 */
package hjl.xhm.drawing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.lifecycle.Lifecycle;

import hjl.xhm.drawing.fragment.AiActivity;
import hjl.xhm.drawing.fragment.MainActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AiActivityTest {

    private static final String SITE = "https://www.xiaoxiaohuajia.com/";

    /**
     * Builds a main-frame GET with a user gesture and no headers; only the URL varies between
     * calls.
     */
    private static WebResourceRequest request(final String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    private static byte[] read(InputStream in) throws IOException {
        // Assumes available() reports the whole remaining length and one read returns it; the
        // assertion fails when either is not so.
        byte[] bytes = new byte[in.available()];
        assertEquals(bytes.length, in.read(bytes));
        return bytes;
    }

    @Test
    public void loadsTheSiteBlocksSectionsServesTheLogoAndBlanksWords() throws IOException {
        AiActivity activity = Robolectric.buildActivity(AiActivity.class).setup().get();
        WebView web = activity.findViewById(R.id.web_view);
        assertEquals(SITE, shadowOf(web).getLastLoadedUrl());

        WebViewClient client = shadowOf(web).getWebViewClient();
        for (String section : new String[]{"txt/", "app/", "mingjia/", "youhua/", "huazhan/"}) {
            // True means the client keeps the WebView from loading the URL, so each of these
            // sections is blocked while news/ below is allowed.
            assertTrue(section, client.shouldOverrideUrlLoading(web, request(SITE + section)));
        }
        assertFalse(client.shouldOverrideUrlLoading(web, request(SITE + "news/")));

        WebResourceResponse logo = client.shouldInterceptRequest(web, request(SITE + "css/images/logo.png"));
        assertEquals("image/png", logo.getMimeType());
        // The site's logo request is answered with the bundled asset, compared byte for byte.
        assertArrayEquals(read(activity.getAssets().open("ic_logo_name.png")), read(logo.getData()));

        client.onPageFinished(web, SITE);
        // Only checks that the loaded javascript contains the replace call that blanks that word
        // with three spaces.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains(".replace('画展', '   ')"));
    }

    @Test
    public void mainActivityOpens() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
    }
}
