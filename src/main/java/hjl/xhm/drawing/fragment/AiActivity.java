/*
 * Shows one web site in a WebView with JavaScript enabled and keeps the user on its pages. Taps on
 * five section URLs are swallowed, so those links do nothing. Requests for the site's logo path
 * are answered from a bundled asset. After each page finishes, five injected scripts blank certain
 * words in the body, and a loading dialog is dismissed if one exists. All setup runs from the
 * one-argument onCreate through initView.
 */
package hjl.xhm.drawing.fragment;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import hjl.xhm.drawing.R;

import java.io.IOException;

public class AiActivity extends Activity {
    private WebView mWebView;
    private String urlLink = "https://www.xiaoxiaohuajia.com/";
    private String url;
    private LoadingDialog dialog;

    /**
     * This overload only runs for activities declared to persist across reboots; it does no view
     * setup, so the layout and WebView come only from the one-argument onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai);
        initView();
        initData();
    }

    private void initData() {
    }

    private void initView() {
        mWebView = findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                // Converts the Uri to its string form; the checks below need an exact match, so a
                // query string or a missing trailing slash makes a section link load normally.
                String url = request.getUrl()+"";
                Log.i("webviewtest", "shouldOverrideUrlLoading: " + url);
                // Returning true cancels the navigation and leaves the current page shown; e.g. a
                // tap on urlLink + "txt/" does nothing, while any other URL reaches super, which
                // returns false and lets the WebView load it.
                if (url.equals(urlLink + "txt/")){
                    return true;
                } else if (url.equals(urlLink + "app/")){
                    return true;
                } else if(url.equals(urlLink + "mingjia/")){
                    return true;
                } else if(url.equals(urlLink + "youhua/")){
                    return true;
                } else if (url.equals(urlLink + "huazhan/")){
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }


            //将网站原始logo换成自定义logo
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                String url = request.getUrl() + "";

                // Matches any request whose URL contains this path, on any host; if the asset
                // fails to open, control falls through to super, which returns null so the network
                // copy loads.
                if (url.contains("/css/images/logo.png")) {
                    try {
                        // The WebView reads the asset stream as the response body.
                        return new WebResourceResponse("image/png", "utf-8", getAssets().open("ic_logo_name.png"));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return super.shouldInterceptRequest(view, request);
            }

            //监听webView
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Runs after every finished page, including pages reached by ordinary links.
                replace();
                // The null check lets this run when no dialog has been assigned.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        mWebView.loadUrl(urlLink);
    }

    private void replace() {
        // 替换文字
        mWebView.loadUrl("javascript:(function() { document.getElementsByTagName('body')[0].innerHTML = document.getElementsByTagName('body')[0].innerHTML.replace('TXT', '   ');  })()");
        mWebView.loadUrl("javascript:(function() { document.getElementsByTagName('body')[0].innerHTML = document.getElementsByTagName('body')[0].innerHTML.replace('APP', '   ');  })()");
        mWebView.loadUrl("javascript:(function() { document.getElementsByTagName('body')[0].innerHTML = document.getElementsByTagName('body')[0].innerHTML.replace('油画', '   ');  })()");
        mWebView.loadUrl("javascript:(function() { document.getElementsByTagName('body')[0].innerHTML = document.getElementsByTagName('body')[0].innerHTML.replace('画家', '   ');  })()");
        mWebView.loadUrl("javascript:(function() { document.getElementsByTagName('body')[0].innerHTML = document.getElementsByTagName('body')[0].innerHTML.replace('画展', '   ');  })()");

    }

    /**
     * Returns true only when a ConnectivityManager exists, an active network exists, and that
     * network reports isConnected and state CONNECTED; every other case returns false.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo netWorkInfo = cm.getActiveNetworkInfo();
            if (netWorkInfo != null && netWorkInfo.isConnected()) {
                if (netWorkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }
}
