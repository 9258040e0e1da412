/*
 * Renders one book row of a ListPanel: bind copies a ListItemData's flags and cover into the row's
 * check boxes, image and action row, and the row listens to its own check boxes. Toggling a box
 * writes the flag back to the same ListItemData and runs bind again; the top box also updates the
 * owner's selected count. A cover missing from the app's cover cache is loaded in the background,
 * and the result is matched to a row through the image view's tag, which holds the URL.
 */
package com.zallenex.listen.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zallenex.listen.App;
import com.zallenex.listen.R;

import lib.image.cache.BitmapCallback;

public abstract class BookItemView extends LinearLayout implements BitmapCallback, CompoundButton.OnCheckedChangeListener {
	public ImageView	coverImage;
	public TextView		titleView;
	public TextView		playCountView;
	public TextView		authorView;
	public CheckBox		topCheckBox;
	public CheckBox		bottomCheckBox;
	public View			actionRow;
	/**
	 * Filled by the inflating constructor in the order star, download, delete, so indexes 0 to 2
	 * follow those layout ids.
	 */
	public Button[]		actionButtons;

	// 以下传递的参数
	protected int		position;
	protected boolean	editMode;
	public ListView		listView;
	protected ListItemData	data;

	final ListPanel				owner;
	/**
	 * Skips inflating, so the view fields stay null, and bind dereferences them; a subclass using
	 * this constructor must assign them first.
	 */
	protected BookItemView(ListPanel owner, Context context) {
		super(context);

		this.owner = owner;
	}

	public BookItemView(ListPanel owner, Context context, ListView listView) {
		super(context);

		this.owner = owner;
		inflate(getContext(), R.layout.list_book_row, this);
		this.listView = listView;

		this.coverImage = (ImageView) findViewById(R.id.listCoverImage);
		this.titleView = (TextView) findViewById(R.id.listBookTitle);
		this.playCountView = (TextView) findViewById(R.id.listBookDetail);
		this.authorView = (TextView) findViewById(R.id.listBookAuthor);
		this.topCheckBox = (CheckBox) findViewById(R.id.listCheckBoxTop);
		this.bottomCheckBox = (CheckBox) findViewById(R.id.listCheckBoxBottom);
		this.actionRow = findViewById(R.id.listActionRow);

		actionButtons = new Button[3];
		this.actionButtons[0] = (Button) findViewById(R.id.listButtonStar);
		this.actionButtons[1] = (Button) findViewById(R.id.listButtonDownload);
		this.actionButtons[2] = (Button) findViewById(R.id.listButtonDelete);
	}

	public void bind(int position, ListItemData data, boolean selectMode) {
		this.position = position;
		this.data = data;
		this.editMode = selectMode;

		// The listener is detached while the stored flag is applied, so setChecked does not reach
		// onCheckedChanged, which would rebind and recount during binding.
		this.topCheckBox.setOnCheckedChangeListener(null);
		this.topCheckBox.setChecked(this.data.checked);
		this.topCheckBox.setOnCheckedChangeListener(this);
		this.topCheckBox.setVisibility(selectMode ? VISIBLE : GONE);
		this.bottomCheckBox.setVisibility(selectMode ? GONE : VISIBLE);

		if (App.getInstance().loadImages) {
			this.coverImage.setVisibility(View.VISIBLE);
			// The tag is set before the empty check, so onBitmapLoaded can find whichever image
			// view currently shows this URL.
			this.coverImage.setTag(this.data.imageUrl);
			if (TextUtils.isEmpty(this.data.imageUrl)) {
				this.coverImage.setImageResource(R.drawable.default_cover);
			} else {
				Bitmap cover = App.getInstance().coverCache.get(this.data.imageUrl);
				if (cover == null) {
					// On a cache miss the load reports back through onBitmapLoaded, and the
					// loading placeholder stays until then.
					App.getInstance().coverCache.load(this.data.imageUrl, 0, this);
					this.coverImage.setImageResource(R.drawable.loading_cover);
				} else
					this.coverImage.setImageBitmap(cover);
			}
		} else {
			this.coverImage.setTag(null);
			this.coverImage.setVisibility(View.GONE);
		}

		// The action row can show only outside select mode, and only when playChecked is set.
		if (selectMode)
			this.actionRow.setVisibility(View.GONE);
		else {
			this.bottomCheckBox.setOnCheckedChangeListener(null);
			this.bottomCheckBox.setChecked(this.data.playChecked);
			this.bottomCheckBox.setOnCheckedChangeListener(this);
			this.actionRow.setVisibility(this.data.playChecked ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public final void onBitmapLoaded(Bitmap bitmap, String bitmapKey) {
		if (bitmap != null) {
			// Searches the whole list by tag rather than this row's own image, because the row may
			// have been rebound to another URL since the load began; if no row shows the URL any
			// more, nothing is set.
			ImageView image = (ImageView) listView.findViewWithTag(bitmapKey);
			if (image != null)
				image.setImageBitmap(bitmap);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Views are told apart by id, and any box other than the top one is treated as the bottom
		// one.
		if (buttonView.getId() == this.topCheckBox.getId()) {
			this.data.checked = isChecked;
			bind(position, data, editMode);
			owner.setSelectedCount(owner.countSelected());
		} else {
			this.data.playChecked = isChecked;
			bind(position, data, editMode);
		}
	}
}
