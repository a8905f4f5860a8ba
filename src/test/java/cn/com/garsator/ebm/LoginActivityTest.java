/*
 * Drives the login screen through its Main page interface: a full login stores the user and opens
 * the main screen, a login without a password only warns, and a load error and the back key behave
 * as on the other pages.
 */
package cn.com.garsator.ebm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import cn.com.garsator.ebm.utils.DB;
import cn.com.garsator.ebm.utils.LoginUtils;

public class LoginActivityTest extends AppTestBase {

    @Test
    public void submitLoginStoresUserSetsPushAliasAndOpensMain() throws Exception {
        storeDomain();
        LoginActivity login = open(LoginActivity.class);
        assertEquals(DOMAIN + "/garsator/appLogin", web(login, R.id.webview_login).getLastLoadedUrl());
        WebAppInterface page = (WebAppInterface) web(login, R.id.webview_login).getJavascriptInterface("Main");
        // The push alias result is logged under the LoginUtils tag; the test expects code 0 and
        // the alias built from code GS and the upper-cased user name.
        page.submitLogin("bob", "pw");
        assertEquals(MainActivity.class, next(login));
        assertTrue(ShadowLog.getLogsForTag("LoginUtils").stream().anyMatch(l -> l.msg.equals("设置结果：0,设置的别名为：GS_BOB")));
        Application app = RuntimeEnvironment.getApplication();
        // Reads T_USER straight from the app's database to see what was stored.
        Cursor cursor = new DB(app).getReadableDatabase().rawQuery("SELECT PASSWD FROM T_USER", null);
        assertTrue(cursor.moveToNext());
        // The stored password must not equal the plain text that was submitted.
        assertNotEquals("pw", cursor.getString(0));
        cursor.close();
        // Clearing the caches mid-test makes isLogin read the stored login back.
        freshState();
        assertTrue(LoginUtils.isLogin(app));
    }

    @Test
    public void submitLoginWithoutPasswordOnlyWarns() {
        storeDomain();
        LoginActivity login = open(LoginActivity.class);
        WebAppInterface page = (WebAppInterface) web(login, R.id.webview_login).getJavascriptInterface("Main");
        page.submitLogin("bob", null);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(next(login));
        assertFalse(LoginUtils.isLogin(login));
    }

    @Test
    public void loadErrorAndBack() {
        storeDomain();
        LoginActivity login = open(LoginActivity.class);
        assertLoadErrorReloads(login, R.id.webview_login);
        assertBackGoesHome(login);
    }
}
