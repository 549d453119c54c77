/*
 * Shows the invitations waiting for the current account and lets the user accept or decline each
 * one. Binding attaches an adapter that shares the activity's invites list and then fetches the
 * list. Each fetch either refills that shared list and refreshes the adapter, or leaves through
 * goHome when no invites remain. Accepting needs a confirmation dialog and leaves once the server
 * replies. Declining posts at once and then fetches again, so the row goes away when the server
 * drops it. The back key and the back button are both turned off here.
 */
package com.pelrovia.supplier.activity.member;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.base.BaseActivity;
import com.pelrovia.supplier.model.member.InviteListResponse;
import com.pelrovia.supplier.model.response.BaseResponse;
import com.pelrovia.supplier.utils.http.ApiClient;
import com.pelrovia.supplier.utils.http.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InviteListActivity extends BaseActivity {

    private ListAdapter adapter;

    @BindView(R.id.list_view)
    ListView listView;

    /**
     * The same list instance is handed to ListAdapter, so clearing and refilling it in loadInvites
     * changes what the adapter shows; assigning a new list to this field would break that link.
     */
    private List<InviteListResponse.InviteList.Invite> invites = new ArrayList<>();

    public static Intent createIntent(Context ctx) {
        return new Intent(ctx, InviteListActivity.class);
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        setTitleText("帐号邀约");
        // initAdapter also starts the first fetch, so listView must already be bound by
        // super.bindViews before this call.
        initAdapter();
        setupEvents();
    }

    private void initAdapter() {
        adapter = new ListAdapter(invites, this);
        listView.setAdapter(adapter);
        loadInvites();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed on this screen
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_list;
    }

    @Override
    protected boolean shouldShowBackButton() {
        // Hides the back button; together with onKeyDown this screen offers no back navigation of
        // its own.
        return false;
    }

    /**
     * index is a position in invites, and the id is read now, so the accept call uses the invite
     * that was shown when the dialog opened even if the list is fetched again meanwhile.
     */
    private void showAcceptDialog(final int index) {
        final int inviteId = invites.get(index).id;
        new MaterialDialog.Builder(this).content("加入新企业后不能再操作原公司业务，是否确认？")
                .positiveText("是").positiveColor(Color.parseColor("#62A427"))
                .negativeText("否").negativeColor(Color.parseColor("#d3d3d3"))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Only the positive button sends the accept request.
                        acceptInvite(inviteId);
                    }
                })
                .onNeutral(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * On success the screen is left through goHome without refreshing the list; only onSuccess is
     * overridden here.
     */
    private void acceptInvite(int id) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", AppContext.getToken());
        params.put("id", id);

        ApiClient.postAsync("/supplier/member/accept", new ResponseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                goHome();
            }
        }, params);
    }

    /**
     * Unlike accepting, declining has no confirmation step; after the server replies, loadInvites
     * fetches again, which leads home if that was the last invite.
     */
    private void declineInvite(int index) {
        InviteListResponse.InviteList.Invite invite = invites.get(index);
        Map<String, Object> params = new HashMap<>();
        params.put("token", AppContext.getToken());
        params.put("id", invite.id);

        ApiClient.postAsync("/supplier/member/decline", new ResponseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                loadInvites();
            }
        }, params);
    }

    private void loadInvites() {
        Map<String, Object> params = new HashMap<>();
        params.put("token", AppContext.getToken());
        // Random value keeps the request from being served from a cache
        params.put("r", Math.random());
        ApiClient.getAsync("/supplier/member/get-invite-list", new ResponseCallback<InviteListResponse>() {
            @Override
            public void onSuccess(InviteListResponse response) {

                // A missing or empty list means nothing is left to answer, so the screen is left;
                // for example, declining the only invite makes the next fetch return zero items
                // and goes home instead of showing an empty list.
                if ((response.getResult().invites == null || response.getResult().invites.size() == 0)) {
                    goHome();
                } else {
                    // Clearing and then adding keeps the very list object the adapter holds, and
                    // notifyDataSetChanged makes the ListView redraw from it.
                    invites.clear();
                    invites.addAll(response.getResult().invites);
                    adapter.notifyDataSetChanged();
                }
            }
        }, params);
    }

    private void setupEvents() {
    }

    /**
     * Adapter over the activity's invites list; as an inner class it can call the activity's
     * showAcceptDialog and declineInvite from row clicks.
     */
    class ListAdapter extends BaseAdapter {
        private Context context;

        private List<InviteListResponse.InviteList.Invite> invites = new ArrayList<>();

        public ListAdapter(List<InviteListResponse.InviteList.Invite> invites, Context ctx) {
            context = ctx;
            this.invites = invites;
        }

        @Override
        public int getCount() {
            return invites.size();
        }

        @Override
        public Object getItem(int position) {
            return getInvite(position);
        }

        public InviteListResponse.InviteList.Invite getInvite(int position) {
            return invites.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id, so ids shift whenever the list is refetched or
            // shrinks.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View contentView = convertView;
            ViewHolder viewHolder = null;

            // Row recycling: a new row is inflated and its ViewHolder stored as the tag only when
            // convertView is null, and a recycled row reuses the holder kept in its tag.
            if (contentView == null) {
                contentView = LayoutInflater.from(context).inflate(R.layout.item_member_invite, null, false);
                viewHolder = new ViewHolder(contentView);
                contentView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) contentView.getTag();
            }

            InviteListResponse.InviteList.Invite invite = getInvite(position);

            viewHolder.tvMessage.setText(invite.userName + "正在邀请您加入" + invite.name);

            // The listeners are set again on every getView call, because a recycled row would
            // otherwise keep a listener holding the position it was first bound to.
            viewHolder.tvAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    showAcceptDialog(position);

                }
            });
            viewHolder.tvReject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    declineInvite(position);
                }
            });

            return contentView;
        }

        /**
         * Holds the row's three text views; ButterKnife.bind fills the annotated fields from
         * contentView when the row is first inflated.
         */
        class ViewHolder {
            @BindView(R.id.tv_message)
            TextView tvMessage;
            @BindView(R.id.tv_reject)
            TextView tvReject;
            @BindView(R.id.tv_accept)
            TextView tvAccept;

            ViewHolder(View contentView) {
                ButterKnife.bind(this, contentView);
            }
        }
    }
}
