/*
 * Runs the main tabbed screen. bindViews starts location updates, may register the update checker,
 * asks the server which tabs get a tip badge, builds the pager and checks the web bundle version.
 * The shared tabs list decides icons, titles, fragments and menu contents, so setupTabs must run
 * before anything reads tabs, fragments or the icon maps. Each tab code gets one fragment, created
 * when first needed and cached in fragments. Filter results returned with request code 100 go to
 * the current tab's fragment and are remembered by pager index, while onResume limits the invite
 * and app-update checks to once per ten minutes each.
 */
package com.pelrovia.supplier.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import okhttp3.Request;

import butterknife.BindView;

import com.app.view.EmptyLayout;
import com.app.view.tab.TabView;
import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.activity.member.InviteListActivity;
import com.pelrovia.supplier.activity.search.IndexSearchActivity;
import com.pelrovia.supplier.api.ApiPaths;
import com.pelrovia.supplier.base.BaseActivity;
import com.pelrovia.supplier.fragment.GoodsTab;
import com.pelrovia.supplier.fragment.HomeTab;
import com.pelrovia.supplier.fragment.LoanTab;
import com.pelrovia.supplier.fragment.MeTab;
import com.pelrovia.supplier.fragment.PurchaseTab;
import com.pelrovia.supplier.model.CheckHtmlModel;
import com.pelrovia.supplier.model.TabInfos;
import com.pelrovia.supplier.model.common.SerializableHashMap;
import com.pelrovia.supplier.model.member.InviteListResponse;
import com.pelrovia.supplier.model.response.BaseResponse;
import com.pelrovia.supplier.utils.DeviceUtils;
import com.pelrovia.supplier.utils.DownLoader;
import com.pelrovia.supplier.utils.LocationHelper;
import com.pelrovia.supplier.utils.UpdateAppManager;
import com.pelrovia.supplier.utils.http.ApiClient;
import com.pelrovia.supplier.utils.http.ResponseCallback;
import com.pgyersdk.update.PgyUpdateManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndexActivity extends BaseActivity {
    private static String TAG = "IndexActivity";
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.tabview)
    TabView mTabView;
    /**
     * Tab order from TabInfos.getDefaultTabs; pager position i shows tabs.get(i), and the badge,
     * title and menu code all index this list by position.
     */
    private List<TabInfos.Tabs> tabs;
    /**
     * Drawable ids keyed by tab code, filled by buildTabIcons; only the five codes in its switch
     * get an entry.
     */
    private HashMap<String, Integer> selectedIcons;
    private HashMap<String, Integer> normalIcons;

    /**
     * One fragment per tab code, created by getTabFragment when first asked for; null until
     * setupTabs runs.
     */
    private Map<String, Fragment> fragments;

    @BindView(R.id.toolbar_container)
    FrameLayout toolbarContainer;
    private EmptyLayout emptyView;
    private View fakeStatusBar;
    /**
     * Starts at zero so the first onResume always passes the ten-minute check.
     */
    private long lastUpdateCheckTime = 0;
    private long lastInviteCheckTime = 0;
    /**
     * Time of the last back press; a second press within 2000 ms closes the activity.
     */
    private long lastBackPressTime;
    /**
     * Last quick-filter parameters per pager index, written by dispatchTabParams and read back by
     * reapplyTabParams.
     */
    private Map<Integer, Map> tabParams = new HashMap<>();

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        emptyView = findViewById(R.id.empty_layout);
        fakeStatusBar = findViewById(R.id.fake_status_bar);
        // Updates begin once per creation here and are stopped in onPause.
        LocationHelper.startLocationUpdates(this);
        //如果是测试环境，或者是线上环境，则进行检查更新
        if (AppContext.getInstance().isBeta() || AppContext.getInstance().isOnline()) {
            PgyUpdateManager.register(this, DeviceUtils.getFileProviderAuthority(this));
        }

        //显示tip
        loadTabTips();
        //设置tabs
        setupTabs();
        // Sends the stored web bundle version; the callback offers a download only when the server
        // reports a different, non-empty version.
        checkH5Version();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 设置tabs
     */
    private void setupTabs() {
        // The tabs are local defaults, so the empty layout is hidden and the tab bar shown at
        // once, without waiting for a network reply.
        emptyView.setVisibility(View.GONE);
        tabs = TabInfos.getDefaultTabs();
        mTabView.setVisibility(View.VISIBLE);
        fragments = new HashMap<>();
        // Built before the adapter is attached, since getTabIcons reads normalIcons and
        // selectedIcons.
        buildTabIcons();
        mViewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        mTabView.setViewPager(mViewPager);
        mTabView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The placeholder status bar view is hidden on the first tab and shown on every
                // other one.
                if (position == 0) {
                    fakeStatusBar.setVisibility(View.GONE);
                } else {
                    fakeStatusBar.setVisibility(View.VISIBLE);
                }
                setTitle(tabs.get(position).name);
                setTitleText(tabs.get(position).title);
                // Rebuilds the menu so onCreateOptionsMenu can set toolbar and action visibility
                // for the new position.
                supportInvalidateOptionsMenu();

                // Tip badges are fetched again on every page change.
                loadTabTips();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // With 5 pages kept on each side, a list of up to six tabs keeps every created fragment
        // alive, so switching tabs does not recreate them.
        mViewPager.setOffscreenPageLimit(5);
        // Setting the pager to its current item fires no page-selected callback, so the first
        // title is set here by hand.
        setTitle(tabs.get(0).name);
        mViewPager.setCurrentItem(0);
    }

    public void refreshTabView() {
        // Asks the tab view to redraw its tabs from the adapter.
        mTabView.notifyDataSetChanged();
    }

    public void switchTab(int index) {
        // ViewPager clamps the index into the range of the tab list.
        mViewPager.setCurrentItem(index);
    }

    /**
     * 构建不同状态的tab icon
     */
    private void buildTabIcons() {
        // Both maps are recreated on each call, so every setupTabs starts from a fresh icon set.
        normalIcons = new HashMap<>();
        selectedIcons = new HashMap<>();
        for (TabInfos.Tabs tab : tabs) {
            switch (tab.code) {
                case "home_page":
                    normalIcons.put(tab.code, R.drawable.tab_home);
                    selectedIcons.put(tab.code, R.drawable.tab_home_selected);
                    break;
                case "purchase":
                    normalIcons.put(tab.code, R.drawable.tab_purchase);
                    selectedIcons.put(tab.code, R.drawable.tab_purchase_selected);
                    break;
                case "loan":
                    normalIcons.put(tab.code, R.drawable.tab_loan);
                    selectedIcons.put(tab.code, R.drawable.tab_loan_selected);
                    break;
                case "goods":
                    normalIcons.put(tab.code, R.drawable.tab_goods);
                    selectedIcons.put(tab.code, R.drawable.tab_goods_selected);
                    break;
                case "me":
                    normalIcons.put(tab.code, R.drawable.tab_my);
                    selectedIcons.put(tab.code, R.drawable.tab_my_selected);
                    break;
            }
        }
    }

    /**
     * 获取对应的fragment，没有则创建并缓存
     */
    private Fragment getTabFragment(String tabCode) {
        // Only the first request for a code builds a fragment; later calls return the same
        // instance, so the pager and dispatchTabParams work on the same object.
        Fragment fragment = fragments.get(tabCode);
        if (fragment == null) {
            switch (tabCode) {
                case "home_page":
                    fragment = new HomeTab();
                    break;
                case "purchase":
                    fragment = new PurchaseTab();
                    break;
                case "loan":
                    fragment = new LoanTab();
                    break;
                case "goods":
                    fragment = new GoodsTab();
                    break;
                case "me":
                    fragment = new MeTab();
                    break;
            }
            fragments.put(tabCode, fragment);
        }
        return fragment;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only finger-down events are checked; every event still goes on to normal dispatch.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            shouldHideKeyboard(getCurrentFocus(), event);
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Returns true when the focused view is an EditText and the touch lies outside it, e.g. an
     * EditText at left 0, top 100, size 300x50 spans y 100 to 150, so a touch at y 200 returns
     * true.
     */
    private boolean shouldHideKeyboard(View view, MotionEvent event) {
        if (view != null && view instanceof EditText) {
            int[] l = {0, 0};
            // Window coordinates are used so the bounds match the event's coordinates.
            view.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + view.getHeight(),
                    right = left + view.getWidth();
            // The comparisons are strict, so a touch exactly on an edge counts as outside.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.index_search, menu);
        int currentIndex = mViewPager.getCurrentItem();
        // Positions are compared as plain numbers, so these branches follow tab order rather than
        // tab codes; changing the default tab order changes which tab gets which menu.
        if (currentIndex == 0 || currentIndex == 4) {
            //首页，还有个人中心页不显示toolbar
            hideToolbar();
        } else {
            showToolbar();
        }
        //采购、质押、商品页面不显示搜索、筛选
        if (currentIndex == 1 || currentIndex == 2 || currentIndex == 3) {
            // Both actions are hidden for positions 1 to 3, then the next block shows search again
            // for 1 and 2, leaving position 3 with neither; positions 0 and 4 keep the inflated
            // defaults.
            menu.findItem(R.id.action_filter).setVisible(false);
            menu.findItem(R.id.action_search).setVisible(false);
        }
        if (currentIndex == 1 || currentIndex == 2) {
            //采购、质押显示搜索按钮
            menu.findItem(R.id.action_search).setVisible(true);

        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_search) {
            // Passes the current pager index to the search screen.
            startActivity(IndexSearchActivity.newIntent(this, mViewPager.getCurrentItem()));
            return true;
        }
        // Every other item, filter included, is reported as handled without any action.
        return true;
    }

    @Override
    public void onBackPressed() {
        // Example: a press at 5000 ms after one at 3500 ms is 1500 ms apart and finishes; a press
        // 2500 ms later only stores the time and shows the toast again.
        if (System.currentTimeMillis() - lastBackPressTime < 2000) {
            this.finish();
            return;
        }
        lastBackPressTime = System.currentTimeMillis();
        AppContext.showToast(R.string.tip_click_back_again_to_exist);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only after login; the ten-minute limit for this check lives in refreshInviteList.
        if (AppContext.isLoggedIn()) {
            refreshInviteList();
        }
        //检查是否更新
        if ((System.currentTimeMillis() - lastUpdateCheckTime) > 10 * 60 * 1000) {
            // 10 * 60 * 1000 is ten minutes in milliseconds; the time is stored when the check
            // starts, not when it completes.
            new UpdateAppManager(this).checkUpdate(true);
            lastUpdateCheckTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LocationHelper.stopLocationUpdates(this);
    }

    private void refreshInviteList() {
        // The timestamp is stored when the request is sent, so a failed request still blocks
        // retries for ten minutes.
        if ((System.currentTimeMillis() - lastInviteCheckTime) > 10 * 60 * 1000) {
            Map requestParams = new HashMap();
            requestParams.put("token", AppContext.getToken());
            ApiClient.get(
                    "/supplier/member/get-invite-list",
                    new ResponseCallback<InviteListResponse>() {
                        @Override
                        public void onSuccess(InviteListResponse response) {
                            InviteListResponse.InviteList result = response.getResult();
                            // Any pending invite opens the invite list; an empty or missing list
                            // does nothing.
                            if (result.invites != null && result.invites.size() > 0) {
                                startActivity(InviteListActivity.createIntent(IndexActivity.this));
                            }
                        }

                        // An auth failure on this background check is ignored by the empty
                        // override.
                        @Override
                        public void onAuthFailed(Request call, String error) {

                        }
                    },
                    requestParams);
            lastInviteCheckTime = System.currentTimeMillis();
        }
    }

    /**
     * 查询html版本
     */
    private void checkH5Version() {
        Map map = new HashMap();
        map.put("version", AppContext.getHtmlVersion());
        ApiClient.get(
                "/version/h5-check",
                new ResponseCallback<BaseResponse<CheckHtmlModel>>() {

                    @Override
                    public void onFailure(Request call, Exception e) {
                        super.onFailure(call, e);
                    }

                    @Override
                    public void onSuccess(BaseResponse<CheckHtmlModel> response) {
                        CheckHtmlModel result = response.getResult();
                        // Stops when the server sends no version or the stored one, e.g. stored
                        // 1.2.0 with latest 1.3.0 goes on to the download dialog, while latest
                        // 1.2.0 stops here.
                        if (TextUtils.isEmpty(result.latestVersion) || result.latestVersion.equals(AppContext.getHtmlVersion())) {
                            return;
                        }
                        if (!result.latestVersion.equals(AppContext.getHtmlVersion())) {
                            DownLoader downLoader = new DownLoader(IndexActivity.this, result);
                            downLoader.showDialog();
                        }
                    }
                },
                map
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results carrying an Intent are read; for request code 100 the params extra must be
        // a SerializableHashMap.
        if (data != null) {
            switch (requestCode) {
                case 100:
                    //快速筛选
                    Map filterParams = ((SerializableHashMap) data.getSerializableExtra("params")).getMap();
                    dispatchTabParams(filterParams);
                    break;
            }
        }
    }

    /**
     * 把快速筛选的参数分发到对应的tab
     */
    private void dispatchTabParams(Map params) {
        // Targets whichever tab is showing when the result arrives.
        int currentItem = mViewPager.getCurrentItem();
        String code = tabs.get(currentItem).code;
        // Returns before saving when the current tab's fragment has not been created, so nothing
        // is remembered for that index.
        if (fragments == null || fragments.get(code) == null) {
            return;
        }
        // Only the loan, goods and purchase tabs receive the params; other codes skip the switch
        // but still have their params saved below.
        switch (code) {
            case "loan":
                //质押
                ((LoanTab) (fragments.get(code))).refresh(params);
                break;
            case "goods":
                //商品
                ((GoodsTab) (fragments.get(code))).refresh(params);
                break;
            case "purchase":
                //采购
                ((PurchaseTab) (fragments.get(code))).reload(params);
                break;
        }
        //保存这个tab的参数
        tabParams.put(currentItem, params);
    }

    /**
     * 用当前tab上次保存的快速筛选参数重新分发
     */
    public void reapplyTabParams() {
        int currentItem = mViewPager.getCurrentItem();
        // When nothing is saved for this index the lookup gives null, and null is passed on as the
        // params.
        dispatchTabParams(tabParams.get(Integer.valueOf(currentItem)));
    }

    @Override
    protected void onLoginResult() {
        super.onLoginResult();
    }

    /**
     * 获取tip信息
     */
    public void loadTabTips() {
        Map map = new HashMap();
        map.put("token", AppContext.getToken());
        ApiClient.get(
                ApiPaths.tabListUrl,
                new ResponseCallback<BaseResponse<TabInfos>>() {

                    @Override
                    public void onFailure(Request call, Exception e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onSuccess(BaseResponse<TabInfos> response) {
                        // Server tabs are matched to tab view positions by index, so the server
                        // list must be in the same order as the default tabs.
                        for (int i = 0; i < response.result.tabs.size(); i++) {
                            // Only a tip of exactly "1" turns a badge on; this method switches
                            // badges on but never off.
                            if ((response.result.tabs.get(i).tip).equals("1")) {
                                mTabView.setTipVisible(i, true);
                            }
                        }
                    }
                },
                map
        );

    }

    @Override
    protected boolean shouldShowBackButton() {
        // The root screen shows no back arrow.
        return false;
    }

    /**
     * tab pager
     */
    class TabPagerAdapter extends FragmentPagerAdapter implements TabView.TabIconProvider {

        TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when it has no fragment for the position yet.
            return getTabFragment(tabs.get(position).code);
        }


        /**
         * 选中的图片、未选中的图片
         */
        @Override
        public int[] getTabIcons(int position) {
            // TabView gets the selected icon first, then the normal one.
            return new int[]{
                    selectedIcons.get(tabs.get(position).code),
                    normalIcons.get(tabs.get(position).code)};
        }

        @Override
        public String getPageTitle(int position) {
            return tabs.get(position).name;
        }

        @Override
        public int getCount() {
            // The page count follows the tabs list.
            return tabs.size();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_index;
    }
}
