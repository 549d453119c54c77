package com.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelrovia.supplier.R;
import com.pelrovia.supplier.constants.ColorConstants;
import com.pelrovia.supplier.utils.DeviceUtils;

/**
 * A state view laid over (or in place of) a list. Error types: 1 network error, 2 loading, 3 no
 * data, 4 hidden (GONE), 6 not logged in. Every type except 4 makes the layout visible. It is
 * clickable from the start, so while shown it keeps taps away from the views beneath it.
 */
public class EmptyLayout extends LinearLayout {
    private static final int NETWORK_ERROR = 1;
    private static final int NETWORK_LOADING = 2;
    private static final int NODATA = 3;
    private static final int HIDE_LAYOUT = 4;
    private static final int NO_LOGIN = 6;

    private ProgressBar progressBar;
    private ImageView imageView;
    private TextView textView;
    /**
     * Icon and text of the no-data state; 0 / null until setNoDataContent, then kept for later
     * setErrorType(3) calls.
     */
    private int noDataIcon;
    private String noDataText;

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(ColorConstants.backgroundGray);
        setClickable(true);

        int size = DeviceUtils.dipToPx(context, 40);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(size, size));

        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(ColorConstants.grey);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LayoutParams textLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textLp.topMargin = DeviceUtils.dipToPx(context, 10);
        addView(textView, textLp);

        // Starts in the loading state, keeping the visibility the layout gives it.
        int visibility = getVisibility();
        setErrorType(NETWORK_LOADING);
        setVisibility(visibility);
    }

    /**
     * Shows the state of the given type with its default text; 4 hides the layout.
     */
    public void setErrorType(int type) {
        if (type == HIDE_LAYOUT) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        if (type != NODATA) {
            setClickable(true);
        }
        progressBar.setVisibility(type == NETWORK_LOADING ? View.VISIBLE : View.GONE);
        imageView.setVisibility(View.GONE);
        switch (type) {
            case NETWORK_ERROR:
                textView.setText("网络异常\n点击屏幕重新加载");
                break;
            case NETWORK_LOADING:
                textView.setText(R.string.loading);
                break;
            case NODATA:
                if (noDataIcon != 0) {
                    imageView.setImageResource(noDataIcon);
                    imageView.setVisibility(View.VISIBLE);
                }
                textView.setText(noDataText != null ? noDataText : "暂无数据");
                break;
            case NO_LOGIN:
                textView.setText("您还没有登录\n点击屏幕登录");
                break;
            default:
                textView.setText("");
                break;
        }
    }

    /**
     * Shows the state of the given type with message in place of its default text.
     */
    public void setErrorMessage(int type, String message) {
        setErrorType(type);
        textView.setText(message);
    }

    public void setErrorTypeAndMessage(int type, String message) {
        setErrorMessage(type, message);
    }

    public void showError(int type, String message) {
        setErrorMessage(type, message);
    }

    /**
     * Shows the no-data state with this icon and text. clickable false lets taps through to the
     * views beneath and drops any earlier click handling until a listener is set again or a
     * state other than no data is shown.
     */
    public void setNoDataContent(int iconRes, String text, boolean clickable) {
        noDataIcon = iconRes;
        noDataText = text;
        setErrorType(NODATA);
        setClickable(clickable);
    }

    public void showEmpty(int iconRes, String text, boolean clickable) {
        setNoDataContent(iconRes, text, clickable);
    }

    /**
     * Taps anywhere on the layout go to listener, whatever the state shown.
     */
    public void setOnLayoutClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }
}
