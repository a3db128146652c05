/*
 * Handles touches on the main wallpaper browser. A horizontal fling steps the activity's
 * currentIndex forward or back with wrap-around, slides the ImageSwitcher to that image and
 * refreshes the title. A single tap opens WallViewActivity at the current index, and the other
 * callbacks keep the base behaviour.
 */
package com.pridetra.android.ui;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;

import com.pridetra.android.narutowallpaper.R;

//Process gestures
final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener{
	
	final WallpaperActivity activity;
	/**
	 * Instantiates a new swipe gesture listener.
	 * @param wallpaperactivity the wallpaperactivity
	 */
	SwipeGestureListener(WallpaperActivity wallpaperactivity ) {
		super();
		activity = wallpaperactivity;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
            float distanceX, float distanceY) {
		return super.onScroll(e1, e2, distanceX, distanceY);
	}



	@Override
	public boolean onSingleTapUp(MotionEvent ev) {
		
		Intent intent = new Intent();
		intent.setClass(activity, WallViewActivity.class);
        
		intent.putExtra("mSelectIndex", activity.currentIndex);
    	
    	activity.startActivity(intent);
		
		return true;
	}



	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return super.onSingleTapConfirmed(e);
	}



	@Override
	public void onShowPress(MotionEvent e) {
		super.onShowPress(e);
	}



	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return super.onDoubleTapEvent(e);
	}



	@Override
	public boolean onDoubleTap(MotionEvent e) {
		return super.onDoubleTap(e);
	}



	@Override
	public void onLongPress(MotionEvent e) {
		super.onLongPress(e);
	}



	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true for the down makes the activity's onTouch report the touch as handled, so
		// the rest of the gesture, and with it fling and tap, reaches this listener.
		return true;
	}
	
	

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		
		// With a speed threshold of 0, any nonzero horizontal velocity counts, so in practice only
		// the 50 px distance decides.
		final int SPEED = 0;
		
		if (e1.getX() - e2.getX() > 50 && Math.abs(velocityX) > SPEED)
		{   			
			//right
			
			activity.currentIndex= activity.currentIndex + 1;
			// Wraps past the last image to the first: with 5 wallpapers, index 4 becomes 5 and
			// then 0.
			if (activity.currentIndex == activity.wallpapers.size())
				activity.currentIndex = 0;
			activity.imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_in_right));
			activity.imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(activity,R.anim.slide_out_right));

			// The list holds boxed drawable resource ids, hence the cast.
			activity.imageSwitcher.setImageResource((Integer) activity.wallpapers.get(activity.currentIndex));
			activity.updateTitle(activity.currentIndex);

		} else if (e2.getX() - e1.getX() > 50 && Math.abs(velocityX) > SPEED) {
	         //left
			
			activity.currentIndex = activity.currentIndex - 1;
			// Wraps before the first image to the last: index 0 becomes -1 and then size minus 1.
			if (activity.currentIndex == -1)
				activity.currentIndex = activity.wallpapers.size() - 1;
			activity.imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_in_left));
			activity.imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(activity,R.anim.slide_out_left));

			activity.imageSwitcher.setImageResource((Integer) activity.wallpapers.get(activity.currentIndex));
			activity.updateTitle(activity.currentIndex);

		 }   	  		
		return true;
	}
	
}
