/*
 * ItemDecoration that reserves space under every item and paints dividers from the theme's
 * listDivider drawable and, with the four-argument constructor, a solid colour Paint as well. The
 * orientation passed in picks drawVertical, which paints strips just right of each child, or
 * drawHorizontal, which paints strips just below each child. Both kinds of strip are dividerSize
 * pixels thick.
 */
package com.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private Paint dividerPaint;

    //分割线的尺寸
    private int dividerSize = 2;

    private static final int[] ATTRS = {android.R.attr.listDivider};

    /**
     * 垂直或者水平方向
     */
    private int orientation;
    private Drawable divider;

    public RecycleViewDivider(Context context, int orientation) {
        // Any value other than the two LinearLayoutManager constants is refused at construction.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        this.orientation = orientation;

        // Reads android.R.attr.listDivider from the context's theme; when the theme gives none,
        // divider is null and drawing skips it.
        final TypedArray ta = context.obtainStyledAttributes(ATTRS);
        this.divider = ta.getDrawable(0);
        ta.recycle();
    }

    /**
     * 自定义分割线
     *
     * @param orientation 列表方向
     */
    public RecycleViewDivider(Context context, int orientation, int dividerSize, int dividerColor) {
        this(context, orientation);
        // Thickness in pixels (2 with the other constructor), used both for the reserved offset
        // and for the drawable bounds, so the theme drawable is sized to this value rather than
        // its own intrinsic size.
        this.dividerSize = dividerSize;
        // With both divider and dividerPaint present, each strip is drawn twice, the colour
        // rectangle over the drawable.
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(dividerColor);
        dividerPaint.setStyle(Paint.Style.FILL);

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Reserves dividerSize at the bottom of every item, the last one included, whichever
        // orientation was chosen.
        outRect.set(0, 0, 0, dividerSize);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    /**
     * 绘制列表项之间的分割线(水平列表绘制垂直分割线)
     */
    private void drawVertical(Canvas c, RecyclerView parent) {
        //顶部边距
        final int top = parent.getPaddingTop();
        //底部边距
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        //item个数
        final int childCount = parent.getChildCount();
        // Each strip starts at the child's right edge plus its right margin and runs dividerSize
        // wide between the parent's top and bottom padding.
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            //左边距
            int left1 = child.getRight() + layoutParams.rightMargin;
            //右边距
            int right1 = left1 + dividerSize;

            if (divider != null) {
                divider.setBounds(left1, top, right1, bottom);
                divider.draw(c);
            }

            if (dividerPaint != null) {
                c.drawRect(left1, top, right1, bottom, dividerPaint);
            }
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        //左边距
        final int left = parent.getPaddingLeft();
        //右边距
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        //item个数
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // A child ending at y 300 with no bottom margin and dividerSize 2 gives a strip from
            // 300 to 302 across the parent's padded width.
            final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            //上边距
            int top = child.getBottom() + layoutParams.bottomMargin;
            //下边距
            int bottom1 = top + dividerSize;

            if (divider != null) {
                divider.setBounds(left, top, right, bottom1);
                divider.draw(c);
            }
            if (dividerPaint != null) {
                c.drawRect(left, top, right, bottom1, dividerPaint);
            }
        }
    }
}
