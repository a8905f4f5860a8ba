/*
 * Exercises the main screen through its Main page interface and the Android shadows: the network
 * helper sets the active connection, the update agent answers checks, and tests cover routing to
 * other screens, logout, the back key and load errors. The agent posts its answers to the main
 * looper, so a check made from the page needs idle() before its toast or dialog can be read.
 */
package cn.com.garsator.ebm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;
import android.widget.TextView;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import cn.com.garsator.ebm.utils.Constants;
import cn.com.garsator.ebm.utils.LoginUtils;

public class MainActivityTest extends AppTestBase {

    private static void network(Integer type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null type leaves no active network, which the update agent answers as a time-out
        // (status 3); any other type is reported as connected.
        shadowOf(cm).setActiveNetworkInfo(type == null ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static MainActivity openMain() {
        storeDomain();
        return open(MainActivity.class);
    }

    private static WebAppInterface page(MainActivity main) {
        return (WebAppInterface) web(main, R.id.webview_main).getJavascriptInterface("Main");
    }

    /**
     * Null until some AlertDialog has been shown.
     */
    private static String dialogTitle() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getTitle().toString();
    }

    @Test
    public void opensIndexAndChecksForUpdate() {
        network(ConnectivityManager.TYPE_WIFI);
        MainActivity main = openMain();
        assertEquals(DOMAIN + Constants.WEBVIEW_MAIN_URL, web(main, R.id.webview_main).getLastLoadedUrl());
        // With no release published the check finds nothing newer, so no dialog appears and only
        // the log records the up-to-date result.
        assertNull(dialogTitle());
        assertTrue(ShadowLog.getLogsForTag("MainActivity").stream().anyMatch(l -> l.msg.contains("已是最新版本")));

        // Version code 2 is above the installed one, so the check in the next open answers 0 and
        // shows the release dialog.
        UmengUpdateAgent.publish(new UpdateResponse(2, "1.1", "修复问题"));
        openMain();
        assertEquals("发现新版本 1.1", dialogTitle());
    }

    @Test
    public void checkUpdateVersionAnswersEachCase() {
        MainActivity main = openMain();
        network(null);
        page(main).checkUpdateVersion();
        idle();
        assertEquals("连接超时", ShadowToast.getTextOfLatestToast());
        network(ConnectivityManager.TYPE_MOBILE);
        page(main).checkUpdateVersion();
        idle();
        assertEquals("没有wifi连接， 只在wifi下更新", ShadowToast.getTextOfLatestToast());
        network(ConnectivityManager.TYPE_WIFI);
        // Code 1 is not above the installed version code, so this check answers 1; code 2 below is
        // above it and answers 0.
        UmengUpdateAgent.publish(new UpdateResponse(1, "1.0", "同一版本"));
        page(main).checkUpdateVersion();
        idle();
        assertEquals("当前版本已经是最新版本", ShadowToast.getTextOfLatestToast());
        UmengUpdateAgent.publish(new UpdateResponse(2, "1.1", "修复问题"));
        page(main).checkUpdateVersion();
        idle();
        assertEquals("发现新版本 1.1", dialogTitle());
    }

    @Test
    public void backOnRootPageAsksTwiceThenGoesHome() {
        MainActivity main = openMain();
        // On the root page the first back only warns and starts nothing; the second, inside
        // assertBackGoesHome, goes home.
        pressBack(main);
        assertEquals("再按一次返回桌面", ShadowToast.getTextOfLatestToast());
        assertNull(next(main));
        assertBackGoesHome(main);
        ShadowWebView web = web(main, R.id.webview_main);
        // A history entry without a URL still counts as the root page, so back goes home again.
        web.pushEntryToHistory(null); // the first page has not committed yet: no url
        assertBackGoesHome(main);

        ((WebView) main.findViewById(R.id.webview_main)).loadUrl(DOMAIN + "/garsator/project.html");
        // Once the WebView can go back, back steps through its history once instead of leaving.
        web.setCanGoBack(true);
        pressBack(main);
        assertEquals(1, web.getGoBackInvocations());
        // next is null here because assertBackGoesHome consumed the home intents above.
        assertNull(next(main));
    }

    @Test
    public void pageOpensOtherScreens() throws Exception {
        MainActivity main = openMain();
        page(main).loadUrlToCommonWeb(DOMAIN + "/news.html");
        CommonWebActivity screen = (CommonWebActivity) follow(main);
        assertEquals(DOMAIN + "/news.html", web(screen, R.id.webview_common_web).getLastLoadedUrl());
        // An empty URL falls back to the login page on Constants.MAIN_SERVER.
        page(main).loadUrlToCommonWeb("");
        screen = (CommonWebActivity) follow(main);
        assertEquals(Constants.MAIN_SERVER + "/webdocs/html/mobile/user/login.html", web(screen, R.id.webview_common_web).getLastLoadedUrl());

        page(main).changeDomain();
        // next consumes the SetDomainActivity intent, so the follow below opens the message list.
        assertEquals(SetDomainActivity.class, next(main));
        page(main).directToMessageList();
        assertFalse(((MyMsgActivity) follow(main)).isFinishing());
        page(main).directToAbout();
        AboutActivity about = (AboutActivity) follow(main);
        assertEquals("EBM", ((TextView) about.findViewById(R.id.about_name)).getText().toString());
        // The version text comes from the package's versionName, here 1.0.
        assertEquals("1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
    }

    @Test
    public void logOutForgetsUser() {
        MainActivity main = openMain();
        LoginUtils.saveUser(main, "bob", "pw");
        assertTrue(LoginUtils.isLogin(main));
        page(main).logOut();
        assertEquals(LoginActivity.class, next(main));
        assertFalse(LoginUtils.isLogin(main));
    }

    @Test
    public void loadErrorsShowBundledPage() throws Exception {
        assertLoadErrorReloads(openMain(), R.id.webview_main);
        // Opened without extras; the test only fires its error callback.
        CommonWebActivity screen = open(CommonWebActivity.class);
        WebView view = screen.findViewById(R.id.webview_common_web);
        shadowOf(view).getWebViewClient().onReceivedError(view, -2, "net", "http://x");
        assertEquals(Constants.ERROR_FILE_DIR, shadowOf(view).getLastLoadedUrl());
        // Opening the asset throws if errorInfo.html is not bundled, which fails the test.
        screen.getAssets().open("errorInfo.html").close();
    }
}
