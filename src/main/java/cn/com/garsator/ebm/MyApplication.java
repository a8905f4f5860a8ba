/*
 * Creates one Volley request queue when the application starts and exposes it statically;
 * getHttpQueue returns null if it is called before onCreate has run.
 */
package cn.com.garsator.ebm;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class MyApplication extends Application {

    private static RequestQueue httpQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        httpQueue = Volley.newRequestQueue(getApplicationContext());
    }

    public static RequestQueue getHttpQueue() {
        return httpQueue;
    }
}
