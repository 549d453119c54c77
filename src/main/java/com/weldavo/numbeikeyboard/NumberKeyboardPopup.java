/*
 * Shows the numeric keyboard in a full-width popup at the bottom of the window, with two text
 * views that echo the typed value and its Chinese amount form. The constructor inflates the
 * popup_number_keyboard layout and hands that view to a NumberKeyboardHelper. The helper's value
 * listener fills the text views, and its close and dismiss callbacks dismiss the popup. The close
 * icon and a tap above the keyboard panel dismiss it as well. show(EditText) binds the field to
 * the keyboard before displaying the popup.
 */
package com.weldavo.numbeikeyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weldavo.numbeikeyboard.R;

public class NumberKeyboardPopup extends PopupWindow {

    private View contentView;
    private TextView labelView;
    private TextView rawView;
    private TextView formattedView;
    private ImageView closeButton;
    private NumberKeyboardHelper keyboardHelper;

    public NumberKeyboardPopup(Context context) {
          this(context, null);
    }

    public NumberKeyboardPopup(Context context, View.OnClickListener listener) {
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_number_keyboard, null);
        labelView = contentView.findViewById(R.id.tv_label);
        rawView = contentView.findViewById(R.id.textview1);
        formattedView = contentView.findViewById(R.id.textview2);
        closeButton = contentView.findViewById(R.id.iv_close_keyboard);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The context is cast to Activity, so the popup must be built from an Activity. Each value
        // change clears both views and then shows the raw text and its Chinese amount form.
        keyboardHelper = new NumberKeyboardHelper((Activity) context, contentView, new NumberKeyboardHelper.OnValueChangedListener() {
            @Override
            public void onValueChanged(String value, String money) {
                rawView.setText("");
                formattedView.setText("");
                if(value != null)
                    rawView.setText(value);
                if(money != null)
                    formattedView.setText(money);
            }
        });
        // The done key and the cancel key both end up closing the popup.
        keyboardHelper.setCloseListener(new NumberKeyboardHelper.OnCloseListener() {
            @Override
            public void onClose() {
                dismiss();
            }
        });
        keyboardHelper.setDismissListener(new NumberKeyboardHelper.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismiss();
            }
        });



        setOutsideTouchable(true);
        // The touch y is relative to the content view, so releasing above the top of the keyboard
        // panel dismisses the popup. Returning true consumes every touch on the content view.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int top = contentView.findViewById(R.id.popup_number_keyboard).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP)
                    if (y < top) {
                        dismiss();
                    }
                return true;
            }
        });

        setContentView(contentView);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // Sets a translucent black popup background, with alpha 0xb0 out of 0xff.
        setBackgroundDrawable(new ColorDrawable(0xb0000000));

        // 设置弹出窗体动画效果
        setAnimationStyle(R.style.popup_number_keyboard);

    }

    /**
     * Binds the keyboard to the field first, then puts the cursor after the trimmed text so typing
     * appends. It seeds both views from the current text and shows the popup at the bottom of the
     * field's root view.
     */
    public void show(EditText et) {
        keyboardHelper.bindInput(et);
        et.setSelection(et.getText().toString().trim().length());
        rawView.setText(et.getText().toString().trim());
        formattedView.setText(ChineseAmountFormatter.getInstance().format(et.getText().toString().trim()));
        showAtLocation(et.getRootView(), Gravity.BOTTOM, 0, 0);
    }

}
