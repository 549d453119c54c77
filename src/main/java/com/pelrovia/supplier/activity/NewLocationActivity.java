/*
 * Lets the user pick one location from a three-level tree of province, city and leaf entry (a
 * warehouse, port, district or similar, depending on the requested type), and returns that pick to
 * the calling screen as a result. There are two ways to pick: tap through the three list columns,
 * or type into a search box that filters a flat list of every leaf. bindViews reads the intent
 * extras and the saved pick history, then loadLocations fetches the tree; its callback flattens
 * the tree for search and pre-selects the path taken from the passed CurrentAddress. Both pick
 * paths move the choice to the front of the history, save the history as JSON under a key chosen
 * by type, fill the result intent with ids and a label, and finish. The restore ids provinceId,
 * cityId and countryId are zeroed by any list tap, so later cascades stop auto-selecting the old
 * path.
 */
package com.pelrovia.supplier.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.pelrovia.supplier.R;
import com.pelrovia.supplier.adapter.WareHouseAutoCompleteAdapter;
import com.pelrovia.supplier.adapter.common.LocationAdapter;
import com.pelrovia.supplier.api.ConfigApi;
import com.pelrovia.supplier.base.BaseActivity;
import com.pelrovia.supplier.listener.LifecycleListener;
import com.pelrovia.supplier.model.AutoWareHouse;
import com.pelrovia.supplier.model.CurrentAddress;
import com.pelrovia.supplier.model.config.common.Location;
import com.pelrovia.supplier.model.config.common.LocationResponse;
import com.pelrovia.supplier.model.response.BaseResponse;
import com.pelrovia.supplier.utils.JsonUtils;
import com.pelrovia.supplier.utils.PrefsStore;
import com.pelrovia.supplier.utils.http.ResponseCallback;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click handler for the search panel controls, and as the LifecycleListener that the
 * search adapter calls through onNoResults and onResultsFound.
 */
public class NewLocationActivity extends BaseActivity implements View.OnClickListener,LifecycleListener {

    /**
     * Container of the search panel; initViews looks up every search widget inside it, so it is
     * assigned in bindViews before initViews runs.
     */
    RelativeLayout includeView;
    private PrefsStore prefs;
    private EditText searchEdit;
    private ListView searchResultList;
    private LinearLayout coverLayout, searchLayout;
    private TextView searchText;
    private ImageView searchIcon, closeIcon;
    private TextView emptyText;
    private RelativeLayout bottomLayout;
    private TextView clearHistoryText;
    private LinearLayout clearHistoryLayout,closeLayout;
    private TextView closeText;
    /**
     * Province and city nodes of the current drill-down; a county tap copies them into the new
     * history entry.
     */
    private LocationResponse.LocationData.Provinces selectedProvince;
    private LocationResponse.LocationData.Provinces.City selectedCity;
    private WareHouseAutoCompleteAdapter searchAdapter;

    @BindView(R.id.lv_province)
    ListView lvProvince;
    @BindView(R.id.lv_city)
    ListView lvCity;
    @BindView(R.id.lv_county)
    ListView lvCounty;
    /**
     * Static, so it is shared by every instance and replaced on each load; selectProvince and
     * selectCity look nodes up in it by id.
     */
    private static List<LocationResponse.LocationData.Provinces> provinceList;
    private List<Location> provinceItems = new ArrayList<>();
    private LocationAdapter provinceAdapter = null;

    private List<Location> cityItems = new ArrayList<>();
    private LocationAdapter cityAdapter = null;
    @BindView(R.id.tv_city_label)
    TextView tvCityLabel;
    @BindView(R.id.tv_province_label)
    TextView tvProvinceLabel;
    @BindView(R.id.tv_county_label)
    TextView tvCountyLabel;

    private List<Location> countyItems = new ArrayList<>();
    private LocationAdapter countyAdapter = null;
    /**
     * Ids and labels of the current drill-down; the county tap reads them to build the result
     * extras and the label text.
     */
    private int selectedProvinceId, selectedCityId, selectedCountyId;
    private String provinceLabel = "";
    private String cityLabel = "";
    private String countyLabel = "";
    CurrentAddress currentAddress;//当前地址
    /**
     * Key into targetActivities; the result intent is given that class as its component but is
     * only handed back through setResult.
     */
    private int targetKey = 100;
    /**
     * Double-brace initialised map; 100 is its only entry, matching the default targetKey.
     */
    private static Map<Integer, Class> targetActivities = new HashMap<Integer, Class>() {{
        put(100, PurchaseFuturesActivity.class);
    }};

