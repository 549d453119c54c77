/*
 * Collects an expected pick-up date and time and an expected repayment date for a goods pick-up
 * (type 0) or repayment (type 1) application, shows the goods rows and totals passed in through
 * the Intent, and fetches an estimated bill from the server. bindViews reads the extras, seeds a
 * local bill that carries only the price unit, and lets initViews draw the rows and fill a default
 * date and time. Picker callbacks feed back through updateDateTime or requestEstimate. The bottom
 * button runs confirmSubmit, which validates, asks for confirmation and then posts the same
 * parameters used for the estimate to the apply endpoint.
 */
package com.pelrovia.supplier.activity.goods;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import okhttp3.Request;

import butterknife.ButterKnife;

import com.app.view.bottombuttons.BottomButtons;
import com.app.view.customtimepickerdialog.TimePickerDialog;
import com.app.view.picker.DatePickerHelper;
import com.app.view.popup.CommonPopup;
import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.adapter.goods.TextBundle;
import com.pelrovia.supplier.base.BaseDataBindingActivity;
import com.pelrovia.supplier.databinding.EstimatedBillFormBinding;
import com.pelrovia.supplier.databinding.GoodsSummaryBinding;
import com.pelrovia.supplier.goods.goods_detail.GoodsDetailActivity;
import com.pelrovia.supplier.model.goods.EstimateBill;
import com.pelrovia.supplier.model.goods.EstimateBillResponse;
import com.pelrovia.supplier.model.goods.GoodsDetail;
import com.pelrovia.supplier.model.goods.GoodsDetailResponse;
import com.pelrovia.supplier.utils.DateUtils;
import com.pelrovia.supplier.utils.ListUtils;
import com.pelrovia.supplier.utils.NumberUtils;
import com.pelrovia.supplier.utils.http.ApiClient;
import com.pelrovia.supplier.utils.http.ResponseCallback;

import java.text.ParseException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 申请提货页面
 */
public class ConfirmPickUpActivity2 extends BaseDataBindingActivity implements View.OnClickListener {

    // 提货类型 0：提货；1：还款
    private int actionType;

    // 提货货物列表
    private List<TextBundle> pickUpModels;
    /**
     * The activity's binding cast to the bill-form type; every pane below is read and written
     * through it.
     */
    private EstimatedBillFormBinding formBinding;

    /**
     * Starts as a local object holding only the price unit and is replaced by the server result
     * after each successful estimate.
     */
    private EstimateBill bill;

    private Calendar calendar;

    /**
     * Working date and time for the expected pick-up. month holds the 0-based Calendar value until
     * the first updateDateTime pass makes it 1-based; the date dialog keeps it 1-based after that.
     */
    private int year, month, day, hour, minute;

    /**
     * Lets updateDateTime apply the month shift and the four-hour lead only on its first pass.
     */
    private boolean firstRun = true;

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // A missing "type" extra gives 0, the pick-up flow.
        actionType = intent.getIntExtra("type", 0);
        setTitleText(actionType == 0 ? "申请提货" : "申请还款");
        pickUpDetails = intent.getStringExtra("details");
        goodsId = intent.getIntExtra("goods_id", 0);
        String priceUnit = intent.getStringExtra("price_unit");
        bill = new EstimateBill();
        bill.estimatedBill = new EstimateBill.EstimatedBill();
        bill.estimatedBill.totalAmountUnit = priceUnit;
        bill.estimatedBill.principalUnit = priceUnit;
        bill.estimatedBill.interestUnit = priceUnit;
        bill.estimatedBill.warehouseUnit = priceUnit;

        //提货货物
        pickUpModels = (List<TextBundle>) intent.getSerializableExtra("pickup_models");
        // The cast needs the base class's binding to be an EstimatedBillFormBinding, otherwise a
        // ClassCastException is thrown.
        formBinding = (EstimatedBillFormBinding) binding;
        formBinding.setEstimatedBill(bill.estimatedBill);
        calendar = Calendar.getInstance();

