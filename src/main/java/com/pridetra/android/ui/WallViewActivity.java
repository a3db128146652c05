/*
 * Shows one wallpaper drawable, chosen by the index extra, which the user can pan and pinch before
 * applying it. Touches on the image go to a ScaleGestureDetector and a GestureDetector, whose
 * listeners receive this activity, as does the apply button's ApplyWallClickListener.
 */
package com.pridetra.android.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import com.pridetra.android.narutowallpaper.R;

/**
 * 单张壁纸查看和设置界面
 */
public class WallViewActivity extends Activity implements View.OnTouchListener {

	/** Zero-based index of the shown wallpaper, drawable "wall" + (selectIndex + 1). */
	int selectIndex;
	ImageView imageView;
	/**
	 * Intrinsic size of the loaded drawable, set once in onCreate.
	 */
	int bitmapWidth, bitmapHeight;
	float scrollTotalX, scrollTotalY;
	private GestureDetector gestureDetector;
	private ScaleGestureDetector scaleGestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallview);

		selectIndex = getIntent().getIntExtra("mSelectIndex", 0);
		// The extra defaults to 0, so a missing extra shows wall1, and index 2 resolves wall3; a
		// name with no drawable yields id 0, and getDrawable then throws
		// Resources.NotFoundException.
		int wallId = getResources().getIdentifier("wall" + (selectIndex + 1), "drawable", getPackageName());
		Drawable wall = getResources().getDrawable(wallId);
		bitmapWidth = wall.getIntrinsicWidth();
		bitmapHeight = wall.getIntrinsicHeight();

		imageView = (ImageView) findViewById(R.id.wallview_image);
		imageView.setImageDrawable(wall);
		gestureDetector = new GestureDetector(new PanGestureListener(this));
		scaleGestureDetector = new ScaleGestureDetector(this, new ScaleListener(this));
		imageView.setOnTouchListener(this);

		findViewById(R.id.wallview_apply).setOnClickListener(new ApplyWallClickListener(this));
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Both detectors see every event, the scale one first; returning true claims the gesture
		// from ACTION_DOWN, so later moves keep arriving here.
		scaleGestureDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}
}
