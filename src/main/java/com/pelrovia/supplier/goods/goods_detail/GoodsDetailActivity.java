/*
 * Shows one goods record. It takes either an id, which it fetches from /goods/get-detail, or a
 * ready GoodsDetail passed in the intent, keeps the result in goodsDetail and redraws every pane
 * from it in refreshViews. Pane clicks open related screens using ids read from goodsDetail, so
 * those handlers expect a detail to be loaded. Bottom-bar actions start pickup or repayment
 * screens or post /goods/confirm-pick-up, whose response replaces goodsDetail and redraws. goodsId
 * is the key shared by the refresh, the bill link and the warehouse-history link.
 */
package com.pelrovia.supplier.goods.goods_detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import okhttp3.Request;

import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.activity.AllocationDetailActivity;
import com.pelrovia.supplier.activity.CommonH5Activity;
import com.pelrovia.supplier.activity.InventoryDetailActivity;
import com.pelrovia.supplier.activity.NewPurchaseDetailActivity;
import com.pelrovia.supplier.activity.bill.BillDetailActivity;
import com.pelrovia.supplier.activity.bill.BillListActivity;
import com.pelrovia.supplier.activity.bill.BillNotSettleActivity;
import com.pelrovia.supplier.activity.goods.ApplyPickUpActivity;
import com.pelrovia.supplier.activity.goods.ApplyPickupOrRepayActivity;
import com.pelrovia.supplier.activity.goods.OtherGoodsActivity;
import com.pelrovia.supplier.activity.loan.LoanDetail1Activity;
import com.pelrovia.supplier.base.BaseDataBindingActivity;
import com.pelrovia.supplier.databinding.GoodsDetailBinding2;
import com.pelrovia.supplier.model.Plain;
import com.pelrovia.supplier.model.goods.GoodsDetail;
import com.pelrovia.supplier.model.goods.GoodsDetailResponse;
import com.pelrovia.supplier.utils.ListUtils;
import com.pelrovia.supplier.utils.DeviceUtils;
import com.pelrovia.supplier.utils.http.ApiClient;
import com.pelrovia.supplier.utils.http.ResponseCallback;

import com.google.gson.Gson;

import io.reactivex.Observable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Also acts as the click listener for the panes in its layout and for each BillRow it builds, so
 * both kinds of click come back to this one instance.
 */
