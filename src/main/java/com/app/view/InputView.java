/*
 * Builds a labelled form row from XML attributes: a fixed-width label on the left and, inside a
 * bordered inner row, either an editable AutoCompleteTextView or a tappable TextView with a
 * drop-down arrow, followed by a unit TextView. The isEditView flag read in the constructor
 * decides which of the two is created and stored in editView. getValue, setValue and the
 * enabled/disabled styles branch on that same flag. The numeric inputType selects keyboard, line
 * mode and input filters for edit rows, or a date picker for picker rows, and type 1 rows map
 * shown labels to ids through comboValues. Only the AttributeSet constructor builds the child
 * views, so every accessor that touches them relies on it having run.
 */
package com.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatSpinner;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.view.picker.DatePickerHelper;
import com.app.view.picker.SingleChoiceDialog;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.constants.ColorConstants;
import com.pelrovia.supplier.constants.FilterLists;
import com.pelrovia.supplier.model.common.Param;
import com.pelrovia.supplier.utils.DeviceUtils;
import com.pelrovia.supplier.utils.ListUtils;
import com.pelrovia.supplier.utils.NumberUtils;

import java.util.List;

public class InputView extends LinearLayout {
    private TextView labelView;
    /**
     * Points at editText in edit mode or at textView in picker mode; most accessors and both style
     * methods work through this reference.
     */
    private View editView;

    private EditText editText;
    private TextView textView, unitView;
    private Context context;
    private String emptyMessage;
    /**
     * isEditView picks the edit or picker layout in the constructor; enabled mirrors whichever of
     * applyEnabledStyle or applyDisabledStyle ran last; clearable only decides the arrow's
     * visibility at construction.
     */
    private boolean enabled, clearable, required, hintVisible, isEditView, compact;
    private String key, digits;
    /**
     * maxLength (default 200, -1 disables it) feeds the custom lengthFilter, while lengthLimit
     * (default 24) feeds the platform LengthFilter; where both are installed the smaller one
     * governs, so with defaults input stops at 24 characters, except in multi-line rows, which get
     * only lengthFilter.
     */
    private int minLength, maxLength, lengthLimit;
    private boolean visible = true;
    /**
     * In edit mode 2 to 6 give integer, decimal, password, phone and multi-line input, and any
     * other value, including the default 8, gives plain single-line text; in picker mode 7 opens a
     * date picker; type 1 rows use comboValues.
     */
    private int inputType = 8;
    /**
     * Label/id pairs read only when inputType is 1, by setOnClickListener and getParamValue; null
     * until setComboValueList is called.
     */
    private List<Param> comboValues = null;
    private DatePickerHelper clickHandler;
    private AppCompatSpinner unitSpinner;
    private ArrayAdapter<String> unitAdapter;
    private String unitValue;
    private int decimalPlaces;  //保留几位小数
    /**
     * Created by initLengthFilter only in the branches that install it; null otherwise.
     */
    private InputFilter lengthFilter;   //长度限制的过滤器
    /**
     * unitDrawableId -1 means no icon; unitDrawableLocation 1 to 4 places the icon left, top,
     * right or bottom of the unit text.
     */
    private int unitDrawableId = -1, unitDrawableLocation = 3;
    private List<String> unitList;  //单位的指定列表
    private Integer editBackgroundRes;   //输入框的背景资源
    private LinearLayout rowLayout;
    private long minDate;   //最早时间
    private long maxDate;   //最晚时间


    public InputView(Context context) {
        super(context);

    }


