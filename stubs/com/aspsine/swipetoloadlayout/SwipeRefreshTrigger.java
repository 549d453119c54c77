/*
 * Stand-in for SwipeToLoadLayout's SwipeRefreshTrigger (not served by any Maven registry):
 * implemented by the header view, told when the refresh starts.
 */
package com.aspsine.swipetoloadlayout;

public interface SwipeRefreshTrigger {
    void onRefresh();
}
