/*
 * Shows the current user's stored messages and lets the user delete them all after a confirmation
 * dialog. The messages are read through MessageDao using the user id kept in
 * SharedPreferencesUtils. The list and its adapter are filled once in initView. Clearing deletes
 * by that same user id, empties the in-memory list, queries again and notifies the adapter.
 */
package com.galdarix.rrs.yici.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.adapter.MessageAdapter;
import com.galdarix.rrs.yici.bean.Msg;
import com.galdarix.rrs.yici.common.SharedPreferencesUtils;
import com.galdarix.rrs.yici.db.MessageDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息界面
 */
public class MessageActivity extends MyBaseActivity implements View.OnClickListener {
    private Button back_btn;
    private ListView listView;
    private TextView clear_tv;
    private List<Msg> msgs = new ArrayList<>();
    private MessageDao dao;
    private MessageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initView();
    }

    private void initView() {
        back_btn = (Button) findViewById(R.id.message_back_btn);
        clear_tv = (TextView) findViewById(R.id.clear_text);
        listView = (ListView) findViewById(R.id.message_list);
        back_btn.setOnClickListener(this);
        clear_tv.setOnClickListener(this);

        // 获取消息列表
        dao = new MessageDao(this);
        // Messages are looked up by the saved user id, so which rows appear follows whichever
        // account last logged in.
        msgs = dao.queryMsg(SharedPreferencesUtils.getUserId(this));
        adapter = new MessageAdapter(this, msgs);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_back_btn:
                finish();
                break;
            case R.id.clear_text:
                // With no messages loaded, the clear tap does nothing, so the dialog never appears
                // for an empty list.
                if (msgs.size() > 0) {
                    showWaningDialog();
                }
                break;
            default:
                break;
        }
    }

    // 清除历史消息提示
    private void showWaningDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // setCancelable(false) means only the two buttons close this dialog, and the back key does
        // not.
        builder.setTitle("提示").setMessage("是否清除历史消息").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 清除数据库
                dialog.dismiss();
                dao = new MessageDao(MessageActivity.this);
                // The delete is keyed by the same saved user id as the query in initView, read
                // again at the moment of confirmation.
                dao.delete(SharedPreferencesUtils.getUserId(getApplicationContext()));
                msgs.clear();
                msgs = dao.queryMsg(SharedPreferencesUtils.getUserId(getApplicationContext()));//清除消息后刷新数据
                adapter.notifyDataSetChanged();// 刷新
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
