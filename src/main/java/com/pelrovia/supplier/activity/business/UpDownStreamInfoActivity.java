/*
 * Collects buyer and supplier details for an order's Products on one screen, with four inputs and
 * one image grid for each side. initData asks the presenter for buyers and sellers by product
 * type. Each result fills its side from the first entry and refills the name list behind that
 * side's autocomplete. Both grids report to the same activity, so pickerType, set in onGridClick,
 * decides which grid a picker result, a preview result or an image click applies to. The bottom
 * button copies the text inputs into the Products and passes it to the presenter's submitProducts.
 */
package com.pelrovia.supplier.activity.business;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import butterknife.BindView;

import com.app.view.ImageSelectGrid;
import com.app.view.InputView;
import com.app.view.NoScrollGridView;
import com.app.view.bottombuttons.BottomButtons;
import com.app.view.popup.ListPopupManager;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.activity.ImagePreviewActivity;
import com.pelrovia.supplier.adapter.LayoutFilterAdapter;
import com.pelrovia.supplier.framework.base.NewBaseActivity;
import com.pelrovia.supplier.framework.base.ProgressCallback;
import com.pelrovia.supplier.model.ImageModel;
import com.pelrovia.supplier.model.business.Buyer;
import com.pelrovia.supplier.model.business.Products;
import com.pelrovia.supplier.model.business.Seller;
import com.pelrovia.supplier.utils.SimpleTextWatcher;

import java.util.ArrayList;
import java.util.List;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * Serves as the presenter's order view, as the item-click listener for the name dropdowns, and as
 * the listener for both image grids.
 */
public class UpDownStreamInfoActivity extends NewBaseActivity<OrderSubmitPresenter> implements OrderContract.OrderView, AdapterView.OnItemClickListener, ImageSelectGrid.ImageActionListener {

    private final static String TAG = UpDownStreamInfoActivity.class.getSimpleName();

    @BindView(R.id.ip_buyer_name)
    InputView ipBuyerName;
    /**
     * Holds the contact way, although its view ID is ip_buyer_contact; the contact itself comes
     * from the ip_buyer_company view. The supplier fields below follow the same pairing.
     */
    @BindView(R.id.ip_buyer_contact)
    InputView ipBuyerContactWay;
    @BindView(R.id.ip_buyer_company)
    InputView ipBuyerContact;
    @BindView(R.id.ip_buyer_number)
    InputView ipBuyerLicenseId;
    @BindView(R.id.grid_buyer_file)
    NoScrollGridView gridBuyerFile;

    @BindView(R.id.ip_supplier_name)
    InputView ipSupplierName;
    @BindView(R.id.ip_supplier_contact)
    InputView ipSupplierContactWay;
    @BindView(R.id.ip_supplier_company)
    InputView ipSupplierContact;
    @BindView(R.id.ip_supplier_number)
    InputView ipSupplierLicense;
    @BindView(R.id.grid_supplier_file)
    NoScrollGridView gridSupplierFile;
    @BindView(R.id.bottom_buttons)
    BottomButtons bottomButtons;

    /**
     * Set by onGridClick. The switches treat 1 as the buyer side and 2 as the supplier side, the
     * same numbers given to the two grids' constructors. While it is 0, a result matches neither
     * case and is dropped.
     */
    private int pickerType;
    private List<ImageModel> buyerImages;
    private List<ImageModel> supplierImages;
    private ImageSelectGrid buyerImageAdapter;
    private ImageSelectGrid supplierImageAdapter;

    private List<Buyer> buyers;
    private List<Seller> sellers;
    /**
     * These two lists stay the same objects for the life of the screen. setupAutoComplete captures
     * them in initView, and showSellers and showBuyers clear and refill them in place.
     */
    private List<String> supplierNames = new ArrayList<>();
    private List<String> buyerNames = new ArrayList<>();

