/*
 * Asks whether to stop a running download. The downloader key comes from the downkey extra and the
 * text from the messge extra. StopDownDialog reads downKey from this activity when the user
 * confirms.
 */
package com.torvonix.widget.ui;

import android.app.Activity;
import android.os.Bundle;

import com.torvonix.widget.common.LayoutIds;
import com.torvonix.widget.common.ResStrings;

public class DialogStopDown extends Activity
{
    String downKey;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.dialogActivity);

        downKey = getIntent().getStringExtra("downkey");
        StopDownDialog dlg = new StopDownDialog(this, this, getString(ResStrings.stopDownTitle),
                getIntent().getStringExtra("messge"), getString(ResStrings.stopDownConfirm), getString(ResStrings.stopDownCancel));
        dlg.showDialog();
    }
}
