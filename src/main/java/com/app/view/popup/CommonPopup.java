/*
 * Configurable full-screen popup with a title, an optional text input, optional cancel and confirm
 * buttons and an optional column of text lines, all sized in dp converted for the screen. Builder
 * holds the defaults, which are a height of 338 dp, hidden input and buttons, and button margins
 * of 20 dp; the constructor copies every setting. The views are built on the first show, so
 * getInput works only after show has been called. The cancel button calls the DismissListener and
 * the confirm button calls the ConfirmListener, each before dismissing, while the close icon only
 * dismisses. The context must be an Activity, because dpToPx reads that Activity's display
 * metrics.
 */
package com.app.view.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrovia.supplier.R;
import com.pelrovia.supplier.listener.ConfirmListener;
import com.pelrovia.supplier.listener.DismissListener;

public class CommonPopup extends PopupWindow{
	
	private final Context context;
	private final String title;
	/**
	 * Read at the same index as items; a 0 entry, a null array or an empty array gives that line
	 * the grey #606060.
	 */
	private int itemColors[];
	private String[] items;
	private DismissListener cancelListener;
	private ConfirmListener sureListener;
	private int buttonLeftMargin;
	private int buttonRightMargin;
	private int buttonTopMargin;
	private int buttonBottomMargin;
	private String sureText;
	/**
	 * Holds a View visibility constant; with GONE the button is also left without text or a click
	 * listener.
	 */
	private int sureVisibility;
	private String cancelText;
	private int cancelVisibility;
	private String hint;
	private int inputVisibility;
	private int dialogHeight;
	private final int titleTopMargin;
	private int inputHeight;
	/**
	 * 0 keeps the input type that the layout defines.
	 */
	private int inputType;
	private View contentView;
	private EditText inputView;
	
	public CommonPopup(Builder builder) {
		this.title = builder.title;
		this.context = builder.context;
		this.dialogHeight = builder.dialogHeight;
		this.titleTopMargin = builder.titleTopMargin;
		this.inputHeight = builder.inputHeight;
		this.inputVisibility = builder.inputVisibility;
		this.hint = builder.hint;
		this.cancelVisibility = builder.cancelVisibility;
		this.cancelText = builder.cancelText;
		this.sureVisibility = builder.sureVisibility;
		this.sureText = builder.sureText;
		this.buttonLeftMargin = builder.buttonLeftMargin;
		this.buttonRightMargin = builder.buttonRightMargin;
		this.buttonTopMargin = builder.buttonTopMargin;
		this.buttonBottomMargin = builder.buttonBottomMargin;
		this.cancelListener = builder.cancelListener;
		this.sureListener = builder.sureListener;
		this.inputType = builder.inputType;
		this.items = builder.items;
		this.itemColors = builder.itemColors;
	}
	
