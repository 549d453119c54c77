/*
 * One screen serves two modes, chosen by the "type" extra: adding a sub-account by mobile number
 * and name, or changing the roles of an existing member. bindViews reads the mode and any member,
 * then starts the role list fetch and, when a member id is known, the member detail fetch. Both
 * callbacks store their result and call updateViews, so the screen is rebuilt by whichever reply
 * arrives last. The role rows built there are the only record of the chosen roles. On confirm,
 * getSelectedRoleIds reads them back; the add path then validates and invites, while the edit path
 * submits the roles.
 */
package com.pelrovia.supplier.activity.member;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.app.view.bottombuttons.BottomButtons;
import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.account.ProfileApi;
import com.pelrovia.supplier.base.BaseActivity;
import com.pelrovia.supplier.framework.base.ApiResult;
import com.pelrovia.supplier.framework.http.ApiRequests;
import com.pelrovia.supplier.framework.network.ResultCallback;
import com.pelrovia.supplier.model.member.Member;
import com.pelrovia.supplier.model.member.MemberDetailResult;
import com.pelrovia.supplier.model.member.RoleListResult;
import com.pelrovia.supplier.utils.DeviceUtils;
import com.pelrovia.supplier.utils.NumberUtils;
import com.pelrovia.supplier.utils.ParamBuilder;
import com.pelrovia.supplier.utils.PhoneValidator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MemberEditActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_name) TextView tvName;
    @BindView(R.id.et_name) EditText etName;
    @BindView(R.id.tv_mobile) TextView tvMobile;
    @BindView(R.id.et_mobile) EditText etMobile;
    @BindView(R.id.ll_role_list) LinearLayout llRoleList;
    @BindView(R.id.bottom_buttons) BottomButtons btnOk;

    /**
     * Holds "add" or "edit" from the intent; any other value, or none, matches neither mode, so no
     * title is set and the confirm button does nothing.
     */
    private String mode;
    /**
     * Stays 0 when neither id extra is present, which skips the detail fetch.
     */
    private int memberId;

    private ArrayList<Member.Role> roles;

    private Member member;

    /**
     * The edit intent carries the whole Member as a Serializable extra; bindViews takes its id
     * from it to fetch the detail.
     */
    public static Intent createEditIntent(Context context, Member member) {
        Intent intent = new Intent(context, MemberEditActivity.class);
        intent.putExtra("type", "edit");
        intent.putExtra("member", member);
        return intent;
    }

    public static Intent createAddIntent(Context context) {
        Intent intent = new Intent(context, MemberEditActivity.class);
        intent.putExtra("type", "add");
        return intent;
    }

    /**
     * Builds a 1dp gray line, inset 20dp from the left, placed between role rows.
     */
    public static View createDivider(Context ctx) {
        View view = new View(ctx);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dipToPx(ctx, 1.0F));
        params.setMargins(DeviceUtils.dipToPx(ctx, 20.0F), 0, 0, 0);
        view.setLayoutParams(params);
        view.setBackgroundColor(Color.parseColor("#D1D1D1"));
        return view;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        Intent intent = getIntent();

        mode = intent.getStringExtra("type");

        if (isAddMode()) {
            setTitleText("新建子账号");
        } else if (isEditMode()) {
            setTitleText("修改子帐号");
        }

        if (intent.hasExtra("member_id")) {
            memberId = intent.getIntExtra("member_id", 0);
        }

        // Read after "member_id", so when both extras are present the member's own id wins.
        if (intent.hasExtra("member")) {
            member = (Member) intent.getSerializableExtra("member");
            memberId = member.id;
        }

        // Both fetches run in parallel; updateViews may first run with only roles or only the
        // member, and the later reply redraws the rows with both, rebuilding the ticks from the
        // member's saved roles.
        loadRoles();

        if (memberId != 0) {
            loadMemberDetail(memberId);
        }

        setupEvents();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_member_edit;
    }

    /**
     * The checks run in order and stop at the first failure with a toast, so with an empty mobile
     * and an empty name only the mobile message appears; the result is true only when all four
     * pass.
     */
    private boolean validateInput(String mobile, String name, ArrayList<Integer> roleIds) {
        if (TextUtils.isEmpty(mobile)) {
            AppContext.showToast("请输入手机号");
            return false;
        }
        if (!PhoneValidator.isValid(mobile)) {
            AppContext.showToast("请输入正确的手机号");
            return false;
        }
        if (TextUtils.isEmpty(name)) {
            AppContext.showToast("请输入姓名");
            return false;
        }
        if (roleIds.isEmpty()) {
            AppContext.showToast("请选择职务");
            return false;
        }
        return true;
    }

    /**
     * Reads the choices back from the views: only RoleRowView children count, so divider views are
     * skipped, and the list is empty when llRoleList is null or nothing is ticked.
     */
    private ArrayList<Integer> getSelectedRoleIds() {
        ArrayList<Integer> roleIds = new ArrayList<Integer>();

        if (llRoleList != null) {
            for (int i = 0; i < llRoleList.getChildCount(); i++) {
                View childView = llRoleList.getChildAt(i);

                if (childView instanceof RoleRowView) {
                    RoleRowView rowView = (RoleRowView) childView;
                    if (rowView.isChecked()) {
                        roleIds.add(rowView.getRoleId());
                    }
                }
            }
        }
        return roleIds;
    }

    private void setupEvents() {
        // In edit mode the selection goes to changeRoles without validateInput, so an empty
        // selection is sent as it is; that path shows its own loading indicator.
        btnOk.setListener(v -> {
            if (isEditMode()) {
                changeRoles(getSelectedRoleIds());
            } else if (isAddMode()) {
                ArrayList<Integer> roleIds = getSelectedRoleIds();

                String mobile = etMobile.getText().toString();
                String name = etName.getText().toString();

                if (!validateInput(mobile, name, roleIds)) {
                    return;
                }

                // Both inviteMember callbacks hide this loading indicator again.
                showLoading();
                inviteMember(mobile, name, roleIds);
            }

        });
    }


    /**
     * Shows read-only text in edit mode and editable fields in add mode, then rebuilds every role
     * row from scratch.
     */
    private void updateViews() {
        if (isAddMode()) {
            tvMobile.setVisibility(View.GONE);
            tvName.setVisibility(View.GONE);
            etMobile.setVisibility(View.VISIBLE);
            etName.setVisibility(View.VISIBLE);
        }

        if (isEditMode()) {
            tvMobile.setVisibility(View.VISIBLE);
            tvName.setVisibility(View.VISIBLE);
            etMobile.setVisibility(View.GONE);
            etName.setVisibility(View.GONE);
            if (member != null) {
                tvMobile.setText(member.mobile);
                tvName.setText(member.name);
            }
        }

        if (llRoleList != null) {
            llRoleList.removeAllViews();

            if (roles != null) {
                // Example: roles [1,2,3] with member roles [2] give rows 1 unticked, 2 ticked and
                // 3 unticked, with dividers only before rows 2 and 3.
                ArrayList<Integer> checkIds = new ArrayList<Integer>();

                if (member != null && member.roles != null) {
                    for (Member.Role r : member.roles) {
                        checkIds.add(r.id);
                    }
                }

                for (int i = 0; i < roles.size(); i++) {
                    if (i != 0) {
                        llRoleList.addView(createDivider(this));
                    }
                    Member.Role role = roles.get(i);
                    RoleRowView view = new RoleRowView(this, role.id, role.label, (checkIds.indexOf(role.id) > -1));
                    llRoleList.addView(view);
                }
            }
        }
    }

    /**
     * One role row whose check icon toggles the choice; only a tap on the icon changes it, and the
     * checked field, not the icon color, is what getSelectedRoleIds reads.
     */
    class RoleRowView extends LinearLayout implements View.OnClickListener {

        private ImageView checkIcon;
        private boolean checked;
        private String roleName;
        private int roleId;
        private TextView roleNameView;

        public RoleRowView(Context context, int roleId, String roleName, boolean checked) {
            super(context);
            View contentView = LayoutInflater.from(context).inflate(R.layout.view_edit_member_role_list_role_row, this, true);

            checkIcon = contentView.findViewById(R.id.iv_check_btn);
            roleNameView = contentView.findViewById(R.id.tv_role_name);

            this.roleId = roleId;
            // setChecked and setRoleName use the child views, so they must run after checkIcon and
            // roleNameView are looked up.
            this.setChecked(checked);
            this.setRoleName(roleName);
            checkIcon.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            this.setChecked(!this.isChecked());
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            if (checked) {
                checkIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.primary_green));
            } else {
                checkIcon.setColorFilter(Color.parseColor("#D1D1D1"));
            }
            this.checked = checked;
        }

        public void setRoleName(String roleName) {
            this.roleNameView.setText(roleName);
            this.roleName = roleName;
        }

        public int getRoleId() {
            return roleId;
        }
    }

    private void loadRoles() {
        ProfileApi.getWithToken("supplier/member/get-role-list", new ResultCallback<ApiResult<RoleListResult>>() {
            @Override
            public void onSuccess(ApiResult<RoleListResult> result) {
                // Replaces the whole role list, then rebuilds the rows.
                roles = result.getResult().roles;
                updateViews();
            }

            @Override
            public void onError(Throwable e) {
                AppContext.showToast(e.getMessage());
            }
        });
    }

    private void loadMemberDetail(int memberId) {
        Map<String, Object> params = ParamBuilder.create()
                .put("token", AppContext.getToken())
                .put("id", memberId)
                .getParams();

        ApiRequests.fetch("supplier/member/get-detail", params, new ResultCallback<ApiResult<MemberDetailResult>>() {
            @Override
            public void onSuccess(ApiResult<MemberDetailResult> result) {
                // The fetched member supplies the ticked roles and, in edit mode, the name and
                // mobile shown.
                member = result.getResult().member;
                updateViews();
            }

            @Override
            public void onError(Throwable e) {
                AppContext.showToast(e.getMessage());
            }
        });
    }

    /**
     * On success it returns result code 13 with an empty intent to the caller and closes; on error
     * the screen stays open and keeps the input.
     */
    private void inviteMember(String mobile, String name, ArrayList<Integer> roleIds) {
        String roleIdsString = NumberUtils.joinIds(roleIds);

        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("token", AppContext.getToken());
        params.put("name", name);
        params.put("roles", roleIdsString);

        ApiRequests.submit("supplier/member/invite", params, new ResultCallback<ApiResult>() {
            @Override
            public void onSuccess(ApiResult result) {
                hideLoading();
                Intent i = new Intent();
                setResult(13, i);
                finish();
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                AppContext.showToast(e.getMessage());
            }
        });
    }

    private void changeRoles(ArrayList<Integer> roleIds) {
        showLoading();
        // For example, ids [3,7] become "3,7".
        String roleIdsString = TextUtils.join(",", roleIds);

        Map<String, Object> params = new HashMap<>();
        params.put("token", AppContext.getToken());
        // memberId is sent as user_id; it comes from the intent extras, not from the fetched
        // detail.
        params.put("user_id", memberId);
        params.put("roles", roleIdsString);

        ApiRequests.submit("supplier/member/change-role", params, new ResultCallback<ApiResult<Object>>() {
            @Override
            public void onSuccess(ApiResult<Object> result) {
                hideLoading();
                finish();
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                AppContext.showToast(e.getMessage());
            }
        });
    }

    /**
     * Null-safe comparison that matches only the exact string set by createEditIntent; isAddMode
     * works the same way for createAddIntent.
     */
    private boolean isEditMode() {
        return mode != null && mode.equals("edit");
    }

    private boolean isAddMode() {
        return mode != null && mode.equals("add");
    }
}
