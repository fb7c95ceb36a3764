/*
 * Connects MineFragment's annotated fields and click handler to its layout. The constructor finds
 * each view by id, casts it to the field's type and stores it in the fragment, and for the four
 * clickable views it also attaches a listener that forwards to onViewClicked. unbind reverses this
 * by nulling every field and detaching the listeners, and it may run only once per binding.
 */
package com.calnovex.meishi.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnovex.meishi.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.slh.library.ui.RoundImageView;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; null afterwards marks the binding as cleared.
   */
  private MineFragment target;

  /**
   * The clickable views are held separately so unbind can remove their listeners after the
   * fragment's fields are nulled.
   */
  private View ivMineSettingView;

  private View tvShowMineWorkView;

  private View tvShowMineCollectionView;

  private View llMineLoginView;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception if the id is missing from the layout; the
    // description text names the field and method in that message.
    view = Utils.findRequiredView(source, R.id.iv_mine_setting, "field 'ivMineSetting' and method 'onViewClicked'");
    target.ivMineSetting = Utils.castView(view, R.id.iv_mine_setting, "field 'ivMineSetting'", ImageView.class);
    ivMineSettingView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before passing the clicked view to
    // onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Views without a listener are found and cast in a single call.
    target.rivMineHead = Utils.findRequiredViewAsType(source, R.id.riv_mine_head, "field 'rivMineHead'", RoundImageView.class);
    target.tvMineName = Utils.findRequiredViewAsType(source, R.id.tv_mine_name, "field 'tvMineName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_show_mine_work, "field 'tvShowMineWork' and method 'onViewClicked'");
    target.tvShowMineWork = Utils.castView(view, R.id.tv_show_mine_work, "field 'tvShowMineWork'", TextView.class);
    tvShowMineWorkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_show_mine_collection, "field 'tvShowMineCollection' and method 'onViewClicked'");
    target.tvShowMineCollection = Utils.castView(view, R.id.tv_show_mine_collection, "field 'tvShowMineCollection'", TextView.class);
    tvShowMineCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.worksRecyclerMine = Utils.findRequiredViewAsType(source, R.id.works_recycler_mine, "field 'worksRecyclerMine'", RecyclerView.class);
    target.collectionRecyclerMine = Utils.findRequiredViewAsType(source, R.id.collection_recycler_mine, "field 'collectionRecyclerMine'", RecyclerView.class);
    target.refreshFooterMine = Utils.findRequiredViewAsType(source, R.id.refresh_footer_mine, "field 'refreshFooterMine'", ClassicsFooter.class);
    target.refreshMine = Utils.findRequiredViewAsType(source, R.id.refresh_mine, "field 'refreshMine'", SmartRefreshLayout.class);
    target.refreshHeaderMine = Utils.findRequiredViewAsType(source, R.id.refresh_header_mine, "field 'refreshHeaderMine'", ClassicsHeader.class);
    view = Utils.findRequiredView(source, R.id.ll_mine_login, "field 'llMineLogin' and method 'onViewClicked'");
    target.llMineLogin = Utils.castView(view, R.id.ll_mine_login, "field 'llMineLogin'", LinearLayout.class);
    llMineLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvShowNoData = Utils.findRequiredViewAsType(source, R.id.tv_Show_no_data, "field 'tvShowNoData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment drop its views after onDestroyView.
    target.ivMineSetting = null;
    target.rivMineHead = null;
    target.tvMineName = null;
    target.tvShowMineWork = null;
    target.tvShowMineCollection = null;
    target.worksRecyclerMine = null;
    target.collectionRecyclerMine = null;
    target.refreshFooterMine = null;
    target.refreshMine = null;
    target.refreshHeaderMine = null;
    target.llMineLogin = null;
    target.tvShowNoData = null;

    // Detaching the listeners stops the views from holding on to the fragment through them.
    ivMineSettingView.setOnClickListener(null);
    ivMineSettingView = null;
    tvShowMineWorkView.setOnClickListener(null);
    tvShowMineWorkView = null;
    tvShowMineCollectionView.setOnClickListener(null);
    tvShowMineCollectionView = null;
    llMineLoginView.setOnClickListener(null);
    llMineLoginView = null;
  }
}
