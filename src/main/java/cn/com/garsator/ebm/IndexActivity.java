/*
 * Launch screen with no layout that picks the next screen from stored state: domain setup when no
 * domain is saved, the main screen when logged in, otherwise login.
 */
package cn.com.garsator.ebm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.com.garsator.ebm.utils.LoginUtils;

public class IndexActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Class<?> next;
        if (LoginUtils.getDomain(this) == null) {
            next = SetDomainActivity.class;
        } else if (LoginUtils.isLogin(this)) {
            next = MainActivity.class;
        } else {
            next = LoginActivity.class;
        }
        startActivity(new Intent(this, next));
        // Finishing drops this routing screen, so back from the next screen does not return here.
        finish();
    }
}
