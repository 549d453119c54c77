/*
 * Composes a labeled input row: a label on top, a text field below, and an optional unit text or
 * arrow at the right. The constructor reads the XML attributes into fields before initViews builds
 * the children, so the fields must be set first. enableArrow picks a plain, non-focusable TextView
 * with an arrow instead of an AutoCompleteTextView. The inputType code (0 to 6) in
 * setEditTextProperty picks the keyboard type and filters, or opens a date picker on click. The
 * key is the view's tag, and focus changes recolor the label and go to an optional listener.
 */
package com.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v7.widget.AppCompatImageView;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.view.picker.DatePickerHelper;
import com.weldavo.numbeikeyboard.NumberKeyboardPopup;
import com.pelrovia.supplier.R;

public class EditTextPlus extends RelativeLayout {
    /**
     * The casts in getEditText and in the keyboard touch listener assume the AutoCompleteTextView
     * form, which holds only when enableArrow was false at construction.
     */
    private TextView editText, labelView, unitView;
    private AppCompatImageView arrowView;
    private Context context;
    private String label, hint, unit, key, errorMsg;
    private boolean enableArrow, useKeyboard, showBackground;
    private int inputType, maxLength, decimalLength;
    private NumberKeyboardPopup keyboard;
    private OnFocusStateListener focusListener;
    /**
     * This field keeps the value read from XML; setEnableEdit changes the widget's state later
     * without updating it.
     */
    private final boolean enableEdit;

    public EditTextPlus(Context context) {
        this(context, null);
    }

