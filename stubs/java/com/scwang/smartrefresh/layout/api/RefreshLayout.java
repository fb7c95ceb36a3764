// Stand-in for SmartRefreshLayout (not served here): only what the app calls, pulling to refresh or load from real touch events.
package com.scwang.smartrefresh.layout.api;

/** What the listeners receive. */
public interface RefreshLayout {
}
