/*
 * Wires SearchActivity's annotated views and its onViewClicked handler to views found under a root
 * view, and reverses that in unbind. The one-argument constructor takes the window's decor view as
 * root, so it needs the content view already set. The back icon, search button and clear-history
 * text are each stored in an activity field and also in a private field here, so that unbind can
 * remove their debounced click listeners. The edit box and both lists are bound as fields only. An
 * id absent from the layout makes the lookup fail with an error naming the field or method.
 */
package com.calnovex.meishi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnovex.meishi.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  private View ivFinishSearchView;

  private View tvSearchView;

  private View tvClearSearchHistoryView;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_finish_search, "field 'ivFinishSearch' and method 'onViewClicked'");
    target.ivFinishSearch = Utils.castView(view, R.id.iv_finish_search, "field 'ivFinishSearch'", ImageView.class);
    ivFinishSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // No click handler is bound to the edit box; the activity sets its keyboard action listener
    // itself.
    target.etSearchContent = Utils.findRequiredViewAsType(source, R.id.et_search_content, "field 'etSearchContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onViewClicked'");
    target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
    tvSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clear_search_history, "field 'tvClearSearchHistory' and method 'onViewClicked'");
    target.tvClearSearchHistory = Utils.castView(view, R.id.tv_clear_search_history, "field 'tvClearSearchHistory'", TextView.class);
    tvClearSearchHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.recyclerSearchHistory = Utils.findRequiredViewAsType(source, R.id.recycler_search_history, "field 'recyclerSearchHistory'", RecyclerView.class);
    target.rlSearchHistory = Utils.findRequiredViewAsType(source, R.id.rl_search_history, "field 'rlSearchHistory'", RelativeLayout.class);
    // The suggestions list is bound here too, so it is ready when onCreate builds its adapter.
    target.recyclerSearchRecommend = Utils.findRequiredViewAsType(source, R.id.recycler_search_recommend, "field 'recyclerSearchRecommend'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // Once target is nulled, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivFinishSearch = null;
    target.etSearchContent = null;
    target.tvSearch = null;
    target.tvClearSearchHistory = null;
    target.recyclerSearchHistory = null;
    target.rlSearchHistory = null;
    target.recyclerSearchRecommend = null;

    // Detaching each listener releases the activity that the anonymous listeners capture.
    ivFinishSearchView.setOnClickListener(null);
    ivFinishSearchView = null;
    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
    tvClearSearchHistoryView.setOnClickListener(null);
    tvClearSearchHistoryView = null;
  }
}
