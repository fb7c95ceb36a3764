/*
 * Connects SubmitWorksActivity's fields to the views of its layout and sends clicks on the cancel
 * and submit views to onViewClicked. The constructor looks up each required view by id and casts
 * it to the field's type. unbind reverses this by nulling the fields and detaching the listeners
 * it set.
 */
package com.calnovex.meishi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnovex.meishi.R;

public class SubmitWorksActivity_ViewBinding implements Unbinder {
  /**
   * Set back to null by unbind, which is how a repeated unbind is detected.
   */
  private SubmitWorksActivity target;

  private View tvCancelSubmitView;

  private View tvSubmitView;

  @UiThread
  public SubmitWorksActivity_ViewBinding(SubmitWorksActivity target) {
    // With no explicit root, the window's decor view is searched, which contains everything set by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubmitWorksActivity_ViewBinding(final SubmitWorksActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method, so a layout without this id fails with a
    // message that points at them.
    view = Utils.findRequiredView(source, R.id.tv_cancel_submit, "field 'tvCancelSubmit' and method 'onViewClicked'");
    target.tvCancelSubmit = Utils.castView(view, R.id.tv_cancel_submit, "field 'tvCancelSubmit'", TextView.class);
    // Kept so that unbind can remove the click listener attached below.
    tvCancelSubmitView = view;
    // The debouncing listener drops a click that arrives right after another, so one tap does not
    // trigger onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.etSubmitWorksTitle = Utils.findRequiredViewAsType(source, R.id.et_submit_works_title, "field 'etSubmitWorksTitle'", EditText.class);
    target.etSubmitWorksContent = Utils.findRequiredViewAsType(source, R.id.et_submit_works_content, "field 'etSubmitWorksContent'", EditText.class);
    target.recyclerSubmitWorks = Utils.findRequiredViewAsType(source, R.id.recycler_submit_works, "field 'recyclerSubmitWorks'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubmitWorksActivity target = this.target;
    // A second unbind fails instead of silently passing, since the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCancelSubmit = null;
    target.tvSubmit = null;
    target.etSubmitWorksTitle = null;
    target.etSubmitWorksContent = null;
    target.recyclerSubmitWorks = null;

    tvCancelSubmitView.setOnClickListener(null);
    tvCancelSubmitView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
  }
}
