/*
 * Closes the MoreActivity by finishing it when the close button is clicked.
 */
package com.torvonix.widget.ui;

import android.view.View;

final class MoreCloseListener implements View.OnClickListener
{
    final MoreActivity activity;

    MoreCloseListener(MoreActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
}
