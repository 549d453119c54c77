/*
 * RelativeLayout that measures with its padding removed and, on the first changed layout while it
 * has no children, adds a centred card of 265 by 338 dp with a close image at its top right. Sizes
 * are converted through dpToPx, which reads density from the display of the hosting Activity.
 */
package com.app.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelrovia.supplier.R;

public class MyRelativeLayout extends RelativeLayout {

    public MyRelativeLayout(Context context) {
        super(context);
        initContext(context);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContext(context);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initContext(context);
    }

    private Context context;
    private MyRelativeLayout self;
    private int contentWidth;
    private int contentHeight;

    private void initContext(Context context) {
        this.context = context;
        self = this;
    }

    /**
     * Requires an Activity context because of the cast. Integer maths truncates: 265 dp at
     * densityDpi 480 gives 265 * 480 / 160 = 795 px.
     */
    private int dpToPx(int dp) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int px = dp * displayMetrics.densityDpi / 160;
        return px;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both specs are reissued as EXACTLY with padding subtracted, whatever mode the parent
        // used; a 1080 px width with 24 px padding on each side becomes 1032 px EXACTLY.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        contentWidth = widthSize - getPaddingLeft() - getPaddingRight();
        contentHeight = heightSize - getPaddingTop() - getPaddingBottom();

        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY);
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY);

        super.onMeasure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // The child-count check limits the card to being built once, even though later layout
        // passes may also report a change.
        if (changed) {
            if (self.getChildCount() == 0) {
                // Centres the card, which has a fixed size, inside this layout.
                self.setGravity(Gravity.CENTER);
                RelativeLayout rl_p = new RelativeLayout(context);
                rl_p.setBackground(getResources().getDrawable(R.drawable.shape_corner_white));
                LayoutParams paramaaaa = new LayoutParams(dpToPx(265), dpToPx(338));
                rl_p.setLayoutParams(paramaaaa);

                //关闭按钮
                ImageView iv_cancel = new ImageView(context);
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(dpToPx(28), dpToPx(34));
                param.rightMargin = dpToPx(25);
                // Right-aligned inside the card, 25 dp in from its right edge.
                param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                iv_cancel.setLayoutParams(param);
                iv_cancel.setImageResource(R.drawable.top_cancel);
                rl_p.addView(iv_cancel);

                self.addView(rl_p);
            }
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