	/**
	 * initView builds the content only while contentView is null, so calling show again reuses the
	 * same views and the settings applied the first time.
	 */
	public void show(){
		initView();
		setContentView(contentView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setBackgroundDrawable(new BitmapDrawable());
		setAnimationStyle(R.style.contextMenuAnim);
		showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * inputView is assigned in initView, so this must be called after show.
	 */
	public String getInput(){
		return inputView.getText().toString();
	}

	private void initView() {
		if(contentView == null){
			contentView = LayoutInflater.from(context).inflate(R.layout.common_builder, null);
			View ivClose = contentView.findViewById(R.id.iv_close);
			ivClose.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			TextView txtTitle = contentView.findViewById(R.id.txt_top_word);
			txtTitle.setText(title);
			RelativeLayout.LayoutParams paramsTitle = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			// The title margins are in dp: the top margin comes from the Builder and the side
			// margins are fixed at 40.
			paramsTitle.topMargin = dpToPx(titleTopMargin);
			paramsTitle.leftMargin = dpToPx(40);
			paramsTitle.rightMargin = dpToPx(40);
			txtTitle.setLayoutParams(paramsTitle);
			RelativeLayout rlParent = contentView.findViewById(R.id.rl_parent);
			// The dialog box is 265 dp wide and dialogHeight dp tall, 338 by default.
			RelativeLayout.LayoutParams paramsParent = new RelativeLayout.LayoutParams(dpToPx(265),dpToPx(dialogHeight));
			rlParent.setLayoutParams(paramsParent);
			
			inputView = contentView.findViewById(R.id.edt_input);
			inputView.setVisibility(inputVisibility);
			inputView.setTextSize(14);
			// setPadding takes pixels, so this padding is 20 px whatever the screen density.
			inputView.setPadding(20, 20, 20, 20);
			if(inputType != 0){
				inputView.setInputType(inputType);
			}
			// Size and hint are applied only when the input is not GONE, so an INVISIBLE input
			// still takes up its space under the title.
			if(inputVisibility != View.GONE){
				RelativeLayout.LayoutParams paramsinput = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(inputHeight));
				paramsinput.addRule(RelativeLayout.BELOW, R.id.txt_top_word);
				paramsinput.leftMargin = dpToPx(20);
				paramsinput.rightMargin = dpToPx(20);
				paramsinput.topMargin = dpToPx(20);
				inputView.setLayoutParams(paramsinput);
				if(!TextUtils.isEmpty(hint)){
					inputView.setHint(hint);
				}
			}
			TextView txtCancel = contentView.findViewById(R.id.tv_pop_cancel);
			txtCancel.setVisibility(cancelVisibility);
			if(cancelVisibility != View.GONE){
				txtCancel.setText(cancelText);
				txtCancel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(cancelListener != null){
							cancelListener.onDismiss();
						}
						dismiss();
					}
				});
			}
			
