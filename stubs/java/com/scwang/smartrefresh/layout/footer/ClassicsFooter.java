// Stand-in for SmartRefreshLayout (not served here): only what the app calls, pulling to refresh or load from real touch events.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.util.DensityUtil;

/** Shows "上拉加载更多", "没有更多数据了" once finished, or "正在加载..." while SmartRefreshLayout loads. */
public class ClassicsFooter extends TextView {

    private boolean loadmoreFinished;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int pad = DensityUtil.dp2px(8);
        setPadding(pad, pad, pad, pad);
        setText("上拉加载更多");
    }

    public void setLoadmoreFinished(boolean finished) {
        loadmoreFinished = finished;
        setText(finished ? "没有更多数据了" : "上拉加载更多");
    }

    /** Read by SmartRefreshLayout, which loads no more once this is true. */
    public boolean isLoadmoreFinished() {
        return loadmoreFinished;
    }
}
