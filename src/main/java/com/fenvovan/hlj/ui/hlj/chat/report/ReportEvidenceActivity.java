/*
 * Lists the text messages of the chat with the "userId" extra as multiple-choice rows, each
 * showing sender, time and the body with emoji spans. messages and the adapter's rows are filled
 * in the same loop, so row position i is message i, and confirm relies on that to return the
 * checked messages. With no such conversation the list stays empty and the empty view shows.
 */
package com.fenvovan.hlj.ui.hlj.chat.report;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.fenvovan.hlj.hx.chatuidemo.utils.SmileUtils;
import com.fenvovan.hlj.ui.BaseActivity;
import com.fenvovan.hlj.util.DateUtils;
import com.fenvovan.hzd.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 举报证据：勾选与 userId 的单聊中的文字消息。确定后 RESULT_OK，
 * extra "reportMessages" 为所选消息（ParcelableArrayList&lt;EMMessage&gt;）。
 */
public class ReportEvidenceActivity extends BaseActivity {
	private ListView listView;
	private List<EMMessage> messages = new ArrayList<EMMessage>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_evidence);
		String userId = getIntent().getStringExtra("userId");
		String showName = getIntent().getStringExtra("showName");
		if (showName == null) {
			// Without showName, the peer's user id labels their messages.
			showName = userId;
		}
		EMConversation conversation = EMChatManager.getInstance().getAllConversations().get(userId);
		List<CharSequence> rows = new ArrayList<CharSequence>();
		if (conversation != null) {
			for (EMMessage message : conversation.getAllMessages()) {
				// 只有文字消息能作证据（举报接口只收文字）
				if (message.getBody() instanceof TextMessageBody) {
					messages.add(message);
					SpannableStringBuilder row = new SpannableStringBuilder();
					row.append(message.direct == EMMessage.Direct.SEND ? "我" : showName).append("  ")
							.append(DateUtils.getTimestampString(new Date(message.getMsgTime()))).append('\n')
							.append(SmileUtils.getSmiledText(this, ((TextMessageBody) message.getBody()).getMessage()));
					rows.add(row);
				}
			}
		}
		listView = (ListView) findViewById(R.id.list);
		listView.setEmptyView(findViewById(R.id.empty));
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setAdapter(new ArrayAdapter<CharSequence>(this, android.R.layout.simple_list_item_multiple_choice, rows));
	}

	/** 确定 */
	public void confirm(View view) {
		ArrayList<EMMessage> selected = new ArrayList<EMMessage>();
		SparseBooleanArray checked = listView.getCheckedItemPositions();
		// Positions never checked read as false, so only checked rows are picked, and they stay in
		// chat order.
		for (int i = 0; i < messages.size(); i++) {
			if (checked.get(i)) {
				selected.add(messages.get(i));
			}
		}
		// Confirming with nothing checked still returns RESULT_OK, with an empty list.
		setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("reportMessages", selected));
		finish();
	}

	/**
	 * Closing here sets no result, so the caller sees RESULT_CANCELED.
	 */
	public void back(View view) {
		finish();
	}
}
