/*
 * Lays out a bottom bar of up to two buttons plus a "more" entry that opens a popup of further
 * actions. Each control reports its action string to a shared ActionListener. XML attributes set
 * the starting texts, actions, highlighting and mode. initViews builds all three children once,
 * and applyMode only toggles their visibility, margins and padding. setActions fills the bar from
 * an Action list: one entry uses the left button only, two use both buttons, and more put the rest
 * in the popup. The popup copies the listener at the moment it is built, so setListener should
 * come before setActions.
 */
package com.app.view.bottombuttons;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrovia.supplier.R;
import com.pelrovia.supplier.model.Action;

import java.util.ArrayList;
import java.util.List;

public class BottomButtons extends LinearLayout {
    /**
     * These values match the integer read from the bbMode attribute, which defaults to single.
     */
    private static final int MODE_SINGLE = 1;
    private static final int MODE_DOUBLE = 2;
    private static final int MODE_MULTIPLE = 3;

    private Context context;
    private String leftButtonText;
    private String rightButtonText;
    private String leftAction;
    private String rightAction;
    private boolean leftHighlighted;
    private boolean rightHighlighted;
    private TextView leftButton;
    private TextView rightButton;
    private LinearLayout.LayoutParams leftParams;
    private LinearLayout.LayoutParams rightParams;
    private LinearLayout moreLayout;
    private ActionPopupWindow morePopup;
    /**
     * Both buttons read this field at click time, but the popup takes its own copy when
     * initMorePopup builds it.
     */
    private ActionListener listener;
    private int mode;

    public BottomButtons(Context context) {
        this(context, null);
    }

