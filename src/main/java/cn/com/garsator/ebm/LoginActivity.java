/*
 * Hosts the login page in a WebView whose address is the domain returned by LoginUtils.getDomain
 * plus Constants.WEBVIEW_LOGIN_URL, then queues one GET request on the shared Volley queue from
 * MyApplication. Page scripts reach native code through a WebAppInterface bound as Main. A load
 * failure swaps in the local error page and opens a dialog whose button reloads the failing
 * address. The back key moves the app to the home screen instead of closing the activity, and
 * loading progress is logged as it changes.
 */
package cn.com.garsator.ebm;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.garsator.ebm.utils.Constants;
import cn.com.garsator.ebm.utils.DB;
import cn.com.garsator.ebm.utils.LoginUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

public class LoginActivity extends BaseActivity {

    private   WebView loginWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        String url = LoginUtils.getDomain(this) + Constants.WEBVIEW_LOGIN_URL;
        init(url);
        volleyGet();

    }

    /**
     * Logs the name column of each user row whose sex column equals the given value; the cursor is
     * walked with moveToNext, so an empty result logs nothing.
     */
    private void initDatabase(){

        DB db = new DB(this);
        SQLiteDatabase dbRead = db.getReadableDatabase();

        Cursor cursor = dbRead.query("user", new String[]{"name"}, "sex = ?", new String[]{"男"}, null, null, null);

        while(cursor.moveToNext()){
            String name = cursor.getString(cursor.getColumnIndex("name"));

            Log.i("Login", "name+sex" + name);
        }

    }

    /**
     * Sends a GET StringRequest whose success and error handlers are empty, so the response body
     * is never read.
     */
    private void volleyGet(){
        //GET请求
        String url  = "https://tcc.taobao.com/cc/json/mobile_tel_segment.htm?tel=13800000000";
        StringRequest request =  new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                //网络错误
            }
        });
        // The tag lets every request carrying it be cancelled together through the queue's
        // cancelAll.
        request.setTag("abcGet");
        MyApplication.getHttpQueue().add(request);

    }

    private void init(String url){
        loginWebView = findViewById(R.id.webview_login);
        loginWebView.loadUrl(url);
        loginWebView.getSettings().setJavaScriptEnabled(true);
        loginWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs from 0 to 100, so only the value 100 is logged as a finished load.
                if(newProgress == 100){
                    Log.i("LoginActivity",">>>>>页面加载完成");
                }else{
                    Log.i("LoginActivity",">>>>>页面加载中"+newProgress+"%");
                }
            }
        });
        loginWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.i("SetDomain",">>>>>你到底走的是哪儿……,errorCode=" + errorCode+"failingUrl=" + failingUrl);
                // The error page replaces the failed page first; the dialog's button then loads
                // failingUrl, so the user returns to the address that failed rather than to the
                // error page.
                view.loadUrl(Constants.ERROR_FILE_DIR);

                new AlertDialog.Builder(LoginActivity.this).setTitle("系统提示" )
                        .setMessage("网络连接超时，请检查网络连接" )
                        .setPositiveButton("点击刷新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The view is looked up again by id, and failingUrl is captured
                                // from the enclosing callback.
                                loginWebView = findViewById(R.id.webview_login);
                                loginWebView.loadUrl(failingUrl);
                            }
                        })
                        .show();
            }

        });
        // Only methods marked @JavascriptInterface are reachable, so scripts call for example
        // Main.submitLogin.
        loginWebView.addJavascriptInterface(new WebAppInterface(this),"Main");
    }
    public void dialogLoadError(){


    }
    //重写keyEvent
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the first event of a held back key is handled, because its repeat count is 0. It
        // starts the home screen with ACTION_MAIN and CATEGORY_HOME, which leaves this activity in
        // the background instead of finishing it. It returns true, so the default back handling
        // does not run.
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
