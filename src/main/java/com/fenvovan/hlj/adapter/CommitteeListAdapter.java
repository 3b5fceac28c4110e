/*
 * Backs a list of community entries that are regrouped into labelled sections and can be narrowed
 * by a text filter. sortGroups puts each CommitteeBean into a bucket by its join state, creator
 * and type. It records the id of the first bean in each bucket and rewrites the given list in
 * section order. getView runs it on the displayed list before binding and puts a section header
 * above each recorded first bean. MyFilter searches searchList, a copy of the full list that
 * notifyDataSetChanged refreshes except when the filter itself sends the notification.
 */
package com.fenvovan.hlj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.fenvovan.hlj.bean.district.CommitteeBean;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.util.ImageUtil;
import com.fenvovan.hlj.util.RoundedBitmapDisplayerUtil;
import com.fenvovan.hlj.util.UrlUtil;
import com.fenvovan.hzd.R;

import java.util.ArrayList;
import java.util.List;

public class CommitteeListAdapter extends BaseAdapter {

	private List<CommitteeBean> allList = new ArrayList<CommitteeBean>(); //展示list
	private List<CommitteeBean> isJoin= new ArrayList<CommitteeBean>(); //已加入社区列表
	private List<CommitteeBean> myCom= new ArrayList<CommitteeBean>(); //我创建的社区列表
	private List<CommitteeBean> inReview= new ArrayList<CommitteeBean>(); //入住审核中社区列表
	private List<CommitteeBean> chouCom= new ArrayList<CommitteeBean>(); //筹委会社区列表
	private List<CommitteeBean> yeCom= new ArrayList<CommitteeBean>(); //业委会社区列表
	private List<CommitteeBean> juCom= new ArrayList<CommitteeBean>(); //居委会社区列表
	private List<CommitteeBean> wuCom= new ArrayList<CommitteeBean>(); //物业社区列表
	private Context context;
    private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private LayoutInflater inflater;
	/**
	 * Ids of the first bean in each section, set by sortGroups; getView compares each row's id
	 * against them to decide whether that row carries a header.
	 */
	private String noJoinTop = "";
	private String isMyComTop = "";
	private String isJoinTop = "";
	private String inReviewTop = "";
	private String isChouTop = "";
	private String isYeTop = "";
	private String isJuTop = "";
	private String isWuTop = "";

    public CommitteeListAdapter(Context context,
                           List<CommitteeBean> list) {
        // The field still holds its empty initial list here, so this call only clears the section
        // buckets; the caller's list is grouped later, when getView runs.
        sortGroups(allList);
        // The adapter keeps the caller's list object itself, so sortGroups and publishResults
        // reorder and replace that list's contents in place.
        this.allList = list;
        if (list != null) {
            searchList.addAll(list); // the filter's snapshot, before any notifyDataSetChanged
        }
        this.context = context;
        inflater = LayoutInflater.from(context);
        options = ImageUtil.getDisplayImageOptions();
        // ImageLoader.getInstance returns a process-wide instance, so this configures that shared
        // loader with defaults built from this context.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
    }
	
