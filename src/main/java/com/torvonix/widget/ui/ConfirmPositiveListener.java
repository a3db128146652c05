/*
 * Passes a positive-button click to the owning ConfirmDialog's onPositive; the alert button closes
 * the dialog by itself.
 */
package com.torvonix.widget.ui;

import android.content.DialogInterface;

final class ConfirmPositiveListener implements DialogInterface.OnClickListener
{
    final ConfirmDialog dialog;

    ConfirmPositiveListener(ConfirmDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface d, int which)
    {
        dialog.onPositive();
    }
}
