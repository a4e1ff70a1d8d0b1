// Stand-in for EasyFloat's FloatingView (com.lzf.easyfloat.widget.activityfloat): a draggable view that snaps to a side; a tap clicks it.
package com.lzf.easyfloat.widget.activityfloat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.lzf.easyfloat.data.FloatConfig;
import com.lzf.easyfloat.enums.SidePattern;

public class FloatingView extends FrameLayout {
    private final FloatConfig config = new FloatConfig();
    private final int touchSlop;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public FloatingView(Context context) { this(context, null); }

    public FloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public FloatConfig getConfig() { return config; }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        track(event);
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        track(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            if (dragging) snap(); else performClick();
            dragging = false;
        }
        return true;
    }

    private void track(MotionEvent e) {
        float x = e.getRawX(), y = e.getRawY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(x - downX, y - downY) > touchSlop) dragging = true;
                if (dragging) {
                    View p = (View) getParent();
                    setX(clamp(getX() + x - lastX, p == null ? Float.MAX_VALUE : p.getWidth() - getWidth()));
                    setY(clamp(getY() + y - lastY, p == null ? Float.MAX_VALUE : p.getHeight() - getHeight()));
                }
                lastX = x;
                lastY = y;
                break;
            default:
                break;
        }
    }

    private static float clamp(float v, float max) { return Math.max(0, Math.min(v, Math.max(0, max))); }

    private void snap() {
        View p = (View) getParent();
        if (p == null || config.getSidePattern() != SidePattern.RESULT_HORIZONTAL) return;
        boolean left = getX() + getWidth() / 2f < p.getWidth() / 2f;
        animate().x(left ? 0 : p.getWidth() - getWidth()).setDuration(200).start();
    }
}
