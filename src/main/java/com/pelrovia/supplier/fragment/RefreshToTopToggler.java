/*
 * Wraps the shared refresh and scroll-to-top ImageViews so list pages can change their visibility
 * through one object; it holds no state beyond the two views.
 */
package com.pelrovia.supplier.fragment;

import android.view.View;
import android.widget.ImageView;

/**
 * 底部的按钮控制器，控制刷新还有返回顶部两个按钮的状态
 * 此类不定义控制逻辑，仅提供一个统一控制两个按钮的入口
 */
public class RefreshToTopToggler {
    private ImageView refreshButton;
    private ImageView toTopButton;

    public RefreshToTopToggler(ImageView refreshButton, ImageView toTopButton) {
        this.refreshButton = refreshButton;
        this.toTopButton = toTopButton;
    }

    public void hideToTopButton() {
        // INVISIBLE hides the button but keeps its space in the layout.
        toTopButton.setVisibility(View.INVISIBLE);
    }

    public void showToTopButton() {
        toTopButton.setVisibility(View.VISIBLE);
    }

    /**
     * Changes only the refresh button; the to-top button keeps whatever visibility it had.
     */
    public void showRefreshButton() {
        refreshButton.setVisibility(View.VISIBLE);
    }

    public void hideButtons() {
        refreshButton.setVisibility(View.INVISIBLE);
        toTopButton.setVisibility(View.INVISIBLE);
    }

    public void showButtons() {
        refreshButton.setVisibility(View.VISIBLE);
        toTopButton.setVisibility(View.VISIBLE);
    }
}
