/*
 * Shows the bills for one goods item or one order and lets the user tick payable bills, then
 * either send them for approval to a chosen finance member or open the pay screen. loadBills fills
 * the bills list that the inner adapter draws. Ticking a row runs toggleSelection, which keeps
 * selectedAmounts and the summary tip in step. getBillId turns that selection into the
 * comma-separated id string used by both payment paths. The bottom buttons start hidden, loadBills
 * shows them when a bill has status 1, and an empty selection hides them again.
 */
package com.pelrovia.supplier.activity.bill;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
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

public class BillListActivity extends BillCommonActivity {

    private class BillAdapter extends GenericListAdapter<BillList.Bill> {

        /**
         * Maps a bill status to a background color for its label; a status with no entry leaves
         * the label's current background color as it is.
         */
        private Map<Integer, String> statusColors = new HashMap<Integer, String>();

        public BillAdapter(List<BillList.Bill> items, Context context) {
            super(context, items, R.layout.item_new_bill);

            statusColors.put(0, "#F5A623");
            statusColors.put(1, "#75CA2A");
            statusColors.put(2, "#4EA6FD");
            statusColors.put(3, "#777777");
        }

        @Override
        public void convert(AdapterViewHolder avh, final BillList.Bill bill) {
            avh.findTextView(R.id.tv_bill_id).setText("账单编号：" + bill.id);
            avh.findTextView(R.id.tv_categories_label).setText(bill.categoriesLabel);
            avh.findTextView(R.id.tv_total_amount).setText(bill.getAmountLabel());
            avh.findTextView(R.id.tv_waite_money).setText("待支付金额");
            avh.findTextView(R.id.tv_money).setText(NumberUtils.formatNumberString(bill.unpaidAmount) + bill.unpaidAmountUnit);

            TextView statusLabel = avh.findTextView(R.id.tv_status_label);
            // The cast needs the status label's background in item_new_bill to be a
            // GradientDrawable; mutate lets this row change its color without changing other views
            // that share the same drawable.
            GradientDrawable background = (GradientDrawable) statusLabel.getBackground();
            background.mutate();

            if (statusColors.get(bill.status) != null) {
                background.setColor(Color.parseColor(statusColors.get(bill.status)));
            }

            final ImageView checkbox = avh.findImageView(R.id.iv_checkbox);
            LinearLayout linearLayout = avh.findLinearLayout(R.id.ll_iv_checkbox);

            // The tick is drawn by tinting the icon with checkFilter, so checkFilter must already
            // be set when rows are drawn, which setupButtons does before creating the adapter.
            if (bill.checked) {
                checkbox.setColorFilter(checkFilter);
            } else {
                checkbox.clearColorFilter();
            }

            // Only bills with canPay equal to 1 get the tick area. A click flips bill.checked,
            // redraws the rows so the tint follows the flag, and updates selectedAmounts through
            // toggleSelection.
            if (bill.canPay == 1) {
                linearLayout.setVisibility(View.VISIBLE);

                linearLayout.setOnClickListener(view -> {
                    bill.checked = !bill.checked;
                    notifyDataSetChanged();
                    toggleSelection(bill, checkbox);
                });
            } else {
                linearLayout.setVisibility(View.GONE);
            }

            statusLabel.setText(bill.statusLabel);
        }
    }

    public static Intent newIntent(Context ctx, int targetId) {
        return newIntentWithType(ctx, targetId, 1);
    }

    /**
     * A sourceType of 1 makes loadBills query bills by goods id; any other value queries by order
     * id. newIntent always passes 1.
     */
    public static Intent newIntentWithType(Context ctx, int targetId, int sourceType) {
        Intent intent = new Intent(ctx, BillListActivity.class);
        intent.putExtra("id", targetId);
        intent.putExtra("type", sourceType);

        return intent;
    }

    @BindView(R.id.tv_bill_tip)
    TextView tvBillTip;

    @BindView(R.id.ll_tip_selected)
    LinearLayout llTipSelected;

    @BindView(R.id.bill_list)
    ListView billList;

    @BindView(R.id.bottom_buttons)
    BottomButtons llBtn;

    @BindView(R.id.img_select)
    ImageView imgSelect;

