/*
 * Shows one work, identified by the "workId" intent extra, and lets its owner delete or edit it.
 * onCreate binds the views, registers on the default EventBus, records the screen size, prepares
 * the image list and calls getData. A successful response stores the work, and initView fills the
 * header, texts and image list from it. The title bar's right icon is shown only when the work's
 * uid equals Constant.UID, and tapping it opens a bottom popup with delete and edit actions.
 * Deleting finishes the screen and posts an EditSuccuss; a successful EditSuccuss received while
 * the screen is open reloads the work.
 */
package com.calnovex.meishi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.calnovex.meishi.R;
import com.calnovex.meishi.bean.SubmitWorksBean;
import com.calnovex.meishi.bean.WorksDetailsBean;
import com.calnovex.meishi.event.EditSuccuss;
import com.calnovex.meishi.http.ApiConfigs;
import com.calnovex.meishi.util.URLEncodeUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.slh.library.adapter.SingleAdapter;
import com.slh.library.base.BaseActivity;
import com.slh.library.base.BaseViewHolder;
import com.slh.library.help.Constant;
import com.slh.library.http.JsonCallback;
import com.slh.library.ui.RoundImageView;
import com.slh.library.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 作品详情
 */
public class WorksDetailsActivity extends BaseActivity {
    @BindView(R.id.iv_title_bar_left)
    ImageView ivTitleBarLeft;
    @BindView(R.id.tv_title_bar_content)
    TextView tvTitleBarContent;
    @BindView(R.id.iv_title_bar_right)
    ImageView ivTitleBarRight;
    @BindView(R.id.riv_works_details)
    RoundImageView rivWorksDetails;
    @BindView(R.id.tv_works_details_about_name)
    TextView tvWorksDetailsAboutName;
    @BindView(R.id.tv_works_details_time)
    TextView tvWorksDetailsTime;
    @BindView(R.id.tv_works_details_name)
    TextView tvWorksDetailsName;
    @BindView(R.id.tv_works_details_content)
    TextView tvWorksDetailsContent;
    @BindView(R.id.recycler_works_details)
    RecyclerView recyclerWorksDetails;
    /**
     * Last work loaded by getData; it is null until the first successful response and is read by
     * initView and the edit action.
     */
    private WorksDetailsBean.DataBean worksDetailsBean;
    private SingleAdapter adapter;
    /**
     * The adapter is built over this list, and initView refills it in place rather than assigning
     * a new one.
     */
    private List<String> pics = new ArrayList<>();
    private PopupWindow popupWindow;
    /**
     * Screen size in pixels, read once in onCreate and used only to size the popup.
     */
    private int height = 0;
    private int width = 0;
    private int id;//作品id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_works_details);
        ButterKnife.bind(this);
        // This registration is paired with the unregister in onDestroy; without it changeData
        // would never be called.
        EventBus.getDefault().register(this);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        height = dm.heightPixels;//得到高度
        width = dm.widthPixels;//得到宽度
        // A missing extra gives 0, which is then sent as the id in both the detail and the delete
        // requests.
        id = getIntent().getIntExtra("workId", 0);
        initRecycler();
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initRecycler() {
        recyclerWorksDetails.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new SingleAdapter<String>(mContext, pics, R.layout.item_works_details) {
            @Override
            public void BindAdapterData(BaseViewHolder holder, int position, String s) {
                ImageView ivItemWorksDetails = holder.getView(R.id.iv_item_works_details);
                Glide.with(WorksDetailsActivity.this)
                        .load("http://" + s)
                        .into(ivItemWorksDetails);

            }
        };
        RecyclerView.RecycledViewPool pool = recyclerWorksDetails.getRecycledViewPool();
        // Caps the pool for view type 0 at ten recycled views.
        pool.setMaxRecycledViews(0, 10);
        recyclerWorksDetails.setRecycledViewPool(pool);
        recyclerWorksDetails.setAdapter(adapter);
    }

