/*
 * Shows the raw text of one push message, delivered as the message extra by PushNotifier's
 * fallback notification, as a single row of a list backed by MessageListAdapter. The return button
 * closes the screen, and item clicks only log.
 */
package com.torvenia.push;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.sl.pocketbook.R;
import com.sl.pocketbook.activity.BaseActivity;
import com.torvenia.common.LogTag;

import java.util.ArrayList;
import java.util.List;

public class ShowPushActivity extends BaseActivity implements View.OnClickListener,android.widget.AdapterView.OnItemClickListener {

	private static final String TAG = LogTag.tagFor(ShowPushActivity.class);
	
	private ListView listView;
	private Button returnButton = null;
	private List<PushMessage> messageList = null;
	private MessageListAdapter adapter = null;
	

	/**
	 * Empty override; nothing happens at request start on this screen.
	 */
	@Override
	public void onRequestStart() {
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
			// Only the return button is handled; it closes this screen and goes back to what was
			// below it.
			case R.id.push_message_list_return_btn:
				this.finish();
			break;
			default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG,"ShowPushActivity...onCreate");
		setContentView(R.layout.push_message_list);
		listView = (ListView) findViewById(R.id.push_type_listview);
		returnButton = (Button) findViewById(R.id.push_message_list_return_btn);
		returnButton.setOnClickListener(this);
		// The adapter keeps a reference to this same list, so adding to it and then calling
		// notifyDataSetChanged updates the rows.
		messageList = new ArrayList<PushMessage>();
		adapter = new MessageListAdapter(this, messageList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		PushMessage message = new PushMessage();
		// getExtras gives null when the intent has no extras at all, so this screen has to be
		// started with the message extra set.
		message.setText(this.getIntent().getExtras().getString("message"));
		messageList.add(message);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Only logs; clicking a row opens nothing.
		Log.d(TAG,"position");
	}
}
