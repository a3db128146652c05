/*
 * Base activity for push dialogs. Subclasses supply the title, message and url, and each start
 * shows a non-cancelable alert with one confirm button over the push layout. The confirm listener
 * acts on getUrl, calls reportUpload and finishes; the back-key listener finishes without
 * reporting. Subclasses must fill their fields in onCreate, because onStart reads them right
 * after.
 */
package com.torvonix.widget.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.torvonix.widget.common.LayoutIds;
import com.torvonix.widget.common.ResStrings;

public abstract class BasePushActivity extends Activity
{
    public abstract String getDialogTitle();

    public abstract String getMessage();

    public abstract String getUrl();

    public abstract void reportUpload();

    /**
     * Both listeners are built once per activity and hold a reference to it, so each alert rebuilt
     * in onStart reuses them.
     */
    private DialogInterface.OnClickListener clickListener = new PushDialogClickListener(this);
    private DialogInterface.OnKeyListener keyListener = new PushDialogKeyListener(this);
    private AlertDialog alert;

    @Override
    protected void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);

        setContentView(LayoutIds.pushActivity);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // The dialog of an earlier start gives way to the new one.
        if (alert != null)
        {
            alert.dismiss();
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getMessage());
        builder.setTitle(getDialogTitle());
        builder.setOnKeyListener(keyListener);
        builder.setPositiveButton(getString(ResStrings.pushDialogConfirm), clickListener);
        builder.setCancelable(false);

        alert = builder.create();
        alert.show();
    }
}
