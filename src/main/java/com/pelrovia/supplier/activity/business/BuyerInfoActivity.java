/*
 * Collects buyer details for a Products draft that arrives as an intent extra: four text fields
 * and a grid of images. The form is prefilled from that draft and then from a buyer list that the
 * presenter loads. Selecting a suggested name fills the form from the matching Buyer. Activity
 * results, the close-system-dialogs receiver, destruction and submit all call saveInputs, which
 * copies the form into products and broadcasts it locally. A seller broadcast updates the seller
 * fields of the same products object. initData uses fileAdapter, which initView creates, so
 * initView must run first.
 */
package com.pelrovia.supplier.activity.business;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;

import com.app.view.EditTextPlus;
import com.app.view.ImageSelectGrid;
import com.app.view.NoScrollGridView;
import com.app.view.bottombuttons.BottomButtons;
import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.activity.ImagePreviewActivity;
import com.pelrovia.supplier.adapter.LayoutFilterAdapter;
import com.pelrovia.supplier.broadcast.HomeBroadcastReceiver;
import com.pelrovia.supplier.framework.base.NewBaseActivity;
import com.pelrovia.supplier.framework.base.ProgressCallback;
import com.pelrovia.supplier.model.ImageModel;
import com.pelrovia.supplier.model.business.Buyer;
import com.pelrovia.supplier.model.business.Products;
import com.pelrovia.supplier.utils.JsonUtils;
import com.pelrovia.supplier.utils.ListUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * @Package: com.pelrovia.supplier.activity.business
 */
public class BuyerInfoActivity extends NewBaseActivity<BuyerPresenter> implements AdapterView.OnItemClickListener, ImageSelectGrid.ImageActionListener, BuyerContract.BuyerView {

    @BindView(R.id.grid_buyer_file)
    NoScrollGridView gridBuyerFile;
    @BindView(R.id.bottom_buttons)
    BottomButtons bottomButtons;
    @BindView(R.id.etp_buyer_name)
    EditTextPlus etpBuyerName;
    @BindView(R.id.etp_buyer_contact)
    EditTextPlus etpBuyerContact;
    @BindView(R.id.etp_buyer_contact_way)
    EditTextPlus etpBuyerContactWay;
    @BindView(R.id.etp_buyer_license)
    EditTextPlus etpBuyerLicense;
    /**
     * Grid adapter whose getImages() is what submit, saveInputs and getBuyerImages read; the
     * images field is only a working copy of it.
     */
    private ImageSelectGrid fileAdapter;
    private List<ImageModel> images;
    private IntentFilter closeFilter;
    /**
     * Kept parallel to buyers, so index i holds buyers.get(i).buyerName; onItemClick depends on
     * that alignment, and the list starts empty so it is never null.
     */
    private List<String> buyerNames = new ArrayList<>();
    /**
     * Shared draft, null until initData; saveInputs writes the buyer fields and handleBroadcast
     * writes the seller fields.
     */
    private Products products;
    private String spName;
    private List<Buyer> buyers;
    /**
     * Created once in onResume and nulled by submit after it is unregistered, so onDestroy does
     * not unregister the same receiver twice.
     */
    private HomeBroadcastReceiver homeReceiver;


    /**
     * spName and products travel as extras; initData reads both back.
     */
    public static Intent newIntent(Context context, String spName, Products products) {
        Intent intent = new Intent(context, BuyerInfoActivity.class);
        intent.putExtra("sp_name", spName);
        intent.putExtra("products", products);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buyer_info;
    }