    public BottomButtons(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BottomButtons);
        leftButtonText = typedArray.getString(R.styleable.BottomButtons_bbLeftText);
        rightButtonText = typedArray.getString(R.styleable.BottomButtons_bbRightText);
        leftAction = typedArray.getString(R.styleable.BottomButtons_bbLeftAction);
        rightAction = typedArray.getString(R.styleable.BottomButtons_bbRightAction);
        // By default the left button is highlighted and the right one is not.
        leftHighlighted = typedArray.getBoolean(R.styleable.BottomButtons_bbLeftHighlight, true);
        rightHighlighted = typedArray.getBoolean(R.styleable.BottomButtons_bbRightHighlight, false);
        mode = typedArray.getInt(R.styleable.BottomButtons_bbMode, 1);
        // The typed array is recycled only after every attribute has been read, and it must not be
        // touched afterwards.
        typedArray.recycle();
        initViews();
    }


    private void initViews() {
        setBackgroundColor(ContextCompat.getColor(context, android.R.color.white));
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(dpToPx(context, 10), 0, dpToPx(context, 10), 0);
        // Weight 1 on both buttons gives them equal shares of the row, while the "more" block
        // keeps its wrap-content width.
        leftParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(context, 40));
        leftParams.gravity = Gravity.CENTER_VERTICAL;
        leftParams.weight = 1;
        leftButton = new TextView(context);
        leftButton.setText(leftButtonText);
        leftButton.setTag(leftAction);
        // The left text starts white, but the right button keeps the default text colour until
        // setRightHighLight runs.
        leftButton.setTextColor(ContextCompat.getColor(context, R.color.white));
        leftButton.setGravity(Gravity.CENTER);
        leftButton.setBackground(leftHighlighted ? ContextCompat.getDrawable(context, R.drawable.bg_bottom_button_green)
                : ContextCompat.getDrawable(context, R.drawable.bg_bottom_button));
        // The tag is read at click time, so later setLeftAction or setActions calls change what is
        // reported without rebinding. With no listener set, the tap is ignored.
        leftButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onActionSelected((String) v.getTag());
            }
        });
        addView(leftButton, leftParams);
        rightParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(context, 40));
        rightParams.gravity = Gravity.CENTER_VERTICAL;
        rightParams.weight = 1;
        rightButton = new TextView(context);
        // applyMode overwrites this margin with 5 dp in double and multiple modes.
        rightParams.setMargins(dpToPx(context, 10), 0, 0, 0);
        rightButton.setGravity(Gravity.CENTER);
        rightButton.setText(rightButtonText);
        rightButton.setTag(rightAction);
        rightButton.setBackground(rightHighlighted ? ContextCompat.getDrawable(context, R.drawable.bg_bottom_button_green)
                : ContextCompat.getDrawable(context, R.drawable.bg_bottom_button));
        rightButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onActionSelected((String) v.getTag());
            }
        });
        addView(rightButton, rightParams);
        moreLayout = new LinearLayout(context);
        LinearLayout.LayoutParams moreLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        moreLayout.setOrientation(LinearLayout.HORIZONTAL);
        AppCompatImageView moreIcon = new AppCompatImageView(context);
        moreIcon.setImageResource(R.drawable.ic_more_button);
        // The icon is 8.5 by 5 dp, which at density 2 becomes 17 by 10 px after rounding.
        LinearLayout.LayoutParams moreIc = new LinearLayout.LayoutParams(dpToPx(context, 8.5f), dpToPx(context, 5));
        moreIc.setMargins(dpToPx(context, 20), 0, dpToPx(context, 5), 0);
        moreIc.gravity = Gravity.CENTER_VERTICAL;
        TextView moreText = new TextView(context);
        moreText.setText("更多");
        moreText.setTextColor(ContextCompat.getColor(context, R.color.text_60));
        moreText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        moreLayout.addView(moreIcon, moreIc);
        moreLayout.addView(moreText);
        addView(moreLayout, moreLayoutParams);
        // This runs last because applyMode touches rightButton and moreLayout, which must already
        // exist.
        applyMode(mode);
    }

    /**
     * Only visibility, margins and padding change, and no child is ever removed. An unknown mode
     * leaves the layout as built, with all three children visible.
     */
    private void applyMode(int mode) {
        switch (mode) {
            case MODE_SINGLE:
                rightButton.setVisibility(GONE);
                moreLayout.setVisibility(GONE);
                // leftParams is the same object the left button was added with, so resetting its
                // margins here affects that button.
                leftParams.setMargins(0, 0, 0, 0);
                setPadding(dpToPx(context, 12.5f), 0, dpToPx(context, 12.5f), 0);
                break;
            case MODE_DOUBLE:
                rightButton.setVisibility(VISIBLE);
                leftParams.setMargins(0, 0, dpToPx(context, 5), 0);
                leftButton.setLayoutParams(leftParams);
                rightParams.setMargins(dpToPx(context, 5), 0, 0, 0);
                rightButton.setLayoutParams(rightParams);
                setPadding(dpToPx(context, 10), 0, dpToPx(context, 10), 0);
                moreLayout.setVisibility(GONE);
                break;
            case MODE_MULTIPLE:
                rightButton.setVisibility(VISIBLE);
                leftParams.setMargins(0, 0, dpToPx(context, 5), 0);
                leftButton.setLayoutParams(leftParams);
                rightParams.setMargins(dpToPx(context, 5), 0, 0, 0);
                rightButton.setLayoutParams(rightParams);
                moreLayout.setVisibility(VISIBLE);
                setPadding(dpToPx(context, 10), 0, dpToPx(context, 20), 0);
                // A new click listener replaces the old one each time multiple mode is applied. It
                // shows the popup only if setActions has built one and it is not already open. The
                // popup is anchored at the bottom right of the root view, 5 dp in from the right
                // and 55 dp up.
                moreLayout.setOnClickListener(v -> {
                    Log.e("setActions: ", "more");
                    if (morePopup != null && !morePopup.isShowing()) {
                        morePopup.showAtLocation(getRootView(), Gravity.BOTTOM | Gravity.RIGHT,
                                dpToPx(context, 5), dpToPx(context, 55));
                    }
                });
                break;
            default:
                break;
        }
    }

    private void initMorePopup(List<Action> actions) {
        // The popup is 118 dp wide and as tall as its content. Each call builds a new popup that
        // replaces the earlier one.
        morePopup = new ActionPopupWindow(context, actions, dpToPx(context, 118), RelativeLayout.LayoutParams.WRAP_CONTENT);
        morePopup.setListener(listener);
    }

    /**
     * Both the field and the view are updated, because the field alone is read only by initViews.
     */
    public void setLeftButtonText(String leftButtonText) {
        this.leftButtonText = leftButtonText;
        this.leftButton.setText(leftButtonText);
    }

    public void setRightButtonText(String rightButtonText) {
        this.rightButtonText = rightButtonText;
        this.rightButton.setText(rightButtonText);
    }

    public void setLeftAction(String leftAction) {
        this.leftAction = leftAction;
        this.leftButton.setTag(leftAction);
    }

    public void setRightAction(String rightAction) {
        this.rightAction = rightAction;
        this.rightButton.setTag(rightAction);
    }

    public void setLeftEnable(boolean enable) {
        if (leftButton != null) {
            leftButton.setEnabled(enable);
        }
    }

    /**
     * Highlighted means the green background with white text; otherwise the button gets the plain
     * background with text_60 text.
     */
    public void setLeftHighLight(boolean highLight) {
        this.leftHighlighted = highLight;
        this.leftButton.setBackground(highLight ?
                ContextCompat.getDrawable(context, R.drawable.bg_bottom_button_green)
                : ContextCompat.getDrawable(context, R.drawable.bg_bottom_button));
        this.leftButton.setTextColor(highLight ?
                ContextCompat.getColor(context, R.color.white)
                : ContextCompat.getColor(context, R.color.text_60));
    }

    public void setRightHighLight(boolean highLight) {
        this.rightHighlighted = highLight;
        this.rightButton.setBackground(highLight ?
                ContextCompat.getDrawable(context, R.drawable.bg_bottom_button_green)
                : ContextCompat.getDrawable(context, R.drawable.bg_bottom_button));
        this.rightButton.setTextColor(highLight ?
                ContextCompat.getColor(context, R.color.white)
                : ContextCompat.getColor(context, R.color.text_60));
    }


    /**
     * actions must be non-null. An empty list changes nothing, so the previous texts and mode
     * stay. Each button's highlight follows whether its Action's type equals 1. If the list
     * shrinks to two or fewer entries, an earlier popup is kept, but its "more" entry is hidden.
     */
    public void setActions(List<Action> actions) {
        if (actions.size() == 1) {
            applyMode(MODE_SINGLE);
            leftButton.setText(actions.get(0).name);
            leftButton.setTag(actions.get(0).action);
            setLeftHighLight(actions.get(0).type == 1);
        } else if (actions.size() == 2) {
            applyMode(MODE_DOUBLE);
            leftButton.setText(actions.get(0).name);
            leftButton.setTag(actions.get(0).action);
            setLeftHighLight(actions.get(0).type == 1);
            rightButton.setText(actions.get(1).name);
            rightButton.setTag(actions.get(1).action);
            setRightHighLight(actions.get(1).type == 1);
        } else if (actions.size() > 2) {
            applyMode(MODE_MULTIPLE);
            leftButton.setText(actions.get(0).name);
            leftButton.setTag(actions.get(0).action);
            setLeftHighLight(actions.get(0).type == 1);
            rightButton.setText(actions.get(1).name);
            rightButton.setTag(actions.get(1).action);
            setRightHighLight(actions.get(1).type == 1);
            // Actions beyond the first two go into the "more" popup
            List<Action> moreActions = new ArrayList<>();
            // The copy leaves the caller's list untouched. Removing index 0 twice drops the first
            // two entries, so with five actions the popup gets the entries at indices 2 to 4.
            moreActions.addAll(actions);
            moreActions.remove(0);
            moreActions.remove(0);
            initMorePopup(moreActions);
        }
    }

    public void setListener(ActionListener actionListener) {
        listener = actionListener;
    }


    /**
     * The result is rounded to the nearest pixel: 12.5 dp at density 1.5 gives 18.75 + 0.5 =
     * 19.25, which truncates to 19.
     */
    public int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }


}
