/*
 * Stand-in for SwipeToLoadLayout's OnLoadMoreListener (not served by any Maven registry):
 * told by SwipeToLoadLayout when a load-more starts.
 */
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
