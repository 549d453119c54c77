/*
 * Stand-in for SwipeToLoadLayout's OnRefreshListener (not served by any Maven registry):
 * told by SwipeToLoadLayout when a refresh starts.
 */
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
