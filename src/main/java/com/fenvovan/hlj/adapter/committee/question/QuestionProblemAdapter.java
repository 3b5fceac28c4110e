/*
 * Lists the subjects of a questionnaire. Types 0 and 1 hold a nested option list for single or
 * multiple choice, and any other type gets a free-text field. Two view types keep recycled rows on
 * the matching layout. Each bind of a choice subject builds a new QuestionOptionsAdapter whose
 * touch hook calls problemTouchEvent, so a subclass here hears touches from any option row. Text
 * answers go into the subject's first option as clientMemo, with isSelect set to 1.
 */
package com.fenvovan.hlj.adapter.committee.question;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.socialize.utils.Log;
import com.fenvovan.hlj.bean.committee.questions.Details;
import com.fenvovan.hlj.bean.committee.questions.Options;
import com.fenvovan.hlj.bean.committee.questions.Subjects;
import com.fenvovan.hlj.view.NoScrollListView;
import com.fenvovan.hzd.R;

import java.util.List;

public class QuestionProblemAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	private List<Subjects> mList;
	/**
	 * Holds only the adapter built for the most recently bound choice row; each row's list view
	 * keeps its own adapter.
	 */
	private QuestionOptionsAdapter adapter;
	/**
	 * 1编辑，2查看
	 */
	private int flag;


	public QuestionProblemAdapter(Context ctx, List<Subjects> list, int flag) {
		mList = list;
		mContext = ctx;
		this.flag = flag;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Subjects getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 2 subjects get view type 1 and everything else gets 0, matching the layout
		// createViewByPrblem picks, so a choice row's view is never recycled for a text subject.
		return getItem(position).getType() == 2 ? 1 : 0;
	}

	private View createViewByPrblem(Subjects problem) {
		View v;
		if (problem.getType() == 2) {
			v = inflater.inflate(R.layout.create_question_item_edit_layout, null);
		} else {
			v = inflater.inflate(R.layout.create_question_item_layout, null);
		}
		return v;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		 Subjects problem = getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = createViewByPrblem(problem);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.question_tv);
			holder.listView = (NoScrollListView) convertView.findViewById(R.id.subject_lv);
			holder.otherText = (EditText) convertView.findViewById(R.id.otherText);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Subjects bean = getItem(position);
		int orderNum = bean.getOrderNum();
		holder.title.setText(String.valueOf(orderNum) + "、" + bean.getSubjectName());
		if(bean.getType() == 0 || bean.getType() == 1){
			holder.otherText.setVisibility(View.GONE);
			// A new options adapter is made on every bind; selections survive because they live in
			// the Options beans, not in the adapter.
			adapter = new QuestionOptionsAdapter(mContext, bean.getOptions(), bean.getType(),flag){

				@Override
				public void optionsTouchEvent() {
					super.optionsTouchEvent();
					problemTouchEvent();
				}

			};
			// listView is null when the inflated layout has no subject_lv.
			if(holder.listView != null){
				holder.listView.setAdapter(adapter);
				holder.listView.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View arg0, MotionEvent arg1) {
						Log.d("WriteQuestionActivity", "holder.listView-onTouch");

						return false;
					}
				});

			}
		}else{
			holder.otherText.setVisibility(View.VISIBLE);
			Options option = null;
			// Each step down checks for null, so a missing option, details or remarks leaves
			// remarks null.
			if(bean != null && bean.getOptions() != null && bean.getOptions().size() > 0){
				option = bean.getOptions().get(0);
			}
			Details details = null;
			if(option != null){
				details = option.getDetails();
			}
			String remarks = null;
			if(details != null){
				remarks = details.getRemarks();
			}
			// With flag 2 the saved remark is shown read-only; with flag 1 the client memo is
			// edited; any other flag shows only the hint, disabled.
			if(flag == 2){
				holder.otherText.setEnabled(false);
				if(remarks != null){
					holder.otherText.setText(remarks);
				}else{
					holder.otherText.setText("");
				}
			}else if(flag == 1){
				holder.otherText.setHint(bean.getSubjectName());
				holder.otherText.setEnabled(true);
				// The previous watcher is removed first so that setText does not write this memo
				// into the subject the recycled view showed before.
				if (holder.watcher != null) {
					holder.otherText.removeTextChangedListener(holder.watcher);
				}
				String memo = option != null ? option.getClientMemo() : null;
				holder.otherText.setText(memo != null ? memo : "");
				holder.watcher = new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int arg1, int arg2,
							int arg3) {

						// Typing marks the first option as selected, so a text answer counts as
						// chosen; a subject with no options throws here, and the error is only
						// printed.
						try {
							getItem(position).getOptions().get(0).setIsSelect(1);//客户端加入选中
							getItem(position).getOptions().get(0).setClientMemo(s.toString());
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void beforeTextChanged(CharSequence arg0, int arg1,
							int arg2, int arg3) {

					}

					@Override
					public void afterTextChanged(Editable arg0) {

					}
				};
				holder.otherText.addTextChangedListener(holder.watcher);
			}else{
				holder.otherText.setHint(bean.getSubjectName());
				holder.otherText.setEnabled(false);
			}
		}

		return convertView;
	}

	static class ViewHolder{
		TextView title;
		EditText otherText;
		NoScrollListView listView;
		TextWatcher watcher;
	}



	/**
	 * Empty hook fired from the touch of each option row; a subclass overrides it to react.
	 */
	public void problemTouchEvent(){

	}


}
