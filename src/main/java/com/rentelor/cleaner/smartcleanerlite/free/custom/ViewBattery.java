/*
 * Draws a green bar, inset inside the view, whose height tracks a level from 0 to 100. setPin sets
 * a target level, and a Handler loop moves the drawn level one step every 30 ms toward it,
 * redrawing at each step.
 */
package com.rentelor.cleaner.smartcleanerlite.free.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

/**
 * Package : com.rentelor.cleaner.smartcleanerlite.free.custom
 */
public class ViewBattery extends View {
    private Rect rect;
    private Paint paint;
    /**
     * index is the level drawn now and indexSet is the target; index starts at 0.
     */
    private int index, indexSet;
    private Handler handler;

    public ViewBattery(Context context) {
        super(context);
        init();
    }

    public ViewBattery(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ViewBattery(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        rect = new Rect();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#01EA53"));
        handler = new Handler();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For a 200 by 100 px view at index 50, the fill height is 87, the bottom edge is 193 and
        // the side inset is 6, giving the rect (6, 106, 94, 193).
        int height = (int) (getHeight() * 0.87f * index / 100);
        int top = (int) (getHeight() - 3.1f * getHeight() / 100);
        int wd = (int) (6.2f * getWidth() / 100);
        rect.set(wd, top - height, getWidth() - wd, top);
        canvas.drawRect(rect, paint);
    }

    public void setPin(int indexSet) {
        this.indexSet = indexSet;
        // Removing the pending step first keeps a single loop running, even when setPin is called
        // again in the middle of an animation.
        handler.removeCallbacks(runnable);
        handler.post(runnable);
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Stops posting once index equals indexSet, so going from 0 to 80 takes 80 steps,
            // about 2.4 s.
            if (index > indexSet) {
                index--;
                invalidate();
                handler.postDelayed(this, 30);
            } else if (index < indexSet) {
                index++;
                invalidate();
                handler.postDelayed(this, 30);
            }
        }
    };
}
