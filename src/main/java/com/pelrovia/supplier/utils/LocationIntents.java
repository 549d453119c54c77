package com.pelrovia.supplier.utils;

import android.content.Context;
import android.content.Intent;

import com.pelrovia.supplier.activity.NewLocationActivity;
import com.pelrovia.supplier.activity.loan.LoanGoodsLocationActivity;
import com.pelrovia.supplier.model.CurrentAddress;

/**
 * Intents for the pickers. The category and origin pickers answer with the good_type_* extras and
 * with provinceId / cityId / label / province_name; the expected delivery picker answers with
 * provinceId / cityId / districtId / label and the updated CurrentAddress under "isUpdate".
 */
public class LocationIntents {

    public static Intent createCategoryIntent(Context context, CurrentAddress address) {
        return LoanGoodsLocationActivity.createIntentWithType(context, "品类", 1, address);
    }

    public static Intent createOriginIntent(Context context, CurrentAddress address) {
        return LoanGoodsLocationActivity.createIntentWithType(context, "原产地", 0, address);
    }

    public static Intent createExpectDeliveryIntent(Context context, CurrentAddress address) {
        return NewLocationActivity.newIntent(context, "期望交货地", NewLocationActivity.TYPE_DISTRICTS, address);
    }
}
