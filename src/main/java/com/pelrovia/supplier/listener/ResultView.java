/*
 * ProgressCallback extended with a final success flag and message.
 */
package com.pelrovia.supplier.listener;

import com.pelrovia.supplier.framework.base.ProgressCallback;

/**
 * 用于处理展示结果
 */
public interface ResultView extends ProgressCallback{

    void showResult(boolean success, String message);
}
