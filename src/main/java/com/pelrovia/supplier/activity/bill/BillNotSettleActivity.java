/*
 * Lists the unpaid bills for one target, lets the user tick the payable ones and runs two bottom
 * actions on the ticked set. bindViews reads the type and id extras, builds the views and starts
 * loadBills and loadBankInfo together. Tapping a row's checkbox in BillAdapter flips the bill's
 * checked flag and calls toggleSelection, which keeps selectedAmounts and selectedViews in step
 * and rewrites the tip line. getBillId joins the ticked ids with commas. "accept-pay" sends that
 * string after a finance member is chosen, "confirm-pay" passes it to BillPayActivity, and
 * onRefresh clears the selection and reloads.
 */
package com.pelrovia.supplier.activity.bill;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import okhttp3.Request;

import butterknife.BindView;

import com.app.view.bottombuttons.BottomButtons;
import com.app.view.dialog.EasyDialog;
import com.app.view.dialog.MenuDialogContent;
import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.adapter.AdapterViewHolder;
import com.pelrovia.supplier.adapter.GenericListAdapter;
import com.pelrovia.supplier.constants.ColorConstants;
import com.pelrovia.supplier.model.bill.BillList;
import com.pelrovia.supplier.model.bill.BillResponse;
import com.pelrovia.supplier.model.member.ServiceMember;
import com.pelrovia.supplier.model.member.ServiceMemberResponse;
import com.pelrovia.supplier.model.response.BaseResponse;
import com.pelrovia.supplier.utils.ListUtils;
import com.pelrovia.supplier.utils.NumberUtils;
import com.pelrovia.supplier.utils.http.ApiClient;
import com.pelrovia.supplier.utils.http.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 未结清的账单页面
 */
public class BillNotSettleActivity extends BillCommonActivity {

    @BindView(R.id.tv_bill_tip)
    TextView tvBillTip;
    @BindView(R.id.ll_tip_selected)
    LinearLayout llTipSelected;

    @BindView(R.id.bill_list)
    ListView billList;
    /**
     * Built in initViews over the bills list itself, so changing that list and calling
     * notifyDataSetChanged is enough to redraw the rows.
     */
    private BillAdapter adapter;
    @BindView(R.id.bottom_buttons)
    BottomButtons llBtn;
    @BindView(R.id.img_select)
    ImageView imgSelect;
    /**
     * Green SRC_IN tint for ticked checkboxes, shared by the header icon and every ticked row. It
     * is null until initViews runs, which is why initViews creates it before it builds the
     * adapter.
     */
    private PorterDuffColorFilter checkedColorFilter = null;


    /**
     * The same list object is handed to BillAdapter, so onRefresh clears it in place and loadBills
     * appends to it, and it is never replaced.
     */
    private List<BillList.Bill> bills = new ArrayList<>();
    //已选中的账单id及其待支付金额
    private Map<Integer, Float> selectedAmounts = new HashMap<>();

    /**
     * Checkbox views of the ticked rows, kept so onRefresh can remove their tint when it drops the
     * selection.
     */
    private List<ImageView> selectedViews = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bill_list;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        setTitleText("未结清的历史账单");
        Intent intent = getIntent();
        // sourceType (default 1) and targetId (default 0) are read only when a "type" extra is
        // present; otherwise they keep the values the base class gives them.
        if (intent.hasExtra("type")) {
            sourceType = intent.getIntExtra("type", 1);
            targetId = intent.getIntExtra("id", 0);
        }
        initViews();

