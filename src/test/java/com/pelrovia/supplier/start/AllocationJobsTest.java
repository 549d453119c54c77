package com.pelrovia.supplier.start;

import static com.pelrovia.supplier.start.AllocationScreens.pick;
import static com.pelrovia.supplier.start.AllocationScreens.startedForResult;
import static com.pelrovia.supplier.start.AllocationScreens.tapBottom;
import static com.pelrovia.supplier.start.AllocationScreens.tapView;
import static com.pelrovia.supplier.start.AllocationScreens.text;
import static com.pelrovia.supplier.start.AllocationScreens.type;
import static org.junit.Assert.assertEquals;

import com.app.view.CustomPaneView;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.activity.business.BusinessAddProductActivity;
import com.pelrovia.supplier.activity.business.BusinessListActivity;
import com.pelrovia.supplier.activity.loan.LoanGoodsLocationActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Business allocation (业务配资), one test per job, from the screen the app opens it from. */
@RunWith(RobolectricTestRunner.class)
public class AllocationJobsTest {

    @Rule
    public final AppDriver.FreshBackend fresh = new AppDriver.FreshBackend();

    @Test
    public void goodsAreAddedThroughTheCategoryAndOriginPickers() {
        AppDriver.logIn("13800000001", "123456");
        BusinessListActivity list = AllocationScreens.openBusinessList(false);

        tapView(list, R.id.add_goods);
        AllocationScreens.Started<BusinessAddProductActivity> add = startedForResult(list, BusinessAddProductActivity.class);
        tapView(add.screen, R.id.etp_category);
        AllocationScreens.Started<LoanGoodsLocationActivity> category = startedForResult(add.screen, LoanGoodsLocationActivity.class);
        pick(category.screen, 5, 0);
        category.back();
        tapView(add.screen, R.id.etp_origin);
        AllocationScreens.Started<LoanGoodsLocationActivity> origin = startedForResult(add.screen, LoanGoodsLocationActivity.class);
        pick(origin.screen, 1, 0);
        origin.back();
        assertEquals("海鲜-冻虾仁", text(add.screen, R.id.etp_category));
        assertEquals("巴西", text(add.screen, R.id.etp_origin));

        type(add.screen, R.id.etp_brand, "SIF 1234");
        type(add.screen, R.id.etp_spec, "10");
        type(add.screen, R.id.etp_quantity, "100");
        type(add.screen, R.id.etp_purchase_price, "20");
        type(add.screen, R.id.etp_sell_price, "25");
        tapBottom(add.screen);
        add.back();

        assertEquals("100件", ((CustomPaneView) list.findViewById(R.id.cp_total_quantity)).getRightText());
        assertEquals("2,000.00元", ((CustomPaneView) list.findViewById(R.id.cp_total_purchase)).getRightText());
    }
}
