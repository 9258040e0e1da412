/*
 * Implements the list placeholder over one inflated layout with three sections: a text section
 * used for loading, a message section with an optional icon, and a network-error section with
 * settings and refresh buttons. Each show method makes exactly one section visible through
 * showViews, then fills in its icon or text. The root starts hidden, and the owner's ListView
 * shows it when the list is empty.
 */
package com.seldetia.widget.list;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallenex.listen.R;

public final class EmptyStateView implements EmptyState {

    public ImageView networkIcon;
    public View networkErrorView;
    public View emptyView;
    public View messageView;
    public ImageView messageIcon;
    public TextView messageText;
    public TextView emptyText;
    final EmptyListView owner;
    private View rootView;

    public EmptyStateView(EmptyListView owner, View rootView) {
        this.owner = owner;
        this.rootView = rootView;
        // Stays hidden until the ListView's empty-view handling shows it.
        this.rootView.setVisibility(View.GONE);
        this.messageView = rootView.findViewById(R.id.emptyLayout);
        this.emptyView = rootView.findViewById(R.id.loadingLayout);
        this.networkErrorView = rootView.findViewById(R.id.errorLayout);
        // The text section is the one visible at first.
        showViews(true, false, false);
        this.emptyText = (TextView) emptyView.findViewById(R.id.loadingText);
        this.messageText = (TextView) messageView.findViewById(R.id.emptyText);
        this.messageIcon = (ImageView) messageView.findViewById(R.id.emptyImage);
        this.networkIcon = (ImageView) networkErrorView.findViewById(R.id.errorImage);
        // From here the parameter rootView names the settings button. The field still holds the
        // inflated root, which getView returns.
        rootView = networkErrorView.findViewById(R.id.set);
        rootView.setOnClickListener(new OpenSettingsListener(this, owner));
        // Refresh shows the loading text, then asks the owner to retry.
        networkErrorView.findViewById(R.id.refresh).setOnClickListener(new RetryListener(this, owner));
    }

    /**
     * 设置显示某种状态
     * @param emptyVisible	空状态可见
     * @param messageVisible	状态可见
     * @param errorVisible	错误可见
     */
	private void showViews(boolean emptyVisible, boolean messageVisible, boolean errorVisible) {
		emptyView.setVisibility(emptyVisible ? View.VISIBLE : View.GONE);
		messageView.setVisibility(messageVisible ? View.VISIBLE : View.GONE);
		networkErrorView.setVisibility(errorVisible ? View.VISIBLE : View.GONE);
	}
    
	/**
	 * 显示正在加载的状态。
	 */
    public final void showLoading() {
    	// Same text that LoadTask shows before each load.
    	showEmpty("正在努力为您加载列表，请稍候！");
    }
	
    /**
     * 显示网络错误状态
     * @param icon	错误icon图片
     */
    @Override
    public final void showNetworkError(Drawable icon) {
        // A null icon hides the image instead of leaving the previous one in place.
        showViews(false, false, true);
        if (icon != null) {
        	networkIcon.setVisibility(View.VISIBLE);
        	networkIcon.setImageDrawable(icon);
        } else {
        	networkIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 显示有提示信息的状态
     * @param icon	状态icon图片
     * @param message	状态提示文字信息
     */
    @Override
    public final void showMessage(Drawable icon, String message) {
        showViews(false, true, false);
        // As with the error state, a null icon hides the image. The text is set in either case.
        if (icon != null) {
        	messageIcon.setVisibility(View.VISIBLE);
        	messageIcon.setImageDrawable(icon);
        } else {
        	messageIcon.setVisibility(View.GONE);
        }
        messageText.setText(message);
    }
    
    /**
     * 显示空状态
     * @param message	状态提示文字信息
     */
    @Override
    public final  void showEmpty(String message) {
        showViews(true, false, false);
        emptyText.setText(message);
    }

    @Override
    public final View getView() {
        return rootView;
    }
}
