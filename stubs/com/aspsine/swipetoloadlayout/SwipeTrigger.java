/*
 * Stand-in for SwipeToLoadLayout's SwipeTrigger (not served by any Maven registry): implemented
 * by the header and footer views, which SwipeToLoadLayout tells about each step of a swipe.
 */
package com.aspsine.swipetoloadlayout;

public interface SwipeTrigger {
    /** A swipe (by touch or by setRefreshing/setLoadingMore(true)) begins. */
    void onPrepare();

    /**
     * The content moved. y is the offset of the content: positive when pulled down (header
     * shown), negative when pushed up (footer shown). isComplete is true while the content goes
     * back after the refresh/load ended; automatic is true when the move was not made by touch.
     */
    void onMove(int y, boolean isComplete, boolean automatic);

    /** The finger was lifted past the trigger distance (or an automatic swipe reached it). */
    void onRelease();

    /** The refresh/load ended (setRefreshing(false) / setLoadingMore(false)). */
    void onComplete();

    /** The content is back at rest. */
    void onReset();
}
