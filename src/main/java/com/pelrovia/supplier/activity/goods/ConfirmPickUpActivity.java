/*
 * Shows the pickup or repayment totals and goods rows that were chosen, collects the expected
 * pickup date and time and the expected repayment date, and submits the application. The JSON
 * details, goods id, totals and an estimated bill all come from the intent. The date and time are
 * kept in year, month, day, hour and minute, and updateDateTime writes them into the panes. The
 * pickup date picker and the repay date picker each request a fresh estimate from the server. The
 * same parameter map from buildParams goes to the estimate endpoint and to the apply endpoint,
 * which is chosen by type: 0 for pickup, otherwise repayment.
 */
package com.pelrovia.supplier.activity.goods;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import okhttp3.Request;

import com.app.view.bottombuttons.BottomButtons;
import com.app.view.customtimepickerdialog.TimePickerDialog;
import com.app.view.picker.DatePickerHelper;
import com.app.view.popup.CommonPopup;
import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.base.BaseDataBindingActivity;
import com.pelrovia.supplier.databinding.EstimateGoodsBinding;
import com.pelrovia.supplier.databinding.EstimatedBillFormBinding;
import com.pelrovia.supplier.goods.goods_detail.GoodsDetailActivity;
import com.pelrovia.supplier.model.goods.EstimateBill;
import com.pelrovia.supplier.model.goods.EstimateBillResponse;
import com.pelrovia.supplier.model.goods.GoodsDetail;
import com.pelrovia.supplier.model.goods.GoodsDetailResponse;
import com.pelrovia.supplier.utils.DateUtils;
import com.pelrovia.supplier.utils.http.ApiClient;
import com.pelrovia.supplier.utils.http.ResponseCallback;

