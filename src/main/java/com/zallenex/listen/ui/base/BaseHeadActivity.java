/*
 * Base activity that gives subclasses the shared header-and-content layout, with its action bar
 * and content frame held in protected fields.
 */
package com.zallenex.listen.ui.base;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.zallenex.listen.R;
import com.zallenex.listen.widget.ActionBar;
import com.seldetia.activity.UMengActivity;

/**
 * 含有头部的Activity基类
 */
public class BaseHeadActivity extends UMengActivity {

    /** 标题栏 */
    protected ActionBar actionBar;
    /** 内容区域 */
    protected FrameLayout contentFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the lookups below, or both fields would be null for
        // subclasses.
        setContentView(R.layout.f_header_content);

        actionBar = (ActionBar) findViewById(R.id.actionBar);
        contentFrame = (FrameLayout) findViewById(R.id.contentLayout);
    }
}
