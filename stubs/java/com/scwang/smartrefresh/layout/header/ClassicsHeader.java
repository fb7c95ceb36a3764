// Stand-in for SmartRefreshLayout (not served here): only what the app calls, pulling to refresh or load from real touch events.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.util.DensityUtil;

/** Shows "下拉刷新", or "正在刷新..." while SmartRefreshLayout refreshes. */
public class ClassicsHeader extends TextView {

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int pad = DensityUtil.dp2px(8);
        setPadding(pad, pad, pad, pad);
        setText("下拉刷新");
    }
}
