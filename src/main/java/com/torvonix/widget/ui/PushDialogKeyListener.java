/*
 * Finishes the push activity on the back key without reporting a click. It does not check for
 * key-down, so both the down and the up of one press call finish.
 */
package com.torvonix.widget.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class PushDialogKeyListener implements DialogInterface.OnKeyListener
{
    final BasePushActivity activity;

    PushDialogKeyListener(BasePushActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, android.view.KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0)
        {
            activity.finish();
        }
        return false;
    }
}
