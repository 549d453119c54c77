/*
 * Shows one loan's details, fetched by id from "/loan/get-detail" or taken ready-made from the
 * launching intent, and lets the user act on it. Every successful response replaces the loanDetail
 * field and goes through bindLoanInfo. That method works out which panes apply from the loan's
 * statusType and status, then hands off to the small bind* helpers and finally to bindActions. The
 * bottom buttons trigger dialing the follow-up contact, choosing a new service member, or
 * confirming or rejecting the application. The last two post to the server and rebind the whole
 * screen from the returned LoanDetail.
 */
package com.pelrovia.supplier.activity.loan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import okhttp3.Request;

import butterknife.BindView;

import com.app.view.BlankLayout;
import com.app.view.CustomPaneView;
import com.app.view.MyListView;
import com.app.view.RecycleViewDivider;
import com.app.view.dialog.EasyDialog;
import com.app.view.dialog.MenuDialogContent;
import com.app.view.bottombuttons.BottomButtons;
import com.app.view.popup.CommonPopup;
import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.activity.AllocationDetailActivity;
import com.pelrovia.supplier.activity.CommonH5Activity;
import com.pelrovia.supplier.activity.ImagePreviewActivity;
import com.pelrovia.supplier.activity.InventoryDetailActivity;
import com.pelrovia.supplier.activity.NewPurchaseDetailActivity;
import com.pelrovia.supplier.adapter.loan.LoanPaymentHostoryAdapter;
import com.pelrovia.supplier.adapter.loan.LoanRateAdapter;
import com.pelrovia.supplier.adapter.loan.RelativeGoodsAdapter;
import com.pelrovia.supplier.base.BaseActivity;
import com.pelrovia.supplier.goods.goods_detail.GoodsDetailActivity;
import com.pelrovia.supplier.model.loan.LoanDetail;
import com.pelrovia.supplier.model.member.ServiceMember;
import com.pelrovia.supplier.model.member.ServiceMemberResponse;
import com.pelrovia.supplier.model.response.BaseResponse;
import com.pelrovia.supplier.utils.DateUtils;
import com.pelrovia.supplier.utils.ListUtils;
import com.pelrovia.supplier.utils.NumberUtils;
import com.pelrovia.supplier.utils.http.ApiClient;
import com.pelrovia.supplier.utils.http.ResponseCallback;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Several paths call bindLoanInfo on the same inflated views: the first load, a refresh, a
 * follow-up change and an apply confirmation. Each binder can therefore run more than once.
 */
public class LoanDetail1Activity extends BaseActivity {

