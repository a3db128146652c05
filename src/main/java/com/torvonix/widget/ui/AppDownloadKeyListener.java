/*
 * Ends an AppDownloadDialog on a back press by dismissing it and calling onCancelled. It returns
 * false every time, so the dialog still gets the key, and its non-cancelable setting makes that a
 * no-op.
 */
package com.torvonix.widget.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class AppDownloadKeyListener implements DialogInterface.OnKeyListener
{
    final AppDownloadDialog dialog;

    AppDownloadKeyListener(AppDownloadDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface d, int keyCode, KeyEvent event)
    {
        // One press sends a key-down and a key-up; only the down cancels.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0)
        {
            d.dismiss();
            dialog.onCancelled();
        }
        return false;
    }
}
