/*
 * Shows the signed-in user's contacts in a list with a search header and an index sidebar, built
 * from the application's cached contact map minus blacklisted users. onActivityCreated wires the
 * views, fills contactList, builds the adapter on a worker thread and posts HANDLE_100 back to
 * handler, whose initData attaches the adapter and the click, touch and menu listeners. The
 * friend-list and delete server calls share one callback, onGetResult, which picks its branch from
 * the REQUEST_CODE field set just before each call. refresh rebuilds contactList on the UI thread
 * and runs on visibility changes, resume, server results and a broadcast.
 */
package com.fenvovan.hlj.hx.chatuidemo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.DialogUtil;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenvovan.hlj.adapter.HXFriendAdapter;
import com.fenvovan.hlj.bean.base.ResponseBean;
import com.fenvovan.hlj.bean.chat.HXFriend;
import com.fenvovan.hlj.bean.response.HXFriendResponseBean;
import com.fenvovan.hlj.db.circle.CircleDBHelper;
import com.fenvovan.hlj.http.CMDMessage.CMDMessageApi;
import com.fenvovan.hlj.http.api.ServiceApi;
import com.fenvovan.hlj.http.friend.BlackListApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.hx.chatuidemo.widget.Sidebar;
import com.fenvovan.hlj.ui.MainActivity;
import com.fenvovan.hlj.ui.contact.AddFriendActivity;
import com.fenvovan.hlj.ui.hlj.chat.NeighborActivity;
import com.fenvovan.hlj.ui.homeland.neighbordetail.NeighborDetailActivity;
import com.fenvovan.hlj.util.FriendUtil;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hlj.util.ToPinYin;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hzd.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.json.JSONObject;

/**
 * 联系人列表页
 *
 */
public class ContactlistFragment extends Fragment implements IApiCallBack{

	/**
	 * Message code sent by the adapter-building thread; handler runs initData only for this value.
	 */
	private final static int HANDLE_100 = 100;
	/**
	 * Number of fixed entries (new friends, groups, neighbor) kept at the head of the list; used
	 * to keep the context menu off them and to spot a list holding nothing else.
	 */
	private static int GROUP_COUNT = 3;

