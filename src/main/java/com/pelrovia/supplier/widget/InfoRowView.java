/*
 * A full-width row, 35dp tall, that inflates the info_row layout into itself and shows an optional
 * icon, a title, a content text and an arrow. Child views are found by the tags title, content and
 * arrow and by the inforow_icon id. Both constructors store their values before calling init,
 * which relies on them. Title and content hide themselves when null or empty, so the row collapses
 * any missing part.
 */
package com.pelrovia.supplier.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrovia.supplier.R;
import com.pelrovia.supplier.utils.DeviceUtils;

public class InfoRowView extends RelativeLayout {
    private TextView titleView;
    private TextView contentView;
    private ImageView arrowView;
    private ImageView iconView;
    private String title;
    private String content;
    private boolean arrowVisible;
    private int iconRes;
    private Context context;

    public InfoRowView(Context context, int recourceId, String title, String content, boolean arrowVisible) {
        super(context);
        this.content = content;
        this.context = context;
        this.title = title;
        this.iconRes = recourceId;
        this.arrowVisible = arrowVisible;
        init();
        // Only this constructor shows an icon, and only for a positive resource id; init does not
        // touch the icon.
        setIcon(recourceId);
    }

    public InfoRowView(Context context, String title, String content, boolean arrowVisible) {
        super(context);
        this.context = context;
        this.title = title;
        this.content = content;
        this.arrowVisible = arrowVisible;
        init();
    }

    public void init() {
        LayoutInflater inflator = LayoutInflater.from(context);
        // Passing this as root attaches the inflated children to this row, and the returned view
        // is this row itself, so the tag lookups search it.
        RelativeLayout layout = (RelativeLayout) inflator.inflate(R.layout.info_row, this);
        this.titleView = (TextView) layout.findViewWithTag("title");
        this.contentView = (TextView) layout.findViewWithTag("content");
        this.arrowView = (ImageView) layout.findViewWithTag("arrow");
        this.iconView = layout.findViewById(R.id.inforow_icon);
        // LinearLayout params expect the row to be added to a LinearLayout, and the height is 35dp
        // converted to pixels.
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dipToPx(getContext(), 35.0f)));
        setTitle(title);
        setContent(content);
        if (arrowVisible) {
            showArrow();
        } else {
            hideArrow();
        }
    }

    public void setTitle(String title) {
        if (title != null && title.length() > 0) {
            this.titleView.setText(title);
            this.titleView.setVisibility(VISIBLE);
        } else {
            this.titleView.setVisibility(GONE);
        }
    }

    public void setContent(String content) {
        if (content != null && content.length() > 0) {
            this.contentView.setText(content);
            contentView.setVisibility(VISIBLE);
        } else {
            contentView.setVisibility(GONE);
        }
    }

    public void showArrow() {
        this.arrowView.setVisibility(VISIBLE);
    }

    public void hideArrow() {
        this.arrowView.setVisibility(GONE);
    }

    //设置Icon样式
    public void setIcon(int drawResourceId) {
        // A zero or negative id leaves the icon's visibility as the layout set it, because this
        // method never hides the icon.
        if (drawResourceId > 0) {
            this.iconView.setVisibility(VISIBLE);
            this.iconView.setImageResource(drawResourceId);
        }
    }

}
