/*
 * Ties EditWorksActivity's annotated fields to its layout views. Clicks on both the cancel text
 * and the submit text go to a single onViewClicked, which tells them apart by view id. Both click
 * views are kept in fields of their own, so unbind can remove their listeners after clearing the
 * activity's fields. The one-argument constructor searches the window's decor view, so the content
 * view must be set first.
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

public class EditWorksActivity_ViewBinding implements Unbinder {
  private EditWorksActivity target;

  private View tvCancelSubmitView;

  private View tvSubmitView;

  @UiThread
  public EditWorksActivity_ViewBinding(EditWorksActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditWorksActivity_ViewBinding(final EditWorksActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_cancel_submit, "field 'tvCancelSubmit' and method 'onViewClicked'");
    target.tvCancelSubmit = Utils.castView(view, R.id.tv_cancel_submit, "field 'tvCancelSubmit'", TextView.class);
    tvCancelSubmitView = view;
    // Debouncing ignores a second tap that arrives before the listener re-enables itself on the
    // next main-thread pass.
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
    // The edit texts and the grid have no click handlers here, so a type-checked lookup is all
    // they need.
    target.etSubmitWorksTitle = Utils.findRequiredViewAsType(source, R.id.et_submit_works_title, "field 'etSubmitWorksTitle'", EditText.class);
    target.etSubmitWorksContent = Utils.findRequiredViewAsType(source, R.id.et_submit_works_content, "field 'etSubmitWorksContent'", EditText.class);
    target.recyclerSubmitWorks = Utils.findRequiredViewAsType(source, R.id.recycler_submit_works, "field 'recyclerSubmitWorks'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditWorksActivity target = this.target;
    // Throws on a repeat call, because the first call set target to null.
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
