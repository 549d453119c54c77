package com.pelrovia.supplier.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.d;
import com.aspsine.swipetoloadlayout.e;

public class RefreshHeaderView extends TextView implements d,e{

    public RefreshHeaderView(Context context) {
        super(context);
    }

    public RefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void a() {
        setText("正在刷新");
    }

    @Override
    public void b() {
        setText("");
    }

    @Override
    public void a(int y, boolean isComplete, boolean automatic) {
        if ((!isComplete)) {
            if(y >= getHeight()){
                setText("松开刷新数据");
            }else{
                setText("下拉刷新");
            }
        } else {
            setText("已刷新");
        }
    }

    @Override
    public void c() {
    }

    @Override
    public void d() {
        setText("刷新完毕");
    }

    @Override
    public void e() {
        setText("");
    }
}
