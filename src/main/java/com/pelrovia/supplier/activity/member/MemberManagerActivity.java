/*
 * Shows the account's sub-accounts in a list and lets the user add, edit or delete them. The
 * members list is shared with MemberAdapter, and loadMembers refills it in place on every onResume
 * before notifying the adapter. A delete goes from confirmDelete through a confirmation dialog to
 * cancelMember, then to refreshList, which reloads the list from the server. Each row's data
 * binding receives both its Member and this activity.
 */
package com.pelrovia.supplier.activity.member;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.base.BaseActivity;
import com.pelrovia.supplier.databinding.MemberItemBinding;
import com.pelrovia.supplier.framework.base.ApiResult;
import com.pelrovia.supplier.framework.http.ApiRequests;
import com.pelrovia.supplier.framework.network.ResultCallback;
import com.pelrovia.supplier.model.member.Member;
import com.pelrovia.supplier.model.member.MemberListResult;
import com.pelrovia.supplier.utils.DeviceUtils;
import com.pelrovia.supplier.utils.ParamBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemberManagerActivity extends BaseActivity {
    @BindView(R.id.recycler_member_list)
    RecyclerView recyclerMemberList;
    @BindView(R.id.ll_add_member_btn)
    LinearLayout llAddMemberBtn;

    /**
     * One list instance shared with the adapter. loadMembers changes it with clear and addAll
     * instead of assigning a new list, because a new list would leave the adapter holding the old
     * one.
     */
    private ArrayList<Member> members = new ArrayList<>();

    private MemberAdapter adapter;

    public static Intent newIntent(Context ctx) {
        return new Intent(ctx, MemberManagerActivity.class);
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        // Binding must come before initViews, because initViews reads recyclerMemberList and
        // llAddMemberBtn, which stay null until bound.
        ButterKnife.bind(this);
        setTitleText("子账号管理");
        initViews();
    }

    private void initViews() {
        adapter = new MemberAdapter(this, members);
        recyclerMemberList.setLayoutManager(new LinearLayoutManager(this));
        recyclerMemberList.setAdapter(adapter);

        // The button's background must be a GradientDrawable or this cast throws. mutate gives
        // this view its own drawable state, so the stroke and fill below don't change other views
        // that share the same background resource.
        GradientDrawable drawable = (GradientDrawable) llAddMemberBtn.getBackground();
        drawable.mutate();
        // A 1dp stroke, converted to pixels for the current screen density.
        drawable.setStroke(DeviceUtils.dipToPx(this, 1f), Color.parseColor("#62A427"));
        drawable.setColor(Color.WHITE);

        // Clicks go to onClick below, which routes by view id.
        llAddMemberBtn.setOnClickListener(this);
    }

    /**
     * Posts the stored token to the member list endpoint. On success the rows are replaced with
     * the server's list; on error the current rows stay as they are. hideLoading runs on both
     * outcomes, which dismisses any indicator shown by refreshList or confirmDelete.
     */
    private void loadMembers() {
        String url = "supplier/member/get-list";
        ApiRequests.fetch(url,
                ParamBuilder.create()
                        .put("token", AppContext.getToken())
                        .getParams(),
                new ResultCallback<ApiResult<MemberListResult>>() {
            @Override
            public void onSuccess(ApiResult<MemberListResult> result) {
                hideLoading();
                members.clear();
                members.addAll(result.getResult().members);
                adapter.notifyDataSetChanged();
                onDataLoaded();
            }

            @Override
            public void onError(Throwable error) {
                hideLoading();
            }
        });
    }

    private void onDataLoaded() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the add button is handled; clicks from any other id do nothing.
            case R.id.ll_add_member_btn:
                // The result is not read here, since onActivityResult only calls super. The list
                // picks up a newly added member because onResume reloads it when this screen
                // returns.
                startActivityForResult(MemberEditActivity.createAddIntent(this), 12);
                break;
        }
    }

    /**
     * Posts the member's user_id with the token. On success it hides the loading shown by
     * confirmDelete and calls refreshList, which shows a new indicator while reloading. On failure
     * it shows a short toast and leaves the list unchanged.
     */
    private void cancelMember(int userId) {
        String url = "supplier/member/cancel";
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("token", AppContext.getToken());

        ApiRequests.submit(url, params, new ResultCallback<ApiResult>() {
            @Override
            public void onSuccess(ApiResult result) {
                hideLoading();
                refreshList();
            }

            @Override
            public void onError(Throwable error) {
                hideLoading();
                Toast.makeText(MemberManagerActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void confirmDelete(Member member) {
        // The id is copied into a final local so the positive-button lambda can capture it.
        final int userId = member.id;

        new MaterialDialog.Builder(this)
                .content("确定删除子帐号？")
                .positiveText("是")
                .positiveColor(Color.parseColor("#62A427"))
                .negativeText("否")
                .negativeColor(Color.parseColor("#d3d3d3"))
                .onPositive((dialog, which) -> {
                    // Loading is shown before the request so that cancelMember's callbacks always
                    // have an indicator to hide.
                    showLoading();
                    cancelMember(userId);
                })
                .onNeutral((dialog, which) -> {
                    dialog.dismiss();
                })
                .show();
    }

    private void refreshList() {
        // The indicator started here is hidden by loadMembers' callbacks.
        showLoadingWithText("正在刷新");
        loadMembers();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_member_manager;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on first start and each time the screen comes back to the foreground, so changes
        // made in the add and edit screens appear without a result callback.
        loadMembers();
    }

    public void openEdit(Member member) {
        startActivity(MemberEditActivity.createEditIntent(this, member));
    }

    /**
     * Static nested class, so it has no implicit reference to the activity. It keeps the activity
     * explicitly so each row binding can receive it, and items is the same list object as the
     * activity's members.
     */
    private static class MemberAdapter extends RecyclerView.Adapter<MemberAdapter.ViewHolder> {
        private MemberManagerActivity activity;
        private List<Member> items;

        public MemberAdapter(MemberManagerActivity activity, List<Member> items) {
            super();
            this.activity = activity;
            this.items = items;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row view itself.
            MemberItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                    R.layout.item_list_member, parent, false);
            return new ViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            Member member = items.get(position);
            holder.bind(member);
            holder.bindActivity(activity);
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return items == null ? 0 : items.size();
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {
            MemberItemBinding binding;

            ImageView avatarImage;
            ImageView defaultAvatarImage;
            TextView statusLabel;

            public ViewHolder(MemberItemBinding binding) {
                super(binding.getRoot());
                View itemView = binding.getRoot();
                this.binding = binding;
                this.avatarImage = itemView.findViewById(R.id.iv_avatar);
                this.defaultAvatarImage = itemView.findViewById(R.id.iv_default_avatar);
                this.statusLabel = itemView.findViewById(R.id.tv_status_label);
            }

            public void bindActivity(MemberManagerActivity activity) {
                binding.setActivity(activity);
            }

            /**
             * Runs for new and recycled holders, so every view it touches must be fully reset from
             * the given member.
             */
            public void bind(Member member) {
                binding.setMember(member);
                binding.getRoot().getContext();
                // The avatar view is tagged with this member's logo URL. The async load callback
                // compares its URL to this tag, so a holder rebound to another member ignores a
                // bitmap that arrives late.
                avatarImage.setTag(R.id.iv_avatar, member.logo);
                // Clears the previous member's picture while the new one loads.
                avatarImage.setImageDrawable(null);
                if (member.logo.length() > 0) {
                    defaultAvatarImage.setVisibility(View.GONE);
                    avatarImage.setVisibility(View.VISIBLE);

                    // Starts from the simple default options and caches the image in memory and on
                    // disk. loadImage is used instead of a display call, so the bitmap reaches the
                    // view only through the listener below.
                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                            .cloneFrom(DisplayImageOptions.createSimple())
                            .displayer(new com.nostra13.universalimageloader.core.display.BitmapDisplayer() {
                                @Override
                                public void display(Bitmap bitmap, com.nostra13.universalimageloader.core.imageaware.ImageAware imageAware, LoadedFrom loadedFrom) {

                                }
                            }).cacheInMemory(true).cacheOnDisk(true)
                            .build();
                    ImageLoader.getInstance().loadImage(member.logo, options,
                            new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                                    // Example: a row bound to URL A and then rebound to URL B has
                                    // tag B. When A finishes loading, the URLs don't match and the
                                    // row keeps B's state.
                                    if (avatarImage != null && imageUri.equals(avatarImage.getTag(R.id.iv_avatar))) {
                                        avatarImage.setImageBitmap(loadedImage);
                                    }
                                }
                            });
                } else {
                    avatarImage.setVisibility(View.GONE);
                    defaultAvatarImage.setVisibility(View.VISIBLE);
                }

                // mutate keeps the label colour per row. Status 0 or 1 gives green and 2 or 101
                // gives grey. Any other status sets no colour, so the drawable keeps whatever
                // colour it already had.
                GradientDrawable drawable = (GradientDrawable) statusLabel.getBackground();
                drawable.mutate();
                if (member.status == 0 || member.status == 1) {
                    drawable.setColor(Color.parseColor("#62A427"));
                } else if (member.status == 2 || member.status == 101) {
                    drawable.setColor(Color.parseColor("#D1D1D1"));
                }
            }
        }
    }
}
