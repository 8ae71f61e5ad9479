/*
 * Shows one of eight mobile weather pages, chosen by the tab argument from newInstance, in a
 * WebView with zoom, storage, geolocation and fullscreen video support. onCreateView inflates
 * either the content layout or an offline error layout, after first showing a loading dialog that
 * NoAdWebViewClient dismisses when a page finishes. NoAdWebViewClient keeps every navigation
 * inside the WebView, cancels on SSL errors, blanks requests that ADFilterTool flags as ads, and
 * injects scripts that hide page footers. xWebChromeClient moves fullscreen video into a separate
 * frame and rotates the screen, while onBackPressed unwinds fullscreen first, then history, then
 * closes the activity. Long-pressing an image offers a download, optionally as wallpaper.
 */
package hjl.xhm.drawing.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.github.ikidou.fragmentBackHandler.FragmentBackHandler;

import hjl.xhm.drawing.ADFilterTool;
import hjl.xhm.drawing.FileDownLoad;
import hjl.xhm.drawing.FullScreenUtil;
import hjl.xhm.drawing.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import pl.droidsonroids.gif.GifImageView;

public class ContentFragment extends Fragment implements View.OnLongClickListener, FragmentBackHandler {
    private static final String KEY = "title";

    private View view;
    private LayoutInflater inflater;
    private ViewGroup container;
    private String str1;
    private WebView videowebview;
    /**
     * Tracks orientation: onConfigurationChanged sets it to true for portrait and false for
     * landscape.
     */
    private Boolean islandport = true;

    /**
     * Non-null exactly while fullscreen video is shown; inCustomView and both chrome callbacks
     * rely on this.
     */
    private View xCustomView;
    /**
     * Saved so onHideCustomView can tell the WebView the fullscreen view is gone.
     */
    private WebChromeClient.CustomViewCallback xCustomViewCallback;
    private xWebChromeClient xwebchromeclient;
    private FrameLayout videoview;
    private String mUrl = "";
    private String url;