	/**
	 * Clears the seven buckets, then sorts each bean. Join state 0 goes by type 0 to 3 into the
	 * four organisation buckets, and 1 goes into the in-review bucket. Anything above 1 goes into
	 * the created bucket when its wkId equals the logged-in user's, otherwise into the joined
	 * bucket. The list is rebuilt as created, joined, in review, then types 2, 3, 1, 0. A bean
	 * with join state 0 and a type outside 0 to 3, or with a negative join state, drops out.
	 * Example: states 1, 2 (own) and 0 type 1 come out as own, in review, type 1.
	 */
	private void sortGroups(List<CommitteeBean> allList) {
		isJoin.clear();
		myCom.clear();
		inReview.clear();
		chouCom.clear();
		yeCom.clear();
		juCom.clear();
		wuCom.clear();
		for(int i = 0; i < allList.size(); i++) {
			if(allList.get(i).getIsJoin() == 0) {
				if(allList.get(i).getType() == 0) {
					chouCom.add(allList.get(i));
				}
				if(allList.get(i).getType() == 1) {
					yeCom.add(allList.get(i));
				}
				if(allList.get(i).getType() == 2) {
					juCom.add(allList.get(i));
				}
				if(allList.get(i).getType() == 3) {
					wuCom.add(allList.get(i));
				}
			} else if(allList.get(i).getIsJoin() == 1) {
				inReview.add(allList.get(i));
			} else if(allList.get(i).getIsJoin() > 1) {
				if(allList.get(i).getWkId().equals(BaseApplication.getAuser().getWkId())){
					myCom.add(allList.get(i));
				} else {
					isJoin.add(allList.get(i));
				}
			}
		}
		// A section's top id is written only when its bucket has members; getView uses it to find
		// the row where that section starts.
		if(chouCom.size() != 0) {
			isChouTop = chouCom.get(0).getId();
		}
		if(yeCom.size() != 0) {
			isYeTop = yeCom.get(0).getId();
		}
		if(juCom.size() != 0) {
			isJuTop = juCom.get(0).getId();
		}
		if(wuCom.size() != 0) {
			isWuTop = wuCom.get(0).getId();
		}
		if(myCom.size() != 0) {
			isMyComTop = myCom.get(0).getId();
		}
		if(isJoin.size() != 0) {
			isJoinTop = isJoin.get(0).getId();
		}
		if(inReview.size() != 0) {
			inReviewTop = inReview.get(0).getId();
		}
		// The parameter is the same list that was just iterated, so it is cleared only after every
		// bean has been copied into a bucket.
		allList.clear();
		allList.addAll(myCom);
		allList.addAll(isJoin);
		allList.addAll(inReview);
		allList.addAll(juCom);
		allList.addAll(wuCom);
		allList.addAll(yeCom);
		allList.addAll(chouCom);
	}

	/**
	 * Full, unfiltered copy of the rows; MyFilter searches it and an empty query restores allList
	 * from it.
	 */
	private List<CommitteeBean> searchList = new ArrayList<CommitteeBean>(); // 搜索列表成员
	private MyFilter myFilter;
	/**
	 * True only while publishResults notifies, so the filtered rows are not copied back over
	 * searchList.
	 */
	private boolean notiyfyByFilter;

	/**
	 * Creates the filter once, bound to searchList, and returns that same instance on later calls.
	 */
	public Filter getFilter() {
		if (myFilter == null) {
			myFilter = new MyFilter(searchList);
		}
		return myFilter;
	}
	
