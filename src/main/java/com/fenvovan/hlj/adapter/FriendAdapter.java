/*
 * Sorts the adapter's rows (mDatas) once in the constructor by the pinyin of each name, records
 * one section letter per row, and gives the alphabet bar the first row index of each letter.
 * convert then shows a letter header only where a row's letter differs from the row above. Pinyin
 * is worked out once per friend, and only the letters list is kept after construction, so convert
 * relies on mDatas keeping the order set here.
 */
package com.fenvovan.hlj.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvovan.hlj.bean.chat.FriendBean;
import com.fenvovan.hlj.util.RoundedBitmapDisplayerUtil;
import com.fenvovan.hlj.util.ToPinYin;
import com.fenvovan.hlj.util.UrlUtil;
import com.fenvovan.hlj.view.QuickAlphabeticBar;
import com.fenvovan.hzd.R;
import com.zhy.utils.CommonAdapter;
import com.zhy.utils.ViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * 好友列表：按名字拼音排序，首字母分组（非字母归 "#"，排在最后），字母条跳到各组第一行
 */
public class FriendAdapter extends CommonAdapter<FriendBean> {
	/** 与 mDatas 对应的首字母 */
	private final List<String> letters = new ArrayList<String>();

	public FriendAdapter(Context context, List<FriendBean> list, QuickAlphabeticBar alpha) {
		super(context, list != null ? list : new ArrayList<FriendBean>(), R.layout.row_contact);
		// IdentityHashMap keys by object identity, so two friends with equal fields still get
		// separate entries, and each pinyin is computed once rather than on every comparison.
		final Map<FriendBean, String> pinyin = new IdentityHashMap<FriendBean, String>();
		for (FriendBean f : mDatas) {
			pinyin.put(f, pinyin(f.getName()));
		}
		Collections.sort(mDatas, new Comparator<FriendBean>() {
			@Override
			public int compare(FriendBean lhs, FriendBean rhs) {
				String l = pinyin.get(lhs), r = pinyin.get(rhs);
				boolean la = isLetter(l), ra = isLetter(r);
				// Letter-initial pinyin sorts before everything else; within the same group plain
				// String order applies, so "li" comes before "wang" and "#" entries come after
				// every letter entry.
				return la != ra ? (la ? -1 : 1) : l.compareTo(r);
			}
		});
		Map<String, Integer> indexer = new HashMap<String, Integer>();
		for (int i = 0; i < mDatas.size(); i++) {
			String p = pinyin.get(mDatas.get(i));
			// For example, pinyin "zhang" gives section "Z", while a "#" from a failed conversion,
			// or pinyin starting with a digit, goes to section "#".
			String letter = isLetter(p) ? p.substring(0, 1).toUpperCase() : "#";
			letters.add(letter);
			// Only the first index of each letter is kept, and because the list is sorted by the
			// same key, that index is where the section starts.
			if (!indexer.containsKey(letter)) {
				indexer.put(letter, i);
			}
		}
		if (alpha != null) {
			alpha.setAlphaIndexer(indexer);
		}
	}

	/**
	 * Any exception from the conversion yields "#", which isLetter rejects, so the name sorts into
	 * the "#" group.
	 */
	private static String pinyin(String name) {
		try {
			return ToPinYin.getPinYin(name);
		} catch (Exception e) {
			return "#";
		}
	}

	/**
	 * Only lowercase a to z counts, so an uppercase or empty pinyin also lands in "#"; the length
	 * check keeps charAt from throwing on "".
	 */
	private static boolean isLetter(String s) {
		return s.length() > 0 && s.charAt(0) >= 'a' && s.charAt(0) <= 'z';
	}

	@Override
	public void convert(ViewHolder helper, FriendBean friend, int position) {
		TextView header = (TextView) helper.getView(R.id.header);
		String letter = letters.get(position);
		// letters uses the same positions as mDatas, so comparing with position - 1 finds the
		// first row of each section.
		if (position == 0 || !letter.equals(letters.get(position - 1))) {
			header.setVisibility(View.VISIBLE);
			header.setText(letter);
		} else {
			header.setVisibility(View.GONE);
		}
		((TextView) helper.getView(R.id.name)).setText(friend.getName());
		ImageView avatar = (ImageView) helper.getView(R.id.avatar);
		ImageLoader.getInstance().displayImage(UrlUtil.getImageDisplayUrl(mContext, friend.getPicUrl()), avatar,
				RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(mContext, avatar));
	}
}
