/*
 * Connects SearchDetailsActivity's annotated fields to the views found under a source view and
 * routes the back icon's click to onViewClicked, as ButterKnife.bind does for that activity. The
 * constructor fills every field and the listener. unbind clears them and can run once only.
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

public class SearchDetailsActivity_ViewBinding implements Unbinder {
  private SearchDetailsActivity target;

  private View ivTitleBarLeftView;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set, as
   * onCreate does before binding.
   */
  @UiThread
  public SearchDetailsActivity_ViewBinding(SearchDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchDetailsActivity_ViewBinding(final SearchDetailsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description when the id is absent, so a layout
    // without any of these ids fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.iv_title_bar_left, "field 'ivTitleBarLeft' and method 'onViewClicked'");
    target.ivTitleBarLeft = Utils.castView(view, R.id.iv_title_bar_left, "field 'ivTitleBarLeft'", ImageView.class);
    // Kept so unbind can remove the click listener from this view.
    ivTitleBarLeftView = view;
    // DebouncingOnClickListener drops clicks that follow the previous one too closely, so a fast
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
    target.tvTitleBarContent = Utils.findRequiredViewAsType(source, R.id.tv_title_bar_content, "field 'tvTitleBarContent'", TextView.class);
    target.recyclerSearchDetails = Utils.findRequiredViewAsType(source, R.id.recycler_search_details, "field 'recyclerSearchDetails'", RecyclerView.class);
    target.refreshFooterSearchDetails = Utils.findRequiredViewAsType(source, R.id.refresh_footer_search_details, "field 'refreshFooterSearchDetails'", ClassicsFooter.class);
    target.refreshSearchDetails = Utils.findRequiredViewAsType(source, R.id.refresh_search_details, "field 'refreshSearchDetails'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchDetailsActivity target = this.target;
    // target is nulled below, so a second unbind call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTitleBarLeft = null;
    target.tvTitleBarContent = null;
    target.recyclerSearchDetails = null;
    target.refreshFooterSearchDetails = null;
    target.refreshSearchDetails = null;

    ivTitleBarLeftView.setOnClickListener(null);
    ivTitleBarLeftView = null;
  }
}
