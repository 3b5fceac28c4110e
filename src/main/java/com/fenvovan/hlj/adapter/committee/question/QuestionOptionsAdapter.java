/*
 * Shows the options of one question as checkable rows. They are editable when flag is 1; with flag
 * 2 they are read-only with statistics. In edit mode, clicks and touches write the selection into
 * the Options beans and typed text into their clientMemo, then redraw through
 * notifyDataSetChanged. The beans are the caller's own list, so the answers can be read from it.
 * With type 0 one option is selected at a time, and with type 1 each option toggles on its own.
 * optionsTouchEvent is an empty hook run on every row touch, for subclasses to override.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.socialize.utils.Log;
import com.fenvovan.hlj.bean.committee.questions.Options;
import com.fenvovan.hzd.R;

import java.util.List;

public class QuestionOptionsAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	private List<Options> mList;
	private int type;// 0单选，1多选

	/**
	 * 1编辑，2查看
	 */
	private int flag;
	public QuestionOptionsAdapter(Context ctx, List<Options> list, int type, int flag) {
		mList = list;
		this.type = type;
		mContext = ctx;
		this.flag = flag;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Options getItem(int position) {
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
			// Only flag 2 uses the statistics layout with a score view; for any other flag
			// optionsScore stays null, and the null check near the end depends on that.
			if(flag == 2){
				convertView = inflater.inflate(R.layout.options_statistical_layout, null);
				holder = new ViewHolder();
				holder.options = (TextView) convertView
						.findViewById(R.id.options_tv);
				holder.otherText = (EditText) convertView
						.findViewById(R.id.otherText);
				holder.check = (CheckBox) convertView.findViewById(R.id.check);
				holder.optionsScore = (TextView) convertView.findViewById(R.id.options_score_tv);
				convertView.setTag(holder);
			}else{
				convertView = inflater.inflate(R.layout.question_options_layout, null);
				holder = new ViewHolder();
				holder.options = (TextView) convertView
						.findViewById(R.id.options_tv);
				holder.otherText = (EditText) convertView
						.findViewById(R.id.otherText);
				holder.check = (CheckBox) convertView.findViewById(R.id.check);
				convertView.setTag(holder);
			}

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Options option = getItem(position);

		holder.otherText.setHint(option.getOptionName());
		if(flag == 1){
			// The old watcher is removed before setText. Otherwise refilling a recycled row would
			// write this option's memo into the bean that the old watcher's position points to.
			if (holder.watcher != null) {
				holder.otherText.removeTextChangedListener(holder.watcher);
			}
			holder.otherText.setText(option.getClientMemo());
			holder.otherText.setEnabled(true);
			holder.otherText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View arg0, boolean hasFocus) {
				}
			});
			// The new watcher captures this position and copies each edit into that option's
			// clientMemo.
			holder.watcher = new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int arg1, int arg2,
						int arg3) {
					getItem(position).setClientMemo(s.toString());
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
			// The check box ignores its own clicks; the row listeners set the selection, and the
			// box only mirrors it on redraw.
			holder.check.setClickable(false);
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// With single choice the clicked option becomes 1 and all others become 0, so
					// clicking index 2 of four gives 0,0,1,0. With multiple choice the clicked
					// value flips between 0 and 1.
					if (type == 0) {
						// 单选
						for (int i = 0; i < getCount(); i++) {
							if (i == position) {
								getItem(i).setIsSelect(1);
							} else {
								getItem(i).setIsSelect(0);
							}
						}
					} else {
						// 多选
						getItem(position).setIsSelect(getItem(position).getIsSelect() == 0 ? 1 : 0);
					}
					notifyDataSetChanged();
				}
			});
			convertView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {
					// Only ACTION_UP on a single-choice row changes selection here; the click
					// listener toggles multiple choice. Returning false leaves the event
					// unconsumed, and optionsTouchEvent runs for every action, not only UP.
					if(arg1.getAction() == MotionEvent.ACTION_UP && type == 0){
						// 单选
						for (int i = 0; i < getCount(); i++) {
							if (i == position) {
								getItem(i).setIsSelect(1);
							} else {
								getItem(i).setIsSelect(0);
							}
						}
						notifyDataSetChanged();
					}
					Log.d("WriteQuestionActivity", "convertView-onTouch");

					optionsTouchEvent();
					return false;
				}
			});

		}else{
			// Read-only rows show the saved remark from details, or empty text when details or its
			// remarks are null.
			holder.otherText.setText(option.getDetails()!=null&&option.getDetails().getRemarks() != null?option.getDetails().getRemarks():"");
			holder.otherText.setEnabled(false);
			holder.check.setClickable(false);
		}
		if (type == 0) {
			holder.check.setButtonDrawable(com.fenvovan.hlj.R.drawable.choose);
		} else if (type == 1) {
			holder.check.setButtonDrawable(com.fenvovan.hlj.R.drawable.more_choose);
		}

		// The box is checked when saved details exist or the client selection is 1, so options
		// answered earlier stay checked.
		if (option.getDetails() == null && option.getIsSelect() != 1) {
			holder.check.setChecked(false);
		} else {
			holder.check.setChecked(true);
		}

		// The memo field appears only for options whose isMemo is 1.
		if(option.getIsMemo() == 1){
			holder.otherText.setVisibility(View.VISIBLE);
		}else{
			holder.otherText.setVisibility(View.GONE);
		}
		holder.options.setText(option.getOptionName());
		if(holder.optionsScore != null){
			// Shows the count in brackets, then the percentage: number "3人" with percentum "30%"
			// gives "(3人)30%". A null or empty number shows "0人".
			holder.optionsScore.setText(String.format("(%1$s)%2$s",option.getNumber() != null && !"".equals(option.getNumber())?option.getNumber():"0人",option.getPercentum()));
		}

		return convertView;
	}

	private static class ViewHolder {
		TextView options;
		CheckBox check;
		EditText otherText;
		TextView optionsScore;
		TextWatcher watcher;
	}

	/**
	 * Does nothing here; QuestionProblemAdapter overrides it to pass touches up.
	 */
	public void optionsTouchEvent(){

	}
}
