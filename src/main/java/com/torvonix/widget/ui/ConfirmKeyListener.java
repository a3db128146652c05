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
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            dialog.onCancel();
        }
        return false;
    }
}
