/*
 * Two-button confirmation dialog whose outcomes are left to subclasses. The positive and negative
 * buttons call onPositive and onNegative through small listeners, and the back key calls onCancel
 * after dismissing. Texts and labels are fixed by the constructor, and each showDialog call builds
 * a fresh alert.
 */
package com.torvonix.widget.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public abstract class ConfirmDialog
{
    public abstract void onPositive();

    public abstract void onNegative();

    public abstract void onCancel();

    private Context context;
    private String title;
    private String message;
    private String positiveLabel;
    private String negativeLabel;
    private DialogInterface.OnKeyListener keyListener = new ConfirmKeyListener(this);

    public ConfirmDialog(Context context, String title, String message,
            String positiveLabel, String negativeLabel)
    {
        this.context = context;
        this.title = title;
        this.message = message;
        this.positiveLabel = positiveLabel;
        this.negativeLabel = negativeLabel;
    }

    public final void showDialog()
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setOnKeyListener(keyListener);
        builder.setPositiveButton(positiveLabel, new ConfirmPositiveListener(this));
        builder.setNegativeButton(negativeLabel, new ConfirmNegativeListener(this));
        // With cancel turned off, a back press is handled through ConfirmKeyListener and so ends
        // in onCancel.
        builder.setCancelable(false);

        AlertDialog alert = builder.create();
        alert.show();
    }
}
