/*
 * Shows a batch of suggested friends from the server and lets the user load another batch, open
 * the search screen, or follow and unfollow entries. All requests share one DataServiceHelper
 * whose postExecute passes the result and mode to updateView. Mode 5 is a list load, 3 is follow,
 * and 4 is unfollow. A follow reply flips the follow flag on the list item whose id matches the id
 * saved at click time, then redraws the list. A broadcast of the package-specific refresh action
 * with refreshType 0 reloads the list.
 */
package com.zalrorix.gaoduanbao.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.android.activity.BaseFragmentActivity;
import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataJsonAsyncTask;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.util.AppUtil;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.constant.BaseMenhuApiConstant;
import com.zalrorix.gaoduanbao.service.model.FriendModel;
import com.zalrorix.gaoduanbao.service.model.ResultModel;
import com.zalrorix.gaoduanbao.service.net.json.AttentionJsonHelper;
import com.zalrorix.gaoduanbao.service.net.json.FindFriendJsonHelper;
import com.zalrorix.gaoduanbao.ui.adapter.FindFriendAdapter;
import com.zalrorix.gaoduanbao.ui.widget.dialog.LoadingDialog;

import java.util.List;

public class FindFriendActivity extends BaseFragmentActivity implements BaseMenhuApiConstant {
    // ------------------------宣告常用变数，方法------------------------------
    private FindFriendAdapter adapter;
    private DataServiceHelper dataServiceHelper;
    private DataJsonAsyncTask asyncTask;
    private DataAsyncTaskPool dataPool;
    private FindFriendJsonHelper jsonHelper;
    private AttentionJsonHelper attentionJsonHelper;
    
    /**
     * Registered in initData and unregistered in onDestroy; the two calls must stay paired.
     */
    private RefreshBroadcastReceiver refreshBroadcastReceiver = new RefreshBroadcastReceiver();
    //--------------------------宣告控件元素------------------------------
    private View backBut;
    private View searchBtn;
    private View anotherBtn;
    
    private RelativeLayout failBox;
    private ImageView failImg;
    private TextView failText;
    
    private ListView listView;
    
    private LoadingDialog loadingDialog;

    /**
     * Most recently loaded batch; follow and unfollow replies look up their item in it.
     */
    private List<FriendModel> list;
    
