/*
 * Connects AboutActivity's annotated fields to the views of its layout and routes clicks on the
 * left title-bar icon to onViewClicked. The one-argument constructor searches the whole window
 * decor view, so the activity must already have set its content. unbind clears every field and
 * removes the click listener, and it can run only once per binding.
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

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View ivTitleBarLeftView;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is absent. The view is kept in
    // ivTitleBarLeftView so unbind can detach its listener later.
    view = Utils.findRequiredView(source, R.id.iv_title_bar_left, "field 'ivTitleBarLeft' and method 'onViewClicked'");
    target.ivTitleBarLeft = Utils.castView(view, R.id.iv_title_bar_left, "field 'ivTitleBarLeft'", ImageView.class);
    ivTitleBarLeftView = view;
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on the next
    // main-thread pass, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
    target.tvTitleBarContent = Utils.findRequiredViewAsType(source, R.id.tv_title_bar_content, "field 'tvTitleBarContent'", TextView.class);
    target.ivTitleBarRight = Utils.findRequiredViewAsType(source, R.id.iv_title_bar_right, "field 'ivTitleBarRight'", ImageView.class);
    target.abVs = Utils.findRequiredViewAsType(source, R.id.ab_vs, "field 'abVs'", TextView.class);
    target.tv_fuwuxieyi = Utils.findRequiredViewAsType(source, R.id.tv_fuwuxieyi, "field 'tv_fuwuxieyi'", TextView.class);
    target.tv_yinsixieyi = Utils.findRequiredViewAsType(source, R.id.tv_yinsixieyi, "field 'tv_yinsixieyi'", TextView.class);
    target.ll_update = Utils.findRequiredViewAsType(source, R.id.ll_update, "field 'll_update'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind throws because target is already null; setting target to null first marks
    // the binding as used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTitleBarLeft = null;
    target.tvTitleBarContent = null;
    target.ivTitleBarRight = null;
    target.abVs = null;
    target.tv_fuwuxieyi = null;
    target.tv_yinsixieyi = null;
    target.ll_update = null;

    ivTitleBarLeftView.setOnClickListener(null);
    ivTitleBarLeftView = null;
  }
}
