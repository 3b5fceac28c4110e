/*
 * Sends a friend request through the Easemob contact manager for the id passed in the ADDID extra,
 * using the text typed in the validation field as the request message. Before sending, addContact
 * turns down the signed-in user's own id and ids already in the contact list, reporting each case
 * through the AlertDialog activity instead. The request runs on a new thread behind a progress
 * dialog that outside touches do not close, and the outcome is posted back to the UI thread as a
 * toast. Every path through addContact ends by finishing this activity.
 */
package com.fenvovan.hlj.ui.consulting;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMContactManager;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.hx.chatuidemo.activity.AlertDialog;
import com.fenvovan.hzd.R;

public class ConsultingAddFriend extends Activity{
	private EditText validation_message;
	private Toast toast;
	private TextView send;
	private LinearLayout title_back;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.send_validation_message);
		validation_message=(EditText) findViewById(R.id.validation_message);
		title_back = (LinearLayout) findViewById(R.id.title_back);
		title_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ConsultingAddFriend.this.finish();
			}
		});
		send =(TextView) findViewById(R.id.send);
		send.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The id is read from the launching intent when the button is tapped, not when the
				// screen is created.
				final String addId = getIntent().getStringExtra("ADDID");
				addContact(addId);
				// addContact closes the screen itself once it has nothing left to show.
			}
		});
	}

	private void addContact(final String wkId) {
		// A match with the signed-in user name means the request would go to oneself, so it is
		// refused before any network call.
		if (BaseApplication.getInstance().getUserName().equals(wkId)) {
			String str = getString(R.string.not_add_myself);
			startActivity(new Intent(ConsultingAddFriend.this, AlertDialog.class).putExtra("msg", str));
			finish();
			return;
		}

		// A blacklisted contact gets its own message; any other existing contact gets the
		// already-a-friend string resource.
		if (BaseApplication.getInstance().getContactList().containsKey(wkId)) {
			// 提示已在好友列表中(在黑名单列表里)，无需添加
			if (EMContactManager.getInstance().getBlackListUsernames().contains(wkId)) {
				startActivity(new Intent(ConsultingAddFriend.this, AlertDialog.class).putExtra("msg", "此用户已是你好友(被拉黑状态)，从黑名单列表中移出即可"));
				finish();
				return;
			}
			String strin = getString(R.string.This_user_is_already_your_friend);
			startActivity(new Intent(ConsultingAddFriend.this, AlertDialog.class).putExtra("msg", strin));
			finish();
			return;
		}

		// Shown before the thread starts so progress is visible at once; it is dismissed on both
		// the success and the failure path below.
		final ProgressDialog progressDialog = new ProgressDialog(ConsultingAddFriend.this);
		String stri = getResources().getString(R.string.Is_sending_a_request);
		progressDialog.setMessage(stri);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();

		new Thread(new Runnable() {
			public void run() {

				try {
					String s = validation_message.getText().toString();
					// A blocking call, hence the worker thread; any exception thrown here or while
					// reading the message lands in the catch below.
					EMContactManager.getInstance().addContact(wkId, s);
					System.out.println(wkId);
					// Dialogs, toasts and finish are handled on the UI thread, so the result is
					// posted there rather than handled on the worker.
					runOnUiThread(new Runnable() {
						public void run() {
							progressDialog.dismiss();
							String s1 = getResources().getString(R.string.send_successful);
							showToast(s1);
							finish();
						}
					});
				} catch (final Exception e) {
					runOnUiThread(new Runnable() {
						public void run() {
							progressDialog.dismiss();
							String s2 = getResources().getString(R.string.Request_add_buddy_failure);
							// Appends the exception message to the failure text; a null message is
							// rendered by string concatenation as the word null.
							showToast(s2 + e.getMessage());
							finish();
						}
					});
				}
			}
		}).start();
	}

	private void showToast(String str) {
		// One Toast is reused per activity, so a new message replaces the one on screen rather
		// than queuing behind it.
		if (toast == null) {
			toast = Toast.makeText(ConsultingAddFriend.this, str, Toast.LENGTH_SHORT);
		} else {
			toast.setText(str);
		}
		toast.show();
	}
}
