/*
 * Lists published questionnaires grouped by status, with a header only on the first row of each
 * run of equal status, and supports filtering by title. mList is the list being shown and is the
 * caller's own list, while mListCopy holds a snapshot that the filter searches and restores from.
 * publishResults replaces mList's contents with the filter result. While it does, the
 * notiyfyByFilter flag keeps the refresh from overwriting the snapshot; any other
 * notifyDataSetChanged call copies mList into mListCopy again. Headers form once per status only
 * when rows with the same status are adjacent.
 */
package com.fenvovan.hlj.adapter.committee.question;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.fenvovan.hlj.bean.committee.questions.QuestionPublisheds;
import com.fenvovan.hlj.bean.committee.questions.Questions;
import com.fenvovan.hzd.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class QuestionHomeAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	private List<QuestionPublisheds> mList;
	private List<QuestionPublisheds> mListCopy;// 临时复原用的List

	public QuestionHomeAdapter(Context ctx, List<QuestionPublisheds> list) {
		mList = list;
		// The copy taken here keeps the full set safe when filtering later clears mList.
		mListCopy = new ArrayList<QuestionPublisheds>();
		mListCopy.addAll(mList);
		mContext = ctx;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public QuestionPublisheds getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_home_questions, null);
			holder = new ViewHolder();
			holder.header = (TextView) convertView.findViewById(com.fenvovan.hlj.R.id.header);
			holder.title = (TextView) convertView.findViewById(com.fenvovan.hlj.R.id.title);
			holder.msg = (TextView) convertView.findViewById(com.fenvovan.hlj.R.id.msg);
			holder.isJoin = (TextView) convertView.findViewById(R.id.isJoin);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		QuestionPublisheds bean = getItem(position);
		Questions questions=bean.getQuestions();

		// A header shows when the status differs from the previous row, so statuses 0,0,1 give
		// headers on rows 0 and 2 only. Statuses 0, 1 and 2 map to the published, ongoing and
		// closed labels, and any other value gets the fallback label.
		if (position == 0
				|| bean.getStatus() != getItem(position - 1)
						.getStatus()) {
			holder.header.setVisibility(View.VISIBLE);
			if(bean.getStatus() == 0){
					holder.header.setText("我发布的");
			}else if(bean.getStatus() == 1){
					holder.header.setText("进行中的");
			}else if(bean.getStatus() == 2){
					holder.header.setText("已截止的");
			}else{
				holder.header.setText("其他");
			}
		} else {
			holder.header.setVisibility(View.GONE);
		}

		holder.title.setText(questions.getTitle());
		// Ongoing rows the user has joined show a thank-you note. Every other case formats endTime
		// as milliseconds into "yyyy-MM-dd HH:mm" and shows the deadline.
		if(bean.getStatus() == 1 && bean.getIsJoin() == 1){
			holder.msg.setText("感谢参与");
		}else{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			String time = sdf.format(new Date(bean.getEndTime()));
			holder.msg.setText(String.format("于%1$s截止", time));
		}
		// The joined badge appears only for closed questionnaires and the not-joined badge only
		// for ongoing ones; every other combination hides it.
		if(bean.getStatus() == 2 && bean.getIsJoin() == 1){
			holder.isJoin.setVisibility(View.VISIBLE);
			holder.isJoin.setText("已参与");
		}else if(bean.getStatus() == 1 && bean.getIsJoin() == 0){
			holder.isJoin.setVisibility(View.VISIBLE);
			holder.isJoin.setText("未参与");
		}else{
			holder.isJoin.setVisibility(View.GONE);
		}

		return convertView;
	}

	private static class ViewHolder {
		TextView header;
		TextView title;
		TextView msg;
		TextView isJoin;
	}

	/**
	 * Created lazily by getFilter over mListCopy.
	 */
	private MyFilter myFilter;
	/**
	 * True only while publishResults is calling notifyDataSetChanged.
	 */
	private boolean notiyfyByFilter;

	@SuppressWarnings({ "unchecked", "unused" })
	private class MyFilter extends Filter {
		List<QuestionPublisheds> mOriginalList = null;

		public MyFilter(List<QuestionPublisheds> myList) {
			super();
			this.mOriginalList = myList;
		}

		@Override
		protected synchronized FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();
			if (mOriginalList == null) {
				mOriginalList = new ArrayList<QuestionPublisheds>();
			}
			// A null or empty query returns the whole snapshot, which restores the unfiltered
			// list.
			if (prefix == null || prefix.length() == 0) {
				results.values = mListCopy;
				results.count = mListCopy.size();
			} else {
				String prefixString = prefix.toString();
				final List<QuestionPublisheds> snapshot;
				// The copy is made under the list's lock, the same lock notifyDataSetChanged holds
				// while refilling mListCopy, so the scan works on a consistent list.
				synchronized (mOriginalList) {
					snapshot = new ArrayList<QuestionPublisheds>(mOriginalList);
				}
				final int count = snapshot.size();
				final ArrayList<QuestionPublisheds> newValues = new ArrayList<QuestionPublisheds>();
				for (int i = 0; i < count; i++) {
					final QuestionPublisheds object = snapshot.get(i);
					String title = object.getQuestions().getTitle();
					// Matches a case-sensitive substring anywhere in the title, not just a prefix:
					// "ab" matches "cab" but not "AB".
					if (title.contains(prefixString)) {
						newValues.add(object);
					}
				}

				results.values = newValues;
				results.count = newValues.size();
			}
			return results;
		}

		@Override
		protected synchronized void publishResults(CharSequence constraint, FilterResults results) {
			// mList is cleared and refilled in place, so the caller's list object changes as well.
			mList.clear();
			mList.addAll((List<QuestionPublisheds>) results.values);
			// Zero matches invalidates the data set instead of reporting a change.
			if (results.count > 0) {
				notiyfyByFilter = true;
				notifyDataSetChanged();
				notiyfyByFilter = false;
			} else {
				notifyDataSetInvalidated();
			}

		}
	}

	public Filter getFilter() {
		if (myFilter == null) {
			myFilter = new MyFilter(mListCopy);
		}
		return myFilter;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Outside filtering, each change takes a new snapshot of mList, so later filters and
		// restores see the new data.
		if (!notiyfyByFilter) {
			synchronized (mListCopy) {
				mListCopy.clear();
				mListCopy.addAll(mList);
			}
		}
	}
}
