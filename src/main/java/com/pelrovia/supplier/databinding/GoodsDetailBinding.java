/*
 * Holds typed references to the views of a goods detail layout, so callers reach its text, list
 * and button views directly; it binds no values itself. The constructor maps eleven views and
 * calls invalidateAll, which sets dirty bit 0x2 under synchronized(this) and requests a rebind.
 * executeBindings only takes and clears the flags, so hasPendingBindings turns false after the
 * first pass.
 */
package com.pelrovia.supplier.databinding;

import android.view.View;

import com.pelrovia.supplier.R;

public class GoodsDetailBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes =
            null;
    /**
     * Lists all ten non-root views by id at slots 1 to 10; slot 0 is the root, found by its
     * binding tag.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_footer, 1);
        sViewsWithIds.put(R.id.txt_count, 2);
        sViewsWithIds.put(R.id.txt_quantity, 3);
        sViewsWithIds.put(R.id.txt_price, 4);
        sViewsWithIds.put(R.id.bottom_buttons, 5);
        sViewsWithIds.put(R.id.ll_top, 6);
        sViewsWithIds.put(R.id.ll_select_mode, 7);
        sViewsWithIds.put(R.id.tv_select_part, 8);
        sViewsWithIds.put(R.id.tv_select_all, 9);
        sViewsWithIds.put(R.id.ll_goods_detail_list, 10);
    }

    public final com.app.view.bottombuttons.BottomButtons bottomButtons;
    public final android.widget.TextView countText;
    public final android.widget.RelativeLayout rootLayout;
    public final android.widget.LinearLayout selectModeLayout;
    public final android.widget.TextView selectAllText;
    public final android.widget.TextView selectPartText;
    private com.pelrovia.supplier.model.goods.GoodsDetail goodsDetail;
    public final android.widget.TextView priceText;
    public final android.widget.LinearLayout footerLayout;
    public final android.widget.LinearLayout topLayout;
    /**
     * -1 marks every bit until the constructor's invalidateAll replaces it with 0x2.
     */
    private long dirtyFlags = -1;
    public final android.widget.TextView quantityText;
    public final android.widget.LinearLayout goodsListLayout;

    public GoodsDetailBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // A local field count of 0 means no observable fields, so onFieldChange has nothing to
        // handle.
        super(bindingComponent, root, 0);
        // Size 11 covers slot 0 for the root plus slots 1 to 10 from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.bottomButtons = (com.app.view.bottombuttons.BottomButtons) bindings[5];
        this.countText = (android.widget.TextView) bindings[2];
        this.footerLayout = (android.widget.LinearLayout) bindings[1];
        this.goodsListLayout = (android.widget.LinearLayout) bindings[10];
        this.priceText = (android.widget.TextView) bindings[4];
        this.quantityText = (android.widget.TextView) bindings[3];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.selectModeLayout = (android.widget.LinearLayout) bindings[7];
        this.selectAllText = (android.widget.TextView) bindings[9];
        this.selectPartText = (android.widget.TextView) bindings[8];
        this.topLayout = (android.widget.LinearLayout) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any bits already set; here the value matters only to
                // hasPendingBindings.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction or any invalidateAll until the next executeBindings clears
            // the flags.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void setGoodsDetail(com.pelrovia.supplier.model.goods.GoodsDetail goodsDetail) {
        this.goodsDetail = goodsDetail;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound here; only the dirty flags are cleared
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot is taken and dropped; clearing the field under the lock is what makes
            // hasPendingBindings return false.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // There is no BR class, so no variable id is known; the typed setters are the way in.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false, as no field listeners are registered.
        return false;
    }

}
