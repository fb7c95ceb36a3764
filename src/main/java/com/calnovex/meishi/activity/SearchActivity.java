/*
 * Runs a search entry screen with two chip lists laid out in a flow. One holds past searches,
 * persisted as a string set under "searchHistory" in the private "search" preferences file; the
 * other holds twenty fixed suggested terms. Submitting through the keyboard's search action or the
 * search button trims the typed text, records it in the history if it is new, and opens
 * SearchDetailsActivity with the term in the "search" extra. Tapping a chip fills the box and
 * opens the details without touching the history. History is held three ways that every change
 * keeps in step: the set strings for duplicate checks and saving, the list searchLists behind the
 * history adapter, and the preferences.
 */
package com.calnovex.meishi.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calnovex.meishi.R;
import com.calnovex.meishi.ui.FlowLayoutManager;
import com.calnovex.meishi.ui.FlowSpaceItemDecoration;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.slh.library.adapter.SingleAdapter;
import com.slh.library.base.BaseActivity;
import com.slh.library.base.BaseViewHolder;
import com.slh.library.utils.KeyUtils;
import com.slh.library.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SearchActivity extends BaseActivity {

    @BindView(R.id.iv_finish_search)
    ImageView ivFinishSearch;
    @BindView(R.id.et_search_content)
    EditText etSearchContent;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.tv_clear_search_history)
    TextView tvClearSearchHistory;
    @BindView(R.id.recycler_search_history)
    RecyclerView recyclerSearchHistory;
    @BindView(R.id.rl_search_history)
    RelativeLayout rlSearchHistory;
    /**
     * Its order comes from the HashSet's iteration when loaded, then from arrival order, so across
     * restarts the chips do not show true search order.
     */
    private List<String> searchLists = new ArrayList<>();
    private SharedPreferences sharedPreferences;
    private Set<String> strings = new HashSet<>();
    private SharedPreferences.Editor editor;
    /**
     * The term handed to SearchDetailsActivity; each path that navigates sets it first.
     */
    private String searchContent;
    private SingleAdapter searchAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        initSharedData();
        initSearchAdapter();
        addEditTextLinsenter();
        initRecommendData();
        initRecommendAdapter();
    }

    @BindView(R.id.recycler_search_recommend)
    RecyclerView recyclerSearchRecommend;
    private SingleAdapter recommendAdapter;
    private List<String> recommends =new ArrayList<>();
    private void initRecommendData() {
        recommends.add("小龙虾");
        recommends.add("家常菜");
        recommends.add("麻辣小龙虾");
        recommends.add("凉拌黄瓜");
        recommends.add("糖醋排骨");
        recommends.add("减肥食谱");
        recommends.add("可乐鸡翅");
        recommends.add("红烧茄子");
        recommends.add("土豆");
        recommends.add("红烧排骨");
        recommends.add("红烧肉");
        recommends.add("早餐");
        recommends.add("鸡爪");
        recommends.add("水煮肉片");
        recommends.add("鸡胸肉");
        recommends.add("茄子");
        recommends.add("蛋糕");
        recommends.add("豆腐");
        recommends.add("蛋挞");
        recommends.add("面包");
    }

    private void initRecommendAdapter() {
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        // The 10dp spacing is converted to pixels for the current screen density.
        recyclerSearchRecommend.addItemDecoration(new FlowSpaceItemDecoration(DensityUtil.dp2px(10)));
        recyclerSearchRecommend.setLayoutManager(flowLayoutManager);
        // 创建Adapter
        recommendAdapter = new SingleAdapter<String>(this,recommends,R.layout.item_search_history){
            @Override
            public void BindAdapterData(BaseViewHolder viewHolder, int position, String data) {
                TextView textView = viewHolder.getView(R.id.tv_item_search_history);
                textView.setText(data);
            }
        };
        recyclerSearchRecommend.setAdapter(recommendAdapter);
        recommendAdapter.setOnItemSingleClickListen(new SingleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position) {
                // A suggestion is searched without being added to the history.
                etSearchContent.setText(recommends.get(position));
                searchContent = recommends.get(position);
                intentDetails();
            }
        });
    }

    private void initSharedData() {
        sharedPreferences = getSharedPreferences("search", MODE_PRIVATE);
        // A missing key yields the empty default set. The stored set is copied, as it must not be
        // changed in place.
        strings = new HashSet<>(sharedPreferences.getStringSet("searchHistory", new HashSet<String>()));
        editor = sharedPreferences.edit();
        if (strings.size() > 0) {
            for (String string : strings) {
                searchLists.add(string);
            }
        }
        // The whole history section stays hidden while there is nothing to show.
        if (searchLists.size() > 0) {
            rlSearchHistory.setVisibility(View.VISIBLE);
        } else {
            rlSearchHistory.setVisibility(View.GONE);
        }
    }

    private void addEditTextLinsenter() {
        etSearchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the search action is consumed; returning false for other actions leaves
                // them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyUtils.closeInoutDecorView(SearchActivity.this);
                    searchContent = etSearchContent.getText().toString().trim();
                    saveSearchContent();
                    return true;
                }
                return false;
            }
        });
    }

    private void initSearchAdapter() {
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        recyclerSearchHistory.addItemDecoration(new FlowSpaceItemDecoration(DensityUtil.dp2px(10)));
        recyclerSearchHistory.setLayoutManager(flowLayoutManager);
        // 创建Adapter
        searchAdapter = new SingleAdapter<String>(this, searchLists, R.layout.item_search_history) {
            @Override
            public void BindAdapterData(BaseViewHolder viewHolder, int position, String data) {
                TextView textView = viewHolder.getView(R.id.tv_item_search_history);
                textView.setText(data);
            }
        };
        recyclerSearchHistory.setAdapter(searchAdapter);
        searchAdapter.setOnItemSingleClickListen(new SingleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position) {
                // A history chip searches its stored term directly and saves nothing again.
                etSearchContent.setText(searchLists.get(position));
                searchContent = searchLists.get(position);
                intentDetails();
            }
        });
    }

    private void saveSearchContent() {
        // Text that is blank after trimming, such as "   ", becomes empty here, so it only shows
        // the toast and does not navigate.
        if (!TextUtils.isEmpty(searchContent)) {
            // A repeated term, such as searching 土豆 twice, is neither stored nor shown twice, but
            // it still opens the details.
            if (!strings.contains(searchContent)) {
                strings.add(searchContent);
                searchLists.add(searchContent);
                searchAdapter.notifyDataSetChanged();
                // commit writes synchronously, so the new set is saved before the details screen
                // opens.
                editor.remove("searchHistory").commit();
                editor.putStringSet("searchHistory", strings).commit();
            }
            // Needed when the history was empty and the section hidden.
            rlSearchHistory.setVisibility(View.VISIBLE);
            intentDetails();
        } else {
            ToastUtil.showToast("搜索内容不能为空!");
        }
    }

    private void intentDetails() {
        Intent intent = new Intent(mContext, SearchDetailsActivity.class);
        intent.putExtra("search", searchContent);
        startActivity(intent);
    }

    @OnClick({R.id.iv_finish_search, R.id.tv_search, R.id.tv_clear_search_history})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_finish_search:
                finish();
                break;
            case R.id.tv_search:
                searchContent = etSearchContent.getText().toString().trim();
                saveSearchContent();
                break;
            case R.id.tv_clear_search_history:
                // Clears the stored key and both in-memory copies together, so a term searched
                // afterwards counts as new again.
                editor.remove("searchHistory").commit();
                strings.clear();
                searchLists.clear();
                searchAdapter.notifyDataSetChanged();
                rlSearchHistory.setVisibility(View.GONE);
                break;
        }
    }
}
