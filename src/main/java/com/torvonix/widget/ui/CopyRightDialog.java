package com.torvonix.widget.ui;

import android.content.Context;

/**
 * Ties the download prompt to its activity, which either outcome finishes.
 */
final class CopyRightDialog extends AppDownloadDialog
{
    final CopyRightActivity activity;

    CopyRightDialog(CopyRightActivity activity, Context context, String category)
    {
        super(context, category);
        this.activity = activity;
    }

    @Override
    final void onConfirmed()
    {
        activity.finish();
    }

    @Override
    final void onCancelled()
    {
        activity.finish();
    }
}
