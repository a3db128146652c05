/*
 * List view that measures to its full content height so it can sit inside a ScrollView. onMeasure
 * replaces the height spec with AT_MOST and Integer.MAX_VALUE >> 2. That is the largest size a
 * measure spec can hold, since its top two bits store the mode.
 */
package com.torvonix.widget.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NoScrollListview extends ListView
{
    public NoScrollListview(Context context)
    {
        super(context);
    }

    public NoScrollListview(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public NoScrollListview(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // 只要重新运算好heightMeasureSpec就可以实现nostroll的效果
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
