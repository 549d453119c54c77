/*
 * Stand-in for SwipeToLoadLayout's SwipeLoadMoreTrigger (not served by any Maven registry):
 * implemented by the footer view, told when the load-more starts.
 */
package com.aspsine.swipetoloadlayout;

public interface SwipeLoadMoreTrigger {
    void onLoadMore();
}
