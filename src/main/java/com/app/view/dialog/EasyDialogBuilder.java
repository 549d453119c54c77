/*
 * Collects dialog settings through chained setters and hands them to EasyDialog, whose constructor
 * reads them all back through the getters in one pass. Menu fields matter only when the content
 * provider is a MenuDialogContent. Sentinel values mark unset settings: -1 for animation resources
 * and text size, 0 for colors. They are passed through unchanged for the content to interpret.
 * Each build() creates a new dialog from the current settings, but the content provider and the
 * content layout params are the same objects each time.
 */
package com.app.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.app.view.listener.ItemClickListener;
import com.pelrovia.supplier.R;

public class EasyDialogBuilder {

    /**
     * -1 selects the default slide animations in createInAnimation and createOutAnimation.
     */
    private int inAnimationRes = -1;
    private int outAnimationRes = -1;
    /**
     * Full width, content height, pinned to the bottom. This single final instance is returned by
     * getContentLayoutParams, so any change to it affects every dialog built from this builder.
     */
    private final FrameLayout.LayoutParams contentLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
    private Context context;
    private DialogContent contentProvider;
    private ItemClickListener menuItemClickListener;
    private String[] menuItems;
    private boolean showButtons = true;
    private String cancelText;
    /**
     * -1 for size and 0 for colors mean "keep the layout's own value"; where MenuDialogContent and
     * MenuAdapter apply these settings, they skip the setter for those values.
     */
    private float cancelTextSize = -1;
    private int cancelTextColor = 0;
    private int menuBackgroundColor = 0;
    private int menuTextColor = 0;
    /**
     * Column count for the menu grid, handed on to the grid view's setNumColumns.
     */
    private int columns = 3;
    private boolean multiSelect;
    private boolean showCheck;
    /**
     * Both default to true: the back key and a touch outside the content dismiss the dialog.
     */
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;

    /**
     * 构造函数
     */
    public EasyDialogBuilder(Context context) {
        this.context = context;
    }

    /**
     * 构建对话框
     */
    public EasyDialog build() {
        // The context given to the constructor must be an Activity, since EasyDialog casts it to
        // attach the dialog.
        return new EasyDialog(this);
    }

    /**
     * 设置要显示的内容提供器
     */
    public EasyDialogBuilder setContentProvider(DialogContent contentProvider) {
        this.contentProvider = contentProvider;
        return this;
    }

    /**
     * 获取内容提供器
     *
     * @return 如果内容提供器存在，则有数据，否则为null
     */
    public DialogContent getContentProvider() {
        return contentProvider;
    }

    /**
     * 获取内容视图的参数
     */
    public FrameLayout.LayoutParams getContentLayoutParams() {
        return contentLayoutParams;
    }

    /**
     * 获取上下文参数
     */
    public Context getContext() {
        return context;
    }

    /**
     * 创建对话框显示的动画
     */
    public Animation createInAnimation() {
        // Uses the slide-in-from-bottom animation when no custom resource is chosen. A new
        // Animation object is loaded on every call.
        int res = inAnimationRes == -1 ? R.anim.slide_in_bottom : inAnimationRes;
        return AnimationUtils.loadAnimation(context, res);
    }

    /**
     * 创建对话框关闭的动画
     */
    public Animation createOutAnimation() {
        // -1 picks the slide-out-to-bottom default.
        int res = outAnimationRes == -1 ? R.anim.slide_out_bottom : inAnimationRes;
        return AnimationUtils.loadAnimation(context, res);
    }

    /**
     * 获取菜单项数据
     */
    public String[] getMenuItems() {
        return menuItems;
    }

    /**
     * 设置菜单项的显示数据
     */
    public EasyDialogBuilder setMenuItems(String... menuItems) {
        // The varargs array is stored as given. A call with no arguments stores an empty array,
        // while a builder that never calls this keeps null.
        this.menuItems = menuItems;
        return this;
    }

    /**
     * 设置菜单项的点击事件
     */
    public EasyDialogBuilder setMenuItemClickListener(ItemClickListener menuItemClickListener) {
        this.menuItemClickListener = menuItemClickListener;
        return this;
    }

    /**
     * 获取菜单项的点击事件
     */
    public ItemClickListener getMenuItemClickListener() {
        return menuItemClickListener;
    }

    /**
     * 判断父窗体的底部是否显示按钮
     */
    public boolean isShowButtons() {
        return showButtons;
    }

    /**
     * 设置父窗体的底部是否显示按钮
     */
    public EasyDialogBuilder setShowButtons(boolean showButtons) {
        this.showButtons = showButtons;
        return this;
    }

    /**
     * 设置返回键是否关闭对话框
     */
    public EasyDialogBuilder setCancelable(boolean cancelable) {
        // Read when the back key comes up: false makes the dialog consume back without closing.
        this.cancelable = cancelable;
        return this;
    }

    /**
     * 判断返回键是否关闭对话框
     */
    public boolean isCancelable() {
        return cancelable;
    }

    /**
     * 设置点击内容以外的区域是否关闭对话框
     */
    public EasyDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        // Read on every touch that reaches the dialog's root view.
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    /**
     * 判断点击内容以外的区域是否关闭对话框
     */
    public boolean isCanceledOnTouchOutside() {
        return canceledOnTouchOutside;
    }

    /**
     * 获取显示的取消按钮文字
     */
    public String getCancelText() {
        return cancelText;
    }

    /**
     * 获取显示的取消按钮的颜色
     */
    public int getCancelTextColor() {
        return cancelTextColor;
    }

    /**
     * 获取显示的取消按钮的字体大小
     */
    public float getCancelTextSize() {
        return cancelTextSize;
    }

    /**
     * 获取菜单栏背景颜色
     */
    public int getMenuBackgroundColor() {
        return menuBackgroundColor;
    }

    /**
     * 获取菜单栏显示的文本颜色
     */
    public int getMenuTextColor() {
        return menuTextColor;
    }

    /**
     * 设置菜单是否对多选项
     */
    public EasyDialogBuilder setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
        return this;
    }

    /**
     * 判断菜单是否对多选项
     */
    public boolean isMultiSelect() {
        return multiSelect;
    }

    /**
     * 设置菜单是否允许显示选择框
     */
    public EasyDialogBuilder setShowCheck(boolean showCheck) {
        this.showCheck = showCheck;
        return this;
    }

    /**
     * 判断菜单是否允许显示选择框
     */
    public boolean isShowCheck() {
        return showCheck;
    }

    /**
     * 获取菜单列数目
     */
    public int getColumns() {
        return columns;
    }

    /**
     * 创建根视图的布局参数
     */
    public FrameLayout.LayoutParams createRootLayoutParams() {
        // The root fills the activity's content frame, so touches anywhere over that area reach
        // its outside-touch listener.
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }
}
