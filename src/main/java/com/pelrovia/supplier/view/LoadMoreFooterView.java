package com.pelrovia.supplier.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.c_2;
import com.aspsine.swipetoloadlayout.e;

public class LoadMoreFooterView extends TextView implements c_2, e{
    public LoadMoreFooterView(Context context) {
        super(context);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void a() {
        setText("加载更多");
    }

    @Override
    public void b() {
        setText("");
    }

    @Override
    public void a(int y, boolean isComplete, boolean automatic) {
        if (!isComplete) {
            if(y <= -getHeight()){
                setText("松开加载更多");
            }else{
                setText("上划加载更多");
            }
        } else {
            setText("已加载");
        }
    }

    @Override
    public void c() {
        setText("正在加载");
    }

    @Override
    public void d() {
        setText("加载完毕");
    }

    @Override
    public void e() {
        setText("");
    }
}
