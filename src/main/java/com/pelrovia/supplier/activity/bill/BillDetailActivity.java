/*
 * Shows a single bill. It reads the bill id, target id and source type from the intent, then
 * starts the parent's bank request and the bill-detail request with iCountLoad 2, so the loader
 * waits for both. The detail response fills the header, status badge, dates, amount rows, unpaid
 * summary, receipt images, action buttons, and links to goods, loan, order and operation history.
 * The "accept-pay" action picks a finance member and posts acceptance. The "confirm-pay" action
 * opens BillPayActivity for a result and reloads when it reports code 1.
 */
package com.pelrovia.supplier.activity.bill;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import okhttp3.Request;

import butterknife.BindView;

import com.app.view.EmptyLayout;
import com.app.view.dialog.EasyDialog;
import com.app.view.dialog.MenuDialogContent;
import com.app.view.bottombuttons.BottomButtons;
import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.activity.AllocationDetailActivity;
import com.pelrovia.supplier.activity.HistoryActivity;
import com.pelrovia.supplier.activity.ImagePreviewActivity;
import com.pelrovia.supplier.activity.InventoryDetailActivity;
import com.pelrovia.supplier.activity.NewPurchaseDetailActivity;
import com.pelrovia.supplier.activity.loan.LoanDetail1Activity;
import com.pelrovia.supplier.adapter.goods.BillGoodsItemAdapter;
import com.pelrovia.supplier.goods.goods_detail.GoodsDetailActivity;
import com.pelrovia.supplier.model.bill.BillDetail;
import com.pelrovia.supplier.model.bill.BillDetailResponse;
import com.pelrovia.supplier.model.member.ServiceMember;
import com.pelrovia.supplier.model.member.ServiceMemberResponse;
import com.pelrovia.supplier.model.response.BaseResponse;
import com.pelrovia.supplier.utils.DateUtils;
import com.pelrovia.supplier.utils.DecimalUtils;
import com.pelrovia.supplier.utils.DeviceUtils;
import com.pelrovia.supplier.utils.ListUtils;
import com.pelrovia.supplier.utils.NumberUtils;
import com.pelrovia.supplier.utils.http.ApiClient;
import com.pelrovia.supplier.utils.http.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class BillDetailActivity extends BillCommonActivity {
	@BindView(R.id.bottom_buttons)
	BottomButtons llBtn;
	@BindView(R.id.empty_layout)
	EmptyLayout emptyLayout;
	@BindView(R.id.tv_bill_id)
	TextView tvBillId;
	@BindView(R.id.tv_bill_status_label)
	TextView tvBillStatusLabel;
	@BindView(R.id.ll_detail)
	LinearLayout llDetail;
	@BindView(R.id.tv_created_at)
	TextView tvCreatedAt;
	@BindView(R.id.tv_pay_at)
	TextView tvPayAt;
	@BindView(R.id.tv_rmb_amount)
	TextView tvRmbAmount;
	@BindView(R.id.tv_usd_amount)
	TextView tvUsdAmount;
	@BindView(R.id.tv_total_amount)
	TextView tvTotalAmount;
	@BindView(R.id.ll_real_receive)
	LinearLayout llRealReceive;
	@BindView(R.id.tv_receive_amount_label)
	TextView tvReceiveAmountLabel;
	@BindView(R.id.ll_look_cargo)
	LinearLayout llLookCargo;
	@BindView(R.id.ll_bill_details)
	LinearLayout llBillDetails;
	@BindView(R.id.ll_payment_order)
	LinearLayout llPaymentOrder;
	@BindView(R.id.tv_receive_at)
	TextView tvReceiveAt;
	@BindView(R.id.txt_count_rmb)
	TextView txtCountRMB;
	@BindView(R.id.txt_dollar)
	TextView txtDollar;
	@BindView(R.id.txt_rmb)
	TextView txtRMB;
	@BindView(R.id.ll_look_history)
	LinearLayout ll_look_history;
	@BindView(R.id.rl_operation_history)
	RelativeLayout rlOperationHistory;
	@BindView(R.id.lv_gold)
	ListView lvGold;
	@BindView(R.id.ll_practical_gold)
	LinearLayout llPracticalGold;
	private int billId = 0;

	BillDetail billDetail;

	private BillGoodsItemAdapter goodsAdapter;

	@Override
    protected int getLayoutId() {
        return R.layout.activity_new_bill_detail;
    }

	/**
	 * These extra keys match the ones read in bindViews; type 1 makes the parent fetch bank info
	 * by goods id.
	 */
	public static Intent createIntent(Context context, int billId, int id, int type) {
        Intent intent = new Intent(context, BillDetailActivity.class);
        intent.putExtra("billId", billId);
		intent.putExtra("id", id);
		intent.putExtra("type", type);
        return intent;
    }

	@Override
	protected void bindViews(Bundle savedInstanceState) {
		super.bindViews(savedInstanceState);

		// This runs before the intent is read, so tvBillId first shows 0; the detail response
		// overwrites it.
		setupActionButtons();
		setupClickListeners();

		setTitleText("账单详情");

		lvGold.setFocusable(false);

		if (getIntent() != null) {
			billId = getIntent().getIntExtra("billId", 0);
			targetId = getIntent().getIntExtra("id", 0);
			sourceType = getIntent().getIntExtra("type", 0);
		}

		// Two loads run, and each success calls hideFrameLoading once.
		iCountLoad = 2;
		loadBankInfo();
		loadDetail();

		registerRefreshAction();
	}

	private void loadDetail() {

		Map<String, Object> params = new HashMap<>();
		params.put("token", AppContext.getToken());
		params.put("id", billId);

		emptyLayout.setErrorType(2);

		ApiClient.request("/bill/get-detail", new ResponseCallback<BillDetailResponse>() {
			@Override
			public void onSuccess(BillDetailResponse entity) {
				// On a refresh the counter is already past iCountLoad, so the loader is hidden
				// again at once.
				hideFrameLoading();
				emptyLayout.setErrorType(4);
				billDetail = entity.getResult();

				tvBillId.setText("" + billDetail.bill.id);
				tvBillStatusLabel.setText(billDetail.bill.statusLabel);

				// Statuses missing from the table keep the badge background from the layout.
				// mutate() stops the color change from reaching other views that share the same
				// drawable state.
				if (statusColors.get(billDetail.bill.status) != null) {
					GradientDrawable billStatusLabelBackground = (GradientDrawable) tvBillStatusLabel.getBackground();
					billStatusLabelBackground.mutate();
					billStatusLabelBackground.setColor(Color.parseColor(statusColors.get(billDetail.bill.status)));
				}
				// The receiveAmountLabel check below sets this row's visibility again, so that
				// check decides the final state.
				if (billDetail.bill.status == 3) {
					llRealReceive.setVisibility(View.VISIBLE);
				} else {
					llRealReceive.setVisibility(View.GONE);
				}
				tvCreatedAt.setText(DateUtils.formatDateTimeOr(billDetail.bill.createdAt, ".", "- - -"));
				tvPayAt.setText(DateUtils.formatDateTimeOr(billDetail.bill.payAt, ".", "- - -"));
				tvReceiveAt.setText(DateUtils.formatDateTimeOr(billDetail.bill.receiveAt, ".", "- - -"));

				showDetailRows(billDetail.details);

				tvRmbAmount.setText(billDetail.bill.getRmbLabel());
				tvUsdAmount.setText(billDetail.bill.getUsdLabel());
				tvTotalAmount.setText(billDetail.bill.getTotalAmountLabel());

				if (NumberUtils.isEmpty(billDetail.bill.receiveAmountLabel)) {
					llRealReceive.setVisibility(View.GONE);
				} else {
					llRealReceive.setVisibility(View.VISIBLE);
					tvReceiveAmountLabel.setText(billDetail.bill.receiveAmountLabel);
				}
				// Each unpaid amount is rounded to two decimals, formatted as a number, and then
				// given its unit.
				txtRMB.setText(NumberUtils.formatNumberString(DecimalUtils.formatTwoDecimals(billDetail.unpaidSummary.rmbAmount)) + billDetail.unpaidSummary.rmbAmountUnit);
				txtDollar.setText(NumberUtils.formatNumberString(DecimalUtils.formatTwoDecimals(billDetail.unpaidSummary.usdAmount)) + billDetail.unpaidSummary.usdAmountUnit);
				txtCountRMB.setText(NumberUtils.formatNumberString(DecimalUtils.formatTwoDecimals(billDetail.unpaidSummary.totalAmount)) + billDetail.unpaidSummary.totalAmountUnit);

				if (billDetail.receiptImages == null || billDetail.receiptImages.size() == 0) {
					llPaymentOrder.setVisibility(View.GONE);
				}
				// The listener is set even when the row is hidden. On click it collects the large
				// image of each receipt and opens the preview at index 0.
				llPaymentOrder.setOnClickListener(v -> {
					List<String> images = new ArrayList<>();
					for (BillDetail.ReceiptImagesBean imagesBean : billDetail.receiptImages) {
						images.add(imagesBean.large);
					}
					ImagePreviewActivity.start(BillDetailActivity.this, 0, images);
				});
				// The bar is hidden when there are no actions, but the actions are passed to it in
				// either case.
				llBtn.setVisibility(ListUtils.isEmpty(billDetail.actions) ? View.GONE : View.VISIBLE);
				llBtn.setActions(billDetail.actions);

				// A goodsId of "0", or an empty or null id, hides the goods link. Otherwise the
				// click handler parses it with Integer.valueOf.
				if (TextUtils.isEmpty(billDetail.bill.goodsId) || (billDetail.bill.goodsId.equals("0"))) {
					llLookCargo.setVisibility(View.GONE);
				}
				// Same rule as for goods: an empty id or "0" hides the loan link, which parses
				// loanId on click.
				if (TextUtils.isEmpty(billDetail.bill.loanId) || (billDetail.bill.loanId.equals("0"))) {
					llBillDetails.setVisibility(View.GONE);
				}
				// Paid histories fill the list through the adapter; with none, the whole section
				// is hidden.
				if (billDetail.paidHistories != null && billDetail.paidHistories.size() > 0) {
					goodsAdapter = new BillGoodsItemAdapter(BillDetailActivity.this, billDetail.paidHistories);
					lvGold.setAdapter(goodsAdapter);
				} else {
					llPracticalGold.setVisibility(View.GONE);
				}
				// Set again on each load, which replaces the previous listener, so the click
				// always reads the latest billDetail.
				ll_look_history.setOnClickListener(v->{
					Intent intent = new Intent();
					// businessType 2 opens allocation detail, 3 opens new purchase detail, and
					// anything else opens inventory detail. The bill's order id is passed as a string.
					if (billDetail.bill.businessType == 2) {
					    intent.setClass(BillDetailActivity.this, AllocationDetailActivity.class);
					}else if (billDetail.bill.businessType == 3){
						intent.setClass(BillDetailActivity.this, NewPurchaseDetailActivity.class);
					}
					else {
					    intent.setClass(BillDetailActivity.this, InventoryDetailActivity.class);
					}
					intent.putExtra("id", billDetail.bill.orderId);
					startActivity(intent);
				});
			}

			@Override
			public void onFailure(Request call, Exception e) {
				super.onFailure(call, e);
				emptyLayout.setErrorType(4);
			}
		}, params);
	}

	private void setupActionButtons() {
		tvBillId.setText("" + billId);
		// Only two action strings are handled; any other string is ignored.
		llBtn.setListener(action -> {
			switch (action) {
				case "accept-pay":
					loadFinanceMembers();
					break;
				case "confirm-pay":
					// The bill id goes as a string, and the result comes back to onActivityResult.
					startActivityForResult(new Intent(this, BillPayActivity.class).putExtra("bill_id", getBillId()), requestCode);
					break;
			}
		});
	}

	private void loadFinanceMembers() {
		Map<String, Object> params = new HashMap<>();
		params.put("token", AppContext.getToken());

		// This loading indicator is separate from the frame loader and its counter.
		showLoading();

		ApiClient.request("/supplier/member/get-list/finance", new ResponseCallback<ServiceMemberResponse>() {
			@Override
			public void onFailure(Request call, Exception e) {
				e.printStackTrace();
				hideLoading();
			}

			@Override
			public void onSuccess(ServiceMemberResponse entity) {
				ServiceMember result = entity.getResult();

				// Names are kept in member order so the dialog rows line up with result.members.
				String[] data = new String[result.members.size()];

				for(int i = 0; i < result.members.size(); i++) {
					data[i] = result.members.get(i).name;
				}

				// 隐藏loading
				hideLoading();

				// With no finance members the picker is skipped and the pay screen opens directly.
				if (ListUtils.isEmpty(result.members)) {
					startActivityForResult(new Intent(BillDetailActivity.this, BillPayActivity.class)
							.putExtra("bill_id", getBillId()), requestCode);
					return;
				}

				EasyDialog
					.createBuilder(BillDetailActivity.this) //当前上下文
					.setContentProvider(new MenuDialogContent())
					.setMenuItems(data) //列表数据
					.setMenuItemClickListener((position, item) -> { //点击事件
						Log.d("TAG", "NNNN=====>position:" + position + "====>menuItem:" + item);
						// Position -1 is ignored. Otherwise the member is found by name, so if two
						// members share a name the first one is chosen.
						if (position == -1) return;

						for (ServiceMember.Member member : result.members) {
							if (member.name.equals(item)) {
								onMemberSelected(member);
								break;
							}
						}
					})
					.build()
					.show();
			}
		}, params);
	}

	/**
	 * Clears the rows and rebuilds one row per detail in three columns: category at 180 px, amount
	 * at 320 px, and memo taking the remaining width by weight. Only the margins are converted
	 * from 5 dip.
	 */
	private void showDetailRows(List<BillDetail.Detail> details) {
	    llDetail.removeAllViews();

	    int marginLeft = DeviceUtils.dipToPx(this, 5);
		LinearLayout.LayoutParams left = new LinearLayout.LayoutParams(180, WRAP_CONTENT);
		left.setMargins(marginLeft, 0, marginLeft, marginLeft);

		LinearLayout.LayoutParams center = new LinearLayout.LayoutParams(320, WRAP_CONTENT);
		center.setMargins(marginLeft, 0, marginLeft, marginLeft);

		LinearLayout.LayoutParams right = new LinearLayout.LayoutParams(0, WRAP_CONTENT);
		right.setMargins(marginLeft, 0, marginLeft, marginLeft);
		right.weight = 1;

		LinearLayout.LayoutParams lycParams = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
		lycParams.setMargins(marginLeft, 0, marginLeft, 0);

	    // Each column's params object is shared by every row; with an empty list no rows are
	    // added.
	    for(BillDetail.Detail item : details) {
			LinearLayout lyc = new LinearLayout(this);
			lyc.setOrientation(LinearLayout.HORIZONTAL);

			TextView leftText = createDetailText(item.categoryLabel, left);
			lyc.addView(leftText);

			TextView centerText = createDetailText(NumberUtils.formatNumberString(item.amount) + item.amountUnit, center);
			lyc.addView(centerText);

			// The memo gets its label prefix only when it is not empty, so an empty memo stays
			// empty.
			String _rs = item.memo;
			if (!NumberUtils.isEmpty(_rs)) {
			    _rs = "备注：" + _rs;
			}
			TextView rightText = createDetailText(_rs, right);
			lyc.addView(rightText);

			llDetail.addView(lyc, lycParams);
	    }
    }

	/**
	 * Builds one detail cell: 14 dip text in the text_9e color, left-aligned, using the params
	 * passed in.
	 */
	private TextView createDetailText(String text, LinearLayout.LayoutParams params) {
		TextView rightText = new TextView(this);
		rightText.setText(text);
		rightText.setTextSize(TypedValue.COMPLEX_UNIT_DIP ,14);
		rightText.setTextColor(getResources().getColor(R.color.text_9e));
		rightText.setGravity(Gravity.LEFT);
		rightText.setLayoutParams(params);
		return rightText;
	}

	private void setupClickListeners() {
		// These listeners are set before any detail has loaded and read billDetail only when
		// clicked; the rows are hidden when the id is empty or "0".
		llLookCargo.setOnClickListener(v -> {
			Intent intent = new Intent(this, GoodsDetailActivity.class);
			intent.putExtra("goods_id", Integer.valueOf(billDetail.bill.goodsId));
			startActivity(intent);
		});

		llBillDetails.setOnClickListener(v -> {
			Intent intent = new Intent(this, LoanDetail1Activity.class);
			intent.putExtra("loan_id", Integer.valueOf(billDetail.bill.loanId));
			startActivity(intent);
		});

		rlOperationHistory.setOnClickListener(v -> {
			Intent intent = new Intent(this, HistoryActivity.class);
			// The history screen gets a relative URL that carries the bill id as a query
			// parameter.
			intent.putExtra("url", "/bill/bill_opt_record?bill_id=" + billId);
			intent.putExtra("title", "操作记录");
			startActivity(intent);
		});
	}

	@Override
	protected void onMemberSelected(ServiceMember.Member member) {
		Map<String, Object> params = new HashMap<>();
		params.put("token", AppContext.getToken());
		params.put("user_id", member.id);
		params.put("id", billId);

		ApiClient.post("/bill/accept-pay", new ResponseCallback<BaseResponse>() {
			@Override
			public void onSuccess(BaseResponse entity) {
				AppContext.showToast("操作成功");
				sendRefreshBroadcast();
				onRefresh();
			}
		}, params);
	}

	@Override
	protected String getBillId() {
		// The string form used as the "bill_id" extra for BillPayActivity.
		return "" + this.billId;
	}

	@Override
	protected void onRefresh() {
		loadDetail();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads only when the result is RESULT_OK and the returned data has code 1; the request
		// code is not checked.
		if (resultCode == RESULT_OK && data != null) {
			if (data.getIntExtra("code", 0) == 1) {
				//刷新
				onRefresh();
			}
		}
	}
}
