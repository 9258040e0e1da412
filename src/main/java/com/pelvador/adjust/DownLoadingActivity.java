/*
 * Shows the download tasks of one folder. onCreate reads the "folder" extra, which DownloadAdapter
 * sets to a book name, builds a DownloadListPage for it, registers the page through addListener,
 * and places it below a red hint line inside the content_layout of the inflated screen. Refresh
 * requests are forwarded to the page, and the left title button closes the screen.
 */
package com.pelvador.adjust;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallenex.listen.R;
import com.zallenex.listen.ui.BaseDownloadActivity;
import com.zallenex.listen.widget.ActionBar;

public class DownLoadingActivity extends BaseDownloadActivity implements View.OnClickListener {
	
	private DownloadListPage listPage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		View rootView = View.inflate(this, R.layout.downloading_activity, null);
		
		String folder = getIntent().getStringExtra("folder");
		listPage = new DownloadListPage(this, new ActionBar(this), folder);
		addListener(listPage);
		LinearLayout pageParent = new LinearLayout(this);
		pageParent.setOrientation(LinearLayout.VERTICAL);
		TextView tips = new TextView(this);
		tips.setText("温馨提示:点击任务可进行更多操作");
		tips.setTextColor(Color.RED);
		tips.setPadding(2, 2, 2, 2);
		pageParent.addView(tips, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// Weight 1 with FILL_PARENT height lets the page take all the space left under the hint
		// text.
		pageParent.addView(listPage, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1));
		
		LinearLayout rootLayout = (LinearLayout) rootView.findViewById(R.id.content_layout);
		rootLayout.addView(pageParent);
		setContentView(rootView);
		findViewById(R.id.button_left).setOnClickListener(this);
	}

	/**
	 * Only button_left is given this listener, so any click that reaches here finishes the
	 * activity.
	 */
	public void onClick(View v) {
		this.finish();
	}

	@Override
	public void onRefresh() {
		listPage.onRefresh();
	}
}
