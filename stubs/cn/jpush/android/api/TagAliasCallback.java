// Stand-in for the push service's client (cn.jpush.android.api), which no registry serves: see README.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    void gotResult(int responseCode, String alias, Set<String> tags);
}
