/*
 * Shows the activity_main layout and attaches a MainActivityClickListener to its main button; that
 * listener's onClick has an empty body.
 */
package com.torvonix.widget.common;

import android.app.Activity;
import android.os.Bundle;

/**
 * 
 * 类名称：MainActivity <br>
 */
public class MainActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_main);
        findViewById(ResIds.main_button).setOnClickListener(new MainActivityClickListener(this));
    }
}
