/*
 * Shows a full-screen popup with a grid of members fetched from the server, lets the user check
 * one, and hands that member to a listener when confirm is tapped. The constructor inflates the
 * layout and wires cancel, the top area and confirm to dismiss. It then gives the grid an empty
 * adapter and at once starts the request whose URL depends on mode. The adapter reports each newly
 * checked member through a lambda that stores it in selectedMember, which confirm passes on, null
 * if nothing was checked. The adapter keeps at most one member flagged isSelect by clearing the
 * flag on all others.
 */
package com.app.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import okhttp3.Request;

import com.app.view.NoScrollGridView;
import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.model.member.ServiceMember;
import com.pelrovia.supplier.model.member.ServiceMemberResponse;
import com.pelrovia.supplier.utils.NumberUtils;
import com.pelrovia.supplier.utils.http.ApiClient;
import com.pelrovia.supplier.utils.http.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemberSelectPopup extends PopupWindow {

    private Context context;

    /**
     * Mode values for the constructor; any value other than MODE_FINANCE loads the service list.
     */
    public static int MODE_SERVICE = 1;
    public static int MODE_FINANCE = 2;

    private int mode = MODE_SERVICE;

    public MemberSelectPopup(Context context, int mode, final OnMemberSelectListener listener) {
        super(context);
        this.context = context;
        this.mode = mode;

        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.popup_common_select_member, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.contextMenuAnim);

        // The progress bar and grid are looked up before loadMembers runs, because the response
        // callback touches both.
        progressBar = contentView.findViewById(R.id.animProgress);
        // 取消
        TextView tvCancel = contentView.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(view -> dismiss());

        LinearLayout llroot = contentView.findViewById(R.id.ll_top);
        // 确定
        TextView confirm = contentView.findViewById(R.id.tv_confirm);
        confirm.setOnClickListener(view -> {
            dismiss();
            // Delivers whatever member was last checked, or null when none was; the listener
            // passed in must not be null.
            listener.onMemberSelected(selectedMember);
        });

        // Starts empty so the grid shows nothing until the response replaces this list.
        List<ServiceMember.Member> members = new ArrayList<>();

        llroot.setOnClickListener(view -> dismiss());

        adapter = new MemberAdapter(inflater, member -> selectedMember = member, members);
        gridView = contentView.findViewById(R.id.lv_menu);
        gridView.setAdapter(adapter);

        loadMembers();
    }

    public void show(View view) {
        showAtLocation(view, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
    }

    private void loadMembers() {
        Map<String, String> params = new HashMap<>();
        // The token from AppContext is sent as the only request parameter.
        params.put("token", AppContext.getToken());

        // 服务会员
        String url = "/supplier/member/get-list/service";

        if (MODE_FINANCE == mode) {
            // 财务会员
            url = "/supplier/member/get-list/finance";
        }

        // On failure the error is printed and the progress bar is hidden; ApiClient shows the
        // error's message. The grid stays hidden.
        ApiClient.request(url, new ResponseCallback<ServiceMemberResponse>() {
            @Override
            public void onFailure(Request call, Exception error) {
                error.printStackTrace();
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(ServiceMemberResponse response) {
                ServiceMember serviceMembers = response.getResult();

                progressBar.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                // The server's list replaces the adapter's list rather than being copied into it.
                adapter.updateMembers(serviceMembers.members);
            }
        }, params);
    }

    private final NoScrollGridView gridView;
    private ProgressBar progressBar;
    private MemberAdapter adapter;
    private ServiceMember.Member selectedMember;

    private static class MemberAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<ServiceMember.Member> members;
        private OnMemberSelectListener listener;

        public MemberAdapter(LayoutInflater inflater, OnMemberSelectListener listener, List<ServiceMember.Member> members) {
            this.members = members;
            this.inflater = inflater;
            this.listener = listener;
        }

        public void updateMembers(List<ServiceMember.Member> members) {
            // Keeps the caller's list itself; later selection changes set isSelect on these same
            // objects.
            this.members = members;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return members == null ? 0 : members.size();
        }

        @Override
        public Object getItem(int position) {
            return members.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ItemHolder holder;

            if (view == null) {
                holder = new ItemHolder();
                view = inflater.inflate(R.layout.item_menu_web, parent, false);
                holder.checkBox = view.findViewById(R.id.tv_menu_name);
                view.setTag(holder);
            } else {
                holder = (ItemHolder) view.getTag();
            }
            view.requestFocus();

            String name = members.get(position).name;

            // Names that NumberUtils.isDigits accepts get the middle four digits of an 11-digit
            // run hidden, e.g. 12345678901 becomes 123...8901; shorter digit strings stay
            // unchanged.
            if (NumberUtils.isDigits(name)) {
                // 处理电话号码
                name = name.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1...$2");
            } else {
                if (!TextUtils.isEmpty(name) && name.length() > 4) {
                    // Other names longer than four characters are cut to four plus dots, e.g.
                    // Alexander becomes Alex...; null or empty names pass through.
                    name = name.substring(0, 4) + "...";
                }
            }
            holder.checkBox.setText(name);
            // The old listener is removed first so that restoring the checked state of a recycled
            // view does not fire the previous row's callback.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(members.get(position).isSelect);
            holder.checkBox.setTextColor(members.get(position).isSelect ? Color.WHITE : Color.parseColor("#606060"));

            // Only checking reports a member; unchecking a box just recolours it and leaves the
            // flags and the stored selection as they were.
            holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                buttonView.setTextColor(isChecked ? Color.WHITE : Color.parseColor("#606060"));
                if (isChecked) {
                    listener.onMemberSelected(members.get(position));

                    for (int i = 0; i < members.size(); i++) {
                        // Flags only the checked row and clears the rest, then redraws so any box
                        // checked earlier is shown unchecked.
                        members.get(i).isSelect = i == position;
                    }
                    notifyDataSetChanged();
                }
            });

            return view;
        }

        private class ItemHolder {
            CheckBox checkBox;
        }

    }

    public interface OnMemberSelectListener {
        void onMemberSelected(ServiceMember.Member member);
    }

}
