/*
 * Wraps a caller-supplied view inside the view_dialog frame, or a freshly inflated layout when
 * customLayoutRes is set. Key events from that frame are forwarded to whatever key listener the
 * host dialog installs later.
 */
package com.app.view.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelrovia.supplier.R;

public class DefaultDialogContent extends DialogContent {

    /**
     * -1 means "add contentView as given". Any other value makes addCustomView inflate that layout
     * and replace contentView with it.
     */
    private int customLayoutRes = -1;
    private View.OnKeyListener keyListener;
    private View contentView;

    public DefaultDialogContent(View contentView) {
        this.contentView = contentView;
    }

    /**
     * 创建对话框显示的内容视图
     */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        View dialogView = inflater.inflate(R.layout.view_dialog, parent, false);
        ViewGroup insertPoint = dialogView.findViewById(R.id.fl_dialog_content);

        //设置按键触发的函数
        insertPoint.setOnKeyListener((v, keyCode, event) -> keyListener != null && keyListener.onKey(v, keyCode, event));

        addCustomView(inflater, parent, insertPoint);
        return dialogView;
    }

    /**
     * 往对话框内容视图的容器中添加进指定内容的View
     */
    private void addCustomView(LayoutInflater inflater, ViewGroup parent, ViewGroup insertPoint) {
        if (customLayoutRes != -1) {
            contentView = inflater.inflate(customLayoutRes, parent, false);
        }

        insertPoint.addView(contentView);
    }

    @Override
    public void setKeyListener(View.OnKeyListener onKeyListener) {
        keyListener = onKeyListener;
    }

    @Override
    public void setClickListener(View.OnClickListener clickListener) {
    }
}
