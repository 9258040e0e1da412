/*
 * Fragment-based base activity with the same header-and-content layout, plus showFragment, which
 * stacks fragments inside the content frame.
 */
package com.zallenex.listen.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.zallenex.listen.R;
import com.zallenex.listen.widget.ActionBar;

public class BaseHeadFragmentActivity extends FragmentActivity {

    /** 标题栏 */
    protected ActionBar actionBar;
    /** 内容区域 */
    protected FrameLayout contentFrame;

    /**
     * 显示内容
     * 
     * @param fragment Fragment
     */
    protected final void showFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        // 隐藏之前显示的Fragment
        Fragment myFragment = getSupportFragmentManager().findFragmentById(R.id.contentLayout);
        // Hiding rather than removing keeps the previous fragment and its state alive beneath the
        // new one.
        if (myFragment != null) {
            ft.hide(myFragment);
        }

        // 添加、并显示当前fragment
        ft.add(R.id.contentLayout, fragment);
        ft.setTransition(FragmentTransaction.TRANSIT_NONE);
        // With the transaction on the back stack, Back undoes it: the new fragment is removed and
        // the hidden one is shown again.
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.f_header_content);

        actionBar = (ActionBar) findViewById(R.id.actionBar);
        contentFrame = (FrameLayout) findViewById(R.id.contentLayout);
    }
}
