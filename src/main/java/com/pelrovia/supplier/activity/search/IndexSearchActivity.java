/*
 * Keyword search entry screen: it picks a stored keyword history by the launch type, shows it in a
 * list, and starts SearchResultActivity from either the typed text or a tapped history entry. The
 * history list is shared by the adapter, the item-click handler and onClick, so each edit to it is
 * followed by notifyDataSetChanged. For type 1 or 2 the list is read from AppContext as a JSON
 * string array in bindViews. It is written back after each non-empty search or a clear. Type 0
 * keeps history only in memory.
 */
package com.pelrovia.supplier.activity.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.app.view.RoundedColorDrawable;
import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.adapter.AdapterViewHolder;
import com.pelrovia.supplier.adapter.GenericListAdapter;
import com.pelrovia.supplier.base.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class IndexSearchActivity extends BaseActivity {
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_search)
    TextView tvSearch;

    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.tv_clear_list)
    TextView tvClearList;

    private int type = 0;///0默认,1采购,2放款

    /**
     * Builds the launch intent; the type goes in a Bundle under "type", which bindViews reads back
     * with a default of 0.
     */
    public static Intent newIntent(Context context,int type) {
        Intent intent = new Intent(context, IndexSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        intent.putExtras(bundle);
        return intent;
    }
    /**
     * Most recent keyword first. The adapter is given this list instance, so the list must be
     * assigned before the adapter is built.
     */
    private List<String> history = new ArrayList<>();
    private GenericListAdapter<String> adapter;

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        type = getIntent().getIntExtra("type",0);
        setTitleText("");
        Drawable rightDrawable = getResources().getDrawable(R.drawable.ic_search);
        // setCompoundDrawables draws with the drawable's own bounds, so without setBounds the icon
        // would have no size; it is placed in the first (left) slot.
        rightDrawable.setBounds(0, 0, 50, 50);
        etSearch.setCompoundDrawables(rightDrawable, null, null, null);
        tvClearList.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        RoundedColorDrawable searchDrawable = new RoundedColorDrawable("#ffffff", 100.0F);
        etSearch.setBackground(searchDrawable);
        etSearch.setHint("请输入商户名称");
        String mJson = "";
        String mHint = "请输入商户名称";
        switch (type){
            case 1 : mJson= AppContext.getPurchaseKeywords(); mHint = "商户姓名、编号尾号";break;
            case 2 : mJson= AppContext.getLoanKeywords(); mHint = "商户姓名、编号尾号";break;
        }
        etSearch.setHint(mHint);
        // A cleared history is stored as an empty string, so this length check skips parsing and
        // keeps the empty list.
        if (mJson.length() > 1) {
            history = new Gson().fromJson(mJson, new TypeToken<List<String>>() {
            }.getType());
        }
        adapter = new GenericListAdapter<String>(this, history, R.layout.item_keyword) {
            @Override
            public void convert(AdapterViewHolder helper, String item) {
                helper.findTextView(R.id.tv_keyword).setText(item);
            }
        };

        listView.setAdapter(adapter);
        // Tapping an entry searches it and moves it to the front: tapping position 3 of [a,b,c,d]
        // gives [d,a,b,c], while position 0 is already first. The new order is held in memory;
        // stored history is rewritten only in onClick's search branch.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            String mKeyword = history.get(position);
            startActivity(SearchResultActivity.newIntent(this, type, mKeyword,null));
            if (position > 0){
                history.remove(position);
                history.add(0, mKeyword);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_clear_list :
                // Type 0 has no stored history, so only the in-memory list is cleared.
                if(type == 2) AppContext.setLoanKeywords("");
                else if(type == 1) AppContext.setPurchaseKeywords("");
                history.clear();
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_search :
                String keyword = etSearch.getText().toString();
                // The search starts even for empty text, but only non-empty keywords enter the
                // history.
                startActivity(SearchResultActivity.newIntent(this, type, keyword,null));
                if (keyword.length() > 0){
                    boolean isNew =true;//是新关键字
                    for (String item :history){
                        if (item.equals(keyword) ){
                            isNew = false;
                            break;
                        }
                    }
                    // A new keyword drops the oldest entry once 12 are held, which keeps at most
                    // 12. With 12 entries, the last is removed and the new one is inserted at 0,
                    // leaving 12.
                    if(isNew){
                        if (history.size() >= 12)
                            history.remove(history.size() - 1);
                        history.add(0, keyword);
                    }else {
                        // remove(Object) drops the existing entry, so adding it again at index 0
                        // moves it to the front without a duplicate.
                        history.remove(keyword);
                        history.add(0, keyword);
                    }
                    adapter.notifyDataSetChanged();
                    // Persists the whole list as a JSON array, which bindViews parses on the next
                    // launch of the same type.
                    switch (type){
                        case 1 : AppContext.setPurchaseKeywords(new Gson().toJson(history));  break;
                        case 2 : AppContext.setLoanKeywords(new Gson().toJson(history));  break;
                    }
                }
                break;
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_index_search;
    }
}
