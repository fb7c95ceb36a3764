/*
 * Lets the user pick up to nine pictures, enter a title and a description, and either create a new
 * work or edit an existing one when the intent carries type 999. The RecyclerView shows imageList,
 * which mirrors selectImages plus an empty trailing entry drawn as the add tile while fewer than
 * nine pictures are chosen. On submit, pictures whose path already holds the "wsapp_works_" marker
 * are kept as addresses, and the rest are uploaded one at a time with the token fetched at
 * startup. The "|"-joined addresses are then posted to the create or the edit endpoint. A
 * successful post broadcasts EditSuccuss through EventBus and closes the screen.
 */
package com.calnovex.meishi.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calnovex.meishi.R;
import com.calnovex.meishi.bean.CollectionBean;
import com.calnovex.meishi.bean.QnTokenBean;
import com.calnovex.meishi.bean.WorksDetailsBean;
import com.calnovex.meishi.event.EditSuccuss;
import com.calnovex.meishi.http.ApiConfigs;
import com.calnovex.meishi.util.GifSizeFilter;
import com.calnovex.meishi.util.Glide4Engine;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.slh.library.adapter.SingleAdapter;
import com.slh.library.base.BaseActivity;
import com.slh.library.base.BaseViewHolder;
import com.slh.library.help.Constant;
import com.slh.library.http.JsonCallback;
import com.slh.library.utils.ToastUtil;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class SubmitWorksActivity extends BaseActivity {

    private static final String TAG = "SubmitWorksActivity";

    /**
     * Request code that onActivityResult matches to recognize the picker's answer.
     */
    private static final int REQUEST_CODE_CHOOSE = 18;

    @BindView(R.id.tv_cancel_submit)
    TextView tvCancelSubmit;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.et_submit_works_title)
    EditText etSubmitWorksTitle;
    @BindView(R.id.et_submit_works_content)
    EditText etSubmitWorksContent;
    @BindView(R.id.recycler_submit_works)
    RecyclerView recyclerSubmitWorks;

    /**
     * Upper bound on pictures per work: setImages uses it to decide on the add tile, and getImage
     * uses it to limit how many more the picker may return.
     */
    private int maxImgCount = 9;
    /**
     * True while the last entry of imageList is the empty placeholder for the add tile; getImages,
     * the adapter and the item click listener all rely on it to tell that entry apart from a
     * picture.
     */
    private boolean isAdded;

    private SingleAdapter adapter;

    /**
     * Backing list of the adapter, rebuilt by setImages, so it may hold one entry more than the
     * real pictures.
     */
    private List<String> imageList = new ArrayList<>();
    /**
     * Pictures the user has chosen, as local file paths or addresses of earlier uploads. Delete
     * clicks index into it by adapter position, which matches because the add tile is always last.
     */
    private List<String> selectImages = new ArrayList<>();
    private String imageUrl;
    /**
     * Filled asynchronously by getQnToken and read by every upload.
     */
    private String qnToken;
    /**
     * Collects picture addresses separated by "|" in the order they are appended, then becomes the
     * "pic" parameter; it is reset on every submit.
     */
    private StringBuffer stringBuffer = new StringBuffer();

    /**
     * Index into upImgs of the picture being uploaded; the completion handler advances it, and it
     * is also part of the key name.
     */
    private int picNum = 0;
    private String worksName;
    private String worksContent;
    /**
     * Pictures still to upload, after the already uploaded ones have been moved into stringBuffer.
     */
    private List<String> upImgs;
    /**
     * 999 selects edit mode: initView preloads dataBean, and the finished upload chain calls
     * editWorks instead of submitWorks.
     */
    private int type;
    private WorksDetailsBean.DataBean dataBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_works);
        ButterKnife.bind(this);
        type = getIntent().getIntExtra("type", 0);
        // The adapter must exist before initView, because setImages and the edit branch notify it.
        // The token request starts here so that it has usually returned before the user submits.
        initRecycler();
        getQnToken();
        initView();
    }

    private void initView() {
        if (type == 999) {
            dataBean = (WorksDetailsBean.DataBean) getIntent().getSerializableExtra("workBean");
            etSubmitWorksTitle.setText(dataBean.getTitle());
            etSubmitWorksContent.setText(dataBean.getDesc());
            // Existing pictures go into selectImages, not just the display list, so later deletes
            // and additions work on the full set.
            selectImages.addAll(dataBean.getPic());
            setImages(dataBean.getPic());
            if (adapter != null)
                adapter.notifyDataSetChanged();
            tvSubmit.setText("提交");

        } else {
            setImages(selectImages);
        }
    }

    @OnClick({R.id.tv_cancel_submit, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel_submit:
                finish();
                break;
            case R.id.tv_submit:
                worksName = etSubmitWorksTitle.getText().toString().trim();
                worksContent = etSubmitWorksContent.getText().toString().trim();
                if (worksName.isEmpty()) {
                    ToastUtil.showToast("请输入标题!");
                    return;
                }
                // getImages drops the add-tile placeholder, so this counts only real pictures.
                if (getImages().size() < 1) {
                    ToastUtil.showToast("请选择图片!");
                    return;
                }
                showLoading(mContext);
                // Clearing the buffer and the counter lets a retry after a failed upload or
                // request start from a clean state.
                stringBuffer.setLength(0);
                picNum = 0;
                upImgs = getImages();
                //删除upImg中已经上传过的文件
                for (int i = 0; i < upImgs.size(); i++) {
                    if (upImgs.get(i).contains("wsapp_works_")) {
                        // The separator is left off only for the last entry of the current list;
                        // entries are removed as they are found, so the check uses the shrinking
                        // size. For example, ["host/wsapp_works_a", "/sdcard/x.jpg"] yields
                        // "host/wsapp_works_a|" and leaves ["/sdcard/x.jpg"] to upload.
                        if (i == upImgs.size() - 1) {
                            stringBuffer.append(upImgs.get(i));
                        } else {
                            stringBuffer.append(upImgs.get(i) + "|");
                        }
                        upImgs.remove(i);
                        // Stepping back keeps the loop on the element that slid into position i
                        // after the removal.
                        i--;
                    }
                }
                // In edit mode with nothing new to upload, only the kept addresses are sent;
                // otherwise uploading starts with the first remaining picture.
                if (upImgs.size() < 1 && type == 999) {
                    editWorks();
                } else
                    upImg(upImgs.get(picNum), upImgs.size());
                break;
        }
    }

    /**
     * Uploads one picture on a new thread, and its completion handler starts the next one.
     * Pictures therefore go up strictly one after another, and stringBuffer keeps their order.
     * picSize is the size of upImgs and stays the same for the whole chain.
     */
    public void upImg(String imagePath, int picSize) {

        new Thread() {

            private UploadManager uploadManager;
            private SimpleDateFormat sdf;


            @Override
            public void run() {
                //创建上传对象
                uploadManager = new UploadManager();
                //使用时间为名称，避免图片重名
                sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                // The time stamp has one-second resolution and could repeat within one submit, so
                // picNum is appended to keep keys distinct, as in wsapp_works_<time>_0 and _1. The
                // marker also lets later edits recognize these pictures as already uploaded.
                String imgName = "wsapp_works_" + sdf.format(new Date()) + "_" + picNum;//根据时间生成图片名称
                uploadManager.put(imagePath, imgName, qnToken, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        // A picture that did not reach the upload service has no address, so the
                        // work is not saved. The answer can come on this upload thread.
                        if (!info.isOK()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dissLoading();
                                    ToastUtil.showToast("图片上传失败!");
                                }
                            });
                            return;
                        }
                        // Continuing the example, picNum 0 equals picSize - 1 = 0, so QN_IMG_URL +
                        // key is appended without a separator, giving "host/wsapp_works_a|"
                        // followed by that address.
                        if (picNum == picSize - 1) {
                            stringBuffer.append(Constant.QN_IMG_URL + key);
                        } else {
                            stringBuffer.append(Constant.QN_IMG_URL + key + "|");
                        }
                        picNum++;
                        // The request goes out only after the last upload, so it carries every
                        // address.
                        if (picNum < picSize) {
                            upImg(upImgs.get(picNum), upImgs.size());
                        } else {
                            if (type == 999)
                                editWorks();
                            else
                                submitWorks();
                        }
                        Log.e(TAG, "complete: " + stringBuffer.toString());
                    }
                }, null);
            }
        }.start();
    }

    private void submitWorks() {

        OkGo.<CollectionBean>post(ApiConfigs.SUBMIT_WORKS).tag(this)
                .headers("token", Constant.TOKEN)
                .params("title", worksName)
                .params("desc", worksContent)
                .params("pic", stringBuffer.toString())
                .execute(new JsonCallback<CollectionBean>() {
                    @Override
                    public void onSuccess(Response<CollectionBean> response) {
                        dissLoading();
                        // Code 2000 counts as success; any other code shows the server message and
                        // keeps the screen open so the user can try again.
                        if (response.body().getCode() == 2000) {
                            ToastUtil.showToast(response.body().getMsg());
                            // Subscribers to EditSuccuss learn that a work was saved and can
                            // refresh.
                            EventBus.getDefault().post(new EditSuccuss(true));
                            finish();
                        } else {
                            ToastUtil.showToast(response.body().getMsg());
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

    /**
     * Same parameters as submitWorks plus the id of the edited work, sent to the edit endpoint.
     */
    private void editWorks() {

        OkGo.<CollectionBean>post(ApiConfigs.EDIT_WORK).tag(this)
                .headers("token", Constant.TOKEN)
                .params("title", worksName)
                .params("desc", worksContent)
                .params("pic", stringBuffer.toString())
                .params("id", dataBean.getId())
                .execute(new JsonCallback<CollectionBean>() {
                    @Override
                    public void onSuccess(Response<CollectionBean> response) {
                        dissLoading();
                        if (response.body().getCode() == 2000) {
                            ToastUtil.showToast(response.body().getMsg());
                            EventBus.getDefault().post(new EditSuccuss(true));
                            finish();
                        } else {
                            ToastUtil.showToast(response.body().getMsg());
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

    private void getQnToken() {
        OkGo.<QnTokenBean>post(ApiConfigs.QN_TOKEN)
                .tag(this)
                .execute(new JsonCallback<QnTokenBean>() {
                    @Override
                    public void onSuccess(Response<QnTokenBean> response) {
                        // On any other code qnToken stays unset.
                        if (response.body().getCode() == 2000) {
                            qnToken = response.body().getData();
                        }
                    }
                });
    }

    private void initRecycler() {

        recyclerSubmitWorks.setLayoutManager(new GridLayoutManager(mContext, 3));
        adapter = new SingleAdapter<String>(mContext, imageList, R.layout.item_image) {
            @Override
            public void BindAdapterData(BaseViewHolder holder, int position, String item) {
                ImageView imageView = holder.getView(R.id.iv_item_image);
                ImageView deleteView = holder.getView(R.id.iv_item_image_del);
                // The placeholder is recognized by its position rather than its empty text, and it
                // gets the add icon and no delete button.
                if (isAdded && position == imageList.size() - 1) {
                    imageView.setImageResource(R.mipmap.icon_add_image);
                    deleteView.setVisibility(View.GONE);
                } else {
                    deleteView.setVisibility(View.VISIBLE);
                    if (!item.contains("wsapp_works")) {
                        Glide.with(mContext).load(Uri.fromFile(new File(item))).
                                diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(imageView);
                    } else {
                        Glide.with(mContext).load("http://" + item)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(imageView);
                    }
                }

                //删除
                deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Removing from selectImages and rebuilding through setImages keeps both
                        // lists and the add tile consistent.
                        selectImages.remove(position);
                        setImages(selectImages);
                    }
                });
            }
        };

        recyclerSubmitWorks.setAdapter(adapter);
        adapter.setOnItemSingleClickListen(new SingleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position) {
                // Only the add tile opens the picker; taps on pictures do nothing.
                if (isAdded && position == imageList.size() - 1) {
                    getImage();
                }
            }
        });
    }

    /**
     * @return 获取选择图片
     */
    public List<String> getImages() {
        // Returns a copy, so callers such as the submit loop can remove entries without changing
        // the adapter's list.
        if (isAdded)
            return new ArrayList<>(imageList.subList(0, imageList.size() - 1));
        else
            return new ArrayList<>(imageList);
    }

    /**
     * @param images 设置图片
     */
    public void setImages(List<String> images) {

        imageList.clear();
        imageList.addAll(images);

        // With 3 pictures the list becomes 4 entries ending in the placeholder; with 9 no
        // placeholder is added and the add tile disappears.
        if (imageList.size() < maxImgCount) {
            imageList.add("");
            isAdded = true;
        } else {
            isAdded = false;
        }
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    private void getImage() {
        Matisse.from(this)
                .choose(MimeType.ofAll(), false)
                .countable(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.calnovex.weishi.fileprovider", "test"))
                .maxSelectable(maxImgCount - getImages().size())//最大选中数量
                .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new Glide4Engine())
                .originalEnable(true)
                .maxOriginalSize(10)
                .autoHideToolbarOnSingleTap(true)
                .forResult(REQUEST_CODE_CHOOSE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            // New paths are appended after the current ones, so the picker adds to the selection
            // instead of replacing it.
            selectImages.addAll(Matisse.obtainPathResult(data));
            setImages(selectImages);
            Log.e("OnActivityResult ", String.valueOf(Matisse.obtainOriginalState(data)));
        }
    }
}
