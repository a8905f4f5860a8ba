/*
 * Checks that the launcher routes by what is stored, and that the login page's showToast call
 * needs both fields before it moves on.
 */
package cn.com.garsator.ebm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.com.garsator.ebm.utils.LoginUtils;

public class IndexActivityTest extends AppTestBase {

    @Test
    public void launcherRoutesByStoredState() {
        Application app = RuntimeEnvironment.getApplication();
        // The manifest's launch intent must resolve to IndexActivity for the routing below to be
        // the app's real entry point.
        assertEquals(IndexActivity.class, classOf(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())));
        IndexActivity index = open(IndexActivity.class);
        assertEquals(SetDomainActivity.class, next(index));
        assertTrue(index.isFinishing());
        storeDomain();
        // Each step opens a fresh IndexActivity, because each instance routes once in onCreate and
        // then finishes.
        assertEquals(LoginActivity.class, next(open(IndexActivity.class)));
        LoginUtils.saveUser(app, "bob", "pw");
        assertEquals(MainActivity.class, next(open(IndexActivity.class)));
    }

    @Test
    public void showToastNeedsUserAndPassword() {
        storeDomain();
        LoginActivity login = open(LoginActivity.class);
        WebAppInterface page = (WebAppInterface) web(login, R.id.webview_login).getJavascriptInterface("Main");
        page.showToast("", "pw");
        assertEquals("用户名或密码不能为空！", ShadowToast.getTextOfLatestToast());
        page.showToast("bob", "");
        // An empty password starts no screen; only the call with both values starts routing again
        // at IndexActivity.
        assertNull(next(login));
        page.showToast("bob", "pw");
        assertEquals(IndexActivity.class, next(login));
    }
}