        if (!TextUtils.isEmpty(intent.getStringExtra("total_count"))) {
            // Only the part before the first dot is kept, so "12.50" shows as 12件;
            // Integer.parseInt throws if that part is not a whole number.
            formBinding.totalCountPane.setRightText(Integer.parseInt(intent.getStringExtra("total_count").split("\\.")[0]) + "件");
        } else {
            formBinding.totalCountPane.setRightText("---");
        }
        formBinding.totalWeightPane.setRightText(NumberUtils.formatNumberString(intent.getStringExtra("total_weight")) + "kg");
        formBinding.totalAmountPane.setRightText(NumberUtils.formatNumberString(intent.getStringExtra("total_amount")) + priceUnit);

        // Must run before the checks below, because it fills the pick-up date and time panes they
        // read.
        initViews();
        // For repayment the pick-up panes are hidden, so only the repayment date decides whether
        // an estimate is requested now.
        if (actionType == 1) {
            formBinding.expectDatePane.setVisibility(View.GONE);
            formBinding.expectTimePane.setVisibility(View.GONE);
            if (!formBinding.expectRepayPane.getRightText().equals("请选择日期")) {
                requestEstimate();
            }
        } else {
            if (!formBinding.expectDatePane.getRightText().equals("请选择日期") &&
                    !formBinding.expectTimePane.getRightText().equals("请选择日期") &&
                    !formBinding.expectRepayPane.getRightText().equals("请选择日期")) {
                requestEstimate();
            }
        }
        BottomButtons bottomButtons = findViewById(R.id.bottom_buttons);
        bottomButtons.setListener(view -> confirmSubmit());

    }

    /**
     * Rebinds the current estimatedBill, which may be a new object from the server, so the form
     * shows its figures.
     */
    private void refreshBill(){
        formBinding.setEstimatedBill(bill.estimatedBill);
    }

    /**
     * One row of the goods list: it inflates the row layout into itself and binds the given
     * TextBundle to it.
     */
    class GoodsRowView extends LinearLayout {
        private TextBundle textBundle;

        public GoodsRowView(Context context, TextBundle bundle) {
            super(context);
            textBundle = bundle;
            ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_confirm_pick_up_goods_goods_row_2, this, true);
            ((GoodsSummaryBinding) binding).setItem(textBundle);
        }
    }

    private void initViews() {
        // An empty list hides the goods section and adds no rows.
        if (ListUtils.isEmpty(pickUpModels)) {
            if (formBinding.goodsListLayout != null) {
                formBinding.goodsListLayout.setVisibility(View.GONE);
            }
        } else {
            // 绘制货物列表
            for (TextBundle bundle : pickUpModels) {
                GoodsRowView view = new GoodsRowView(this, bundle);
                formBinding.goodsListLayout.addView(view);
            }
            formBinding.goodsListLayout.setVisibility(View.VISIBLE);
        }

        // Seeds the working fields from the current time; month is still 0-based here.
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);

        formBinding.expectDatePane.setOnClickListener(view -> showDatePicker());

        formBinding.expectTimePane.setOnClickListener(view -> showTimePicker());

        // The helper writes the chosen date into the pane's right text view, and
        // buildRequestParams later reads that text, so the estimate is requested after the choice.
        formBinding.expectRepayPane.setOnClickListener(
                view -> new DatePickerHelper().showDatePicker(ConfirmPickUpActivity2.this,
                        formBinding.expectRepayPane.getTvRight(), selectedDate -> {
                            // 获取预计还款日期并更新账单
                            requestEstimate();
                        }));

        // Rounds and shifts the seeded values and shows them as the default pick-up date and time.
        updateDateTime();
    }

    /**
     * Rounds the minute up to the half hour, on the first pass makes month 1-based and adds four
     * hours, then wraps the hour, day, month and year and writes zero-padded "HH:mm" and
     * "yyyy-MM-dd". Example, first pass at 21:40 on the 31st with Calendar month 11: the time
     * becomes 22:00, month becomes 12 and the hour 26, which wraps to 02 with day 32, then rolls
     * to month 13 day 1 and finally to month 1 of the next year.
     */
    private void updateDateTime() {
        // Minutes 31 to 59 move to the next full hour and 1 to 30 become :30, while 0 stays. So
        // 10:31 gives 11:00 and 10:05 gives 10:30.
        if (minute > 30) {
            hour++;
            minute = 0;
        } else if (minute > 0) {
            minute = 30;
        }

        // Gregorian leap-year rule; it only affects February's limit below.
        boolean isLeapYear = (year % 4 == 0 && year % 100 != 0 || year % 400 == 0);

        if (firstRun) {
            month++;
            hour += 4;
            firstRun = false;
        }
        // Hours past 23 wrap, and the day moves forward by one.
        if (hour >= 24) {
            hour = hour % 24;
            day += 1;
        }
        // Month lengths use 1-based month numbers. A day past the month's end restarts at the 1st
        // of the next month.
        if ((month == 1 || month == 3 || month == 5 ||
                month == 7 || month == 8 || month == 10 || month == 12)) {
            if (day > 31) {
                month += 1;
                day = 1;
            }
        } else if (month == 2) {
            if (isLeapYear) {
                if (day > 29) {
                    month += 1;
                    day = 1;
                }
            } else {
                if (day > 28) {
                    month += 1;
                    day = 1;
                }
            }
        } else {
            if (day > 30) {
                month += 1;
                day = 1;
            }
        }
        if (month > 12) {
            month = 1;
            year += 1;
        }

        // Zero-pads each part to two digits; the year is written as it is.
        String hourStr = hour < 10 ? "0" + hour : hour + "";
        String minuteStr = minute < 10 ? "0" + minute : minute + "";
        String monthStr = month < 10 ? "0" + month : month + "";
        String dayStr = day < 10 ? "0" + day : day + "";
        String yearStr = year + "";
        formBinding.expectTimePane.setRightText(hourStr + ":" + minuteStr);
        formBinding.expectDatePane.setRightText(yearStr + "-" + monthStr + "-" + dayStr);
    }

    /**
     * 显示时间选择器
     */
    private void showTimePicker() {
        // Opens at the shown hour, or at the next hour (23 wraps to 0) when the minute is over 30.
        // The picked time goes through updateDateTime, so it is rounded and may roll the date.
        // Unlike the date picker, it does not request a new estimate.
        TimePickerDialog.Builder builder = new TimePickerDialog.Builder(this);
        builder.setConfirmListener((h, m) -> {
            hour = h;
            minute = m;
            updateDateTime();
        }).setTime(minute > 30 ? (hour + 1 >= 24 ? 0 : hour + 1) : hour, minute).create().show();
    }


    private void showDatePicker() {
        // DatePickerDialog months are 0-based, so the month is passed in as month - 1 and read
        // back as m + 1, which keeps the fields 1-based.
        DatePickerDialog dialog = new DatePickerDialog(this, (view, y, m, d) -> {
            year = y;
            month = m + 1;
            day = d;
            updateDateTime();
            // 更新预计账单
            requestEstimate();
        }, year, month - 1, day);
        dialog.show();
    }

    private void confirmSubmit() {
        // Failed validation has already shown a toast, so nothing else happens.
        if (validateInput()) {
            String repayExpectationDate = "预计还款日期:" + formBinding.expectRepayPane.getRightText();
            long now = DateUtils.todayStartSeconds();


            try {
                // Both dates become seconds so they compare with todayStartSeconds. A text that
                // does not parse falls to the catch, which only logs it, and no popup appears.
                long date = DateUtils.parseDateToMillis(formBinding.expectDatePane.getRightText()) / 1000;
                long repay = DateUtils.parseDateToMillis(formBinding.expectRepayPane.getRightText()) / 1000;
                int originColor = Color.parseColor("#606060");
                int pickColor = date < now ? Color.parseColor("#FF4646") : originColor;
                // The repayment line turns red when its date is before the start of today.
                int repayColor = repay < now ? Color.parseColor("#FF4646") : originColor;

                new CommonPopup.Builder("", Gravity.BOTTOM, this)
                        .setItems(new String[]{repayExpectationDate, "确定提交?"})
                        .setItemColors(new int[]{repayColor, originColor})
                        .setMargins(40, 40, 40, 40)
                        .setCancelText(0, "否").setSure(0, "是", () -> {
                    // Only "是" goes on to submit; "否" just closes the popup.
                    submitApply();
                }).setMargins(20, 20, 100, 20).create().show();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 发送申请
     */
    private void submitApply() {
        // Type 0 posts to the pick-up endpoint and any other type posts to the repayment endpoint.
        String requestUrl = actionType == 0 ? "/goods/apply-pick-up" : "/goods/apply-repayment";
        // A loading dialog is shown only when one exists and is not already visible.
        if (loadingDialog != null && !loadingDialog.isVisible()) {
            showLoading();
        }

        ApiClient.postAsync(requestUrl, new ResponseCallback<GoodsDetailResponse>() {
            @Override
            public void onFailure(Request call, Exception e) {
                dismissLoading();
                e.printStackTrace();
            }

            @Override
            public void onSuccess(GoodsDetailResponse response) {
                dismissLoading();
                GoodsDetail detail = response.getResult();
                // Opens the detail page for the goods id in the response. FLAG_ACTIVITY_CLEAR_TOP
                // brings an existing instance forward and clears the activities above it, and the
                // broadcast asks other screens to refresh.
                Intent intent = GoodsDetailActivity.createIntent(getApplicationContext(), detail.goods.id);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                sendRefreshBroadcast();
            }
        }, buildRequestParams());
    }

    /**
     * 请求预计账单
     */
    private void requestEstimate() {
        // Picker callbacks call this as well, so a toast appears when another required field is
        // still empty.
        if (validateInput()) {
            if (loadingDialog != null && !loadingDialog.isVisible()) {
                showLoading();
            }

            ApiClient.postAsync("/goods/estimate-bill", new ResponseCallback<EstimateBillResponse>() {
                @Override
                public void onFailure(Request call, Exception e) {
                    dismissLoading();
                    e.printStackTrace();
                }

                @Override
                public void onSuccess(EstimateBillResponse response) {
                    dismissLoading();
                    // The server object replaces the local bill, so from now on its unit fields
                    // come from the response.
                    bill = response.getResult();
                    refreshBill();
                }
            }, buildRequestParams());
        }
    }

    /**
     * 参数
     *
     * @return 参数
     */
    private Map<String, Object> buildRequestParams() {
        // Shared by the estimate and submit requests. Only the repayment date text is put in this
        // map; the pick-up date and time panes are checked by validateInput but are not among
        // these parameters.
        Map<String, Object> params = new HashMap<>();
        params.put("token", AppContext.getToken());
        params.put("id", goodsId);
        params.put("details", pickUpDetails);
        params.put("estimated_pay_at", formBinding.expectRepayPane.getRightText());
        return params;
    }

    /**
     * 验证输入
     *
     * @return 是否通过
     */
    private boolean validateInput() {
        // A field is unset while its text still equals the placeholder. The checks run in order
        // (pick-up date, pick-up time, repayment date), and only the first missing one is
        // reported. Repayment needs only the last.
        if (actionType == 0) {
            if (formBinding.expectDatePane.getRightText().equals("请选择日期")) {
                AppContext.showToast("请填写预计提货日期");
                return false;
            }
            if (formBinding.expectTimePane.getRightText().equals("请选择日期")) {
                AppContext.showToast("请填写预计提货时间");
                return false;
            }
        }

        if (formBinding.expectRepayPane.getRightText().equals("请选择日期")) {
            AppContext.showToast("请填写预计还款日期");
            return false;
        }

        return true;
    }

    /**
     * From the "goods_id" extra, 0 when absent; sent as "id".
     */
    private int goodsId;
    private String pickUpDetails;


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_confirm_pick_up;
    }
}
