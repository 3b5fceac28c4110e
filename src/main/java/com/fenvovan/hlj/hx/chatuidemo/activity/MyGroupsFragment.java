/*
 * Shows the user's chat groups, read from EMGroupManager, in a pull-to-refresh list with a search
 * bar as a header row. Typing in the search box filters the GroupAdapter, and tapping a group
 * opens ChatActivity in group mode. Pulling down sends the current group ids to GroupApi and
 * stores each returned UGroup through GroupDBHelper before redrawing the list. onResume rebuilds
 * the list and adapter and relies on the views, context and query field set up in
 * onActivityCreated.
 */
package com.fenvovan.hlj.hx.chatuidemo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenvovan.hlj.R;
import com.fenvovan.hlj.bean.GoupResponseListBean;
import com.fenvovan.hlj.bean.UGroup;
import com.fenvovan.hlj.db.GroupDBHelper;
import com.fenvovan.hlj.http.group.GroupApi;
import com.fenvovan.hlj.hx.chatuidemo.adapter.GroupAdapter;
import com.fenvovan.hlj.util.StringUtil;
import com.fenvovan.hlj.util.ToastUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyGroupsFragment extends Fragment {

    private Context context;
    protected List<EMGroup> grouplist;

    private PullToRefreshListView mPullRefreshListView;

    private GroupAdapter groupAdapter;
    private InputMethodManager inputMethodManager;
    private ListView groupListView;
    private EditText query;
    private ImageButton clearSearch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_groups, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // When the saved state carries isConflict set to true, all setup below is skipped, so no
        // views, adapter or listeners are wired.
        if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false))
            return;
        context = getActivity();

        initView();
        initListener();

        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The manager's groups are copied into a list owned by this fragment, and this list is
        // what the adapter shows and what getGroups turns into ids.
        grouplist = new ArrayList<EMGroup>(EMGroupManager.getInstance().getAllGroups());

        mPullRefreshListView = (PullToRefreshListView) getView().findViewById(R.id.pull_refresh_list);

        groupListView = mPullRefreshListView.getRefreshableView();
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The search bar is added as a header, so it and the pull-to-refresh header take the first
        // two list positions.
        groupListView.addHeaderView( LayoutInflater.from( context ).inflate( R.layout.search_bar,null ) );
        query = (EditText) getView().findViewById(R.id.query);
        query.setHint(R.string.groups_search_hint);
        clearSearch = (ImageButton) getView().findViewById(R.id.search_clear);

        query.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The filter runs on every change with the whole current text, and the clear
                // button shows only while the text is not empty.
                groupAdapter.getFilter().filter(s);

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
                // Clearing the text fires onTextChanged with empty text, which resets the filter
                // and hides the clear button.
                query.getText().clear();
                hideSoftKeyboard();
            }
        });
        groupAdapter = new GroupAdapter(context, grouplist);
        groupListView.setAdapter(groupAdapter);

        groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 and 1 are the header rows, so taps on them are ignored; a tap at
                // position 2 opens adapter item 0.
                if (position < 2) return;
                Intent intent = new Intent(context, ChatActivity.class);
                intent.putExtra("chatType", ChatActivity.CHATTYPE_GROUP);
                // two header rows: the pull-to-refresh header and the search bar
                intent.putExtra("groupId", groupAdapter.getItem(position - 2).getGroupId());
                startActivityForResult( intent,0 );
            }
        });

        groupListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftKeyboard();
                // Returning false lets the list still scroll and handle clicks after the keyboard
                // is hidden.
                return false;
            }
        });

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getGroups();
            }
        });
    }

	private void initListener(){
		
	}
	

	
	private void initView(){
		
	}

	@Override
	public void onResume() {
		super.onResume();
        // The list and adapter are rebuilt on each resume to pick up groups joined or left
        // elsewhere, and any text still in the search box is applied again so the filtered view
        // survives.
        grouplist = new ArrayList<EMGroup>(EMGroupManager.getInstance().getAllGroups());
        groupAdapter = new GroupAdapter(context, grouplist);
        groupListView.setAdapter(groupAdapter);
        if (query.getText().length() > 0) {
            groupAdapter.getFilter().filter(query.getText());
        }
        groupAdapter.notifyDataSetChanged();
	}

    /**
     * 获取群组信息
     */
    private void getGroups() {
        // Each id is quoted and followed by a comma, so groups a and b give 'a','b', after the
        // trailing comma is cut off below.
        StringBuilder sb = new StringBuilder();
        for( EMGroup group : grouplist ) {
            sb.append( "'"+group.getGroupId()+"',");
        }
        // With no groups the builder is empty and no request is sent.
        if( StringUtil.isEmpty( sb.toString() ) ) {
            return;
        }
        String groupIds = sb.substring( 0 , sb.length() - 1 );
        GroupApi.getGroupsByIds(context, groupIds, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                // An errorCode of -1 is handled as a failed request: a toast is shown and the
                // refresh indicator is stopped.
                if( errorCode == -1 ) {
                    ToastUtil.showToast( context,context.getString( R.string.fail_access ) );
                    mPullRefreshListView.onRefreshComplete();
                    return;
                }
                try {
                    // Only an errorcode field equal to "00" counts as success; a null response or
                    // any other code ends the refresh with a parse-error toast.
                    if( response == null || !"00".equals( response.getString( "errorcode" ) ) ) {
                        ToastUtil.showToast( context, "解析数据出错！" );
                        mPullRefreshListView.onRefreshComplete();
                        return;
                    }
                    GoupResponseListBean goupsDetail = FastJsonUtil.parseObject( response.toString(),GoupResponseListBean.class );
                    List<UGroup> list = goupsDetail.getResponse().getItem();
                    for( UGroup uGroup : list ) {
                        // Each group is inserted on its own, so an SQLException on one is printed
                        // and the loop goes on with the rest.
                        try {
                            GroupDBHelper.getInstance( context ).insertGroup( uGroup );
                        } catch( SQLException e ) {
                            e.printStackTrace();
                        }
                    }
                    groupAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after a successful update and also after a JSONException, so the refresh
                // indicator stops in both cases.
                mPullRefreshListView.onRefreshComplete();
            }
        } );
    }

    private void sortGroup( List<UGroup> responseList ) {

    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftKeyboard() {
        // The keyboard is only hidden when the window's soft input mode is not already the hidden
        // state, and only when a view has focus to supply the window token.
        if(getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if(getActivity().getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