    public InputView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        // Kept for dp conversions in setlabelWidth and for the date picker and choice dialog
        // opened later from click handlers.
        this.context = context;

        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);

        // Outer padding is 8 dp on the left, top and right with none at the bottom, and the value
        // view gets 5 dp on every side, both converted to pixels for the current density.
        int paddingLength = DeviceUtils.dipToPx(context, 8);
        int unitPaddingLeft = DeviceUtils.dipToPx(context, 5);

        // Every styled attribute is read up front; the TypedArray is recycled only at the very end
        // of the constructor, after the last read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.InputView);
        String label = a.getString(R.styleable.InputView_inputLabel);
        String hint = a.getString(R.styleable.InputView_inputHint);
        String unit = a.getString(R.styleable.InputView_inputUnit);
        a.getString(R.styleable.InputView_inputUnused);
        int labelWidth = a.getInt(R.styleable.InputView_inputLabelWidth, 80);
        isEditView = a.getBoolean(R.styleable.InputView_inputEditable, false);
        compact = a.getBoolean(R.styleable.InputView_inputCompact, false);
        digits = a.getString(R.styleable.InputView_inputDigits);
        minLength = a.getInt(R.styleable.InputView_inputMinLength, -1);
        decimalPlaces = a.getInt(R.styleable.InputView_inputDecimalPlaces, -1);
        maxLength = a.getInt(R.styleable.InputView_inputMaxLength, 200);
        lengthLimit = a.getInt(R.styleable.InputView_inputLengthLimit, 24);
        inputType = a.getInt(R.styleable.InputView_inputFieldType, 8);
        unitDrawableLocation = a.getInt(R.styleable.InputView_inputUnitDrawableLocation, 3);                       //unit中图标的位置
        unitDrawableId = a.getResourceId(R.styleable.InputView_inputUnitDrawable, -1);
        editBackgroundRes = a.getResourceId(R.styleable.InputView_inputEditBackground, R.drawable.edittext_bg);
        emptyMessage = a.getString(R.styleable.InputView_inputEmptyMessage);
        key = a.getString(R.styleable.InputView_inputKey);
        enabled = a.getBoolean(R.styleable.InputView_inputEnabled, true);
        clearable = a.getBoolean(R.styleable.InputView_inputClearable, false);
        required = a.getBoolean(R.styleable.InputView_inputRequired, false);
        hintVisible = a.getBoolean(R.styleable.InputView_inputHintVisible, false);
        // The attribute is in dp (default 80) and is converted to pixels here before it sizes the
        // label.
        labelWidth = DeviceUtils.dipToPx(context, labelWidth);

        //最外层的linearlayout的设置
        setPadding(paddingLength, paddingLength, paddingLength, 0);


        //左侧的标签文字
        labelView = new TextView(context);
        // Multi-line rows are taller, so their label is pinned to the top to line up with the
        // first line of text instead of being centred.
        if (inputType == 6) {
            labelView.setGravity(Gravity.LEFT | Gravity.TOP);
        } else {
            labelView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
        labelView.setText(label);
        labelView.setTextColor(Color.parseColor("#606060"));
        LayoutParams labelViewParam = new LayoutParams(labelWidth, LayoutParams.MATCH_PARENT);
        labelView.setLayoutParams(labelViewParam);
        addView(labelView);


        //输入框的设置，根据输入框类型修改输入款样式
        rowLayout = new LinearLayout(context);
        // At least 40 dp high; the inner row carries the shared background so the value view and
        // unit text appear as one box.
        rowLayout.setMinimumHeight(DeviceUtils.dipToPx(context, 40));
        rowLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rowLayout.setLayoutParams(layoutParams);
        if (isEditView) {
            editText = new AutoCompleteTextView(context);
            // Default filter for edit rows; the integer, decimal, multi-line and plain branches
            // below may replace the whole array, while password and phone rows keep this one.
            InputFilter inputFilter = new InputFilter.LengthFilter(lengthLimit);
            editText.setFilters(new InputFilter[]{inputFilter});
            editText.setPadding(unitPaddingLeft, unitPaddingLeft, unitPaddingLeft, unitPaddingLeft);
            editText.setBackgroundResource(editBackgroundRes);
            LayoutParams editTextParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // Weight 1 lets the text take all width left over after the unit view.
            editTextParam.weight = 1;
            editText.setLayoutParams(editTextParam);
            editText.setHint(hint);
            if (inputType == 2) { //整数型
                if (maxLength != -1) {
                    initLengthFilter();
                    if (lengthFilter != null){
                        editText.setFilters(new InputFilter[]{lengthFilter, new InputFilter.LengthFilter(lengthLimit)});     //长度限制过滤器

                    }
                }
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                editText.setSingleLine();
            } else if (inputType == 3) {    //浮点型
                editText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
                if (decimalPlaces != -1) {
                    // Rejects an insertion whose position lies decimalPlaces or more characters
                    // past an existing dot. With decimalPlaces 2 and text "3.14", dotPos is 1;
                    // typing at the end gives dend 4, and 4 - 1 = 3 >= 3, so "" is returned and
                    // the key is dropped, while typing before the dot (dend 1) passes. Returning
                    // null keeps the source unchanged.
                    editText.setFilters(new InputFilter[]{new InputFilter() {
                        @Override
                        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                            String temp = dest.toString();
                            if (temp.contains(".")) {
                                int dotPos = temp.indexOf(".");
                                if (dend - dotPos >= decimalPlaces + 1) {
                                    return "";
                                }

                            }
                            return null;
                        }
                    }, new InputFilter.LengthFilter(lengthLimit)});      //小数位数过滤器
                }
                editText.setSingleLine();
            } else if (inputType == 4) {        //密码型
                editText.setSingleLine();
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else if (inputType == 5) {
                editText.setInputType(InputType.TYPE_CLASS_PHONE);  //电话号码输入
                editText.setSingleLine();
            } else if (inputType == 6) {        //多行文本型
                editText.setMinLines(5);
                Log.e("inputView", "inputView  strLength == " + maxLength);
                if (maxLength != -1) {
                    initLengthFilter();
                    if (lengthFilter != null) {

                        // Multi-line rows get only the maxLength filter, so lengthLimit does not
                        // cap them.
                        editText.setFilters(new InputFilter[]{lengthFilter});     //长度限制过滤器
                    }
                }
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                editText.setSingleLine(false);
                // editTextParam is already attached to editText, so changing its height here fixes
                // the box at 70 dp.
                editTextParam.height = DeviceUtils.dipToPx(context, 70);
                editText.setGravity(Gravity.TOP);
            } else {
                if (maxLength != -1) {
                    initLengthFilter();
                    if (lengthFilter != null) {

                        editText.setFilters(new InputFilter[]{lengthFilter, new InputFilter.LengthFilter(lengthLimit)});     //长度限制过滤器
                    }
                }
                editText.setSingleLine();
            }
            // Runs after the type branches, so a digits whitelist replaces the key listener that
            // setInputType installed.
            if (!TextUtils.isEmpty(digits))
                editText.setKeyListener(DigitsKeyListener.getInstance(digits));
            editText.setHintTextColor(Color.parseColor("#D7D7D7"));
            editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            editText.setTextColor(ColorConstants.black);
            rowLayout.addView(editText);
            editView = editText;
        } else {    //可点击的选择类控件
            textView = new TextView(context);
            textView.setPadding(unitPaddingLeft, unitPaddingLeft, unitPaddingLeft, unitPaddingLeft);
            textView.setHint(hint);

            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            textView.setHintTextColor(Color.parseColor("#D7D7D7"));
            textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            LayoutParams textViewParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            textViewParam.weight = 1;
            textView.setLayoutParams(textViewParam);
            rowLayout.addView(textView);
            editView = textView;
            // Only type 7 gets a built-in tap action here; other picker rows wait for
            // setOnClickListener.
            if (inputType == 7) {      //选择日期类型
                clickHandler = new DatePickerHelper();
                textView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        clickHandler.showDatePicker(context, textView);
                    }
                });
            }
            //尾部箭头
            ImageView arrow = new ImageView(context);
            LayoutParams layoutparam3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutparam3.gravity = Gravity.CENTER_VERTICAL;
            arrow.setImageResource(R.drawable.drop_down_unselected_icon);
            layoutparam3.setMargins(0, 0, 10, 0);
            arrow.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // The arrow shows only when clearable was set in XML; setClear later does not revisit
            // this.
            arrow.setVisibility(clearable ? VISIBLE : GONE);
            rowLayout.addView(arrow, layoutparam3);

        }
        rowLayout.setBackgroundResource(editBackgroundRes);

        //尾部的单位文字
        unitView = new TextView(context);
        LayoutParams unitParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        unitParam.gravity = Gravity.CENTER_VERTICAL;
        unitView.setBackgroundResource(editBackgroundRes);
        unitView.setTextColor(ContextCompat.getColor(context, R.color.text_60));
        // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum size
        // first; without bounds the icon would have zero size.
        if (unitDrawableId != -1) {   //带Drawable的unit文字
            Drawable unitDrawable = ContextCompat.getDrawable(context, unitDrawableId);
            unitDrawable.setBounds(0, 0, unitDrawable.getMinimumWidth(), unitDrawable.getMinimumHeight());
            unitView.setGravity(Gravity.CENTER);
            unitView.setCompoundDrawablePadding(5);
            Log.e("inputVIew", "resourceId == " + unitDrawableId + "unitDrawableLoaction == " + unitDrawableLocation);
            // setCompoundDrawables takes left, top, right, bottom, so the default 3 puts the icon
            // right of the text; values outside 1 to 4 attach no icon.
            switch (unitDrawableLocation) {
                case 1:
                    unitView.setCompoundDrawables(unitDrawable, null, null, null);
                    break;
                case 2:
                    unitView.setCompoundDrawables(null, unitDrawable, null, null);
                    break;
                case 3:
                    unitView.setCompoundDrawables(null, null, unitDrawable, null);
                    break;
                case 4:
                    unitView.setCompoundDrawables(null, null, null, unitDrawable);
                    break;
            }
        }
        unitParam.setMargins(0, 0, 20, 0);

        // A tap on the unit text also opens the date picker for the same textView.
        if (inputType == 7 && unitView != null) {
            unitView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    clickHandler.showDatePicker(context, textView);
                }
            });
        }
        // Must come after unitView is created, because both style methods also restyle unitView
        // and rowLayout.
        if (enabled) {
            applyEnabledStyle();
        } else {
            applyDisabledStyle();
        }

        if (!NumberUtils.isEmpty(unit)) {
            unitView.setText(unit);
        }
        rowLayout.addView(unitView, unitParam);

        addView(rowLayout);

        a.recycle();
    }


    public View getEditTextView() {
        return this.editView;
    }

    /**
     * Returns the same object as getEditTextView once the constructor has run, since editText is
     * set only in edit mode, where editView is editText.
     */
    public View getEditText() {
        return editText != null ? editText : editView;
    }

    public TextView getUnitView() {
        return unitView;
    }

    /**
     * Only replaces the field; the TextView already added to rowLayout stays on screen, while
     * setUnit and the style methods then act on the new one.
     */
    public void setUnitView(TextView unitView) {
        this.unitView = unitView;
    }

    private void initLengthFilter() {
        // Truncates insertions so the result never exceeds maxLength. With maxLength 6, current
        // text "abcd", cursor at the end and "xyz" pasted: 4 - 0 + 3 = 7 > 6, the room left is 6 -
        // 4 = 2, so only "xy" is kept. Returning null accepts the source as is.
        lengthFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int st, int en, Spanned dest, int dst, int dend) {
                if (maxLength != -1) {    //长度限制过滤
                    // If the current text is already over maxLength, every insertion is refused.
                    if (dest.toString().length() > maxLength) {
                        return "";
                    } else if (dest.length() - (dend - dst) + (en - st) > maxLength) {  //输入的数据长度+原来数据长度>限制值
                        // The local minLength shadows the field of the same name and holds the
                        // number of characters that still fit.
                        int minLength = maxLength - (dest.length() - (dend - dst));
                        return source.toString().substring(st, st + minLength);    //截取有效部分
                    }
                }
                return null;
            }
        };
    }

    public View getView() {
        return editView;
    }

    /**
     * Null in picker mode, because textView is a plain TextView.
     */
    public EditText getEditView() {
        if (editView instanceof EditText)
            return (EditText) editView;
        else
            return null;
    }

    /**
     * Never null once built, since EditText is itself a TextView.
     */
    public TextView getTextView() {
        if (editView instanceof TextView)
            return (TextView) editView;
        else
            return null;
    }

    /**
     * Needs the edit layout, because getEditView returns null in picker mode.
     */
    public void setBackGround(int resId) {
        getEditView().setBackgroundResource(resId);
    }

    /**
     * Flips only the flag that getValue, setValue and the style methods branch on; the views built
     * in the constructor are not rebuilt.
     */
    public void setIsEditView(boolean isEditView) {
        this.isEditView = isEditView;
    }

    public LinearLayout getLinearLayout() {
        return rowLayout;
    }


    /**
     * setOnClickListener makes a view clickable again. Calling applyDisabledStyle after
     * registering a listener therefore turns picker taps off.
     */
    public void applyEnabledStyle() {
        // Edit rows are enabled or disabled outright, while picker rows only toggle clickability.
        if (isEditView) {
            editView.setEnabled(true);
        } else {
            editView.setClickable(true);
        }
        editView.setBackgroundResource(editBackgroundRes);
        rowLayout.setBackgroundResource(editBackgroundRes);
        unitView.setBackgroundColor(Color.WHITE);
        enabled = true;
    }

    public void applyDisabledStyle() {
        if (isEditView) {
            editView.setEnabled(false);
        } else {
            editView.setClickable(false);
        }
        // The value view, the inner row and the unit text get the same grey; applyEnabledStyle
        // restores editBackgroundRes and a white unit background.
        editView.setBackground(new RoundedColorDrawable("#9e9e9e", 10));
        rowLayout.setBackground(new RoundedColorDrawable("#9e9e9e", 10));
        unitView.setBackgroundColor(Color.parseColor("#9e9e9e"));
        enabled = false;
    }

    /**
     * Callback handed the row's key, so one listener can serve several rows.
     */
    public static interface OnInputClickListener {
        void onClick(String key);
    }

    /**
     * Overloads View.setOnClickListener and attaches to the inner value view, not to this layout.
     */
    public void setOnClickListener(final OnInputClickListener listener) {
        // Type 1 rows with a non-empty comboValues list open a single-choice dialog of the combo
        // labels, passing the current text and the row label.
        if (inputType == 1 && comboValues != null && comboValues.size() > 0) {
            getTextView().setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    SingleChoiceDialog.show(context, FilterLists.getLabels(comboValues), getValue(), getLabel(), new SingleChoiceDialog.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(int position, String item, String... val) {
                        }
                    });
                }
            });
        } else {
            // Every other row forwards taps to the listener with this row's key.
            editView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(key);
                }
            });
        }
    }

    /**
     * 获取为空时的提示信息
     */
    public String getEmptyMessage() {
        return emptyMessage;
    }

    /**
     * 设置为空时的提示信息
     */
    public void setEmptyMessage(String emptyMessage) {
        this.emptyMessage = emptyMessage;
    }

    /**
     * 获取字段标识
     */
    public String getKey() {
        return key;
    }

    /**
     * 设置字段标识
     */
    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Reads from whichever view isEditView selects; an empty field gives an empty string.
     */
    public String getValue() {
        if (isEditView) {
            return getEditView().getText().toString();
        } else {
            return getTextView().getText().toString();
        }


    }

    public void setValue(String value) {
        if (isEditView) {
            getEditView().setText(value);
        } else {
            // Picker rows also force black text colour when a value is set.
            getTextView().setText(value);
            getTextView().setTextColor(ColorConstants.black);
        }

    }

    /**
     * 获取当前值，如果组件配置了comboValues，则返回参数值
     */
    public String getParamValue() {
        String value = getValue();
        if (inputType == 1 && comboValues != null) {
            // Returns the id of the first Param whose label equals the shown text; with {id "1",
            // label "Yes"} and text "Yes" the result is "1". With no match, or when inputType is
            // not 1, the raw text is returned.
            for (Param param : comboValues) {
                if (param.label.equals(value)) {
                    return param.id;
                }
            }
        }
        return value;
    }


    /**
     * 获取comboValues
     */
    public List<Param> getComboValueList() {
        return this.comboValues;
    }

    /**
     * 设置comboValues
     */
    public void setComboValueList(List<Param> comboValueList) {
        this.comboValues = comboValueList;
    }

    public String getLabel() {
        return labelView.getText().toString();
    }

    public void setLabel(String label) {
        // Null or empty labels are ignored, leaving the current label in place.
        if (!TextUtils.isEmpty(label)) {
            labelView.setText(label);
        }
    }

    public String getUnitspinner() {
        // With no stored unit and a spinner present, falls back to the spinner's first entry and
        // caches it, so later calls return the same value.
        if ((unitValue == null || unitValue.length() <= 0) && unitSpinner != null) {
            unitValue = (String) unitSpinner.getAdapter().getItem(0);
        }
        return unitValue;
    }

    public void setUnit(String value) {
        // Values found in unitList set the spinner selection and unitValue; any other value is
        // written to the unit text instead.
        if (!ListUtils.isEmpty(unitList) && unitList.contains(value)) {
            if (unitSpinner != null) {
                unitSpinner.setSelection(unitAdapter.getPosition(value));
            }
            this.unitValue = value;
        } else {
            unitView.setText(value);
        }
    }

    public void setlabelWidth(int labelWidth) {
        // Width is given in dp and converted the same way as the XML labelWidth.
        labelView.getLayoutParams().width = DeviceUtils.dipToPx(context, labelWidth);
    }

    /**
     * The cast works in both modes, since EditText extends TextView.
     */
    public void setHint(String hint) {
        ((TextView) editView).setHint(hint);
    }

    public void setClear(boolean clear) {
        // Stores the flag only; the arrow's visibility chosen in the constructor is not updated.
        clearable = clear;

    }

    public void setMaxDate(long date){
        maxDate = date;
    }
    public void setMinDate(long date){
        minDate = date;
    }
}
