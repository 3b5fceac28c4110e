/*
 * Lists stored traffic violation query results. It follows the same sequence as the notice screen:
 * bind views, wire the back and add buttons, then load rows. Here the rows come from
 * IllegalDBHelperSecond and are shown by IllegalQueryListViewAdapter. The add button opens
 * EditMyCarActivity and is shown only when the intent's Where extra equals district.
 */
package com.fenvovan.hlj.ui.me;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.fenvovan.hlj.adapter.IllegalQueryListViewAdapter;
import com.fenvovan.hlj.bean.car.IllegalQueryBean;
import com.fenvovan.hlj.db.IllegalDBHelperSecond;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hzd.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**违章查询**/
public class IllegalQueryActivity extends Activity implements OnClickListener{
	   
	    private LinearLayout add;
	    
	    private LinearLayout title_back;
	    
	    private ListView illegal_notice_listview;  
	    
	    private IllegalQueryListViewAdapter adapter;
	    
	    private Context context;
	    
	    /**
	     * Starts empty, so a failed database read still leaves a non-null list.
	     */
	    private List<IllegalQueryBean> list = new ArrayList<IllegalQueryBean>();
	   
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Reuses the notice layout, so intView binds the same view ids as
			// IllegalNoticeActivity.
			setContentView(R.layout.illegal_notice_layout);
			context = this;
			intView();
			setListener();
			intDate();
		}
		
		private void intDate(){ 
			String where = this.getIntent().getExtras().getString("Where");
			if ("district".equals(where)) {
				add.setVisibility(View.VISIBLE);
			}
			try {
				// Reads from the IllegalDBHelperSecond singleton. On SQLException the empty list
				// stays and a toast reports the failure.
				list = IllegalDBHelperSecond.getInstance(context).getListByWkId();
			} catch (SQLException e) {
				e.printStackTrace();
				Toast.makeText(context, "读取违章查询失败", Toast.LENGTH_SHORT).show();
			}
			// An adapter is set only for at least one result; a null or empty list leaves the
			// ListView without one.
			if(list!=null && list.size()>0){
				adapter = new IllegalQueryListViewAdapter(this,list);
				illegal_notice_listview.setAdapter(adapter);
			}
		}
		private void setListener(){
			title_back.setOnClickListener(this);
			add.setOnClickListener(this);
			
		}
		private void intView(){
			add = (LinearLayout) findViewById(R.id.add);
			title_back = (LinearLayout) findViewById(R.id.title_back);
			illegal_notice_listview = (ListView) findViewById(R.id.illegal_notice_listview);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_back:
				finish();
				break;
			case R.id.add:
				IntentUtil.startActivity(context, EditMyCarActivity.class);
				break;
			default:
				break;
			}
			
		}
}
