/*
 * Connects a WorksDetailsActivity to its layout. Nine ids are looked up in the source view and
 * stored on the activity's fields, and the two title-bar icons also get click listeners that
 * forward to onViewClicked. Those two views are kept here as well so unbind can detach their
 * listeners. unbind runs once: it clears the target first and throws if called again.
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
import com.slh.library.ui.RoundImageView;

public class WorksDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here means the bindings were already released.
   */
  private WorksDetailsActivity target;

  /**
   * Only the clickable views are held here, since only they have listeners to remove.
   */
  private View ivTitleBarLeftView;

  private View ivTitleBarRightView;

  @UiThread
  public WorksDetailsActivity_ViewBinding(WorksDetailsActivity target) {
    // Searches the whole window by using its decor view as the source.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorksDetailsActivity_ViewBinding(final WorksDetailsActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_title_bar_left, "field 'ivTitleBarLeft' and method 'onViewClicked'");
    target.ivTitleBarLeft = Utils.castView(view, R.id.iv_title_bar_left, "field 'ivTitleBarLeft'", ImageView.class);
    ivTitleBarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Views with no click handler are found and cast in one call; a missing id or a wrong type
    // throws here, naming the field.
    target.tvTitleBarContent = Utils.findRequiredViewAsType(source, R.id.tv_title_bar_content, "field 'tvTitleBarContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_title_bar_right, "field 'ivTitleBarRight' and method 'onViewClicked'");
    target.ivTitleBarRight = Utils.castView(view, R.id.iv_title_bar_right, "field 'ivTitleBarRight'", ImageView.class);
    ivTitleBarRightView = view;
    // Both icons share onViewClicked, which switches on the view id; the debouncing base class
    // filters rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.rivWorksDetails = Utils.findRequiredViewAsType(source, R.id.riv_works_details, "field 'rivWorksDetails'", RoundImageView.class);
    target.tvWorksDetailsAboutName = Utils.findRequiredViewAsType(source, R.id.tv_works_details_about_name, "field 'tvWorksDetailsAboutName'", TextView.class);
    target.tvWorksDetailsTime = Utils.findRequiredViewAsType(source, R.id.tv_works_details_time, "field 'tvWorksDetailsTime'", TextView.class);
    target.tvWorksDetailsName = Utils.findRequiredViewAsType(source, R.id.tv_works_details_name, "field 'tvWorksDetailsName'", TextView.class);
    target.tvWorksDetailsContent = Utils.findRequiredViewAsType(source, R.id.tv_works_details_content, "field 'tvWorksDetailsContent'", TextView.class);
    target.recyclerWorksDetails = Utils.findRequiredViewAsType(source, R.id.recycler_works_details, "field 'recyclerWorksDetails'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorksDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target before anything else makes a second unbind fail at the check above.
    this.target = null;

    target.ivTitleBarLeft = null;
    target.tvTitleBarContent = null;
    target.ivTitleBarRight = null;
    target.rivWorksDetails = null;
    target.tvWorksDetailsAboutName = null;
    target.tvWorksDetailsTime = null;
    target.tvWorksDetailsName = null;
    target.tvWorksDetailsContent = null;
    target.recyclerWorksDetails = null;

    // Only the two clickable views need their listeners removed; the other fields are just cleared
    // on the activity.
    ivTitleBarLeftView.setOnClickListener(null);
    ivTitleBarLeftView = null;
    ivTitleBarRightView.setOnClickListener(null);
    ivTitleBarRightView = null;
  }
}
