/*
 * Builds the recent-conversation list that this fragment shows, and handles taps, context-menu
 * actions and search on it. loadConversationsWithRecentChat merges the chat SDK's stored
 * conversations with helper conversations. These are built from local notice tables (illegal
 * notices, two insurance notice types and wallet notices), and the merged list is sorted newest
 * first. Every reload goes through refreshByHandle, which queues at most one MSG_REFRESH to the
 * handler, and the handler passes a fresh list to the adapter. Reloads are triggered by the
 * fragment becoming visible, onResume, context-menu actions and a broadcast receiver. A tap opens
 * ChatActivity for an ordinary chat; for a helper row it marks local notices read and opens the
 * matching notice screen.
 */
package com.fenvovan.hlj.hx.chatuidemo.activity;

import android.app.NotificationManager;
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
import android.util.Pair;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.fenvovan.hlj.bean.car.IllegalNoticeBean;
import com.fenvovan.hlj.bean.chat.ConversationSetting;
import com.fenvovan.hlj.bean.chat.HXFriend;
import com.fenvovan.hlj.bean.insurances.NoticeInsurancesBean;
import com.fenvovan.hlj.bean.wallet.WalletNoticeBean;
import com.fenvovan.hlj.db.IllegalDBHelper;
import com.fenvovan.hlj.db.NoticeInsurances.NoticeInsuranceDBHelper;
import com.fenvovan.hlj.db.wallet.WalletDBHelper;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.hx.chatuidemo.adapter.ChatAllHistoryAdapter;
import com.fenvovan.hlj.hx.chatuidemo.db.InviteMessgeDao;
import com.fenvovan.hlj.ui.MainActivity;
import com.fenvovan.hlj.ui.carInsurance.NoticeInsuranceActivity;
import com.fenvovan.hlj.ui.carInsurance.NoticeInsuranceCopyActivity;
import com.fenvovan.hlj.ui.me.IllegalNoticeActivity;
import com.fenvovan.hlj.util.ConversionUtil;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hzd.R;
import com.fenvovan.hzd.ui.wallet.usedInChat.WalletNoticeListActivity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * 显示所有聊天记录fragment
 *
 */
public class ChatAllHistoryFragment extends Fragment {
    /**
     * What code for the handler's reload message; refreshByHandle checks for a queued one so that
     * repeated requests collapse into a single reload.
     */
    private static final int MSG_REFRESH = 0;
    private ListView listView;
    private ChatAllHistoryAdapter adapter;
    /**
     * Filled once in onActivityCreated and handed to the adapter; later reloads pass a newly built
     * list to adapter.refreshData instead of touching this field.
     */
    private List<EMConversation> conversationList = new ArrayList<EMConversation>();
    /**
     * Shared map from BaseApplication, keyed by conversation user name; its isTop flag picks the
     * pin or unpin menu item, and the ConversionUtil calls modify it.
     */
    private Map<String, ConversationSetting> conversationSettingMap;
    public RelativeLayout errorItem;
    public TextView errorText;
    /**
     * Mirrors the last onHiddenChanged value so onResume can skip reloading while the fragment is
     * hidden.
     */
    private boolean hidden;
    /**
     * Kept so onDestroyView can unregister it; null while nothing is registered.
     */
    private BroadcastReceiver cmdReceiver;
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * every reload runs on that thread no matter who called refreshByHandle.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH: {
                    if (adapter != null) {
                        // adapter is still null before onActivityCreated has built it, or when
                        // onActivityCreated returned early after a conflict restore; the message
                        // is then dropped.
                        adapter.refreshData(loadConversationsWithRecentChat());
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    private InputMethodManager inputMethodManager;

    private EditText query;

    private ImageButton clearSearch;

    /**
     * Static handle to the most recently created instance, assigned at the start of
     * onActivityCreated.
     */
    public static ChatAllHistoryFragment instant = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_conversation_history, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        instant = ChatAllHistoryFragment.this;
        // A restore flagged by onSaveInstanceState with isConflict stops here, after instant is
        // set, leaving the views, adapter and receiver unset.
        if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false))
            return;
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        errorItem = (RelativeLayout) getView().findViewById(R.id.rl_error_item);
        errorText = (TextView) errorItem.findViewById(R.id.tv_connect_errormsg);

