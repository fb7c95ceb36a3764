/*
 * Binds SortDetailsActivity's back icon, title text and recycler, and gives the back icon a
 * debounced listener that calls onViewClicked. unbind throws on a second call; otherwise it nulls
 * the three activity fields and detaches the back icon's listener.
 */
package com.calnovex.meishi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnovex.meishi.R;

public class SortDetailsActivity_ViewBinding implements Unbinder {
  private SortDetailsActivity target;

  private View ivTitleBarLeftView;

  @UiThread
  public SortDetailsActivity_ViewBinding(SortDetailsActivity target) {
    // Searches the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SortDetailsActivity_ViewBinding(final SortDetailsActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_title_bar_left, "field 'ivTitleBarLeft' and method 'onViewClicked'");
    target.ivTitleBarLeft = Utils.castView(view, R.id.iv_title_bar_left, "field 'ivTitleBarLeft'", ImageView.class);
    // Kept only so unbind can remove the listener once the activity's field has been nulled.
    ivTitleBarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
    target.tvTitleBarContent = Utils.findRequiredViewAsType(source, R.id.tv_title_bar_content, "field 'tvTitleBarContent'", TextView.class);
    target.recyclerSortDetails = Utils.findRequiredViewAsType(source, R.id.recycler_sort_details, "field 'recyclerSortDetails'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SortDetailsActivity target = this.target;
    // A repeated unbind fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTitleBarLeft = null;
    target.tvTitleBarContent = null;
    target.recyclerSortDetails = null;

    ivTitleBarLeftView.setOnClickListener(null);
    ivTitleBarLeftView = null;
  }
}
