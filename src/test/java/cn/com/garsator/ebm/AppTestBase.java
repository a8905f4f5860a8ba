/*
 * Shared Robolectric base for the screen tests. Each test starts with LoginUtils' static caches
 * cleared, the HTTP queue stopped and no update release published. Helpers open screens, reach
 * their WebViews, follow started intents, and check the load-error dialog and the back key. next
 * and follow each consume the next started intent, so successive calls see successive intents.
 */
package cn.com.garsator.ebm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.umeng.update.UmengUpdateAgent;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;

import cn.com.garsator.ebm.utils.LoginUtils;

@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    static final String DOMAIN = "http://127.0.0.1:8080";

    /** LoginUtils' caches outlive a test while its database starts fresh; nothing may leave the machine. */
    @Before
    public void freshState() throws Exception {
        for (String name : new String[]{"domain", "code", "isLogin"}) {
            Field field = LoginUtils.class.getDeclaredField(name);
            field.setAccessible(true);
            // The isLogin cache is reset to false and the other two to null, so the next
            // LoginUtils read goes back to storage.
            field.set(null, "isLogin".equals(name) ? false : null);
        }
        MyApplication.getHttpQueue().stop();
        // With no release published, update checks find nothing newer unless a test publishes one.
        UmengUpdateAgent.publish(null);
    }

    static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    static void storeDomain() {
        LoginUtils.saveDomain(RuntimeEnvironment.getApplication(), DOMAIN, "GS");
    }

    static ShadowWebView web(Activity activity, int id) {
        return shadowOf((WebView) activity.findViewById(id));
    }

    static Class<?> next(Activity activity) {
        // Robolectric hands out each started intent once; null means nothing was started since the
        // last read.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : classOf(intent);
    }

    /** Opens the screen that the given one started last. */
    static Activity follow(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The activity is built with the started intent itself, so its extras, such as a URL,
        // reach it; with no started intent, classOf fails with a NullPointerException.
        return Robolectric.buildActivity(classOf(intent).asSubclass(Activity.class), intent).setup().get();
    }

    static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A missing class fails the test as an assertion, so callers need not declare the
            // checked exception.
            throw new AssertionError(e);
        }
    }

    static void idle() {
        // Runs the tasks posted to the main looper, such as update-check answers.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A page load error: the error page, then the dialog whose button loads the failed page again. */
    static void assertLoadErrorReloads(Activity activity, int webViewId) {
        ShadowWebView web = web(activity, webViewId);
        web.getWebViewClient().onReceivedError(activity.findViewById(webViewId), -2, "net", "http://x");
        assertEquals("file:///android_asset/errorInfo.html", web.getLastLoadedUrl());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("系统提示", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("http://x", web.getLastLoadedUrl());
    }

    static void assertBackGoesHome(Activity activity) {
        pressBack(activity);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    static void pressBack(Activity activity) {
        // Calls onKeyDown directly, so the activity's own back handling runs without the key
        // dispatch path.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
