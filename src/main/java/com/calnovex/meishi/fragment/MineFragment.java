/*
 * Shows the signed-in user's profile with two switchable lists: their works, paged in a two-column
 * staggered grid with pull-to-refresh and load-more, and their collected dishes in a plain list.
 * onCreateView binds the views, registers for EventBus events and builds both adapters. onResume
 * then checks Constant.TOKEN and either reloads both lists from the server or clears them and
 * shows the login prompt. getMyWorks reads the shared page and isRefresh fields, which the
 * refresh, load-more and edit handlers set just before calling it, to decide whether a response
 * replaces or extends the works list. changeTextShape keeps the tab styling and the shared
 * empty-list hint in step with whichever list is showing.
 */
package com.calnovex.meishi.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.calnovex.meishi.R;
import com.calnovex.meishi.activity.FoodDetailsActivity;
import com.calnovex.meishi.activity.LoginActivity;
import com.calnovex.meishi.activity.SettingActivity;
import com.calnovex.meishi.activity.WorksDetailsActivity;
import com.calnovex.meishi.bean.MineCollectionListBean;
import com.calnovex.meishi.bean.UserBean;
import com.calnovex.meishi.bean.WorksBean;
import com.calnovex.meishi.event.CollectionEvent;
import com.calnovex.meishi.event.EditSuccuss;
import com.calnovex.meishi.http.ApiConfigs;
import com.calnovex.meishi.ui.GridDividerItemDecoration;
import com.calnovex.meishi.ui.ScreenUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.slh.library.adapter.SingleAdapter;
import com.slh.library.base.BaseLazyFragment;
import com.slh.library.base.BaseViewHolder;
import com.slh.library.event.EventCenter;
import com.slh.library.help.Constant;
import com.slh.library.http.JsonCallback;
import com.slh.library.ui.RoundImageView;
import com.slh.library.utils.SharedUtils;
import com.slh.library.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 *我的界面
 */
public class MineFragment extends BaseLazyFragment {
    @BindView(R.id.iv_mine_setting)
    ImageView ivMineSetting;
    @BindView(R.id.riv_mine_head)
    RoundImageView rivMineHead;
    @BindView(R.id.tv_mine_name)
    TextView tvMineName;
    @BindView(R.id.tv_show_mine_work)
    TextView tvShowMineWork;
    @BindView(R.id.tv_show_mine_collection)
    TextView tvShowMineCollection;
    @BindView(R.id.works_recycler_mine)
    RecyclerView worksRecyclerMine;
    @BindView(R.id.collection_recycler_mine)
    RecyclerView collectionRecyclerMine;
    @BindView(R.id.refresh_footer_mine)
    ClassicsFooter refreshFooterMine;
    @BindView(R.id.refresh_mine)
    SmartRefreshLayout refreshMine;
    @BindView(R.id.refresh_header_mine)
    ClassicsHeader refreshHeaderMine;
    @BindView(R.id.ll_mine_login)
    LinearLayout llMineLogin;
    @BindView(R.id.tv_Show_no_data)
    TextView tvShowNoData;
    private SingleAdapter worksAdapter;
    /**
     * Backing list handed to worksAdapter; every change made here is followed by a notify call so
     * the grid matches it.
     */
    private List<WorksBean.DataBean.ListBean> worksDatas = new ArrayList<>();
    private SingleAdapter collectionAdapter;
    private List<MineCollectionListBean.DataBean> collectionDatas = new ArrayList<>();
    /**
     * True while the works tab is showing; onViewClicked flips it, and changeTextShape reads it to
     * choose which list's emptiness drives the no-data hint.
     */
    private boolean isShowWork = true;
    /**
     * Set just before each getMyWorks call. True makes the response replace the works list and
     * finish a refresh; false makes it append and finish a load-more.
     */
    private boolean isRefresh = true;
    /**
     * Page number sent with the works request. Reset to 1 on refresh and on a plain load, and
     * increased by one before each load-more.
     */
    private int page = 1;
    /**
     * Set in onCreateView and released in onDestroyView, which clears the bound view fields.
     */
    Unbinder unbinder;

