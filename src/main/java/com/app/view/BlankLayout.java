/*
 * Shows a loading view over a separately registered content view by switching the visibility of
 * the two. The constructor inflates the loading layout, adds it to fill the parent, and hides it.
 * The content view is swapped only if setContentView was called before showLoading or hideLoading;
 * otherwise only the loading view changes.
 */
package com.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrovia.supplier.R;

public class BlankLayout extends LinearLayout {
    private View contentView; // 内容view
    private View loadingView; // loadingview
    private TextView loadingText; //提示文本

    public BlankLayout(Context context) {
        this(context, null);
    }

    public BlankLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlankLayout(Context context,
                       AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;

        // It is inflated with a null parent so that addView below attaches it with the centered
        // match-parent params.
        loadingView = View.inflate(context, R.layout.loading_layout, null);
        loadingText = loadingView.findViewById(R.id.tv_loading_text);
        addView(loadingView, lp);
        hideLoadingView();
    }

    private void hideLoadingView() {
        loadingView.setVisibility(View.GONE);
    }

    // 加载
    public void showLoading() {
        showLoadingText((String)null);
    }

    // 加载
    public void showLoadingText(String text) {
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
        // Null or empty text keeps the message the loading text view already shows, so showLoading
        // leaves the previous message in place.
        if (!TextUtils.isEmpty(text)) {
            loadingText.setText(text);
        }
        hideLoadingView();
        loadingView.setVisibility(View.VISIBLE);
    }

    // 隐藏提示
    public void hideLoading() {
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
        hideLoadingView();
    }

    // 设置内容view
    public void setContentView(View view) {
        contentView = view;
    }
}
