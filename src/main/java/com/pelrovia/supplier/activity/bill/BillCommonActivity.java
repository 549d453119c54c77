/*
 * Base screen for bill pages: it binds the bank-card views, keeps a table of status colors, and
 * fetches the bank account shown on the card. A subclass sets targetId and sourceType before
 * calling loadBankInfo, and sets iCountLoad to the number of requests it starts. Each successful
 * request calls hideFrameLoading, which hides the frame loader only after that many calls.
 * Subclasses supply member selection and the bill id.
 */
package com.pelrovia.supplier.activity.bill;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.base.BaseActivity;
import com.pelrovia.supplier.model.bill.BillBankResponse;
import com.pelrovia.supplier.model.member.ServiceMember;
import com.pelrovia.supplier.utils.http.ApiClient;
import com.pelrovia.supplier.utils.http.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

abstract public class BillCommonActivity extends BaseActivity {
	@BindView(R.id.tv_bank_account_label)
	TextView tvBankAccountLabel;
	@BindView(R.id.ll_bankcard)
	LinearLayout llBankcard;
	@BindView(R.id.ll_bank_account)
	LinearLayout llBankAccount;
	@BindView(R.id.bank_account_name)
	TextView bankAccountName;
	@BindView(R.id.bank_name)
	TextView bankName;

	protected int targetId = 0; // 商品ID / 其他订单ID
	public int sourceType = 0; // 商品 / 其他订单

	/**
	 * Static, so every bill screen shares one value; subclasses pass it to startActivityForResult.
	 */
	protected static int requestCode = 100;

	/**
	 * Together these form a completion counter. With iCountLoad 2, the first hideFrameLoading
	 * raises iHasLoaded to 1 and keeps the loader; the second raises it to 2 and hides it. If
	 * iCountLoad stays 0, the first call hides it.
	 */
	int iCountLoad = 0;
	int iHasLoaded = 0;

	/**
	 * Keys are bill status values looked up by subclasses; values must be strings that
	 * Color.parseColor accepts.
	 */
	@SuppressLint("UseSparseArrays")
	protected Map<Integer,String> statusColors = new HashMap<>();

	@Override
	protected void bindViews(Bundle savedInstanceState) {
		super.bindViews(savedInstanceState);
        ButterKnife.bind(this);

		statusColors.put(0, "#F5A623");
		statusColors.put(1, "#7ED321");
		statusColors.put(2, "#4A90E2");
		statusColors.put(3, "#919193");

		// This loader stays up until the hideFrameLoading counter is satisfied.
		showFrameLoading();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		v.getId();
    }

	protected void loadBankInfo() {
		Map<String, Object> params = new HashMap<>();
		params.put("token", AppContext.getToken());

		String url = "";

		// Only sourceType 1 queries by goods id; any other value, including the default 0, queries
		// by order id.
		if (sourceType == 1) {
			params.put("goods_id", targetId);
			url = "/bill/get-bank";
		} else {
			params.put("order_id", targetId);
			url = "/bill/by-order/get-bank";
		}

		ApiClient.request(url, new ResponseCallback<BillBankResponse>() {
			@Override
			public void onSuccess(BillBankResponse entity) {
				hideFrameLoading();
				BillBankResponse.BillBank bank = entity.getResult();

				bankAccountName.setText(bank.bankAccountName);
				bankName.setText(bank.bankName);

				showAccountDigits(bank.bankAccount);
			}
		}, params);
	}

	private void showAccountDigits(String accountLabel) {
		List<String> result = new ArrayList<>();
		// split the account number into groups of four characters
		int end = 0;
		int group = 0;
		// Cuts the account into slices of up to four characters: "1234567890" gives "1234",
		// "5678", "90". An empty string gives no slices.
		while (end < accountLabel.length()) {
			int start = group * 4;
			end = start + 4;

			if (end > accountLabel.length()) {
				end = accountLabel.length();
			}

			String _rs = accountLabel.substring(start, end);
			result.add(_rs);
			group++;
		}

		// One params object is shared by every slice; width 0 with weight 1 splits the row evenly
		// among them.
		LinearLayout.LayoutParams lycParams = new LinearLayout.LayoutParams(0, WRAP_CONTENT);
		lycParams.weight = 1;

		for(String item : result) {
			TextView testText = new TextView(this);
			testText.setText(item);
			testText.setTextSize(TypedValue.COMPLEX_UNIT_DIP ,22);
			testText.setTextColor(getResources().getColor(R.color.white));
			testText.setGravity(Gravity.LEFT);
			testText.setLayoutParams(lycParams);

			// Views are appended without clearing the layout first, so a second call adds a second
			// set of slices.
			llBankAccount.addView(testText);
		}
	}

	@Override
	protected void hideFrameLoading() {
		this.iHasLoaded++;
		// Uses >= rather than ==, so calls after the count is reached, such as those from a
		// refresh, still hide the loader.
		if (this.iHasLoaded >= this.iCountLoad) {
			super.hideFrameLoading();
		}
	}

	abstract protected void onMemberSelected(ServiceMember.Member member);
	abstract protected String getBillId();
}
