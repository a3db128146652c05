/*
 * Hosts the plugin download-or-uninstall dialog for the category in the key_Category extra. The
 * activity shows the dialog layout and closes when the dialog is confirmed or cancelled.
 */
package com.torvonix.widget.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.torvonix.widget.common.LayoutIds;

public class CopyRightActivity extends Activity
{
    private String category;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.dialogActivity);

        final Intent intent = getIntent();
        category = intent.getStringExtra("key_Category");
        CopyRightDialog dlg = new CopyRightDialog(this, this, category);
        dlg.showDialog();
    }
}