    /**
     * Returns false, while onCreateView and onDestroyView register and unregister this fragment
     * with the default EventBus themselves, which is how changeCollection and changeData receive
     * events.
     */
    @Override
    public boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void onReceiverEvent(EventCenter eventCenter) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onFragmentFirstVisible() {

    }

    @Override
    protected void initListener() {

    }


    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public View getLoadingTargeView() {
        return null;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound to the view from the superclass before initRecycler runs, since it uses
        // the bound RecyclerViews and refresh layout; the registration here pairs with the
        // unregister in onDestroyView.
        View view = super.onCreateView(inflater, container, savedInstanceState);


        unbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        initRecycler();
        return view;
    }

    /**
     * Handles a CollectionEvent whose isSuccuss is false by removing the item at the event's
     * position. That position must be a valid index into collectionDatas or List.remove throws
     * IndexOutOfBoundsException. notifyItemRemoved updates just that row instead of redrawing the
     * whole list.
     */
    @Subscribe
    public void changeCollection(CollectionEvent event) {
        if (!event.isSuccuss()) {
            collectionDatas.remove(event.getPostion());
            collectionAdapter.notifyItemRemoved(event.getPostion());
        }
    }

    @Subscribe
    public void changeData(EditSuccuss editsuccuss) {
        // Only a successful edit reloads the works, from the first page.
        if (editsuccuss.isSuccuss()) {
            ///编辑成功重新刷新数据
            page = 1;
            isRefresh = true;
            getMyWorks();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters so that no further event reaches this fragment once its views are unbound.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();

    }

    /**
     * Wires the refresh layout and builds both lists with their click handlers; only the works
     * list is paged, so only its pulls change page.
     */
    private void initRecycler() {
        //初始化作品列表的刷新加载控件
        refreshMine.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                page = 1;
                isRefresh = true;
                getMyWorks();
            }
        });
        refreshMine.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(@NonNull RefreshLayout refreshlayout) {
                // Example: after the first page has loaded, page is 1 and a pull-up sends page 2;
                // if that request fails, finishFailedPull sets it back to 1.
                page++;
                isRefresh = false;
                getMyWorks();
            }
        });

        // Two columns, so BindAdapterData sets each item's width to half the usable screen width.
        worksRecyclerMine.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        worksRecyclerMine.addItemDecoration(new GridDividerItemDecoration(
                10, getResources().getColor(R.color.white)));
        worksAdapter = new SingleAdapter<WorksBean.DataBean.ListBean>(context, worksDatas, R.layout.item_mine_works) {
            @Override
            public void BindAdapterData(BaseViewHolder holder, int position, WorksBean.DataBean.ListBean item) {
                ImageView imageView = holder.getView(R.id.iv_item_mine_works);
                TextView txtName = holder.getView(R.id.tv_item_mine_works_name);
                TextView txtDes = holder.getView(R.id.tv_item_mine_works_des);
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                // Each column gets half the screen width after taking 50 off for the gaps; for
                // example, a 1080-pixel-wide screen gives (1080 - 50) / 2 = 515 pixels.
                float imageWidth = (ScreenUtils.getScreenWidth(MineFragment.this.context) - 50) / 2;
                layoutParams.width = (int) imageWidth;
                Glide.with(MineFragment.this.context).asBitmap().load("http://" + item.getPic().get(0))
                        .error(R.mipmap.icon_app).into(new BitmapImageViewTarget(imageView) {

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // Scales the height by the same factor as the width so the picture keeps
                        // its aspect ratio. For example, a 1030 x 800 bitmap in a 515-pixel column
                        // gives scale 0.5 and height 400, and the staggered grid lets rows differ
                        // in height.
                        float scale = imageWidth / resource.getWidth();
                        layoutParams.height = (int) (resource.getHeight() * scale);
                        imageView.setLayoutParams(layoutParams);
                        imageView.setImageBitmap(resource);
                    }
                });
                txtName.setText(item.getTitle());
                // The description row collapses when the text is empty; getDesc() must not be null
                // here.
                if (!item.getDesc().isEmpty()) {
                    txtDes.setVisibility(View.VISIBLE);
                    txtDes.setText(item.getDesc());
                } else {
                    txtDes.setVisibility(View.GONE);
                }

            }
        };
        worksRecyclerMine.setAdapter(worksAdapter);
        worksAdapter.setOnItemSingleClickListen(new SingleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                //跳转作品详情界面
                Intent intent = new Intent(context, WorksDetailsActivity.class);
                // The position indexes worksDatas, the list this adapter was built on.
                intent.putExtra("workId", worksDatas.get(position).getId());
                startActivity(intent);
            }
        });

        collectionRecyclerMine.setLayoutManager(new LinearLayoutManager(context));
        collectionAdapter = new SingleAdapter<MineCollectionListBean.DataBean>(context, collectionDatas, R.layout.item_mine_collection) {
            @Override
            public void BindAdapterData(BaseViewHolder holder, int position, MineCollectionListBean.DataBean item) {
                ImageView imageView = holder.getView(R.id.iv_item_mine_collection);
                TextView txtDes = holder.getView(R.id.tv_item_mine_des);
                // Glide rounds the image corners with a 20-pixel radius.
                Glide.with(MineFragment.this.context).load(item.getPic()).apply(RequestOptions.bitmapTransform(new RoundedCorners(20))).into(imageView);
                txtDes.setText(item.getName());
            }
        };
        collectionRecyclerMine.setAdapter(collectionAdapter);
        collectionAdapter.setOnItemSingleClickListen(new SingleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                ///跳转到菜品详情界面
                Intent intent = new Intent(context, FoodDetailsActivity.class);
                // Sends the dish id, its name as title, intentType 2 and the list position to the
                // detail screen.
                intent.putExtra("id", collectionDatas.get(position).getId());
                intent.putExtra("title", collectionDatas.get(position).getName());
                intent.putExtra("intentType", 2);
                intent.putExtra("position", position);
                startActivity(intent);

            }
        });
    }

    /**
     * 请求我的收藏菜品数据
     */
    private void getCollectionList() {
        // Sends Constant.TOKEN as the token header and tags the request with this fragment.
        OkGo.<MineCollectionListBean>post(ApiConfigs.COLLECTION_LIST)
                .tag(this)
                .headers("token", Constant.TOKEN)
                .execute(new JsonCallback<MineCollectionListBean>() {
                    @Override
                    public void onSuccess(Response<MineCollectionListBean> response) {
                        // Only a body code of 2000 updates the list; any other code shows the
                        // server's message and leaves the current items in place.
                        if (response.body().getCode() == 2000) {
                            if (response.body().getData() != null) {
                                collectionDatas.clear();
                                collectionDatas.addAll(response.body().getData());
                                collectionAdapter.notifyDataSetChanged();
                                // Restyles the tabs and sets the no-data hint against the new list
                                // size.
                                changeTextShape();
                            } else {
                                // No data means no collections: the old ones go, so the hint shows.
                                collectionDatas.clear();
                                collectionAdapter.notifyDataSetChanged();
                                changeTextShape();
                            }
                        } else {
                            ToastUtil.showToast(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<MineCollectionListBean> response) {
                        super.onError(response);
                        // On failure, the response's message is shown and the collection list is
                        // left unchanged.
                        ToastUtil.showToast(response.message());
                    }
                });

    }

    /**
     * 获取我的作品
     */
    private void getMyWorks() {
        dissLoading();
        // Posts page and pageSize with the token header; the callbacks read isRefresh as it stands
        // when the response arrives.
        OkGo.<WorksBean>post(ApiConfigs.MY_WORKS)
                .tag(this)
                .headers("token", Constant.TOKEN)
                .params("page", page)
                .params("pageSize", Constant.pageSize)
                .execute(new JsonCallback<WorksBean>() {
                    @Override
                    public void onSuccess(Response<WorksBean> response) {
                        dissLoading();
                        if (response.body().getCode() == 2000) {
                            if (response.body().getData() != null) {
                                // A non-null data block hides the no-data hint whatever the size
                                // of its list.
                                tvShowNoData.setVisibility(View.GONE);
                                // A refresh replaces the list and lets load-more ask for page 2
                                // again. A load-more adds the new page after the items already
                                // there.
                                if (isRefresh) {
                                    refreshFooterMine.setLoadmoreFinished(false);
                                    worksDatas.clear();
                                    worksDatas.addAll(response.body().getData().getList());
                                } else {
                                    worksDatas.addAll(response.body().getData().getList());

                                }
                                // Checks first so that only a running refresh or load-more is
                                // finished.
                                if (refreshMine.isRefreshing()) {
                                    refreshMine.finishRefresh();
                                }
                                if (refreshMine.isLoading()) {
                                    refreshMine.finishLoadmore();
                                }
                                worksAdapter.notifyDataSetChanged();
                            } else {
                                // With no data block, a refresh empties the list and shows the
                                // hint. A load-more instead marks the footer's load-more as
                                // finished, which the next refresh undoes at its
                                // setLoadmoreFinished(false) call.
                                if (isRefresh) {
                                    refreshMine.finishRefresh();
                                    worksDatas.clear();
                                    worksAdapter.notifyDataSetChanged();
                                    tvShowNoData.setVisibility(View.VISIBLE);
                                } else {
                                    refreshMine.finishLoadmore();
                                    refreshFooterMine.setLoadmoreFinished(true);
                                    tvShowNoData.setVisibility(View.GONE);

                                }

                            }
                        } else {
                            ToastUtil.showToast(response.body().getMsg());
                            // A non-2000 code ends the pull the same way a network error does,
                            // including the page rollback for a load-more.
                            finishFailedPull();
                        }
                    }

                    @Override
                    public void onError(Response<WorksBean> response) {
                        super.onError(response);
                        dissLoading();
                        ToastUtil.showToast(response.message());
                        finishFailedPull();
                    }
                });
    }

    /**
     * Ends the refresh or load-more whose page did not come, and takes back the page a load-more
     * asked for, so the next pull-up asks for it again.
     */
    private void finishFailedPull() {
        if (isRefresh) {
            refreshMine.finishRefresh();
        } else {
            refreshMine.finishLoadmore();
            // Example: a load-more raised page from 2 to 3; the failure brings it back to 2, so
            // the next pull-up asks for page 3 again.
            page--;
        }
    }

    @OnClick({R.id.iv_mine_setting, R.id.ll_mine_login, R.id.tv_show_mine_work, R.id.tv_show_mine_collection})
    public void onViewClicked(View view) {
        // Dispatches the four clickable views bound in MineFragment_ViewBinding; the two tab cases
        // act only when that tab is not already showing.
        switch (view.getId()) {
            case R.id.iv_mine_setting:
                Intent settingIntent = new Intent(context, SettingActivity.class);
                startActivity(settingIntent);


                break;
            case R.id.ll_mine_login:
                /**
                 * 只有未登录（显示"登录"）时才跳转登录界面
                 */
                if (tvMineName.getText().toString().trim().equals("登录")) {
                    Intent loginIntent = new Intent(context, LoginActivity.class);
                    // The name text doubles as the login state, since onResume writes the same
                    // text when Constant.TOKEN is empty; request code 1000 marks the login
                    // screen's result.
                    startActivityForResult(loginIntent, 1000);


                }
                break;
            case R.id.tv_show_mine_work:
                // Shows the works grid and turns pull-to-refresh and load-more back on, because
                // only the works list is paged.
                if (!isShowWork) {
                    isShowWork = !isShowWork;
                    worksRecyclerMine.setVisibility(View.VISIBLE);
                    collectionRecyclerMine.setVisibility(View.GONE);
                    changeTextShape();
                    refreshMine.setEnableLoadmore(true);
                    refreshMine.setEnableRefresh(true);
                }
                break;
            case R.id.tv_show_mine_collection:
                // Shows the collection list and turns off refresh and load-more, which would
                // otherwise request works pages while the grid is hidden.
                if (isShowWork) {
                    isShowWork = !isShowWork;
                    worksRecyclerMine.setVisibility(View.GONE);
                    collectionRecyclerMine.setVisibility(View.VISIBLE);
                    changeTextShape();
                    refreshMine.setEnableLoadmore(false);
                    refreshMine.setEnableRefresh(false);
                }
                break;
        }
    }

    /**
     * Signs in with the given openId, nickname and head image URL. On code 2000 the token and uid
     * are saved both through SharedUtils and in Constant, so onResume's token check and later
     * request headers see the login. The header image and name are then read back from the stored
     * wx_headimg and wx_name, not from the arguments, isExit is stored as false, and both lists
     * are fetched.
     */
    private void login(String openId, String name, String img) {
        showLoading(context);
        OkGo.<UserBean>post(ApiConfigs.WECHAT_LOGIN)
                .tag(this)
                .params("openId", openId)
                .params("nickName", name)
                .params("headImgUrl", img)
                .execute(new JsonCallback<UserBean>() {
                    @Override
                    public void onSuccess(Response<UserBean> response) {
                        dissLoading();
                        if (response.body().getCode() == 2000) {
                            ///登录成功
                            SharedUtils.put("token", response.body().getData().getToken());
                            SharedUtils.put("uid", response.body().getData().getUserInfo().getUid());
                            Constant.TOKEN = response.body().getData().getToken();
                            Constant.UID = response.body().getData().getUserInfo().getUid();
                            Glide.with(context).load(SharedUtils.getString("wx_headimg")).error(R.mipmap.icon_head).into(rivMineHead);
                            tvMineName.setText(SharedUtils.getString("wx_name"));
                            SharedUtils.put("isExit", false);
                            getMyWorks();
                            getCollectionList();


                        } else {
                            Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<UserBean> response) {
                        super.onError(response);
                        dissLoading();
                        Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 改变切换按钮的背景
     */
    private void changeTextShape() {
        // The single no-data hint serves both tabs, so it follows whichever list is showing. For
        // example, an empty works list with three collections shows the hint on the works tab and
        // hides it on the collection tab.
        if (isShowWork) {
            tvShowMineWork.setBackground(getResources().getDrawable(R.drawable.shape_mine_collection));
            tvShowMineWork.setTextColor(getResources().getColor(R.color.white));
            tvShowMineCollection.setBackground(null);
            tvShowMineCollection.setTextColor(getResources().getColor(R.color.color_a7));
            if (worksDatas.size() < 1) {
                tvShowNoData.setVisibility(View.VISIBLE);
            } else {
                tvShowNoData.setVisibility(View.GONE);
            }
        } else {
            tvShowMineCollection.setBackground(getResources().getDrawable(R.drawable.shape_mine_collection));
            tvShowMineCollection.setTextColor(getResources().getColor(R.color.white));
            tvShowMineWork.setBackground(null);
            tvShowMineWork.setTextColor(getResources().getColor(R.color.color_a7));
            if (collectionDatas.size() < 1) {
                tvShowNoData.setVisibility(View.VISIBLE);
            } else {
                tvShowNoData.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen. With a token, the name and image come from the
        // saved wx_name and wx_headimg and both lists reload from page 1. Without one, both lists
        // are emptied and the name is set to the text that makes the login row open the login
        // screen.
        if (!TextUtils.isEmpty(Constant.TOKEN)) {
            //已经登陆过了
            Glide.with(this).load(SharedUtils.getString("wx_headimg")).error(R.mipmap.icon_head).into(rivMineHead);
            tvMineName.setText(SharedUtils.getString("wx_name"));
            page = 1;
            isRefresh = true;
            getMyWorks();
            getCollectionList();

        } else {
            worksDatas.clear();
            collectionDatas.clear();
            worksAdapter.notifyDataSetChanged();
            collectionAdapter.notifyDataSetChanged();
            rivMineHead.setImageResource(R.mipmap.icon_head);
            tvMineName.setText("登录");

        }

    }


}
