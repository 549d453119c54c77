/*
 * Shows a full-screen popup from the bottom with camera and photo choices, both sent to the
 * caller's click listener, which can tell them apart by view id, plus a cancel option that only
 * dismisses.
 */
package com.app.view.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.pelrovia.supplier.R;

public class PhotoPickPopup extends PopupWindow {

    private View contentView;

    /**
     * The popup stays open after a camera or photo tap unless the caller's listener dismisses it.
     */
    public PhotoPickPopup(Context context, View.OnClickListener clickListener) {
        super(context);

        contentView = LayoutInflater.from(context).inflate(R.layout.popup_photo, null);
        contentView.findViewById(R.id.tv_camera).setOnClickListener(clickListener);
        contentView.findViewById(R.id.tv_photo).setOnClickListener(clickListener);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        setContentView(contentView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.contextMenuAnim);
    }

    public void show() {
        // The content view only supplies the window token for placement.
        showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    }

}
