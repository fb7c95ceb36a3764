/*
 * Connects a WechatLoginActivity to the views of its layout. Each of five ids is looked up in the
 * source view, cast to its field's widget type and stored on the activity. Each view also gets a
 * click listener that forwards to the activity's onViewClicked, and is kept in this object so
 * unbind can detach that listener later. unbind may be called only once: it clears the target and
 * throws on a second call.
 */
package com.calnovex.meishi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnovex.meishi.R;

public class WechatLoginActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null here marks the bindings as already
   * released.
   */
  private WechatLoginActivity target;

  private View wcBackView;

  private View wclImgView;

  private View tvFuwuxieyiView;

  private View tvYinsixieyiView;

  private View ivSelectView;

  /**
   * Uses the window's decor view as the source, so every id is searched across the whole activity
   * window.
   */
  @UiThread
  public WechatLoginActivity_ViewBinding(WechatLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WechatLoginActivity_ViewBinding(final WechatLoginActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the exception thrown when the id is not found in
    // source, so a missing view fails here at bind time rather than later as a null field.
    view = Utils.findRequiredView(source, R.id.wc_back, "field 'wcBack' and method 'onViewClicked'");
    target.wcBack = Utils.castView(view, R.id.wc_back, "field 'wcBack'", LinearLayout.class);
    wcBackView = view;
    // All five listeners call the same onViewClicked, which must tell the views apart by id; the
    // debouncing base class filters rapid repeat clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.wcl_img, "field 'wclImg' and method 'onViewClicked'");
    target.wclImg = Utils.castView(view, R.id.wcl_img, "field 'wclImg'", ImageView.class);
    wclImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fuwuxieyi, "field 'tv_fuwuxieyi' and method 'onViewClicked'");
    target.tv_fuwuxieyi = Utils.castView(view, R.id.tv_fuwuxieyi, "field 'tv_fuwuxieyi'", TextView.class);
    tvFuwuxieyiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_yinsixieyi, "field 'tv_yinsixieyi' and method 'onViewClicked'");
    target.tv_yinsixieyi = Utils.castView(view, R.id.tv_yinsixieyi, "field 'tv_yinsixieyi'", TextView.class);
    tvYinsixieyiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_select, "field 'iv_select' and method 'onViewClicked'");
    target.iv_select = Utils.castView(view, R.id.iv_select, "field 'iv_select'", ImageView.class);
    ivSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WechatLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind call hit the check above instead of nulling
    // the fields twice.
    this.target = null;

    target.wcBack = null;
    target.wclImg = null;
    target.tv_fuwuxieyi = null;
    target.tv_yinsixieyi = null;
    target.iv_select = null;

    // Each listener is removed before its stored reference is dropped, so the views no longer hold
    // a path back to the activity.
    wcBackView.setOnClickListener(null);
    wcBackView = null;
    wclImgView.setOnClickListener(null);
    wclImgView = null;
    tvFuwuxieyiView.setOnClickListener(null);
    tvFuwuxieyiView = null;
    tvYinsixieyiView.setOnClickListener(null);
    tvYinsixieyiView = null;
    ivSelectView.setOnClickListener(null);
    ivSelectView = null;
  }
}
