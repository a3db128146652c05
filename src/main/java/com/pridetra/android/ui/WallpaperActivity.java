/*
 * Shows the bundled wallpapers one at a time in an ImageSwitcher, under a title giving the
 * position out of the total. Touches on the switcher go through a GestureDetector to
 * SwipeGestureListener, which changes currentIndex and the image. The view and more buttons hand
 * off to their own listeners, and onStart and onStop open and close an analytics session.
 */
package com.pridetra.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.flurry.android.FlurryAgent;
import com.pridetra.android.narutowallpaper.PushHelper;
import com.pridetra.android.narutowallpaper.R;
import com.pridetra.android.narutowallpaper.StatsReporter;
import com.torvonix.widget.common.push.DialogPushHandler;

import java.util.ArrayList;

/**
 * 主壁纸显示界面
 */

public class WallpaperActivity extends Activity implements View.OnTouchListener, ViewSwitcher.ViewFactory {
        
    private TextView titleView;
    
    GestureDetector gestureDetector;
            
	int currentIndex = 0;
	ArrayList wallpapers;
        
    // Collects drawables named wall1, wall2, ... until the first missing one
    private void loadWallpapers() {
		wallpapers = new ArrayList();
		for (int i = 1;; i++) {
			// getIdentifier returns 0 for a missing name, so a gap ends the list. With wall1,
			// wall2 and wall4 present, only two are loaded.
			int wallId = getResources().getIdentifier("wall" + i, "drawable",getPackageName());
            if (wallId == 0) break;
			wallpapers.add(wallId);
        }
    }

	final void updateTitle(int index) {
		// The title shows a 1-based position: index 0 of 12 wallpapers formats as 1 and 12.
		titleView.setText(this.getString(R.string.wallpaper_title, index+1, wallpapers.size()));
	}
	
	ImageSwitcher imageSwitcher;

	@Override
	public View makeView() {
		ImageView iv = new ImageView(this);
		// setFactory calls this once for each of the switcher's two views, so both start with the
		// current image.
		iv.setImageResource((Integer) this.wallpapers.get(this.currentIndex));
		return iv;
	}

	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        
        this.setContentView(R.layout.wallpaper);

        //Setup gesture detector
        gestureDetector = new GestureDetector(new SwipeGestureListener(this));
        
        // This must run before updateTitle and setFactory, because both read the list.
        loadWallpapers();
        
        titleView = (TextView)findViewById(R.id.wall_title);
        updateTitle(this.currentIndex);
        
        //View buttons
		findViewById(R.id.wall_apply).setOnClickListener(
				new OpenViewerClickListener(this));
		
       //More button
       findViewById(R.id.wall_more).setOnClickListener(new MoreClickListener(this));    
        
        imageSwitcher = (ImageSwitcher) findViewById(R.id.wall_imageSwicher);
		// Setting the factory builds the switcher's views through makeView, so the list and
		// currentIndex must already be ready.
		imageSwitcher.setFactory(this);

		imageSwitcher.setOnTouchListener(this);
        
		PushHelper.startPush(WallpaperActivity.this);
		
    }

    @Override
	protected void onStart() {
		super.onStart();

		DialogPushHandler.showPushDialog(this);
		
		// This session start is paired with onEndSession in onStop.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        
        StatsReporter.logEvent("用户行为分布", "行为", "主界面");
		
		StatsReporter.logChannelOnce(this);
        Log.v("wallpaper", "用户行为分布 行为  主界面");
	}

    @Override
	protected void onStop() {
		super.onStop();
		
		//Flurry Tracking
		FlurryAgent.onEndSession(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The detector's result becomes the touch result. Returning true on the down lets the
		// later events of the gesture reach it.
		return this.gestureDetector.onTouchEvent(event);
	}
}
