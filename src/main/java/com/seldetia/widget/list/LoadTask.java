/*
 * Background task that loads one page through ScrollLoader.loadData and then, on the main thread,
 * updates the page counter, footer, placeholder and list data. A null result means the load
 * failed.
 */
package com.seldetia.widget.list;

import android.os.AsyncTask;

import com.zallenex.listen.R;

import java.util.ArrayList;

final class LoadTask extends AsyncTask {
	final ScrollLoader owner;
	int page;
	int pageSize;

	public LoadTask(ScrollLoader owner, int page, int pageSize) {
		super();
		this.owner = owner;
		this.page = page;
		this.pageSize = pageSize;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return owner.loadData(page, pageSize);
	}

	@Override
	protected final void onPostExecute(Object result) {
		ArrayList list = (ArrayList) result;
		super.onPostExecute(list);
		// A cancelled task applies nothing and leaves the loading flag alone. reset clears that
		// flag itself.
		if (!isCancelled()) {
			if (list != null) {
				//正常显示列表
				owner.setCurrentPage(page);
				// A short page ends paging. With a page size of 20, a result of 7 items removes
				// the footer and stops further scroll loads.
				if (list.size() < pageSize) {
                    owner.markNoMoreData();
				}
				if(list.size() == 0 && page == 1){
					owner.emptyState.showMessage(null, "暂无数据");
				}
			}
			else {
				//列表加载出错分两种情况：异常发生在加载下一页数据时和加载第一页数据时。
				if(page == 1){
					// A failure on a later page keeps the existing rows. currentPage is not
					// advanced, so the next scroll asks for the same page again.
					owner.emptyState.showNetworkError(owner.listView.getContext().getResources().getDrawable(R.drawable.error));
				}
			}
            
			owner.onDataLoaded(page, pageSize, list);
			// Cleared only after the results reach the owner. From here loadPage accepts a new
			// request.
			owner.loading = false;
		}
	}
	
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// Shown before every load. The ListView displays it only while the list is empty, so
		// loading a later page leaves the rows visible.
		owner.emptyState.showEmpty("正在努力为您加载列表，请稍候！");
	}
}
