/*
 * Gives a screen a white title bar with a title and a back arrow, and puts the subclass layout
 * beneath it. onCreate sets the shared frame first, fills the title from getTitleResId, wires the
 * back arrow to onBackPressed, and inflates getLayoutId into base_activity_content. Only then does
 * it call initViews, so a subclass finds its own views there and should not call setContentView
 * itself.
 */
package com.jd.dh.certification.common;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.dh.R;
import com.jd.dh.common.base.activity.BaseAppCompatActivity;

/**
 * 白色标题栏页面：标题、返回键，内容布局放入 base_activity_content
 */
public abstract class BaseWhiteToolbarActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_white_toolbar);
        TextView titleView = findViewById(R.id.common_activity_title_tv);
        titleView.setText(getString(getTitleResId()));
        findViewById(R.id.common_activity_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ViewGroup content = findViewById(R.id.base_activity_content);
        // Inflating with a parent and no attach flag adds the layout to content, so no addView is
        // needed.
        getLayoutInflater().inflate(getLayoutId(), content);
        initViews();
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    protected abstract int getTitleResId();
}
