/*
 * Lists the sub-categories of one parent category fetched from the server and, on a tap, opens a
 * search for the tapped name. onCreate reads the parent id and title from the launching intent,
 * sets up the recycler, then requests the data. The adapter and the request callback share
 * listBeans: the success callback appends to it and then notifies the adapter. A loading indicator
 * is shown before the request and dismissed in both the success and the error callback.
 */
package com.calnovex.meishi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calnovex.meishi.R;
import com.calnovex.meishi.bean.SortDetailsBean;
import com.calnovex.meishi.http.ApiConfigs;
import com.calnovex.meishi.ui.FlowLayoutManager;
import com.calnovex.meishi.ui.FlowSpaceItemDecoration;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.slh.library.adapter.SingleAdapter;
import com.slh.library.base.BaseActivity;
import com.slh.library.base.BaseViewHolder;
import com.slh.library.http.JsonCallback;
import com.slh.library.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SortDetailsActivity extends BaseActivity {

    @BindView(R.id.iv_title_bar_left)
    ImageView ivTitleBarLeft;
    @BindView(R.id.tv_title_bar_content)
    TextView tvTitleBarContent;
    @BindView(R.id.recycler_sort_details)
    RecyclerView recyclerSortDetails;

    /**
     * Comes from the launching intent's "parentId" extra and is sent unchanged as the request's
     * parentId parameter.
     */
    private int parentId;

    private List<SortDetailsBean.DataBean.ListBean> listBeans = new ArrayList<>();

    private SingleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort_details);
        ButterKnife.bind(this);

        // Falls back to 0 when the extra is absent, and the request is then sent with parentId 0.
        parentId = getIntent().getIntExtra("parentId", 0);

        tvTitleBarContent.setText(getIntent().getStringExtra("title"));

        // The adapter must exist before getData, because the response callback calls
        // notifyDataSetChanged on it.
        initRecycler();

        getData();
    }

    private void initRecycler() {
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        //设置每个子项的间距
        recyclerSortDetails.addItemDecoration(new FlowSpaceItemDecoration(DensityUtil.dp2px(5)));
        recyclerSortDetails.setLayoutManager(flowLayoutManager);

        adapter = new SingleAdapter<SortDetailsBean.DataBean.ListBean>(mContext, listBeans, R.layout.item_sort_details) {
            @Override
            public void BindAdapterData(BaseViewHolder viewHolder, int position, SortDetailsBean.DataBean.ListBean listBean) {
                TextView tvSortDetailsItem = viewHolder.getView(R.id.tv_sort_details_item);
                tvSortDetailsItem.setText(listBean.getName());
            }
        };
        recyclerSortDetails.setAdapter(adapter);
        adapter.setOnItemSingleClickListen(new SingleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                Intent intent = new Intent(mContext, SearchDetailsActivity.class);
                // The tapped entry's name is handed to the search screen as the "search" extra.
                intent.putExtra("search", listBeans.get(position).getName());
                startActivity(intent);
            }
        });
    }

    private void getData() {
        showLoading(mContext);
        // Tagging the request with this activity lets OkGo cancel it by tag.
        OkGo.<SortDetailsBean>post(ApiConfigs.RECIPE_CATE)
                .tag(this)
                .params("parentId", parentId)
                .params("page", 1)
                .params("pageSize", 1000)
                .execute(new JsonCallback<SortDetailsBean>() {
                    @Override
                    public void onSuccess(Response<SortDetailsBean> response) {
                        dissLoading();
                        // Only code 2000 counts as success; any other code shows the server's msg
                        // and leaves the list unchanged.
                        if (response.body().getCode() == 2000) {
                            // addAll appends, and since getData runs once per onCreate the list
                            // starts empty, so no entries are duplicated.
                            listBeans.addAll(response.body().getData().getList());
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showToast(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<SortDetailsBean> response) {
                        super.onError(response);
                        dissLoading();
                        // Shows the HTTP response's message, not a message from the body.
                        ToastUtil.showToast(response.message());
                    }
                });
    }

    @OnClick(R.id.iv_title_bar_left)
    public void onViewClicked() {
        finish();
    }
}