        // Set to 2 just before the two loads start and the frame loading view is shown.
        iCountLoad = 2;
        loadBills();
        loadBankInfo();
        showFrameLoading();
    }

    private void initViews() {
        // Hidden until loadBills finds a bill with status 1 or toggleSelection ticks a bill.
        llBtn.setVisibility(View.GONE);
        llBtn.setListener(action -> {
            switch (action) {
                // Needs at least one ticked bill, then fetches the finance members to pick from.
                case "accept-pay":
                    //选择结款员
                    if (selectedAmounts.isEmpty()) {
                        AppContext.showToast("请选择同意支付的账单");
                        break;
                    }
                    selectFinanceMember();
                    break;

                case "confirm-pay":
                    //操作已支付
                    if (selectedAmounts.isEmpty()) {
                        AppContext.showToast("请选择我已支付的账单");
                        break;
                    }
                    // Skips member selection and sends the comma-joined ids straight to the
                    // receipt upload page, whose result comes back under requestCode.
                    startActivityForResult(new Intent(BillNotSettleActivity.this, BillPayActivity.class).putExtra("bill_id", getBillId()), requestCode);
                    break;
            }
        });
        checkedColorFilter = new PorterDuffColorFilter(ColorConstants.green, PorterDuff.Mode.SRC_IN);
        adapter = new BillAdapter(bills, this);
        billList.setAdapter(adapter);
        billList.setOnItemClickListener((parent, view, position, id) -> {
            // Looks the row up in bills, which holds the same items the adapter shows, so the
            // position maps directly to a bill.
            startActivity(BillDetailActivity.createIntent(BillNotSettleActivity.this, bills.get(position).id, targetId, sourceType));
        });
        imgSelect.setColorFilter(checkedColorFilter);


    }

    /**
     * 选择结款账号
     */
    private void selectFinanceMember() {

        Map<String, Object> params = new HashMap<>();
        params.put("token", AppContext.getToken());

        showLoading();
        // A failure only hides the loader, so nothing changes on screen.
        ApiClient.get("/supplier/member/get-list/finance", new ResponseCallback<ServiceMemberResponse>() {
            @Override
            public void onFailure(Request call, Exception e) {
                e.printStackTrace();
                hideLoading();
            }

            @Override
            public void onSuccess(final ServiceMemberResponse response) {
                final ServiceMember result = response.getResult();
                // Menu labels are built before the empty check, so an empty member list gives a
                // zero-length array that is never used.
                String[] menuItems = new String[result.members.size()];
                for (int i = 0; i < result.members.size(); i++) {
                    menuItems[i] = result.members.get(i).name;
                }
                hideLoading();
                // With no finance member, the flow goes on like "confirm-pay" and opens
                // BillPayActivity with the same ids.
                if (ListUtils.isEmpty(result.members)) {
                    //直接跳转到上传支付截图页面
                    startActivityForResult(new Intent(BillNotSettleActivity.this, BillPayActivity.class).putExtra("bill_id", getBillId()), requestCode);
                    return;
                }
                EasyDialog.createBuilder(BillNotSettleActivity.this)
                        .setContentProvider(new MenuDialogContent())
                        .setMenuItems(menuItems)
                        .setMenuItemClickListener((position, menuItem) -> {
                            Log.d("TAG", "NNNN=====>position:" + position + "====>menuItem:" + menuItem);
                            // A position of -1 is ignored and nothing is sent.
                            if (position == -1) {
                                return;
                            }
                            // The clicked label is matched back to a member by name, so when two
                            // members share a name the first one in the list is used.
                            for (ServiceMember.Member item : result.members) {
                                if (item.name.equals(menuItem)) {
                                    onMemberSelected(item);
                                    break;
                                }
                            }
                        })
                        .build()
                        .show();
            }
        }, params);

    }

    private void loadBills() {
        Map<String, Object> params = new HashMap<>();
        params.put("token", AppContext.getToken());
        params.put("goods_id", targetId);
        // Only page 1 is requested, so only the bills the server returns for that page are shown.
        params.put("page", 1);
        ApiClient.get("/bill/get-list/unpaid", new ResponseCallback<BillResponse>() {
            @Override
            public void onSuccess(BillResponse response) {
                hideFrameLoading();
                BillList result = response.getResult();
                // Appends to the existing list, so a caller has to clear bills first, as onRefresh
                // does, or the rows appear twice.
                bills.addAll(result.bills);
                adapter.notifyDataSetChanged();
                llBtn.setActions(result.actions);
                boolean operateOpen = false;
                // The buttons show when any bill has status 1. For example, statuses 0, 1 and 3
                // show them, and statuses 0 and 3 hide them.
                for (BillList.Bill bill : result.bills) {
                    if (bill.status == 1) {
                        operateOpen = true;
                        break;
                    }
                }

                if (operateOpen) {
                    llBtn.setVisibility(View.VISIBLE);
                } else {
                    //没有状态为1的账单，隐藏按键
                    llBtn.setVisibility(View.GONE);
                }

            }
        }, params);
    }

    /**
     * Whether a bill is in selectedAmounts, keyed by id, decides whether it is selected. The same
     * call both adds and removes, so the row click must call it exactly once per flip of
     * item.checked.
     */
    public void toggleSelection(final BillList.Bill selectedBill, ImageView imageView) {
        if (selectedAmounts.get(selectedBill.id) == null) {
            //还没有被选中
            selectedAmounts.put(selectedBill.id, Float.valueOf(selectedBill.unpaidAmount));
            selectedViews.add(imageView);
        } else {
            selectedAmounts.remove(selectedBill.id);
            // Removes the view by identity, so it must be the same ImageView that was added when
            // the bill was ticked.
            selectedViews.remove(imageView);
        }

        // An empty selection hides the buttons, even when loadBills showed them because a bill had
        // status 1.
        if (selectedAmounts.isEmpty()) {
            llTipSelected.setVisibility(View.GONE);
            llBtn.setVisibility(View.GONE);
        } else {
            llTipSelected.setVisibility(View.VISIBLE);
            int count = 0;
            float total = 0;
            // Sums every selected amount. Selecting bills with 120.5 and 79.5 unpaid gives count 2
            // and total 200, shown through NumberUtils.formatFloat with the unit of the bill just
            // toggled.
            for (int id : selectedAmounts.keySet()) {
                total += selectedAmounts.get(id);
                count += 1;
            }
            llBtn.setVisibility(View.VISIBLE);
            tvBillTip.setText("您已选中" + count + "个账单,待支付总金额为" + NumberUtils.formatFloat(total) + selectedBill.unpaidAmountUnit);
        }
    }


    @Override
    protected void onMemberSelected(ServiceMember.Member member) {

        // Posts accept-pay with the chosen member's id as a string and the comma-joined ticked
        // ids. On success it calls onRefresh, which reloads the list and drops the selection.
        Map<String, Object> params = new HashMap<>();
        params.put("token", AppContext.getToken());
        params.put("user_id", member.id + "");
        params.put("id", getBillId());

        String url = "/bill/accept-pay";
        ApiClient.post(url, new ResponseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                AppContext.showToast("操作成功");
                BillNotSettleActivity.this.onRefresh();
            }
        }, params);
    }

    @Override
    protected String getBillId() {
        String ids = "";
        // Keys come from a HashMap, so the order need not match the list order. Ids 5 and 12 may
        // give "5,12" or "12,5", and an empty selection gives "".
        for (int id : selectedAmounts.keySet()) {
            if (ids.length() == 0) {
                ids = id + "";
            } else {
                ids = ids + "," + id;
            }
        }
        return ids;
    }

    @Override
    protected void onRefresh() {
        // Clears the tip, the selection map, the rows and the tints on the remembered views before
        // loadBills runs again. Button visibility is left for loadBills to set once the bills
        // arrive.
        llTipSelected.setVisibility(View.GONE);
        selectedAmounts.clear();
        bills.clear();
        adapter.notifyDataSetChanged();
        for (ImageView view : selectedViews) {
            view.clearColorFilter();
        }
        selectedViews.clear();
        loadBills();
    }


    private class BillAdapter extends GenericListAdapter<BillList.Bill> {

        /**
         * Background colour per bill status, for statuses 0 to 3. A bill with any other status
         * keeps the drawable's current colour.
         */
        private SparseArray<String> statusColors = new SparseArray<>();

        BillAdapter(List<BillList.Bill> bills, Context context) {
            super(context, bills, R.layout.item_new_bill);
            statusColors.put(0, "#F5A623");
            statusColors.put(1, "#75CA2A");
            statusColors.put(2, "#4EA6FD");
            statusColors.put(3, "#777777");
        }

        @Override
        public void convert(AdapterViewHolder holder, BillList.Bill item) {
            holder.findTextView(R.id.tv_bill_id).setText("账单编号：" + item.id);
            holder.findTextView(R.id.tv_categories_label).setText(item.categoriesLabel);
            holder.findTextView(R.id.tv_total_amount).setText(item.getAmountLabel());
            holder.findTextView(R.id.tv_money).setText(item.getUnpaidAmount());
            holder.findTextView(R.id.tv_waite_money).setText("待支付金额");
            TextView tvStatusLabel = holder.findTextView(R.id.tv_status_label);
            // The cast requires the status label's background to be a GradientDrawable.
            GradientDrawable drawable = (GradientDrawable) tvStatusLabel.getBackground();
            // Without mutate, setColor would change the shared drawable state and tint the labels
            // of other rows too.
            drawable.mutate(); // 确保drawable是可变的
            if (statusColors.get(item.status) != null) {
                drawable.setColor(Color.parseColor(statusColors.get(item.status)));
            }
            final ImageView ivCheckbox = holder.findImageView(R.id.iv_checkbox);
            LinearLayout llCheckbox = holder.findLinearLayout(R.id.ll_iv_checkbox);
            // The tint is set again from item.checked on every bind, so a reused row view never
            // keeps the previous bill's tick.
            if (item.checked) {
                ivCheckbox.setColorFilter(checkedColorFilter);
            } else {
                ivCheckbox.clearColorFilter();
            }

            if (item.canPay == 1) {
                //当前账单可支付，显示选择的按键
                llCheckbox.setVisibility(View.VISIBLE);
                // Flips the bill's flag, redraws, then passes the checkbox view captured at bind
                // time to toggleSelection, which adds or removes the bill and rewrites the total.
                llCheckbox.setOnClickListener(view -> {
                    item.checked = !item.checked;
                    notifyDataSetChanged();
                    BillNotSettleActivity.this.toggleSelection(item, ivCheckbox);
                });
            } else {
                llCheckbox.setVisibility(View.GONE);
            }
            tvStatusLabel.setText(item.statusLabel);
        }
    }
}
