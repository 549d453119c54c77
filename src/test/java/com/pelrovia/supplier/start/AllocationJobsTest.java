package com.pelrovia.supplier.start;

import static com.pelrovia.supplier.start.AllocationScreens.addGoods;
import static com.pelrovia.supplier.start.AllocationScreens.pickImage;
import static com.pelrovia.supplier.start.AllocationScreens.pictureFile;
import static com.pelrovia.supplier.start.AllocationScreens.tapBottom;
import static com.pelrovia.supplier.start.AllocationScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;

import com.app.view.CustomPaneView;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.activity.ImagePreviewActivity;
import com.pelrovia.supplier.activity.business.BusinessListActivity;
import com.pelrovia.supplier.activity.business.BuyerInfoActivity;
import com.pelrovia.supplier.activity.business.SelectPartnerActivity;
import com.pelrovia.supplier.activity.business.SellerInfoActivity;
import com.pelrovia.supplier.model.business.Products;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Business allocation (业务配资), one test per job, from the screen the app opens it from. */
@RunWith(RobolectricTestRunner.class)
public class AllocationJobsTest {

    @Rule
    public final AppDriver.FreshBackend fresh = new AppDriver.FreshBackend();

    @Test
    public void goodsAreAddedThroughTheCategoryAndOriginPickers() {
        AppDriver.logIn("13800000001", "123456");
        BusinessListActivity list = AllocationScreens.openBusinessList(false);

        addGoods(list, new int[]{5, 0}, new int[]{1, 0}, "SIF 1234", "10", "100", "", "20", "25");

        assertEquals("100件", ((CustomPaneView) list.findViewById(R.id.cp_total_quantity)).getRightText());
        assertEquals("2,000.00元", ((CustomPaneView) list.findViewById(R.id.cp_total_purchase)).getRightText());
        assertTrue(AppDriver.visibleTexts(list.findViewById(R.id.list_view)).toString(),
                AppDriver.visibleTexts(list.findViewById(R.id.list_view)).contains("冻虾仁(SIF 1234)"));
    }

    @Test
    public void anAllocationGoesThroughBuyerSellerAndPartner() {
        AppDriver.logIn("13800000001", "123456");
        BusinessListActivity list = AllocationScreens.openBusinessList(false);
        addGoods(list, new int[]{5, 0}, new int[]{0, 1}, "SIF 1234", "10", "100", "", "20", "25");
        File licence = pictureFile();

        tapBottom(list);
        BuyerInfoActivity buyer = AppDriver.followStarted(list, BuyerInfoActivity.class);
        assertEquals("广州粤鲜贸易有限公司", text(buyer, R.id.etp_buyer_name));
        pickImage(buyer, R.id.grid_buyer_file, licence);
        ((GridView) buyer.findViewById(R.id.grid_buyer_file)).performItemClick(null, 0, 0);
        assertEquals(ImagePreviewActivity.class.getName(),
                shadowOf(buyer).getNextStartedActivityForResult().intent.getComponent().getClassName());
        tapBottom(buyer);
        AppDriver.waitUntil(() -> shadowOf(buyer).peekNextStartedActivity() != null, "the buyer's images uploaded");

        SellerInfoActivity seller = AppDriver.followStarted(buyer, SellerInfoActivity.class);
        assertEquals("山东六和食品有限公司", text(seller, R.id.etp_seller_name));
        pickImage(seller, R.id.grid_seller_file, licence);
        tapBottom(seller);
        AppDriver.waitUntil(() -> shadowOf(seller).peekNextStartedActivity() != null, "the seller's images uploaded");

        SelectPartnerActivity partner = AppDriver.followStarted(seller, SelectPartnerActivity.class);
        Products products = (Products) partner.getIntent().getSerializableExtra("products");
        assertTrue(products.buyerImages, products.buyerImages.contains("/static/upload-1-"));
        assertTrue(products.sellerImages, products.sellerImages.contains("/static/upload-2-"));
    }
}
