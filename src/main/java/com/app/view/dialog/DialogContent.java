package com.app.view.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * View supplier for EasyDialog. EasyDialog calls the key and click setters only after createView,
 * so implementations must look up these listeners when an event arrives.
 */
public abstract class DialogContent {

    /**
     * 构造函数
     */
    public DialogContent() {
    }

    /**
     * 创建视图
     *
     * @param inflater 视图填充器
     * @param parent   父视图
     * @return 需要创建的视图
     */
    public abstract View createView(LayoutInflater inflater, ViewGroup parent);

    /**
     * 设置按键监听
     *
     * @param keyListener 按键监听
     */
    public abstract void setKeyListener(View.OnKeyListener keyListener);

    public abstract void setClickListener(View.OnClickListener clickListener);
}
