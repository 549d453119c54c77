/*
 * Pairs an Android View with a name and label and writes text into it when it is a text view,
 * ignoring any other kind of view.
 */
package com.pelrovia.supplier.model.common;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class ViewEntity {

    public View view;
    public String name;
    public String label;
    private String flag;

    public ViewEntity() {
    }

    public ViewEntity(View view, String name, String label) {
        this.view = view;
        this.name = name;
        this.label = label;
    }

    public ViewEntity(View view, String name, String label, String flag) {
        this.view = view;
        this.name = name;
        this.label = label;
        this.flag = flag;
    }

    /**
     * Returns null for any view that is not an EditText, including a null view, because instanceof
     * is false for null.
     */
    public EditText getEditText() {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        return null;
    }

    public TextView getTextView() {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        return null;
    }

    /**
     * EditText extends TextView, so both branches end in the same setText; a view of neither kind,
     * or a null view, is left untouched without error.
     */
    public void setViewValue(String text) {
        EditText editText = getEditText();
        if (editText != null) {
            editText.setText(text);
        } else {
            TextView textView = getTextView();
            if (textView != null) {
                textView.setText(text);
            }
        }
    }
}
