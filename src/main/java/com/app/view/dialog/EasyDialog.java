/*
 * Shows dialog content over an activity by adding an inflated root view to the activity's content
 * frame instead of opening a separate window. The constructor reads every setting from an
 * EasyDialogBuilder, prepares the DialogContent, and loads the in and out animations. show() adds
 * the root and animates the content in. dismiss() animates the content out and removes the root
 * once that animation ends. The shared dismissing flag makes repeated dismiss calls during the
 * exit animation no-ops and blocks show() until removal has finished.
 */
package com.app.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.pelrovia.supplier.R;

public class EasyDialog {
    private final ViewGroup activityContent;
    private final ViewGroup rootView;
    private final Animation hideAnimation;
    private final Animation showAnimation;
    private final ViewGroup contentContainer;
    private final DialogContent content;
    private boolean dismissing;
    private EasyDialogBuilder builder;

    public EasyDialog(EasyDialogBuilder builder) {
        // The builder's context must be an Activity, because the dialog attaches itself to that
        // activity's decor content view; any other context fails this cast.
        Activity context = (Activity) builder.getContext();
        this.builder = builder;
        content = builder.getContentProvider();
        LayoutInflater inflater = LayoutInflater.from(builder.getContext());
        activityContent = context.getWindow().getDecorView().findViewById(android.R.id.content);
        // activityContent is passed only so the layout can resolve its params (attachToRoot is
        // false); the root is actually added in animateIn.
        rootView = (ViewGroup) inflater.inflate(R.layout.view_root, activityContent, false);
        contentContainer = rootView.findViewById(R.id.fl_root_content);
        // The content receives the builder's full-width, wrap-height, bottom-gravity params, so it
        // sits at the bottom of the full-screen root.
        contentContainer.setLayoutParams(builder.getContentLayoutParams());
        rootView.setLayoutParams(builder.createRootLayoutParams());
        contentContainer.addView(inflateContent(inflater));
        hideAnimation = builder.createOutAnimation();
        showAnimation = builder.createInAnimation();
        setupOutsideTouch();
    }

    private void setupOutsideTouch() {
        // Any touch reaching the full-screen root starts a dismiss, unless the builder turned
        // canceledOnTouchOutside off. Returning false leaves the event unconsumed.
        rootView.findViewById(R.id.fl_easydialog_main_root).setOnTouchListener((v, event) -> {
            if (builder.isCanceledOnTouchOutside()) {
                dismiss();
            }
            return false;
        });
    }

    private View inflateContent(LayoutInflater inflater) {
        // Only MenuDialogContent receives the builder's menu settings; other content types are
        // built as they are. The copy has to happen before createView below, because
        // MenuDialogContent reads these fields while building its views.
        if (content instanceof MenuDialogContent) {
            MenuDialogContent contentProvider = (MenuDialogContent) content;
            contentProvider.setMenuItemClickListener(builder.getMenuItemClickListener());
            contentProvider.setMenuItems(builder.getMenuItems());
            contentProvider.setShowButtons(builder.isShowButtons());
            contentProvider.setCancelText(builder.getCancelText());
            contentProvider.setCancelTextColor(builder.getCancelTextColor());
            contentProvider.setCancelTextSize(builder.getCancelTextSize());
            contentProvider.setMenuBackgroundColor(builder.getMenuBackgroundColor());
            contentProvider.setMenuTextColor(builder.getMenuTextColor());
            contentProvider.setColumns(builder.getColumns());
            contentProvider.setMultiSelect(builder.isMultiSelect());
            contentProvider.setShowCheckbox(builder.isShowCheck());
        }

        return content.createView(inflater, rootView);
    }

    public void show() {
        // Ignored while an exit animation is still running, since the root is then still attached
        // to the content frame.
        if (!dismissing) {
            animateIn();
        }
    }

    public void dismiss() {
        if (dismissing) {
            return;
        }

        // The listener is set again on every dismiss. Removal is posted to the content frame's
        // queue, so it runs after the animation callback returns. dismissing is cleared only at
        // that point, which is when show() works again.
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                activityContent.post(() -> {
                    activityContent.removeView(rootView);
                    dismissing = false;
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        contentContainer.startAnimation(hideAnimation);
        // Set right after the animation starts; because the reset is posted, the flag is already
        // true before any reset can run.
        dismissing = true;
    }

    private void animateIn() {
        activityContent.addView(rootView);
        contentContainer.startAnimation(showAnimation);
        contentContainer.requestFocus();
        contentContainer.postInvalidate();
        // Key and click listeners are attached on each show. Only ACTION_UP is handled. The back
        // key is consumed even when isCancelable is false, so it is not passed on while the dialog
        // is shown. Every other key is left unconsumed.
        content.setKeyListener((v, keyCode, event) -> {
            if (event.getAction() != KeyEvent.ACTION_UP) {
                return false;
            }
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (builder.isCancelable()) {
                        dismiss();
                    }
                    return true;
                default:
                    return false;
            }
        });

        // Content calls this when one of its own controls should close the dialog, for example
        // MenuDialogContent's cancel and confirm buttons.
        content.setClickListener((v) -> dismiss());
    }

    public static EasyDialogBuilder createBuilder(Context context) {
        return new EasyDialogBuilder(context);
    }

    /**
     * True from dismiss() until the posted removal of the root view has run.
     */
    public boolean isDismissing() {
        return dismissing;
    }
}