    private PorterDuffColorFilter checkFilter;

    private BillAdapter adapter;

    private List<BillList.Bill> bills;
    private Map<Integer, Float> selectedAmounts;

    private List<ImageView> selectedIcons;

    public BillListActivity() {
        bills = new ArrayList<>();
        checkFilter = null;
        selectedIcons = new ArrayList<>();
        selectedAmounts = new HashMap<Integer, Float>();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bill_list;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        setTitleText("账单列表");

        Intent intent = getIntent();
        // Without a type extra, sourceType and targetId keep the values they already have in the
        // base class.
        if (intent.hasExtra("type")) {
            sourceType = intent.getIntExtra("type", 1);
            targetId = intent.getIntExtra("id", 0);
        }

        setupButtons();

        iCountLoad = 2;
        loadBills();
        loadBankInfo();

        registerRefreshAction();
    }

    private void setupButtons() {
        llBtn.setVisibility(View.GONE);

        // Both actions need at least one ticked bill. accept-pay goes on to pick a finance member,
        // and confirm-pay opens the pay screen with the selected ids, whose result arrives in
        // onActivityResult.
        llBtn.setListener(buttonId -> {
            switch (buttonId) {
                case "accept-pay":
                    if (selectedAmounts.isEmpty()) {
                        AppContext.showToast("请选择同意支付的账单");
                        return;
                    }

                    loadMembers();
                    break;
                case "confirm-pay":
                    if (selectedAmounts.isEmpty()) {
                        AppContext.showToast("请选择我已支付的账单");
                        return;
                    }

                    startActivityForResult(new Intent(BillListActivity.this, BillPayActivity.class)
                            .putExtra("bill_id", getBillId()), requestCode);
                    break;
            }
        });

        checkFilter = new PorterDuffColorFilter(ColorConstants.green, PorterDuff.Mode.SRC_IN);
        adapter = new BillAdapter(bills, this);
        billList.setAdapter(adapter);
        // The position indexes bills directly, which holds only while the list view has no header
        // rows.
        billList.setOnItemClickListener((adapterView, view, position, l) -> {
            startActivity(BillDetailActivity.createIntent(BillListActivity.this, bills.get(position).id, targetId, sourceType));
        });

        imgSelect.setColorFilter(checkFilter);
    }

    private void loadMembers() {
        Map<String, Object> params = new HashMap<>();
        params.put("token", AppContext.getToken());

        showLoading();

        ApiClient.get("/supplier/member/get-list/finance", new ResponseCallback<ServiceMemberResponse>() {

            @Override
            public void onFailure(Request apiCall, Exception e) {
                e.printStackTrace();
                hideLoading();
            }

            @Override
            public void onSuccess(ServiceMemberResponse response) {
                final ServiceMember serviceMember = response.getResult();
                // The names are collected in member order so the index of a menu item matches the
                // index in members.
                final String[] menuItemStrings = new String[serviceMember.members.size()];

                for (int i = 0; i < serviceMember.members.size(); i++) {
                    menuItemStrings[i] = serviceMember.members.get(i).name;
                }

                hideLoading();

                // With no finance members the approval step is skipped and the pay screen opens,
                // as it does for confirm-pay.
                if (ListUtils.isEmpty(serviceMember.members)) {
                    startActivityForResult(new Intent(BillListActivity.this, BillPayActivity.class)
                            .putExtra("bill_id", getBillId()), requestCode);
                    return;
                }

                EasyDialog.createBuilder(BillListActivity.this).setContentProvider(new MenuDialogContent())
                        .setMenuItems(menuItemStrings).setMenuItemClickListener((menuIndex, menuItem) -> {
                    Log.d("TAG", "NNNN=====>position:" + menuIndex + "====>menuItem:" + menuItem);

                    // An index of -1 closes the menu without choosing anyone.
                    if (menuIndex == -1) {
                        return;
                    }

                    // The member is found again by name, so when two members share a name the
                    // first one in the list is used.
                    for (ServiceMember.Member member : serviceMember.members) {
                        if (member.name.equals(menuItem)) {
                            onMemberSelected(member);

                            break;
                        }
                    }
                }).build().show();

            }
        }, params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result that carries code 1 reloads the list; a missing code reads as 0 and
        // changes nothing.
        if (resultCode == Activity.RESULT_OK && data != null) {
            int result = data.getIntExtra("code", 0);

            if (result == 1) {
                onRefresh();
            }
        }
    }

    /**
     * Always asks for page 1 and appends to bills, so the list must be cleared first when
     * reloading, as onRefresh does.
     */
    private void loadBills() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", AppContext.getToken());
        params.put("page", 1);

        String url;
        if (sourceType == 1) {
            url = "/bill/get-list";
            params.put("goods_id", targetId);
        } else {
            url = "/bill/by-order/get-list";
            params.put("order_id", targetId);
        }

        ApiClient.get(url, new ResponseCallback<BillResponse>() {

            @Override
            public void onSuccess(BillResponse response) {
                hideFrameLoading();

                BillList billList = response.getResult();

                bills.addAll(billList.bills);
                adapter.notifyDataSetChanged();

                // The server's actions replace the buttons, and the bar is shown only if at least
                // one bill has status 1.
                llBtn.setActions(billList.actions);

                boolean canPay = false;
                for (BillList.Bill bill : billList.bills) {
                    if (bill.status == 1) {
                        canPay = true;
                        break;
                    }
                }

                if (canPay) {
                    llBtn.setVisibility(View.VISIBLE);
                } else {
                    llBtn.setVisibility(View.GONE);
                }
            }
        }, params);
    }

