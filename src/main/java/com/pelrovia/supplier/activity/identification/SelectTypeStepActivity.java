/*
 * Screen where the user picks enterprise or personal identification; a tap opens
 * EntrepriseStep01Activity or PersonalStepActivity. Touch listeners recolour the pressed option
 * while the finger is down. On creation it builds the white colour filter, attaches the listeners
 * and then loads the supplier profile. If the profile has status 4 and a non-empty failure reason,
 * a popup shows that reason. Back goes through backToHome instead of the default handling.
 */
package com.pelrovia.supplier.activity.identification;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import okhttp3.Request;

import butterknife.BindView;

import com.app.view.EmptyLayout;
import com.app.view.popup.CommonPopup;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.api.SupplierApi;
import com.pelrovia.supplier.base.BaseActivity;
import com.pelrovia.supplier.model.supplier.Supplier;
import com.pelrovia.supplier.model.supplier.SupplierResponse;
import com.pelrovia.supplier.utils.http.ResponseCallback;

public class SelectTypeStepActivity extends BaseActivity {

    private static String TAG = "SelectTypeStepActivity";

    @BindView(R.id.iv_entreprise)
    ImageView ivEntreprise;
    @BindView(R.id.tv_entreprise)
    TextView tvEntreprise;
    @BindView(R.id.layout_entreprise)
    LinearLayout layoutEntreprise;
    @BindView(R.id.iv_personal)
    ImageView ivPersonal;
    @BindView(R.id.tv_personal)
    TextView tvPersonal;
    @BindView(R.id.layout_personal)
    LinearLayout layoutPersonal;

    private int selectedType;

    private EmptyLayout emptyLayout;

    /**
     * Built once in initColorFilter; SRC_IN tints the icon's visible pixels white while its option
     * is pressed.
     */
    private PorterDuffColorFilter whiteColorFilter = null;

    public static Intent createIntent(Context context) {
        return new Intent(context, SelectTypeStepActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_identification_select_type_setp;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        setTitleText("认证大厅");
        // The filter is built before the listeners are attached, so any touch applies the white
        // filter.
        initColorFilter();
        bindListeners();
        // The empty layout is looked up directly rather than bound, and it is hidden once the
        // profile request ends, whether it succeeds or fails.
        emptyLayout = findViewById(R.id.empty_layout);
        loadSupplierInfo();
    }

    private void loadSupplierInfo() {
        SupplierApi.getSupplierProfile(new ResponseCallback<SupplierResponse>() {
            @Override
            public void onSuccess(SupplierResponse result) {
                emptyLayout.setVisibility(View.GONE);
                SupplierResponse.SupplierInfo info = result.getResult();
                Supplier supplier = info.getSupplier();
                // Both conditions are required: status 4 with an empty reason shows nothing, and
                // so does any other status, whatever the reason holds.
                if (info.getStatus() == 4 && !TextUtils.isEmpty(supplier.failure_reason)) {
                    new CommonPopup.Builder("上次未通过原因\n\n\n\n\n" + supplier.failure_reason,
                            60, SelectTypeStepActivity.this)
                            .setSureText(0, "确定")
                            .setMargins(40, 40, 80, 40)
                            .create().show();
                }
            }

            @Override
            public void onFailure(Request call, Exception e) {
                emptyLayout.setVisibility(View.GONE);
                // After hiding the empty layout, the callback's default failure handling still
                // runs.
                super.onFailure(call, e);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 is handled, and data is used without a null check, so a screen
        // returning 100 must also return an Intent.
        if (resultCode == 100) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // The "type" value replaces selectedType only when the result carries extras.
                selectedType = bundle.getInt("type");
            }
        }
    }

    private void initColorFilter() {
        whiteColorFilter =new PorterDuffColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
    }

    private void bindListeners() {
        // The activity itself handles clicks, and onClick tells the two options apart by view id.
        layoutEntreprise.setOnClickListener(this);
        layoutPersonal.setOnClickListener(this);
        // The touch listener returns false so the event goes on to the click listener; returning
        // true would consume it and stop onClick from firing.
        layoutEntreprise.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Type 1 selects the enterprise views in updateTypeViews; the personal listener
                // passes 0.
                updateTypeViews(1,event.getAction());
                return false;
            }
        });

        layoutPersonal.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                updateTypeViews(0,event.getAction());
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.layout_entreprise){
            // Neither branch finishes this screen, so Back from either step returns here.
            startActivity(new Intent(this, EntrepriseStep01Activity.class));
        } else if(id == R.id.layout_personal){
            startActivity(new Intent(this, PersonalStepActivity.class));
        }
    }

    @Override
    public void onBackPressed() {
        backToHome();
    }

    // Shows the option as highlighted while touched and restores it on release.
    private void updateTypeViews(int type,int action) {
        // ACTION_UP and ACTION_CANCEL restore the normal look. Any other action, ACTION_MOVE
        // included, applies the highlighted look.
        if (type == 1) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                layoutEntreprise.setBackgroundResource(R.drawable.circle);
                // Clearing the filter returns the icon to its own colours, undoing the white tint
                // applied on press.
                ivEntreprise.clearColorFilter();
                tvEntreprise.setTextColor(getResources().getColor(R.color.main_green));
            } else {
                layoutEntreprise.setBackgroundResource(R.drawable.circle_green);
                ivEntreprise.setColorFilter(whiteColorFilter);
                tvEntreprise.setTextColor(getResources().getColor(R.color.white));
            }
        } else {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                layoutPersonal.setBackgroundResource(R.drawable.circle);
                ivPersonal.clearColorFilter();
                tvPersonal.setTextColor(getResources().getColor(R.color.main_green));
            } else {
                layoutPersonal.setBackgroundResource(R.drawable.circle_green);
                ivPersonal.setColorFilter(whiteColorFilter);
                tvPersonal.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }
}
