/*
 * A TextView used as a load-more footer, showing the current stage of a swipe-to-load gesture by
 * replacing its own text in each trigger callback.
 */
package com.pelrovia.supplier.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeLoadMoreTrigger;
import com.aspsine.swipetoloadlayout.SwipeTrigger;

public class LoadMoreFooterView extends TextView implements SwipeLoadMoreTrigger, SwipeTrigger{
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
        if (!isComplete) {
            // An upward drag gives negative y, so the release prompt appears once the drag reaches
            // the footer's full height; with a height of 120, y of -130 shows it and y of -80
            // shows the swipe prompt.
            if(y <= -getHeight()){
                setText("松开加载更多");
            }else{
                setText("上划加载更多");
            }
        } else {
            // Once the load is marked complete, further movement only shows the loaded text.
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
