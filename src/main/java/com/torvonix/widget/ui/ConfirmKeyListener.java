/*
 * Handles the back key for a ConfirmDialog by dismissing it and calling onCancel once per press.
 * Returning false leaves the event to the dialog, where the non-cancelable setting makes it a
 * no-op.
 */
package com.torvonix.widget.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class ConfirmKeyListener implements DialogInterface.OnKeyListener
{
    final ConfirmDialog dialog;

    ConfirmKeyListener(ConfirmDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface d, int keyCode,
            android.view.KeyEvent event)
    {
        // One press sends a key-down and a key-up; only the down cancels.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0)
        {
            d.dismiss();
            dialog.onCancel();
        }
        return false;
    }
}
