/*
 * Subclasses supply a layout, a choice about EventBus and a set of hooks, and the base calls them
 * in lifecycle order. It registers in onCreate and inflates in onCreateView, then runs initData
 * and initListener in onViewCreated. The first-visible hook runs in onResume, and onDestroy
 * unregisters. Bus events reach onEvent and pass to onReceiverEvent. Loading shows either on the
 * subclass's own view or through the host BaseActivity's dialog.
 */
package com.slh.library.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.slh.library.event.EventCenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Base of the tab fragments: inflates getContentViewLayoutId(), optionally listens on EventBus, and
 * calls its hooks when the view is made and when the fragment is first seen.
 */
public abstract class BaseLazyFragment extends Fragment {

    /**
     * Set in onAttach, so it is null before the fragment is attached.
     */
    protected Context context;
    /**
     * Cleared the first time the hook runs, so onFragmentFirstVisible runs at most once per
     * fragment instance.
     */
    private boolean firstVisible = true;

    public abstract boolean isRegisterEventBus();

    protected abstract void onReceiverEvent(EventCenter eventCenter);

    protected abstract void initData();

    protected abstract void onFragmentFirstVisible();

    protected abstract void initListener();

    public abstract int getContentViewLayoutId();

    /** The view shown while loading in place of the dialog, or null for the dialog. */
    public abstract View getLoadingTargeView();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isRegisterEventBus is asked again in onDestroy and must give the same answer both times,
        // so that register and unregister pair up.
        if (isRegisterEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getContentViewLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData runs before initListener, so listeners can use what it set up. Both run again
        // whenever the view is recreated.
        initData();
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pager page that is not yet shown has a false hint and waits. A page that becomes
        // visible without a new onResume does not fire the hook until its next resume.
        if (firstVisible && getUserVisibleHint()) {
            firstVisible = false;
            onFragmentFirstVisible();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isRegisterEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Gets every EventCenter posted on the default bus while registered, whatever its code; any
     * filtering by eventCode is left to onReceiverEvent.
     */
    @Subscribe
    public void onEvent(EventCenter eventCenter) {
        onReceiverEvent(eventCenter);
    }

    public void showLoading(Context context) {
        // The subclass's own loading view wins over the dialog. With neither, because the host is
        // not a BaseActivity, nothing is shown.
        if (getLoadingTargeView() != null) {
            getLoadingTargeView().setVisibility(View.VISIBLE);
        } else if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoading(context);
        }
    }

    public void dissLoading() {
        // Mirrors showLoading, so it hides whichever indicator showLoading would have used.
        if (getLoadingTargeView() != null) {
            getLoadingTargeView().setVisibility(View.GONE);
        } else if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dissLoading();
        }
    }
}
