// Stand-in for daimajia's com.daimajia.swipe.SwipeLayout (AndroidSwipeLayout, not served): a row that
// swipes to reveal. Its first child is the bottom view (the actions, placed at the right end); its
// last child is the surface (give it a background) that the finger drags left by up to the bottom
// view's width. On release it settles open or closed. A tap on a closed row clicks it as an
// AdapterView item; a tap on an open row closes it. With swipe off it is a plain FrameLayout.
package com.daimajia.swipe;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {
    private final ViewDragHelper dragHelper;
    private final int touchSlop;
    private boolean swipeEnabled = true;
    /** Left of the surface as laid out, when closed. */
    private int surfaceRestLeft;
    /** How far the surface is dragged from its rest place (0 closed, minus the bottom width open). */
    private int surfaceOffset;
    private float downX;
    private float downY;
    private boolean dragging;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    /** Closes the row, sliding the surface back when smooth. */
    public void close(boolean smooth) {
        View surface = getSurfaceView();
        if (surface == null || surfaceOffset == 0) {
            return;
        }
        if (smooth) {
            dragHelper.smoothSlideViewTo(surface, surfaceRestLeft, surface.getTop());
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            dragHelper.abort();
            surface.offsetLeftAndRight(surfaceRestLeft - surface.getLeft());
            surfaceOffset = 0;
        }
    }

    private View getSurfaceView() {
        return getChildCount() > 1 ? getChildAt(getChildCount() - 1) : null;
    }

    private int getRevealWidth() {
        return getChildCount() > 1 ? getChildAt(0).getWidth() : 0;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View surface = getSurfaceView();
        if (surface != null) {
            surfaceRestLeft = surface.getLeft();
            surface.offsetLeftAndRight(surfaceOffset);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        // a child took the touch: the row takes it back once the finger moves sideways
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                return startDragIfSideways(ev);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnabled) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (startDragIfSideways(event)) {
                    dragHelper.processTouchEvent(event);
                }
                break;
            case MotionEvent.ACTION_UP:
                boolean tap = Math.abs(event.getX() - downX) <= touchSlop
                        && Math.abs(event.getY() - downY) <= touchSlop;
                if (dragging) {
                    dragHelper.processTouchEvent(event);
                } else if (tap && surfaceOffset != 0) {
                    close(true);
                } else if (tap) {
                    clickAsItem();
                }
                dragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragHelper.processTouchEvent(event);
                }
                dragging = false;
                break;
        }
        return true;
    }

    /**
     * A move further sideways than the touch slop (and more sideways than up or down) starts the
     * drag, from where the finger went down; a vertical move is left to the list to scroll.
     */
    private boolean startDragIfSideways(MotionEvent event) {
        if (!dragging) {
            float dx = event.getX() - downX;
            float dy = event.getY() - downY;
            if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(dy)) {
                return false;
            }
            dragging = true;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            MotionEvent down = MotionEvent.obtain(event);
            down.setAction(MotionEvent.ACTION_DOWN);
            down.setLocation(downX, downY);
            dragHelper.processTouchEvent(down);
            down.recycle();
        }
        return true;
    }

    /** This row takes the touches, so it passes a tap on to the list it is an item of. */
    private void clickAsItem() {
        ViewParent parent = getParent();
        View child = this;
        while (parent instanceof View && !(parent instanceof AdapterView)) {
            child = (View) parent;
            parent = parent.getParent();
        }
        if (parent instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) parent;
            int position = list.getPositionForView(child);
            if (position != AdapterView.INVALID_POSITION) {
                list.performItemClick(child, position, list.getItemIdAtPosition(position));
            }
        } else {
            performClick();
        }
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
            return swipeEnabled && child == getSurfaceView() && getRevealWidth() > 0;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return child == getSurfaceView() ? getRevealWidth() : 0;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.max(surfaceRestLeft - getRevealWidth(), Math.min(surfaceRestLeft, left));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return child.getTop();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            surfaceOffset = left - surfaceRestLeft;
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int revealWidth = getRevealWidth();
            boolean open = xvel < 0 || (xvel == 0 && -surfaceOffset > revealWidth / 2);
            dragHelper.settleCapturedViewAt(surfaceRestLeft - (open ? revealWidth : 0), releasedChild.getTop());
            ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
        }
    }
}
