package cn.com.garsator.ebm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.garsator.ebm.utils.LoginUtils;

/**
 * Starts the app as Android does: the launch intent from the manifest, then each activity it starts in turn.
 * -Ddomain=URL -Dcode=CODE and -Duser=NAME store a domain and a signed-in user first, as an earlier run would.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // LoginActivity's request would leave the machine
        MyApplication.getHttpQueue().stop();
        Application app = RuntimeEnvironment.getApplication();
        if (System.getProperty("domain") != null) {
            LoginUtils.saveDomain(app, System.getProperty("domain"), System.getProperty("code", "CODE"));
        }
        if (System.getProperty("user") != null) {
            LoginUtils.saveUser(app, System.getProperty("user"), "");
        }
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (intent != null) {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            String url = "";
            if (content.getChildCount() > 0 && content.getChildAt(0) instanceof WebView) {
                url = shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
            }
            System.out.println(screen.getSimpleName() + " " + url);
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }
}
