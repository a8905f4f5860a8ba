/*
 * Lets the user choose the server domain on a page loaded from Constants.MAIN_SERVER. The domain
 * already returned by LoginUtils.getDomain is read once in init. After each page finishes loading,
 * that domain is passed to the page's setDomain function, or an empty string when it is null. The
 * page calls back through WebAppInterface, bound as Domain, whose addDomain saves the choice and
 * opens LoginActivity. Load errors show the local error page and a reload dialog, and back sends
 * the app to the home screen.
 */
package cn.com.garsator.ebm;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.garsator.ebm.utils.Constants;
import cn.com.garsator.ebm.utils.LoginUtils;

public class SetDomainActivity extends BaseActivity {
    private WebView setDomainWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_domain);

        String url = Constants.MAIN_SERVER+"/webdocs/html/mobile/user/setDomain.html";

        init(url);
    }

    private void init(String url){
        // Read once before the WebView is set up and captured by the client below, so a domain
        // saved while this activity is open is not picked up until init runs again.
        String domain = LoginUtils.getDomain(this);
        setDomainWebView = findViewById(R.id.webview_set_domain);
        setDomainWebView.loadUrl(url);
        setDomainWebView.getSettings().setJavaScriptEnabled(true);
        setDomainWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if(newProgress == 100){
                    Log.i("LoginActivity",">>>>>页面加载完成");
                }else{
                    Log.i("LoginActivity",">>>>>页面加载中"+newProgress+"%");
                }
            }
        });
        setDomainWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.i("SetDomain","domain="+domain);
                if(domain==null){
                    setDomainWebView.loadUrl("javascript:setDomain('')");
                }else {
                    // escape so the stored domain cannot break out of the JS string literal
                    String escapedDomain = domain.replace("\\", "\\\\").replace("'", "\\'");
                    // Example: a saved value of a'b becomes a\'b, giving
                    // javascript:setDomain('a\'b').
                    setDomainWebView.loadUrl("javascript:setDomain('" + escapedDomain + "')");
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                Log.i("SetDomain",">>>>>难道你是走的这儿……");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.i("SetDomain",">>>>>你到底走的是哪儿……,errorCode=" + errorCode+"failingUrl=" + failingUrl);
                view.loadUrl(Constants.ERROR_FILE_DIR);

                new AlertDialog.Builder(SetDomainActivity.this).setTitle("系统提示" )
                        .setMessage("网络连接超时，请检查网络连接" )
                        .setPositiveButton("点击刷新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                setDomainWebView = findViewById(R.id.webview_set_domain);
                                setDomainWebView.loadUrl(failingUrl);
                            }
                        })
                        .show();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Log.i("SetDomain",">>>>>网络连接错误");

            }

        });
        // Scripts in this page reach addDomain and the other bridge methods under the name Domain.
        setDomainWebView.addJavascriptInterface(new WebAppInterface(this),"Domain");

    }
    //重写keyEvent
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Same handling as the login screen: the first back press opens the home screen and is
        // consumed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
        {

            //使Android系统进入主屏幕
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            startActivity(i);
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }
}
