/*
 * Full-screen popup at the bottom of the screen that asks whether to restore cached data, showing
 * the given time and reporting the answer to a LoadStateListener. Confirm calls onRestore and
 * cancel calls onDiscard; both mark the popup as answered before dismissing it. The dismiss
 * listener then decides what happens on close, and because it casts the context to Activity, the
 * context passed in must be an Activity.
 */
package com.app.view.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelrovia.supplier.R;
import com.pelrovia.supplier.listener.LoadStateListener;

public class CachePopup extends PopupWindow{
	
	private View contentView;
	private Context context;
	private String time;
	/**
	 * Set by either button before dismiss runs, so the dismiss listener can tell a close with an
	 * answer from a close without one.
	 */
	private boolean confirmed;
	private LoadStateListener listener;
	
	public CachePopup(Context context,String time, LoadStateListener listener) {
		super(context);
		this.context = context;
		this.time = time;
		this.listener = listener;
		initView();
	}

	private void initView() {
		if(contentView == null){
			contentView = LayoutInflater.from(context).inflate(R.layout.popup_cache_dialog, null);
			TextView txtTime = contentView.findViewById(R.id.tv_time);
			txtTime.setText(time);
			View txtConfirm = contentView.findViewById(R.id.tv_confirm);
			txtConfirm.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					listener.onRestore();
					confirmed = true;
					dismiss();
				}
			});
			View txtCancel = contentView.findViewById(R.id.tv_cancel);
			txtCancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					listener.onDiscard();
					confirmed = true;
					dismiss();
				}
			});
		}
		setContentView(contentView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setFocusable(true);
		// A background drawable lets the focusable popup be dismissed by the back key and by
		// touches outside it, which are the cases handled by the dismiss listener below.
		setBackgroundDrawable(new BitmapDrawable());
		setAnimationStyle(R.style.contextMenuAnim);
		// Runs for every dismissal, including the back key and outside touches. onDismissed is
		// always called. Only a dismissal without a button click calls onClosedUnanswered and
		// finishes the host.
		setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				listener.onDismissed();
				if(!confirmed){
					listener.onClosedUnanswered();
					((Activity)context).finish();
				}
			}
		});
	}
	
	public void show(){
		showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
	}
	
}
