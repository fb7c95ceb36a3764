package com.calnovex.meishi.activity;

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
import com.calnovex.meishi.bean.LoadImgBean;
import com.calnovex.meishi.bean.QnTokenBean;
import com.calnovex.meishi.bean.WorksDetailsBean;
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

import org.json.JSONObject;

public class EditWorksActivity extends BaseActivity {

  /**
   * Request code that onActivityResult matches to recognise the picker's answer.
   */
  private static final int REQUEST_CODE_CHOOSE = 18;
  private static final String TAG = "SubmitWorksActivity";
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

  private SingleAdapter adapter;
  /**
   * Upper bound on grid pictures; it decides whether the add tile is shown and how many more the
   * picker may return.
   */
  private int maxImgCount = 9;
  private List<String> imageList = new ArrayList<>();
  /**
   * True while the last entry of loadImgBeans and imageList is the blank add tile; getImages and
   * the adapter skip or draw that entry based on it.
   */
  private boolean isAdded;
  private List<String> selectImages = new ArrayList<>();
  /**
   * Collects uploaded addresses in upload order, separated by '|'; it is emptied on each submit
   * and sent as the pic parameter.
   */
  private StringBuffer stringBuffer = new StringBuffer();

  private String qnToken;
  private String worksName;
  private String worksContent;
  /**
   * Index of the picture being uploaded; it also ends each upload key.
   */
  private int picNum = 0;
  private List<LoadImgBean> loadImgBeans = new ArrayList<>();
  /**
   * Every picture picked so far. Each picker result is appended here, and the whole list goes to
   * setImages, so earlier picks stay in the grid.
   */
  private List<LoadImgBean> selectImgBeans = new ArrayList<>();
  private WorksDetailsBean.DataBean dataBean;
  private int type;
  /**
   * Pictures to upload in this submit; set before the first upImg call and read by each completion
   * handler to start the next one.
   */
  private List<String> upImgs;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_submit_works);
    ButterKnife.bind(this);
    initRecycler();
    getQnToken();
    initView();
  }

  private void initView() {

    setImages(loadImgBeans);
  }


  @OnClick({R.id.tv_cancel_submit, R.id.tv_submit})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.tv_cancel_submit:
        finish();
        break;
      case R.id.tv_submit:
        // Title and description are trimmed; an empty title stops the submit, an empty description
        // does not.
        worksName = etSubmitWorksTitle.getText().toString().trim();
        worksContent = etSubmitWorksContent.getText().toString().trim();

        if (worksName.isEmpty()) {
          ToastUtil.showToast("请输入标题!");
          return;
        }
        if (getImages().size() < 1) {
          ToastUtil.showToast("请选择图片!");
          return;
        } else {
          showLoading(mContext);
          // Reset before each submit, so a retry after a failed upload starts with an empty
          // address string and the first picture.
          stringBuffer.setLength(0);
          picNum = 0;
          upImgs = getImages();
          for (int i = 0; i < upImgs.size(); i++) {
            if (upImgs.get(i).contains("http://")) {
              upImgs.remove(i);
              i--;
            }
          }
          if (upImgs.size() < 1) {
            editWorks();
          } else {
            // Only the first upload starts here; each successful completion starts the next.
            upImg(upImgs.get(picNum), upImgs.size());
          }
        }
        break;

    }
  }

  /**
   * Uploads one image at a time on a new thread. Each successful completion appends that image's
   * URL and starts the next upload, so the joined string keeps the list order; a failed one stops
   * there. After the last upload, editWorks posts the result.
   */
  public void upImg(final String imagePath, final int picSize) {

    //创建上传对象
    new Thread() {
      private UploadManager uploadManager;
      private SimpleDateFormat sdf;

      @Override
      public void run() {

        // A new UploadManager and formatter are created for each picture, on that picture's own
        // thread.
        uploadManager = new UploadManager();
        sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        // The key is the prefix, a 14-digit timestamp with one-second precision and the picture's
        // place, so pictures sent within one second get keys of their own.
        String key = "wsapp_works_" + sdf.format(new Date()) + "_" + picNum;

        uploadManager.put(imagePath, key, qnToken,
                new UpCompletionHandler() {
                  @Override
                  public void complete(String key, ResponseInfo info,
                                       JSONObject res) {
                    // A picture that did not reach the upload service has no address, so nothing
                    // is posted. The answer can come on this upload thread.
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
                    // The last picture gets no trailing separator. Example with three pictures and
                    // keys k0, k1, k2: the result is prefix+k0|prefix+k1|prefix+k2, where prefix
                    // is Constant.QN_IMG_URL.
                    if (picNum == picSize - 1) {
                      stringBuffer.append(Constant.QN_IMG_URL + key);

                    } else {
                      stringBuffer.append(Constant.QN_IMG_URL + key + "|");
                    }
                    // picNum advances after the append, so the next key and the end check both see
                    // the next index.
                    picNum++;
                    if (picNum < picSize) {
                      // The next picture's thread starts from this handler, so each upload begins
                      // only after the previous one has succeeded.
                      upImg(upImgs.get(picNum), upImgs.size());
                    } else {
                      if (type == 999) {
                        editWorks();
                      } else {
                        editWorks();
                      }

                    }
                    Log.e(TAG, "complete: " + stringBuffer.toString());
                  }
                }, null);
      }
    }.start();
  }

  /**
   * Sends the token header with the title, description and joined addresses. The loading indicator
   * opened at submit is closed on success and on error, and the server's message is shown either
   * way.
   */
  private void editWorks() {
    OkGo.<CollectionBean>post(ApiConfigs.EDIT_WORK)
            .tag(this)
            .headers("token", Constant.TOKEN)
            .params("title", worksName)
            .params("desc", worksContent)
            .params("pic", stringBuffer.toString())
            .execute(new JsonCallback<CollectionBean>() {

      @Override
      public void onSuccess(Response<CollectionBean> response) {
        dissLoading();
        if (response.body().getCode() == 2000) {
          ToastUtil.showToast(response.body().getMsg());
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
   * The token arrives asynchronously and is stored only when the body's code is 2000; upImg uses
   * whatever qnToken holds when the upload starts.
   */
  private void getQnToken() {
    OkGo.<QnTokenBean>post(ApiConfigs.QN_TOKEN).tag(this).execute(new JsonCallback<QnTokenBean>() {

      @Override
      public void onSuccess(Response<QnTokenBean> response) {
        if (response.body().getCode() == 2000) {
          qnToken = response.body().getData();
        }
      }
    });
  }

  private void initRecycler() {
    recyclerSubmitWorks.setLayoutManager(new GridLayoutManager(mContext,3));
    adapter = new SingleAdapter<LoadImgBean>(mContext, loadImgBeans, R.layout.item_image) {
      @Override
      public void BindAdapterData(BaseViewHolder holder, int position, LoadImgBean item) {
            ImageView ivItemImage = holder.getView(R.id.iv_item_image);

            if (isAdded && position == imageList.size() -1) {
                ivItemImage.setImageResource(R.mipmap.icon_add_image);
            } else {
                if (item.isUri()) {
                    Glide.with(BaseActivity.mContext)
                            .load(Uri.fromFile(new File(item.getImgUrl())))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(ivItemImage);
                }else{
                    Glide.with(BaseActivity.mContext)
                            .load("http://"+item.getImgUrl())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(ivItemImage);
                }
            }

      }
    };
    recyclerSubmitWorks.setAdapter(adapter);
    // Only a tap on the add tile opens the picker; taps on pictures do nothing.
    adapter.setOnItemSingleClickListen(new SingleAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(RecyclerView parent, View itemView, int position) {
        if (isAdded && position == imageList.size() - 1) {
          getImage();
        }
      }
    });
  }


  /**
   * Returns the addresses without the add tile. With the tile present it builds a new list;
   * otherwise it returns imageList itself. Example: three pictures plus the tile give 4 entries in
   * imageList and 3 here.
   */
  public List<String> getImages() {
    if (isAdded) {
      return new ArrayList<>(imageList.subList(0, imageList.size() - 1));
    } else {
      return imageList;
    }
  }

  /**
   * Replaces the grid content with list and appends the blank add tile if there is room. Example:
   * 8 pictures give 9 entries including the tile; 9 pictures give 9 entries and no tile.
   */
  public void setImages(List<LoadImgBean> list) {
    loadImgBeans.clear();
    loadImgBeans.addAll(list);

    if (loadImgBeans.size() < maxImgCount) {
      loadImgBeans.add(new LoadImgBean("", false));
      isAdded = true;
    } else {
      isAdded = false;
    }
    // getImages() and the add-tile checks read imageList, so it mirrors the grid.
    imageList.clear();
    for (LoadImgBean bean : loadImgBeans) imageList.add(bean.getImgUrl());

    if (adapter != null) adapter.notifyDataSetChanged();
  }

  /**
   * 先把已选择的图片放到队列里面，setImage（）方法，根据选择的集合和最大图片数选择最新的添加方式
   */
  private void getImage() {
    // maxSelectable subtracts the pictures already in the grid, so the picker cannot push the
    // total past maxImgCount; with 5 pictures it allows 4 more.
    Matisse.from(this)
            .choose(MimeType.ofAll(), false)
            .countable(true)
            .capture(true)
            .captureStrategy(new CaptureStrategy(true, "com.calnovex.weishi.fileprovider", "test"))
            //最大选择数
            .maxSelectable(maxImgCount - getImages().size())
            .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
            //缩略图的首选大小
            .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
            //屏幕方向
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            //缩略图尺寸系数
            .thumbnailScale(0.85f)
            // 图像加载引擎
            .imageEngine(new Glide4Engine())
            .originalEnable(true)
            .maxOriginalSize(10)
            .autoHideToolbarOnSingleTap(true)
            .forResult(REQUEST_CODE_CHOOSE);
  }


  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {

      // Each returned path becomes a local entry (isUri true) appended to selectImgBeans.
      for (int i = 0; i < Matisse.obtainPathResult(data).size(); i++) {
        selectImgBeans.add(new LoadImgBean(Matisse.obtainPathResult(data).get(i), true));
      }
      setImages(selectImgBeans);
      Log.e("OnActivityResult ", String.valueOf(Matisse.obtainOriginalState(data)));
    }
  }
}
