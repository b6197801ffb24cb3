/*
 * Shows the answer record list through AnswerRecordAdapter and lets the user switch between a
 * right marker and an error marker by tapping their labels. A tap on a label shows its image and
 * hides the other one, unless its own image was already showing. The request callbacks are empty,
 * so nothing is fetched or handled here.
 */
package com.sl.pocketbook.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sl.pocketbook.R;
import com.sl.pocketbook.adapter.AnswerRecordAdapter;

public class AnswerRecordActivity extends BaseActivity implements OnClickListener{
	/** 返回按钮 */
	private Button backButton;
	/** 练习列表 */
	private ListView listView;
	
	/** 得分显示 */
	private TextView scoreText;
	/** 正确显示 */
	private TextView rightText;
	private ImageView rightImage;
	/** 错误显示 */
	private TextView errorText;
	private ImageView errorImage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.answer_record_layout);
		
		backButton = (Button) findViewById(R.id.answer_record_backbtn);
		scoreText = (TextView) findViewById(R.id.answer_record_title_score_text);
		rightText = (TextView) findViewById(R.id.answer_record_right_text);
		rightImage = (ImageView) findViewById(R.id.answer_record_right_image);
		errorText = (TextView) findViewById(R.id.answer_record_error_text);
		errorImage = (ImageView) findViewById(R.id.answer_record_error_image);
		
		backButton.setOnClickListener(this);
		rightText.setOnClickListener(this);
		errorText.setOnClickListener(this);
		
		
		listView = (ListView)findViewById(R.id.answer_record_listview);
		AnswerRecordAdapter adapter = new AnswerRecordAdapter(this);
		listView.setAdapter(adapter);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.answer_record_backbtn:
			this.finish();
			break;
			
			case R.id.answer_record_right_text:
				// isShown also needs every ancestor to be visible, so the swap runs whenever the
				// right image cannot be seen, not only when the image itself is hidden; tapping
				// while it already shows does nothing.
				if(!rightImage.isShown()){
					rightImage.setVisibility(View.VISIBLE);
					errorImage.setVisibility(View.GONE);
				}
				break;
			
			case R.id.answer_record_error_text:
				// Mirrors the right-label case: the error image is shown and the right image is
				// set to GONE, which also frees its layout space.
				if(!errorImage.isShown()){
					errorImage.setVisibility(View.VISIBLE);
					rightImage.setVisibility(View.GONE);
				}
				break;
			}
	}


	@Override
	public final void onRequestStart() {
		
	}

	@Override
	public final void onResult(int response) {
	}

	@Override
	public final void handleResponse(String responseText, int length) {
		
	}
}