	private Context context;
	private ListView listView;
	/**
	 * Last value passed to onHiddenChanged; onResume refreshes only while this is false.
	 */
	private boolean hidden;
	protected PullToRefreshListView mPullRefreshListView;
	ImageButton clearSearch;
	TextView addFriendTv;
	EditText query;
	/**
	 * Contact picked for deletion from the context menu, kept until the delete response reaches
	 * onGetResult case 1.
	 */
	HXFriend tobeDeleteUser;
	public HXFriendAdapter adapter;
	private LinearLayout the_same_car;
	private LinearLayout the_same_place;
	private LinearLayout test_img;
	private InputMethodManager inputMethodManager;
	/**
	 * getContactList clears and refills this one instance, which is the list passed to the adapter
	 * constructor.
	 */
	private List<HXFriend> contactList;
	/**
	 * Set to the latest created fragment in onActivityCreated so other code can reach it
	 * statically; never cleared here.
	 */
	public static ContactlistFragment intance;
	/**
	 * Usernames loaded once from EMContactManager; getContactList skips them and moveToBlacklist
	 * appends to them.
	 */
	private List<String> blackList;
	private Sidebar sidebar;
	private PopupWindow popMenu = null;
	private boolean isFirst = true;
	/**
	 * Registered in getBroacast, unregistered and nulled in onDestroyView.
	 */
	private BroadcastReceiver cmdReceiver;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_contact_list, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// State saved during a conflict (see onSaveInstanceState) stops setup here, before any
		// view, receiver or adapter exists.
		if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false))
			return;
		
		context = getActivity();

		addFriendTv = (TextView) getView().findViewById(R.id.tv_add_friend);

		inputMethodManager= (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

		mPullRefreshListView = (PullToRefreshListView) getView().findViewById(R.id.pull_refresh_list);
		// Pulling is disabled, so the refresh listener set in initData fires only if the mode is
		// changed.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView = mPullRefreshListView.getRefreshableView();
		View search_bar = LayoutInflater.from(getActivity()).inflate(R.layout.search_bar_with_padding, null);
		// The search bar becomes a list header, so click and context-menu positions are shifted by
		// getHeaderViewsCount() before indexing the adapter.
		listView.addHeaderView(search_bar);
		
		intance = this;
        sidebar = (Sidebar) getView().findViewById(R.id.sidebar);
        sidebar.setListView(listView);
		// Read before getContactList because the contact filtering depends on it.
		blackList = EMContactManager.getInstance().getBlackListUsernames();
		// 获取设置contactlist
		contactList = new ArrayList<HXFriend>();
		getContactList();
		getBroacast();

		query = (EditText) getView().findViewById(R.id.query);
		query.setHint("搜索好友");
		clearSearch = (ImageButton) getView().findViewById(R.id.search_clear);

		query.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Filtering is delegated to the adapter's Filter; the clear button shows only
				// while the query is non-empty.
				adapter.getFilter().filter(s);
				if (s.length() > 0) {
					clearSearch.setVisibility(View.VISIBLE);
                } else {
					clearSearch.setVisibility(View.INVISIBLE);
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
				// Clearing the text fires onTextChanged with an empty query, which resets the
				// filter and hides this button.
				query.getText().clear();
				hideSoftKeyboard();
			}
		});
		
		// The adapter is built off the UI thread; the header count is copied after addHeaderView
		// so the adapter knows the offset, and the empty message hands control back so setAdapter
		// runs through handler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				adapter  =new HXFriendAdapter(
						getActivity(), contactList);
				adapter.setHeaderViewsCount(listView.getHeaderViewsCount());
				handler.sendEmptyMessage(HANDLE_100);
			}
		}).start();
		
 		addFriendTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				IntentUtil.startActivity(context, AddFriendActivity.class);
			}
		});

	}

	/**
	 * Bound to the looper of the thread that constructs the fragment; only HANDLE_100 is acted on.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == HANDLE_100) {
				initData();
			}
		};
	};

	/**
	 * Runs once the adapter exists; attaches it and every list listener.
	 */
	private void initData() {
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 减去列表头部视图的数量
				int i = position - listView.getHeaderViewsCount();
				if (i >= 0 && i < contactList.size()) {
					String username = adapter.getItem(i).getUsername();
					// Fixed entries are recognised by sentinel usernames and open their own
					// screens instead of a contact detail.
					if ("item_new_friends".equals(username)) {
						// 进入申请与通知页面
						startActivity(new Intent(getActivity(), NewFriendsMsgActivity.class));
					} else if("item_groups".equals(username)){
						// 进入群聊列表页面
						startActivity(new Intent(getActivity(), GroupsActivity.class).putExtra("TAG","Contact"));
					}else if("item_neighbor".equals(username)){
						IntentUtil.startActivity(getActivity(), NeighborActivity.class);
					}else {
						// Any other row opens the detail screen with the friend converted to a
						// serializable bean under the key "user".
						HXFriend hxFriend = adapter.getItem(i);
						Bundle bundle = new Bundle();
						bundle.putSerializable("user", hxFriend.parseToFriendBean());
						IntentUtil.startActivity(getActivity(), NeighborDetailActivity.class, bundle);
					}
				}
			}
		});
        // 触摸列表时隐藏软键盘
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Hides the keyboard unless the window already keeps it hidden; returning false
                // lets the touch still reach the list for scrolling and clicks.
                if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        && getActivity().getCurrentFocus() != null)
                    inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                return false;
            }
		});

		ImageView addContactView = (ImageView) getView().findViewById(R.id.iv_new_contact);
		// 进入添加好友页
		addContactView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), AddFriendActivity.class));
			}
		});
		// Long presses go to onCreateContextMenu, which decides per row whether to show the menu.
		registerForContextMenu(listView);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Marks the pending request as the friend list so onGetResult parses it as such.
				REQUEST_CODE = 0;
				ServiceApi.friendList(getActivity(), BaseApplication.getAuser().getWkId(), ContactlistFragment.this);
			}
		});
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		// Menu only for rows after the headers and fixed entries and before any footer: with one
		// header and GROUP_COUNT 3, positions 0 to 3 get nothing and position 4, the first real
		// contact, gets the menu.
		if (((AdapterView.AdapterContextMenuInfo) menuInfo).position >= GROUP_COUNT + listView.getHeaderViewsCount() && ((AdapterView.AdapterContextMenuInfo) menuInfo).position < listView.getCount() - listView.getFooterViewsCount()){
			getActivity().getMenuInflater().inflate(R.menu.context_contact_list, menu);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Context item callbacks reach every fragment; ignoring them while this one is not visible
		// keeps another page's selection from being handled here.
		if (!getUserVisibleHint()) {
			return super.onContextItemSelected(item);
		}
		if (item.getItemId() == R.id.delete_contact) {
			// Header offset removed to get the adapter index; REQUEST_CODE 1 routes the response
			// to the delete branch.
			tobeDeleteUser = adapter.getItem(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position-listView.getHeaderViewsCount());
			REQUEST_CODE = 1;
			ServiceApi.delete(getActivity(),BaseApplication.getAuser().getWkId(), tobeDeleteUser.getWkId(), this);
			return true;

		} else if (item.getItemId() == R.id.add_to_blacklist) {
			HXFriend user = adapter.getItem(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position-listView.getHeaderViewsCount());
			moveToBlacklist(user.getUsername());
			return true;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Stored for onResume; becoming visible always rebuilds the list.
		this.hidden = hidden;
		if (!hidden) {
			refresh();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		if (!hidden) {
			// Skipped while a search is typed so the filtered view is not replaced.
			if(query.getText().toString().length() == 0){
				refresh();
			}
			
		}
	}

    /**
     * Only a successful server response updates the local blacklist, removes the conversation,
     * refreshes both lists and marks the user shielded in the circle database; failures and parse
     * exceptions show a toast, and the progress dialog is closed in every case because exceptions
     * are caught.
     */
    private void moveToBlacklist(final String username) {
		DialogUtil.showProgressDialog(context, R.string.Is_moved_into_blacklist);
		DialogUtil.setDialogCancelable(true);
		BlackListApi.addUserToBlackList(context, username, new IApiCallBack() {
			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				try {
                    ResponseBean responseBean = FastJsonUtil.parseObject(response.toString(), ResponseBean.class);
                    if (responseBean != null && responseBean.isSuccess()) {
                        //加入黑名单成功
                        blackList.add(username);
                        EMContactManager.getInstance().saveBlackList(blackList);
                        //删除会话并刷新联系人列表
                        EMChatManager.getInstance().deleteConversation(username, false, false);
                        refresh();
                        if(ChatAllHistoryFragment.instant != null)	ChatAllHistoryFragment.instant.refreshByHandle();
                        //更新localDB
                        CircleDBHelper.getInstance(context).updateIsShield(username,true);
                    } else {
                    	ToastUtil.showToast(context, getString(R.string.Move_into_blacklist_failure));
                    }
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showToast(context, "出错了");
				}
				DialogUtil.closeProgressDialog();
			}
		});
	}
	// 刷新ui
	public void refresh() {
		// Does nothing while detached or before the adapter is built; otherwise rebuilds
		// contactList and notifies the adapter on the UI thread.
		try {
			if(getActivity() != null){
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(adapter != null){
							getContactList();
							adapter.notifyDataSetChanged();
						}
					}
				});
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	//************************获取好友列表*******************************/
	
	private  void getContactList() {
		// Order: real contacts sorted by pinyin, then those whose pinyin does not start with an
		// ASCII letter, then the fixed entries put in front.
		contactList.clear();
		// 获取设置联系人
        Map<String, HXFriend> users = null;
        users = BaseApplication.getInstance().getContactList();
        Iterator<Map.Entry<String, HXFriend>> iterator = users.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, HXFriend> entry = iterator.next();
            // Sentinel keys are skipped here and re-inserted at the head afterwards.
            if (!entry.getKey().equals("item_new_friends")
                    && !entry.getKey().equals("item_groups")
            		&&!entry.getKey().equals("item_neighbor")) {
            	if(!blackList.contains(entry.getKey())){
            		//先不加载黑名单里的人
            		contactList.add(entry.getValue());
            	}
            }
        }
		// 排序
		Collections.sort(contactList, new Comparator<HXFriend>() {
			@Override
			public int compare(HXFriend lhs, HXFriend rhs) {
				// "#" is the fallback key for a name whose pinyin conversion throws.
				String pyOne = "#";
				String pyTwo = "#";
				try {
					// 获得拼音
					pyOne = ToPinYin.getPinYin((lhs.getShowName()));
					pyTwo = ToPinYin.getPinYin((rhs.getShowName()));
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}

				return pyOne.compareTo(pyTwo);
			}
		});

		// 首字母不是英文字母的联系人移到列表末尾
		List<HXFriend> tempList = new ArrayList<HXFriend>();
        // Moves entries whose pinyin starts with something other than A-Z or a-z to tempList; i--
        // repeats the index after a removal, so for [a, 1x, b] removing "1x" at 1 makes "b" the
        // next one checked at 1. A failed conversion leaves c at 0, which also goes to the tail.
        for (int i = 0; i < contactList.size(); i ++) {
            HXFriend user = contactList.get(i);
            char c = 0;
            try {
                c = ToPinYin.getPinYin(user.getShowName()).charAt(0);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }

            if ((c < 'A' || c > 'Z') && (c < 'a' || c > 'z')) {
            	tempList.add(user);
            	contactList.remove(user);
            	i--;
            }
        }
        Collections.sort(tempList, new Comparator<HXFriend>() {
            @Override
            public int compare(HXFriend lhs, HXFriend rhs) {
                String pyOne = "#";
                String pyTwo = "#";
                try {
                    pyOne = ToPinYin.getPinYin((lhs.getShowName()));
                    pyTwo = ToPinYin.getPinYin((rhs.getShowName()));
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }

                return pyOne.compareTo(pyTwo);
            }
        });
        // The non-letter group is appended after the letter-sorted contacts.
        contactList.addAll(tempList);
		// 把"邻居"和"群聊"添加到前面
		if (users.get("item_neighbor") != null) {
			contactList.add(0, users.get("item_neighbor"));
		}
        if (users.get("item_groups") != null) {
            contactList.add(0, users.get("item_groups"));
        }
		// 把"申请与通知"添加到首位
		if (users.get("item_new_friends") != null) {
			HXFriend newFriends = users.get("item_new_friends");
			contactList.add(0, newFriends);
		}
	}

	void hideSoftKeyboard() {
		// Same keyboard rule as the list touch listener.
		if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN && getActivity().getCurrentFocus() != null) {
			inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Assumes the host is MainActivity; the isConflict flag written here is what
		// onActivityCreated checks.
		if (((MainActivity) getActivity()).isConflict) {
			outState.putBoolean("isConflict", true);
		} else if (((MainActivity) getActivity()).getCurrentAccountRemoved()) {
			outState.putBoolean("account_removed", true);
		}
	}
	
	

	@Override
	public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
		// The refresh indicator is stopped for every response, including errors.
		mPullRefreshListView.onRefreshComplete();
		// An errorCode of -1 leaves the list and local data untouched.
		if (errorCode != -1){
			switch (REQUEST_CODE){
				case 0://好友列表
					HXFriendResponseBean friendResponseBean = FastJsonUtil.parseObject(response.toString(), HXFriendResponseBean.class);
					if (friendResponseBean != null && friendResponseBean.isSuccess()) {
						List<HXFriend> friendList = friendResponseBean.getResponse().getItem();
						// Clearing the query also resets the adapter filter through the
						// TextWatcher.
						query.setText("");//清空搜索关键字
						//同步数据库
						if(friendList != null && friendList.size() == 0)	{
							// 只剩邻居、群组、申请与通知这几项时无需删除
							if(contactList != null && contactList.size() != GROUP_COUNT){
								//本地好友全部删除
								BaseApplication.getInstance().deleteContactList(contactList);
								BaseApplication.getInstance().saveContactList(friendList);
							}
						}
						else if(friendList != null)	{
							for(HXFriend hxFriend : friendList)	{
								// Username is set from the wkId before saving; the previous
								// contactList entries are deleted from the cache and the new list
								// saved in their place.
								hxFriend.setUsername(hxFriend.getWkId());
								FriendUtil.setUserHearder(hxFriend.getWkId(), hxFriend);
							}
							//删除之前的好友
							BaseApplication.getInstance().deleteContactList(contactList);
							//重新保存
							BaseApplication.getInstance().saveContactList(friendList);
						}
						// Rebuilds from the updated cache so the list reflects the server.
						refresh();
					}else {
						// A response that fails to parse falls back to the generic access-failure
						// string.
						ToastUtil.showToast(getActivity(), friendResponseBean != null ? friendResponseBean.getMsg() : getString(R.string.fail_access));
					}
					break;
				case 1://删除好友
					ResponseBean responseBean = FastJsonUtil.parseObject(response.toString(), ResponseBean.class);
					if (responseBean != null && responseBean.isSuccess()) {
						// 删除此联系人
						BaseApplication.getInstance().deleteContact(tobeDeleteUser);

						//删除会话
						EMChatManager.getInstance().deleteConversation(tobeDeleteUser.getWkId(), false, true);
						//刷新界面
						refresh();
						//刷新会话列表
						if(ChatAllHistoryFragment.instant != null) ChatAllHistoryFragment.instant.refreshByHandle();
						ToastUtil.showToast(getActivity(), "删除好友成功");
						// 给删除好友发送自定义消息，让好友把本地数据删除
						CMDMessageApi.sendContactMessages(getActivity(),"DeleteContact",tobeDeleteUser.getWkId(),
								BaseApplication.getAuser().getWkId(),"", new IApiCallBack() {
							@Override
							public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
							}
						});
						// 删除邻居圈本地的数据
						try {
							CircleDBHelper.getInstance(context).deleteCirlceByWkId(tobeDeleteUser.getWkId());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else {
						ToastUtil.showToast(getActivity(), responseBean != null ? responseBean.getMsg() : getString(R.string.fail_access));
					}
					break;
				default:
					break;
			}
		}
	}
	/**
	 * Starts at -1, which matches no case, until a request sets it.
	 */
	private int REQUEST_CODE = -1;

	private void getBroacast() {
		// 收到通知广播时刷新列表
		IntentFilter cmdFilter = new IntentFilter("com.fenvovan.hzd.cmd.toast.broadcast");
		cmdReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action =intent.getStringExtra("action");
				if("committeeNoticeAction".equals(action)){
					refresh();
				}
			}
		};
		// Registered with the host activity and removed in onDestroyView.
		getActivity().registerReceiver(cmdReceiver, cmdFilter);

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Nulled after unregistering so a repeat call does not unregister twice; also covers the
		// conflict path where getBroacast never ran.
		if (cmdReceiver != null) {
			getActivity().unregisterReceiver(cmdReceiver);
			cmdReceiver = null;
		}
	}
}