import java.text.ParseException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class ConfirmPickUpActivity extends BaseDataBindingActivity implements View.OnClickListener{

    private EstimatedBillFormBinding formBinding;

    private Calendar calendar;
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    /**
     * Comes from the "estimate_bill" extra and is replaced by each successful estimate response.
     * initPickupViews reads it directly, so it has to be present when the screen opens.
     */
    private EstimateBill estimateBill;
    /**
     * JSON list of item ids with their quantity or weight, passed unchanged to both requests.
     */
    private String details;
    private int goodsId;
    private int type;
    /**
     * Makes updateDateTime apply its one-time month shift and four-hour shift only on its first
     * call.
     */
    private boolean firstRun = true;

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        setTitleText(type == 0 ? "申请提货" : "申请还款");
        details = intent.getStringExtra("details");
        goodsId = intent.getIntExtra("goods_id", 0);
        estimateBill = (EstimateBill) intent.getSerializableExtra("estimate_bill");
        formBinding = (EstimatedBillFormBinding) binding;
        calendar = Calendar.getInstance();

        formBinding.totalCountPane.setRightText(intent.getStringExtra("total_count"));
        formBinding.totalWeightPane.setRightText(intent.getStringExtra("total_weight"));
        formBinding.totalAmountPane.setRightText(intent.getStringExtra("total_amount"));

        initPickupViews();

        // The text "请选择日期" ("please select date") marks a pane that has no value. For repayment
        // the pickup panes are hidden, and only the repay date decides whether the first estimate
        // is requested.
        if (type == 1) {
            formBinding.expectDatePane.setVisibility(View.GONE);
            formBinding.expectTimePane.setVisibility(View.GONE);

            if (!formBinding.expectRepayPane.getRightText().equals("请选择日期")) {
                requestEstimateBill();
            }
        } else {
            // initPickupViews has already written the date and time panes, so here it is the repay
            // date that usually decides whether the estimate is fetched on entry.
            if (!formBinding.expectDatePane.getRightText().equals("请选择日期") &&
                    !formBinding.expectTimePane.getRightText().equals("请选择日期") &&
                    !formBinding.expectRepayPane.getRightText().equals("请选择日期")) {
                requestEstimateBill();
            }
        }

        BottomButtons bottomButtons = findViewById(R.id.bottom_buttons);
        bottomButtons.setListener(s -> confirmSubmit());
    }

    private void bindEstimateBill() {
        // Only the bill summary is rebound; the goods rows built at start stay as they were.
        formBinding.setEstimatedBill(estimateBill.estimatedBill);
    }

    private void initPickupViews() {
        // Adds one row view per estimated goods item, or hides the list when there are none.
        if (formBinding.goodsListLayout != null && estimateBill.goodsDetails != null && estimateBill.goodsDetails.size() > 0) {
            for (EstimateBill.GoodsDetail goodsDetail : estimateBill.goodsDetails) {
                GoodsRowView model = new GoodsRowView(ConfirmPickUpActivity.this, goodsDetail);
                formBinding.goodsListLayout.addView(model);
            }

            formBinding.goodsListLayout.setVisibility(View.VISIBLE);
        } else {
            if (formBinding.goodsListLayout != null) {
                formBinding.goodsListLayout.setVisibility(View.GONE);
            }
        }

        // Calendar.MONTH is 0-based here; updateDateTime shifts it to 1-based on its first call.
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);

        formBinding.expectDatePane.setOnClickListener(view -> showDatePicker());
        formBinding.expectTimePane.setOnClickListener(view -> showTimePicker());
        // The helper writes the chosen repay date straight into the pane's right text view, and
        // then a new estimate is requested.
        formBinding.expectRepayPane.setOnClickListener(view ->
                new DatePickerHelper().showDatePicker(ConfirmPickUpActivity.this, formBinding.expectRepayPane.getTvRight(), date -> requestEstimateBill()));

        updateDateTime();
    }

    /**
     * Normalizes the stored date and time and writes them as yyyy-MM-dd and HH:mm. Example of a
     * first call at 22:45 on day 31 of Calendar month 0: rounding gives 23:00, the first-run shift
     * gives month 1 and hour 27, the hour carry gives 03 and day 32, and since month 1 has 31 days
     * this becomes day 1 of month 2. The panes show month 02, day 01 and 03:00. A start at 10:10
     * gives 14:30 on the same day.
     */
    private void updateDateTime() {
        // 分钟向上取整到半点或整点
        if (minute > 30) {
            hour += 1;
            minute = 0;
        } else if (minute > 0) {
            minute = 30;
        }

        // 判断闰年
        boolean isLeapYear = (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);

        // 首次进入：月份转为 1 起，默认时间推后 4 小时
        if (firstRun) {
            month += 1;
            hour += 4;
            firstRun = false;
        }

        // At this point hour is at most 28 (23, plus 1 from rounding, plus 4 on the first run), so
        // carrying a single day is enough.
        if (hour >= 24) {
            hour = hour % 24;
            day += 1;
        }

        //日期处理
        if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12) {
            // The day limit is 31 for these months, 29 or 28 for month 2 by the leap-year rule,
            // and 30 for the rest. Going past the limit moves to day 1 of the next month.
            if (day > 31) {
                day = 1;
                month += 1;
            }
        } else if (month == 2) {
            if (isLeapYear) {
                if (day > 29) {
                    day = 1;
                    month += 1;
                }
            } else {
                if (day > 28) {
                    day = 1;
                    month += 1;
                }
            }
        } else {
            if (day > 30) {
                day = 1;
                month += 1;
            }
        }

        // Going past month 12 moves to month 1 of the next year.
        if (month > 12) {
            month = 1;
            year += 1;
        }

        // Each part is zero-padded to two digits, so 3 becomes "03".
        String hourh = "";
        if (hour < 10) {
            hourh = "0";
        }
        hourh += hour;

        String minuteh = "";
        if (minute < 10) {
            minuteh = "0";
        }
        minuteh += minute;

        String monthh = "";
        if (month < 10) {
            monthh = "0";
        }
        monthh += month;

        String dayh = "";
        if (day < 10) {
            dayh = "0";
        }
        dayh += day;

        formBinding.expectDatePane.setRightText(year + "-" + monthh + "-" + dayh);
        formBinding.expectTimePane.setRightText(hourh + ":" + minuteh);
    }

    /**
     * The picked time goes through updateDateTime, so it is rounded up as well: 10:45 is stored as
     * 11:00. The dialog opens at the next hour when minute is above 30, with 24 wrapping to 0. No
     * estimate request follows a time change.
     */
    private void showTimePicker() {
        new TimePickerDialog.Builder(this)
                .setConfirmListener((h, m) -> {
                    hour = h;
                    minute = m;

                    updateDateTime();
                })
                .setTime(minute > 30 ? (hour+1 >= 24 ? 0 : hour+1) : hour, minute)
                .create()
                .show();
    }

    private void showDatePicker() {
        // DatePickerDialog months are 0-based while the stored month is 1-based, so month - 1 goes
        // in and + 1 comes out.
        DatePickerDialog dialog = new DatePickerDialog(ConfirmPickUpActivity.this, (view, y, month, dayOfMonth) -> {
            year = y;
            this.month = month + 1;
            day = dayOfMonth;

            updateDateTime();
            requestEstimateBill();
        }, year, month - 1, day);
        dialog.show();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_confirm_pick_up;
    }

    /**
     * Asks for a final yes or no in a bottom popup that lists the expected pickup and repayment
     * dates. A date earlier than the start of today is drawn red (#FF4646) and the others grey.
     * Only "是" (yes) calls submitApply.
     */
    private void confirmSubmit() {
        if (!validateInputs()) {
            return;
        }

        String pickUpDate = "预计提货日期:" + formBinding.expectDatePane.getRightText();
        String repaymentDate = "预计还款日期:" + formBinding.expectRepayPane.getRightText();

        long current = DateUtils.todayStartSeconds();

        try {
            // The dates are compared in seconds, so the parsed milliseconds are divided by 1000 to
            // match todayStartSeconds.
            long pickUpTime = DateUtils.parseDateToMillis(formBinding.expectDatePane.getRightText()) / 1000;
            long repaymentTime = DateUtils.parseDateToMillis(formBinding.expectRepayPane.getRightText()) / 1000;
            int baseColor = Color.parseColor("#606060");
            int pickColor = pickUpTime < current ? Color.parseColor("#FF4646") : baseColor;
            int repayColor = repaymentTime < current ? Color.parseColor("#FF4646") : baseColor;

            new CommonPopup.Builder("", Gravity.BOTTOM, this)
                    .setItems(new String[]{pickUpDate, repaymentDate, "确定提交?"})
                    .setItemColors(new int[]{pickColor, repayColor, baseColor})
                    .setMargins(40, 40, 40, 40)
                    .setCancelText(0, "否")
                    .setSure(0, "是", this::submitApply)
                    .setMargins(20, 20, 100, 20)
                    .create().show();
        } catch (ParseException e) {
            // If a pane's text cannot be parsed, the popup is not shown and nothing is submitted.
            e.printStackTrace();
        }
    }

    /**
     * Posts the form to the pickup or repayment endpoint, chosen by type. On success it opens the
     * goods detail for the returned goods id with FLAG_ACTIVITY_CLEAR_TOP, which finishes any
     * activities above an existing instance of that screen, and then sends the refresh broadcast.
     * On failure it only hides the loading dialog and logs.
     */
    private void submitApply() {
        String api;
        if (type == 0) {
            api = "/goods/apply-pick-up";
        } else {
            api = "/goods/apply-repayment";
        }

        // Loading is shown only when a dialog exists and is not already visible.
        if (loadingDialog != null && !loadingDialog.isVisible()) {
            showLoading();
        }

        ApiClient.request(api, new ResponseCallback<GoodsDetailResponse>() {
            @Override
            public void onFailure(Request call, Exception e) {
                dismissLoading();
                e.printStackTrace();
            }

            @Override
            public void onSuccess(GoodsDetailResponse response) {
                dismissLoading();

                GoodsDetail goodsDetail = response.getResult();
                Intent intent = GoodsDetailActivity.createIntent
                        (ConfirmPickUpActivity.this.getApplicationContext(), goodsDetail.goods.id);

                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(intent);
                sendRefreshBroadcast();
            }
        }, buildParams());
    }

    /**
     * Validates first, so no request is made while a required pane still shows the placeholder.
     */
    private void requestEstimateBill() {
        if (!validateInputs()) {
            return;
        }

        if (loadingDialog != null && !loadingDialog.isVisible()) {
            showLoading();
        }

        ApiClient.request("/goods/estimate-bill", new ResponseCallback<EstimateBillResponse>() {
            @Override
            public void onFailure(Request call, Exception e) {
                dismissLoading();
                e.printStackTrace();
            }

            @Override
            public void onSuccess(EstimateBillResponse response) {
                dismissLoading();
                estimateBill = response.getResult();
                bindEstimateBill();
            }
        }, buildParams());
    }

    /**
     * The pickup date and time are sent as updateDateTime wrote them, yyyy-MM-dd and HH:mm. The
     * repay date is sent as the helper wrote it.
     */
    private Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", AppContext.getToken());
        params.put("id", goodsId);
        params.put("details", details);
        params.put("estimated_pickup_at", formBinding.expectDatePane.getRightText());
        params.put("estimated_pickup_time", formBinding.expectTimePane.getRightText());
        params.put("estimated_pay_at", formBinding.expectRepayPane.getRightText());
        return params;
    }

    /**
     * The pickup date and time are required only for type 0, and the repay date for both types.
     * The first missing value shows a toast and returns false.
     */
    private boolean validateInputs() {
        if (type == 0) {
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
     * One goods row: it inflates its layout into itself, attached, and binds the estimated goods
     * item to it.
     */
    class GoodsRowView extends LinearLayout {
        private EstimateBill.GoodsDetail goods;

        public GoodsRowView(Context context, EstimateBill.GoodsDetail goods) {
            super(context);
            this.goods = goods;
            ((EstimateGoodsBinding) DataBindingUtil.inflate(LayoutInflater.from(context),
                    R.layout.view_confirm_pick_up_goods_goods_row, this, true)).setItem(this.goods);
        }
    }
}
