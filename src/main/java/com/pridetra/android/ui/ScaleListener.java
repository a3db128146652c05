/*
 * Pinch-zooms the image in WallViewActivity by post-scaling a copy of the image view's matrix
 * about the gesture's focus point. The scale is the ratio of the current finger span to the last
 * span applied.
 */
package com.pridetra.android.ui;

import android.graphics.Matrix;
import android.util.Log;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

final class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

	 private float currentSpan;
	 private float lastSpan;
     private Matrix matrix;
     private float beginSpan;
     final WallViewActivity activity;
	/**
	 * Instantiates a new scale listener.
	 * @param viewactivity the viewactivity
	 */

	ScaleListener(WallViewActivity viewactivity)
	{	
		activity = viewactivity;
		matrix = new Matrix();
	}
	
    @Override    
    public boolean onScale(ScaleGestureDetector sd) { 
    	
    			currentSpan=sd.getCurrentSpan();
    			
    			// Only spans strictly between 300 and 1000 scale the image
    			if ((currentSpan<=300)||(currentSpan>=1000)) {
					// lastSpan is left unchanged here. When the span re-enters the range, the next
					// ratio covers the whole change since the last applied span.
					return false;
				}        			       			
    						   
    			Log.v("wallpaper", "cp="+currentSpan);        	
    			       
    			            matrix.set(activity.imageView.getImageMatrix());

    	                    // For example, a last span of 400 and a current span of 500 give a
    	                    // scale of 1.25.
    	                    float scale = currentSpan/lastSpan;
    	                    Log.v("wallview", "scale:"+scale);
    	                    matrix.postScale(scale,scale,sd.getFocusX(), sd.getFocusY());
    	                    activity.imageView.setScaleType(ImageView.ScaleType.MATRIX);
    	                    activity.imageView.setImageMatrix(matrix);
    	                    lastSpan=currentSpan;
                            Log.v("wallview", "onScale -- mBitmapWidth="+activity.bitmapWidth+"mBitmapHeight="+activity.bitmapHeight);
    	
        return false; 
     }
     
    @Override
    public boolean onScaleBegin(ScaleGestureDetector sd) {
            // Returning true lets the detector continue the gesture. The starting span seeds
            // lastSpan, so the first onScale ratio is measured from it.
            lastSpan = sd.getCurrentSpan();
            currentSpan = sd.getCurrentSpan();
            beginSpan = sd.getCurrentSpan();
            return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector sd) {
    }
}
