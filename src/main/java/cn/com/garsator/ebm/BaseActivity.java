/*
 * An Activity subclass that adds no members or behaviour of its own.
 */
package cn.com.garsator.ebm;

import android.app.Activity;

public class BaseActivity extends Activity {
}
