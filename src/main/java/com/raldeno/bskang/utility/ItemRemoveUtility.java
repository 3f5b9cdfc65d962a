/*
 * Finds the page holding the item at a zero-based position and copies all items of earlier pages
 * into a new list, returning that list with the page number shifted by startPage.
 */
package com.raldeno.bskang.utility;

import java.util.ArrayList;

public class ItemRemoveUtility {

	public static <T> ItemRemove<T> DeleteItem(ArrayList<T> listBean, int position, int pageSize, int startPage) {

		// 得到所有的数据个数
		int listLength = listBean.size();
		// 获得要删除按钮处第几个元素的下标
		int diff = position + 1;
		// 最大页数
		int numMax;
		if (listLength % pageSize == 0) {
			numMax = listLength / pageSize;
		} else {
			numMax = listLength / pageSize + 1;
		}
		// 删除按钮处于第几页
		int num;
		// With pageSize 10, position 19 gives diff 20, page 2 and 10 kept items; position 20 gives
		// page 3.
		if (diff % pageSize == 0) {
			num = diff / pageSize;
		} else {
			num = diff / pageSize + 1;
		}
		// 要删除的那一页之前保留的元素个数
		int markSaveNum = pageSize * (num - 1);
		ArrayList<T> listNow = new ArrayList<T>();
		for (int i = 0; i < markSaveNum; i++) {
			listNow.add(listBean.get(i));
		}
		ItemRemove<T> mark = new ItemRemove<T>();

		mark.setPage(num - 1 + startPage);
		mark.setListSave(listNow);
		return mark;

	}

}
