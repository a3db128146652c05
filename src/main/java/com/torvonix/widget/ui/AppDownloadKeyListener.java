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
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0)
        {
            dialog.onCancelled();
        }
        return false;
    }
}
