/*
 * Shows a list filled by ContrastParameterAdapter under a back button that closes the screen. No
 * request is sent, and the three callback methods are left empty.
 */
package com.sl.pocketbook.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;

import com.sl.pocketbook.R;
import com.sl.pocketbook.adapter.ContrastParameterAdapter;

public class AddContrastParameterActivity extends BaseActivity implements OnClickListener{
	/** 返回按钮 */
	private Button backButton;
	/** 参数列表 */
	private ListView listView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addcontrast_parameter_layout);
		backButton = (Button)findViewById(R.id.addcontrast_parameters_back_btn);
		backButton.setOnClickListener(this);
		listView = (ListView)findViewById(R.id.addcontrast_parameter_listview);
		ContrastParameterAdapter adapter = new ContrastParameterAdapter(this);
		listView.setAdapter(adapter);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.addcontrast_parameters_back_btn:
			this.finish();
			break;
		}
	}

	@Override
	public final void onRequestStart() {
		
	}

	/**
	 * Overriding onResult and handleResponse as empty final methods stops BaseActivity handing
	 * results on to onProgress and onResponse, and subclasses cannot put that back.
	 */
	@Override
	public final void onResult(int response) {
		
	}

	@Override
	public final void handleResponse(String responseText, int length) {
		
	}

}