    private Products products;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_up_down_stream_info;
    }

    @Override
    protected void initView() {
        setTitleText("上下游信息");
        buyerImages = new ArrayList<>();
        supplierImages = new ArrayList<>();
        buyerImageAdapter = new ImageSelectGrid(this, gridBuyerFile, buyerImages, 1);
        supplierImageAdapter = new ImageSelectGrid(this, gridSupplierFile, supplierImages, 2);
        supplierImageAdapter.setListener(this);
        buyerImageAdapter.setListener(this);
        // Tapping an empty name field shows that side's names after one second.
        ipBuyerName.getEditView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSuggestionsDelayed(buyerNames, ipBuyerName);
            }
        });
        ipSupplierName.getEditView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSuggestionsDelayed(supplierNames, ipSupplierName);
            }
        });
        // Both name lists are still empty at this point, so no popup is posted yet. The watchers
        // keep the same list objects that the presenter's results later refill.
        setupAutoComplete(ipBuyerName, buyerNames);
        setupAutoComplete(ipSupplierName, supplierNames);
        bottomButtons.setListener(button ->  saveProducts());
    }

    /**
     * Wires one name field. The popup opens after one second if there are choices and the field is
     * empty; clearing the text later reopens it and typing closes it. A pick from the field's own
     * dropdown fills every input on that side.
     */
    private void setupAutoComplete(InputView inputView, List<String> choices) {
        if (choices.size() > 0 && TextUtils.isEmpty(inputView.getValue()))
            inputView.getEditView().postDelayed(() -> ListPopupManager.showOrRefresh(UpDownStreamInfoActivity.this, choices, inputView.getEditView(), UpDownStreamInfoActivity.this), 1000);
        inputView.getEditView().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString()) && !((AutoCompleteTextView)inputView.getEditView()).isPopupShowing()) {// 输入框空时，显示下拉列表
                    ListPopupManager.showOrRefresh(UpDownStreamInfoActivity.this, choices, inputView.getEditView(), UpDownStreamInfoActivity.this);
                } else if (!TextUtils.isEmpty(s.toString())) {
                    ListPopupManager.dismissPopup();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
        ((AutoCompleteTextView)inputView.getEditView()).setAdapter(new LayoutFilterAdapter<>(this, android.R.layout.simple_list_item_1, choices));
        ((AutoCompleteTextView)inputView.getEditView()).setOnItemClickListener((parent, view, position, id) -> {
            // Looks up the clicked row's text in that side's name list. The index selects the
            // Buyer or Seller because the names were built in list order, and with duplicate names
            // the first match wins.
            String key = ((TextView) view).getText().toString();
            // An identity check tells the two sides apart, since the same method wires both name
            // fields.
            if (inputView == ipBuyerName) {
                int index = buyerNames.indexOf(key);
                ipBuyerName.setValue(buyers.get(index).buyerName);
                ipBuyerContact.setValue(buyers.get(index).buyerContact);
                ipBuyerContactWay.setValue(buyers.get(index).buyerContactWay);
                ipBuyerLicenseId.setValue(buyers.get(index).buyerLicense);
                buyerImageAdapter.setImages(buyerImages);
            } else {
                int index = supplierNames.indexOf(key);
                ipSupplierName.setValue(sellers.get(index).sellerName);
                ipSupplierContact.setValue(sellers.get(index).sellerContact);
                ipSupplierContactWay.setValue(sellers.get(index).sellerContactWay);
                ipSupplierLicense.setValue(sellers.get(index).sellerLicense);
                supplierImageAdapter.setImages(supplierImages);
            }
        });
    }

    /**
     * Posts the popup after 1000 ms, and only when the field is empty at the time of the click.
     */
    private void showSuggestionsDelayed(List<String> suggestions, InputView inputView) {
        if (TextUtils.isEmpty(inputView.getValue()))
            inputView.getEditView().postDelayed(() -> ListPopupManager.showOrRefresh(UpDownStreamInfoActivity.this, suggestions, inputView.getEditView(), UpDownStreamInfoActivity.this), 1000);
    }



    @Override
    protected void initData() {
        products = (Products) getIntent().getSerializableExtra("products");
        // Both requests pass the product type unchanged. The Products must be in the Intent,
        // because its type is read here at once.
        presenter.loadBuyers(products.type);
        presenter.loadSellers(products.type);
    }

    @Override
    protected Class getPresenterClass() {
        return OrderSubmitPresenter.class;
    }

    @Override
    public void showProgress() {
        showLoading();
    }

    @Override
    public void hideProgress() {
        hideLoading();
    }

    @Override
    public List<ImageModel> getBuyerImages() {
        return buyerImageAdapter.getImages();
    }

    @Override
    public List<ImageModel> getSellerImages() {
        return supplierImageAdapter.getImages();
    }

    /**
     * Always overwrites the supplier inputs with the first seller, even when they already hold
     * text. A null or empty list leaves both the inputs and supplierNames as they were.
     */
    @Override
    public void showSellers(List<Seller> sellers) {
        this.sellers = sellers;
        if (sellers != null && !sellers.isEmpty()) {
            ipSupplierName.setValue(sellers.get(0).sellerName);
            ipSupplierContact.setValue(sellers.get(0).sellerContact);
            ipSupplierContactWay.setValue(sellers.get(0).sellerContactWay);
            ipSupplierLicense.setValue(sellers.get(0).sellerLicense);
            supplierImageAdapter.setImages(supplierImages);

            // Cleared and refilled in place, so the list captured by setupAutoComplete sees the
            // new names.
            supplierNames.clear();
            for (Seller seller : sellers) {
                supplierNames.add(seller.sellerName);
            }
        }
    }

    @Override
    public void showBuyers(List<Buyer> buyers) {
        // Mirrors showSellers for the buyer side: the first buyer fills the inputs, and buyerNames
        // is refilled in place.
        this.buyers = buyers;
        if (buyers != null && !buyers.isEmpty()) {
            ipBuyerName.setValue(buyers.get(0).buyerName);
            ipBuyerContact.setValue(buyers.get(0).buyerContact);
            ipBuyerContactWay.setValue(buyers.get(0).buyerContactWay);
            ipBuyerLicenseId.setValue(buyers.get(0).buyerLicense);
            buyerImageAdapter.setImages(buyerImages);

            buyerNames.clear();
            for (Buyer buyer : buyers) {
                buyerNames.add(buyer.buyerName);
            }
        }
    }

    /**
     * Puts the chosen name in the focused name field and moves the cursor to its end.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Focus decides the side. If the supplier name field isn't focused, the pick is treated as
        // a buyer name, and position indexes straight into that side's name list.
        InputView target = ipSupplierName.getEditView().hasFocus() ? ipSupplierName : ipBuyerName;
        List<String> names = target == ipSupplierName ? supplierNames : buyerNames;
        target.setValue(names.get(position));
        target.getEditView().setSelection(names.get(position).length());
        ListPopupManager.dismissPopup();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 100 is the image picker result. The selected paths go to buildImageList together
            // with the images of the side chosen by pickerType.
            if (requestCode == 100) {
                ArrayList<String> selectPath = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                Log.e(TAG, "selectPath path == " + selectPath);
                switch (pickerType) {
                    case 1:
                        buyerImageAdapter.setImages(presenter.buildImageList(buyerImages, selectPath));
                        break;
                    case 2:
                        supplierImageAdapter.setImages(presenter.buildImageList(supplierImages, selectPath));
                        break;
                }
            } else if (requestCode == 300) {
                // 300 is the preview result. copyImages receives both that side's current list and
                // the returned list before the grid is updated.
                if (data != null && data.getExtras() != null) {
                    ArrayList<ImageModel> selectResult = (ArrayList<ImageModel>) data.getSerializableExtra("images");
                    switch (pickerType) {
                        case 1:
                            buyerImageAdapter.setImages(presenter.copyImages(buyerImages, selectResult));
                            break;
                        case 2:
                            supplierImageAdapter.setImages(presenter.copyImages(supplierImages, selectResult));
                            break;
                    }
                }
            }
        }
    }

    @Override
    public void onGridClick(int pickerType) {
        this.pickerType = pickerType;
    }

    @Override
    protected void onContentViewAttached(View contentView) {

    }

    /**
     * Copies all eight text values into products and submits them with no field checks. Images
     * aren't copied here; the presenter can read them through getBuyerImages and getSellerImages.
     */
    public void saveProducts() {
        products.buyerName = ipBuyerName.getValue();
       products.buyerContact = ipBuyerContact.getValue();
        products.buyerContactWay = ipBuyerContactWay.getValue();
        products.buyerLicenseId = ipBuyerLicenseId.getValue();
        products.sellerName = ipSupplierName.getValue();
        products.sellerContact = ipSupplierContact.getValue();
        products.sellerContactWay = ipSupplierContactWay.getValue();
        products.sellerLicense = ipSupplierLicense.getValue();
        presenter.submitProducts(products);
    }

    @Override
    public void onImageClick(int position) {
        Intent intent;
        // Starts as an empty list, so a click while pickerType is 0 opens the preview with no
        // images.
        List<ImageModel> images = new ArrayList<>();
        switch (pickerType) {
            case 1:
                images = buyerImageAdapter.getImages();
                break;
            case 2:
                images= supplierImageAdapter.getImages();
                break;
        }
        intent = ImagePreviewActivity.createIntent(this, position, (ArrayList<ImageModel>) images, 2);
        startActivityForResult(intent, 300);
    }

    @Override
    protected ProgressCallback getMvpView() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static popup is released after the base class has finished its teardown.
        ListPopupManager.release();
    }

}