        // The map is fetched before the adapter is built because the adapter and
        // onCreateContextMenu both read it.
        conversationSettingMap = BaseApplication.getInstance().getConversationSettingMap();
        // First load happens synchronously here, so the list is filled before the adapter is
        // attached.
        conversationList.addAll(loadConversationsWithRecentChat());
        listView = (ListView) getView().findViewById(R.id.list);
        // The adapter receives the same list object that was just filled.
        adapter = new ChatAllHistoryAdapter(getActivity(), 1, conversationList, conversationSettingMap);
        listView.setAdapter(adapter);

        // Registers on the activity. The receiver is unregistered again in onDestroyView.
        getBroacast();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem failures (for example a position outside the adapter's data) are
                // swallowed; conversation stays null and the tap is ignored.
                EMConversation conversation = null;
                try {
                    conversation = (EMConversation) adapter.getItem(position);
                } catch (Exception e) {

                }
                if (conversation != null) {
                    String username = conversation.getUserName();
                    //更新通知栏
                    NotificationManager nm = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                    // Two notifications are cancelled by fixed id on every tap, whichever row was
                    // tapped.
                    nm.cancel(341);
                    nm.cancel(365);
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    // The intent is filled for every tap but only started for ordinary chats, in
                    // the final else branch.
                    if (conversation.isGroup()) {
                        // it is group chat
                        intent.putExtra("chatType", ChatActivity.CHATTYPE_GROUP);
                        intent.putExtra("groupId", username);
                    } else {
                        // it is single chat
                        if (BaseApplication.getInstance().getContactList().containsKey(username)){
                            // showName is added only when the user name is a contact key; the
                            // stored value is cast to HXFriend.
                            intent.putExtra("showName", ((HXFriend) BaseApplication.getInstance().getContactList().get(username)).getName());

                        }
                        intent.putExtra("userId", username);
                    }
                    // Rows whose last message is CMD type, outside groups, are handled as helper
                    // rows; every helper conversation built below uses CMD messages.
                    if(EMMessage.Type.CMD.equals(conversation.getLastMessage().getType())&&!conversation.getIsGroup()){   //小助手时
                        String action = "";
                        int type = -1;
                        // If reading an attribute throws, the defaults stay: for example, a
                        // missing action leaves action "" and type -1, which matches no branch and
                        // opens IllegalNoticeActivity.
                        try {
                            action = conversation.getLastMessage().getStringAttribute("action");
                            type = conversation.getLastMessage().getIntAttribute("type");
                        } catch (EaseMobException e) {
                            e.printStackTrace();
                        }
                        //将违章通知全部标为已读
                        try {
                            // Illegal notices are marked read for every helper row, before the
                            // action-specific branch runs.
                            IllegalDBHelper.getInstance(getActivity()).updateAllRead(BaseApplication.getAuser().getWkId());
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        // Routing: CarInsurance type 0 and type 1 open the two insurance screens,
                        // money_pool_action opens the wallet list, anything else (including
                        // IllegalMessage) opens IllegalNoticeActivity with Where=notice.
                        if("CarInsurance".equals(action)&&type==0){ //保险小助手
                            try {
                                NoticeInsuranceDBHelper.getInstance(getActivity()).updateAllRead(0);
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                            IntentUtil.startActivity(getActivity(), NoticeInsuranceActivity.class);
                        }else
                        if("CarInsurance".equals(action)&&type==1){  //报价小助手
                            try {
                                NoticeInsuranceDBHelper.getInstance(getActivity()).updateAllRead(1);
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                            IntentUtil.startActivity(getActivity(), NoticeInsuranceCopyActivity.class);
                        }else
                        if("money_pool_action".equals(action)){
                            try {
                                WalletDBHelper.getInstance(getActivity()).updateAllRead();
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                            IntentUtil.startActivity(getActivity(), WalletNoticeListActivity.class);
                        }else {
                            Bundle bundle = new Bundle();
                            bundle.putString("Where","notice");
                            IntentUtil.startActivity(getActivity(), IllegalNoticeActivity.class,bundle);
                        }
                    }else {
                        // Ordinary chats open ChatActivity with request code 1.
                        startActivityForResult(intent, 1);
                    }
                }
            }
        });
        // Registering the list makes a long press call onCreateContextMenu with the row's
        // AdapterContextMenuInfo.
        registerForContextMenu(listView);
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftKeyboard();
                // Returning false leaves the touch for the list, so scrolling and item clicks
                // still work after the keyboard is hidden.
                return false;
            }
        });

        query = (EditText) getView().findViewById(R.id.query);
        // button to clear content in search bar
        String strSearch = getResources().getString(R.string.search);
        query.setHint(strSearch);
        clearSearch = (ImageButton) getView().findViewById(R.id.search_clear);
        query.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text changes filter through the adapter's Filter; onResume skips reloading while
                // the box has text, so a reload does not replace the filtered rows.
                adapter.getFilter().filter(s);
                if (s.length() > 0) {
                    clearSearch.setVisibility(View.VISIBLE);
                } else {
                    clearSearch.setVisibility(View.INVISIBLE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        clearSearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                query.getText().clear();
                hideSoftKeyboard();
            }
        });

    }

    /**
     * Hides the keyboard only when the window's soft-input mode is not SOFT_INPUT_STATE_HIDDEN and
     * some view has focus, since the window token comes from the focused view.
     */
    void hideSoftKeyboard() {
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getActivity().getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Adds the delete_message menu; for a pinned conversation it hides the pin item and shows the
     * unpin item, otherwise the items stay as inflated.
     */
    @Override
    public void onCreateContextMenu(android.view.ContextMenu menu, View v, android.view.ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getActivity().getMenuInflater().inflate(R.menu.delete_message, menu);
        EMConversation curConversation = adapter.getItem(((android.widget.AdapterView.AdapterContextMenuInfo) menuInfo).position);

        boolean isTop = false;
        if (conversationSettingMap != null) {
            // containsKey is checked before get so a conversation with no setting entry counts as
            // not pinned instead of hitting a null entry.
            isTop = conversationSettingMap.containsKey(curConversation.getUserName()) && conversationSettingMap.get(curConversation.getUserName()).isTop();
        }
        if (isTop) {
            menu.findItem(R.id.up_conversation).setVisible(false);
            menu.findItem(R.id.down_conversation).setVisible(true);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Context-item selections are offered to every fragment in the activity; when this one is
        // not the visible page it defers to super so another fragment can handle the item.
        if (!getUserVisibleHint()) {
            return super.onContextItemSelected(item);
        }
        boolean handled = false;
        boolean isDelete = false;
        android.widget.AdapterView.AdapterContextMenuInfo menuInfo = (android.widget.AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // The row under the menu is looked up for every item, including pin and unpin.
        EMConversation tobeDeleteCons = adapter.getItem(menuInfo.position);
        // delete_message and delete_conversation differ in the boolean passed as the third
        // argument to deleteConversation; only delete_conversation also removes invite messages.
        if (item.getItemId() == R.id.delete_message) {

            //判断消息类型
           if(EMMessage.Type.CMD.equals(tobeDeleteCons.getLastMessage().getType())){
               try {
                   String action = tobeDeleteCons.getLastMessage().getStringAttribute("action");
                   if("CarInsurance".equals(action)){              //并删除车险
                       int type = tobeDeleteCons.getLastMessage().getIntAttribute("type");
                       if(type==0){
                           try {
                               NoticeInsuranceDBHelper.getInstance(getActivity()).deleteListByWkIdAndType(0);
                           } catch (SQLException e) {
                               e.printStackTrace();
                           }
                       }else if(type==1){
                           try {
                               NoticeInsuranceDBHelper.getInstance(getActivity()).deleteListByWkIdAndType(1);
                           } catch (SQLException e) {
                               e.printStackTrace();
                           }
                       }
                   }else if("IllegalMessage".equals(action)){          //删除违章
                       try {
                           IllegalDBHelper.getInstance(getActivity()).deleteNotice();
                       } catch (SQLException e) {
                           e.printStackTrace();
                       }
                   }else if("money_pool_action".equals(action)){          //删除钱包
                       try {
                           WalletDBHelper.getInstance(getActivity()).deleteListByWkId();
                       } catch (SQLException e) {
                           e.printStackTrace();
                       }
                   }
               } catch (EaseMobException e) {
                   e.printStackTrace();
               }
           }
            isDelete = true;
            handled = true;
            // 删除此会话
            EMChatManager.getInstance().deleteConversation(tobeDeleteCons.getUserName(), tobeDeleteCons.isGroup(), isDelete);
            // The setting entry is removed as well, so the shared map keeps no pin state for a
            // deleted conversation.
            ConversionUtil.deleteConversationSetting(getActivity(), conversationSettingMap, tobeDeleteCons);
            refreshByHandle();
        } else if (item.getItemId() == R.id.delete_conversation) {
            //判断消息类型
            if(EMMessage.Type.CMD.equals(tobeDeleteCons.getLastMessage().getType())){
                try {
                    String action = tobeDeleteCons.getLastMessage().getStringAttribute("action");
                    if("CarInsurance".equals(action)){              //并删除车险
                        int type = tobeDeleteCons.getLastMessage().getIntAttribute("type");
                        if(type==0){
                            try {
                                NoticeInsuranceDBHelper.getInstance(getActivity()).deleteListByWkIdAndType(0);
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }else if(type==1){
                            try {
                                NoticeInsuranceDBHelper.getInstance(getActivity()).deleteListByWkIdAndType(1);
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                    }else if("IllegalMessage".equals(action)){          //删除违章
                        try {
                            IllegalDBHelper.getInstance(getActivity()).deleteNotice();
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }else if("money_pool_action".equals(action)){          //删除钱包
                        try {
                            WalletDBHelper.getInstance(getActivity()).deleteListByWkId();
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (EaseMobException e) {
                    e.printStackTrace();
                }
            }
            // Same local cleanup as above, but false is passed to deleteConversation here.
            isDelete = false;
            handled = true;
            // 删除此会话
            EMChatManager.getInstance().deleteConversation(tobeDeleteCons.getUserName(), tobeDeleteCons.isGroup(), isDelete);
            //删除此会话的邀请消息
            InviteMessgeDao inviteMessgeDao = new InviteMessgeDao(getActivity());
            // Invite messages are keyed by the conversation's user name.
            inviteMessgeDao.deleteMessage(tobeDeleteCons.getUserName());
            ConversionUtil.deleteConversationSetting(getActivity(), conversationSettingMap, tobeDeleteCons);
            refreshByHandle();
        } else if (item.getItemId() == R.id.up_conversation) {
            // Pin and unpin only change the setting map through ConversionUtil and then queue a
            // reload.
            ConversionUtil.topConversationSetting(getActivity(), conversationSettingMap, tobeDeleteCons);
            refreshByHandle();
        } else if (item.getItemId() == R.id.down_conversation) {
            ConversionUtil.unTopConversationSetting(getActivity(), conversationSettingMap, tobeDeleteCons);
            refreshByHandle();
        }
        // 更新消息未读数
        ((MainActivity) getActivity()).updateUnreadLabel();
        // handled is set only by the two delete branches, so pin and unpin still return super's
        // result after doing their work.
        return handled ? true : super.onContextItemSelected(item);
    }

    /**
     * Queues one reload unless one is already pending; for example, three requests arriving before
     * the handler runs produce a single reload.
     */
    public void refreshByHandle(){
        if(!handler.hasMessages(MSG_REFRESH)) {
            handler.sendEmptyMessage(MSG_REFRESH);
        }
    }

    /**
     * 获取所有会话
     */
    private List<EMConversation> loadConversationsWithRecentChat() {
        // Iterating a Hashtable's values is guarded by locking the table itself, which blocks
        // other Hashtable calls on it during the loop.
        Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                // Conversations with no messages are skipped because the sort key is the last
                // message's time.
                if (conversation.getAllMessages().size() != 0) {
                    sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
            //增加违章通知
            List<EMConversation> conversatins = createIllegalTextMsg();
            if(conversatins!=null) for(EMConversation conversatin :conversatins){
                if(conversatin!=null){
                    Pair<Long, EMConversation> map = new Pair<Long, EMConversation>(conversatin.getLastMessage().getMsgTime(), conversatin);
                    sortList.add(map);
                }
            }
            //增加保险通知
            List<EMConversation> conversatinsInsurance = createInsuranceTextMsg();
            if(conversatinsInsurance!=null) for(EMConversation conversatin :conversatinsInsurance){
                if(conversatin!=null){
                    Pair<Long, EMConversation> map = new Pair<Long, EMConversation>(conversatin.getLastMessage().getMsgTime(), conversatin);
                    sortList.add(map);
                }
            }
            //增加保险报价通知
            List<EMConversation> conversatinsInsurance2 = createInsuranceTextMsg2();
            if(conversatinsInsurance2!=null) for(EMConversation conversatin :conversatinsInsurance2){
                if(conversatin!=null){
                    Pair<Long, EMConversation> map = new Pair<Long, EMConversation>(conversatin.getLastMessage().getMsgTime(), conversatin);
                    sortList.add(map);
                }
            }
            //增加钱包通知
            List<EMConversation> createWalletTextMsg = createWalletTextMsg();
            if(createWalletTextMsg!=null) for(EMConversation conversatin :createWalletTextMsg){
                if(conversatin!=null){
                    Pair<Long, EMConversation> map = new Pair<Long, EMConversation>(conversatin.getLastMessage().getMsgTime(), conversatin);
                    sortList.add(map);
                }
            }
        }
        // If sorting throws, the error is printed and the list keeps insertion order: SDK
        // conversations first, then illegal, insurance, quote and wallet rows.
        try {
            sortConversationByLastChatTime(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The time keys are dropped and only the conversations are returned, newest first.
        List<EMConversation> list = new ArrayList<EMConversation>();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            list.add(sortItem.second);
        }
        return list;
    }

    /**
     * 增加车险通知
     * @return
     */
    private List<EMConversation> createInsuranceTextMsg(){
        List<NoticeInsurancesBean> insurancesBeen = null;
        try {
            insurancesBeen = NoticeInsuranceDBHelper.getInstance(getActivity()).getListByWkIdAndType(0,true);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if(insurancesBeen!=null){
            List<EMConversation> list = new ArrayList<EMConversation>();
            for(NoticeInsurancesBean bean:insurancesBeen){
                if (bean != null) {
                    EMConversation conversatin=new EMConversation("车险助手");
                    EMMessage createReceiveMessage = EMMessage.createReceiveMessage(EMMessage.Type.CMD);
                    String content = "";
                    if(bean.getState()==0){
                        // States 0, 1 and 2 select the text; any other state leaves the body
                        // empty.
                        content = bean.getLicensePlate().toString() + " 已收到报价！";
                    }else if(bean.getState()==1){
                        content = bean.getLicensePlate().toString() + " 报价已修改！";
                    }else if(bean.getState()==2){
                        content = bean.getLicensePlate().toString() + " 已出单！";
                    }
                    TextMessageBody txtBody = new TextMessageBody(content);
                    createReceiveMessage.addBody(txtBody);
                    // Sender and receiver are both set to the current user's id.
                    createReceiveMessage.setTo(BaseApplication.getAuser().getWkId());
                    createReceiveMessage.setFrom(BaseApplication.getAuser().getWkId());
                    createReceiveMessage.setMsgTime(bean.getTime());
                    createReceiveMessage.setAttribute("action", "CarInsurance");
                    createReceiveMessage.setAttribute("type",0);
                    conversatin.addMessage(createReceiveMessage);
                    list.clear();
                    list.add(conversatin);
                }
            }
            return list;
        }
        return null;
    }
    /**
     * 增加保险报价通知
     * @return
     */
    private List<EMConversation> createInsuranceTextMsg2(){
        List<NoticeInsurancesBean> insurancesBeen = null;
        try {
            insurancesBeen = NoticeInsuranceDBHelper.getInstance(getActivity()).getListByWkIdAndType(1,true);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if(insurancesBeen!=null){
            List<EMConversation> list = new ArrayList<EMConversation>();
            for(NoticeInsurancesBean bean:insurancesBeen){
                if (bean != null) {
                    EMConversation conversatin=new EMConversation("报价助手");
                    EMMessage createReceiveMessage = EMMessage.createReceiveMessage(EMMessage.Type.CMD);
                    String content = "";
                    if(bean.getState()==0){
                        content = bean.getLicensePlate().toString() + " 发布了询价方案！";
                    }else {
                        content = bean.getLicensePlate().toString() + " 订单有新状态！";
                    }
                    TextMessageBody txtBody = new TextMessageBody(content);
                    createReceiveMessage.addBody(txtBody);
                    createReceiveMessage.setTo(BaseApplication.getAuser().getWkId());
                    createReceiveMessage.setFrom(BaseApplication.getAuser().getWkId());
                    createReceiveMessage.setMsgTime(bean.getTime());
                    createReceiveMessage.setAttribute("action", "CarInsurance");
                    createReceiveMessage.setAttribute("type",1);
                    conversatin.addMessage(createReceiveMessage);
                    list.clear();
                    list.add(conversatin);
                }
            }
            return list;
        }
        return null;
    }



    /**
     * 增加违章通知
     * @return
     */
    private List<EMConversation> createIllegalTextMsg(){
        List<IllegalNoticeBean> illegalNoticeBeen = null;
        try {
            illegalNoticeBeen = IllegalDBHelper.getInstance(getActivity()).getListByWkId();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if(illegalNoticeBeen!=null){
            List<EMConversation> list = new ArrayList<EMConversation>();
            for(IllegalNoticeBean bean:illegalNoticeBeen){
                if (bean != null) {
                    EMConversation conversatin=new EMConversation("违章通知");
                    EMMessage createReceiveMessage = EMMessage.createReceiveMessage(EMMessage.Type.CMD);
                    String content = bean.getArea();
                    TextMessageBody txtBody = new TextMessageBody(content);
                    createReceiveMessage.addBody(txtBody);
                    createReceiveMessage.setTo(BaseApplication.getAuser().getWkId());
                    createReceiveMessage.setFrom(BaseApplication.getAuser().getWkId());
                    createReceiveMessage.setMsgTime(bean.getTime());
                    // No type attribute is set; on tap the action IllegalMessage matches no
                    // earlier branch, so it opens IllegalNoticeActivity.
                    createReceiveMessage.setAttribute("action", "IllegalMessage");
                    conversatin.addMessage(createReceiveMessage);
                    list.clear();
                    list.add(conversatin);
                }
            }
            return list;
        }
        return null;
    }

    /**
     * 增加钱包通知
     * @return
     */
    private List<EMConversation> createWalletTextMsg(){
        List<WalletNoticeBean> walletNoticeBean = null;
        try {
            walletNoticeBean = WalletDBHelper.getInstance(getActivity()).getListByWkId();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if(walletNoticeBean!=null){
            List<EMConversation> list = new ArrayList<EMConversation>();
            if(walletNoticeBean!=null&&walletNoticeBean.size()>0){
                WalletNoticeBean bean = walletNoticeBean.get(0);
                EMConversation conversatin=new EMConversation("钱包小助手");
                EMMessage createReceiveMessage = EMMessage.createReceiveMessage(EMMessage.Type.CMD);
                String content = bean.getMemo();
                TextMessageBody txtBody = new TextMessageBody(content);
                createReceiveMessage.addBody(txtBody);
                createReceiveMessage.setTo(BaseApplication.getAuser().getWkId());
                createReceiveMessage.setFrom(BaseApplication.getAuser().getWkId());
                createReceiveMessage.setMsgTime(bean.getSend_time());
                // money_pool_action is the value the tap, delete and broadcast handlers test for
                // wallet rows.
                createReceiveMessage.setAttribute("action", "money_pool_action");
                conversatin.addMessage(createReceiveMessage);
                list.clear();
                list.add(conversatin);
            }
            return list;
        }
        return null;
    }


    /**
     * 根据最后一条消息的时间排序
     *
     * @param conversationList
     */
    private void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> conversationList) {
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {

                if (con1.first.longValue() == con2.first.longValue()) {
                    return 0;
                } else if (con2.first > con1.first) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
    }

    /**
     * Records the flag for onResume and queues a reload whenever the fragment is shown again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (!hidden) {
            refreshByHandle();
        }
    }

    /**
     * Reloads only when visible, when the host reports no conflict and when the search box is
     * empty; query must already be set by onActivityCreated.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!hidden && !((MainActivity) getActivity()).isConflict) {
            if (query.getText().toString().length() == 0) {
                refreshByHandle();
            }
        }
    }


    /**
     * isConflict takes precedence over account_removed; only isConflict is read back, in
     * onActivityCreated, where it stops view setup.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (((MainActivity) getActivity()).isConflict) {
            outState.putBoolean("isConflict", true);
        } else if (((MainActivity) getActivity()).getCurrentAccountRemoved()) {
            outState.putBoolean("account_removed", true);
        }
    }

    /**
     * The receiver is registered on the activity, so it is unregistered before super tears down
     * the view; clearing the field prevents a second unregister.
     */
    @Override
    public void onDestroyView() {
        if (cmdReceiver != null) {
            getActivity().unregisterReceiver(cmdReceiver);
            cmdReceiver = null;
        }
        super.onDestroyView();
    }

    /**
     * 添加消息广播
     */
    private void getBroacast() {
        IntentFilter cmdFilter = new IntentFilter("com.fenvovan.hzd.cmd.toast.broadcast");
        // The receiver is assigned inside the call so onDestroyView can find it; registered
        // without a handler, onReceive runs on the main thread.
        getActivity().registerReceiver(cmdReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getStringExtra("action");
                if("homeNoticeAcition".equals(action)){
                    refreshByHandle();
                }
                if("IllegalMessage".equals(action)){
                    refreshByHandle();
                }
                if("CarInsurance".equals(action)){
                    refreshByHandle();
                    ((MainActivity) getActivity()).updateUnreadLabel();
                }
                if("money_pool_action".equals(action)){
                    refreshByHandle();
                    ((MainActivity) getActivity()).updateUnreadLabel();
                }
            }
        }, cmdFilter);
    }


}
