/*
 * A ViewDragHelper moves the front child sideways, and the opened flag chooses its target left
 * edge through frontLeft. onLayout reapplies that offset after every layout pass. Touch goes first
 * through dispatchTouchEvent, which keeps the parent from taking sideways moves, then to the
 * helper for interception and dragging. computeScroll drives any settle animation frame by frame.
 * Children 0 and 1 are read without checks, so the layout needs at least two.
 */
package se.oblafen.swipereveallayout;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Row with a view behind its front view. The first child is the view behind, kept at the right
 * edge; the second is the front view. Dragging the front view to the left shows the view behind;
 * let go past half of its width the row stays open, otherwise it closes.
 */
public class SwipeRevealLayout extends FrameLayout {

    /**
     * Built in the field initializer with this view as parent, so it exists before any constructor
     * body runs.
     */
    private final ViewDragHelper dragHelper = ViewDragHelper.create(this, new DragCallback());
    private boolean opened;
    private boolean lockDrag;
    /**
     * The front view's left edge as FrameLayout placed it, captured in onLayout. The open position
     * and the clamp range are both derived from it.
     */
    private int closedLeft;
    private float downX;

    public SwipeRevealLayout(Context context) {
        super(context);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isOpened() {
        return opened;
    }

    public void open(boolean animation) {
        moveFront(true, animation);
    }

    public void close(boolean animation) {
        moveFront(false, animation);
    }

    /** While locked the front view cannot be dragged. */
    public void setLockDrag(boolean lock) {
        lockDrag = lock;
    }

    /**
     * The flag is set first so that frontLeft returns the new target. With animation,
     * smoothSlideViewTo returns true when movement is needed, and computeScroll carries it on.
     * Otherwise, a layout pass makes onLayout jump the front view straight to the target.
     */
    private void moveFront(boolean open, boolean animation) {
        opened = open;
        View front = getChildAt(1);
        if (animation && dragHelper.smoothSlideViewTo(front, frontLeft(), front.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            requestLayout();
        }
    }

    private int frontLeft() {
        // Example: with closedLeft 0 and a view behind 120 px wide, this gives -120 when open and
        // 0 when closed.
        return opened ? closedLeft - getChildAt(0).getWidth() : closedLeft;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View behind = getChildAt(0);
        View front = getChildAt(1);
        // Moves the view behind so its right edge meets the inner right edge, whatever gravity
        // FrameLayout gave it.
        behind.offsetLeftAndRight(getWidth() - getPaddingRight() - behind.getRight());
        // Read after super.onLayout has put the front view back in its closed place, so the offset
        // below is measured from there.
        closedLeft = front.getLeft();
        // Reapplies the open offset; without it, any layout pass would snap an open row shut.
        front.offsetLeftAndRight(frontLeft() - closedLeft);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A sideways move past the touch slop keeps the scrolling parent from taking the drag.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        } else if (!lockDrag && Math.abs(ev.getX() - downX) > dragHelper.getTouchSlop()) {
            // Only horizontal distance is tested. Once it passes the slop, the parent can no
            // longer intercept for the rest of this gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps the following move and up events coming here, so the helper sees
        // the whole drag.
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the front view can be captured, and only while unlocked.
            return !lockDrag && child == getChildAt(1);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A non-zero range lets the helper treat horizontal movement as a drag of this child.
            return getChildAt(0).getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps left within closedLeft minus the behind width up to closedLeft. With 0 and
            // 120, a move to -200 stops at -120 and a move to 30 stops at 0.
            return Math.max(closedLeft - getChildAt(0).getWidth(), Math.min(left, closedLeft));
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Velocity is ignored. With width 120 and closedLeft 0, a release at -61 opens and one
            // at -60 closes, since 120 / 2 is integer division.
            opened = releasedChild.getLeft() < closedLeft - getChildAt(0).getWidth() / 2;
            dragHelper.settleCapturedViewAt(frontLeft(), releasedChild.getTop());
            // The helper's settling then runs each frame through computeScroll until it reports
            // done.
            ViewCompat.postInvalidateOnAnimation(SwipeRevealLayout.this);
        }
    }
}
