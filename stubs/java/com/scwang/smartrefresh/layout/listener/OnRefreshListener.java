// Stand-in for SmartRefreshLayout (not served here): only what the app calls, pulling to refresh or load from real touch events.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshlayout);
}
