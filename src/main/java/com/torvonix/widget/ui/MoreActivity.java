/*
 * Shows two lists of more apps, built with 6 and 3 as the last MoreAppsAdapter argument, and keeps
 * their rows in step with download progress. onCreate reads the category and three urls from the
 * intent, which must carry extras. It then creates the adapters and the progress receiver and
 * resets each row's stored download state to -1. The receiver is registered from onResume to
 * onStop and reaches the list views through package-visible fields. Each resume also tells both
 * adapters to refresh.
 */
package com.torvonix.widget.ui;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torvonix.widget.common.LayoutIds;
import com.torvonix.widget.common.ResIds;
import com.torvonix.widget.download.DownloadPrefs;

public class MoreActivity extends Activity
{
    private ScrollView scrollView;
    private TextView focusView;

    private String urlClock;
    private String urlBox;
    private String urlCalendar;
    private String category;
    private IntentFilter intentFilter;

    /**
     * Package-visible so DownloadProgressReceiver can fetch rows by index.
     */
    NoScrollListview specialListView, normalListView;
    private MoreAppsAdapter specialAdapter, normalAdapter;
    private DownloadProgressReceiver downloadReceiver;

    /**
     * Loops over the adapter row count: a special list with four rows sets special statuses 0 to 3
     * to -1, and the normal list does the same for util statuses.
     */
    private void resetDownloadStates()
    {
        for (int i = 0; i < specialListView.getCount(); i++)
        {
            DownloadPrefs.getInstance(this).setSpecialStatus(i, -1);
        }
        for (int i = 0; i < normalListView.getCount(); i++)
        {
            DownloadPrefs.getInstance(this).setUtilStatus(i, -1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.moreActivity);

        final Bundle bundle = getIntent().getExtras();
        category = bundle.getString("category");
        urlClock = bundle.getString("urlzdclock");
        urlBox = bundle.getString("urlzdbox");
        urlCalendar = bundle.getString("urlzdcalendar");

        downloadReceiver = new DownloadProgressReceiver(this);
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.zd.android.DOWNPROCENT");

        specialListView = (NoScrollListview) findViewById(ResIds.specialList);
        normalListView = (NoScrollListview) findViewById(ResIds.normalList);

        scrollView = (ScrollView) findViewById(ResIds.scrollView);
        focusView = (TextView) findViewById(ResIds.focusText);

        View close = findViewById(ResIds.closeButton);
        close.setOnClickListener(new MoreCloseListener(this));

        specialAdapter = new MoreAppsAdapter(specialListView, this, true, category, urlClock, urlBox, urlCalendar, 6);
        specialListView.setAdapter(specialAdapter);
        normalAdapter = new MoreAppsAdapter(normalListView, this, false, category, urlClock, urlBox, urlCalendar, 3);
        normalListView.setAdapter(normalAdapter);

        // Must follow setAdapter, because a list with no adapter reports a count of 0 and the
        // loops would do nothing.
        resetDownloadStates();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Pairs with unregisterReceiver in onStop, so progress sent while the activity is stopped
        // does not reach the rows.
        registerReceiver(downloadReceiver, intentFilter);

        // Both adapters rebuild their rows on each resume, so rows redraw after the activity
        // returns.
        specialAdapter.notifyDataSetChanged();
        normalAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        unregisterReceiver(downloadReceiver);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus)
        {
            // Naming the focus text as the focused child makes the scroll view bring it into view
            // each time the window gains focus.
            scrollView.requestChildFocus(focusView, focusView);
        }
    }
}
