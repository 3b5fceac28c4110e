/*
 * Builds a single-choice ListView in code as the activity's whole content and returns the tapped
 * position. Options and preselection come from the starting Intent, which may use either of two
 * extra names for each, and the activity finishes as soon as any row is tapped.
 */
package com.fenvovan.hlj.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * 单选列表对话框（以对话框样式的 Activity 打开）。
 * 选项：String[] "ListStr" 或 "value"；预选下标：int "which" 或 "num"（-1 为不选）。
 * 点选一项后 RESULT_OK 返回，选中下标同时放在 "which" 和 "num" 中。
 */
public class DXDialogUtil extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String[] items = intent.getStringArrayExtra("ListStr");
		if (items == null) {
			items = intent.getStringArrayExtra("value");
		}
		if (items == null) {
			// With no options the list is empty, and leaving by going back returns the default
			// canceled result.
			items = new String[0];
		}
		// "which" wins when present; "num" is read only without it, and -1 from either means no
		// row is preselected.
		int checked = intent.hasExtra("which") ? intent.getIntExtra("which", -1) : intent.getIntExtra("num", -1);

		ListView listView = new ListView(this);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, items));
		// A preselected index outside 0..length-1, such as 5 with 3 options, is ignored instead of
		// being passed to setItemChecked.
		if (checked >= 0 && checked < items.length) {
			listView.setItemChecked(checked, true);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setResult(RESULT_OK, new Intent().putExtra("which", position).putExtra("num", position));
				finish();
			}
		});
		setContentView(listView);
	}
}