    /**
     * Selection is kept by bill id. The checkbox icon is also stored so onRefresh can clear its
     * tint later. For example, ticking bills worth 100.5 and 20 gives count 2 and sum 120.5 in the
     * tip.
     */
    public void toggleSelection(BillList.Bill bill, ImageView checkbox) {
        if (selectedAmounts.get(bill.id) == null) {
            selectedAmounts.put(bill.id, Float.valueOf(bill.unpaidAmount));
            selectedIcons.add(checkbox);
        } else {
            selectedAmounts.remove(bill.id);
            selectedIcons.remove(checkbox);
        }

        if (selectedAmounts.isEmpty()) {
            llTipSelected.setVisibility(View.GONE);
            // An empty selection hides the bottom buttons even when loadBills had shown them.
            llBtn.setVisibility(View.GONE);
        } else {
            llTipSelected.setVisibility(View.VISIBLE);
            float sum = 0.0f;
            int count = 0;

            for (int k : selectedAmounts.keySet()) {
                count++;
                sum += selectedAmounts.get(k);
            }

            llBtn.setVisibility(View.VISIBLE);
            // The unit comes from the bill just toggled, so the total is labeled as if every
            // selected bill used that unit.
            tvBillTip.setText("您已选中" + count + "个账单,总金额为" + NumberUtils.formatFloat(sum) + bill.unpaidAmountUnit);
        }

    }

    @Override
    protected void onMemberSelected(ServiceMember.Member member) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", AppContext.getToken());
        // The member id is sent as a string, and id is the comma-joined list of selected bills.
        params.put("user_id", "" + member.id);
        params.put("id", getBillId());

        ApiClient.post("/bill/accept-pay", new ResponseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                AppContext.showToast("操作成功");
                sendRefreshBroadcast();
            }
        }, params);

    }

    /**
     * Joins the selected ids in the HashMap's iteration order, not the order they were ticked. For
     * example, keys 12 and 7 give either "12,7" or "7,12", and no selection gives "".
     */
    @Override
    protected String getBillId() {
        String billIds = "";

        for (int id : selectedAmounts.keySet()) {
            if (billIds.length() == 0) {
                billIds = "" + id;
            } else {
                billIds = billIds + "," + id;
            }
        }

        return billIds;
    }

    @Override
    protected void onRefresh() {
        // Selection and list are cleared and the tints removed before the reload, so the new rows
        // start with nothing ticked; the bottom buttons stay as they are until loadBills sets
        // them.
        llTipSelected.setVisibility(View.GONE);
        selectedAmounts.clear();
        bills.clear();
        adapter.notifyDataSetChanged();
        for (ImageView imageView : selectedIcons) {
            imageView.clearColorFilter();
        }

        selectedIcons.clear();

        loadBills();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
