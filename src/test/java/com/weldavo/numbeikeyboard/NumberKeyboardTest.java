/*
 * Drives the number-keyboard popup without touch events. A plain activity hosts one EditText and
 * the popup is shown for it. The keyboard view's action listener is pulled out through reflection,
 * so the tests call onKey directly. Typed keys then land in the field, and the popup's textview2
 * shows the amount in Chinese capitals. The tests check point handling, length caps and the
 * special keys.
 */
package com.weldavo.numbeikeyboard;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;

/** The number keyboard popup as EditTextPlus uses it: keys typed into a field, with its limits. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NumberKeyboardTest {
    private EditText field;
    private NumberKeyboardPopup popup;
    private KeyboardView.OnKeyboardActionListener keys;

    @Before
    public void setUp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        field = new EditText(activity);
        activity.setContentView(field);
        popup = new NumberKeyboardPopup(activity);
        popup.show(field);
        KeyboardView view = (KeyboardView) popup.getContentView().findViewById(R.id.keyboard_view);
        // getOnKeyboardActionListener is protected in KeyboardView, hence setAccessible.
        Method getter = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
        getter.setAccessible(true);
        keys = (KeyboardView.OnKeyboardActionListener) getter.invoke(view);
    }

    private void type(String text) {
        for (char c : text.toCharArray()) {
            // Each character's code is sent as the key code, so typing '1' sends 49 and '.' sends
            // 46.
            keys.onKey(c, new int[]{c});
        }
    }

    @Test
    public void digitsAndPointFollowTheAmountRules() {
        type(".");
        assertEquals("a point on empty input is ignored", "", field.getText().toString());
        // The second point is ignored, so "12.3.4" becomes 12.34.
        type("12.3.4");
        assertEquals("12.34", field.getText().toString());
        TextView chinese = (TextView) popup.getContentView().findViewById(R.id.textview2);
        // The Chinese text follows the field's value, with the decimal digits after a point.
        assertEquals("壹拾贰.叁肆", chinese.getText().toString());
    }

    @Test
    public void integerAndDecimalLengthsAreCapped() {
        // The thirteenth digit is dropped, leaving twelve integer digits.
        type("1234567890123");
        assertEquals("at most 12 integer digits", "123456789012", field.getText().toString());
        // Decimals beyond six are dropped, so 12345678 keeps 123456.
        type(".12345678");
        assertEquals("at most 6 decimals", "123456789012.123456", field.getText().toString());
    }

    @Test
    public void doubleZeroDeleteAndClearKeys() {
        type("5");
        // Key -200 appends two zeros: 5 becomes 500; delete then removes the last digit, and -100
        // clears the field.
        keys.onKey(-200, new int[]{-200});
        assertEquals("500", field.getText().toString());
        keys.onKey(Keyboard.KEYCODE_DELETE, new int[]{Keyboard.KEYCODE_DELETE});
        assertEquals("50", field.getText().toString());
        keys.onKey(-100, new int[]{-100});
        assertEquals("", field.getText().toString());
    }
}
