/*
 * Draws a two-option pill toggle: a rounded background and outline, a thumb over one side, and a
 * label on each side whose colors swap with the state. onMeasure caches the size that onDraw and
 * onTouchEvent read. A release on the left half sets checked and one on the right clears it; the
 * view then redraws and notifies the listener. Colors, text size and labels come from the
 * SwitchButton styleable attributes.
 */
package com.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pelrovia.supplier.R;

public class SwitchButton extends View
{
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();
	private int measuredWidth;
	private int measuredHeight;

	private int textSize;
	private int backgroundColor;
	private int activeTextColor;
	private int inactiveTextColor;
	private int thumbColor;
	private int strokeColor;
	private String leftText;
	private String rightText;
	/**
	 * true means the left option is chosen and the thumb covers the left part.
	 */
	private boolean checked;
	private OnSelectChangedListener listener;

	public SwitchButton(Context context)
	{
		this(context, null);
	}

	public SwitchButton(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton);
		// Falls back to 28 px when sbTextSize is not set.
		textSize = (int) a.getDimension(R.styleable.SwitchButton_sbTextSize, 28.0F);
		backgroundColor = a.getColor(R.styleable.SwitchButton_sbBackgroundColor, Color.WHITE);
		activeTextColor = a.getColor(R.styleable.SwitchButton_sbActiveTextColor, Color.WHITE);
		inactiveTextColor = a.getColor(R.styleable.SwitchButton_sbInactiveTextColor, Color.BLACK);
		thumbColor = a.getColor(R.styleable.SwitchButton_sbThumbColor, Color.BLUE);
		strokeColor = a.getColor(R.styleable.SwitchButton_sbStrokeColor, Color.BLACK);
		leftText = a.getString(R.styleable.SwitchButton_sbLeftText);
		rightText = a.getString(R.styleable.SwitchButton_sbRightText);
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int mw = getSuggestedMinimumWidth();
		int mh = getSuggestedMinimumHeight();

		int widthSize = measureWidth(mw, widthMeasureSpec);
		int heightSize = measureHeight(mh, heightMeasureSpec);

		// Replaces the size set by super.onMeasure; the cached copies feed drawing and hit
		// testing.
		setMeasuredDimension(widthSize, heightSize);

		measuredWidth = widthSize;
		measuredHeight = heightSize;
	}

	private int measureWidth(int defaultWidth, int measureSpec)
	{
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		switch (specMode)
		{
			case MeasureSpec.AT_MOST:
				// Under wrap_content the width is a fixed 230 px whatever the parent allows;
				// height does the same with 72 px.
				result = 230;
				break;
			case MeasureSpec.UNSPECIFIED:
				result = Math.max(defaultWidth, specSize);
				break;
			case MeasureSpec.EXACTLY:
				result = specSize;
				break;
			default:
				result = defaultWidth;
				break;
		}
		return result;
	}

	private int measureHeight(int defaultHeight, int measureSpec)
	{
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		switch (specMode)
		{
			case MeasureSpec.AT_MOST:
				result = 72;
				break;
			case MeasureSpec.UNSPECIFIED:
				result = Math.max(defaultHeight, specSize);
				break;
			case MeasureSpec.EXACTLY:
				result = specSize;
				break;
			default:
				result = defaultHeight;
				break;
		}
		return result;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(backgroundColor);
		rect.left = 0;
		// The fill starts one pixel down, while the outline drawn next starts at 0; a radius of
		// half the height makes the ends semicircles.
		rect.top = 1;
		rect.right = measuredWidth;
		rect.bottom = measuredHeight;
		canvas.drawRoundRect(rect, measuredHeight / 2, measuredHeight / 2, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(strokeColor);
		paint.setStrokeWidth(1);
		rect.top = 0;
		canvas.drawRoundRect(rect, measuredHeight / 2, measuredHeight / 2, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(thumbColor);
		if (!checked)
		{
			// The unchecked thumb runs from just left of center to the right edge, because right
			// still holds the full width: 97 to 230 for a 230 by 72 view.
			rect.left = measuredWidth / 2 - measuredHeight / 4;
			rect.top = 0;
			canvas.drawRoundRect(rect, measuredHeight / 2, measuredHeight / 2, paint);
		}
		else
		{
			rect.left = 0;
			rect.top = 0;
			// The checked thumb spans 0 to width/2 + height/4, e.g. 0 to 133 for 230 by 72.
			rect.right = measuredWidth / 2 + measuredHeight / 4;
			rect.bottom = measuredHeight;
			canvas.drawRoundRect(rect, measuredHeight / 2, measuredHeight / 2, paint);
		}
		paint.setTextSize(textSize);
		paint.setColor(!checked ? inactiveTextColor : activeTextColor);
		String left = TextUtils.isEmpty(leftText) ? "部分" : leftText;
		// x centers the label in its half, taking each character as textSize wide: 230 by 72 with
		// 28 px text and 2 characters gives 57 + 9 - 28 = 38; the baseline y is 36 + 14 = 50.
		canvas.drawText(left, measuredWidth / 4 + measuredHeight / 8 - (textSize * left.length() / 2), measuredHeight / 2 + textSize / 2, paint);
		paint.setColor(!checked ? activeTextColor : inactiveTextColor);
		String right = TextUtils.isEmpty(rightText) ? "全部" : rightText;
		// Mirror of the left label: 172 - 9 - 28 = 135 in the same example.
		canvas.drawText(right, measuredWidth * 3 / 4 - measuredHeight / 8 - (textSize * right.length() / 2), measuredHeight / 2 + textSize / 2, paint);
	}

	public void setSelectChangedListener(OnSelectChangedListener listener)
	{
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		int x = (int) event.getX();
		switch (event.getAction())
		{
			case MotionEvent.ACTION_UP:
				// Decided on release: x left of center selects left, and x past the width keeps
				// the state, yet every release still redraws and notifies the listener.
				if (x < measuredWidth / 2)
				{
					checked = true;
				}
				else if (x <= measuredWidth)
				{
					checked = false;
				}
				postInvalidate();
				if (listener != null)
				{
					listener.onSelectChanged();
				}
				break;
			default:
				// Returning true for other actions, ACTION_DOWN among them, keeps the gesture
				// coming so that ACTION_UP is delivered.
				return true;
		}
		return false;
	}

	@Override
	public void setSelected(boolean selected)
	{
		// Changes the state without calling the listener.
		this.checked = selected;
		postInvalidate();
	}

	public boolean getSelected()
	{
		return checked;
	}

	public interface OnSelectChangedListener
	{
		public void onSelectChanged();
	}
}
