/*
 * Renders BookDownloadList's groups as rows with a name, pending count, selection mark and cover,
 * and handles the four clickable parts of each row. Each row stores its position as the tag of
 * those views, and onClick reads it back to pick the group: it toggles selection, opens
 * DownLoadingActivity for the book, pauses the book's running downloads, or confirms deletion
 * through DeleteConfirmListener. Covers come from App's coverCache; a missing bitmap is requested
 * with this adapter as the callback and arrives in onBitmapLoaded, which finds the view by its URL
 * tag.
 */
package com.pelvador.adjust;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galritra.download.DownloadInfo;
import com.galritra.download.DownloadManager;
import com.galritra.download.Downloads;
import com.zallenex.listen.App;
import com.zallenex.listen.R;

final class DownloadAdapter extends BaseAdapter implements
    image.cache.loader.BitmapCallback, View.OnClickListener {

    final BookDownloadList owner;

    DownloadAdapter(BookDownloadList booklist) {
    	owner = booklist;
    }

	/**
	 * getView tags the cover ImageView with its URL, so a recycled row now showing another book no
	 * longer matches and a late bitmap is dropped; a null bitmap is ignored.
	 */
	public void onBitmapLoaded(Bitmap bitmap, String url) {
        ImageView imageView;
        if (bitmap != null) {
            imageView = (ImageView) owner.listView.findViewWithTag(url);
            if (imageView != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
	}
    
	public int getCount() {
		return owner.groupList.size();
	}

	/**
	 * Rows are read directly from owner.groupList, so no item object or stable id is provided.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so every text, image, tag and listener below is set on each call, not
		// only when the row is inflated.
		if(convertView == null)
			convertView = View.inflate(owner.listView.getContext(), R.layout.download_group_item, null);
        ((TextView)convertView.findViewById(R.id.book_name))
                .setText(owner.groupList.get(position).bookName);
        ((TextView)convertView.findViewById(R.id.txt_file_pos))
        		.setText("正在下载" + owner.groupList.get(position).count + "集");
		if(owner.groupList.get(position).selected) {
			convertView.findViewById(R.id.img_checkbox).setBackgroundResource(R.drawable.search_history_bubble_selected);
			convertView.findViewById(R.id.img_selected).setVisibility(View.VISIBLE);
		}
		else {
			convertView.findViewById(R.id.img_checkbox).setBackgroundResource(R.drawable.search_history_bubble);
			convertView.findViewById(R.id.img_selected).setVisibility(View.GONE);
		}
	    ImageView ivCover = (ImageView) convertView.findViewById(R.id.img_cover);
	    // When images are off, the tag is cleared so that onBitmapLoaded cannot match this row.
	    if (App.getInstance().loadImages) {
	        ivCover.setVisibility(View.VISIBLE);
	        ivCover.setTag(owner.groupList.get(position).coverUrl);
	        if (TextUtils.isEmpty(owner.groupList.get(position).coverUrl)) {
	            ivCover.setImageResource(R.drawable.ic_default);
	        } else {
	            Bitmap bitmap = App.getInstance().coverCache.get(owner.groupList.get(position).coverUrl);
	            // On a cache miss the default logo shows until onBitmapLoaded replaces it.
	            if (bitmap == null) {
	                App.getInstance().coverCache.load(owner.groupList.get(position).coverUrl,
	                        0, this);
	                ivCover.setImageResource(R.drawable.default_logo);
	            } else {
	                ivCover.setImageBitmap(bitmap);
	            }
	        }
	    } else {
	        ivCover.setTag(null);
	        ivCover.setVisibility(View.GONE);
	    }
	    
	    // Positions are stored as Integer tags and parsed back in onClick; they are valid only
	    // until groupList changes and the list is redrawn.
	    convertView.findViewById(R.id.img_checkbox).setTag(position);
	    convertView.findViewById(R.id.detail_view).setTag(position);
	    convertView.findViewById(R.id.img_pause_all).setTag(position);
	    convertView.findViewById(R.id.img_done).setTag(position);
	    
	    convertView.findViewById(R.id.img_checkbox).setOnClickListener(this);
	    convertView.findViewById(R.id.detail_view).setOnClickListener(this);
	    convertView.findViewById(R.id.img_pause_all).setOnClickListener(this);
	    convertView.findViewById(R.id.img_done).setOnClickListener(this);
		return convertView;
	}

	public void onClick(View v) {
		int id = v.getId();
		// Every view with this listener carries an Integer position tag, so parsing its string
		// form gives the index; for example, tag 3 selects group 3.
		int position  = Integer.valueOf(v.getTag().toString());
		switch (id) {
		case R.id.img_checkbox:
			// Only the in-memory flag changes; refresh in BookDownloadList rebuilds the groups and
			// discards it.
			if(owner.groupList.get(position).selected)
				owner.groupList.get(position).selected = false;
			else 
				owner.groupList.get(position).selected = true;
			owner.adapter.notifyDataSetChanged();
			break;
			
		case R.id.detail_view:
			Context ctx = owner.listView.getContext();
			Intent intent = new Intent(ctx, DownLoadingActivity.class);
			intent.putExtra("folder", owner.groupList.get(position).bookName);
			ctx.startActivity(intent);
			break;
			
		case R.id.img_pause_all:
			String bookname = owner.groupList.get(position).bookName;
			// 转义单引号，避免书名破坏查询语句
			String escapedName = bookname == null ? null : bookname.replace("'", "''");
            // Reuses the owner's shared cursor field; the query matches this book's rows that are
            // not at status 200.
            owner.cursor = DownloadManager.getInstance(owner.listView.getContext()).query(
                    "downloads",
                    null, "status <> 200 AND extras = '" + escapedName + "'", null, null, null, null, null);
            owner.cursor.moveToFirst();
            while (!owner.cursor.isAfterLast()) {
                DownloadInfo info = new DownloadInfo(owner.listView.getContext());
                info.updateFromDatabase(owner.cursor);
                // Only running tasks are paused; tasks in any other control state are left as they
                // are.
                if(info.mControl == Downloads.CONTROL_RUN)
                	DownloadManager.getInstance(owner.listView.getContext()).setControlStatus(info.mId, Downloads.CONTROL_PAUSED);
                owner.cursor.moveToNext();
            }
            owner.cursor.close();
			Toast.makeText(owner.listView.getContext(), "已经全部暂停该书下的下载任务！", Toast.LENGTH_SHORT).show();
			break;
			
		case R.id.img_done:
			// The position is bound into the listener now, and the delete runs only if the user
			// confirms.
			new AlertDialog.Builder(owner.listView.getContext()).setPositiveButton("确定", new DeleteConfirmListener(this, position))
			.setNegativeButton("返回", null).setTitle("温馨提示").setMessage("确定删除下载任务？").show();
			break;

		default:
			break;
		}
	}
}
