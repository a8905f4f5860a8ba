/*
 * Bridges page scripts to native navigation: each method marked @JavascriptInterface can be called
 * from any WebView that registered an instance. Most of these methods start an activity from the
 * stored context. Domain and login work goes through LoginUtils, while update checks go through
 * UmengUpdateAgent. Every activity that registers the bridge passes itself as the context, so the
 * activities started here open from that activity.
 */
package cn.com.garsator.ebm;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import cn.com.garsator.ebm.utils.LoginUtils;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import org.json.JSONObject;

public class WebAppInterface{
    /**
     * Used both to start activities and to show toasts for the whole life of the bridge.
     */
    private Context context;

    public WebAppInterface(Context context){
        this.context = context;
    }

    @JavascriptInterface
    public void showToast(String username,String passwd){
        Log.i("WebAppInterface",">>>>>JavaScript调用android");
        if("".equals(username)||"".equals(passwd)){
            Toast.makeText(context,"用户名或密码不能为空！",Toast.LENGTH_LONG).show();
        }else{
            Intent intent = new Intent(context, IndexActivity.class);
            context.startActivity(intent);
        }
    }
    @JavascriptInterface
    public void directToAbout(){
        Log.i("WebAppInterface",">>>>>JavaScript调用android,指向about页面");
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }
    @JavascriptInterface
    public void directToMessageList(){
        Log.i("WebAppInterface",">>>>>JavaScript调用android,指向消息页面");
        Intent intent = new Intent(context, MyMsgActivity.class);
        context.startActivity(intent);
    }
    @JavascriptInterface
    public void addDomain(String domain,String code){
        LoginUtils.saveDomain(context,domain,code);
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }
    @JavascriptInterface
    public void changeDomain(){
        Intent intent = new Intent(context, SetDomainActivity.class);
        context.startActivity(intent);
    }
    @JavascriptInterface
    public void submitLogin(String username,String passwd){

        JSONObject result = LoginUtils.submitLogin(context,username,passwd);
        try {
            if("1".equals(result.get("status").toString())){
                Intent intent = new Intent(context, MainActivity.class);
                context.startActivity(intent);
            }else{
                Toast.makeText(context,result.getString("message"),Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    @JavascriptInterface
    public void loadUrlToCommonWeb(String url){
        Log.i("WebAppInterface",">>>>>加载url="+url);
        Intent intent = new Intent(context, CommonWebActivity.class);
        intent.putExtra("loadUrl",url);
        context.startActivity(intent);
    }
    @JavascriptInterface
    public void checkUpdateVersion(){
        UmengUpdateAgent.forceUpdate(context);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                switch (updateStatus) {
                    case 0: // has update
                        UmengUpdateAgent.showUpdateDialog(context, updateInfo);
                        break;
                    case 1: // has no update
                        Toast.makeText(context, "当前版本已经是最新版本", Toast.LENGTH_SHORT).show();
                        break;
                    case 2: // none wifi
                        Toast.makeText(context, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT).show();
                        break;
                    case 3: // time out
                        Toast.makeText(context, "连接超时", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }
    @JavascriptInterface
    public void logOut(){
        LoginUtils.logOut(context);
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

}
