/*
 * Connects SettingActivity's layout views to its fields and its click handling, and later
 * disconnects them. The constructor looks up each required view inside the source view, casts it
 * and stores it on the target activity. Seven of the eight views also get a debouncing click
 * listener that forwards the clicked view to the activity's single onViewClicked. A private copy
 * of each of those seven views is kept so unbind can detach its listener. unbind may run only
 * once: it clears the target reference first, then nulls the activity's fields and removes every
 * listener.
 */
package com.calnovex.meishi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnovex.meishi.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind sets it to null, and that null marks the
   * bindings as already cleared.
   */
  private SettingActivity target;

  /**
   * These seven fields hold only the views that got a click listener, so unbind can reach them
   * after the activity's own fields are nulled.
   */
  private View ivTitleBarLeftView;
  private View tvSettingShareView;
  private View tvSettingIdeaView;
  private View tvSettingAboutView;
  private View tvSettingClearCacheView;
  private View tvSettingExitLoginView;
  private View tvZhuxiaoView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's whole window
    // can be found by id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // The description string goes into the exception ButterKnife's Utils throws when the id is
    // absent, so a missing view fails at bind time and names the field and method.
    view = Utils.findRequiredView(source, R.id.iv_title_bar_left, "field 'ivTitleBarLeft' and method 'onViewClicked'");
    target.ivTitleBarLeft = Utils.castView(view, R.id.iv_title_bar_left, "field 'ivTitleBarLeft'", ImageView.class);
    ivTitleBarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Passes the clicked view through, so the one onViewClicked handler receives which of the
        // seven views fired.
        target.onViewClicked(clickedView);
      }
    });
    // The title text has no listener, so it is looked up and cast in one step and no private copy
    // is kept.
    target.tvTitleBarContent = Utils.findRequiredViewAsType(source, R.id.tv_title_bar_content, "field 'tvTitleBarContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_setting_share, "field 'tvSettingShare' and method 'onViewClicked'");
    target.tvSettingShare = Utils.castView(view, R.id.tv_setting_share, "field 'tvSettingShare'", TextView.class);
    tvSettingShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting_idea, "field 'tvSettingIdea' and method 'onViewClicked'");
    target.tvSettingIdea = Utils.castView(view, R.id.tv_setting_idea, "field 'tvSettingIdea'", TextView.class);
    tvSettingIdeaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting_about, "field 'tvSettingAbout' and method 'onViewClicked'");
    target.tvSettingAbout = Utils.castView(view, R.id.tv_setting_about, "field 'tvSettingAbout'", TextView.class);
    tvSettingAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting_clear_cache, "field 'tvSettingClearCache' and method 'onViewClicked'");
    target.tvSettingClearCache = Utils.castView(view, R.id.tv_setting_clear_cache, "field 'tvSettingClearCache'", TextView.class);
    tvSettingClearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting_exit_login, "field 'tvSettingExitLogin' and method 'onViewClicked'");
    target.tvSettingExitLogin = Utils.castView(view, R.id.tv_setting_exit_login, "field 'tvSettingExitLogin'", TextView.class);
    tvSettingExitLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zhuxiao, "field 'tv_zhuxiao' and method 'onViewClicked'");
    target.tv_zhuxiao = Utils.castView(view, R.id.tv_zhuxiao, "field 'tv_zhuxiao'", TextView.class);
    tvZhuxiaoView = view;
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
    SettingActivity target = this.target;
    // A second unbind throws here instead of touching fields that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before anything else, so even a failure further down leaves this
    // binder marked as cleared.
    this.target = null;

    target.ivTitleBarLeft = null;
    target.tvTitleBarContent = null;
    target.tvSettingShare = null;
    target.tvSettingIdea = null;
    target.tvSettingAbout = null;
    target.tvSettingClearCache = null;
    target.tvSettingExitLogin = null;
    target.tv_zhuxiao = null;

    // Removing the listener matters because the anonymous listener holds the activity through the
    // captured target; the view would otherwise keep the activity reachable.
    ivTitleBarLeftView.setOnClickListener(null);
    ivTitleBarLeftView = null;
    tvSettingShareView.setOnClickListener(null);
    tvSettingShareView = null;
    tvSettingIdeaView.setOnClickListener(null);
    tvSettingIdeaView = null;
    tvSettingAboutView.setOnClickListener(null);
    tvSettingAboutView = null;
    tvSettingClearCacheView.setOnClickListener(null);
    tvSettingClearCacheView = null;
    tvSettingExitLoginView.setOnClickListener(null);
    tvSettingExitLoginView = null;
    tvZhuxiaoView.setOnClickListener(null);
    tvZhuxiaoView = null;
  }
}
