/*
 * Animates a WallImageView as a chain of numbered messages posted to the view's redrawHandler,
 * where each message does one step and schedules the next. Messages 1 to 4 bring the scale back
 * inside minScale to maxScale while isLocked is set. Messages 5 to 8 then slide the image until no
 * gap shows at the view's borders, while isAnimating is set. Each step starts from a copy of the
 * view's current image matrix.
 */
package com.pridetra.android.ui;

import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class MatrixAnimHandler extends Handler {
	private Matrix matrix = new Matrix();
	private int frameDelay = 30;
	private float scale = 1.0F;
	private float dxOffset = 0.0F;
	private float dyOffset = 0.0F;
	private float targetScale;
	final WallImageView view;

	MatrixAnimHandler(WallImageView imageView) {
		view = imageView;
	}

	/**
	 * Each offset moves an edge that shows a gap back to the view border. The right and bottom
	 * checks run after left and top, so they win when both sides show a gap. For example,
	 * imageLeft 40 gives dxOffset -40. An offset whose edge shows no gap keeps its old value until
	 * case 8 clears it.
	 */
	private void computeEdgeOffsets() {
		if (view.imageLeft > 0.0D)
			dxOffset = (float) (0.0D - view.imageLeft);
		if (view.imageTop > 0.0D)
			dyOffset = (float) (0.0D - view.imageTop);
		if (view.imageRight < view.viewWidth)
			dxOffset = (float) (view.viewWidth - view.imageRight);
		if (view.imageBottom < view.viewHeight)
			dyOffset = (float) (view.viewHeight - view.imageBottom);
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		matrix.set(view.getImageMatrix());
		switch (message.what) {
		case 1:
			Log.v("wallpaper","1");

			targetScale = view.scale;
			if (view.scale < view.minScale)
				targetScale = view.minScale;
			if (view.scale > view.maxScale)
				targetScale = view.maxScale;
			// This is the ratio still to apply. With view.scale 0.5 and minScale 1.0, the target
			// is 1.0 and the ratio is 2.0, so scaleI is 200 and the animation runs. Ratios within
			// 1 percent of 1 truncate to 100 and go straight to the edge check.
			scale = targetScale / view.scale;
			int scaleI = (int) (scale * 100.0F);

			if (scaleI != 100) {
				view.isLocked = true;
				frameDelay = 30;

				// The fourth root, about 1.19 for a ratio of 2, is applied here and again in cases
				// 2 and 3.
				scale = (float) Math.sqrt(Math.sqrt(scale));

				view.scaleImage(matrix, scale);
				view.redrawHandler.sendEmptyMessageDelayed(2, frameDelay);
			} else {
				frameDelay = 50;
				view.redrawHandler.sendEmptyMessage(5);
			}
			break;

		case 2:
			 Log.v("wallpaper","2");

			view.scaleImage(matrix, scale);
			view.redrawHandler.sendEmptyMessageDelayed(3, frameDelay);
			break;

		case 3:
			 Log.v("wallpaper","3");

			view.scaleImage(matrix, scale);
			view.redrawHandler.sendEmptyMessageDelayed(4, frameDelay);
			break;

		case 4:
			 Log.v("wallpaper","4");

			// The closing step applies whatever ratio still separates the target from view.scale
			// as it stands now.
			scale = (targetScale / view.scale);
			view.scaleImage(matrix, scale);
			view.redrawHandler.sendEmptyMessageDelayed(5, frameDelay);
			view.isLocked = false;
			break;

		case 5:
			Log.v("wallpaper","5");

			computeEdgeOffsets();
			int dxI = (int) dxOffset;
			int dyI = (int) dyOffset;

			if ((dxI != 0) || (dyI != 0)) {
				view.isAnimating = true;
				view.translateImage(matrix, dxOffset / 4.0F, dyOffset / 4.0F);

				view.redrawHandler.sendEmptyMessageDelayed(6, frameDelay);
			}

			break;

		case 6:
			 Log.v("wallpaper","6");

			view.translateImage(matrix, dxOffset / 4.0F, dyOffset / 4.0F);
			view.redrawHandler.sendEmptyMessageDelayed(7, frameDelay);
			break;

		case 7:
			 Log.v("wallpaper","7");

			view.translateImage(matrix, dxOffset / 4.0F, dyOffset / 4.0F);
			view.redrawHandler.sendEmptyMessageDelayed(8, frameDelay);
			break;

		case 8:
			 Log.v("wallpaper","8");

			// The offsets are recomputed from the moved image, so this last full translation lands
			// the edge exactly.
			computeEdgeOffsets();
			view.translateImage(matrix, dxOffset, dyOffset);
			dxOffset = 0.0F;
			dyOffset = 0.0F;
			view.isAnimating = false;
			break;
		}

	}
}