    /**
     * Created empty in initView, filled with list-item texts by getData's worker thread, and read
     * by ADFilterTool.isGg for every intercepted request.
     */
    private List<String> mStringList;
    private static final int MESSAGE_ID = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both are kept because initView inflates later and picks between two layouts.
        this.inflater = inflater;
        this.container = container;
        initView();
        return view;
    }

    public void initView() {
        mStringList = new ArrayList<>();
        Log.e("00000", "initView: ");

        // Shown before the connectivity check; NoAdWebViewClient.onPageFinished dismisses it. Back
        // can close it, but touches outside cannot.
        dialog = new LoadingDialog(getActivity());
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.show();

        // Online inflates the content layout and starts loading. Offline inflates the error layout
        // and sets up no WebView, so videowebview stays null.
        if (isConnected(getActivity())) {

            view = inflater.inflate(R.layout.content_fragment, container, false);
            initData();
            Log.e("isConnected", "initView000: ");
        } else {
            view = inflater.inflate(R.layout.error, container, false);
            GifImageView imgView = view.findViewById(R.id.gif);

        }

    }

    //网站加载
    private void initData() {

        Bundle args = getArguments();
        // The arguments come from newInstance, "0" to "7" for the eight tabs.
        String title = args.getString(KEY);
        Log.e("TAG00", "initData: " + title);
        // Titles are matched as exact strings; e.g. "3" selects the ...101280601.shtml page, while
        // a title outside "0" to "7" leaves url null when initwidget is called.
        if ("0".equals(title)) {
            //网站加载
            url = "http://m.weather.com.cn/";
        }
        if ("1".equals(title)) {
            //网站加载
            url = "http://m.weather.com.cn/mweather/101010100.shtml";
        }
        if ("2".equals(title)) {
            //网站加载
            url = "http://m.weather.com.cn/mweather/101020100.shtml";
        }
        if ("3".equals(title)) {
            //网站加载
            url = "http://m.weather.com.cn/mweather/101280601.shtml";
        }
        if ("4".equals(title)) {
            //网站加载
            url = "http://m.weather.com.cn/mweather/101280101.shtml";
        }
        if ("5".equals(title)) {
            //网站加载
            url = "http://m.weather.com.cn/mweather/101040100.shtml";
        }
        if ("6".equals(title)) {
            //网站加载
            url = "http://m.weather.com.cn/mweather/101030100.shtml";
        }
        if ("7".equals(title)) {
            //网站加载
            url = "http://m.weather.com.cn/mweather/101320101.shtml";
        }
        initwidget(url);

    }

    private void initwidget(String url) {

        // Both views come from content_fragment: videoview holds fullscreen video and videowebview
        // shows the page.
        videoview = view.findViewById(R.id.video_view);
        videowebview = view.findViewById(R.id.video_webview);
        // Long presses go to onLongClick below.
        videowebview.setOnLongClickListener(this);

        WebSettings setting = videowebview.getSettings();

        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        setting.setSavePassword(true);
        setting.setSaveFormData(true);
        setting.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");

        //设置支持缩放
        setting.setBuiltInZoomControls(true);
        setting.setJavaScriptEnabled(true);
        setting.setUseWideViewPort(true);
        setting.setSupportZoom(true);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setGeolocationEnabled(true);
        setting.setDomStorageEnabled(true);
        setting.setDatabaseEnabled(true);
        setting.setUseWideViewPort(true);
        setting.setAllowFileAccess(false);
        setting.setSupportZoom(true);
        setting.setLoadWithOverviewMode(true);
        setting.setPluginState(WebSettings.PluginState.ON);
        // A cached copy is used only while its HTTP headers say it is fresh; otherwise the page is
        // fetched from the network.
        setting.setCacheMode(WebSettings.LOAD_DEFAULT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets an https page load some http subresources, following WebView's compatibility
            // rules; the constant exists from Lollipop on, hence the version check.
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Kept in a field so hideCustomView can call onHideCustomView directly.
        xwebchromeclient = new xWebChromeClient();
        videowebview.setWebChromeClient(xwebchromeclient);
        Log.e("onCress", "initwidget:88888" + url);
        videowebview.loadUrl(url);
        // The start URL becomes homeurl, which interception uses to tell the page's own requests
        // apart from all others.
        videowebview.setWebViewClient(new NoAdWebViewClient(getActivity(), url));
    }

    //视频播放全屏
    public class xWebChromeClient extends WebChromeClient {
        /**
         * Both are created lazily on first request and reused afterwards.
         */
        private Bitmap xdefaultvideo;
        private View xprogressvideo;

        @Override
        //播放网络视频时全屏会被调用的方法
        public void onShowCustomView(View view, CustomViewCallback callback) {

            //设置横屏
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            // Orientation and hiding are applied before the check below, so they take effect even
            // when a second view is rejected.
            videowebview.setVisibility(View.GONE);

            //如果已有全屏视图，直接结束本次请求
            if (xCustomView != null) {
                // Rejects the new view at once, so only one fullscreen view is held at a time.
                callback.onCustomViewHidden();
                return;
            }
            // Storing the view and callback is what lets inCustomView, onBackPressed and
            // onHideCustomView undo fullscreen later.
            videoview.addView(view);
            xCustomView = view;
            xCustomViewCallback = callback;
            videoview.setVisibility(View.VISIBLE);
            //横屏的时候隐藏状态栏
            FullScreenUtil.doFullScreen(true);

        }

        @Override
        //视频播放退出全屏会被调用的
        public void onHideCustomView() {

            // Returns without change when not in fullscreen, so repeated calls do nothing.
            if (xCustomView == null)//不是全屏播放状态
                return;

            // Reverses onShowCustomView step by step; clearing xCustomView before invoking the
            // callback means inCustomView already reads false.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            xCustomView.setVisibility(View.GONE);
            videoview.removeView(xCustomView);
            xCustomView = null;
            videoview.setVisibility(View.GONE);
            xCustomViewCallback.onCustomViewHidden();
            videowebview.setVisibility(View.VISIBLE);

            //横屏的时候退出全屏
            FullScreenUtil.doFullScreen(false);

        }

        @Override
        //视频加载时进程loading
        public View getVideoLoadingProgressView() {

            // Inflated without a parent the first time, then the same view is returned on every
            // later call.
            if (xprogressvideo == null) {
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                xprogressvideo = inflater.inflate(R.layout.video_loading_progress, null);
            }
            return xprogressvideo;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The page title becomes the host activity's title.
            getActivity().setTitle(title);
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);
            Log.d("SEARCH_TAG", "on page progress changed and progress is " + progress);

        }

        @Override
        //视频加载时的默认的图片
        public Bitmap getDefaultVideoPoster() {

            // Decoded once from resources and cached for later calls.
            if (xdefaultvideo == null) {
                xdefaultvideo = BitmapFactory.decodeResource(getResources(), R.drawable.videoicon);
            }
            return xdefaultvideo;
        }
    }

    public boolean inCustomView() {
        return (xCustomView != null);
    }

    public void hideCustomView() {
        xwebchromeclient.onHideCustomView();
    }

    /**
     * Returning true means the fragment consumed Back. The order is: leave fullscreen, then step
     * back in WebView history, and only then blank the page and finish the activity, returning
     * false.
     */
    @Override
    public boolean onBackPressed() {
        if (inCustomView()) {

            hideCustomView();
            return true;


        } else if (videowebview.canGoBack()) {
            videowebview.goBack();
            return true;
        } else {
            // Loading about:blank stops the current page, including any playing media, before the
            // activity finishes.
            videowebview.loadUrl("about:blank");
            getActivity().finish();
            Log.i("testwebview", "===>>>2");
            return false;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.i("testwebview", "=====<<<  onConfigurationChanged  >>>=====");
        super.onConfigurationChanged(newConfig);
        // Orientation values other than landscape and portrait leave islandport unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.i("webview", "   现在是横屏1");
            islandport = false;
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.i("webview", "   现在是竖屏1");
            islandport = true;
        }

    }

    /*长按图片*/
    @Override
    public boolean onLongClick(View v) {
        // The hit test describes whatever element sits under the long press.
        WebView.HitTestResult result = ((WebView) v).getHitTestResult();
        int type = result.getType();
        //判断长按是图片还是其它的 type 5是图片 8是带链接的图片
        if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            final String imageUrl = result.getExtra();
            // Only URLs beginning with "http", which includes https, are offered; any other image
            // source returns false so the WebView's default long-press handling runs.
            if (!imageUrl.startsWith("http")) {
                return false;
            }
            // Both dialog buttons download the same image; save_tv passes false and wall_tv passes
            // true for the wallpaper flag, and each closes the dialog.
            View contentView = getLayoutInflater(null).inflate(R.layout.dialog_layout, null);

            final AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                    .setView(contentView)
                    .create();

            contentView.findViewById(R.id.save_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downLoad(imageUrl, false);
                    alertDialog.dismiss();
                }
            });
            contentView.findViewById(R.id.wall_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downLoad(imageUrl, true);
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
            return true;
        }
        return false;
    }

    /**
     * Passes the current display width and height, a fixed "png" type and the wallpaper flag to
     * FileDownLoad, then enqueues the URL with a download title.
     */
    private void downLoad(String image_url, boolean isSetWallpaper) {
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        int height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        String type = "png";
        FileDownLoad fileDownLoad = new FileDownLoad(getActivity(), image_url, type, width, height, isSetWallpaper);
        fileDownLoad
                .enqueue(getActivity(), image_url, "图片下载");
    }

    /**
     * Returns true only when a ConnectivityManager exists and its active network is both
     * isConnected and in state CONNECTED.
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

    /**
     * Stores str under KEY; initData reads it back to choose the page URL.
     */
    public static ContentFragment newInstance(String str) {
        ContentFragment contentFragment = new ContentFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY, str);
        contentFragment.setArguments(bundle);
        return contentFragment;
    }

    private LoadingDialog dialog;

    /**
     * Keeps navigation in the WebView, blocks ad requests from other hosts, and cleans up pages
     * after loading.
     */
    public class NoAdWebViewClient extends WebViewClient {
        private Context context;
        private String homeurl;


        public NoAdWebViewClient(Context c, String homeurl) {
            context = c;
            this.homeurl = homeurl;

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            Log.i("webviewtest", "shouldOverrideUrlLoading: " + url);
            videowebview.loadUrl(url);

            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels that load instead of proceeding.
            handler.cancel();//证书错误时停止加载
        }

        @SuppressWarnings("deprecation")
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            String newUrl = url.toLowerCase();
            Log.e("URLWeb", "shouldInterceptRequest: " + newUrl);
            if (!newUrl.contains(homeurl)) {
                //过滤广告地址
                Log.e("rul+web", "第一层if: " + homeurl + "<>" + newUrl);
                if (ADFilterTool.isGg(mStringList, newUrl)) {
                    // A response with null type, encoding and data gives the page an empty
                    // resource in place of the request.
                    return new WebResourceResponse(null, null, null);
                } else if (ADFilterTool.hasAd(context, newUrl)) {
                    Log.e("rul+web", "第二层if错误: ");
                    return new WebResourceResponse(null, null, null);
                } else {
                    Log.e("rul+web", "第二层if: " + ADFilterTool.hasAd(context, newUrl));
                    // The default implementation returns null, so the WebView fetches the request
                    // itself.
                    return super.shouldInterceptRequest(view, newUrl);
                }
            } else {
                Log.e("rul+web", "第一层if错误: ");
                return super.shouldInterceptRequest(view, newUrl);
            }
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            Log.e("onPageFinished", "onPageFinished:--------->> " + url);
            // Scripts run only for pages on that host, but the dialog is dismissed after every
            // finished page.
            if (url != null && url.contains("m.weather.com.cn")) {
                // footerGetClassScript must be loaded before changeContentScript and the call,
                // because changeContent uses the getClass that footerGetClassScript defines.
                view.loadUrl(footerGetClassScript);
                view.loadUrl(changeContentScript);
                view.loadUrl("javascript:changeContent();");
                super.onPageFinished(view, url);

            }
            dialog.dismiss();
        }

    }


    /**
     * Defines a global getClass that collects the div elements whose className equals sClass
     * exactly, so an element with more than one class never matches.
     */
    private String divGetClassScript = "javascript:function getClass(parent,sClass){" + " var aEle=parent.getElementsByTagName('div');" + " var aResult=[];" +

            " var i=0;" + " for(i<0;i<aEle.length;i++){" + " if(aEle[i].className==sClass){" + " aResult.push(aEle[i]);" + " }" + " };" + " return aResult;" + " }";

    /**
     * Same getClass as above but searches footer elements; changeContentScript depends on this
     * definition.
     */
    private String footerGetClassScript = "javascript:function getClass(parent,sClass){" + " var aEle=parent.getElementsByTagName('footer');" + " var aResult=[];" +

            " var i=0;" + " for(i<0;i<aEle.length;i++){" + " if(aEle[i].className==sClass){" + " aResult.push(aEle[i]);" + " }" + " };" + " return aResult;" + " }";


    /**
     * Hides the first footer of class footer_2019 and the element with id air-footer; if either is
     * missing, the script throws there and the remaining steps do not run.
     */
    private String changeContentScript = "javascript:function changeContent() {" +
            " getClass(document,'footer_2019')[0].style.display='none';" +
            "getClass(document,'footer_2019')[0].style.visibility='hidden';" +
            "var item = document.getElementById('air-footer');" +
            "item.style.display='none';" +
            "item.style.visibility='hidden';" +
            "}";

    // 移除广告地址
    private void getData(final String pUrl) {


        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    Document document = Jsoup.connect(pUrl).get();
                    Elements elements = document.select("div.div_gd");
                    Log.e("div", "div: " + elements);
                    Elements mLis = elements.select("li");
                    for (int i = 0; i < mLis.size(); i++) {
                        Element element = mLis.get(i);
                        Log.e("mLi", "run: " + element);
                        mStringList.add(element.text());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Sent even after an IOException, so the page still loads with whatever list was
                // gathered.
                Message message = mHandler.obtainMessage();
                message.what = MESSAGE_ID;
                mHandler.sendMessage(message);

            }
        }).start();


    }

    /**
     * The no-argument Handler uses the looper of the thread that constructs the fragment, so
     * initwidget runs on that thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (MESSAGE_ID == msg.what) {
                initwidget(url);
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // videowebview is null when the offline error layout was shown, hence the check.
        if (videowebview != null) {
            videowebview.destroy();
        }
    }
}