	/**
	 * Besides refreshing the views, copies the current rows into searchList whenever the change
	 * did not come from the filter, so later searches run over the latest full list.
	 */
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		if(!notiyfyByFilter){
			synchronized (searchList) {
				searchList.clear();
				searchList.addAll(allList);
			}
		}
		
	};

	private class MyFilter extends Filter {
		List<CommitteeBean> mOriginalList = null;

		public MyFilter(List<CommitteeBean> myList) {
			this.mOriginalList = myList;
		}

		@Override
		protected synchronized FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();
			if (mOriginalList == null) {
				mOriginalList = new ArrayList<CommitteeBean>();
			}

			if (prefix == null || prefix.length() == 0) {
				results.values = searchList;
				results.count = searchList.size();
			} else {
				String prefixString = prefix.toString();

				final List<CommitteeBean> snapshot;
				// Copying under the list's lock lets the matching loop run without holding it,
				// while notifyDataSetChanged may refill the same list under that lock.
				synchronized (mOriginalList) {
					snapshot = new ArrayList<CommitteeBean>(mOriginalList);
				}
				final int count = snapshot.size();
				final ArrayList<CommitteeBean> newValues = new ArrayList<CommitteeBean>();

				for (int i = 0; i < count; i++) {
					final CommitteeBean value = snapshot.get(i);
					final String comName = value.getSubject();

					if (comName.contains(prefixString)) {
						newValues.add(value);
					} else {
						final String[] words = comName.split(" ");
						final int wordCount = words.length;
						for (int k = 0; k < wordCount; k++) {
							if (words[k].contains(prefixString)) {
								newValues.add(value);
								break;
							}
						}
					}
				}
				results.values = newValues;
				results.count = newValues.size();
			}
			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected synchronized void publishResults(CharSequence constraint, FilterResults results) {
			allList.clear();
			allList.addAll((List<CommitteeBean>) results.values);
			if (results.count > 0) {
				notiyfyByFilter = true;
				notifyDataSetChanged();
				notiyfyByFilter = false;
			} else
				notifyDataSetInvalidated();
		}

	}

	public int getCount() {
		// Counts the rows currently shown, which after a search are only the matches.
		return allList == null ? 0 : allList.size();
	}

	public CommitteeBean getItem(int arg0) {
		return allList.get(arg0);
	}

	public long getItemId(int arg0) {
		return arg0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Regroups the displayed rows and refreshes the section top ids before this row is bound,
		// so position refers to the grouped order.
		sortGroups(allList);
		ViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.district_listview_layout, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.district_listview_items_icon);
			holder.content = (TextView) convertView.findViewById(R.id.district_listview_items_content);
			holder.type = (TextView) convertView.findViewById(R.id.type_tv);
			holder.separatedTv = (LinearLayout) convertView.findViewById(com.fenvovan.hlj.R.id.separatedTv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		CommitteeBean bean = (CommitteeBean) getItem(position);
		// A row gets a header only if its id equals one of the recorded top ids, and the checks
		// run in a fixed order, so the first match wins. The created section comes first in
		// sortGroups' order, so its header has no separator above it.
		if(bean.getId().equals(isJoinTop)) {
			holder.separatedTv.setVisibility(View.VISIBLE);
			holder.type.setVisibility(View.VISIBLE);
			holder.type.setText("我加入的");
		} else if(bean.getId().equals(isMyComTop)) {
			holder.separatedTv.setVisibility(View.GONE);
			holder.type.setVisibility(View.VISIBLE);
			holder.type.setText("我创建的");
		} else if(bean.getId().equals(inReviewTop)){
			holder.separatedTv.setVisibility(View.VISIBLE);
			holder.type.setVisibility(View.VISIBLE);
			holder.type.setText("审核中");
		} else if(bean.getId().equals(isChouTop)) {
			holder.separatedTv.setVisibility(View.VISIBLE);
			holder.type.setVisibility(View.VISIBLE);
			holder.type.setText("筹委会");
		} else if(bean.getId().equals(isYeTop)) {
			holder.separatedTv.setVisibility(View.VISIBLE);
			holder.type.setVisibility(View.VISIBLE);
			holder.type.setText("业委会");
		} else if(bean.getId().equals(isJuTop)) {
			holder.separatedTv.setVisibility(View.VISIBLE);
			holder.type.setVisibility(View.VISIBLE);
			holder.type.setText("居委会");
		} else if(bean.getId().equals(isWuTop)) {
			holder.separatedTv.setVisibility(View.VISIBLE);
			holder.type.setVisibility(View.VISIBLE);
			holder.type.setText("物业服务");
		} else {
			// Other rows hide both header views, since a recycled row may still show a header from
			// an earlier position.
			holder.separatedTv.setVisibility(View.GONE);
			holder.type.setVisibility(View.GONE);
		}
		
		if(bean != null) {
			imageLoader.displayImage(
					UrlUtil.getImageDisplayUrl(context, bean.getThumbnail()),
					holder.icon,
					RoundedBitmapDisplayerUtil.getDefaultYWHImageOptions(
							context, holder.icon));
			holder.content.setText(new StringBuilder(String.valueOf(bean.getSubject())).toString());
		}
		
		return convertView;
	}

	/**
	 * Caches a row's child views in the row's tag, so a recycled row skips findViewById.
	 */
	public static class ViewHolder {
		ImageView icon;
		TextView content;
		TextView type;
		LinearLayout separatedTv;
	}

}
