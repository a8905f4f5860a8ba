// Stand-in for the push service's client (cn.jpush.android.api), which no registry serves: see README.
// It accepts the alias and tags and answers the callback with 0 (success) and what it was given.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        callback.gotResult(0, alias, tags);
    }
}
