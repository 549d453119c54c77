/*
 * Gives empty bodies for beforeTextChanged and afterTextChanged, so subclasses need only implement
 * onTextChanged.
 */
package com.pelrovia.supplier.utils;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 编辑框文本监听, 精简实现
 *
 */
public abstract class SimpleTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