public class GoodsDetailActivity extends BaseDataBindingActivity implements View.OnClickListener,
    BillRow.OnBillClickListener {
  /**
   * Goods status code to color, used by refreshViews for both the status text color and the detail
   * card background. Keys are 1 to 9 and 101 to 104; a status without an entry leaves both colors
   * as they were.
   */
  public static final HashMap<Integer, Integer> statusColors;
  /**
   * Category code to icon drawable. GoodsDetailItemView looks up every item's icon here; a code
   * without an entry shows no icon.
   */
  public static final HashMap<String, Integer> categoryIcons;

  static {
    statusColors = new HashMap<Integer, Integer>() {
      {
        put(1, Color.parseColor("#75CA2A"));
        put(2, Color.parseColor("#FA9B00"));
        put(3, Color.parseColor("#4EA6FD"));
        put(4, Color.parseColor("#777777"));
        put(5, Color.parseColor("#777777"));
        put(6, Color.parseColor("#FA9B00"));
        put(7, Color.parseColor("#777777"));
        put(8, Color.parseColor("#777777"));
        put(9, Color.parseColor("#777777"));
        put(101, Color.parseColor("#FFFFFF"));
        put(102, Color.parseColor("#FFFFFF"));
        put(103, Color.parseColor("#FFFFFF"));
        put(104, Color.parseColor("#FFFFFF"));
      }
    };

    categoryIcons = new HashMap<String, Integer>() {
      {
        put("CT_PORK", R.drawable.ic_goods_pork);
        put("CT_CHICKEN", R.drawable.ic_goods_chicken);
        put("CT_DUCK", R.drawable.ic_goods_duck);
        put("CT_BEEF", R.drawable.ic_goods_beef);
        put("CT_LAMB", R.drawable.ic_goods_lamb);
        put("CT_SEAFOOD", R.drawable.ic_goods_seafood);
        put("CT_PREPARED", R.drawable.ic_goods_other);
      }
    };
  }

  private GoodsDetailBinding2 detailBinding;
  /**
   * Id of the shown goods, or 0 when no id has come in. onRefresh, onBillClick, confirmPickUp and
   * the warehouse-history link read it.
   */
  private int goodsId = 0;
  /**
   * Last detail received; every click handler and refreshViews read it, and it stays null until an
   * intent or response sets it.
   */
  private GoodsDetail goodsDetail;

  /**
   * Builds the id-based launch intent; handleIntent checks the "goods_id" extra first, so this
   * path always fetches from the server.
   */
  public static Intent createIntent(Context context, int goodsId) {
    Intent intent = new Intent(context, GoodsDetailActivity.class);
    intent.putExtra("goods_id", goodsId);
    return intent;
  }

  @Override protected int getLayoutRes() {
    return R.layout.activity_goods_detail;
  }

  @Override protected boolean hasToolbar() {
    return true;
  }

  @Override protected boolean showBackButton() {
    return true;
  }

  @Override protected void bindViews(Bundle savedInstanceState) {
    super.bindViews(savedInstanceState);
    detailBinding = (GoodsDetailBinding2) binding;
    setTitleText("货物详情");
    // Runs before handleIntent so the blank layout has its content view and the label backgrounds
    // are set before loadDetail or refreshViews touch them.
    applyBackgrounds();
    handleIntent(getIntent());
    registerDefaultRefresh();
  }

  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    handleIntent(intent);
  }

  private void handleIntent(Intent intent) {
    if (intent == null) return;
    // The "goods_id" extra takes priority: when both extras are present, the passed detail is
    // ignored and the record is fetched.
    if (intent.hasExtra("goods_id")) {
      goodsId = intent.getIntExtra("goods_id", 0);
      // An id of 0 (also the default when the extra can't be read as an int) loads nothing and
      // leaves the screen as it is.
      if (goodsId == 0) return;
      loadDetail(goodsId);
    } else if (intent.hasExtra("goods_detail")) {
      // This path renders at once, with no request; goodsId is taken from the passed detail so a
      // later refresh can fetch the same record.
      goodsDetail = (GoodsDetail) intent.getSerializableExtra("goods_detail");
      goodsId = goodsDetail.goods.id;
      refreshViews();
    }
  }

  private void loadDetail(int goodsId) {
    detailBinding.blankLayout.showLoading();
    Map<String, String> param = new HashMap<>();
    param.put("token", AppContext.getToken());
    param.put("id", String.valueOf(goodsId));
    // The token and id go as string parameters. The loading state opened above is closed on both
    // outcomes; on failure goodsDetail keeps its previous value.
    ApiClient.get("/goods/get-detail", new ResponseCallback<GoodsDetailResponse>() {
      @Override public void onFailure(Request apiCall, Exception e) {
        e.printStackTrace();
        detailBinding.blankLayout.hideLoading();
      }

      @Override public void onSuccess(GoodsDetailResponse res) {
        goodsDetail = res.getResult();
        // Stores before redrawing because refreshViews and the click handlers read the field, not
        // the response.
        refreshViews();
        detailBinding.blankLayout.hideLoading();
      }
    }, param);
  }

  @Override protected void onRefresh() {
    // Reloads the last id taken from an intent. This is 0 if none was given, and then nothing loads.
    if (goodsId == 0) return;
    loadDetail(goodsId);
  }

  @Override public void onBillClick(int billId) {
    // Passes the bill id, the current goodsId and a fixed 1 to the bill detail screen.
    startActivity(BillDetailActivity.createIntent(this, billId, goodsId, 1));
  }

  private void confirmPickUp(int goodsId) {
    Map<String, Object> param = new HashMap<>();
    param.put("token", AppContext.getToken());
    // The id goes as an Integer here, unlike the string id in loadDetail. A success returns a full
    // detail that replaces the shown one; a failure is only logged.
    param.put("id", goodsId);
    ApiClient.post("/goods/confirm-pick-up", new ResponseCallback<GoodsDetailResponse>() {
      @Override public void onFailure(Request apiCall, Exception e) {
        e.printStackTrace();
      }

      @Override public void onSuccess(GoodsDetailResponse goodsDetailResponse) {
        goodsDetail = goodsDetailResponse.getResult();
        refreshViews();
      }
    }, param);
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.rl_relative_purchase_pane:
        openPurchaseDetail();
        break;

      case R.id.rl_loan_item:
        openLoanDetail();
        break;

      case R.id.cp_images:
        Intent intent = new Intent(this, CommonH5Activity.class);
        intent.putExtra("title", "相关图片");
        // The whole detail is turned into JSON with Gson and embedded, unencoded, inside a data
        // object in the page's query string.
        intent.putExtra("url", "/goods/rel_pic?data={\"goodsDetail\": " + new Gson().toJson(goodsDetail) + "}");
        startActivity(intent);
        break;

      case R.id.rl_other_goods:
        Intent gIntent = new Intent(this, OtherGoodsActivity.class);
        gIntent.putExtra("id", goodsDetail.goods.id);
        startActivity(gIntent);
        break;

      case R.id.cp_bill:
        startActivity(BillListActivity.newIntent(this, goodsDetail.goods.id));
        break;

      // 关联订单
      case R.id.cp_orders:
        Intent i = new Intent();
        // Chooses the screen by order type: 2 opens allocation and 3 opens purchase detail, both
        // with businessId, while 1 opens inventory detail with orderId. For any other type no
        // class is set, so the component stays null and nothing starts.
        if (goodsDetail.relatedOrder.type == 2) {
          i.setClass(this, AllocationDetailActivity.class);
          i.putExtra("id", goodsDetail.relatedOrder.businessId);
        } else if (goodsDetail.relatedOrder.type == 3) {
          i.setClass(this, NewPurchaseDetailActivity.class);
          i.putExtra("id", goodsDetail.relatedOrder.businessId);
        } else if (goodsDetail.relatedOrder.type == 1) {
          i.setClass(this, InventoryDetailActivity.class);
          i.putExtra("id", goodsDetail.relatedOrder.orderId);
        }

        if (i.getComponent() != null) {
          startActivity(i);
        }
        break;

      case R.id.cp_goods_unclear_bills:
        Intent intent1 = new Intent(this, BillNotSettleActivity.class);
        intent1.putExtra("id", goodsDetail.goods.id);
        intent1.putExtra("type", 1);
        startActivity(intent1);
        break;

      case R.id.cp_goodsdetail_exhistory:
        // Uses the goodsId field rather than goodsDetail.goods.id, the id the neighbouring cases
        // read.
        startActivity(new Intent(this, EXWarehouseHistoryActivity.class).putExtra("goods_id",
            goodsId));
        break;

      case R.id.cp_ground_info:
        toggleGroundInfo(detailBinding.groundPaneLayout.getVisibility());
        break;

      case R.id.cp_ocean_info:
        toggleOceanInfo(detailBinding.oceanPaneLayout.getVisibility());
        break;
    }
  }

  private void toggleGroundInfo(int visibility) {
    // Only GONE counts as hidden: a GONE pane opens with the down arrow, while VISIBLE or
    // INVISIBLE closes it with the up arrow.
    if (visibility == View.GONE) {
      detailBinding.groundPaneLayout.setVisibility(View.VISIBLE);
      detailBinding.groundInfoPane.setRightIcon(R.drawable.ic_arrow_down);
    } else {
      detailBinding.groundPaneLayout.setVisibility(View.GONE);
      detailBinding.groundInfoPane.setRightIcon(R.drawable.ic_arrow_up);
    }
  }

  private void toggleOceanInfo(int visibility) {
    if (visibility == View.GONE) {
      detailBinding.oceanPaneLayout.setVisibility(View.VISIBLE);
      detailBinding.oceanInfoPane.setRightIcon(R.drawable.ic_arrow_down);
    } else {
      detailBinding.oceanPaneLayout.setVisibility(View.GONE);
      detailBinding.oceanInfoPane.setRightIcon(R.drawable.ic_arrow_up);
    }
  }

  private void refreshViews() {
    detailBinding.setGoodsDetail(goodsDetail);

    // 赎货期限
    if (!TextUtils.isEmpty(goodsDetail.goods.expireDays)) {
      detailBinding.expireDaysLabelText.setVisibility(View.VISIBLE);
      if (goodsDetail.goods.expireDays.length() > 0) {
        int expireDays = Integer.parseInt(goodsDetail.goods.expireDays);
        GradientDrawable wrap = (GradientDrawable) detailBinding.expireDaysLabelText.getBackground();
        // mutate gives this view its own drawable state, so recoloring doesn't change other views
        // that share the same background resource.
        wrap.mutate();
        String text;
        if (expireDays > 10) {
          wrap.setColor(Color.parseColor("#EAEAEA"));
          text = "<font color=#6F6F6F>赎货期限  " + expireDays + "天</font>";
        } else if (expireDays >= 0) {
          text = "<font color=#FF4545>赎货期限</font>  <font color=#FF4900>" + expireDays + "天</font>";
          wrap.setColor(Color.parseColor("#EAEAEA"));
        } else {
          wrap.setColor(Color.parseColor("#FF4545"));
          text = "<font color=#FFFFFF>赎货期限  " + expireDays + "天</font>";
        }
        detailBinding.expireDaysLabelText.setText(Html.fromHtml(text));
      } else {
        detailBinding.expireDaysLabelText.setText(
            Html.fromHtml("<font color=#777777>赎货期限  - - -</font>"));
      }
    } else {
      detailBinding.expireDaysLabelText.setText("赎货期限 - - -");
    }

    // 货物种类
    View cateView = null;
    // Each known category code maps to one preset icon view in the layout and makes it visible.
    for (Plain.Category category : goodsDetail.goods.categories) {
      switch (category.code) {
        case "CT_PORK":
          cateView = findViewById(R.id.iv_goods_pork);
          break;

        case "CT_CHICKEN":
          cateView = findViewById(R.id.iv_goods_chicken);
          break;

        case "CT_DUCK":
          cateView = findViewById(R.id.iv_goods_duck);
          break;

        case "CT_BEEF":
          cateView = findViewById(R.id.iv_goods_beef);
          break;

        case "CT_LAMB":
          cateView = findViewById(R.id.iv_goods_lamb);
          break;

        case "CT_SEAFOOD":
          cateView = findViewById(R.id.iv_goods_seafood);
          break;

        case "CT_PREPARED":
          cateView = findViewById(R.id.iv_goods_other);
          break;
      }
      if (cateView != null) {
        cateView.setVisibility(View.VISIBLE);
      }
    }



    if (goodsDetail != null && goodsDetail.relatedOrder != null) {
      // Joins the labels with "|" and no trailing separator, e.g. ["A", "B"] gives "A|B".
      if (!ListUtils.isEmpty(goodsDetail.relatedOrder.statusLabel)) {
        String st = "";
        for (int i = 0; i < goodsDetail.relatedOrder.statusLabel.size(); i++) {
          if (i == goodsDetail.relatedOrder.statusLabel.size() - 1) {
            st += goodsDetail.relatedOrder.statusLabel.get(i);
          } else {
            st += goodsDetail.relatedOrder.statusLabel.get(i) + "|";
          }
        }


        detailBinding.ordersPane.setRightText(st);
      }
    } else {
      // With no related order the orders pane is hidden, so the cp_orders click, which reads
      // relatedOrder, can't be reached from it.
      detailBinding.ordersPane.setVisibility(View.GONE);
    }

    // 设置货物状态
    if (statusColors.containsKey(goodsDetail.goods.status)) {
      detailBinding.goodsStatusText.setTextColor(statusColors.get(goodsDetail.goods.status));
    }

    // The card background takes the status color; applyBackgrounds already gave it rounded corners
    // on the same mutated drawable.
    GradientDrawable wrap = (GradientDrawable) detailBinding.detailCardLayout.getBackground();
    wrap.mutate();
    if (statusColors.containsKey(goodsDetail.goods.status)) {
      wrap.setColor(statusColors.get(goodsDetail.goods.status));
    }

    // 隐藏/显示采购单
    if (goodsDetail == null || goodsDetail.isEmptyPurchaseOrder()) {
      detailBinding.purchaseOrderPane.setVisibility(View.GONE);
    } else {
      detailBinding.purchaseOrderPane.setVisibility(View.VISIBLE);
    }


    // 隐藏/显示借款
    if (goodsDetail == null || goodsDetail.loan == null) {
      detailBinding.loanPaneLayout.setVisibility(View.GONE);
    } else {
      detailBinding.loanPaneLayout.setVisibility(View.VISIBLE);
    }

    // 账单列表
    if (goodsDetail.bills.items != null && goodsDetail.bills.items.size() > 0) {
      detailBinding.billPaneLayout.setVisibility(View.VISIBLE);
      // Cleared before adding so each redraw replaces the rows instead of adding to them; every
      // row calls back onBillClick.
      detailBinding.billListLayout.removeAllViews();
      if (detailBinding.billListLayout != null) {
        for (GoodsDetail.Bills.BillItem item : goodsDetail.bills.items) {
          BillRow row = new BillRow(this, item, this);
          detailBinding.billListLayout.addView(row);
        }
      }
    } else {
      detailBinding.billListLayout.removeAllViews();
      detailBinding.billPaneLayout.setVisibility(View.GONE);
    }

    // Cleared on every redraw, whether or not new items follow.
    detailBinding.goodsListLayout.removeAllViews();
    // 货物列表
    if (goodsDetail.goodsDetails != null && goodsDetail.goodsDetails.size() > 0) {
      for (GoodsDetail.GoodsDetailItem item : goodsDetail.goodsDetails) {
        // Each item gets its own view. The pickup status is passed through, and purchaseMode is
        // true only when pickupType is 2.
        GoodsDetailItemView itemView = new GoodsDetailItemView(this, item,
            goodsDetail.goods.pickupStatus, goodsDetail.goods.pickupType == 2);
        detailBinding.goodsListLayout.addView(itemView);
      }


      // 提货状态提示
      if (goodsDetail.goods.pickupStatus == 1 || goodsDetail.goods.pickupStatus == 2) {
        if (goodsDetail.goodsDetailsMessages != null && goodsDetail.goodsDetailsMessages.size() > 0) {
          detailBinding.goodsAlertWrapLayout.setVisibility(View.VISIBLE);
          detailBinding.goodsAlertText.setText(goodsDetail.goodsDetailsMessages.get(0).label);
        } else {
          detailBinding.goodsAlertWrapLayout.setVisibility(View.GONE);
        }
      } else {
        detailBinding.goodsAlertWrapLayout.setVisibility(View.GONE);
      }

      detailBinding.goodsPaneLayout.setVisibility(View.VISIBLE);
    } else {
      detailBinding.goodsPaneLayout.setVisibility(View.GONE);
    }

    // 底部控制按钮
    detailBinding.bottomButtons.setActions(goodsDetail.actions);
    detailBinding.bottomButtons.setVisibility(
        ListUtils.isEmpty(goodsDetail.actions) ? View.GONE : View.VISIBLE);
    // The listener reads the goodsDetail field when a button is pressed, so it always acts on the
    // latest detail; actions not listed below do nothing.
    detailBinding.bottomButtons.setListener(action -> {
      switch (action) {
        case "apply-pick-up":
          // Pickup is started only when relatedGoods.isCanApply is 1; otherwise the
          // server-supplied message is shown.
          if (goodsDetail.relatedGoods.isCanApply == 1) {
            startActivity(ApplyPickUpActivity.createIntent(this, goodsDetail));
          } else {
            AppContext.showToast(goodsDetail.relatedGoods.message);
          }
          break;

        case "confirm-pick-up":
          confirmPickUp(goodsId);
          break;

        case "apply-repayment":
        if(goodsDetail.relatedGoods.isCanApply ==1) {
          // isAllStocked equal to 1 stops the request with a toast before any items are collected.
          if(goodsDetail.goods.isAllStocked == 1){
            AppContext.showToast("暂无可提货物,请联系业务经理");
          return;
           }
          // Keeps the items that have something to pick up. Weight-priced items (pricingType 2)
          // are judged by weight and have quantity overwritten with "---" on the shared objects;
          // the others are judged by quantity. A value passes if it is non-empty, not "0" and has
          // no "-": "12.5" passes, while "0", "---" and "-3" don't.
          Observable.fromIterable(goodsDetail.goodsDetails)
              .filter(goodsDetailItem -> {
                // 按重量计价时只看重量
                if (goodsDetailItem.pricingType == 2) {
                  goodsDetailItem.quantity = "---";
                  return !TextUtils.isEmpty(goodsDetailItem.weight) &&
                      !goodsDetailItem.weight.equals("0") &&
                      !goodsDetailItem.weight.contains("-");
                }
                return !TextUtils.isEmpty(goodsDetailItem.quantity) &&
                    !goodsDetailItem.quantity.equals("0") &&
                    !goodsDetailItem.quantity.contains("-");
              })
              .toList()
              .subscribe(list -> {
                Intent intent1 = new Intent(this, ApplyPickupOrRepayActivity.class);
                intent1.putExtra("goods_detail", (Serializable) list);
                intent1.putExtra("goods_id", goodsDetail.goods.id);
                intent1.putExtra("type", 1);
                startActivity(intent1);
              });
          }else{
          AppContext.showToast("有一批货物待您付款,不能再次发起提货申请");

          }
          break;
      }
    });
  }

  private void applyBackgrounds() {
    detailBinding.blankLayout.setContentView(detailBinding.contentLayout);
    GradientDrawable drawable = (GradientDrawable) detailBinding.expireDaysLabelText.getBackground();
    if (drawable != null) {
      drawable.mutate();
      // Resets the expiry label to a white fill; refreshViews later gives it the color that fits
      // the days left.
      drawable.setColor(Color.WHITE);
    }
    detailBinding.expireDaysLabelText.setAlpha(0.8f);

    GradientDrawable drawable1 = (GradientDrawable) detailBinding.goodsStatusLabelWrapLayout.getBackground();
    if (drawable1 != null) {
      drawable1.mutate();
      drawable1.setColor(Color.WHITE);
    }

    GradientDrawable drawable2 = (GradientDrawable) detailBinding.detailCardLayout.getBackground();
    if (drawable2 != null) {
      drawable2.mutate();
      // Only the corner radius is set here; the fill comes from refreshViews by status.
      drawable2.setCornerRadius(DeviceUtils.dpToPx(5.0f));
    }
  }

  // 打开采购单详情
  private void openPurchaseDetail() {
    Intent intent = new Intent(this, NewPurchaseDetailActivity.class);
    // The purchase order id is passed as a String, appended to "".
    intent.putExtra("id", goodsDetail.purchaseOrder.id + "");
    startActivity(intent);
  }

  // 打开借款详情
  private void openLoanDetail() {
    Intent i = LoanDetail1Activity.createIntent(this, goodsDetail.loan.id);
    startActivity(i);
  }
}