    @Override
    protected void initView() {
        setTitleText("买方信息");
        images = new ArrayList<>();
        fileAdapter = new ImageSelectGrid(this, gridBuyerFile, images);
        fileAdapter.setListener(this);
        fileAdapter.setMaxCount(12);
        etpBuyerName.setOnClickListener(v -> validateNotEmpty(buyerNames, etpBuyerName));
        // handleBroadcast below reacts to this action.
        registerActions(new String[]{"add_product_seller_back"});
        // ACTION_CLOSE_SYSTEM_DIALOGS is sent when the user presses the home or recents key, so
        // the draft is saved on the way out.
        closeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        bottomButtons.setListener(v -> submit());
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // Saving before super puts the current field text into products and the broadcast.
        saveInputs();
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onGridClick(int position) {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (homeReceiver == null) {
            // The callback only saves inputs, so keeping one instance is enough across repeated
            // resumes.
            homeReceiver = new HomeBroadcastReceiver(() -> saveInputs());
        }
        registerReceiver(homeReceiver, closeFilter);
    }


    private void setupAutoComplete(EditTextPlus view, List<String> names) {
        EditTextPlus etpTemp = view;
        // A threshold of 1 starts showing suggestions after one typed character.
        etpTemp.getEditText().setThreshold(1);
        etpTemp.getEditText().setAdapter(
                new LayoutFilterAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        // Picking a suggestion calls this activity's onItemClick.
        etpTemp.getEditText().setOnItemClickListener(this);
    }

    // The result of the check is not used.
    private void validateNotEmpty(List<String> list, EditTextPlus editTextPlus) {
        TextUtils.isEmpty(editTextPlus.getText());
    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Refreshed from the adapter so the merges below start from what the grid currently
            // shows.
            images = fileAdapter.getImages();
            if (requestCode == 100) {
                // Request 100 returns new picks as path strings under the picker's EXTRA_RESULT.
                ArrayList<String> extras = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                fileAdapter.setImages(presenter.buildImageList(images, extras));
            } else if (requestCode == 300) {
                if (data != null && data.getExtras() != null) {
                    // Request 300 is the preview started by onImageClick; this local list shadows
                    // the field, so this.images on the next line is the grid's list.
                    ArrayList<ImageModel> images = (ArrayList<ImageModel>) data.getSerializableExtra("images");
                    fileAdapter.setImages(presenter.replaceImages(this.images, images));
                }
            }
            // Any successful result saves and broadcasts the draft again.
            saveInputs();
        }
    }

    @Override
    protected void initData() {
        // The code below dereferences products, so the activity must be started through newIntent
        // with a non-null Products.
        products = (Products) getIntent().getSerializableExtra("products");
        spName = getIntent().getStringExtra("sp_name");
        if (!TextUtils.isEmpty(products.buyerImages)) {
            // buyerImages holds the Gson JSON that saveInputs writes, so a saved draft comes back
            // as the same images.
            images = JsonUtils.fromJsonArray(products.buyerImages, ImageModel.class);
            fileAdapter.setImages(images);
        }
        etpBuyerName.setText(products.buyerName);
        etpBuyerContact.setText(products.buyerContact);
        etpBuyerContactWay.setText(products.buyerContactWay);
        etpBuyerLicense.setText(products.buyerLicenseId);
        // Type 1 loads buyers with argument 2; any other type loads with 1.
        presenter.loadBuyers(products.type == 1 ? 2 : 1);
    }

    @Override
    protected ProgressCallback getMvpView() {
        return this;
    }

    @Override
    protected Class getPresenterClass() {
        return BuyerPresenter.class;
    }

    @Override
    public void showProgress() {
        showLoading();
    }

    @Override
    public void hideProgress() {
        hideLoading();
    }

    /**
     * Checks the fields in order and stops at the first empty one with a toast; if products is
     * null, nothing happens at all.
     */
    public void submit() {
        if (TextUtils.isEmpty(etpBuyerName.getText())) {
            AppContext.showToast("请输入买方名称");
        } else if (TextUtils.isEmpty(etpBuyerContact.getText())) {
            AppContext.showToast("请输入买方联系人");
        } else if (TextUtils.isEmpty(etpBuyerContactWay.getText())) {
            AppContext.showToast("请输入买方联系方式");
        } else if (TextUtils.isEmpty(etpBuyerLicense.getText())) {
            AppContext.showToast("请输入买方营业执照编号");
        } else if (ListUtils.isEmpty(fileAdapter.getImages())) {
            AppContext.showToast("请选择买方资质文件");
        } else if (null != products) {
            saveInputs();
            if (null != homeReceiver) {
                // Unregistered and nulled here so onDestroy skips it, because unregistering a
                // receiver twice throws.
                unregisterReceiver(homeReceiver);
                homeReceiver = null;
            }
            presenter.uploadBuyerImages(products, fileAdapter.getImages(), spName);
        }
    }

    @Override
    protected void handleBroadcast(Context context, Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "add_product_seller_back":
                // Only the five seller fields are copied, so buyer edits already held in
                // this.products survive.
                Products products = (Products) intent.getSerializableExtra("products");
                this.products.sellerContact = products.sellerContact;
                this.products.sellerImages = products.sellerImages;
                this.products.sellerContactWay = products.sellerContactWay;
                this.products.sellerLicense = products.sellerLicense;
                this.products.sellerName = products.sellerName;
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String s = (String) parent.getAdapter().getItem(position);
        // There is no break, so if two buyers share a name the last match fills the form.
        for (int i = 0; i < buyerNames.size(); i++) {
            if (buyerNames.get(i).equals(s)) {
                etpBuyerName.setText(buyers.get(i).buyerName);
                etpBuyerContact.setText(buyers.get(i).buyerContact);
                etpBuyerContactWay.setText(buyers.get(i).buyerContactWay);
                etpBuyerLicense.setText(buyers.get(i).buyerLicense);
                if (!ListUtils.isEmpty(buyers.get(i).buyerImages)) {
                    // Copied so that grid edits do not change the Buyer's own list.
                    images = new ArrayList<>(buyers.get(i).buyerImages);
                } else {
                    images = new ArrayList<>();
                }
                fileAdapter.setImages(images);
            }
        }
    }

    @Override
    public void onImageClick(int position) {
        Intent intent = ImagePreviewActivity.createIntent(this, position, (ArrayList<ImageModel>) fileAdapter.getImages(), 2);
        // The result comes back in onActivityResult under request 300.
        startActivityForResult(intent, 300);
    }

    @Override
    public void showBuyers(List<Buyer> buyers) {
        // Stored before the empty check, so buyers always reflects the latest load.
        this.buyers = buyers;
        if (ListUtils.isEmpty(buyers))
            return;
        // Fills in the first buyer only when the name is blank, so a restored or typed name is
        // kept; its images replace the grid only if it has some.
        if (TextUtils.isEmpty(etpBuyerName.getText())) {
            etpBuyerName.setText(buyers.get(0).buyerName);
            etpBuyerContact.setText(buyers.get(0).buyerContact);
            etpBuyerContactWay.setText(buyers.get(0).buyerContactWay);
            etpBuyerLicense.setText(buyers.get(0).buyerLicense);
            if (!ListUtils.isEmpty(buyers.get(0).buyerImages)) fileAdapter.setImages(buyers.get(0).buyerImages);
        }
        // Built in the same order as buyers to keep the indices aligned.
        buyerNames = new ArrayList<>();
        for (Buyer buyer : buyers) {
            buyerNames.add(buyer.buyerName);
        }
        setupAutoComplete(etpBuyerName, buyerNames);
    }

    @Override
    public List<ImageModel> getBuyerImages() {
        return fileAdapter.getImages();
    }

    @Override
    protected void onDestroy() {
        // Saves first, while products and the views are still present.
        saveInputs();
        if (null != homeReceiver) {
            unregisterReceiver(homeReceiver);
        }
        super.onDestroy();
    }

    // Writes the form back into products and broadcasts the updated products.
    private void saveInputs() {
        if (null != products) {
            products.buyerName = etpBuyerName.getText();
            products.buyerContact = etpBuyerContact.getText();
            products.buyerContactWay = etpBuyerContactWay.getText();
            products.buyerLicenseId = etpBuyerLicense.getText();
            // Serialised to JSON; initData parses the same string back with JsonUtils.
            products.buyerImages = new Gson().toJson(fileAdapter.getImages());
            Intent intent = new Intent();
            intent.putExtra("products", products);
            intent.setAction("add_product_buyer");
            // A LocalBroadcastManager broadcast stays inside this app's process.
            LocalBroadcastManager.getInstance(AppContext.getInstance()).sendBroadcast(intent);
        }
    }
}