    /**
     * Maps loan.statusType (1 to 5) to the hex colour that bindLoanInfo parses for the status
     * label background. For example, statusType 4 gives "#FF4545".
     */
    private final static HashMap<Integer, String> statusColors = new HashMap<Integer, String>() {{
        put(1, "#EF9E00");
        put(2, "#75CA2A");
        put(3, "#3E96E2");
        put(4, "#FF4545");
        put(5, "#8F8F8F");
    }};
    @BindView(R.id.tv_pledge_rate)
    TextView tvPledgeRate;
    @BindView(R.id.tv_loan_usage)
    TextView tvLoanUsage;
    @BindView(R.id.tv_pledge)
    TextView tvPledge;
    @BindView(R.id.tv_pledge_goods)
    TextView tvPledgeGoods;
    @BindView(R.id.tv_store)
    TextView tvStore;
    @BindView(R.id.tv_head_txt)
    TextView tvHeadTxt;
    @BindView(R.id.tv_head_time)
    TextView tvHeadTime;
    @BindView(R.id.rl_head_pane)
    RelativeLayout rlHeadPane;
    @BindView(R.id.blank_layout)
    BlankLayout mBlankLayout;
    @BindView(R.id.cp_purchase)
    CustomPaneView cpPurchase;
    @BindView(R.id.cp_orders)
    CustomPaneView cpOrders;
    @BindView(R.id.tv_history_other)
    TextView tvHistoryOther;
    @BindView(R.id.lv_relative_goods)
    MyListView lvRelativeGoods;
    @BindView(R.id.bottom_buttons)
    BottomButtons bottomButtons;
    @BindView(R.id.ll_relative_goods_list)
    LinearLayout llRelativeGoodsList;
    @BindView(R.id.ll_goods_confirm)
    LinearLayout llGoodsConfirm;
    @BindView(R.id.tv_goods_checked)
    TextView tvGoodsChecked;
    @BindView(R.id.rl_goods_confirm)
    RelativeLayout rlGoodsConfirm;
    @BindView(R.id.ll_loan_usage_pane)
    LinearLayout llLoanUsagePane;
    @BindView(R.id.iv_pledge_info)
    ImageView ivPledgeInfo;
    @BindView(R.id.ll_pledge_pane)
    LinearLayout llPledgePane;
    @BindView(R.id.rl_fund_time_pane)
    RelativeLayout rlFundTimePane;
    @BindView(R.id.tv_fund_time_label)
    TextView tvFundTimeLabel;
    @BindView(R.id.tv_fund_type_label)
    TextView tvFundTypeLabel;
    @BindView(R.id.rl_origin_photo_pane)
    RelativeLayout rlOriginPhotoPane;
    @BindView(R.id.ll_pledge_rate_pane)
    LinearLayout llPledgeRatePane;
    @BindView(R.id.cp_repayment_info)
    CustomPaneView cpRepaymentInfo;
    /**
     * Holds the latest LoanDetail. Each successful request replaces it, and click listeners read
     * it when clicked rather than when they were set.
     */
    private LoanDetail loanDetail;
    /**
     * Server id of the loan. It is sent as "id" by loadDetail, changeFollowupUser and submitApply,
     * so it must be set before any of them runs.
     */
    private int loanId;
    //确认申请对话框
    CommonPopup dialog;
    @BindView(R.id.tv_loan_apply_time)
    TextView tvLoanApplyTime;
    @BindView(R.id.tv_supplier_pledge)
    TextView tvSupplierPledge;
    @BindView(R.id.activity_loan_detail)
    LinearLayout activityLoanDetail;
    @BindView(R.id.tv_fund_time)
    TextView tvFundTime;
    //还款记录
    @BindView(R.id.ll_payment_history_pane)
    LinearLayout llPaymentHistoryPane;
    //查看收据
    @BindView(R.id.rl_receipt_pane)
    RelativeLayout rlReceiptPane;
    @BindView(R.id.rl_certificates_pane)
    RelativeLayout rlCertificatesPane;
    @BindView(R.id.rl_bank_pane)
    RelativeLayout rlBankPane;
    @BindView(R.id.tv_origin_photo)
    TextView tvOriginPhoto;
    @BindView(R.id.rl_store_pane)
    RelativeLayout rlStorePane;
    @BindView(R.id.rl_original_demand)
    RelativeLayout rlOriginalDemand;
    @BindView(R.id.ll_goods_location_pane)
    LinearLayout llGoodsLocationPane;
    //列表
    @BindView(R.id.rv_payment_history)
    MyListView rvPaymentHistory;
    @BindView(R.id.tv_goods_location)
    TextView tvGoodsLocation;
    @BindView(R.id.rl_content_view)
    RelativeLayout rlContentView;
    @BindView(R.id.tv_header_follower_label)
    TextView tvHeaderFollowerLabel;
    @BindView(R.id.tv_loan_type)
    TextView tvLoanType;
    @BindView(R.id.tv_loan_amount_label)
    TextView tvLoanAmountLabel;
    @BindView(R.id.tv_loan_status_label)
    TextView tvLoanStatusLabel;
    //每日利率图表
    @BindView(R.id.ll_rate_chart_pane)
    LinearLayout llRateChartPane;
    @BindView(R.id.rc_rate)
    RecyclerView rcRate;
    //编号
    @BindView(R.id.tv_loandetail_number)
    TextView tvNumber;
    /**
     * Created only once, so repeated calls to bindRateChart do not stack extra divider decorations
     * on rcRate.
     */
    private RecycleViewDivider rateDivider;

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        // Reading the intent first starts the detail request, if there is one, before the title
        // and blank layout are set up.
        loadFromIntent(getIntent());
        registerRefreshAction();
        setTitleText("贷款详情");
        setupBlankLayout();
    }

    /**
     * "loan_id" takes priority and triggers a network load. A serialized "loan_detail" is only
     * stored along with its loan id; nothing is bound here for that case.
     */
    private void loadFromIntent(Intent intent) {
        if (intent.hasExtra("loan_id")) {
            loanId = intent.getIntExtra("loan_id", 0);
            loadDetail(loanId);
        } else if (intent.hasExtra("loan_detail")) {
            loanDetail = (LoanDetail) intent.getSerializableExtra("loan_detail");
            // Keeps the id so later refreshes and posts refer to the same loan.
            loanId = loanDetail.loan.id;
        }
    }

    /**
     * Puts only "loan_id", so an activity opened this way always goes through the fetch path in
     * loadFromIntent.
     */
    public static Intent createIntent(Context context, int loanId) {
        Intent intent = new Intent(context, LoanDetail1Activity.class);
        intent.putExtra("loan_id", loanId);
        return intent;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-reads the extras so an existing instance that receives a new intent switches to that
        // loan.
        loadFromIntent(intent);
    }

    private void setupBlankLayout() {
        mBlankLayout.setContentView(rlContentView);
    }

    /**
     * Takes a timestamp in seconds and formats it as a Chinese year-month-day string.
     */
    private String formatDate(int ts) {
        Calendar c = Calendar.getInstance();
        // Multiplying by 1000L widens to long before the multiply. A seconds value such as
        // 2,000,000,000 becomes 2,000,000,000,000 ms, which would overflow an int.
        c.setTimeInMillis(ts * 1000L);
        return DateFormat.format("yyyy年M月d日", c).toString();
    }

    @SuppressLint("SetTextI18n")
    private void bindLoanInfo() {
        // statusType picks the colour and the rate and fund panes. status picks the content
        // sections. The local status may be remapped below, while loan.status keeps the server
        // value.
        int type = loanDetail.loan.statusType;
        int status = loanDetail.loan.status;

        int headerColor = Color.parseColor(statusColors.get(type));

        //编号
        tvNumber.setText("编号:" + loanDetail.loan.numberLabel);

        if (!TextUtils.isEmpty(loanDetail.loan.applyAt)) {
            // applyAt arrives as a string of epoch seconds and is parsed to int for formatDate.
            tvLoanApplyTime.setText(formatDate(Integer.parseInt(loanDetail.loan.applyAt)));
        }

        //服务经理
        if (loanDetail.supplier.followupUser != null) {
            tvHeaderFollowerLabel.setText(loanDetail.supplier.followupUser.name);
        } else {
            tvHeaderFollowerLabel.setText("- - -");
        }

        tvLoanType.setText(loanDetail.loan.typeLabel);
        tvLoanAmountLabel.setText(NumberUtils.formatNumberString(loanDetail.loan.realAmount) + loanDetail.loan.realAmountUnit);
        tvLoanStatusLabel.setText(loanDetail.loan.statusLabel);

        //标签的背景颜色
        GradientDrawable background = (GradientDrawable) tvLoanStatusLabel.getBackground();
        // mutate() gives this view its own drawable state, so recolouring does not change other
        // views that share the same background resource.
        background.mutate();
        background.setColor(headerColor);

        // Checks the raw server status. The pledge rate pane is only touched when the loan is past
        // states 1 and 2, and it is shown only when a rate string exists. For example, "12.5" is
        // shown as "12.5%".
        if (loanDetail.loan.status != 1 && loanDetail.loan.status != 2) {
            if (!TextUtils.isEmpty(loanDetail.loan.pledgeRate)) {
                llPledgeRatePane.setVisibility(View.VISIBLE);
                tvPledgeRate.setText(loanDetail.loan.pledgeRate + "%");
            } else {
                llPledgeRatePane.setVisibility(View.GONE);
            }
        }

        tvFundTypeLabel.setText("贷款期限");
        tvFundTimeLabel.setText(loanDetail.loan.realPeriod + "天");

        //每日收益率
        if (type == 2 || type == 3 || type == 4) {
            llRateChartPane.setVisibility(View.VISIBLE);
        }
        //放款时间
        if (type == 2 || type == 3 || type == 4) {
            // A fundAt of "0" means no funding time, so the pane is hidden. Otherwise it is
            // formatted with "." and the same "- - -" placeholder used for a missing follow-up
            // user.
            if (!loanDetail.loan.fundAt.equals("0")) {
                rlFundTimePane.setVisibility(View.VISIBLE);
                tvFundTime.setText(DateUtils.formatDateOr(loanDetail.loan.fundAt, ".", "- - -"));
            } else {
                rlFundTimePane.setVisibility(View.GONE);
            }
        } else {
            rlFundTimePane.setVisibility(View.GONE);
        }

        // Status 9 is folded into another state. With an empty goods summary label it is treated
        // as 2, and with a label it is treated as 3. The section tests below then use the folded
        // value.
        if (status == 9) {
            if (TextUtils.isEmpty(loanDetail.goodsSummary.label)) {
                status = 2;
            } else {
                status = 3;
            }
        }

        // Summary of the status groups below. Status 3 gets the rate chart, bank account,
        // warehouse, photos, certificates, invoices, pledge and goods location. Status 4 gets the
        // chart, bank, warehouse block and related goods. Statuses 5 to 7 get the chart, bank,
        // related goods, fund time, payment history and expiry. Status 10 gets the chart, bank,
        // warehouse block and pledge. Statuses 1 and 2 get only the pledge.
        if (status == 3 || status == 4 || status == 5 || status == 6 || status == 7 || status == 10) {
            bindRateChart();
            if (loanDetail.loan.type != 3) {
                int loanType = loanDetail.loan.type;
            }
            //商户银行账户
            bindBankAccount();
        }

        if (status == 3 || status == 4 || status == 10) {
            //仓库
            bindWarehouse();
            //原单需求不为空的情况下显示
            bindOriginalPhotos();
            //查看养殖资质
            bindCertificateImages();
            //查看收据
            bindInvoiceImages();
        }

        if (status == 1 || status == 2 || status == 3 || status == 10) {
            bindPledge();
        }

        if (status == 4 || status == 5 || status == 6 || status == 7) {
            bindRelatedGoods();
        }

        if (status == 3) {
            bindGoodsLocation();
        }

        if (status == 1 || status == 2) {
            int loanType = loanDetail.loan.type;
        }

        // bindFundTime runs after the statusType check above. For statuses 5, 6 and 7 it therefore
        // shows the fund time pane even where fundAt "0" had hidden it.
        if (status == 5 || status == 6 || status == 7) {
            //放款时间
            bindFundTime();
            //还款记录
            bindPaymentHistory();
            //到期时间
            bindExpireTime(loanDetail.loan.expireType);
        }
        //采购单
        if (loanDetail.purchaseOrder == null || loanDetail.purchaseOrder.id == 0) {
            // The purchase order entry is hidden when there is no order or its id is 0. Otherwise
            // only the first status label is shown on the right.
            cpPurchase.setVisibility(View.GONE);
        } else {
            if (loanDetail.purchaseOrder.statusLabel != null && loanDetail.purchaseOrder.statusLabel.size() > 0) {
                cpPurchase.setRightText(loanDetail.purchaseOrder.statusLabel.get(0));
            }
            cpPurchase.setOnClickListener((view) -> {
                Intent intent = new Intent(this, NewPurchaseDetailActivity.class);
                // The id is passed as a string extra under "id".
                intent.putExtra("id", String.valueOf(loanDetail.purchaseOrder.id));
                startActivity(intent);
            });
        }
        //相关订单状态
        if (loanDetail == null || loanDetail.relatedOrder == null) {
            cpOrders.setVisibility(View.GONE);
        } else {
            if (!ListUtils.isEmpty(loanDetail.relatedOrder.statusLabel)) {
                // Joins the labels with "|" and no trailing separator: ["A","B","C"] becomes
                // "A|B|C". setRightText runs on every pass, so the last pass leaves the full
                // string.
                String text = "";
                for (int i = 0; i < loanDetail.relatedOrder.statusLabel.size(); i++) {
                    if (i == loanDetail.relatedOrder.statusLabel.size() - 1) {
                        text += loanDetail.relatedOrder.statusLabel.get(i);
                    } else {
                        text += (loanDetail.relatedOrder.statusLabel.get(i) + "|");
                    }
                    cpOrders.setRightText(text);
                }
            }
            cpOrders.setOnClickListener((view) -> {
                Intent intent = new Intent();
                // relatedOrder.type picks the target screen. 2 opens allocation and 3 opens
                // purchase, both using businessId. 1 opens inventory using orderId. Any other type
                // starts an intent with no target class.
                if (loanDetail.relatedOrder.type == 2) {
                    intent.setClass(this, AllocationDetailActivity.class);
                    intent.putExtra("id",
                            loanDetail.relatedOrder.businessId);
                } else if (loanDetail.relatedOrder.type == 3) {
                    intent.setClass(this, NewPurchaseDetailActivity.class);
                    intent.putExtra("id", loanDetail.relatedOrder.businessId);
                } else if (loanDetail.relatedOrder.type == 1) {
                    intent.setClass(this, InventoryDetailActivity.class);
                    intent.putExtra("id", loanDetail.relatedOrder.orderId);
                }
                startActivity(intent);
            });
        }

        // 跳转到还款信息页面
        if (loanDetail.loan.status == 2 || loanDetail.loan.subStatus == 100 || loanDetail.loan.subStatus == 800) {
            // 隐藏还款信息入口
            cpRepaymentInfo.setVisibility(View.GONE);
        } else {
            // 显示还款信息入口
            cpRepaymentInfo.setVisibility(View.VISIBLE);
            // The repayment entry is hidden when the raw status is 2 or subStatus is 100 or 800.
            // Otherwise it opens the web page with the whole current loanDetail as JSON under
            // data.loanDetail in the query.
            cpRepaymentInfo.setOnClickListener(view -> {
                Intent intent = new Intent(this, CommonH5Activity.class);
                String extra= "/loan/repayment_info?data={\"loanDetail\":"+new Gson().toJson(loanDetail)+"}";
                intent.putExtra("url", extra);
                intent.putExtra("title", "还款信息");
                startActivity(intent);
            });
        }


        // The bottom button listener is set again on every bind, so it reads the freshly replaced
        // loanDetail.
        bindActions();
    }

    //还款记录
    private void bindPaymentHistory() {
        // Returns without touching the pane when there is no history or it has no items. The pane
        // only becomes visible when there is at least one record.
        if (loanDetail.payHistory == null) {
            return;
        }
        if (loanDetail.payHistory.items == null || loanDetail.payHistory.items.size() <= 0) {
            return;
        }
        llPaymentHistoryPane.setVisibility(View.VISIBLE);
        rvPaymentHistory.setAdapter(new LoanPaymentHostoryAdapter(LoanDetail1Activity.this,
                loanDetail.payHistory.items));

        // The extra-fee line is shown only when NumberUtils.isEmpty reports extra as non-empty. It
        // reads extra2 with its unit, then "+", then extra with its unit.
        if (!NumberUtils.isEmpty(loanDetail.payHistory.extra)) {
            tvHistoryOther.setText("其他已支付费用 " + loanDetail.payHistory.extra2
                    + loanDetail.payHistory.extra2Unit + "+" + loanDetail.payHistory.extra +
                    loanDetail.payHistory.extraUnit);
            tvHistoryOther.setVisibility(View.VISIBLE);
        }
    }

    //放款时间
    private void bindFundTime() {
        // Shows the pane unconditionally and relies on formatDateOr to print "- - -" when no date
        // is available.
        rlFundTimePane.setVisibility(View.VISIBLE);
        tvFundTime.setText(DateUtils.formatDateOr(loanDetail.loan.fundAt, ".", "- - -"));

    }

    //货物所在地
    private void bindGoodsLocation() {
        // The pane stays in its layout default state unless a location label exists.
        if (!NumberUtils.isEmpty(loanDetail.loan.locationLabel)) {
            llGoodsLocationPane.setVisibility(View.VISIBLE);
            tvGoodsLocation.setText(loanDetail.loan.locationLabel);

        }
    }

    //关联货物
    private void bindRelatedGoods() {
        // With no linked goods the whole list section stays as laid out and nothing is bound.
        if (loanDetail.goods == null || loanDetail.goods.size() <= 0) {
            return;
        }
        llRelativeGoodsList.setVisibility(View.VISIBLE);

        // A goods summary shows the checked label. The confirm row is hidden when there are no
        // goodsDetails. Otherwise tapping it opens the pledge goods screen with the list passed as
        // a Serializable extra.
        if (loanDetail.goodsSummary != null) {
            tvGoodsChecked.setVisibility(View.VISIBLE);
            if (loanDetail.goodsDetails == null || loanDetail.goodsDetails.size() == 0) {
                llGoodsConfirm.setVisibility(View.GONE);
            } else {
                rlGoodsConfirm.setOnClickListener((view) -> {
                    Intent intent = new Intent(this, LoanPledgeGoodsActivity.class);
                    intent.putExtra("goods_details", (Serializable) loanDetail.goodsDetails);
                    startActivity(intent);
                });
            }
        }
        //关联货物列表
        lvRelativeGoods.setAdapter(new RelativeGoodsAdapter(LoanDetail1Activity.this,
                loanDetail.goods));
        // position indexes loanDetail.goods, the same list given to the adapter, so the tapped
        // row's goods id is the one opened.
        lvRelativeGoods.setOnItemClickListener((parent, view, position, id) -> {
            startActivity(GoodsDetailActivity.createIntent(this, loanDetail.goods.get(position).id));
        });
    }

    /**
     * 绑定到期信息。
     *
     * @param type 到期类型，为 0 时隐藏到期提示
     */
    private void bindExpireTime(int type) {
        // Nothing changes unless expireAt is present. Type 0 hides the header pane, and any other
        // value shows it.
        if (!NumberUtils.isEmpty(loanDetail.loan.expireAt)) {
            if (type == 0) {
                rlHeadPane.setVisibility(View.GONE);
            } else {
                rlHeadPane.setVisibility(View.VISIBLE);
            }

            // Type 1 uses grey text, 2 uses red text, and 3 uses a red background with white text.
            // Values outside 1 to 3 keep whatever colours the views already have.
            switch (type) {
                case 1:
                    tvHeadTxt.setTextColor(Color.parseColor("#606060"));
                    tvHeadTime.setTextColor(Color.parseColor("#606060"));
                    break;
                case 2:
                    tvHeadTxt.setTextColor(Color.parseColor("#FF4545"));
                    tvHeadTime.setTextColor(Color.parseColor("#FF4545"));
                    break;
                case 3:
                    rlHeadPane.setBackgroundColor(Color.parseColor("#FF4545"));
                    tvHeadTxt.setTextColor(Color.WHITE);
                    tvHeadTime.setTextColor(Color.WHITE);
                    break;
            }

            tvHeadTime.setText(DateUtils.formatDate(loanDetail.loan.expireAt, "."));
        }
    }

    /////////////////////////////////////////////////////////////////////////////
    // 担保物(商品)
    ////////////////////////////////////////////////////////////////////////////

    private void bindPledge() {
        llPledgePane.setVisibility(View.VISIBLE);

        // Uses the raw server status. For states 1 and 2 the applicant's own description is shown.
        // For example, category "Pork", location "X" and description "Y" become three lines
        // starting with "· 品类", "· 所在地" and "· 说明", and the detail arrow is hidden.
        if (loanDetail.loan.status == 1 || loanDetail.loan.status == 2) {
            tvSupplierPledge.setVisibility(View.VISIBLE);
            String text = "· 品类 " + loanDetail.loanApply.category + "\n" +
                    "· 所在地 " + loanDetail.loanApply.locationLabel + "\n" +
                    "· 说明 " + loanDetail.loanApply.description;
            tvPledgeGoods.setText(text);
            ivPledgeInfo.setVisibility(View.GONE);
        } else {
            // In later states the pane is hidden when there is no summary label. It becomes
            // clickable, with the info arrow, only when goodsDetails is non-empty.
            if (loanDetail.goodsSummary == null
                    || TextUtils.isEmpty(loanDetail.goodsSummary.label)) {
                llPledgePane.setVisibility(View.GONE);
            } else {
                tvPledgeGoods.setText(loanDetail.goodsSummary.label);
                if (loanDetail.goodsDetails != null && loanDetail.goodsDetails.size() > 0) {
                    ivPledgeInfo.setVisibility(View.VISIBLE);
                    llPledgePane.setOnClickListener((view) -> {
                        Intent intent = new Intent(LoanDetail1Activity.this, LoanPledgeGoodsActivity.class);
                        intent.putExtra("goods_details", (Serializable) loanDetail.goodsDetails);
                        startActivity(intent);
                    });
                }
            }
        }
    }

    /////////////////////////////////////////////////////////////////////////////
    // 进货发票
    ////////////////////////////////////////////////////////////////////////////

    private void bindInvoiceImages() {
        if (loanDetail.invoiceImages == null || loanDetail.invoiceImages.size() <= 0) {
            return;
        }

        rlReceiptPane.setVisibility(View.VISIBLE);
        // Only the "large" URL of each invoice image is collected. The preview opens at index 0.
        List<String> images = new ArrayList<>();
        for (LoanDetail.InvoiceImages image : loanDetail.invoiceImages) {
            images.add(image.large);
        }
        rlReceiptPane.setOnClickListener((view) -> {
            ImagePreviewActivity.start(LoanDetail1Activity.this, 0, images);
        });
    }

    private void bindCertificateImages() {
        if (loanDetail.animalCertificateImages == null || loanDetail.animalCertificateImages.size() <= 0) {
            return;
        }

        rlCertificatesPane.setVisibility(View.VISIBLE);
        // This list is rebuilt on every click from the current loanDetail, so a rebind after a
        // refresh is picked up without setting a new listener.
        rlCertificatesPane.setOnClickListener((view) -> {
            List<String> images = new ArrayList<>();
            for (LoanDetail.AnimalCertificateImages image : loanDetail.animalCertificateImages) {
                images.add(image.large);
            }
            ImagePreviewActivity.start(LoanDetail1Activity.this, 0, images);
        });
    }

    /////////////////////////////////////////////////////////////////////////////
    // 原单照片
    ////////////////////////////////////////////////////////////////////////////

    private void bindOriginalPhotos() {
        if (loanDetail.originalPurchaseOrderImages == null || loanDetail.originalPurchaseOrderImages.size() <= 0) {
            // With no photos the label reads "not uploaded" and the pane is not made clickable or
            // visible here.
            tvOriginPhoto.setText("未上传");
            return;
        }
        final List<String> images = new ArrayList<>();
        for (LoanDetail.OriginalPurchaseOrderImages image : loanDetail.originalPurchaseOrderImages) {
            images.add(image.large);
        }

        rlOriginPhotoPane.setVisibility(View.VISIBLE);
        rlOriginPhotoPane.setOnClickListener((view) -> {
            ImagePreviewActivity.start(LoanDetail1Activity.this, 0, images);
        });
    }

    /////////////////////////////////////////////////////////////////////////////
    // 仓库
    ////////////////////////////////////////////////////////////////////////////

    private void bindWarehouse() {
        // The warehouse pane is shown only when NumberUtils.isEmpty reports a non-empty warehouse
        // label.
        if (!NumberUtils.isEmpty(loanDetail.loan.warehouseLabel)) {
            rlStorePane.setVisibility(View.VISIBLE);
            tvStore.setText(loanDetail.loan.warehouseLabel);
        }
    }

    /////////////////////////////////////////////////////////////////////////////
    // 商户银行账户
    ////////////////////////////////////////////////////////////////////////////

    private void bindBankAccount() {
        // No bank pane is shown without a supplierBank that has a non-empty account number.
        if (loanDetail.loan.supplierBank ==null || TextUtils.isEmpty(loanDetail.loan.supplierBank.bankAccount)) {
            return;
        }

        rlBankPane.setVisibility(View.VISIBLE);
        rlBankPane.setOnClickListener(v->{
            // Only the supplierBank object is sent, as JSON in the data query parameter, to
            // BankAccountActivity under "url", with the page title under "title".
            String url = "/loan/merchant_bank_account?data="+ new Gson().toJson(loanDetail.loan.supplierBank);
            Intent intent = new Intent(this,BankAccountActivity.class);
            intent.putExtra("url",url);
            intent.putExtra("title","商户银行账户");
            startActivity(intent);
        });
    }


    /////////////////////////////////////////////////////////////////////////////
    // 每日收益率
    ////////////////////////////////////////////////////////////////////////////

    private void bindRateChart() {
        if (loanDetail.loan.rateRules == null || loanDetail.loan.rateRules.size() <= 0) {
            return;
        }
        llRateChartPane.setVisibility(View.VISIBLE);
        // Rate rules are laid out three per row. A new layout manager and adapter are set on each
        // bind, so the chart always reflects the latest rateRules.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        rcRate.setLayoutManager(manager);
        if (rateDivider == null) {
            rateDivider = new RecycleViewDivider(this,
                    LinearLayoutManager.HORIZONTAL, 1,
                    Color.parseColor("#E6E6E6"));
            rcRate.addItemDecoration(rateDivider);
        }
        rcRate.setAdapter(new LoanRateAdapter(this, loanDetail.loan.rateRules));
    }

    /////////////////////////////////////////////////////////////////////////////
    // 操作按钮
    ////////////////////////////////////////////////////////////////////////////

    private void bindActions() {
        // The bottom bar is hidden when there are no actions. Action strings other than the three
        // handled here are ignored.
        if (loanDetail == null || loanDetail.actions == null || loanDetail.actions.size() <= 0) {
            bottomButtons.setVisibility(View.GONE);
        } else {
            bottomButtons.setVisibility(View.VISIBLE);
            bottomButtons.setListener(((action) -> {
                switch (action) {
                    case "contact-service":
                        callFollowup();
                        break;
                    case "change-followup":
                        changeFollowup();
                        break;
                    case "confirm-apply":
                        confirmApply();
                        break;
                }
            }));
        }
    }

    private void callFollowup() {
        // canContactService == 1 means the follow-up user's mobile is put straight into the
        // dialer. ACTION_DIAL only opens the dialer with the number filled in and places no call.
        if (loanDetail.agent.followupUser.canContactService == 1) {
            String number = loanDetail.agent.followupUser.mobile;
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
        } else {
            //找不到业务经理时，询问是否联系合伙人主账号
            String number = loanDetail.agent.agent.masterMobile;
            // Otherwise a confirmation popup asks whether to contact the partner master account
            // instead. Only "是" opens the dialer with masterMobile, and "否" just closes the popup.
            new CommonPopup.Builder("找不到对应的业务经理，是否联系合伙人主账号",
                    40, this)
                    .setDialogHeight(180)
                    .setCancelText(0, "否")
                    .setSure(0,
                            "是", () -> {
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
                    }).create().show();
        }
    }

    private void changeFollowup() {
        HashMap<String, Object> queries = new HashMap<>();
        queries.put("token", AppContext.getToken());
        showLoading();
        // Fetches the service members with the token and shows their names as a menu. The loading
        // indicator is hidden on both success and failure.
        ApiClient.get("/supplier/member/get-list/service", new ResponseCallback<ServiceMemberResponse>() {
            @Override
            public void onFailure(Request call, Exception e) {
                e.printStackTrace();
                hideLoading();
            }

            @Override
            public void onSuccess(ServiceMemberResponse response) {
                ServiceMember serviceMember = response.getResult();
                // The items array is sized to the member count and keeps the server's order, so
                // menu positions line up with the members list.
                String[] items = new String[serviceMember.members.size()];
                for (int i = 0; i < serviceMember.members.size(); i++) {
                    items[i] = serviceMember.members.get(i).name;
                }
                hideLoading();
                EasyDialog.createBuilder(LoanDetail1Activity.this)
                        .setContentProvider(new MenuDialogContent())
                        .setMenuItems(items)
                        .setMenuItemClickListener((position, menuItem) -> {
                            Log.d("TAG", "NNNN=====>position:" + position + "====>menuItem:" + menuItem);
                            // Position -1 is treated as no selection and does nothing.
                            if (position == -1) {
                                return;
                            }
                            // The choice is matched back to a member by name, and the first member
                            // with that name wins. If two members share a name, the later one can
                            // never be chosen.
                            for (ServiceMember.Member user : serviceMember.members) {
                                if (user.name.equals(menuItem)) {
                                    changeFollowupUser(user.id);
                                    break;
                                }
                            }
                        })
                        .build()
                        .show();
            }
        }, queries);
    }

    //更换负责人
    private void changeFollowupUser(int id) {
        HashMap<String, Object> queries = new HashMap<>();
        queries.put("token", AppContext.getToken());
        // The loan id and the chosen user id are sent together with the token.
        queries.put("id", loanId);
        queries.put("user_id", id);
        showLoading();
        ApiClient.post("/loan/change-followup",
                new ResponseCallback<BaseResponse<LoanDetail>>() {
                    @Override
                    public void onFailure(Request call, Exception e) {
                        e.printStackTrace();
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(BaseResponse<LoanDetail> response) {
                        // The server returns the updated detail, which replaces the current one
                        // and is bound in full.
                        loanDetail = response.getResult();
                        bindLoanInfo();
                        hideLoading();
                    }
                }, queries);
    }

    private void confirmApply() {
        dialog = new CommonPopup.Builder("你是否同意提交贷款申请？",
                115, this).setCancel(0, "同意", () -> {
            submitApply(1);
        }).setSure(0, "不同意", () -> {
            submitApply(2);
        }).create();

        dialog.show();
    }

    private void submitApply(int type) {
        Map<String, String> queries = new HashMap<>();
        queries.put("token", AppContext.getToken());
        // All query values are sent as strings here, unlike changeFollowupUser, which puts int
        // values.
        queries.put("id", Integer.toString(loanId));
        queries.put("type", Integer.toString(type));
        ApiClient.post("/loan/confirm-apply",
                new ResponseCallback<BaseResponse<LoanDetail>>() {
                    @Override
                    public void onFailure(Request call, Exception error) {
                        error.printStackTrace();
                        dialog.dismiss();
                    }

                    @Override
                    public void onSuccess(BaseResponse<LoanDetail> response) {
                        // The bottom buttons get the new action set before bindLoanInfo rebuilds
                        // the screen, so the bar reflects the post-confirmation state.
                        loanDetail = response.getResult();
                        bottomButtons.setActions(loanDetail.actions);
                        bindLoanInfo();
                        dialog.dismiss();
                    }
                }, queries);
    }


    /////////////////////////////////////////////////////////////////////////////
    // 加载贷款详情
    ////////////////////////////////////////////////////////////////////////////
    private void loadDetail(int loanId) {
        // The blank layout's loading state is cleared when the request completes.
        mBlankLayout.showLoading();
        // The id is sent as a string, along with the session token.
        Map<String, Object> queries = new HashMap<>();
        queries.put("token", AppContext.getToken());
        queries.put("id", Integer.toString(loanId));
        ApiClient.get("/loan/get-detail", new ResponseCallback<BaseResponse<LoanDetail>>() {
            @Override
            public void onFailure(Request call, Exception error) {
                error.printStackTrace();
                mBlankLayout.hideLoading();
            }

            @Override
            public void onSuccess(BaseResponse<LoanDetail> response) {
                // Actions are pushed to the bottom bar before binding. bindLoanInfo then decides
                // whether the bar is visible at all.
                loanDetail = response.getResult();
                bottomButtons.setActions(loanDetail.actions);
                bindLoanInfo();
                //loading gone
                mBlankLayout.hideLoading();
            }
        }, queries);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 刷新
    ///////////////////////////////////////////////////////////////////////////

    @Override
    protected void onRefresh() {
        // A refresh simply reloads the same loanId, repeating the full fetch and rebind path.
        loadDetail(loanId);
    }

    @Override
    protected int getLayoutId() {
        // Layout used by the base activity, whose views the @BindView fields refer to.
        return R.layout.activity_loan_detail;
    }
}
