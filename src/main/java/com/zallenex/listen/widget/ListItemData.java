/*
 * Holds one row's data object, cover URL and the two flags that BookItemView binds and toggles.
 */
package com.zallenex.listen.widget;

public final class ListItemData {
	public Object	payload;			// 对应的数据元素
	public String	imageUrl;
	public boolean	checked;			// 是否选中,用于编辑状态
	public boolean	playChecked;		// 是否展开操作区
}
