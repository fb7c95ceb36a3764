/*
 * Shows a fixed grid of recipe categories and opens the detail screen for the tapped one. onCreate
 * inflates the layout and binds the views, then initData fills the list with eleven categories and
 * initRecycler attaches a four-column grid adapter over that same list. A tap reads the entry at
 * the tapped position and passes its title and id to SortDetailsActivity.
 */
package com.calnovex.meishi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calnovex.meishi.R;
import com.calnovex.meishi.bean.SortBean;
import com.slh.library.adapter.SingleAdapter;
import com.slh.library.base.BaseActivity;
import com.slh.library.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SortActivity extends BaseActivity {

    @BindView(R.id.iv_title_bar_left)
    ImageView ivTitleBarLeft;
    @BindView(R.id.tv_title_bar_content)
    TextView tvTitleBarContent;
    @BindView(R.id.iv_title_bar_right)
    ImageView ivTitleBarRight;
    @BindView(R.id.recycler_sort)
    RecyclerView recyclerSort;

    /**
     * Shared with the adapter, so list index and adapter position refer to the same category;
     * nothing changes it after initData.
     */
    private List<SortBean> list = new ArrayList<>();

    private SingleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort);
        // Must follow setContentView, because binding looks the annotated views up in the layout
        // that has just been inflated.
        ButterKnife.bind(this);

        initData();
    }

    private void initData() {
        tvTitleBarContent.setText("菜谱分类");

        // The third argument becomes the entry's id, which a tap sends on as "parentId"; the image
        // and title are what the grid cell shows.
        list.add(new SortBean(R.mipmap.icon_sort1, "功效", 1));
        list.add(new SortBean(R.mipmap.icon_sort2, "人群", 113));
        list.add(new SortBean(R.mipmap.icon_sort3, "疾病", 144));
        list.add(new SortBean(R.mipmap.icon_sort4, "体质", 213));
        list.add(new SortBean(R.mipmap.icon_sort5, "菜系", 223));
        list.add(new SortBean(R.mipmap.icon_sort6, "小吃", 269));
        list.add(new SortBean(R.mipmap.icon_sort7, "菜品", 301));
        list.add(new SortBean(R.mipmap.icon_sort8, "口味", 390));
        list.add(new SortBean(R.mipmap.icon_sort9, "加工工艺", 453));
        list.add(new SortBean(R.mipmap.icon_sort10, "厨房用具", 524));
        list.add(new SortBean(R.mipmap.icon_sort11, "场景", 561));

        // The recycler is built only after the list is filled, so the adapter starts with all
        // eleven entries and needs no change notification.
        initRecycler();
    }

    private void initRecycler() {
        // With four columns the eleven entries fill two full rows and a third row holding three
        // cells.
        recyclerSort.setLayoutManager(new GridLayoutManager(mContext, 4));
        adapter = new SingleAdapter<SortBean>(mContext, list, R.layout.item_sort) {
            @Override
            public void BindAdapterData(BaseViewHolder viewHolder, int position, SortBean sortBean) {
                ImageView ivSortItem = viewHolder.getView(R.id.iv_sort_item);
                TextView tvSortItem = viewHolder.getView(R.id.tv_sort_item);
                ivSortItem.setImageResource(sortBean.getImg());
                tvSortItem.setText(sortBean.getTitle());
            }
        };
        recyclerSort.setAdapter(adapter);
        adapter.setOnItemSingleClickListen(new SingleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                Intent intent = new Intent(mContext, SortDetailsActivity.class);
                intent.putExtra("title", list.get(position).getTitle());
                // The position indexes the unchanged list directly, so the extras always match the
                // cell that was tapped.
                intent.putExtra("parentId", list.get(position).getId());
                startActivity(intent);
            }
        });
    }

    @OnClick(R.id.iv_title_bar_left)
    public void onViewClicked() {
        // The back icon simply closes this screen.
        finish();
    }
}
