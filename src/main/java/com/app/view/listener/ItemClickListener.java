/*
 * Callback that receives a clicked item's position together with its action string.
 */
package com.app.view.listener;

public interface ItemClickListener {

    void onClick(int pos, String action);
}
