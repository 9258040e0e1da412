/*
 * Base list whose rows are plain views. Subclasses supply createItemView and bindItemView, and the
 * final getItemView recycles views between them.
 */
package com.zallenex.listen.widget;

import android.content.Context;
import android.view.View;

import com.seldetia.widget.list.AsynListView;

/**
 * 列表Item是View的类型
 * 
 */
public abstract class AbstractItemListView extends AsynListView {

    /**
     * @param context Context
     */
    protected AbstractItemListView(Context context) {
        super(context);
    }

    /**
     * 创建Item的View
     * 
     * @return View
     */
    protected abstract View createItemView();

    /**
     * 绑定数据到View
     * 
     * @param position 位置
     * @param view View
     * @param scrolling 判断当前是否处于滚动状态
     */
    protected abstract void bindItemView(int position, View view, boolean scrolling);

    @Override
    protected final View getItemView(int position, View convertView, boolean scrolling) {
        View view = convertView;
        // A view is created only when the list offers none to reuse, and every row, new or reused,
        // is rebound so no stale data remains.
        if (view == null) {
            view = createItemView();
        }
        bindItemView(position, view, scrolling);

        return view;
    }
}
