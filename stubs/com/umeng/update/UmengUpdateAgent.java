// Stand-in for the update service's client (com.umeng.update), which no registry serves: see README.
// A check answers on the main looper, as the network answer would: 3 (time out) with no active
// connection, 2 (no wifi) off Wi-Fi, 0 when a release newer than the installed versionCode is
// published, else 1. No release is published unless a caller publishes one.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

    private static UmengUpdateListener listener;
    private static UpdateResponse published;

    public static void publish(UpdateResponse release) {
        published = release;
    }

    public static void update(Context context) {
        check(context);
    }

    public static void forceUpdate(Context context) {
        check(context);
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
        new AlertDialog.Builder(context).setTitle("发现新版本 " + updateInfo.version)
                .setMessage(updateInfo.updateLog)
                .setPositiveButton("确定", null)
                .show();
    }

    private static void check(final Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo network = cm.getActiveNetworkInfo();
                if (network == null || !network.isConnected()) {
                    listener.onUpdateReturned(3, null);
                } else if (network.getType() != ConnectivityManager.TYPE_WIFI) {
                    listener.onUpdateReturned(2, null);
                } else if (published != null && published.versionCode > installedVersionCode(context)) {
                    listener.onUpdateReturned(0, published);
                } else {
                    listener.onUpdateReturned(1, null);
                }
            }
        });
    }

    private static int installedVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