    private void getData() {
        // The loading indicator is dismissed in both onSuccess and onError, so every finished
        // request closes it.
        showLoading(mContext);
        OkGo.<WorksDetailsBean>post(ApiConfigs.WORK_INFO)
                .tag(this)
                .params("id", id)
                .execute(new JsonCallback<WorksDetailsBean>() {
                    @Override
                    public void onSuccess(Response<WorksDetailsBean> response) {
                        dissLoading();
                        // Only a body code of 2000 counts as success; any other code leaves the
                        // screen unchanged and shows the server's message.
                        if (response.body().getCode() == 2000) {
                            worksDetailsBean = response.body().getData();
                            initView();
                        } else {
                            ToastUtil.showToast(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<WorksDetailsBean> response) {
                        super.onError(response);
                        dissLoading();
                        ToastUtil.showToast(response.message());
                    }
                });
    }

    private void initView() {
        // Only the work's owner gets the more icon, and with it the popup for delete and edit.
        if (Constant.UID == worksDetailsBean.getUid()) {
            ivTitleBarRight.setVisibility(View.VISIBLE);
            ivTitleBarRight.setImageResource(R.mipmap.icon_more);
        } else {
            ivTitleBarRight.setVisibility(View.GONE);
        }
        tvTitleBarContent.setText("作品");
        // The avatar URL and nickname are URL-decoded before use, while time, title and
        // description are shown as received; a failed avatar load falls back to the default head
        // icon.
        Glide.with(mContext)
                .load(URLEncodeUtils.toURLDecoded(worksDetailsBean.getHeadimgurl()))
                .error(R.mipmap.icon_head)
                .into(rivWorksDetails);
        tvWorksDetailsAboutName.setText(URLEncodeUtils.toURLDecoded(worksDetailsBean.getNickName()));
        tvWorksDetailsTime.setText(worksDetailsBean.getCtime());
        tvWorksDetailsName.setText(worksDetailsBean.getTitle());
        tvWorksDetailsContent.setText(worksDetailsBean.getDesc());
        // Clearing first means a reload replaces the images instead of appending to the previous
        // ones.
        pics.clear();
        pics.addAll(worksDetailsBean.getPic());
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置屏幕透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window: 0.5 dims it while the popup is open and
        // 1.0 restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * @describe 弹出底部对话框
     */
    public void showPopupWindow() {
        View popView = LayoutInflater.from(mContext).inflate(R.layout.layout_works_details_pop, null);

        // The popup is the full screen width and a fifth of the screen height, e.g. a 1080 by 1920
        // screen gives a 1080 by 384 popup; the true flag makes it focusable.
        popupWindow = new PopupWindow(popView, width, height / 5, true);
        popupWindow.setContentView(popView);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.MyPopupWindow_anim_style);
        // Anchored at the bottom of the root layout; the window then stays dimmed until the
        // dismiss listener below restores it.
        popupWindow.showAtLocation((View) findViewById(R.id.ll_works_details_root), Gravity.BOTTOM, 0, 0);
        backgroundAlpha(0.5f);// 设置屏幕透明度

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // popupWindow隐藏时恢复屏幕正常透明度
                backgroundAlpha(1.0f);
            }
        });

        popView.findViewById(R.id.tv_works_details_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is only started here, so the popup closes and the screen brightens
                // again while the delete is still in flight.
                delWork();
                popupWindow.dismiss();
            }
        });
        popView.findViewById(R.id.tv_works_details_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 999 and the loaded bean are passed as extras for SubmitWorksActivity to
                // read. This screen stays open underneath, so a later successful EditSuccuss
                // reloads it.
                popupWindow.dismiss();
                Intent intent = new Intent(mContext, SubmitWorksActivity.class);
                intent.putExtra("type", 999);
                intent.putExtra("workBean", worksDetailsBean);
                startActivity(intent);

            }
        });
    }

    /**
     * Any EditSuccuss posted on the default bus with isSuccuss() true reloads this work, unless
     * this screen is closing.
     */
    @Subscribe
    public void changeData(EditSuccuss succuss) {
        if (succuss.isSuccuss() && !isFinishing())
            getData();
    }

    private void delWork() {
        showLoading(mContext);
        // Unlike the detail request, deletion sends the user's token as a header.
        OkGo.<SubmitWorksBean>post(ApiConfigs.DEL_WORK)
                .tag(this)
                .headers("token", Constant.TOKEN)
                .params("id", id)
                .execute(new JsonCallback<SubmitWorksBean>() {
                    @Override
                    public void onSuccess(Response<SubmitWorksBean> response) {
                        dissLoading();
                        // On any code other than 2000 the screen stays open and only the message
                        // is shown.
                        if (response.body().getCode() == 2000) {
                            ToastUtil.showToast(response.body().getMsg());
                            // The screen is finishing before other subscribers are told about the
                            // change, so it does not reload the deleted work itself.
                            finish();
                            EventBus.getDefault().post(new EditSuccuss(true));
                        } else {
                            ToastUtil.showToast(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<SubmitWorksBean> response) {
                        super.onError(response);
                        dissLoading();
                        ToastUtil.showToast(response.message());
                    }
                });
    }

    @OnClick({R.id.iv_title_bar_left, R.id.iv_title_bar_right})
    public void onViewClicked(View view) {
        // The right icon is reachable only by the owner, since initView hides it for anyone else.
        switch (view.getId()) {
            case R.id.iv_title_bar_left:
                finish();
                break;
            case R.id.iv_title_bar_right:
                showPopupWindow();
                break;
        }
    }
}