			TextView txtSure = contentView.findViewById(R.id.tv_pop_sure);
			txtSure.setVisibility(sureVisibility);
			if(sureVisibility != View.GONE){
				txtSure.setText(sureText);
				txtSure.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(sureListener == null){
							dismiss();
						}else{
							sureListener.onConfirm();
							dismiss();
						}
					}
				});
				View line = contentView.findViewById(R.id.view);
				// The divider between the buttons shows only when both buttons are visible; this
				// check runs only when confirm is visible.
				if(cancelVisibility == View.GONE){
					line.setVisibility(View.GONE);
				}else{
					line.setVisibility(View.VISIBLE);
				}
			}
			
			LinearLayout llDouble = contentView.findViewById(R.id.ll_for_double_button);
			// With both buttons GONE the button row is hidden; otherwise it is 35 dp tall, placed
			// below the input and given the Builder's margins.
			if(cancelVisibility == View.GONE && sureVisibility == View.GONE){
				llDouble.setVisibility(cancelVisibility);
			}else{
				RelativeLayout.LayoutParams paramsButton = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(35));
				paramsButton.leftMargin = dpToPx(buttonLeftMargin);
				paramsButton.rightMargin = dpToPx(buttonRightMargin);
				paramsButton.topMargin = dpToPx(buttonTopMargin);
				paramsButton.bottomMargin = dpToPx(buttonBottomMargin);
				paramsButton.addRule(RelativeLayout.BELOW, R.id.edt_input);
				llDouble.setLayoutParams(paramsButton);
			}
			// The text lines get their own container below the title, added after the layout's
			// existing children.
			RelativeLayout rlItems = new RelativeLayout(context);
			RelativeLayout.LayoutParams paramsItems = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			paramsItems.addRule(RelativeLayout.BELOW,R.id.txt_top_word);
			rlParent.addView(rlItems, paramsItems);
			if(items!= null && items.length > 0){
				for (int i = 0; i < items.length; i++) {
					RelativeLayout.LayoutParams paramsItem = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					paramsItem.addRule(RelativeLayout.CENTER_HORIZONTAL);
					TextView textView = new TextView(context);
					// Ids start at 1 so that row i can sit below id i, the row before it; e.g. the
					// third row (id 3) is placed below id 2, the second row.
					textView.setId(i + 1);
					textView.setText(items[i]);
					if (i>0){
						paramsItem.addRule(RelativeLayout.BELOW,i);
					}
					// Only the last line gets an extra top margin of 10 dp.
					if (i == items.length -1){
						paramsItem.topMargin = dpToPx(10);
					}
					if(itemColors != null && itemColors.length != 0){
						if(itemColors[i] != 0){
							textView.setTextColor(itemColors[i]);
						}else{
							textView.setTextColor(Color.parseColor("#606060"));
						}
					}else{
						textView.setTextColor(Color.parseColor("#606060"));
					}
					textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
					// Padding in pixels: 40 px on each side and 10 px on top.
					textView.setPadding(40,10,40,0);
					rlItems.addView(textView,paramsItem);
				}
			}
		}
	}
	
	/**
	 * Converts dp to px as dp × densityDpi / 160 with integer division, e.g. 20 dp at 480 dpi
	 * gives 60 px and 1 dp at 120 dpi gives 0 px.
	 */
	private int dpToPx(int dp){
		DisplayMetrics dm = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		return ((dp) * dm.densityDpi) / 160;
	}
	
	public static class Builder{
		
		private final Context context;
		private  String[] items;
		private  int[] itemColors;
		private final String title;
		/**
		 * Sizes and margins are in dp and are converted by dpToPx in initView.
		 */
		private int dialogHeight = 338;
		private final int titleTopMargin;
		/**
		 * The input and both buttons start as GONE; setCancel or setSure with VISIBLE shows a
		 * button.
		 */
		private int inputVisibility = View.GONE;
		private String hint;
		private int inputType = 0;
		private int inputHeight;
		private int cancelVisibility = View.GONE;
		private String cancelText;
		private int sureVisibility = View.GONE;
		private String sureText;
		private int buttonLeftMargin = 20;
		private int buttonRightMargin = 20;
		private int buttonTopMargin = 20;
		private int buttonBottomMargin = 20;
		private DismissListener cancelListener;
		private ConfirmListener sureListener;
		
		/**
		 * titleTopMargin is in dp.
		 */
		public Builder(String title,int titleTopMargin,Context context) {
			this.title = title;
			this.titleTopMargin = titleTopMargin;
			this.context = context;
		}
		
		public Builder setDialogHeight(int dialogHeight){
			this.dialogHeight = dialogHeight;
			return this;
		}

		/**
		 * Shows the cancel button with no listener, so a click only dismisses.
		 */
		public Builder setCancelText(int visibility,String top){
			return setCancel(visibility,top,null);
		}
		
		public Builder setCancel(int visibility,String top,DismissListener cancelListener){
			this.cancelListener = cancelListener;
			this.cancelVisibility = visibility;
			this.cancelText = top;
			return this;
		}

		/**
		 * visibility takes a View constant such as View.VISIBLE, and top is the button text.
		 */
		public Builder setSure(int visibility,String top,ConfirmListener sureListener){
			this.sureListener = sureListener;
			this.sureVisibility = visibility;
			this.sureText = top;
			return this;
		}
		
		public Builder setSureText(int visibility,String top){
			return setSure(visibility,top,null);
		}
		
		/**
		 * Takes left, right, top and bottom in dp, which is not the left, top, right, bottom order
		 * of Android's own margin setters.
		 */
		public Builder setMargins(int left,int right,int top,int bottom){
			this.buttonLeftMargin = left;
			this.buttonRightMargin = right;
			this.buttonTopMargin = top;
			this.buttonBottomMargin = bottom;
			return this;
		}
		
		/**
		 * Each string becomes one centred line, stacked in the order given.
		 */
		public Builder setItems(String... items){
			this.items = items;
			return this;
		}

		public Builder setItemColors(int... itemColors){
			this.itemColors = itemColors;
			return this;
		}
		
		public CommonPopup create(){
			return new CommonPopup(this);
		}
		
	}
	
}
