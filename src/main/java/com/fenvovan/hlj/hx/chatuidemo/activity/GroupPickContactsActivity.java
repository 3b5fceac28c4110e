/*
 * Lets the user choose contacts from the cached contact list to start a group chat, to add members
 * to an existing group, or to return a selection for a circle blacklist. onCreate picks the mode
 * from intent extras and fills exitingMembers, whose rows are drawn as locked and checked. It then
 * drops placeholder entries and blacklisted users, sorts the rest by pinyin with non-letter names
 * last, and binds them to a PickContactAdapter whose isCheckedArray holds the selection by
 * position. A popup search window filters the same list through MyFilter and copies each toggle
 * back into the main adapter. save reads the checked positions through getToBeAddMembers and
 * either returns them to the caller or creates a group through the server API.
 */
package com.fenvovan.hlj.hx.chatuidemo.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.easemob.chat.EMContactManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvovan.hlj.bean.GMember;
import com.fenvovan.hlj.bean.UDeptBean;
import com.fenvovan.hlj.bean.UGroup;
import com.fenvovan.hlj.bean.chat.HXFriend;
import com.fenvovan.hlj.bean.group.GroupNoListRespones;
import com.fenvovan.hlj.db.GroupDBHelper;
import com.fenvovan.hlj.db.group.GMemberDBHelper;
import com.fenvovan.hlj.http.group.NewGroupApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.hx.chatuidemo.adapter.ContactAdapter;
import com.fenvovan.hlj.hx.chatuidemo.widget.Sidebar;
import com.fenvovan.hlj.util.RoundedBitmapDisplayerUtil;
import com.fenvovan.hlj.util.ToPinYin;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hlj.util.UrlUtil;
import com.fenvovan.hzd.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.json.JSONObject;

public class GroupPickContactsActivity extends BaseActivity{
	private ListView listView;
	private Sidebar sidebar;
	private PickContactAdapter contactAdapter;
	/** group中一开始就有的成员 */
	private List<String> exitingMembers;
	/**
	 * Usernames checked through the row checkboxes; a check adds the name and an uncheck removes
	 * every copy of it, and getView draws any name found here as checked.
	 */
	private List<String> moreMembers = new ArrayList<String>();
	/**是否创建新群组*/
	protected int isCreatingNewGroup;
	private CheckBox checkBox;
	/**是否为单选，选人返回*/
	private boolean isSignleChecked;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private ProgressDialog progressDialog = null;
	final List<HXFriend> alluserList = new ArrayList<HXFriend>();

