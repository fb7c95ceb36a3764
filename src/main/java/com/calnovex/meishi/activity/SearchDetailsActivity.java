/*
 * Shows the paged results of a recipe search whose text arrives in the launching intent under
 * "search", and opens a recipe's details when a row is tapped. onCreate binds the views, titles
 * the screen with the search text, wires the refresh layout and list in initRecycler, then loads
 * page 1 through getData. Pull-down and pull-up set page and isRefresh before calling getData. Its
 * callbacks read isRefresh to decide whether to replace or extend searchDatas, the list the
 * adapter shows by reference.
 */
package com.calnovex.meishi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.calnovex.meishi.R;
import com.calnovex.meishi.bean.SearchDetailsBean;
import com.calnovex.meishi.http.ApiConfigs;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.slh.library.adapter.SingleAdapter;
import com.slh.library.base.BaseActivity;
import com.slh.library.base.BaseViewHolder;
import com.slh.library.help.Constant;
import com.slh.library.http.JsonCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses mContext, showLoading and dissLoading from BaseActivity for its context and loading
 * spinner.
 */
public class SearchDetailsActivity extends BaseActivity {

    @BindView(R.id.iv_title_bar_left)
    ImageView   ivTitleBarLeft;
    @BindView(R.id.tv_title_bar_content)
    TextView    tvTitleBarContent;
    @BindView(R.id.recycler_search_details)
    RecyclerView       recyclerSearchDetails;
    @BindView(R.id.refresh_footer_search_details)
    ClassicsFooter     refreshFooterSearchDetails;
    @BindView(R.id.refresh_search_details)
    SmartRefreshLayout refreshSearchDetails;

    /**
     * Built once in initRecycler over searchDatas, so getData mutates that same list and calls
     * notifyDataSetChanged; assigning a new list to searchDatas would leave the adapter showing
     * the old one.
     */
    private SingleAdapter                        adapter;
    private List<SearchDetailsBean.DataBean.ListBean> searchDatas = new ArrayList<>();
    /**
     * Page index sent to the server, starting at 1. A refresh resets it to 1, a load-more
     * increments it before the request, and a failed load-more decrements it again.
     */
    private int page = 1;
    private String searchContent;
    /**
     * Mode of the request in flight: true replaces the rows, false appends them. It starts true,
     * so the first load from onCreate also goes through the clearing branch.
     */
    private boolean isRefresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_details);
        ButterKnife.bind(this);
        // The same text is sent as recipeName with every page request.
        searchContent = getIntent().getStringExtra("search");
        tvTitleBarContent.setText(searchContent);
        // Must run before getData, because the success callback uses adapter and the refresh
        // layout's listeners.
        initRecycler();
        getData();
    }

    private void initRecycler() {
        refreshSearchDetails.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Restarting at page 1; the old rows are cleared only when the answer arrives, so
                // they stay visible during the request.
                page = 1;
                isRefresh = true;
                getData();
            }
        });
        refreshSearchDetails.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Advanced before the request so getData sends the next page, e.g. from 2 to 3
                // after two loaded pages.
                page++;
                isRefresh = false;
                getData();
            }
        });
        recyclerSearchDetails.setLayoutManager(new LinearLayoutManager(mContext));
        // Each row binds picture, name, tag and cooking time from its ListBean, with the picture
        // loaded by Glide from getPic.
        adapter = new SingleAdapter<SearchDetailsBean.DataBean.ListBean>(mContext,
                                                                     searchDatas,
                                                                     R.layout.item_search_details) {
            @Override
            public void BindAdapterData(BaseViewHolder holder,
                                        int position,
                                        SearchDetailsBean.DataBean.ListBean bean) {

                ImageView pic     = holder.getView(R.id.iv_item_search_details);
                TextView  name    = holder.getView(R.id.tv_item_search_details_name);
                TextView  tag     = holder.getView(R.id.tv_item_search_details_tag);
                TextView  time    = holder.getView(R.id.tv_item_search_details_time);
                Glide.with(mContext).load(bean.getPic()).into(pic);
                name.setText(bean.getName());
                tag.setText(bean.getTag());
                time.setText(bean.getCookingtime());
            }
        };
        recyclerSearchDetails.setAdapter(adapter);
        adapter.setOnItemSingleClickListen(new SingleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position) {
                Intent intent = new Intent(mContext, FoodDetailsActivity.class);
                // position indexes searchDatas directly, which matches the rows because the
                // adapter holds that same list.
                intent.putExtra("id", searchDatas.get(position).getId());
                intent.putExtra("title", searchDatas.get(position).getName());
                startActivity(intent);
            }
        });
    }

    private void getData() {
        // The spinner is dismissed first thing in both onSuccess and onError.
        showLoading(mContext);
        // tag(this) links the request to this activity in OkGo, so requests can be cancelled by
        // that tag.
        OkGo.<SearchDetailsBean>post(ApiConfigs.SEARCH).tag(this)
                .params("page", page)
                .params("pageSize", Constant.pageSize)
                .params("recipeName", searchContent)
                .execute(new JsonCallback<SearchDetailsBean>() {
            @Override
            public void onSuccess(Response<SearchDetailsBean> response) {
                dissLoading();
                // Only a body code of 2000 takes the data path; any other code shows the body's
                // msg instead.
                if (response.body().getCode() == 2000) {
                    if (isRefresh) {
                        searchDatas.clear();
                        // Only the indicator that is actually running is closed, since the first
                        // load from onCreate is not a pull gesture.
                        if (refreshSearchDetails.isRefreshing()) {
                            refreshSearchDetails.finishRefresh();
                        }
                    } else {
                        if (refreshSearchDetails.isLoading()) {
                            refreshSearchDetails.finishLoadmore();
                        }
                    }
                    // New rows are added after any clearing, e.g. a second page of 10 on top of 10
                    // rows gives 20.
                    searchDatas.addAll(response.body().getData().getList());
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(mContext, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    refreshSearchDetails.finishRefresh();
                    refreshSearchDetails.finishLoadmore();
                    // The page that was not loaded is asked for again by the next pull-up.
                    if (!isRefresh) page--;
                }
                // Load-more is closed once the rows held equal the total the server reports, and
                // open again while they fall short, as after a refresh. For example, with a count
                // of 25 and pages of 10, the third page brings 5 rows, the size reaches 25 and no
                // further page is asked for. This check runs whatever the body code was, when the
                // answer carries data.
                if (response.body().getData() != null)
                    refreshSearchDetails.setLoadmoreFinished(response.body().getData().getCount() == searchDatas.size());
            }

            @Override
            public void onError(Response<SearchDetailsBean> response) {
                // Network or parse failure: both header and footer are closed because either may
                // be open, and a failed load-more gives back its page number.
                super.onError(response);
                dissLoading();
                Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();
                refreshSearchDetails.finishRefresh();
                refreshSearchDetails.finishLoadmore();
                if (!isRefresh) page--;
            }
        });
    }

    /**
     * The title bar's back icon closes the screen.
     */
    @OnClick(R.id.iv_title_bar_left)
    public void onViewClicked() {
        finish();
    }
}
