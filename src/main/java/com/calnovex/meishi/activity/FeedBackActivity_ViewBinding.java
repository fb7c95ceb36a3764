/*
 * Connects a FeedBackActivity to its layout: the constructor looks up four views by id, stores
 * them in the activity's fields and wires the back icon and the submit button to the activity's
 * onViewClicked, while unbind clears those fields and both listeners again. The constructor needs
 * the content view already set, since every lookup starts from the given root view, and unbind may
 * run only once per binding.
 */
package com.calnovex.meishi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnovex.meishi.R;

/**
 * Binds FeedBackActivity's views; the back icon and the submit button both go to onViewClicked.
 */
public class FeedBackActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind finds it null and throws.
   */
  private FeedBackActivity target;

  /**
   * Kept so that unbind can remove the click listener from the view after the activity's own field
   * is cleared.
   */
  private View ivTitleBarBackView;

  private View tvSubmitFeedbackView;

  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target) {
    // Binding from the decor view needs setContentView to have run first, or the required lookups
    // fail and throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedBackActivity_ViewBinding(final FeedBackActivity target, View source) {
    this.target = target;

    View view;
    // If the id is absent, the description text becomes part of the thrown exception's message.
    view = Utils.findRequiredView(source, R.id.iv_title_bar_left, "field 'ivTitleBarBack' and method 'onViewClicked'");
    target.ivTitleBarBack = Utils.castView(view, R.id.iv_title_bar_left, "field 'ivTitleBarBack'", ImageView.class);
    ivTitleBarBackView = view;
    // The debouncing listener runs one click and ignores further clicks that arrive before it has
    // been handled, so a quick double tap on back does not reach onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvTitleBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_bar_content, "field 'tvTitleBarTitle'", TextView.class);
    target.etFeedbackContent = Utils.findRequiredViewAsType(source, R.id.et_feedback_content, "field 'etFeedbackContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_submit_feedback, "field 'tvSubmitFeedback' and method 'onViewClicked'");
    target.tvSubmitFeedback = Utils.castView(view, R.id.tv_submit_feedback, "field 'tvSubmitFeedback'", TextView.class);
    tvSubmitFeedbackView = view;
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
    FeedBackActivity target = this.target;
    // Clearing target first makes any later unbind fail fast instead of touching views already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTitleBarBack = null;
    target.tvTitleBarTitle = null;
    target.etFeedbackContent = null;
    target.tvSubmitFeedback = null;

    ivTitleBarBackView.setOnClickListener(null);
    ivTitleBarBackView = null;
    tvSubmitFeedbackView.setOnClickListener(null);
    tvSubmitFeedbackView = null;
  }
}
