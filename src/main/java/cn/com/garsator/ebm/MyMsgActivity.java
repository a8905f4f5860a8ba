/*
 * Shows the activity_my_msg layout and nothing else; WebAppInterface.directToMessageList is what
 * opens it.
 */
package cn.com.garsator.ebm;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class MyMsgActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_msg);
    }
}
