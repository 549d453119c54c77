/*
 * Text footer for SwipeToLoadLayout that shows a status string for each step of a pull-up load:
 * blank on prepare and reset, a drag prompt while moving, a loading message on release and on
 * load, and a finished message on complete.
 */
package com.app.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.aspsine.swipetoloadlayout.SwipeLoadMoreTrigger;
import com.aspsine.swipetoloadlayout.SwipeTrigger;

public class LoadMoreFooterView extends AppCompatTextView implements SwipeLoadMoreTrigger, SwipeTrigger {

    public LoadMoreFooterView(Context context) {
        super(context);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onLoadMore() {
        setText("加载更多");
    }

    @Override
    public void onPrepare() {
        setText("");
    }

    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {
        // An upward drag gives negative y; once it reaches the footer's height, as with y -130 and
        // height 120, the release prompt replaces the keep-swiping prompt.
        if (!isComplete) {
            if (y <= -getHeight()) {
                setText("松开加载更多");
            } else {
                setText("上划加载更多");
            }
        } else {
            setText("已加载");
        }
    }

    @Override
    public void onRelease() {
        setText("正在加载");
    }

    @Override
    public void onComplete() {
        setText("加载完毕");
    }

    @Override
    public void onReset() {
        setText("");
    }
}
