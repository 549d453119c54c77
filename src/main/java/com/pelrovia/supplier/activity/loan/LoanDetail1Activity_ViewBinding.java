/*
 * Connects the fields of a LoanDetail1Activity to the views of its inflated layout, and later
 * disconnects them. The constructor looks up each view by resource id inside source and stores it
 * in the matching activity field, so those fields can be used only after construction returns.
 * unbind then nulls the same fields and drops the activity reference. Both methods walk the same
 * set of fields, so a field added to one has to be added to the other as well.
 */
package com.pelrovia.supplier.activity.loan;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.view.BlankLayout;
import com.app.view.CustomPaneView;
import com.app.view.MyListView;
import com.app.view.bottombuttons.BottomButtons;
import com.pelrovia.supplier.R;

/**
 * Each instance belongs to one activity and one view tree. The target field is its only state and
 * also serves as the "still bound" flag that unbind checks.
 */
public class LoanDetail1Activity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind call and null after it, which is how a
     * repeated unbind is detected.
     */
    private LoanDetail1Activity target;

    /**
     * source must be the root of a hierarchy that contains every id used below. The lookups run in
     * order, so a missing id makes the constructor throw at that point, and any fields assigned
     * before it stay set on the activity.
     */
    public LoanDetail1Activity_ViewBinding(LoanDetail1Activity target, View source) {
        this.target = target;

        // findRequiredViewAsType searches source for the id and casts the match to the given
        // class. It throws IllegalStateException when the view is absent or is of another type,
        // and the quoted text only names the field in that error message.
        target.mBlankLayout = Utils.findRequiredViewAsType(source, R.id.blank_layout, "field 'mBlankLayout'", BlankLayout.class);
        target.rlContentView = Utils.findRequiredViewAsType(source, R.id.rl_content_view, "field 'rlContentView'", RelativeLayout.class);
        target.bottomButtons = Utils.findRequiredViewAsType(source, R.id.bottom_buttons, "field 'bottomButtons'", BottomButtons.class);
        target.tvLoanApplyTime = Utils.findRequiredViewAsType(source, R.id.tv_loan_apply_time, "field 'tvLoanApplyTime'", TextView.class);
        target.tvHeaderFollowerLabel = Utils.findRequiredViewAsType(source, R.id.tv_header_follower_label, "field 'tvHeaderFollowerLabel'", TextView.class);
        target.tvLoanStatusLabel = Utils.findRequiredViewAsType(source, R.id.tv_loan_status_label, "field 'tvLoanStatusLabel'", TextView.class);
        target.tvLoanType = Utils.findRequiredViewAsType(source, R.id.tv_loan_type, "field 'tvLoanType'", TextView.class);
        target.tvLoanAmountLabel = Utils.findRequiredViewAsType(source, R.id.tv_loan_amount_label, "field 'tvLoanAmountLabel'", TextView.class);
        target.tvFundTypeLabel = Utils.findRequiredViewAsType(source, R.id.tv_fund_type_label, "field 'tvFundTypeLabel'", TextView.class);
        target.tvFundTimeLabel = Utils.findRequiredViewAsType(source, R.id.tv_fund_time_label, "field 'tvFundTimeLabel'", TextView.class);
        target.llRelativeGoodsList = Utils.findRequiredViewAsType(source, R.id.ll_relative_goods_list, "field 'llRelativeGoodsList'", LinearLayout.class);
        target.activityLoanDetail = Utils.findRequiredViewAsType(source, R.id.activity_loan_detail, "field 'activityLoanDetail'", LinearLayout.class);
        target.llLoanUsagePane = Utils.findRequiredViewAsType(source, R.id.ll_loan_usage_pane, "field 'llLoanUsagePane'", LinearLayout.class);
        target.tvPledgeGoods = Utils.findRequiredViewAsType(source, R.id.tv_pledge_goods, "field 'tvPledgeGoods'", TextView.class);
        target.llRateChartPane = Utils.findRequiredViewAsType(source, R.id.ll_rate_chart_pane, "field 'llRateChartPane'", LinearLayout.class);
        target.tvPledgeRate = Utils.findRequiredViewAsType(source, R.id.tv_pledge_rate, "field 'tvPledgeRate'", TextView.class);
        target.llPledgeRatePane = Utils.findRequiredViewAsType(source, R.id.ll_pledge_rate_pane, "field 'llPledgeRatePane'", LinearLayout.class);
        target.rlStorePane = Utils.findRequiredViewAsType(source, R.id.rl_store_pane, "field 'rlStorePane'", RelativeLayout.class);
        target.tvStore = Utils.findRequiredViewAsType(source, R.id.tv_store, "field 'tvStore'", TextView.class);
        target.tvGoodsLocation = Utils.findRequiredViewAsType(source, R.id.tv_goods_location, "field 'tvGoodsLocation'", TextView.class);
        target.llGoodsLocationPane = Utils.findRequiredViewAsType(source, R.id.ll_goods_location_pane, "field 'llGoodsLocationPane'", LinearLayout.class);
        target.rlOriginalDemand = Utils.findRequiredViewAsType(source, R.id.rl_original_demand, "field 'rlOriginalDemand'", RelativeLayout.class);
        target.rlBankPane = Utils.findRequiredViewAsType(source, R.id.rl_bank_pane, "field 'rlBankPane'", RelativeLayout.class);
        target.rlOriginPhotoPane = Utils.findRequiredViewAsType(source, R.id.rl_origin_photo_pane, "field 'rlOriginPhotoPane'", RelativeLayout.class);
        target.rlCertificatesPane = Utils.findRequiredViewAsType(source, R.id.rl_certificates_pane, "field 'rlCertificatesPane'", RelativeLayout.class);
        target.rlReceiptPane = Utils.findRequiredViewAsType(source, R.id.rl_receipt_pane, "field 'rlReceiptPane'", RelativeLayout.class);
        target.rlFundTimePane = Utils.findRequiredViewAsType(source, R.id.rl_fund_time_pane, "field 'rlFundTimePane'", RelativeLayout.class);
        target.llPledgePane = Utils.findRequiredViewAsType(source, R.id.ll_pledge_pane, "field 'llPledgePane'", LinearLayout.class);
        target.tvFundTime = Utils.findRequiredViewAsType(source, R.id.tv_fund_time, "field 'tvFundTime'", TextView.class);
        target.llPaymentHistoryPane = Utils.findRequiredViewAsType(source, R.id.ll_payment_history_pane, "field 'llPaymentHistoryPane'", LinearLayout.class);
        target.tvOriginPhoto = Utils.findRequiredViewAsType(source, R.id.tv_origin_photo, "field 'tvOriginPhoto'", TextView.class);
        // rcRate is the one RecyclerView bound here, while the relative-goods list below is bound
        // as MyListView. The activity's declared field types must therefore accept exactly these
        // classes.
        target.rcRate = Utils.findRequiredViewAsType(source, R.id.rc_rate, "field 'rcRate'", RecyclerView.class);
        target.tvLoanUsage = Utils.findRequiredViewAsType(source, R.id.tv_loan_usage, "field 'tvLoanUsage'", TextView.class);
        target.lvRelativeGoods = Utils.findRequiredViewAsType(source, R.id.lv_relative_goods, "field 'lvRelativeGoods'", MyListView.class);
        target.rlGoodsConfirm = Utils.findRequiredViewAsType(source, R.id.rl_goods_confirm, "field 'rlGoodsConfirm'", RelativeLayout.class);
        target.tvGoodsChecked = Utils.findRequiredViewAsType(source, R.id.tv_goods_checked, "field 'tvGoodsChecked'", TextView.class);
        // Despite the rv prefix, this field is bound with MyListView.class. The view at
        // rv_payment_history in the layout must be a MyListView or a subclass of it, or the type
        // check fails at bind time.
        target.rvPaymentHistory = Utils.findRequiredViewAsType(source, R.id.rv_payment_history, "field 'rvPaymentHistory'", MyListView.class);
        target.tvHistoryOther = Utils.findRequiredViewAsType(source, R.id.tv_history_other, "field 'tvHistoryOther'", TextView.class);
        target.tvHeadTxt = Utils.findRequiredViewAsType(source, R.id.tv_head_txt, "field 'tvHeadTxt'", TextView.class);
        target.tvHeadTime = Utils.findRequiredViewAsType(source, R.id.tv_head_time, "field 'tvHeadTime'", TextView.class);
        target.tvPledge = Utils.findRequiredViewAsType(source, R.id.tv_pledge, "field 'tvPledge'", TextView.class);
        target.rlHeadPane = Utils.findRequiredViewAsType(source, R.id.rl_head_pane, "field 'rlHeadPane'", RelativeLayout.class);
        target.ivPledgeInfo = Utils.findRequiredViewAsType(source, R.id.iv_pledge_info, "field 'ivPledgeInfo'", ImageView.class);
        target.tvSupplierPledge = Utils.findRequiredViewAsType(source, R.id.tv_supplier_pledge, "field 'tvSupplierPledge'", TextView.class);
        // cpPurchase, cpOrders and cpRepaymentInfo are CustomPaneView instances. Like every other
        // lookup they are required, so each pane must exist in the layout whether or not it is
        // ever shown.
        target.cpPurchase = Utils.findRequiredViewAsType(source, R.id.cp_purchase, "field 'cpPurchase'", CustomPaneView.class);
        target.llGoodsConfirm = Utils.findRequiredViewAsType(source, R.id.ll_goods_confirm, "field 'llGoodsConfirm'", LinearLayout.class);
        // Field name and id differ here, since tvNumber is found under tv_loandetail_number.
        // Binding goes by id alone, so renaming the id in the layout means editing this line too.
        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_loandetail_number, "field 'tvNumber'", TextView.class);
        target.cpOrders = Utils.findRequiredViewAsType(source, R.id.cp_orders, "field 'cpOrders'", CustomPaneView.class);
        target.cpRepaymentInfo = Utils.findRequiredViewAsType(source, R.id.cp_repayment_info, "field 'cpRepaymentInfo'", CustomPaneView.class);
    }

    /**
     * Releases the activity's references to its views, and may succeed only once per binding
     * instance.
     */
    @Override
    public void unbind() {
        // Copies the field into a local so the null check and the clearing below both work on the
        // same value.
        LoanDetail1Activity target = this.target;
        // A second call finds target already null and fails immediately instead of quietly doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so this binding no longer refers to the activity, while the
        // clearing below works through the local copy.
        this.target = null;

        // Only the references are nulled, and the views themselves are left untouched. Any
        // activity code that reads these fields after unbind gets null.
        target.mBlankLayout = null;
        target.rlContentView = null;
        target.bottomButtons = null;
        target.tvLoanApplyTime = null;
        target.tvHeaderFollowerLabel = null;
        target.tvLoanStatusLabel = null;
        target.tvLoanType = null;
        target.tvLoanAmountLabel = null;
        target.tvFundTypeLabel = null;
        target.tvFundTimeLabel = null;
        target.llRelativeGoodsList = null;
        target.activityLoanDetail = null;
        target.llLoanUsagePane = null;
        target.tvPledgeGoods = null;
        target.llRateChartPane = null;
        target.tvPledgeRate = null;
        target.llPledgeRatePane = null;
        target.rlStorePane = null;
        target.tvStore = null;
        target.tvGoodsLocation = null;
        target.llGoodsLocationPane = null;
        target.rlOriginalDemand = null;
        target.rlBankPane = null;
        target.rlOriginPhotoPane = null;
        target.rlCertificatesPane = null;
        target.rlReceiptPane = null;
        target.rlFundTimePane = null;
        target.llPledgePane = null;
        target.tvFundTime = null;
        target.llPaymentHistoryPane = null;
        target.tvOriginPhoto = null;
        target.rcRate = null;
        target.tvLoanUsage = null;
        target.lvRelativeGoods = null;
        target.rlGoodsConfirm = null;
        target.tvGoodsChecked = null;
        target.rvPaymentHistory = null;
        target.tvHistoryOther = null;
        target.tvHeadTxt = null;
        target.tvHeadTime = null;
        target.tvPledge = null;
        target.rlHeadPane = null;
        target.ivPledgeInfo = null;
        target.tvSupplierPledge = null;
        target.cpPurchase = null;
        target.llGoodsConfirm = null;
        target.tvNumber = null;
        target.cpOrders = null;
        target.cpRepaymentInfo = null;
    }
}
