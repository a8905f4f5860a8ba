/*
 * Shows one page in a WebView, taking the address from the launching intent's "loadUrl" extra and
 * falling back to the server's login page when that extra is missing. Links stay inside the same
 * WebView, load errors switch it to the page at Constants.ERROR_FILE_DIR, and page scripts reach
 * native navigation through a WebAppInterface registered under the name CommonWeb.
 */
package cn.com.garsator.ebm;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.garsator.ebm.utils.Constants;

public class CommonWebActivity extends Activity {
    private WebView webview_common_web;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web);
        String loadUrl = getIntent().getStringExtra("loadUrl");
        // Null and empty are treated alike, so a caller that passes "" also lands on the login
        // page.
        if(loadUrl==null || "".equals(loadUrl)){
            loadUrl = Constants.MAIN_SERVER + "/webdocs/html/mobile/user/login.html";
        }
        init(loadUrl);
    }
    private void  init(String url){
        webview_common_web = findViewById(R.id.webview_common_web);
        webview_common_web.loadUrl(url);
        WebSettings settings = webview_common_web.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview_common_web.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.i("SetDomain",">>>>>你到底走的是哪儿……,errorCode=" + errorCode);
                view.loadUrl(Constants.ERROR_FILE_DIR);
            }

        });
        // The bridge is bound as CommonWeb here, while the other screens bind it as Main or
        // Domain, so a page must use the name of the activity hosting it.
        webview_common_web.addJavascriptInterface(new WebAppInterface(this),"CommonWeb");

    }
}
