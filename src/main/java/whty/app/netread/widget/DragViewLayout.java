/*
 * Moves the layout by translation rather than by relayout. onInterceptTouchEvent watches each
 * gesture from its down event and starts taking it once the finger travels past touchSlop.
 * onTouchEvent then shifts the translation by each raw move, clamped so the layout stays inside
 * its parent. When dragable is false, both handlers fall through to FrameLayout.
 */
package whty.app.netread.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A container that, while dragable, follows a finger drag inside its parent. Taps still reach
 * its children; a move beyond the touch slop becomes a drag.
 */
public class DragViewLayout extends FrameLayout {
    private final int touchSlop;
    private boolean dragable;
    private boolean dragging;
    private float lastX, lastY;

    public DragViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDragable(boolean dragable) {
        this.dragable = dragable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!dragable) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getRawX();
                lastY = ev.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getRawX() - lastX) > touchSlop || Math.abs(ev.getRawY() - lastY) > touchSlop) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        // Stays false for a tap, so children get the whole gesture; once true, the rest of the
        // gesture goes to onTouchEvent. lastX is not updated on moves here, so the first drag move
        // makes up the whole distance since the down.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragable) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getRawX();
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                View parent = (View) getParent();
                // Raw coordinates, since the view itself moves under the finger.
                float x = getTranslationX() + ev.getRawX() - lastX;
                float y = getTranslationY() + ev.getRawY() - lastY;
                // Keeps the layout's edges within the parent. With left 100, right 300 and parent
                // width 500, translationX is held between -100 and 200.
                setTranslationX(Math.max(-getLeft(), Math.min(x, parent.getWidth() - getRight())));
                setTranslationY(Math.max(-getTop(), Math.min(y, parent.getHeight() - getBottom())));
                lastX = ev.getRawX();
                lastY = ev.getRawY();
                break;
            default:
                break;
        }
        return true;
    }
}