    /**
     * Chooses the column labels, search placeholder, history key and the endpoint loadLocations
     * calls; it stays TYPE_COUNTRY (1) when no intent is present.
     */
    int locationType = NewLocationActivity.TYPE_COUNTRY; // 1是监管仓，2是指定仓库，3是指定港口,4是指定交货地
    public static int TYPE_COUNTRY = 1;
    public static int TYPE_WAREHOUSE = 2;
    public static int TYPE_PORT = 3;
    public static int TYPE_DISTRICTS = 4;
    /**
     * Flat list of every leaf paired with its province and city; buildHouseList appends to it and
     * the TextWatcher filters it.
     */
    private ArrayList<AutoWareHouse> allHouses = new ArrayList<AutoWareHouse>();
    /**
     * Pick history, most recent first, with at most one entry per leaf id; it is read from and
     * written back to prefs under the type's key.
     */
    private List<AutoWareHouse> selectedHouses = new ArrayList<>();
    // 需要恢复选中的省、市、地区及仓库 id
    int provinceId = 0;
    int cityId = 0;
    int countryId = 0;
    /**
     * -1 means there is no leaf to look up; any other value makes restoreSelection overwrite the
     * three ids above with the path to that leaf.
     */
    int warehouseId = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_location;
    }

    /**
     * setupLists runs first so that the adapters exist before the async load callback fills them;
     * includeView and prefs are set before initViews and the history read, both of which use them.
     */
    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        setupLists();
        Intent intent = getIntent();
        if (intent != null) {
            setTitleText(intent.getStringExtra("title"));
            // A missing type extra falls back to 1, which is TYPE_COUNTRY.
            locationType = intent.getIntExtra("type", 1);
            // The CurrentAddress sent under "isUpdate" is used both as the restore source and as
            // the object updated and returned under the same key.
            currentAddress = (CurrentAddress) intent.getSerializableExtra("isUpdate");
        }
        // Only the warehouse type relabels the three column headers.
        if (locationType == TYPE_WAREHOUSE) {
            tvProvinceLabel.setText("省/州");
            tvCityLabel.setText("市");
            tvCountyLabel.setText("仓库");
        }
        includeView = findViewById(R.id.include_view);
        prefs = new PrefsStore(this, getPackageName());
        String value;
        // The four history keys here must match those written in the two pick handlers and removed
        // by clear history; any other type uses the country key.
        if (locationType == TYPE_WAREHOUSE) {
            value = prefs.getString("type_warehouse");
        } else if (locationType == TYPE_PORT) {
            value = prefs.getString("type_port");
        } else if (locationType == TYPE_DISTRICTS) {
            value = prefs.getString("type_districts");
        } else {
            value = prefs.getString("type_country");
        }
        // An absent or empty stored value leaves the empty list from the field initialiser.
        if (!TextUtils.isEmpty(value))
            selectedHouses = JsonUtils.fromJsonArray(value, AutoWareHouse.class);
        initViews();
        initPlaceholder();
        loadLocations();
    }

    private void initViews() {
        searchEdit = includeView.findViewById(R.id.act_edit);
        searchResultList = includeView.findViewById(R.id.lv_searchResult);
        coverLayout = includeView.findViewById(R.id.ll_cover);
        searchLayout = includeView.findViewById(R.id.ll_search);
        searchText = includeView.findViewById(R.id.tv_search);
        searchIcon = includeView.findViewById(R.id.iv_search);
        closeIcon = includeView.findViewById(R.id.iv_close);
        emptyText = includeView.findViewById(R.id.tv_isEmpty);
        bottomLayout = includeView.findViewById(R.id.ll_bottom);
        clearHistoryText = includeView.findViewById(R.id.tv_clear_history);
        clearHistoryLayout = includeView.findViewById(R.id.ll_clear_history);
        closeText = includeView.findViewById(R.id.tv_close);
        closeLayout = includeView.findViewById(R.id.ll_close);
        // The clear icon stays hidden until the TextWatcher sees non-empty text.
        closeIcon.setVisibility(View.GONE);
        closeIcon.setOnClickListener(this);
        clearHistoryLayout.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        coverLayout.setOnClickListener(this);
        // The port and district types get their own placeholder; warehouse and country share the
        // last one.
        if (locationType == TYPE_PORT) {
            searchText.setText("输入港口");
        } else if (locationType == TYPE_DISTRICTS) {
            searchText.setText("请输入期望交货地");
        } else {
            searchText.setText("输入监管仓");
        }
        // The adapter reports filter outcomes back through this activity's onNoResults and
        // onResultsFound.
        searchAdapter = new WareHouseAutoCompleteAdapter(this);
        searchAdapter.setListener(this);
        searchResultList.setAdapter(searchAdapter);
        // A non-empty query filters the full leaf list; an empty query falls back to the history,
        // or hides the results when there is none.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchIcon.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(s.toString())) {
                    // The source is reset to allHouses before filtering because an empty query
                    // swaps it to the history list.
                    searchAdapter.setSourceWarehouses(allHouses);
                    searchAdapter.getFilter().filter(s);
                    searchText.setVisibility(View.GONE);
                    closeIcon.setVisibility(View.VISIBLE);
                    searchResultList.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    if(locationType == TYPE_PORT){
                        searchEdit.setHint("输入港口");
                    }else {
                        searchEdit.setHint("输入监管仓");
                    }
                    closeIcon.setVisibility(View.GONE);
                    // With an empty query and saved picks, the history is shown together with the
                    // clear-history control.
                    if (selectedHouses.size() > 0) {
                        searchResultList.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.VISIBLE);
                        clearHistoryLayout.setVisibility(View.VISIBLE);
                        searchAdapter.setSourceWarehouses(selectedHouses);
                    } else {
                        emptyText.setVisibility(View.GONE);
                        searchText.setVisibility(View.GONE);
                        searchResultList.setVisibility(View.GONE);
                        bottomLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // On gaining focus the panel expands and shows either the history for a blank query or a
        // fresh filter of the current text; losing focus changes nothing here.
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                String query = searchEdit.getText().toString();
                if (hasFocus) {
                    searchLayout.setGravity(Gravity.LEFT);
                    coverLayout.setVisibility(View.VISIBLE);
                    searchText.setTextColor(Color.parseColor("#C0C0C0"));
                    searchIcon.setColorFilter(Color.parseColor("#606060"));
                    if (TextUtils.isEmpty(query)) {
                        if (selectedHouses.size() > 0) {
                            searchResultList.setVisibility(View.VISIBLE);
                            bottomLayout.setVisibility(View.VISIBLE);
                            searchAdapter.setSourceWarehouses(selectedHouses);
                        }
                    }
                    if (!TextUtils.isEmpty(query)) {
                        // Filters whatever source the adapter holds at this point, which is the
                        // full list or the history, depending on the last text change.
                        searchAdapter.getFilter().filter(query);
                        closeIcon.setVisibility(View.VISIBLE);
                        searchText.setVisibility(View.GONE);
                        searchResultList.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // The tap position indexes the adapter's current list, which is the filtered results or
        // the history, so the entry is read from searchAdapter rather than from allHouses.
        searchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                LocationResponse.LocationData.Provinces provinces = searchAdapter.getWarehouses().get(position).provinces;//provinces
                LocationResponse.LocationData.Provinces.City city = searchAdapter.getWarehouses().get(position).city;//city
                Location location = searchAdapter.getWarehouses().get(position).location;//location
                if (selectedHouses == null) selectedHouses = new ArrayList<>();

                AutoWareHouse autoWareHouse = searchAdapter.getWarehouses().get(position);
                // Removes any earlier entry with the same leaf id before inserting at the front;
                // for example, history [A, B, C] with B tapped becomes [B, A, C].
                int len = selectedHouses.size();
                for (int y = 0; y < len; y++) {
                    if (location.id == selectedHouses.get(y).location.id) {
                        selectedHouses.remove(y);
                        break;
                    }
                }
                selectedHouses.add(0, autoWareHouse);
                // Only the key for the current type is written, so each type keeps a separate
                // history.
                Map<String, String> stringMap = new HashMap<>();
                if (locationType == TYPE_WAREHOUSE) {
                    stringMap.put("type_warehouse", new Gson().toJson(selectedHouses));
                } else if (locationType == TYPE_PORT) {
                    stringMap.put("type_port", new Gson().toJson(selectedHouses));
                } else if (locationType == TYPE_DISTRICTS) {
                    stringMap.put("type_districts", new Gson().toJson(selectedHouses));
                } else {
                    stringMap.put("type_country", new Gson().toJson(selectedHouses));
                }
                prefs.putStrings(stringMap);
                Intent intent = new Intent(NewLocationActivity.this, targetActivities.get(targetKey));
                // A leaf of type 4 goes under "districtId" and any other under "portId"; both
                // cases also send it as "countryId".
                if (location.type == 4) {
                    intent.putExtra("districtId", location.id);
                } else {
                    intent.putExtra("portId", location.id);
                }
                intent.putExtra("provinceId", provinces.id);
                intent.putExtra("cityId", city.id);
                intent.putExtra("countryId", location.id);
                // Label joins the three names with hyphens, e.g. province P, city C and leaf L
                // give "P-C-L".
                intent.putExtra("label", provinces.label + "-" + city.label + "-" + location.label);
                // The caller's CurrentAddress object is updated in place and then sent back inside
                // the result.
                currentAddress.setData(provinces.id, provinces.label, city.id, city.label, location.id, location.label);
                intent.putExtra("isUpdate", currentAddress);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Picks one of four endpoints by type; each callback stores the provinces, calls reset on the
     * result, then builds the search list and restores the selection, in that order, since both
     * read provinceList.
     */
    private void loadLocations() {
        if (locationType == TYPE_WAREHOUSE) {
            ConfigApi.getRegions(new ResponseCallback<BaseResponse<LocationResponse.LocationData>>() {
                @Override
                public void onSuccess(BaseResponse<LocationResponse.LocationData> data) {
                    provinceList = data.getResult().provinces;
                    data.getResult().reset();
                    //自动完成的地址列表
                    buildHouseList();
                    restoreSelection();
                }
            });
        } else if (locationType == TYPE_PORT) {
            ConfigApi.getPorts(new ResponseCallback<BaseResponse<LocationResponse.LocationData>>() {
                @Override
                public void onSuccess(BaseResponse<LocationResponse.LocationData> data) {
                    provinceList = data.getResult().provinces;
                    data.getResult().reset();
                    buildHouseList();
                    restoreSelection();
                }
            });
        } else if (locationType == TYPE_DISTRICTS) {
            ConfigApi.getDistricts(new ResponseCallback<BaseResponse<LocationResponse.LocationData>>() {
                @Override
                public void onSuccess(BaseResponse<LocationResponse.LocationData> data) {
                    provinceList = data.getResult().provinces;
                    data.getResult().reset();
                    buildHouseList();
                    restoreSelection();
                }
            });
        } else {
            ConfigApi.getLocationDetails(new ResponseCallback<BaseResponse<LocationResponse.LocationData>>() {

                @Override
                public void onSuccess(BaseResponse<LocationResponse.LocationData> data) {
                    provinceList = data.getResult().provinces;
                    data.getResult().reset();
                    buildHouseList();
                    restoreSelection();
                }
            });
        }
    }

    @Override
    public void onNoResults() {
        emptyText.setVisibility(View.VISIBLE);
        clearHistoryLayout.setVisibility(View.GONE);
    }

    @Override
    public void onResultsFound() {
        emptyText.setVisibility(View.GONE);
        clearHistoryLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Clearing the text triggers the TextWatcher's empty-query branch; the hint is then
            // set to the placeholder wording.
            case R.id.iv_close:
                searchEdit.setText("");
                searchEdit.setHint(searchText.getText());
                emptyText.setVisibility(View.GONE);
                break;
            // Collapses the panel back to its centred idle state and hides all result views.
            case R.id.ll_close:
                searchEdit.setText("");
                searchEdit.setHint("");
                coverLayout.setVisibility(View.GONE);
                searchResultList.setVisibility(View.GONE);
                emptyText.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                searchText.setVisibility(View.VISIBLE);
                searchLayout.setGravity(Gravity.CENTER);
                break;
            // A tap on the dimmed cover does the same as close and also resets the placeholder and
            // icon colours.
            case R.id.ll_cover:
                searchEdit.setText("");
                searchEdit.setHint("");
                coverLayout.setVisibility(View.GONE);
                searchLayout.setGravity(Gravity.CENTER);
                searchText.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
                searchResultList.setVisibility(View.GONE);
                emptyText.setVisibility(View.GONE);
                searchText.setTextColor(Color.parseColor("#606060"));
                searchIcon.setColorFilter(Color.parseColor("#606060"));
                break;
            // Empties the query, the in-memory history and the stored key for the current type.
            case R.id.ll_clear_history:
                searchEdit.setText("");
                selectedHouses.clear();
                if (locationType == TYPE_WAREHOUSE) {
                    prefs.remove("type_warehouse");
                } else if (locationType == TYPE_PORT) {
                    prefs.remove("type_port");
                } else if (locationType == TYPE_DISTRICTS) {
                    prefs.remove("type_districts");
                } else {
                    prefs.remove("type_country");
                }
                // Makes the search box focusable and touch-focusable again.
                searchEdit.setFocusable(true);
                searchEdit.setFocusableInTouchMode(true);
                searchLayout.setGravity(Gravity.CENTER);
                searchText.setTextColor(Color.parseColor("#606060"));
                searchIcon.setColorFilter(Color.parseColor("#606060"));
                break;
            default:
                break;
        }
    }

    /**
     * Walks province, then city, then leaf, making one AutoWareHouse per leaf with references to
     * its parents; for example, two provinces each with one city of three leaves add six entries.
     * Entries are appended without clearing allHouses first.
     */
    private void buildHouseList() {
        for (int i = 0; i < provinceList.size(); i++) {
            LocationResponse.LocationData.Provinces provinces = provinceList.get(i);
            int cityLen = provinces.cityies.size();
            for (int i1 = 0; i1 < cityLen; i1++) {
                LocationResponse.LocationData.Provinces.City city = provinces.cityies.get(i1);
                int houseLen = city.countries.size();
                for (int i2 = 0; i2 < houseLen; i2++) {
                    Location location = city.countries.get(i2);
                    AutoWareHouse autoWareHouse = new AutoWareHouse();
                    autoWareHouse.provinces = provinces;
                    autoWareHouse.city = city;
                    autoWareHouse.location = location;
                    allHouses.add(autoWareHouse);
                }
            }
        }
        // Makes the full list the search source and refreshes the result view.
        searchAdapter.setSourceWarehouses(allHouses);
        searchAdapter.notifyDataSetChanged();
    }

    /**
     * Fills the province column with provinces that have at least one city, takes the ids to
     * restore, marks the matching province and cascades into its cities and leaves.
     */
    private void restoreSelection() {
        List<LocationResponse.LocationData.Provinces> provinceList2 = new ArrayList<>();
        for (LocationResponse.LocationData.Provinces provinces : provinceList) {
            if (provinces.cityies != null && provinces.cityies.size() > 0)
                provinceList2.add(provinces);
        }
        provinceItems.addAll(provinceList2);
        Location targetProvince = null;
        int len = provinceItems != null ? provinceItems.size() : 0;
        // Ids come from CurrentAddress only when its isUpdate flag is set; otherwise the field
        // defaults stay.
        if (currentAddress.isUpdate) {
            provinceId = currentAddress.provindeId;
            cityId = currentAddress.cityId;
            countryId = currentAddress.countryId;
            warehouseId = currentAddress.warshoursId;
        }
        // Searches every leaf for warehouseId and replaces the three ids with its path; if several
        // leaves match, the last one found wins.
        if(warehouseId != -1){
            for (int i = 0; i < len; i++) {
                List<LocationResponse.LocationData.Provinces.City> cities = provinceList2.get(i).cityies;

                for (int y = 0; y < cities.size(); y++) {
                    List<Location> countries = cities.get(y).countries;
                    for (int z = 0; z < countries.size(); z++) {
                        if (countries.get(z).id == warehouseId) {
                            provinceId = provinceList2.get(i).id;
                            cityId = provinceList2.get(i).cityies.get(y).id;
                            countryId = provinceList2.get(i).cityies.get(y).countries.get(z).id;
                        }
                    }
                }
            }
        }

        // Marks only the province whose id equals provinceId and clears the flag on the rest; the
        // same index is used in provinceList2 because provinceItems was filled from it.
        len = provinceItems.size();
        for (int i = 0; i < len; i++) {
            Location province = provinceItems.get(i);
            if (province.id == provinceId) {
                selectedProvince = provinceList2.get(i);
                provinceItems.get(i).selected = true;
                selectedProvinceId = province.id;
                provinceLabel = province.label;
                targetProvince = province;
            } else
                provinceItems.get(i).selected = false;
            provinceAdapter.notifyDataSetChanged();
        }

        // Cascading uses cityId and countryId to pre-select the city and leaf inside this
        // province.
        if (targetProvince != null) {
            selectProvince(targetProvince);
        }
    }

    /**
     * Builds the extras that bindViews reads. The type should be one of the TYPE_ constants.
     */
    public static Intent newIntent(Context context, String title, int type, CurrentAddress currentAddress) {
        // The "title", "type" and "isUpdate" keys must match the ones bindViews reads.
        Intent intent = new Intent(context, NewLocationActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        intent.putExtra("isUpdate", currentAddress);
        return intent;
    }

    /**
     * Each adapter wraps an item list that is later changed in place, so every change has to be
     * followed by notifyDataSetChanged.
     */
    private void setupLists() {
        provinceAdapter = new LocationAdapter(provinceItems, this, LocationAdapter.MODE_MULTI);
        lvProvince.setAdapter(provinceAdapter);
        lvProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Zeroes the restore ids so that selectProvince does not auto-select the city from
                // the incoming address.
                provinceId = 0;
                cityId = 0;
                countryId = 0;
                Location province = provinceItems.get(position);
                // The cast holds because provinceItems is filled with Provinces nodes.
                selectedProvince = (LocationResponse.LocationData.Provinces) provinceItems.get(position);
                for (Location location : provinceItems) {

                    if (location.id == province.id) {
                        location.selected = true;
                        selectedProvinceId = location.id;
                        provinceLabel = location.label;
                    } else
                        location.selected = false;
                }
                provinceAdapter.notifyDataSetChanged();
                selectProvince(province);
            }
        });

        cityAdapter = new LocationAdapter(cityItems, this, LocationAdapter.MODE_MULTI);
        lvCity.setAdapter(cityAdapter);
        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A city tap also drops the restore ids, so selectCity marks no leaf from the
                // earlier address.
                provinceId = 0;
                cityId = 0;
                countryId = 0;
                Location city = cityItems.get(position);
                // The cast holds because cityItems is filled with City nodes by selectProvince.
                selectedCity = (LocationResponse.LocationData.Provinces.City) cityItems.get(position);

                for (Location location : cityItems) {
                    if (location.id == city.id) {
                        location.selected = true;
                        selectedCityId = location.id;
                        cityLabel = location.label;
                    } else
                        location.selected = false;
                }
                cityAdapter.notifyDataSetChanged();
                selectCity(city);
            }

        });

        countyAdapter = new LocationAdapter(countyItems, this, LocationAdapter.MODE_MULTI);
        lvCounty.setAdapter(countyAdapter);
        lvCounty.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A leaf tap completes the pick; the steps that follow match the search result
                // handler but take the ids and labels from the drill-down fields.
                provinceId = 0;
                cityId = 0;
                countryId = 0;
                Location county = countyItems.get(position);
                selectedCountyId = county.id;
                countyLabel = county.label;

                if (selectedHouses == null) selectedHouses = new ArrayList<>();

                AutoWareHouse autoWareHouse = new AutoWareHouse();
                autoWareHouse.provinces = selectedProvince;
                autoWareHouse.city = selectedCity;
                autoWareHouse.location = county;
                int len = selectedHouses.size();
                // Same rule as in the search path: one entry per leaf id, with the newest first.
                for (int y = 0; y < len; y++) {
                    if (county.id == selectedHouses.get(y).location.id) {
                        selectedHouses.remove(y);
                        break;
                    }
                }
                selectedHouses.add(0, autoWareHouse);
                Map<String, String> stringMap = new HashMap<>();
                if (locationType == TYPE_WAREHOUSE) {
                    stringMap.put("type_warehouse", new Gson().toJson(selectedHouses));
                } else if (locationType == TYPE_PORT) {
                    stringMap.put("type_port", new Gson().toJson(selectedHouses));
                } else if (locationType == TYPE_DISTRICTS) {
                    stringMap.put("type_districts", new Gson().toJson(selectedHouses));
                } else {
                    stringMap.put("type_country", new Gson().toJson(selectedHouses));
                }
                prefs.putStrings(stringMap);
                Intent intent = new Intent(NewLocationActivity.this, targetActivities.get(targetKey));
                if (county.type == 4) {
                    intent.putExtra("districtId", county.id);
                } else {
                    intent.putExtra("portId", county.id);
                }
                // These ids come from the last province and city taps or from restoreSelection,
                // not from the leaf itself.
                intent.putExtra("provinceId", selectedProvinceId);
                intent.putExtra("cityId", selectedCityId);
                intent.putExtra("countryId", county.id);
                intent.putExtra("label", provinceLabel + "-" + cityLabel + "-" + countyLabel);
                currentAddress.setData(selectedProvinceId, provinceLabel, selectedCityId, cityLabel, county.id, countyLabel);
                intent.putExtra("isUpdate", currentAddress);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Finds the province by id, lists only the cities that have leaves, pre-selects the one equal
     * to cityId if that is non-zero, and then fills or empties the leaf column.
     */
    private void selectProvince(Location province) {
        Location targetCity = null;
        int index = 0;
        for (LocationResponse.LocationData.Provinces prov : provinceList) {
            if (prov.id == province.id) {
                selectedProvinceId = province.id;
                provinceLabel = province.label;
                List<LocationResponse.LocationData.Provinces.City> cities = prov.cityies;
                List<LocationResponse.LocationData.Provinces.City> cityList = new ArrayList<>();
                for (int i = 0; i < cities.size(); i++) {
                    if (this.cityId != 0 && this.cityId == cities.get(i).id) {
                        selectedCity = prov.cityies.get(i);
                        cities.get(i).selected = true;
                        selectedCityId = cities.get(i).id;
                        cityLabel = cities.get(i).label;
                        targetCity = cities.get(i);
                        // Size of cityList at this point is the position the matched city will
                        // take after being added below; for example, with cities [X with no
                        // leaves, Y, Z] and cityId Z, the index is 1, so setSelection scrolls to
                        // Z.
                        index = cityList.size();
                    }
                    if (cities.get(i).countries != null && cities.get(i).countries.size() > 0)
                        cityList.add(cities.get(i));
                }
                // Contents are replaced instead of the list being swapped, because the adapter
                // holds this list instance.
                cityItems.clear();
                cityItems.addAll(cityList);
                cityAdapter.notifyDataSetChanged();
                lvCity.setSelection(index);
                countyItems.clear();

                // Cascades into the restored city; with no match, the leaf column is left empty.
                if (targetCity != null)
                    selectCity(targetCity);
                else {
                    countyItems.clear();
                    countyAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Looks up the province by selectedProvinceId and then the city by id, lists all of its
     * leaves, marks the one equal to countryId and scrolls to it; index stays 0 when nothing
     * matches or countryId is 0.
     */
    private void selectCity(Location city) {
        int index = 0;
        for (LocationResponse.LocationData.Provinces prov : provinceList) {
            if (prov.id == selectedProvinceId) {
                for (LocationResponse.LocationData.Provinces.City item : prov.cityies) {
                    if (item.id == city.id) {
                        List<Location> countries = item.countries;
                        countyItems.clear();
                        for (int i = 0; i < countries.size(); i++) {
                            // Only sets the selected flag; leaves that do not match keep whatever
                            // flag they had.
                            if (countryId != 0 && countries.get(i).id == countryId) {
                                countries.get(i).selected = true;
                                selectedCountyId = countries.get(i).id;
                                countyLabel = countries.get(i).label;
                                index = i;
                            }
                        }
                        if (countries != null) {
                            countyItems.addAll(countries);
                        }
                        countyAdapter.notifyDataSetChanged();
                        lvCounty.setSelection(index);
                        break;
                    }
                }
            }
        }
    }

    private void initPlaceholder() {
    }
}