    public EditTextPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.EditTextPlus);
        label = array.getString(R.styleable.EditTextPlus_etpLabel);
        hint = array.getString(R.styleable.EditTextPlus_etpHint);
        unit = array.getString(R.styleable.EditTextPlus_etpUnit);

        enableArrow = array.getBoolean(R.styleable.EditTextPlus_etpEnableArrow, false);
        useKeyboard = array.getBoolean(R.styleable.EditTextPlus_etpUseKeyboard, false);
        inputType = array.getInt(R.styleable.EditTextPlus_etpInputType, 0);
        // The default limit is 60 characters, and 0 means setEditTextProperty adds no plain length
        // filter.
        maxLength = array.getInt(R.styleable.EditTextPlus_etpMaxLength, 60);
        // This sets how many digits the decimal filters allow after the point; the default is 2.
        decimalLength = array.getInt(R.styleable.EditTextPlus_etpDecimalLength, 2);
        key = array.getString(R.styleable.EditTextPlus_etpKey);
        errorMsg = array.getString(R.styleable.EditTextPlus_etpErrorMsg);
        showBackground = array.getBoolean(R.styleable.EditTextPlus_etpShowBackground, true);
        enableEdit = array.getBoolean(R.styleable.EditTextPlus_etpEnableEdit, true);
        array.recycle();

        initViews();
    }

    private void initViews() {
        keyboard = new NumberKeyboardPopup(context);
        setBackgroundColor(Color.WHITE);
        // The key is also the view tag, and setKey updates both together.
        setTag(key);
        setFocusable(true);
        setFocusableInTouchMode(true);

        labelView = new TextView(context);
        labelView.setText(label);
        labelView.setTextColor(Color.parseColor("#B6B6B6"));
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        // Horizontal paddings here and on the fields are raw pixels (12), while the vertical ones
        // go through dpToPx.
        labelView.setPadding(12, 0, 12, 0);
        labelView.setId(R.id.etp_label);
        LayoutParams labelP = new LayoutParams(LayoutParams.MATCH_PARENT
                , LayoutParams.WRAP_CONTENT);
        addView(labelView, labelP);

        // The widget type is fixed at construction; setEnableArrow later only toggles the arrow's
        // visibility.
        editText = enableArrow ? new TextView(context) : new AutoCompleteTextView(context);
        editText.setHint(hint);
        editText.setHintTextColor(Color.parseColor("#B6B6B6"));
        editText.setTextColor(Color.parseColor("#535252"));
        editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        editText.setBackgroundResource(R.drawable.line_et_bg);

        // The number keyboard is attached only to the editable form, because it needs the EditText
        // cast. Returning false lets normal touch handling continue, so focus and cursor placement
        // still happen.
        if (useKeyboard && !enableArrow) {
            editText.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    keyboard.show((EditText) editText);
                }
                return false;
            });
        }

        editText.setPadding(12, dpToPx(8.0)
                , dpToPx(15.0), dpToPx(5.0));
        // The label turns to the focus color while the field has focus and back to grey when it
        // loses it. The listener field is read at event time, so it may be set after construction.
        editText.setOnFocusChangeListener((view, hasFocus) -> {
            labelView.setTextColor(Color.parseColor(hasFocus ? "#75CA2A" : "#B6B6B6"));
            if (focusListener != null) {
                focusListener.onFocusChanged(hasFocus);
            }
        });
        LayoutParams inp = new LayoutParams(LayoutParams.MATCH_PARENT
                , LayoutParams.WRAP_CONTENT);
        inp.addRule(RelativeLayout.BELOW, labelView.getId());
        addView(editText, inp);
        // Both calls touch editText, so they must run after it exists. setEnableEdit also replaces
        // the row's white background with a drawable when editing is disabled.
        applyBackground(showBackground);
        setEnableEdit(enableEdit);

        unitView = new TextView(context);
        unitView.setText(unit);
        unitView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        unitView.setTextColor(Color.parseColor("#535252"));
        unitView.setPadding(12, dpToPx(8.0), 0, dpToPx(5.0));
        LayoutParams pt = new LayoutParams(LayoutParams.WRAP_CONTENT
                , LayoutParams.WRAP_CONTENT);
        pt.addRule(RelativeLayout.BELOW, labelView.getId());
        pt.addRule(ALIGN_PARENT_RIGHT);
        addView(unitView, pt);
        // The unit shows only for editable fields with non-empty unit text; setUnit later changes
        // the text but not the visibility.
        unitView.setVisibility(!enableArrow && !TextUtils.isEmpty(unit) ? VISIBLE : GONE);
        // An empty listener makes the unit clickable, so taps on it are consumed there and do not
        // reach this layout's click handler.
        unitView.setOnClickListener(v -> {
        });

        arrowView = new AppCompatImageView(context);
        arrowView.setImageResource(R.drawable.ic_arrow_right);
        LayoutParams ap = new LayoutParams(LayoutParams.WRAP_CONTENT
                , LayoutParams.WRAP_CONTENT);
        ap.addRule(RelativeLayout.CENTER_VERTICAL);
        ap.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(arrowView, ap);
        arrowView.setVisibility(enableArrow ? VISIBLE : GONE);

        // This runs last so the input type and filters apply to the fully configured field.
        setEditTextProperty(editText);
    }

    private void setEditTextProperty(TextView editText) {
        // The display-only form cannot take focus. Clicks on either form are forwarded through
        // callOnClick to the listener set on this layout, such as the date picker in case 3.
        editText.setFocusable(!enableArrow);
        editText.setOnClickListener(v -> callOnClick());

        // setFilters replaces all filters; case 1 below replaces this one again with a decimal
        // filter and length pair.
        if (maxLength != 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }

        switch (inputType) {
            case 0:
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case 1:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER |
                        InputType.TYPE_NUMBER_FLAG_DECIMAL);
                // 限制小数位数
                editText.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
                    // The filter rejects input placed too far after the point. With dest "12.3",
                    // the point at index 2 and decimalLength 2, an insert at dend 4 gives 4-2=2 <
                    // 3 and is kept ("12.34"); at dend 5, 5-2=3 >= 3, so it returns "" and is
                    // dropped. Edits before the point always pass.
                    String s =   dest.toString();
                    if (s.contains(".")) {
                        if (dend - s.indexOf(".") >= decimalLength + 1) {
                            return "";
                        }
                    }
                    return null;
                }, new InputFilter.LengthFilter(maxLength != 0 ? maxLength : Integer.MAX_VALUE)});
                break;
            case 2:
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                editText.setSingleLine(false);
                editText.setMinLines(1);
                break;
            case 3:
                // Case 3 sets no input type. Taps on the row, including those forwarded from the
                // field, open the date picker writing into editText.
                this.setOnClickListener(v -> new DatePickerHelper().showDatePicker(context, editText));
                break;
            case 4:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case 5:
                editText.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case 6:
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
            default:
                break;
        }
    }

    public int getDecimalLength() {
        return decimalLength;
    }

    /**
     * This forces decimal input whatever the inputType field is. The new filter is installed only
     * when maxLength > 0 and captures the parameter. When no new filter is installed, an existing
     * case-1 filter still sees the new limit, because it reads the field.
     */
    public void setDecimalLength(int decimalLength) {
        this.decimalLength = decimalLength;
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        if (maxLength > 0) {
            editText.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
                String s =   dest.toString();
                if (s.contains(".")) {
                    if (dend - s.indexOf(".") >= decimalLength + 1) {
                        return "";
                    }
                }
                return null;
            }, new InputFilter.LengthFilter(maxLength)});
        }
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
        labelView.setText(label);
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
        editText.setHint(hint);
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
        unitView.setText(unit);
    }

    public void setEnableArrow(boolean enableArrow) {
        this.enableArrow = enableArrow;
        arrowView.setVisibility(enableArrow ? VISIBLE : GONE);
    }

    public int getInputType() {
        return inputType;
    }

    /**
     * All of setEditTextProperty runs again, so filters are rebuilt; a date picker listener set on
     * the layout by an earlier case 3 stays attached.
     */
    public void setInputType(int inputType) {
        this.inputType = inputType;
        setEditTextProperty(editText);
    }

    public int getMaxLength() {
        return maxLength;
    }

    /**
     * This installs a plain length filter, then replaces it with a decimal filter and length pair
     * if the input type is exactly decimal number. With maxLength of 0 or less, the existing
     * filters are kept.
     */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (maxLength > 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        if (editText.getInputType() == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL) && maxLength > 0) {
            editText.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
                String s =  dest.toString();
                if (s.contains(".")) {
                    if (dend - s.indexOf(".") >= decimalLength + 1) {
                        return "";
                    }
                }
                return null;
            }, new InputFilter.LengthFilter(maxLength)});
        }
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
        this.setTag(key);
    }

    /**
     * This replaces every filter, including the length and decimal filters installed elsewhere.
     */
    public void setInputFilter(InputFilter... filters) {
        editText.setFilters(filters);
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * Enabling sets plain white, replacing any background drawable set when editing was disabled.
     */
    public void setEnableEdit(boolean enable) {
        this.editText.setEnabled(enable);
        if (!enable) {
            this.setBackgroundResource(R.drawable.bg_edit_plus);
        }else {
            this.setBackgroundColor(Color.WHITE);
        }
    }

    public void setText(String text) {
        this.editText.setText(text);
    }

    public void setText(Spanned text) {
        this.editText.setText(text);
    }

    public String getText() {
        return editText.getText().toString();
    }

    /**
     * This is valid only when enableArrow was false at construction; otherwise the cast throws
     * ClassCastException.
     */
    public AutoCompleteTextView getEditText() {
        return (AutoCompleteTextView)editText;
    }

    public TextView getTextView() {
        return editText;
    }

    public TextView getTvUnit(){
        return unitView;
    }

    /**
     * Passing true leaves the background as it is, so a background removed earlier is not
     * restored.
     */
    public void applyBackground(boolean showBackground) {
        if (!showBackground) {
            this.editText.setBackground(null);
        }
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel: 8dp at density 2.75 gives 22.0 +
     * 0.5 = 22.5, which becomes 22.
     */
    public int dpToPx(double dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
    }

    public void setOnFocusListener(OnFocusStateListener listener) {
        this.focusListener = listener;
    }

    public interface OnFocusStateListener {
        void onFocusChanged(boolean hasFocus);
    }
}
