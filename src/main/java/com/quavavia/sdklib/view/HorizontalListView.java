/*
 * Creates one child per adapter item whenever the data changes, with no view recycling. Every
 * layout pass measures all children and lays them out left to right, shifted by the scroll offset.
 * Drags move mNextX directly, while flings and smooth selections go through the Scroller, whose
 * position onLayout reads on each pass. Each pass clamps mNextX to 0..mMaxX, copies it to
 * mCurrentX and posts another layout while the Scroller is still running.
 */
package com.quavavia.sdklib.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * Lays out all of its adapter's views side by side and scrolls them horizontally. mCurrentX is
 * the scroll offset in px shown now, mNextX the one it is moving to.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter mAdapter;
    private int mCurrentX;
    private int mNextX;
    /**
     * Largest scroll offset: total child width minus view width, never below 0. Set in onLayout
     * and used as the fling bound.
     */
    private int mMaxX;
    /**
     * Set by setAdapter and by the data observer; onLayout clears it after rebuilding every child.
     */
    private boolean mDataChanged;
    private final Scroller mScroller;
    private final GestureDetector mGesture;

    /**
     * Change and invalidation are handled alike: all children are rebuilt on the next layout.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops a running fling, so touching the view halts the scroll where it is.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the previous x minus the current x. Dragging 30 px to the left
                // therefore adds 30 and moves the content forward; onLayout does the clamping.
                mNextX += (int) distanceX;
                requestLayout();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated because a leftward fling (negative velocity) must raise
                // the offset. The scroll stays within 0..mMaxX, and y is fixed at 0.
                mScroller.fling(mNextX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Children are laid out with the scroll offset already applied, so their left and
                // right edges are in view coordinates. Child index i equals adapter position i
                // because each item gets one child, in order.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        performItemClick(child, i, mAdapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregisters from the old adapter so that its changes no longer trigger relayouts here.
        // The scroll then restarts at 0.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        mScroller.forceFinished(true);
        mCurrentX = mNextX = 0;
        mDataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        setSelection(position, false);
    }

    /**
     * Scrolls so that item position (items taken as wide as the first) starts at the left edge.
     */
    public void setSelection(int position, boolean smooth) {
        // Assumes every item is as wide as the first: position 3 with a 120 px first child gives
        // 360. With no children the target is 0. Targets beyond mMaxX are clamped in onLayout.
        int x = getChildCount() > 0 ? position * getChildAt(0).getWidth() : 0;
        mScroller.forceFinished(true);
        if (smooth) {
            // Animates from the current target by the difference; onLayout picks up the Scroller's
            // position on each pass.
            mScroller.startScroll(mNextX, 0, x - mNextX, 0);
        } else {
            mNextX = x;
        }
        requestLayout();
    }

    public int getCurrentX() {
        return mCurrentX;
    }

    public int getNextX() {
        return mNextX;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        // Children get the event first, but the gesture detector always sees it too, so a drag
        // that starts on a child still scrolls.
        return mGesture.onTouchEvent(ev) || handled;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null) {
            return;
        }
        int width = right - left;
        int height = bottom - top;
        if (mDataChanged) {
            // The InLayout variants change children without requesting another layout during this
            // one. getView gets no convertView, so each rebuild creates fresh views.
            removeAllViewsInLayout();
            for (int i = 0; i < mAdapter.getCount(); i++) {
                View child = mAdapter.getView(i, null, this);
                LayoutParams lp = child.getLayoutParams();
                if (lp == null) {
                    lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, -1, lp, true);
            }
            mDataChanged = false;
        }
        int total = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            child.measure(spec(lp.width, width), spec(lp.height, height));
            total += child.getMeasuredWidth();
        }
        // While the Scroller runs, its position replaces any drag target.
        if (mScroller.computeScrollOffset()) {
            mNextX = mScroller.getCurrX();
        }
        mMaxX = Math.max(0, total - width);
        // For example, total 900 px in a 400 px view gives mMaxX 500. A target of 620 becomes 500,
        // and -20 becomes 0.
        mNextX = Math.max(0, Math.min(mNextX, mMaxX));
        mCurrentX = mNextX;
        // The first child starts at -mCurrentX, and each following child starts at the previous
        // child's right edge.
        int x = -mCurrentX;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        if (!mScroller.isFinished()) {
            // Posted rather than requested directly, so the next pass runs after this one and the
            // scroll advances pass by pass until the Scroller finishes.
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    private static int spec(int size, int parent) {
        // A fixed size is used exactly. MATCH_PARENT becomes exactly the parent size; any other
        // negative size, such as WRAP_CONTENT, is capped at the parent size.
        if (size >= 0) {
            return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        }
        return MeasureSpec.makeMeasureSpec(parent,
                size == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
    }
}
