/*
 * Shows adapter items in a horizontal swipe gallery, using three reusable GalleryPage views
 * arranged as a ring. currentPage points into the pages array and currentIndex into the adapter. A
 * move rotates currentPage and rebinds the page that fell behind to the item beyond the new
 * neighbour. D-pad keys and finger releases set direction (negative for next, positive for
 * previous) and then call animateScroll, which starts the slide animation. When circular is set,
 * indices wrap at both ends.
 */
package com.torvonix.android.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.Adapter;
import android.widget.FrameLayout;

public class FlingGallery extends FrameLayout {
	GalleryPage[] pages;
	Context context;
	Adapter adapter;
	private int lastIndex;
	final private int swipeThreshold = 120;
	final private int snapDuration = 250;
	final private int flingVelocity = 400;
	int scrollOffset = 0;
	int slideDuration = 250;
	private float flingRatio = 0.5f;	
	private int currentIndex;	
	private boolean circular = true;
	
	int touchSlop = 50;
	int width = 0;
	boolean animatingLeft = false;
	boolean animatingRight = false;
	float dragOffset = 0F;
	long startTime = 0L;
	int direction = 0;
	int currentPage;
	FlingListener flingListener;
	Interpolator interpolator;
	private GestureDetector gestureDetector;
	private GestureDetector interceptDetector;
	private SlideAnimation animation;
	private PageChangeListener listener;

	public static int getDefaultIndex() {
		return 0;
	}

	public FlingGallery(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initialize(context);
	}

	public FlingGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	private void initialize(Context context) {
		this.context = context;
		this.adapter = null;
		this.pages = new GalleryPage[3];
		this.pages[0] = new GalleryPage(this, 0, this);
		this.pages[1] = new GalleryPage(this, 1, this);
		this.pages[2] = new GalleryPage(this, 2, this);
		this.animation = new SlideAnimation(this);
		this.flingListener = new FlingListener(this);
		this.gestureDetector = new GestureDetector(this.flingListener);
		this.interceptDetector = new GestureDetector(new TouchListener(this));
		this.interpolator = AnimationUtils.loadInterpolator(this.context,
				android.R.anim.decelerate_interpolator);
	}

	private int getItemCount() {
		if (this.adapter == null)
			return 0;
		return this.adapter.getCount();
	}

	/**
	 * Past the last item this wraps to 0 when circular, and otherwise returns getMaxIndex()+1,
	 * which is outside the adapter. With 5 items, index 4 gives 0 or 5.
	 */
	private int getNextIndex(int index) {
		int i = 1 + index;
		if (i > getMaxIndex())
			if (this.circular)
				i = 0;
			else
				i = 1 + getMaxIndex();
		return i;
	}

	static int getNextPage(int page) {
		if (page == 2)
			return 0;
		return page + 1;
	}

	/**
	 * Below 0 this wraps to getMaxIndex() when circular, and otherwise returns -1.
	 */
	private int getPrevIndex(int index) {
		int i = index - 1;
		if (i < 0)
			if (this.circular)
				i = getMaxIndex();
			else
				i = -1;
		return i;
	}

	static int getPrevPage(int page) {
		if (page == 0)
			return 2;
		return page - 1;
	}

	// 根据页面与中心页面的位置关系计算其水平偏移
	int getPageOffset(int page, int centerPage) {
		// With width 480 and scrollOffset 0, the previous page gets 480, the next page -480 and
		// the centre page 0.
		int offset = this.width + this.scrollOffset;
		if (page != getPrevPage(centerPage)) {
			if (page == getNextPage(centerPage))
				offset *= -1;
			else
				offset = 0;
		}
		return offset;
	}

	final void animateScroll() {
		// Example: circular, 5 items, currentIndex 0, currentPage 1, direction -1. This gives
		// newPage 2 and currentIndex 1, and page 0, the old previous page, is rebound to item 2.
		int rebindPage = 0;
		int rebindIndex = 0;
		int newPage = this.currentPage;
		this.animatingLeft = false;
		this.animatingRight = false;
		this.lastIndex = this.currentIndex;
		// At the first item of a non-circular gallery a backward move is refused, so currentPage
		// stays the same.
		if ((this.direction > 0)
				&& ((this.currentIndex > 0) || (this.circular))) {
			newPage = getPrevPage(this.currentPage);
			this.currentIndex = getPrevIndex(this.currentIndex);
			rebindPage = getNextPage(this.currentPage);
			rebindIndex = getPrevIndex(this.currentIndex);
		}
		if ((this.direction < 0)
				&& ((this.currentIndex < getMaxIndex()) || (this.circular))) {
			newPage = getNextPage(this.currentPage);
			this.currentIndex = getNextIndex(this.currentIndex);
			rebindPage = getPrevPage(this.currentPage);
			rebindIndex = getNextIndex(this.currentIndex);
		}
		if (newPage != this.currentPage) {
			this.currentPage = newPage;
			this.pages[rebindPage].setOffset(rebindIndex);
		}
		// The centre page is reset and animated even when nothing moved, which produces the
		// snap-back.
		this.pages[this.currentPage].reset();
		this.animation.setPage(this.currentPage);
		startAnimation(this.animation);
		// Clearing direction makes a later release that crosses no threshold snap back instead of
		// repeating the move.
		this.direction = 0;
		if (this.listener != null)
			getChildAt(this.currentIndex);
	}

	public int getMaxIndex() {
		// An empty adapter also reports 0, so an empty gallery and a one-item gallery share the
		// same index range.
		if (getItemCount() == 0)
			return 0;
		return -1 + getItemCount();
	}

	public boolean onInterceptTouchEvent(MotionEvent event) {
		return this.interceptDetector.onTouchEvent(event);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		// Left and right D-pad keys move by one item and report the key as handled, and other keys
		// go to FrameLayout.
		switch (keyCode) {
		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			scrollToPrevious();
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			scrollToNext();
			break;
		}
		return handled;
	}

	protected void onLayout(boolean changed, int left, int top,
			int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// width is refreshed on every layout, but the pages are placed again only when the bounds
		// changed.
		this.width = (right - left);
		if (changed) {
			this.pages[0].layout(0, this.currentPage);
			this.pages[1].layout(0, this.currentPage);
			this.pages[2].layout(0, this.currentPage);
		}
	}

	final void scrollToNext() {
		this.direction = -1;
		animateScroll();
	}

	final void scrollToPrevious() {
		this.direction = 1;
		animateScroll();
	}

	public boolean onTouchEvent(MotionEvent event) {
		this.gestureDetector.onTouchEvent(event);
		// On a finger release, with width 480 and ratio 0.5 the threshold is 240. An
		// offset of -240 or less goes to the previous item, 240 or more to the next, and anything
		// between snaps back.
		if ((event.getAction() == MotionEvent.ACTION_UP)
				&& ((this.animatingLeft) || (this.animatingRight))) {
			float f = this.width * this.flingRatio;
			// The truncated product is subtracted, so an odd width rounds up. Width 481 gives
			// 240.5, truncated to 240, so the threshold is 241.
			int releaseThreshold = this.width - (int) f;
			int pageOffset = this.pages[this.currentPage].getOffset();
			if (pageOffset <= releaseThreshold * -1)
				this.direction = 1;
			if (pageOffset >= releaseThreshold)
				this.direction = -1;
			animateScroll();
		}
		return true;
	}
}
