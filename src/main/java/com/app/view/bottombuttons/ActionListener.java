/*
 * Callback that receives the action string of a chosen button or popup entry.
 */
package com.app.view.bottombuttons;

public interface ActionListener {
    void onActionSelected(String action);
}
