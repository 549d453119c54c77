package android.databinding;

import android.view.View;

import com.pelrovia.supplier.R;
import com.pelrovia.supplier.databinding.BillItemBinding;
import com.pelrovia.supplier.databinding.EstimateGoodsBinding;
import com.pelrovia.supplier.databinding.EstimatedBillFormBinding;
import com.pelrovia.supplier.databinding.GoodsDetailBinding;
import com.pelrovia.supplier.databinding.GoodsDetailBinding2;
import com.pelrovia.supplier.databinding.GoodsDetailBinding3;
import com.pelrovia.supplier.databinding.GoodsDetailBinding4;
import com.pelrovia.supplier.databinding.GoodsDetailItemBinding;
import com.pelrovia.supplier.databinding.GoodsListItemBinding;
import com.pelrovia.supplier.databinding.GoodsSummaryBinding;
import com.pelrovia.supplier.databinding.MemberItemBinding;
import com.pelrovia.supplier.databinding.MessageBinding;
import com.pelrovia.supplier.databinding.ProductItemBinding;

/**
 * Maps each data-bound layout of the app to its binding class. DataBindingUtil creates one
 * instance and asks it for the binding of every layout it inflates or binds; a layout missing here
 * gets no binding (null).
 */
class DataBinderMapper {

    /**
     * The app's minSdkVersion (AndroidManifest.xml). ViewDataBinding reads it once to decide
     * whether the root view keeps its binding in a keyed tag (14 and up).
     */
    final static int TARGET_MIN_SDK = 19;

    public DataBinderMapper() {
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.activity_apply_pick_up) {
            return new GoodsDetailBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.activity_confirm_pick_up) {
            return new EstimatedBillFormBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.activity_goods_detail) {
            return new GoodsDetailBinding2(bindingComponent, view);
        }
        if (layoutId == R.layout.item_apply_pickup_or_repay) {
            return new GoodsDetailItemBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.item_business_list) {
            return new ProductItemBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.item_goods_detail_goods_pane) {
            return new GoodsDetailBinding3(bindingComponent, view);
        }
        if (layoutId == R.layout.item_list_goods) {
            return new GoodsListItemBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.item_list_member) {
            return new MemberItemBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.view_apply_pick_up_goods_detail_row) {
            return new GoodsDetailBinding4(bindingComponent, view);
        }
        if (layoutId == R.layout.view_confirm_pick_up_goods_goods_row) {
            return new EstimateGoodsBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.view_confirm_pick_up_goods_goods_row_2) {
            return new GoodsSummaryBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.view_goods_detail_bill_pane_bill_row) {
            return new BillItemBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.view_goods_list_tip_row) {
            return new MessageBinding(bindingComponent, view);
        }
        return null;
    }

    /**
     * Used for layouts whose root is a merge tag. No bound layout of this app has one.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    /**
     * Takes the tag the root view of a bound layout carries ("layout/<name>_0") and returns that
     * layout's id, or 0 for any other tag.
     */
    int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        if (tag.equals("layout/activity_apply_pick_up_0")) {
            return R.layout.activity_apply_pick_up;
        }
        if (tag.equals("layout/activity_confirm_pick_up_0")) {
            return R.layout.activity_confirm_pick_up;
        }
        if (tag.equals("layout/activity_goods_detail_0")) {
            return R.layout.activity_goods_detail;
        }
        if (tag.equals("layout/item_apply_pickup_or_repay_0")) {
            return R.layout.item_apply_pickup_or_repay;
        }
        if (tag.equals("layout/item_business_list_0")) {
            return R.layout.item_business_list;
        }
        if (tag.equals("layout/item_goods_detail_goods_pane_0")) {
            return R.layout.item_goods_detail_goods_pane;
        }
        if (tag.equals("layout/item_list_goods_0")) {
            return R.layout.item_list_goods;
        }
        if (tag.equals("layout/item_list_member_0")) {
            return R.layout.item_list_member;
        }
        if (tag.equals("layout/view_apply_pick_up_goods_detail_row_0")) {
            return R.layout.view_apply_pick_up_goods_detail_row;
        }
        if (tag.equals("layout/view_confirm_pick_up_goods_goods_row_0")) {
            return R.layout.view_confirm_pick_up_goods_goods_row;
        }
        if (tag.equals("layout/view_confirm_pick_up_goods_goods_row_2_0")) {
            return R.layout.view_confirm_pick_up_goods_goods_row_2;
        }
        if (tag.equals("layout/view_goods_detail_bill_pane_bill_row_0")) {
            return R.layout.view_goods_detail_bill_pane_bill_row;
        }
        if (tag.equals("layout/view_goods_list_tip_row_0")) {
            return R.layout.view_goods_list_tip_row;
        }
        return 0;
    }

    /**
     * The bindings declare no BR variables, so only id 0 ("_all", every property) has a name.
     */
    String convertBrIdToString(int id) {
        return id == 0 ? "_all" : null;
    }
}