	private ListView popListView;
	private ContactAdapter popContactAdapter;
	private PopupWindow searchPop;
	private TextView text;
	private Context context;
	private View customView;
	private ImageButton clearSearch;
    private RelativeLayout search_bar;
	private EditText query;
	/** 模糊搜索，搜索关键字长度 */
	private int length = 0;
	private String groupId;
	private String menberCount;
	private Boolean isCricleBlack=false;
	private TextView titleTv;
	/**
	 * Read from the intent in blacklist mode only.
	 */
	private int cricleBlackTag=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_pick_contacts);
		progressDialog = new ProgressDialog(this);
		context = GroupPickContactsActivity.this;

		//是否是加入圈子黑名单
		isCricleBlack = getIntent().getBooleanExtra("isCricleBlack",false);

		//设置title的文字
		titleTv = (TextView) findViewById(R.id.tv_title);
		if(isCricleBlack){
			titleTv.setText("选择联系人");
			// This list may be null; it is replaced by an empty list further down, so later
			// contains calls do not fail.
			this.exitingMembers=getIntent().getStringArrayListExtra("existStringList");
			cricleBlackTag = getIntent().getIntExtra("cricleBlackTag",0);

		}
		String username = getIntent().getStringExtra("username");
		// This local variable shadows the groupId field, so the field is not set here.
		String groupId = getIntent().getStringExtra("groupId");
		// The current chat partner is put into exitingMembers so that newGroup counts them: one
		// more checked friend then reaches the two-member minimum.
		if(!TextUtils.isEmpty(username)){
			//if only group one member, and chat to his/her
			isCreatingNewGroup = 0;
			exitingMembers = new ArrayList<String>();
			exitingMembers.add(username);
		}else if(groupId == null){
			//if not specified pick contacts to add a group, then create a new group
			isCreatingNewGroup = 1;
			titleTv.setText("发起群聊");

		}else{
			isCreatingNewGroup = 2;
			List<GMember> list = null;
			try {
				// The existing members are read from the local database as wkIds; if the query
				// throws, the empty fallback means no row is locked.
				list =  GMemberDBHelper.getInstance(context).getGMemberList(groupId);
			} catch (SQLException e) {
				e.printStackTrace();
				list = new ArrayList<GMember>();
			}
			exitingMembers = new ArrayList<String>();
			for(GMember member : list){
				exitingMembers.add(member.getWkId());
			}
		}
		if(exitingMembers == null){
			exitingMembers = new ArrayList<String>();
		}
		List<String> blackList = EMContactManager.getInstance().getBlackListUsernames();
		alluserList.clear();
		Map<String, HXFriend> users = BaseApplication.getInstance().getContactList();
		Iterator<Map.Entry<String, HXFriend>> iterator = users.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, HXFriend> entry = iterator.next();
			// The placeholder keys and any blacklisted username are left out of the pickable list.
			if (!entry.getKey().equals("item_new_friends")
					&& !entry.getKey().equals("item_groups")
					&& !entry.getKey().equals("item_neighbor")
					&& !blackList.contains(entry.getKey())) {
				alluserList.add(entry.getValue());
			}
		}
		// 对list进行排序
		Collections.sort(alluserList, new Comparator<HXFriend>() {

			// Compares pinyin of the show names; if conversion throws, the untouched variable
			// keeps the raw show name, so the comparison still returns a value.
			@Override
			public int compare(HXFriend lhs, HXFriend rhs) {
				String s1 = lhs.getShowName();
				String s2 = rhs.getShowName();
				try {
					s1=ToPinYin.getPinYin(lhs.getShowName());
					s2=ToPinYin.getPinYin(rhs.getShowName());
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
				return s1.compareTo(s2);

			}
		});
		//所有姓名不以字母开头的往最后移动
		List<HXFriend> list1 = new ArrayList<HXFriend>();
		// Moves every entry whose pinyin does not start with an ASCII letter into list1; if
		// conversion throws, s1 stays 0 and the entry counts as non-letter. The i-- undoes the
		// index step after a removal: with "#x" at 0 and "Bob" at 1, removing "#x" puts Bob at 0,
		// and i returns to 0 so Bob is still checked.
		for (int i = 0; i < alluserList.size(); i++) {
			HXFriend hxFriend = alluserList.get(i);
			char s1=0;
			try {
				s1=ToPinYin.getPinYin(hxFriend.getShowName()).charAt(0);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			if (s1 >= 'A' && s1 <= 'Z' || s1 >= 'a' && s1 <= 'z') {
				// 不做任何操作
			} else {
				list1.add(hxFriend);
				alluserList.remove(hxFriend);// 注意：这里是remove操作
				i--;
			}
		}
		Collections.sort(list1, new Comparator<HXFriend>() {

			@Override
			public int compare(HXFriend lhs, HXFriend rhs) {
				String s1 = lhs.getShowName();
				String s2 = rhs.getShowName();
				try {
					s1=ToPinYin.getPinYin(lhs.getShowName());
					s2=ToPinYin.getPinYin(rhs.getShowName());
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
				return s1.compareTo(s2);
			}
		});
		// Appending after the sorted letter names puts all non-letter names at the end, each part
		// in its own pinyin order.
		alluserList.addAll(list1);

		((EditText) findViewById(R.id.query)).setHint("搜索好友");
		((EditText) findViewById(R.id.query)).setFocusable(false);
		((EditText) findViewById(R.id.query)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				searchPopupWindow();
			}
		});

		listView = (ListView) findViewById(R.id.list);
		contactAdapter = new PickContactAdapter(this,
				R.layout.row_contact_with_checkbox, alluserList);
		listView.setAdapter(contactAdapter);
		sidebar = (Sidebar) findViewById(R.id.sidebar);
		sidebar.setListView(listView);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Toggling fires the listener set in getView, which updates isCheckedArray and
				// moreMembers.
				checkBox = (CheckBox) view.findViewById(R.id.checkbox);
				checkBox.toggle();
			}
		});
	}

	public void searchPopupWindow() {
		// 获取搜索弹窗布局的视图
		if (searchPop == null) {
			customView = getLayoutInflater().inflate(R.layout.group_pick_search_pop, null, false);
			// 创建PopupWindow实例，宽高均为MATCH_PARENT
			searchPop = new PopupWindow(customView, -1, -1);
			searchPop.setAnimationStyle(R.style.AnimationBg);
			searchPop.setFocusable(true);
			searchPop.setTouchable(true);
			searchPop.setOutsideTouchable(true);
			searchPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			text= (TextView) customView.findViewById(R.id.search_pop_text);
			popListView = (ListView) customView.findViewById(R.id.pop_list);
			popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					checkBox = (CheckBox) view.findViewById(R.id.checkbox);
					checkBox.toggle();

					// The popup adapter has its own isCheckedArray, so the matching row in the
					// main adapter is found by wkId and given the new state; without this,
					// getToBeAddMembers would not see picks made in the popup.
					final HXFriend user = (HXFriend) parent.getItemAtPosition(position);
					for(int i = 0; i < contactAdapter.getCount(); i++){
						if(contactAdapter.getItem(i).getWkId().equals(user.getWkId())){
							contactAdapter.isCheckedArray[i] = checkBox.isChecked();
							contactAdapter.notifyDataSetChanged();
							//更多
							if(checkBox.isChecked()){
								moreMembers.add(user.getUsername());
							}else{
								moreMembers.removeAll(Collections.singleton(user.getUsername()));
							}
							// Existing members cannot be unchecked from the popup: they are forced
							// back to checked with the gray icon.
							if(exitingMembers.contains(user.getWkId())){
								checkBox.setChecked(true);
								checkBox.setButtonDrawable(R.drawable.more_cb_gray);
								contactAdapter.isCheckedArray[i] = true;
							}else{
								checkBox.setChecked(contactAdapter.isCheckedArray[i]);
							}
						}
					}
				}
			});
			clearSearch = (ImageButton) customView.findViewById(R.id.search_clear);
			query = (EditText) customView.findViewById(R.id.query);
			query.setHint("搜索好友");
			query.requestFocus();
			query.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Each text change filters alluserList again; the clear button shows only
					// while the field holds text.
					getFilter().filter(s);
					if(!query.getText().toString().equals("") && query.getText().toString() != null && query.getText().toString().length() != 0){
						clearSearch.setVisibility(View.VISIBLE);
					}else{
						clearSearch.setVisibility(View.GONE);
					}
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				@Override
				public void afterTextChanged(Editable s) {
				}
			});

			clearSearch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					query.setText("");
				}
			});


			// Any touch on the popup root closes it; returning false lets the touch continue to
			// other listeners.
			customView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					closesearchPopupWindow();
					return false;
				}
			});

		}
		// Shown directly below the title bar with no offset.
		searchPop.showAsDropDown((RelativeLayout) findViewById(R.id.title), 0, 0);

	}

	private void closesearchPopupWindow() {
		if (searchPop != null && searchPop.isShowing()) {
			searchPop.dismiss();
			searchPop = null;
		}
	}

	@SuppressWarnings("unchecked")
	public void save(View v) {
		// Blacklist mode only returns the new picks, and shows a toast instead when nothing new is
		// checked.
		if (isCricleBlack) {
			if (getToBeAddMembers().size() > 0) {
				batchPullCircleBlack();
			} else {
				ToastUtil.showToast(this,"未新增用户");
			}
		}else{
			if(isCreatingNewGroup == 0 || isCreatingNewGroup == 1){
				newGroup();
			}else{
				// Mode 2 passes the new usernames back to the caller as a string array under
				// "newmembers".
				setResult(RESULT_OK, new Intent().putExtra("newmembers",getToBeAddMembers().toArray(new String[0])));
				finish();
			}
		}
	}

	/**
	 * 返回选中的成员
	 */
	private void batchPullCircleBlack() {
		final List<String> addMembersList = getToBeAddMembers();
		Intent intent=new Intent();
		// The selected usernames are returned under "addMembersList".
		setResult(RESULT_OK, intent.putStringArrayListExtra("addMembersList",(ArrayList<String>)addMembersList));
		finish();
	}

	/**
	 * 创建一个新群
	 */
	private void newGroup() {
		// 新建群组
		progressDialog.setMessage(getString(R.string.Is_to_create_a_group_chat));
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		// The last department with isDefault equal to 1 is used; if none has it, the new empty
		// UDeptBean supplies the department id.
		List<UDeptBean> depts = BaseApplication.getAuser().getUdept();
		UDeptBean uDeptBean = new UDeptBean();
		for(UDeptBean dept : depts){
			if(dept.getIsDefault() == 1){
				uDeptBean = dept;
			}
		}
		// An empty group name is sent to the server.
		String groupName = "";
		// New picks exclude existing members, so adding exitingMembers cannot count a user twice.
		// In mode 1 exitingMembers is empty and two friends must be checked; in mode 0 one check
		// plus the partner gives 2.
		List<String> list = getToBeAddMembers();
		list.addAll(exitingMembers);

		if(list == null || list.size() < 2){
			if(progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			ToastUtil.showToast(context, "至少选择2个好友");
			return;
		}
		String[] members = list.toArray(new String[0]);
		// An error of -1 shows a failure toast. On a successful response the group is stored
		// locally, a group ChatActivity is opened and this screen finishes. The progress dialog is
		// dismissed at the end of every path.
		NewGroupApi.GroupCreate(this, BaseApplication.getAuser().getWkId(), BaseApplication.getAuser().getName(), uDeptBean.getDeptId(), groupName,members, new IApiCallBack() {
            @Override
            public void onGetResult(String action, JSONObject jsonObject, int error) {

				if(error == -1){
					ToastUtil.showToast(context, getString(R.string.fail_access));
				}else{
					GroupNoListRespones responseBean = (GroupNoListRespones) FastJsonUtil.parseObject(jsonObject.toString(), GroupNoListRespones.class);
					if(responseBean != null && responseBean.isSuccess()){
						UGroup ugroup= responseBean.getResponse();
						try {
							GroupDBHelper.getInstance(context).insertOrUpdataGroup(ugroup);
						} catch (SQLException e) {
							e.printStackTrace();
						}
						Intent intent = new Intent(context, ChatActivity.class);
						intent.putExtra("chatType", ChatActivity.CHATTYPE_GROUP);
						intent.putExtra("groupId", ugroup.getGroupId());
						ToastUtil.showToast(context, responseBean.getMsg());
						startActivity(intent);
						finish();
					}else{
						ToastUtil.showToast(context, responseBean != null ? responseBean.getMsg() : getString(R.string.fail_access));
					}
				}

				if(progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		});
	}

	/**
	 * Walks isCheckedArray, which is sized to alluserList when the adapter is built, and keeps
	 * each checked row whose username is not in exitingMembers.
	 */
	private List<String> getToBeAddMembers(){
		List<String> members = new ArrayList<String>();
		int length = contactAdapter.isCheckedArray.length;
		for(int i = 0; i < length; i++){
			String username = contactAdapter.getItem(i).getUsername();
			// 如果被选中且不是群聊成员，则加入到要添加的成员中
			if (contactAdapter.isCheckedArray[i] && !exitingMembers.contains(username)) {
				members.add(username);
			}
		}
		return members;
	}

	private MyFilter myFilter;
	/**
	 * Created once over the alluserList reference itself, so it searches the sorted contact list.
	 */
	public Filter getFilter() {
		if (myFilter == null) {
			myFilter = new MyFilter(alluserList);
		}
		return myFilter;
	}

	/**
	 * 筛选
	 */
	private class MyFilter extends Filter {
      
		List<HXFriend> mOriginalList = null;
		List<HXFriend> list =new ArrayList<HXFriend>();
		public MyFilter(List<HXFriend> myList) {
			this.mOriginalList = myList;
		}

		@Override
		protected synchronized FilterResults performFiltering(CharSequence prefix) {


			FilterResults results = new FilterResults();
			if (mOriginalList == null) {
				mOriginalList = new ArrayList<HXFriend>();
			}

			// Stores the keyword length in the activity's length field before the empty check.
			length = prefix.length();
			// An empty keyword gives null values and a count of 0, so publishResults shows the
			// prompt text instead of a list.
			if (prefix == null || prefix.length() == 0) {
				results.values = null;
				results.count = 0;
			} else {
				String prefixString = prefix.toString();
				final int count = mOriginalList.size();
				final ArrayList<HXFriend> newValues = new ArrayList<HXFriend>();
				for (int i = 0; i < count; i++) {
					final HXFriend user = mOriginalList.get(i);
					// Placeholder entries are skipped again in case the source list holds them.
					if (!user.getUsername().equals("item_new_friends") && !user.getUsername().equals("item_groups") && !user.getUsername().equals("item_neighbor")) {
						String username = user.getName();
						String showname = user.getShowName();
						// 匹配姓名和显示名
						if (username.contains(prefixString) || showname.contains(prefixString)) {
							newValues.add(user);
            			}else {
	                		// 按空格拆分姓名后逐段匹配
	    					String[] arr = username.split(" ");
	    					for(String str : arr) {
								if(str.contains(prefixString)) {
									newValues.add(user);
									break;
								}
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
		protected synchronized void publishResults(CharSequence constraint,
				FilterResults results) {
			// The result list is refilled and a new PickContactAdapter is built on each publish,
			// so its isCheckedArray starts all false and rows take their checked state from
			// exitingMembers and moreMembers in getView.
			list.clear();
			if (results.count != 0 ) {
				text.setVisibility(View.GONE);
				list.addAll((List<HXFriend>) results.values);
			}else{
				if(TextUtils.isEmpty(constraint)){//如果搜索关键字为空，显示提示语
					text.setText("输入关键字搜索好友");
				}else{
					text.setText("没有符合的好友");
				}
				text.setVisibility(View.VISIBLE);
			}
			popContactAdapter = new PickContactAdapter(GroupPickContactsActivity.this,R.layout.row_contact_with_checkbox,list);
			popListView.setAdapter(popContactAdapter);  
		}
	}

	/**
	 * Adds checkbox selection to ContactAdapter; isCheckedArray keeps one flag for each position
	 * of the list passed to the constructor and never changes size.
	 */
	private class PickContactAdapter extends ContactAdapter {

		public boolean[] isCheckedArray;
		private Context context;
		private boolean notiyfyByFilter;
		List<HXFriend> userList;
		List<HXFriend> copyUserList=new ArrayList<HXFriend>();
		
		public PickContactAdapter(Context context, int resource,List<HXFriend> objects) {
			super(context, resource, objects);
			isCheckedArray = new boolean[objects.size()];
			this.context = context;
			this.userList = objects;
			copyUserList.addAll(objects);
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			if (!notiyfyByFilter) {
				copyUserList.clear();
				copyUserList.addAll(userList);
			}
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			// The listener is replaced before the checked state is set, so on a recycled view the
			// setChecked calls below reach this row's listener and keep isCheckedArray and
			// moreMembers matching what is drawn.
			final String username = getItem(position).getUsername();
			
			 checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            //单选框图标
            checkBox.setButtonDrawable(R.drawable.more_choose);

			if (checkBox != null) {
				checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// An existing member cannot be unchecked: the state is forced back to
						// checked with the gray icon before it is recorded.
						if (exitingMembers.contains(username)) {
							isChecked = true;
							checkBox.setChecked(true);
							checkBox.setButtonDrawable(R.drawable.more_cb_gray);
						}
						if(isChecked){
							moreMembers.add(username);
						}else{
							moreMembers.removeAll(Collections.singleton(username));
						}
						isCheckedArray[position] = isChecked;
						// In single-choice mode every other position is cleared and the main list
						// redrawn.
						if(isSignleChecked && isChecked){
							for(int i = 0; i < isCheckedArray.length; i++){
								if(i != position){
									isCheckedArray[i] = false;
								}
							}
							contactAdapter.notifyDataSetChanged();
						}
					}
				});

				// Precedence: existing members are locked checked, names in moreMembers show
				// checked and gray, and other rows follow isCheckedArray.
				if (exitingMembers.contains(username)) {
					checkBox.setChecked(true);
					checkBox.setButtonDrawable(R.drawable.more_cb_gray);
					isCheckedArray[position] = true;
                } else if(moreMembers.contains(username)){
                    checkBox.setChecked(true);
					checkBox.setButtonDrawable(R.drawable.more_cb_gray);
                } else{
					checkBox.setChecked(isCheckedArray[position]);
				}
			}
			
			ImageView avatar = (ImageView) view.findViewById(R.id.avatar);
			final TextView name = (TextView) view.findViewById(R.id.name);
			name.setText(getItem(position).getShowName());
			//使用Loader加载器加载头像
    		imageLoader.displayImage(UrlUtil.getImageDisplayUrl(context, getItem(position).getPicUrl()), avatar, RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions( GroupPickContactsActivity.this,avatar));
			return view;
		}
	}


	@Override
	public void back(View view) {
		finish();
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Closes a search popup that is still open when the screen returns to the front, which
		// also forces it to be rebuilt on the next search.
		if (searchPop != null && searchPop.isShowing()) {
			closesearchPopupWindow();
		}
	}

}
