/*
 * Hosts the main app page, built from the saved domain plus Constants.WEBVIEW_MAIN_URL, in a
 * WebView that keeps links inside itself and skips the cache. On a load failure it shows the local
 * error page and a reload dialog, and it exposes WebAppInterface to scripts as Main. On creation
 * it also starts an update check through UmengUpdateAgent and shows the update dialog when one is
 * reported. The back key walks the WebView history on inner pages. On the three top-level pages it
 * needs two presses within two seconds before moving the app to the home screen, and exitTime
 * holds the time of the first press.
 */
package cn.com.garsator.ebm;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import cn.com.garsator.ebm.utils.Constants;
import cn.com.garsator.ebm.utils.LoginUtils;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class MainActivity extends BaseActivity {

    private WebView mainWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        String url = LoginUtils.getDomain(this) + Constants.WEBVIEW_MAIN_URL;

        init(url);
        // The listener is set right after the check starts; statuses other than 0 and 1 fall
        // through the switch with no action.
        UmengUpdateAgent.update(this);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                switch (updateStatus) {
                    case 0: // has update
                        UmengUpdateAgent.showUpdateDialog(MainActivity.this, updateInfo);
                        break;
                    case 1: // has no update
                        Log.i("MainActivity",">>>>>检查到当前版本已是最新版本");
                        break;
                }
            }
        });
    }

    /**
     * Milliseconds of the last back press that showed the exit toast; starting at 0 makes the
     * first press on a top-level page always show the toast.
     */
    long exitTime = 0L;

    private void init(String url) {
        mainWebView = findViewById(R.id.webview_main);
        mainWebView.loadUrl(url);
        WebSettings settings = mainWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mainWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if(newProgress == 100){
                    Log.i("LoginActivity",">>>>>页面加载完成");
                }else{
                    Log.i("LoginActivity",">>>>>页面加载中"+newProgress+"%");
                }
            }
        });
        mainWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.i("SetDomain",">>>>>你到底走的是哪儿……,errorCode=" + errorCode+"failingUrl=" + failingUrl);
                view.loadUrl(Constants.ERROR_FILE_DIR);

                new AlertDialog.Builder(MainActivity.this).setTitle("系统提示" )
                        .setMessage("网络连接超时，请检查网络连接" )
                        .setPositiveButton("点击刷新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mainWebView = findViewById(R.id.webview_main);
                                mainWebView.loadUrl(failingUrl);
                            }
                        })
                        .show();
            }

        });
        mainWebView.addJavascriptInterface(new WebAppInterface(this),"Main");
    }

    //重写keyEvent
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
        {
            String mainUrl = mainWebView.getUrl();
            // A null URL, or one ending in indexAppMain, messageList.html or userInfo.html, counts
            // as a top-level page where back means leave rather than go back.
            if(mainUrl == null || mainUrl.endsWith("indexAppMain") || mainUrl.endsWith("messageList.html") || mainUrl.endsWith("userInfo.html")){
                // Example: a press at t=10000 ms shows the toast and sets exitTime to 10000. A
                // second press at 11500 gives 1500, which is not over 2000, so the home screen
                // opens. A press at 12500 would instead give 2500 and only show the toast again.
                if((System.currentTimeMillis()-exitTime)>2000){
                    Toast.makeText(this, "再按一次返回桌面", Toast.LENGTH_SHORT).show();
                    exitTime = System.currentTimeMillis();
                }else{
                    //使Android系统进入主屏幕
                    Intent i = new Intent(Intent.ACTION_MAIN);
                    i.addCategory(Intent.CATEGORY_HOME);
                    startActivity(i);
                }
            }else if(mainWebView.canGoBack()){
                mainWebView.goBack();
            }

            // Returning true for every handled back press stops the default handling from
            // finishing the activity.
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

}
