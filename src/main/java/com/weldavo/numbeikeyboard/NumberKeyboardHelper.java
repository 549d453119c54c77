/*
 * Turns a KeyboardView loaded from the keyboard_number layout into a numeric amount pad for one
 * EditText. The constructor finds the view in the given content view, or in the activity when none
 * is given. bindInput records the target field, suppresses the system soft keyboard and calls
 * show, which installs the keyboard (digit keys optionally shuffled) and the key listener. Each
 * key press goes through onKey and applyKey, which edit the field's text at its cursor within the
 * integer and decimal limits and pass the raw text and its ChineseAmountFormatter rendering to the
 * value listener. The cancel and done keys hide the view and notify the dismiss and close
 * listeners respectively.
 */
package com.weldavo.numbeikeyboard;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.weldavo.numbeikeyboard.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class NumberKeyboardHelper {
    private Activity activity;
    private EditText inputField;
    private Keyboard keyboard;
    private MyKeyBoardView keyboardView;
    private boolean shuffleKeys;
    private OnValueChangedListener valueListener;
    /**
     * These are the most digits allowed after the point and the most characters allowed before it
     * (or in total while there is no point), both enforced in applyKey.
     */
    private int decimalLimit = 6;
    private int integerLimit = 12;
    public interface OnValueChangedListener{
        void onValueChanged(String value,String money);
    }

    private KeyboardView.OnKeyboardActionListener keyListener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onPress(int primaryCode) {

        }

        @Override
        public void onRelease(int primaryCode) {

        }

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            // Key codes are character codes: 46 is '.' and 48 is '0'. A point is ignored on an
            // empty field or right after another point, and -100 clears the field without
            // notifying anyone.
            Editable editable = inputField.getText();
            if(TextUtils.isEmpty(editable.toString()) && primaryCode == 46)
                return;
            if(primaryCode == 46 && editable.toString().endsWith("."))
                return;
            if(primaryCode == -100){
                editable.clear();
                return;
            }
            // "00" key: enter two zeros
            if(primaryCode == -200) {
                // Each zero goes through applyKey separately, so the limits may let in only one of
                // the two.
                for(int i = 0; i < 2; i++) {
                    applyKey(editable, 48);
                }
                return;
            }
            applyKey(editable, primaryCode);
        }

        // Edits the text at the cursor the field reports, so an EditText must already be bound.
        // After every path that does not return early, including delete, cancel and done, the
        // listener gets the raw text and its Chinese rendering.
        private void applyKey(Editable editable, int primaryCode) {
            int start = inputField.getSelectionStart();
            if (editable.toString().contains(".") && primaryCode == 46){
                return;
            }
            if (primaryCode == Keyboard.KEYCODE_DELETE) {
                if (editable.length() > 0 && start > 0) {
                    editable.delete(start - 1, start);
                }
            } else if (primaryCode == Keyboard.KEYCODE_CANCEL) {
                hideKeyboard();
                if(dismissListener != null)
                    dismissListener.onDismiss();
            }
            else if(primaryCode == Keyboard.KEYCODE_DONE){
                hideKeyboard();
                if (closeListener != null)
                    closeListener.onClose();
            }
            else {
                String string = editable.toString();
                if(editable.toString().contains(".")){

                    // The slice holds the fraction digits. A digit typed after the point is checked
                    // against the decimal limit, one typed at or before it against the integer limit.
                    String numAfterPoint = string.substring(string.indexOf(".") + 1);
                    // Example with limits 6 and 12: in "123.456789" with the cursor at the end the
                    // fraction already has six digits, so a new digit is dropped. With the cursor
                    // at or before the point, a digit is refused only once the integer part
                    // reaches twelve characters.
                    if (start > string.indexOf(".") ? numAfterPoint.length() >= decimalLimit : string.indexOf(".") >= integerLimit) {
                        return;
                    }
                }
                else if (primaryCode == 46 ? string.length() - start > decimalLimit : string.length() >= integerLimit) {
                        // Reached while there is no point yet, when a point would leave more than
                        // decimalLimit characters after the cursor (cursor at 0 in "1234567": 7 >
                        // 6), or when a digit would follow integerLimit characters.
                        return;
                    }

                editable.insert(start, Character.toString((char) primaryCode));
            }

            // Deleting the digits before a point can leave a bare ".", which is cleared and not
            // reported.
            if (editable.toString().equals(".")) {
                editable.clear();
                return;
            }
            if (valueListener != null) {
                valueListener.onValueChanged(editable.toString(), ChineseAmountFormatter.getInstance().format(editable.toString()));
            }
            Log.e("ContentValues", "onKey: " + ChineseAmountFormatter.getInstance().format(editable.toString()));
        }

        @Override
        public void onText(CharSequence text) {

        }

        @Override
        public void swipeLeft() {

        }

        @Override
        public void swipeRight() {

        }

        @Override
        public void swipeDown() {

        }

        @Override
        public void swipeUp() {

        }
    };


    public NumberKeyboardHelper(Activity activity, View contentView, OnValueChangedListener valueChangedListener) {
        this(activity, contentView, valueChangedListener, false);
    }


    public NumberKeyboardHelper(Activity activity, View contentView, OnValueChangedListener valueChangedListener, boolean randomKeyLabels) {
        this.activity = activity;
        this.shuffleKeys = randomKeyLabels;
        this.valueListener = valueChangedListener;
        this.keyboard = new Keyboard(activity, R.xml.keyboard_number);
        if (contentView == null) {
            keyboardView = activity.findViewById(R.id.keyboard_view);
        } else {
            keyboardView = contentView.findViewById(R.id.keyboard_view);
        }

    }

    public void bindInput(EditText editText) {
        inputField = editText;
        inputField.requestFocus();
        disableSoftInput(activity.getApplicationContext(), inputField);
        show();
    }

    public void show() {
        if (keyboard == null)
            keyboard = new Keyboard(activity, R.xml.keyboard_number);

        if (keyboardView == null) {
            keyboardView = activity.findViewById(R.id.keyboard_view);
        }
        // Shuffling rewrites the keys of the shared Keyboard before it is set, so the order
        // changes again on every show.
        if (shuffleKeys)
            shuffleKeyLabels();
        else {
            keyboardView.setKeyboard(keyboard);
        }
        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setVisibility(View.VISIBLE);
        // The listener reads inputField at press time, so key presses go to the field last passed
        // to bindInput.
        keyboardView.setOnKeyboardActionListener(keyListener);
    }

    /**
     * On API 11 and later, setShowSoftInputOnFocus(false) is called by reflection so the field
     * keeps focus without opening the system keyboard. Older APIs fall back to TYPE_NULL input.
     * Failures are printed and ignored, and any soft keyboard already showing is then hidden.
     */
    public static void disableSoftInput(Context context, EditText editText) {
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                Class<?> cls = EditText.class;
                Method setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(editText, false);
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }
        } else {
            editText.setInputType(InputType.TYPE_NULL);
        }


        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }


    public interface OnCloseListener {
        void onClose();
    }

    public interface OnDismissListener {
        void onDismiss();
    }


    public OnCloseListener closeListener = null;

    public void setCloseListener(OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public OnDismissListener dismissListener;

    public void setDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }


    /**
     * Returns true when the label is any substring of "0123456789", which covers every
     * single-digit label.
     */
    private boolean isDigitString(String num) {
       return "0123456789".contains(num);
    }

    /**
     * Collects the keys whose labels pass isDigitString and builds pairs of code 48+i and label i
     * for each index below that count. It then draws the pairs at random, without replacement,
     * from a linked list. Each key gets its label and codes[0] from the same pair, so it still
     * types the digit it shows, only in a new place. For example, ten digit keys receive a random
     * ordering of 0 to 9.
     */
    private void shuffleKeyLabels() {

        List<Keyboard.Key> keys = keyboard.getKeys();
        List<Keyboard.Key> retrievedCodes = new ArrayList<>();
        for (int i = 0; i < keys.size(); i++) {
            if (keys.get(i).label != null) {
                if (isDigitString(keys.get(i).label.toString())) {
                    retrievedCodes.add(keys.get(i));
                }
            }
        }


        int count = retrievedCodes.size();
        List<KeyLabelPair> shuffledKeyInfo = new ArrayList<>();

        LinkedList<KeyLabelPair> keyLabels = new LinkedList<>();
        for (int i = 0; i < count; i++) {
            KeyLabelPair keyLabelPair = new KeyLabelPair(48 + i, "" + i);
            keyLabels.add(keyLabelPair);
        }

        Random rand = new Random();
        for (int i = 0; i < count; i++) {
            int randIndex = rand.nextInt(count - i);
            shuffledKeyInfo.add(new KeyLabelPair(keyLabels.get(randIndex).getCode(), keyLabels.get(randIndex).getLabel()));
            keyLabels.remove(randIndex);
        }

        for (int i = 0; i < retrievedCodes.size(); i++) {
            retrievedCodes.get(i).label = shuffledKeyInfo.get(i).getLabel();
            retrievedCodes.get(i).codes[0] = shuffledKeyInfo.get(i).getCode();
        }

        keyboardView.setKeyboard(keyboard);
    }


    /**
     * Only switches the view to GONE; show must be called again to bring it back.
     */
    public void hideKeyboard() {
        int visibility = keyboardView.getVisibility();
        if (visibility == View.VISIBLE) {
            keyboardView.setVisibility(View.GONE);
        }
    }
}