    // -------------------------宣告常用变数参数--------------------------
    private int count = 10;
    /**
     * Server id from the latest follow or unfollow click, matched against list items when the
     * reply arrives.
     */
    private String id;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initViews();
        initWidgetActions();
    }

    @Override
    protected void initData() {
        // The action is the package name followed by "refreshFilter"; senders must build the same
        // string.
        IntentFilter filter = new IntentFilter(AppUtil.getPackageName(FindFriendActivity.this) + "refreshFilter");
        registerReceiver(refreshBroadcastReceiver, filter);
        
        loadingDialog = new LoadingDialog(this, R.style.my_dialog);
        dataPool = new DataAsyncTaskPool();
        jsonHelper = new FindFriendJsonHelper(this);
        attentionJsonHelper = new AttentionJsonHelper(FindFriendActivity.this);
        // Shows the dialog before every request and forwards param[0], the mode, to updateView.
        dataServiceHelper = new DataServiceHelper() {
            @Override
            public void preExecute() {
                showLoadDialog();
            }

            @Override
            public Object doInBackground(Object... param) {
                return null;
            }

            @Override
            public void postExecute(String TAG, Object result, Object... param) {

                updateView(result, (Integer) param[0]);
            }
        };
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.find_friend_activity);
        
        backBut = findViewById(R.id.menu_back_btn);
        searchBtn = findViewById(R.id.find_friend_search);
        anotherBtn = findViewById(R.id.find_friend_btn);
        failBox = (RelativeLayout) findViewById(R.id.no_data_box);
        failImg = (ImageView) findViewById(R.id.no_data_img);
        failText = (TextView) findViewById(R.id.no_data_text);
        listView = (ListView) findViewById(R.id.find_friend_list);
        adapter = new FindFriendAdapter(this, TAG);
        listView.setAdapter(adapter);
        // The first load starts as soon as the list and adapter are in place.
        getFriend(count);
    }

    @Override
    protected void initWidgetActions() {
        backBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        searchBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FindFriendActivity.this, SearchFriendActivity.class);
                startActivity(intent);
            }
        });
        
        anotherBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests a fresh batch of count friends.
                getFriend(count);
            }
        });
        
        adapter.setAttentionListener(new FindFriendAdapter.AttentionListener() {
            
            @Override
            public void attention(int mode, String serverId) {
                // The id is stored before the request so updateView can find the matching row.
                id = serverId;
                attentionFriend(mode, serverId);
            }
        });
    }

    /**
     * 数据请求发起点
     * 
     * @param count
     */
    private void getFriend(int count) {
        // Mode 5 marks this request as a list load in updateView.
        jsonHelper.updateData(count);
        asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, jsonHelper);
        dataPool.execute(asyncTask, 5);
    }
    
    private void attentionFriend(int type, String serverId){
        // Type 3 sends 0 with mode 3, and type 4 sends 1 with mode 4; any other type sends no
        // request.
        if(type==3) {
            attentionJsonHelper.updateData(0, serverId);
            asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper,
                    attentionJsonHelper);
            dataPool.execute(asyncTask, 3);
        } else if(type==4) {
            attentionJsonHelper.updateData(1, serverId);
            asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper,
                    attentionJsonHelper);
            dataPool.execute(asyncTask, 4);
        }
    }
    
    /**
     * Hides the dialog first. A null result or an ErrorModel shows a toast, taking the text from
     * the message when isError is true and from the error code otherwise. The error box appears
     * only for mode 5.
     */
    private void updateView(Object result, int ation) {
        hideLoadDialog();
        
        if (result == null) {
            ToastUtil.warnMessageById(this, "load_data_fail");
            errorView(ation);
        } else if (result instanceof ErrorModel) {
            ErrorModel errorModel = (ErrorModel) result;
            if (errorModel.isError())
                ToastUtil.warnMessageByStr(this, ErrorCodeUtil.convertErrorCode(this, errorModel.getMsg()));
            else
                ToastUtil.warnMessageByStr(this, ErrorCodeUtil.convertErrorCode(this, errorModel.getErrorCode()));
            errorView(ation);
        } else {
            if (ation == 5) {
                // A null or empty list shows the empty view instead of refreshing the adapter.
                list = (List<FriendModel>) result;
                resetView();
                if (list!=null && !list.isEmpty()) {
                    adapter.refresh(list);
                } else {
                    emptyView(ation);
                }
            } else {
                ResultModel rs = (ResultModel) result;
                resetView();
                if (rs != null) {
                    // On "yes", every item whose id string equals id gets its follow flag set. For
                    // example, id "42" matches getId() 42 through String.valueOf. Any other reply
                    // shows the server message.
                    if(rs.getRs().equals("yes")){
                        int len = list.size();
                        for(int i=0; i<len; i++){
                            if(id.equals(String.valueOf(list.get(i).getId()))){
                                if(ation == 3){
                                    list.get(i).setFollow(true);
                                } else if(ation == 4){
                                    list.get(i).setFollow(false);
                                }
                            }
                        }
                        adapter.refresh(list);
                        
                        if(ation ==3)
                        Toast.makeText(FindFriendActivity.this, getString(R.string.cricle_attention_friend_success), 0).show();
                        else if(ation ==4)
                            Toast.makeText(FindFriendActivity.this, getString(R.string.cricle_cancel_attention_friend_success), 0).show();                         
                    } else {
                        Toast.makeText(FindFriendActivity.this, rs.getMsg(), 0).show();
                    }
                }
            }
        }
    }
    
    /**
     * Only list loads show the error box, and it gets a click handler for retrying.
     */
    private void errorView(int action){
        if (action == 5) {
            failBox.setVisibility(View.VISIBLE);
            failImg.setBackgroundResource(R.drawable.data_error_img);
            failText.setText(getString(R.string.cache_load_more));
            failBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the error box loads the list again.
                    getFriend(count);
                }
            });
        } 
    }
    
    private void resetView(){
        failBox.setVisibility(View.GONE);
    }
    
    private void emptyView(int action) {
        // Modes 5 and 1 show the empty box; updateView passes only 5 here.
        if (action == 5 || action == 1) {
            emptyView();
        }
    }
    
    private void emptyView(){
        failBox.setVisibility(View.VISIBLE);
        failImg.setBackgroundResource(R.drawable.no_data_img);
        failText.setText(getString(R.string.cricle_just_no_data));
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels only the most recent request task.
        if (asyncTask != null) {
            asyncTask.cancel(true);
        }
        
        unregisterReceiver(refreshBroadcastReceiver);
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Both back and finish use the same close animation.
        overridePendingTransition(resourceUtil.getAnimId("press_on_in"), resourceUtil.getAnimId("push_down_out"));
    }
    
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(resourceUtil.getAnimId("press_on_in"), resourceUtil.getAnimId("push_down_out"));
    }
    protected void showLoadDialog() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    protected void hideLoadDialog() {
        if (loadingDialog != null) {
            // cancel hides the dialog without dropping it, so later requests can show it again.
            loadingDialog.cancel();
        }
    }
    
    private class RefreshBroadcastReceiver extends BroadcastReceiver {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // A missing extra defaults to -1, which triggers no reload.
                int loginType = intent.getIntExtra("refreshType",-1);

                if (loginType == 0) {
                    getFriend(count);
                } 
            }
        }
    }
}
