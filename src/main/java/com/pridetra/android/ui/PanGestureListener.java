/*
 * Lets the user drag the image in WallViewActivity. Each scroll shifts a copy of the image view's
 * current matrix by the finger movement and writes it back in MATRIX mode, and a single tap
 * switches the view back to CENTER. A fling only records its direction in swipedLeft.
 */
package com.pridetra.android.ui;

import android.graphics.Matrix;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

final class PanGestureListener extends GestureDetector.SimpleOnGestureListener {
	boolean swipedLeft = false;
	Matrix matrix = new Matrix();
	final WallViewActivity activity;
	/**
	 * Instantiates a new pan gesture listener.
	 * @param viewactivity the viewactivity
	 */
	PanGestureListener(WallViewActivity viewactivity) {
		super();
		activity = viewactivity;
	}
	
    @Override      
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,        
            float velocityY) {  
            // A fling counts only after more than 100 px of horizontal travel at more than 200
            // px/s. Anything else leaves swipedLeft unchanged.
            if (e1.getX() - e2.getX() > 100 ) {  
                    if (Math.abs(velocityX)>200) {  
                        Log.v("wallview", "onFling Fling left");
                        swipedLeft = true; 
                           }  
                    } else if (e2.getX() - e1.getX() > 100) {  
                    if (Math.abs(velocityX)>200) { 
                             Log.v("wallview", "onFling Fling right");            
                             swipedLeft = false;
                           }
                    }    
            return false;
    }

    @Override        
    public boolean onDown(MotionEvent e) {
            Log.v("wallview", "onDown");
            // Returning true marks the down event as handled. GestureDetector passes this on as
            // its own result for the down.
            return true;
    }

    @Override        
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            matrix.set(activity.imageView.getImageMatrix());
            Log.v("wallview", "distanceX:"+distanceX + "distanceY:"+distanceY);
    				   // These are running totals of scroll distance, kept on the activity.
    				   activity.scrollTotalX += distanceX;
    				   activity.scrollTotalY += distanceY;
    				   Log.v("wallview", "getIntrinsicWidth:"+activity.imageView.getTranslationX()+"getIntrinsicHeight:"+activity.imageView.getTranslationY());
    	    	
                        // ow, oh=原始图片-屏幕
    			       int ow = activity.bitmapWidth  - activity.imageView.getWidth();
    			       // ow and oh are only logged.
    			       int oh = activity.bitmapHeight - activity.imageView.getHeight();
    			       
    	               Log.v("wallview", "ow:"+ow+"oh:"+oh);
    	               // GestureDetector reports the distance as the old position minus the new
    	               // one, so it is negated here. A finger moving 12 px right gives distanceX
    	               // -12, which shifts the image 12 px right.
    	               matrix.postTranslate(-distanceX, -distanceY); 
    	               // A tap leaves CENTER, which ignores the image matrix, so panning sets MATRIX.
    	               activity.imageView.setScaleType(ImageView.ScaleType.MATRIX);

    	    	       activity.imageView.setImageMatrix(matrix);
                             
            return false;        
    }


    @Override        
    public boolean onDoubleTap(MotionEvent e) { 

            Log.v("wallview", "onDoubleTap");
            return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
            activity.imageView.setScaleType(ImageView.ScaleType.CENTER);
            return super.onSingleTapUp(event);
    }
}
