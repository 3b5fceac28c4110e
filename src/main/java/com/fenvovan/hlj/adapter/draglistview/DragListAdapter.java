/*
 * Keeps DriveDetailAdapter's row drawing and adds move, which reorders the caller's list in place
 * and redraws it.
 */
package com.fenvovan.hlj.adapter.draglistview;

import android.content.Context;

import com.fenvovan.hlj.adapter.drive.DriveDetailAdapter;
import com.fenvovan.hlj.bean.drive.EditDetailBean;

import java.util.List;

/**
 * 图文详情编辑列表（DragListView 用）：行的显示同 DriveDetailAdapter，另可拖动调整顺序。
 * 调整的是传入的同一个列表。
 */
public class DragListAdapter extends DriveDetailAdapter {
	private List<EditDetailBean> list;

	public DragListAdapter(Context context, List<EditDetailBean> list) {
		super(context, list);
		this.list = list;
	}

	/** 把第 from 行移到第 to 行 */
	public void move(int from, int to) {
		// The item is removed before it is inserted, so to is an index into the shortened list;
		// rows A, B, C with move(0, 2) become B, C, A.
		EditDetailBean bean = list.remove(from);
		list.add(to, bean);
		notifyDataSetChanged();
	}
}
