/*
 * Home screen with an auto-rotating banner and three entries: loan apply, agent purchase and
 * business allocation. ButterKnife binds the allocation entry and one click handler, which maps
 * each entry to business type 1, 3 or 2. For a logged-in user the business list is fetched and
 * stored. A tap checks that list and the enterprise status through IndexActivity, then opens the
 * loan screen, shows a selection popup whose choices reach onClick, or shows the entry's message.
 * A logged-out tap goes to login, and its result reloads the list.
 */
package com.pelrovia.supplier.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import okhttp3.Request;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.app.view.popup.SelectPopup;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.Holder;
import com.jaeger.library.StatusBarUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.activity.IndexActivity;
import com.pelrovia.supplier.activity.LoginActivity;
import com.pelrovia.supplier.activity.business.BusinessListActivity;
import com.pelrovia.supplier.activity.loan.LoanApplyActivity;
import com.pelrovia.supplier.activity.order.ApplyPurchaseOrderActivity;
import com.pelrovia.supplier.api.ApiPaths;
import com.pelrovia.supplier.base.BaseFragment;
import com.pelrovia.supplier.model.BusinessConfig;
import com.pelrovia.supplier.model.home.Banner;
import com.pelrovia.supplier.model.home.BannerResponse;
import com.pelrovia.supplier.model.response.BaseResponse;
import com.pelrovia.supplier.utils.http.ApiClient;
import com.pelrovia.supplier.utils.http.ResponseCallback;
import com.pelrovia.supplier.web.CommonWebViewActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeTab extends BaseFragment implements View.OnClickListener {

	public final int tabType = 1;
	private ConvenientBanner<Banner.Detail> banner;
	private BannerHolder bannerHolder;
	private SelectPopup popup;
	/**
	 * True for business allocation (type 2) and false for agent purchase (type 3); it is set
	 * before the popup opens and read when one of the popup's choices is clicked.
	 */
	private boolean businessMode;
	/**
	 * Null until loadBusinessConfig succeeds; handleBusinessType ignores taps while it is null.
	 */
	private List<BusinessConfig.Businesses> businesses;
	Unbinder unbinder;
	@BindView(R.id.ll_business_allocation)
	RelativeLayout llBusiness;

	public HomeTab() {
	}

	@Override
	protected void loadData() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home, container, false);
		bindViews(view);
		unbinder = ButterKnife.bind(this, view);
		return view;
	}

	private void bindViews(View view) {
		banner = view.findViewById(R.id.convenient_banner);
		loadBanners();
		// This fragment is passed as the popup's listener, so the popup's choices arrive in
		// onClick below.
		popup = new SelectPopup(context, this);

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (AppContext.isLoggedIn()) {
			loadBusinessConfig();
		}
	}

	private void handleBusinessType(int businessType) {
		IndexActivity mainActivity = (IndexActivity) getActivity();
		if (AppContext.isLoggedIn()) {
			if (businesses == null) return;
			// The business action runs inside the callback given to verifyEnterpriseStatus; only
			// the first entry whose type matches is handled, and then the loop stops.
			mainActivity.verifyEnterpriseStatus(() -> {
				for (BusinessConfig.Businesses businesse : businesses) {
					if (businesse.type == businessType) {
						// A power of 1 grants the action; otherwise the entry's message is shown,
						// or a fixed no-permission toast when that message is empty.
						if (businesse.power == 1) {
							if (businessType == 1) {
								startActivity(LoanApplyActivity.createIntent(context));
							} else {
								businessMode = businessType == 2;
								popup.setTitleVisible(true);
								popup.setTitle(businessMode ? "业务配资" : "代理采购");
								popup.show();
							}
						} else if (TextUtils.isEmpty(businesse.message)) {
							AppContext.showToast("您不具备申请权限");
						} else {
							AppContext.showToast(businesse.message);
						}
						break;
					}
				}
			});
		} else {
			// The request code matches the one checked in onActivityResult, which reloads the
			// business list when login returns, whatever the result code.
			startActivityForResult(new Intent(getContext(), LoginActivity.class), 0x7b);
		}
	}

	private void loadBanners() {
		Map<String, String> params = new HashMap<>();
		bannerHolder = new BannerHolder();
		ApiClient.get(ApiPaths.homeBannersUrl, new ResponseCallback<BannerResponse>() {
			@Override
			public void onSuccess(BannerResponse bannerResponse) {
				List<Banner.Detail> list = bannerResponse.getResult().banners;
				// Each banner page gets its own BannerHolder, the pages turn every 3000 ms, and
				// the two drawables are used for the page indicator.
				banner.setPages(() -> {
					return new BannerHolder();
				}, list)
						.startTurning(3000)
						.setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused});
			}
		}, params);
		StatusBarUtil.setTranslucentForImageViewInFragment(getActivity(), bannerHolder.imageView);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the ButterKnife bindings, which nulls llBusiness and removes the three click
		// listeners.
		unbinder.unbind();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0x7b) {
			loadBusinessConfig();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_futures: {
				// The mode swaps both the target and the type extra. In business mode, futures
				// opens BusinessListActivity with type 1; otherwise it opens
				// ApplyPurchaseOrderActivity with type 2, with applytype 2 in both cases. Spot
				// (ll_now) uses type 2 and 1 with applytype 1.
				Intent intent = new Intent(context, businessMode ? BusinessListActivity.class : ApplyPurchaseOrderActivity.class);
				intent.putExtra("title", "采购期货");
				intent.putExtra("type", businessMode ? 1 : 2);
				intent.putExtra("intent_applytype", 2);
				startActivity(intent);
				popup.dismiss();
				break;
			}
			case R.id.ll_now: {
				Intent intent = new Intent(context, businessMode ? BusinessListActivity.class : ApplyPurchaseOrderActivity.class);
				intent.putExtra("title", "采购现货");
				intent.putExtra("type", businessMode ? 2 : 1);
				intent.putExtra("intent_applytype", 1);
				startActivity(intent);
				popup.dismiss();
				break;
			}
			default:
				break;
		}
	}

	@OnClick({R.id.ll_loan_apply, R.id.ll_agent_apply, R.id.ll_business_allocation})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.ll_loan_apply:
				handleBusinessType(1);
				break;
			case R.id.ll_agent_apply:
				handleBusinessType(3);
				break;
			case R.id.ll_business_allocation:
				handleBusinessType(2);
				break;
		}
	}

	/**
	 * 业务配置
	 */
	private void loadBusinessConfig() {
		Map<String, String> map = new HashMap<>();
		map.put("token", AppContext.getToken());
		ApiClient.post(ApiPaths.homeBusinessesUrl, new ResponseCallback<BaseResponse<BusinessConfig>>() {
			@Override
			public void onSuccess(BaseResponse<BusinessConfig> businessConfigBaseResponse) {
				// On success, the loading indicator is hidden through the host activity, then the
				// list is stored and the allocation entry is updated.
				IndexActivity activity = (IndexActivity) context;
				if (activity != null) activity.hideLoading();
				businesses = businessConfigBaseResponse.result.businesses;
				updateBusinessVisibility();
			}

			@Override
			public void onFailure(Request api, Exception e) {
				IndexActivity activity = (IndexActivity) getActivity();
				if (activity != null) activity.hideLoading();
				super.onFailure(api, e);
			}
		}, map);
	}

	private void updateBusinessVisibility() {
		// Only entries of type 2 affect llBusiness: power 1 shows it, and otherwise it is shown
		// only when a message exists, so a tap can display that message; an empty or null list
		// leaves the visibility unchanged.
		if (businesses != null && businesses.size() > 0) {
			for (BusinessConfig.Businesses business : businesses) {
				if (business.type == 2) {
					if (business.power == 1) {
						llBusiness.setVisibility(View.VISIBLE);
					} else {
						if (TextUtils.isEmpty(business.message)) {
							llBusiness.setVisibility(View.GONE);
						} else {
							llBusiness.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		}
	}

	/**
	 * Static, so a holder keeps no reference to the fragment; the banner creates one per page
	 * through the factory in loadBanners.
	 */
	private static class BannerHolder implements Holder<Banner.Detail>, View.OnClickListener {

		private ImageView imageView;
		private Banner.Detail detail;

		@Override
		public View createView(Context context) {
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			return imageView;
		}



		@Override
		public void UpdateUI(Context context, int position, Banner.Detail data) {

			// The placeholder drawable is set first, so the view shows it until the image loads,
			// and keeps it when the image URL is empty.
			detail = data;
			imageView.setImageResource(R.drawable.dong);
			if (!TextUtils.isEmpty(detail.image)) {
				ImageLoader.getInstance().displayImage(detail.image, imageView);
			}
			imageView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// Uses the data from the last UpdateUI call: an empty url makes the tap do nothing,
			// and otherwise a web view opens with the banner's title.
			if (!TextUtils.isEmpty(detail.url)) {
				Context context = v.getContext();
				context.startActivity(CommonWebViewActivity.newIntent(context, detail.title, detail.url, false));
			}
		}
	}

}
