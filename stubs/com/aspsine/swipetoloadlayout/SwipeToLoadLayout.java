/*
 * Stand-in for SwipeToLoadLayout (not served by any Maven registry): a plain pull-to-refresh /
 * push-to-load-more container. Its children are found by id name: swipe_refresh_header (above
 * the content), swipe_target (the content) and swipe_load_more_footer (below it). Pulling the
 * content down past the header height (or setRefreshing(true)) starts a refresh, pushing it up
 * past the footer height at the bottom (or setLoadingMore(true)) starts a load-more; the header
 * and footer are told each step through SwipeTrigger and their Swipe*Trigger interface.
 */
package com.aspsine.swipetoloadlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SwipeToLoadLayout extends ViewGroup {

    private static final int STATE_RESET = 0;
    private static final int STATE_SWIPING = 1;
    private static final int STATE_REFRESHING = 2;
    private static final int STATE_LOADING_MORE = 3;
    private static final int STATE_RETURNING = 4;

    private static final int KIND_NONE = 0;
    private static final int KIND_REFRESH = 1;
    private static final int KIND_LOAD_MORE = 2;

    /** Content offset per pixel of finger travel. */
    private static final float DRAG_RATIO = 0.5f;
    private static final int SCROLL_DURATION = 250;
    /** How long the "complete" state stays on screen before the content goes back. */
    private static final int COMPLETE_DELAY = 300;

    private View headerView;
    private View targetView;
    private View footerView;

    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;

    private int state = STATE_RESET;
    private int kind = KIND_NONE;
    /** Current content offset: positive = pulled down (header shown), negative = pushed up. */
    private int offset;

    private final int touchSlop;
    private float downY;
    private boolean dragging;
    private ValueAnimator animator;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enable) {
        refreshEnabled = enable;
    }

    public void setLoadMoreEnabled(boolean enable) {
        loadMoreEnabled = enable;
    }

    public boolean isRefreshing() {
        return state == STATE_REFRESHING;
    }

    public boolean isLoadingMore() {
        return state == STATE_LOADING_MORE;
    }

    /**
     * true: shows the header and starts a refresh (trigger onPrepare, onMove, onRelease, onRefresh,
     * then the OnRefreshListener). false: ends a running refresh (onComplete, the content goes
     * back, onReset). Ignored when the layout is not in a state where this applies.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            if (state != STATE_RESET && state != STATE_RETURNING) {
                return;
            }
            startAutomatic(KIND_REFRESH, STATE_REFRESHING, triggerDistance(headerView));
        } else if (state == STATE_REFRESHING) {
            complete();
        }
    }

    /** Same as {@link #setRefreshing(boolean)}, for the load-more footer at the bottom. */
    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore) {
            if (state != STATE_RESET && state != STATE_RETURNING) {
                return;
            }
            startAutomatic(KIND_LOAD_MORE, STATE_LOADING_MORE, -triggerDistance(footerView));
        } else if (state == STATE_LOADING_MORE) {
            complete();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViews();
    }

    private void findViews() {
        headerView = findChild("swipe_refresh_header");
        targetView = findChild("swipe_target");
        footerView = findChild("swipe_load_more_footer");
    }

    private View findChild(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (targetView == null) {
            findViews();
        }
        int width = getPaddingLeft() + getPaddingRight();
        int height = getPaddingTop() + getPaddingBottom();
        if (targetView != null) {
            measureChildWithMargins(targetView, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) targetView.getLayoutParams();
            width += targetView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            height += targetView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (headerView != null) {
            measureChildWithMargins(headerView, widthMeasureSpec, 0, unspecified, 0);
        }
        if (footerView != null) {
            measureChildWithMargins(footerView, widthMeasureSpec, 0, unspecified, 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren();
    }

    /** Header ends where the content starts, the content is moved by offset, the footer starts at the bottom edge. */
    private void layoutChildren() {
        int left = getPaddingLeft();
        int top = getPaddingTop() + offset;
        if (headerView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) headerView.getLayoutParams();
            int childLeft = left + lp.leftMargin;
            int childBottom = top - lp.bottomMargin;
            headerView.layout(childLeft, childBottom - headerView.getMeasuredHeight(),
                    childLeft + headerView.getMeasuredWidth(), childBottom);
        }
        if (targetView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) targetView.getLayoutParams();
            int childLeft = left + lp.leftMargin;
            int childTop = top + lp.topMargin;
            targetView.layout(childLeft, childTop, childLeft + targetView.getMeasuredWidth(),
                    childTop + targetView.getMeasuredHeight());
        }
        if (footerView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) footerView.getLayoutParams();
            int childLeft = left + lp.leftMargin;
            int childTop = getMeasuredHeight() - getPaddingBottom() + offset + lp.topMargin;
            footerView.layout(childLeft, childTop, childLeft + footerView.getMeasuredWidth(),
                    childTop + footerView.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    tryStartDrag(ev.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    tryStartDrag(ev.getY());
                }
                if (dragging) {
                    int dy = (int) ((ev.getY() - downY) * DRAG_RATIO);
                    moveTo(kind == KIND_REFRESH ? Math.max(0, dy) : Math.min(0, dy), false, false);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                break;
        }
        return true;
    }

    /** Starts a swipe once the finger went past the touch slop in a direction the content cannot scroll. */
    private void tryStartDrag(float y) {
        if (state != STATE_RESET || targetView == null) {
            return;
        }
        float dy = y - downY;
        if (dy > touchSlop && refreshEnabled && headerView != null && !targetView.canScrollVertically(-1)) {
            downY += touchSlop;
            startSwipe(KIND_REFRESH);
        } else if (dy < -touchSlop && loadMoreEnabled && footerView != null && !targetView.canScrollVertically(1)) {
            downY -= touchSlop;
            startSwipe(KIND_LOAD_MORE);
        }
    }

    private void startSwipe(int swipeKind) {
        dragging = true;
        kind = swipeKind;
        state = STATE_SWIPING;
        SwipeTrigger trigger = trigger();
        if (trigger != null) {
            trigger.onPrepare();
        }
    }

    /** Finger lifted: past the trigger distance the refresh/load starts, otherwise the content goes back. */
    private void release() {
        final int distance = kind == KIND_REFRESH ? triggerDistance(headerView) : -triggerDistance(footerView);
        boolean reached = kind == KIND_REFRESH ? offset >= distance : offset <= distance;
        if (reached) {
            state = kind == KIND_REFRESH ? STATE_REFRESHING : STATE_LOADING_MORE;
            SwipeTrigger trigger = trigger();
            if (trigger != null) {
                trigger.onRelease();
            }
            animateTo(distance, false, 0, new Runnable() {
                @Override
                public void run() {
                    start();
                }
            });
        } else {
            state = STATE_RETURNING;
            animateTo(0, false, 0, new Runnable() {
                @Override
                public void run() {
                    reset();
                }
            });
        }
    }

    private void startAutomatic(int swipeKind, int newState, int distance) {
        cancelAnimation();
        if (state == STATE_RETURNING) {
            reset();
        }
        kind = swipeKind;
        state = newState;
        SwipeTrigger trigger = trigger();
        if (trigger != null) {
            trigger.onPrepare();
        }
        animateTo(distance, false, 0, new Runnable() {
            @Override
            public void run() {
                SwipeTrigger trigger = trigger();
                if (trigger != null) {
                    trigger.onRelease();
                }
                start();
            }
        });
    }

    /** Tells the trigger view, then the listener, that the refresh/load-more starts. */
    private void start() {
        if (kind == KIND_REFRESH) {
            if (headerView instanceof SwipeRefreshTrigger) {
                ((SwipeRefreshTrigger) headerView).onRefresh();
            }
            if (onRefreshListener != null) {
                onRefreshListener.onRefresh();
            }
        } else if (kind == KIND_LOAD_MORE) {
            if (footerView instanceof SwipeLoadMoreTrigger) {
                ((SwipeLoadMoreTrigger) footerView).onLoadMore();
            }
            if (onLoadMoreListener != null) {
                onLoadMoreListener.onLoadMore();
            }
        }
    }

    private void complete() {
        cancelAnimation();
        state = STATE_RETURNING;
        SwipeTrigger trigger = trigger();
        if (trigger != null) {
            trigger.onComplete();
        }
        animateTo(0, true, COMPLETE_DELAY, new Runnable() {
            @Override
            public void run() {
                reset();
            }
        });
    }

    private void reset() {
        SwipeTrigger trigger = trigger();
        if (trigger != null) {
            trigger.onReset();
        }
        state = STATE_RESET;
        kind = KIND_NONE;
    }

    private void moveTo(int y, boolean isComplete, boolean automatic) {
        offset = y;
        layoutChildren();
        invalidate();
        SwipeTrigger trigger = trigger();
        if (trigger != null) {
            trigger.onMove(y, isComplete, automatic);
        }
    }

    /** Moves the content to y; runs end when it gets there (not when cancelled). */
    private void animateTo(int y, final boolean isComplete, int delay, final Runnable end) {
        cancelAnimation();
        ValueAnimator a = ValueAnimator.ofInt(offset, y);
        a.setDuration(SCROLL_DURATION);
        a.setStartDelay(delay);
        a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue(), isComplete, true);
            }
        });
        a.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animator == animation) {
                    animator = null;
                }
                if (!cancelled) {
                    end.run();
                }
            }
        });
        animator = a;
        a.start();
    }

    private void cancelAnimation() {
        if (animator != null) {
            ValueAnimator a = animator;
            animator = null;
            a.cancel();
        }
    }

    private SwipeTrigger trigger() {
        View view = kind == KIND_REFRESH ? headerView : kind == KIND_LOAD_MORE ? footerView : null;
        return view instanceof SwipeTrigger ? (SwipeTrigger) view : null;
    }

    private static int triggerDistance(View view) {
        return view == null ? 0 : view.getMeasuredHeight();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }
}
