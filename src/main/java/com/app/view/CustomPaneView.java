/*
 * Builds a white row with a left label and optional left icon, a centered middle label, and a
 * right label with optional right icon, all from XML attributes read once in initViews. The icons
 * get fixed ids so the neighbouring text can be placed relative to them. After construction the
 * setters change only text or the right icon, and the layout rules stay as built. The static
 * helpers wrap those setters, and one of them collapses the right icon when the right text equals
 * one fixed status string.
 */
package com.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrovia.supplier.R;
import com.pelrovia.supplier.utils.DeviceUtils;

/**
 * 描述: 自定义控件 --- 左中右
 */
public class CustomPaneView extends RelativeLayout {
    /**
     * All three are created in initViews and are never null afterwards, so the setters and getters
     * use them directly.
     */
    private TextView  leftText, rightText, middleText;
    /**
     * This stays null when no right icon attribute is given, and setRightIcon checks for that.
     */
    private AppCompatImageView rightIcon;

    public CustomPaneView(Context context) {
        this(context, null);
    }

    public CustomPaneView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CustomPaneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomPaneView);
        String leftStr = typedArray.getString(R.styleable.CustomPaneView_cpvLeftText);
        String middleStr = typedArray.getString(R.styleable.CustomPaneView_cpvMiddleText);
        String rightStr = typedArray.getString(R.styleable.CustomPaneView_cpvRightText);
        // These sizes are in pixels and go to setTextSize as pixels. The defaults are 14sp, 13sp
        // and 12sp.
        int leftSize = typedArray.getLayoutDimension(R.styleable.CustomPaneView_cpvLeftSize, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()));
        int rightSize = typedArray.getLayoutDimension(R.styleable.CustomPaneView_cpvRightSize, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, context.getResources().getDisplayMetrics()));
        int middleSize = typedArray.getLayoutDimension(R.styleable.CustomPaneView_cpvMiddleSize, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, context.getResources().getDisplayMetrics()));

        int leftColor = typedArray.getColor(R.styleable.CustomPaneView_cpvLeftColor, ContextCompat.getColor(context, R.color.text_60));
        int rightColor = typedArray.getColor(R.styleable.CustomPaneView_cpvRightColor, ContextCompat.getColor(context, R.color.text_9e));
        // A value of 0 means the attribute is absent and selects the text-only branch below.
        int rightIconSrc = typedArray.getResourceId(R.styleable.CustomPaneView_cpvRightIcon, 0);
        int leftIcon = typedArray.getResourceId(R.styleable.CustomPaneView_cpvLeftIcon, 0);
        int leftPadding = typedArray.getLayoutDimension(R.styleable.CustomPaneView_cpvLeftPadding, 0);
        int rightPadding = typedArray.getLayoutDimension(R.styleable.CustomPaneView_cpvRightPadding, 0);
        // Only the left icon uses this size (15dp by default); the right icon is sized by
        // wrap_content.
        int iconWidth = typedArray.getLayoutDimension(R.styleable.CustomPaneView_cpvIconWidth, DeviceUtils.dipToPx(context, 15.0F));
        int iconHeight = typedArray.getLayoutDimension(R.styleable.CustomPaneView_cpvIconHeight, DeviceUtils.dipToPx(context, 15.0F));
        //左
        LayoutParams leftParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftParams.addRule(RelativeLayout.CENTER_VERTICAL);
        leftText = new TextView(context);
        // With a left icon, the left padding goes on the icon and the text sits 10dp to its right.
        // Without one, the text is aligned to the parent edge and takes the padding itself.
        if (leftIcon != 0) {
            LayoutParams leftIconParams = new LayoutParams(iconWidth, iconHeight);
            leftIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
            leftIconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            AppCompatImageView leftImg = new AppCompatImageView(context);
            leftImg.setImageResource(leftIcon);
            leftImg.setPadding(leftPadding, 0, 0, 0);
            // RelativeLayout rules refer to siblings by id, so the id must be set before RIGHT_OF
            // is added.
            leftImg.setId(1);
            leftParams.addRule(RelativeLayout.RIGHT_OF, leftImg.getId());
            leftParams.setMargins(DeviceUtils.dipToPx(context, 10.0F), 0, 0, 0);
            addView(leftImg, leftIconParams);
        } else {
            leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            leftText.setPadding(leftPadding,0 ,0 , 0);
        }
        leftText.setText(leftStr);
        leftText.setTextColor(leftColor);
        leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftSize);
        addView(leftText, leftParams);
  

        //右
        LayoutParams rightParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rightText = new TextView(context);
        // This mirrors the left side, but the icon keeps its intrinsic size and the text sits 10dp
        // to its left.
        if (rightIconSrc != 0) {
            LayoutParams rightIconParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rightIconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rightIconParams.addRule(RelativeLayout.CENTER_VERTICAL);

            rightIcon = new AppCompatImageView(context);
            rightIcon.setImageResource(rightIconSrc);
            rightIcon.setPadding(0, 0, rightPadding, 0);
            rightIcon.setId(2);
            rightIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);

            rightParams.addRule(RelativeLayout.LEFT_OF, rightIcon.getId());
            rightParams.setMargins(0, 0, DeviceUtils.dipToPx(context, 10.0F), 0);
            addView(rightIcon, rightIconParams);
        } else {
            rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rightText.setPadding(0, 0, rightPadding, 0);
        }
        // Null or empty right text becomes an empty string.
        if (!TextUtils.isEmpty(rightStr)) {
            rightText.setText(rightStr);
        }else {
            rightText.setText("");
        }
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightSize);
        rightText.setTextColor(rightColor);
        // The right padding is set again here, so when an icon is present the padding appears on
        // both the icon and the text.
        rightText.setPadding(0, 0, rightPadding, 0);
        addView(rightText, rightParams);

        //中
        middleText = new TextView(context);
        LayoutParams middleParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The middle label is centered in the whole pane, independent of the left and right
        // children.
        middleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        middleText.setText(middleStr);
        // The middle color is fixed and no attribute changes it.
        middleText.setTextColor(Color.parseColor("#FF4900"));
        middleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, middleSize);
        addView(middleText, middleParams);

        // The typed array is released after every attribute read and must not be used afterwards.
        typedArray.recycle();
    }

    //左
    public void setLeftText(String content) {
        // Null or empty content is ignored, so the left label cannot be cleared through either
        // overload.
        if (!TextUtils.isEmpty(content)) {
            leftText.setText(content);
        }
    }

    public void setLeftText(Spanned content) {
        if (!TextUtils.isEmpty(content)) {
            leftText.setText(content);
        }
    }

    //右
    public void setRightText(String content) {
        // Unlike the left setter, an empty string is accepted and clears the right text; only null
        // is ignored.
        if (content != null) {
            rightText.setText(content);
        }
    }

    //中
    public void setTvMiddle(String content) {
        // Empty content leaves both the text and the visibility unchanged. Non-empty content also
        // forces the label visible in case it was hidden elsewhere.
        if (!TextUtils.isEmpty(content)) {
            middleText.setText(content);
            middleText.setVisibility(VISIBLE);
        }
    }

    public String getLeftText() {
        return leftText.getText().toString();
    }

    public String getRightText() {
        return rightText.getText().toString();
    }

    public TextView getTvRight() {
        return rightText;
    }


    /**
     * An argument of 0 collapses the icon by shrinking its layout params to 0x0 instead of
     * changing visibility, so text placed LEFT_OF it moves toward the right edge, less its 10dp
     * margin. Any other value is used as a drawable resource id. If the pane was built without a
     * right icon, the call does nothing.
     */
    public void setRightIcon(int showOrHide) {
        if (rightIcon != null) {
            if (showOrHide == 0) {
                ViewGroup.LayoutParams params = rightIcon.getLayoutParams();
                params.width = 0;
                params.height = 0;
                rightIcon.setLayoutParams(params);
            }else {
                rightIcon.setImageResource(showOrHide);
            }
        }
    }

    public static void setRightTextAndIcon(CustomPaneView view, String content){
        view.setRightText(content);
        if (!TextUtils.isEmpty(content)) {
            // Only an exact match collapses the icon. Other content leaves the icon as it is, and
            // nothing here restores a collapsed icon.
            if (content.equals("未上传")) {
                view.setRightIcon(0);
            }
        }
    }

    public static void setMiddleText(CustomPaneView view, String content){
        view.setTvMiddle(content);
    }
}
