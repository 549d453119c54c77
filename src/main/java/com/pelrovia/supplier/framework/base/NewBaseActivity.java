package com.pelrovia.supplier.framework.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.pelrovia.supplier.R;
import com.pelrovia.supplier.base.BaseActivity;
import com.pelrovia.supplier.framework.handler.WeakActivityHandler;

/**
 * BaseActivity with a presenter: a BroadcastHandler made from getPresenterClass, handed this
 * screen, its Handler, the ProgressCallback from getMvpView and the start Intent. Handler messages
 * reach onMessage and then the presenter.
 */
public abstract class NewBaseActivity<P extends BroadcastHandler> extends BaseActivity {

    protected P presenter;
    protected Handler handler;
    protected View loadingFrame;
    protected TextView titleView;

    /**
     * Runs once the content view is set and ButterKnife has bound it. The presenter gets its
     * callback before initView and initData run, so both may use it.
     */
    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        titleView = findViewById(R.id.tv_actionbar_title);
        loadingFrame = findViewById(R.id.frame_loading);
        handler = new WeakActivityHandler(this);
        presenter = createPresenter();
        if (presenter != null) {
            presenter.dispatch(this, handler, getMvpView(), getIntent());
        }
        onContentViewAttached(findViewById(android.R.id.content));
        initView();
        initData();
    }

    @SuppressWarnings("unchecked")
    private P createPresenter() {
        Class presenterClass = getPresenterClass();
        if (presenterClass == null) {
            return null;
        }
        try {
            return (P) presenterClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Called by WeakActivityHandler for every message of handler.
     */
    public void handleMessage(Message msg) {
        onMessage(msg);
    }

    protected void onMessage(Message msg) {
        if (presenter != null) {
            presenter.onMessage(msg);
        }
    }

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    protected void onViewClick(View v) {
    }

    protected void onContentViewAttached(View contentView) {
    }

    protected abstract Class getPresenterClass();

    protected abstract ProgressCallback getMvpView();

    protected abstract void initView();

    protected abstract void initData();
}
