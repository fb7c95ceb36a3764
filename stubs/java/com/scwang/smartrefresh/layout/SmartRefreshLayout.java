// Stand-in for SmartRefreshLayout (not served here): only what the app calls, pulling to refresh or load from real touch events.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * A vertical LinearLayout holding an optional ClassicsHeader, the content and a ClassicsFooter.
 * A drag (ACTION_DOWN to ACTION_UP) down of more than 50dp with the content at its top starts a
 * refresh; one up with the content at its end starts a load.
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {

    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean refreshing;
    private boolean loading;
    private boolean loadmoreFinished;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean tracking;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoading() {
        return loading;
    }

    public void finishRefresh() {
        refreshing = false;
        ClassicsHeader header = header();
        if (header != null) {
            header.setText("下拉刷新");
        }
    }

    public void finishLoadmore() {
        loading = false;
        ClassicsFooter footer = footer();
        if (footer != null) {
            footer.setText(isFinished() ? "没有更多数据了" : "上拉加载更多");
        }
    }

    public void setLoadmoreFinished(boolean finished) {
        loadmoreFinished = finished;
        ClassicsFooter footer = footer();
        if (footer != null) {
            footer.setLoadmoreFinished(finished);
        }
    }

    public void setEnableLoadmore(boolean enabled) {
        enableLoadmore = enabled;
    }

    public void setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
    }

    /**
     * Nothing is intercepted or consumed here, so the children get every event and the content
     * never follows the finger; the library instead takes over a vertical drag and pulls its
     * header or footer into view while the drag lasts.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tracking = true;
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (tracking) {
                    tracking = false;
                    onDrag(ev.getY() - downY);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void onDrag(float dy) {
        // A fixed 50dp of net travel between down and up decides here, where the library compares
        // how far the header or footer was pulled with its height.
        int min = DensityUtil.dp2px(50);
        if (refreshing || loading) {
            return;
        }
        View content = content();
        if (dy > min && enableRefresh && (content == null || !content.canScrollVertically(-1))) {
            refreshing = true;
            ClassicsHeader header = header();
            if (header != null) {
                header.setText("正在刷新...");
            }
            if (refreshListener != null) {
                refreshListener.onRefresh(this);
            }
        } else if (-dy > min && enableLoadmore && !isFinished()
                && (content == null || !content.canScrollVertically(1))) {
            loading = true;
            ClassicsFooter footer = footer();
            if (footer != null) {
                footer.setText("正在加载...");
            }
            if (loadmoreListener != null) {
                loadmoreListener.onLoadmore(this);
            }
        }
    }

    private boolean isFinished() {
        ClassicsFooter footer = footer();
        return loadmoreFinished || (footer != null && footer.isLoadmoreFinished());
    }

    private ClassicsHeader header() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ClassicsHeader) {
                return (ClassicsHeader) getChildAt(i);
            }
        }
        return null;
    }

    private ClassicsFooter footer() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ClassicsFooter) {
                return (ClassicsFooter) getChildAt(i);
            }
        }
        return null;
    }

    /** The first child that is neither the header nor the footer. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof ClassicsHeader) && !(child instanceof ClassicsFooter)) {
                return child;
            }
        }
        return null;
    }
}
