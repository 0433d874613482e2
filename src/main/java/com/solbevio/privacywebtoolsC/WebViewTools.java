package com.solbevio.privacywebtoolsC;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.calratec.sdk.base.MJSDK;

public class WebViewTools {

    /**
     * 打印调试日志数据
     * @param content 打印内容
     */
    public static void DebugLog(String content) {
        // Logs at info level under a fixed tag; the numeric messages elsewhere mark steps of the
        // load and navigation flow.
        Log.i("WebViewTools:", content);
    }

    /**
     * Builds the WebView only when none exists, so repeated show calls reuse it; destroy resets
     * the field to null, so the next show builds a fresh one.
     */
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void init() {
        // 创建WebView
        if (_webView == null) {
            WebView webView = new WebView(currentactivity);
            // WebViewClient
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    DebugLog("4");
                }


                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    DebugLog("5");
                }

                @Override
                public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                    // The dialog's only button is cancel; it and a back press both call cancel on
                    // the handler, so the page with the certificate error is not loaded.
                    super.onReceivedSslError(view, handler, error);
                    AlertDialog.Builder builder = new AlertDialog.Builder(currentactivity);
                    builder.setMessage("ssl certificate error");
                    builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            handler.cancel();
                        }
                    });
                    builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            // Only the key-up of back is handled, so one press acts once rather
                            // than on both down and up; other keys return false and keep default
                            // handling.
                            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                                handler.cancel();
                                dialog.dismiss();
                                return true;
                            }
                            return false;
                        }
                    });
                    final AlertDialog dialog = builder.create();
                    dialog.show();
                }


                @Nullable
                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                    return super.shouldInterceptRequest(view, request);
                }

                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    DebugLog("2");
                    // 解析协议
                    String url = request.getUrl().toString();
                    DebugLog(url);

                    // 拦截
                    if (url.startsWith("webviewtools://")) {
                        WebViewTools.this.onJsCall(url);
                        return true;
                    }

                    // Returning the base result, false, lets the WebView load these URLs itself.
                    if (url.startsWith("file://") || url.startsWith("http://") || url.startsWith("https://")) {
                        DebugLog("3");
                        return super.shouldOverrideUrlLoading(view, request);
                    } else {
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri content_url = Uri.parse(url);
                            intent.setData(content_url);
                            currentactivity.startActivity(intent);
                        } catch (Exception e) {
                            DebugLog("shouldOverrideUrlLoading error:");
                            return super.shouldOverrideUrlLoading(view, request);
                        }
                    }
                    // True stops the WebView from loading a URL that an outside app has already
                    // taken.
                    return true;
                }



            });
            // JavaScript must be on both for the page's bridge navigations and for callJs, which
            // runs code through javascript: URLs; text zoom 100 keeps the page at its set size
            // whatever the system font scale.
            WebSettings webSettings = webView.getSettings();
            //设置WebView属性，允许执行js脚本
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
            webSettings.setAllowFileAccess(true);
            webSettings.setSupportZoom(false);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setSupportMultipleWindows(true);
            webSettings.setDomStorageEnabled(true); // 开启 DOM storage API 功能
            webSettings.setGeolocationEnabled(true);    //开启地理定位
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); // 默认缓存模式
            webSettings.setTextZoom(100);

            
            // The field is set only after all settings are applied, so other code never sees a
            // half-configured view.
            _webView = webView;
        }
    }

    /**
     * isOpenSate blocks a second open and is set before any work; it is reset only on a null url
     * here or in closeWebView. The url is only null-checked, since this method always loads the
     * bundled gdpr/index.html. The values are kept in statics so onJsCall can answer initComplete
     * and PPUrl later.
     */
    public void openPrivacyWeb(String url,String ISGDPR,String Language,String Privacy){
        if(isOpenSate){return;}
        isOpenSate = true;
        if(url == null){
            DebugLog("open web failed");
            WebViewToolsWrapper.openWebState("2");
            isOpenSate = false;
            return;
        }

        WebViewTools.ISGDPR = ISGDPR;
        WebViewTools.Language_static = Language;
        WebViewTools.Privacy_static = Privacy;

        // show queues view creation on the UI thread before the load runnable, so the view is
        // normally built first; the null check reports state 3 if it was destroyed in between.
        this.show(0,0,0,0);
        currentactivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (_webView == null) {
                    WebViewTools.DebugLog("open web failed");
                    WebViewToolsWrapper.openWebState("3");
                    return;
                }
                WebViewTools.DebugLog("1");
                _webView.loadUrl("file:///android_asset/"+String.format("gdpr/index.html"));
                
            }
        });
    }

    /**
     * 显示WebView
     */
    public void show() {
        show(0,0,0,0);
    }

    /**
     * The flag clears at once so openPrivacyWeb can run again, while the view removal waits for
     * the UI thread.
     */
    public void closeWebView() {
        isOpenSate = false;
        currentactivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                destroy();
            }
        });
    }

    /**
     * 显示WebView
     */
    public void show(int top, int bottom, int left, int right) {
        this._top = top;
        this._bottom = bottom;
        this._left = left;
        this._right = right;

        currentactivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //初始化_webView
                init();

                //定义相对布局参数
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                // 获取当前view
                FrameLayout contentView = (FrameLayout) currentactivity.getWindow().getDecorView();
                // 添加一个webview到当前view
                contentView.addView(_webView, lp);

                // 展示WebView
                _webView.bringToFront();
                // 聚焦在这
                _webView.setFocusable(true);
                // 可点击
                _webView.setClickable(true);
                // 可显示内容
                _webView.setVisibility(View.VISIBLE);
                // focus的时候，默认不弹出键盘
                _webView.setFocusableInTouchMode(false);
            }
        });
    }

    /**
     * Removes the view from the decor view before destroying it; nulling the field lets init build
     * a new one and makes callJs and the load step do nothing.
     */
    private void destroy() {
        if(_webView != null) {
            FrameLayout contentView = (FrameLayout) currentactivity.getWindow().getDecorView();
            contentView.removeView(_webView);

            _webView.destroy();
            _webView = null;
        }
    }


    private void onJsCall(String url) {
        try {
            String[] split = url.split("://");
            DebugLog("js msg body:"+split[1]);
            String value = split[1];

            String[] valueSplit= value.split("\\?");

            String callBack = "1";

            if(valueSplit.length > 1) {
                callBack = valueSplit[1];
            }

            value = valueSplit[0];

            if(value.equals("DeletePlayerData")) {

                WebViewToolsWrapper.deletePlayerData(callBack);
            }

            if(value.equals("CloseWebView")) {

                closeWebView();
            }

            if(value.equals("AdPreferences")) {

                MJSDK.showCFSecond();
            }

            if(value.equals("OpenEmail")) {

                WebViewToolsWrapper.openEmail(callBack);
            }

            if(value.equals("PPUrl")) {

                // "#" means no privacy address was passed to openPrivacyWeb, so a fixed default
                // address is opened instead.
                if(Privacy_static.equals("#")) {
                    MJSDK.MJOnU("https://privacy.example/privacy.html");
                }else {
                    MJSDK.MJOnU(Privacy_static);
                }

            }

            // The page sends initComplete once it is ready; only then is the stored GDPR value
            // pushed into it through InitGame.
            if(value.equals("initComplete")) {

                this.callJs("InitGame",ISGDPR);

                DebugLog("call js InitGame:"+ISGDPR);
            }


        }catch (Exception e){
            Log.e("webViewTools","wrong js call:"+url+e);
            e.printStackTrace();
            WebViewToolsWrapper.openWebState("4");
        }

    }


    public void registCallBackGameObjectName(String objectName){
        this.unityGameObjecName = objectName;
    }

    //调用JS
    public void callJs(String jsFunName, String jsParam) {
        this.callJsFunName = jsFunName;
        this.callJsParams = jsParam;
        currentactivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if ( _webView == null) {
                    return;
                }
                _webView.post(new Runnable() {
                    @Override
                    public void run() {
                        _webView.loadUrl(String.format("javascript:%s(\"%s\")",callJsFunName,callJsParams));

                    }
                });
            }
        });
    }

    /**
     * Must be set before show, openPrivacyWeb, closeWebView or callJs, which all use this
     * activity; the reference is static and shared by every instance.
     */
    public static void setMainActivity(Activity activity){
        currentactivity = activity;

    }

    private static Activity currentactivity;
    String callJsFunName;
    String callJsParams;
    String unityGameObjecName;

    /**
     * Static, so across all instances only one privacy page is treated as open at a time.
     */
    public static boolean isOpenSate = false;
    /**
     * Defaults hold until openPrivacyWeb runs; "#" marks an unset value, which the PPUrl command
     * checks.
     */
    public static String ISGDPR = "0";
    public static String Language_static = "#";
    public static String Privacy_static = "#";

    
    /**
     * Non-null only between init and destroy.
     */
    private WebView _webView;
    int _top;
    int _bottom;
    int _left;
    int _right;
    String _url;
}
