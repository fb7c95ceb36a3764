/*
 * Shows one recipe fetched from the server and lets the signed-in user collect or un-collect it.
 * onCreate reads id, intentType, position and title from the Intent, finds the views and calls
 * getData, whose answer fills the views and sets isCollect; collect then posts to the address
 * chosen by isCollect and flips it on code 2000. Both requests are tagged with this activity and
 * send Constant.TOKEN as the token header, and each shows the loading view, which its callback
 * dismisses on success and on error alike.
 */
package com.calnovex.meishi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calnovex.meishi.R;
import com.calnovex.meishi.bean.CollectionBean;
import com.calnovex.meishi.bean.FoodDetailsBean;
import com.calnovex.meishi.event.CollectionEvent;
import com.calnovex.meishi.http.ApiConfigs;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.slh.library.base.BaseActivity;
import com.slh.library.help.Constant;
import com.slh.library.http.JsonCallback;
import com.slh.library.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * One recipe (extras id and title), which the signed-in user can collect and un-collect. Opened
 * from Mine's collection list (intentType 2, with the row's position), un-collecting tells that
 * list to drop the row.
 */
public class FoodDetailsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivFoodDetails;
    private TextView tvName;
    private TextView tvTag;
    private TextView tvTime;
    private TextView tvSteps;
    private TextView tvCollect;
    /**
     * Recipe id from the Intent; when the extra is absent it is 0, and 0 is still sent to the
     * server.
     */
    private int id;
    /**
     * 2 marks an opening from Mine's collection list; collect sets it to 0 once the removal event
     * has been posted.
     */
    private int intentType;
    /**
     * The row of the collection list this recipe came from; only read when intentType is 2.
     */
    private int position;
    /**
     * Follows the server's state: set from getData's answer and flipped only after a successful
     * collect or cancel, and it decides which address collect calls.
     */
    private boolean isCollect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_details);
        id = getIntent().getIntExtra("id", 0);
        intentType = getIntent().getIntExtra("intentType", 0);
        position = getIntent().getIntExtra("position", 0);
        ((TextView) findViewById(R.id.tv_title_bar_content)).setText(getIntent().getStringExtra("title"));
        ivFoodDetails = findViewById(R.id.iv_food_details);
        tvName = findViewById(R.id.tv_food_details_name);
        tvTag = findViewById(R.id.tv_food_details_tag);
        tvTime = findViewById(R.id.tv_food_details_time);
        tvSteps = findViewById(R.id.tv_food_details_steps);
        tvCollect = findViewById(R.id.tv_food_details_collect);
        findViewById(R.id.iv_title_bar_left).setOnClickListener(this);
        tvCollect.setOnClickListener(this);
        // isCollect stays false until this answer arrives, so a tap on collect before then goes to
        // COLLECT.
        getData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_bar_left:
                finish();
                break;
            case R.id.tv_food_details_collect:
                collect();
                break;
        }
    }

    private void getData() {
        showLoading(this);
        OkGo.<FoodDetailsBean>post(ApiConfigs.RECIPE_INFO)
                .tag(this)
                .headers("token", Constant.TOKEN)
                .params("id", id)
                .execute(new JsonCallback<FoodDetailsBean>() {
                    @Override
                    public void onSuccess(Response<FoodDetailsBean> response) {
                        dissLoading();
                        // Any other code leaves the views empty and only shows the server's
                        // message.
                        if (response.body().getCode() == 2000) {
                            FoodDetailsBean.DataBean data = response.body().getData();
                            Glide.with(FoodDetailsActivity.this).load(data.getPic()).into(ivFoodDetails);
                            tvName.setText(data.getName());
                            tvTag.setText(data.getTag());
                            tvTime.setText(data.getCookingtime());
                            tvSteps.setText(data.getSteps());
                            isCollect = data.isCollect();
                            tvCollect.setText(isCollect ? "已收藏" : "收藏");
                        } else {
                            ToastUtil.showToast(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<FoodDetailsBean> response) {
                        super.onError(response);
                        dissLoading();
                        ToastUtil.showToast(response.message());
                    }
                });
    }

    /**
     * Collects the recipe, or un-collects it when it is collected already.
     */
    private void collect() {
        showLoading(this);
        // Example: with isCollect true the request goes to CANCEL_COLLECT; on code 2000 isCollect
        // becomes false, the label reads 收藏, and if opened from the list the row's removal is
        // posted.
        OkGo.<CollectionBean>post(isCollect ? ApiConfigs.CANCEL_COLLECT : ApiConfigs.COLLECT)
                .tag(this)
                .headers("token", Constant.TOKEN)
                .params("id", id)
                .execute(new JsonCallback<CollectionBean>() {
                    @Override
                    public void onSuccess(Response<CollectionBean> response) {
                        dissLoading();
                        // The server's message is shown for every code, success or not.
                        ToastUtil.showToast(response.body().getMsg());
                        if (response.body().getCode() == 2000) {
                            // The state changes only on 2000, so a failed request leaves the label
                            // as it was.
                            isCollect = !isCollect;
                            tvCollect.setText(isCollect ? "已收藏" : "收藏");
                            if (!isCollect && intentType == 2) {
                                // The row goes once; a later un-collect here must not drop another.
                                intentType = 0;
                                EventBus.getDefault().post(new CollectionEvent(false, position));
                            }
                        }
                    }

                    @Override
                    public void onError(Response<CollectionBean> response) {
                        super.onError(response);
                        dissLoading();
                        ToastUtil.showToast(response.message());
                    }
                });
    }
}
