/*
 * Passes a negative-button click to the owning ConfirmDialog's onNegative; the alert button closes
 * the dialog by itself.
 */
package com.torvonix.widget.ui;

import android.content.DialogInterface;

final class ConfirmNegativeListener implements DialogInterface.OnClickListener
{
    final ConfirmDialog dialog;

    ConfirmNegativeListener(ConfirmDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface d, int which)
    {
        dialog.onNegative();
    }
}
