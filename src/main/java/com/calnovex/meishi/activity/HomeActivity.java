/*
 * Hosts MineFragment in fl_home_content and starts the search, category and publishing screens
 * from three buttons that share one listener. The static homeActivity points at the live instance
 * from its onCreate until that same instance is destroyed.
 */
package com.calnovex.meishi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calnovex.meishi.R;
import com.calnovex.meishi.fragment.MineFragment;
import com.slh.library.base.BaseActivity;

/**
 * The main screen: shows the Mine tab and opens search, the categories and publishing.
 */
public class HomeActivity extends BaseActivity {

    /** The running home screen, so that signing out elsewhere can close it. */
    public static HomeActivity homeActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        homeActivity = this;
        // After a recreation the fragment manager restores MineFragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_home_content, new MineFragment()).commit();
        }
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.tv_home_search:
                        startActivity(new Intent(HomeActivity.this, SearchActivity.class));
                        break;
                    case R.id.tv_home_sort:
                        startActivity(new Intent(HomeActivity.this, SortActivity.class));
                        break;
                    case R.id.tv_home_submit:
                        // Publishing opens SubmitWorksActivity with the extra type set to 0.
                        startActivity(new Intent(HomeActivity.this, SubmitWorksActivity.class).putExtra("type", 0));
                        break;
                }
            }
        };
        findViewById(R.id.tv_home_search).setOnClickListener(listener);
        findViewById(R.id.tv_home_sort).setOnClickListener(listener);
        findViewById(R.id.tv_home_submit).setOnClickListener(listener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A new instance's onCreate can run before the old one's onDestroy; clearing only when the
        // field still points here keeps the newer instance reachable.
        if (homeActivity == this) {
            homeActivity = null;
        }
    }
}
