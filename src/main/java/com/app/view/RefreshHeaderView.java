/*
 * Text header for SwipeToLoadLayout that mirrors the pull-down refresh steps: blank on prepare and
 * reset, a pull or release prompt while moving, a refreshing message, and a finished message on
 * complete; release leaves the current text as it is.
 */
package com.app.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.aspsine.swipetoloadlayout.SwipeRefreshTrigger;
import com.aspsine.swipetoloadlayout.SwipeTrigger;

public class RefreshHeaderView extends AppCompatTextView implements SwipeRefreshTrigger, SwipeTrigger {

    public RefreshHeaderView(Context context) {
        super(context);
    }

    public RefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onRefresh() {
        setText("正在刷新");
    }

    @Override
    public void onPrepare() {
        setText("");
    }

    @Override
    public void onMove(int y,boolean isComplete, boolean automatic) {
        // Once y reaches the header's height, as with y 150 and height 120, the release prompt
        // replaces the pull prompt.
        if (!isComplete) {
            if (y >= getHeight()) {
                setText("松开刷新数据");
            } else {
                setText("下拉刷新");
            }
        } else {
            setText("已刷新");
        }
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onComplete() {
        setText("刷新完毕");
    }

    @Override
    public void onReset() {
        setText("");
    }
}
