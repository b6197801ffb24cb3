/*
 * Builds the site-management form. The site spinner is filled from the login user's items and the
 * type spinner from the local sbType table. The activity spinner is filled from the user's results
 * when a priority 22 reply arrives, matched to the chosen site. Tapping the photo opens ImageList
 * for a result; the decoded bitmap waits in a confirm panel and becomes the upload photo only
 * through applySelection. executeSubmit compresses the photo and sends it with the selections, the
 * description and the receiver's coordinates. The upload result and any errors reach handler as
 * messages. The static saved fields outlive the activity and are put back on the next onCreate.
 */
package com.torvenia.android.unicom.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.torvenia.android.unicom.database.DataSyncTrack;
import com.torvenia.android.unicom.im.client.ResponseEvent;
import com.torvenia.android.unicom.model.LabelInfo;
import com.torvenia.android.unicom.model.SearchResult;
import com.torvenia.android.unicom.parse.AppConfig;
import com.torvenia.android.unicom.ui.db.ErrorDbHelper;
import com.torvenia.android.unicom.ui.db.ErrorLog;
import com.torvenia.android.unicom.utils.AppUtils;
import com.torvenia.android.unicom.utils.action.ReportRequest;
import com.torvenia.android.unicom.utils.action.UploadRequest;
import com.torvenia.android.unicom.utils.task.ResultListener;
import com.torvenia.res.LayoutIds;
import com.torvenia.res.ViewIds;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * 现场管理: a site, its activity and a type, a description and a photo from the image list,
 * uploaded with the position when the type asks for one.
 */
public class SiteManageActivity extends Activity implements View.OnClickListener, ResultListener
{
	// 返回时保存的表单内容
	static String 					savedDescription;
	/**
	 * onCreate restores this by casting to BitmapDrawable, so only a BitmapDrawable may be stored
	 * here.
	 */
	static Drawable 				savedBackground;
	/**
	 * -1 means nothing was saved. onCreate applies a saved index only when it falls inside the
	 * freshly built list, so an index saved against a longer list is dropped.
	 */
	static int 						savedSiteIndex = -1;
	static int 						savedTypeIndex = -1;

	ReportRequest 					reportRequest = new ReportRequest();	// 活动加载
	/**
	 * A new request replaces this on every executeSubmit.
	 */
	UploadRequest 					uploadRequest;							// 图片上传

	/**
	 * Starts empty. showActivities matches result titles against it, and executeSubmit sends it as
	 * retid.
	 */
	String 							siteCode = "";		// 选中的零售店
	String[] 						siteCodes;
	String[] 						siteNames;
	int 							selectedSiteIndex;
	/**
	 * Null until the first showActivities, which always leaves both arrays non-null, though
	 * possibly empty.
	 */
	String[] 						childCodes;			// 零售店的活动
	String[] 						childNames;
	/**
	 * After each activity load this holds the first activity code, or an empty string when the
	 * site has none.
	 */
	String 							defaultValue = "";	// 选中的活动
	String 							selectedType = "";	// 选中的类型
	String[] 						typeValues;
	String[] 						typeNames;
	String[] 						typeFlags;			// "1" 该类型需要获取经纬度
	boolean 						needsLocation;
	boolean 						busy;				// 取消后不再提交
	/**
	 * Set only when a load reply has status 1, even if no result matched the site.
	 */
	boolean 						ready;				// 活动已加载
	/**
	 * applySelection adopts the picked image only while this is true.
	 */
	boolean 						saveRequested;

	Spinner 						siteSpinner;
	Spinner 						activitySpinner;
	Spinner 						typeSpinner;
	EditText 						descriptionEdit;
	ImageView 						photoView;
	ImageView 						backButton;
	Button 							submitButton;
	TextView 						hintView;
	LinearLayout 					choiceLayout;		// 选取图片后的确认
	ImageView 						choiceImage;
	Bitmap 							photo;
	/**
	 * Decoded but not yet confirmed. contentAdapterSalesQF drops it whether or not it was adopted.
	 */
	Bitmap 							pickedPhoto;
	ProgressDialog 					progressDialog;

	/**
	 * Receives what 1 or 0 for an upload reply, depending on whether its status is 1. It also
	 * receives what -100 from onMessage, with the error text stored under "error".
	 */
	public Handler 					handler = new SiteManageHandler(this);

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.siteManage);

		backButton = (ImageView) findViewById(ViewIds.backButton);
		siteSpinner = (Spinner) findViewById(ViewIds.siteSpinner);
		activitySpinner = (Spinner) findViewById(ViewIds.activitySpinner);
		typeSpinner = (Spinner) findViewById(ViewIds.typeSpinner);
		hintView = (TextView) findViewById(ViewIds.hintText);
		descriptionEdit = (EditText) findViewById(ViewIds.descriptionEdit);
		photoView = (ImageView) findViewById(ViewIds.photoView);
		submitButton = (Button) findViewById(ViewIds.submitButton);
		choiceLayout = (LinearLayout) findViewById(ViewIds.choiceLayout);
		choiceImage = (ImageView) findViewById(ViewIds.choiceImage);

		backButton.setOnClickListener(new SiteManageBackClickListener(this));
		submitButton.setOnClickListener(new SiteManageSubmitClickListener(this));
		photoView.setOnClickListener(this);
		// Confirm and cancel belong to the choice panel that appears after an image is picked.
		findViewById(ViewIds.confirmButton).setOnClickListener(new SiteManageConfirmClickListener(this));
		findViewById(ViewIds.cancelButton).setOnClickListener(new SiteManageCancelClickListener(this));

		// 零售店: 登录时下发的零售店列表
		SearchResult[] sites = AppConfig.getInstance().userInfo != null
				? AppConfig.getInstance().userInfo.items : null;
		// With no logged-in user info, both site arrays are empty and the site spinner shows
		// nothing.
		int siteCount = sites == null ? 0 : sites.length;
		siteCodes = new String[siteCount];
		siteNames = new String[siteCount];
		for (int i = 0; i < siteCount; i++)
		{
			// The title is the code sent to the server and the description is the name shown. Both
			// arrays follow the spinner's positions.
			siteCodes[i] = sites[i].getTitle();
			siteNames[i] = sites[i].getDescription();
		}
		siteSpinner.setAdapter(spinnerAdapter(siteNames));

		// 类型: 本地 sbType 表
		List types = new DataSyncTrack(this).listSbTypes();
		// Each type row supplies its value from detail, its shown name from note and its location
		// flag from subtitle.
		typeValues = new String[types.size()];
		typeNames = new String[types.size()];
		typeFlags = new String[types.size()];
		for (int i = 0; i < types.size(); i++)
		{
			LabelInfo type = (LabelInfo) types.get(i);
			typeValues[i] = type.getDetail();
			typeNames[i] = type.getNote();
			typeFlags[i] = type.getSubtitle();
		}
		typeSpinner.setAdapter(spinnerAdapter(typeNames));

		// 返回前的表单
		if (savedDescription != null)
		{
			descriptionEdit.setText(savedDescription);
		}
		if (savedBackground != null)
		{
			photoView.setBackgroundDrawable(savedBackground);
			// The restored image becomes the upload photo as well as the background, so a submit
			// can go ahead without picking again.
			photo = ((BitmapDrawable) savedBackground).getBitmap();
		}
		if (savedSiteIndex >= 0 && savedSiteIndex < siteCount)
		{
			siteSpinner.setSelection(savedSiteIndex);
		}
		if (savedTypeIndex >= 0 && savedTypeIndex < typeValues.length)
		{
			typeSpinner.setSelection(savedTypeIndex);
		}

		siteSpinner.setOnItemSelectedListener(new SiteManageAreaSelectListener(this));
		activitySpinner.setOnItemSelectedListener(new SiteManageCitySelectListener(this));
		typeSpinner.setOnItemSelectedListener(new SiteManageTypeSelectListener(this));
		// Without network the form still opens, and only a toast warns.
		if (!AppUtils.isNetworkAvailable(this))
		{
			Toast.makeText(this, "当前无可用网络！", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The adapter wraps the array as a fixed-size list, so it can be shown but not grown or
	 * shrunk.
	 */
	final ArrayAdapter<String> spinnerAdapter(String[] items)
	{
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}

	/**
	 * 图片: 从图片列表选取
	 */
	public void onClick(View v)
	{
		if (v.getId() == ViewIds.photoView)
		{
			// Request code 1 is the one onActivityResult checks.
			startActivityForResult(new Intent(this, ImageList.class), 1);
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or a reply without data, leaves the form as it was.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null)
		{
			// The "url" extra is read as a file path. decodeFile gives null for a missing file or
			// one that is not an image, and in that case the panel stays hidden.
			pickedPhoto = BitmapFactory.decodeFile(data.getStringExtra("url"));
			if (pickedPhoto == null)
			{
				Toast.makeText(this, "您好,该文件不是图片！", Toast.LENGTH_LONG).show();
				return;
			}
			choiceImage.setImageBitmap(pickedPhoto);
			choiceLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 确定: 选取的图片作为现场图片
	 */
	final void applySelection()
	{
		if (saveRequested && pickedPhoto != null)
		{
			// The bitmap shown in the panel becomes the upload photo and the photo view's
			// background.
			photo = pickedPhoto;
			photoView.setBackgroundDrawable(new BitmapDrawable(getResources(), photo));
		}
		// The panel is closed whether or not the image was adopted.
		contentAdapterSalesQF();
	}

	/**
	 * 关闭图片确认
	 */
	final void contentAdapterSalesQF()
	{
		pickedPhoto = null;
		choiceImage.setImageDrawable(null);
		choiceLayout.setVisibility(View.GONE);
	}

	/**
	 * 上传: 零售店、活动、类型、坐标、现场描述和图片. afterLocation 为定位回调后的提交.
	 */
	final void executeSubmit(boolean afterLocation)
	{
		if (afterLocation)
		{
			showHint();
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// photo must already be set, by a confirmed pick or a restored background, because
		// compress is called on it directly. It is written as JPEG at quality 80 into memory.
		photo.compress(Bitmap.CompressFormat.JPEG, 80, bytes);
		uploadRequest = new UploadRequest();
		uploadRequest.retid = siteCode;
		uploadRequest.actId = defaultValue;
		uploadRequest.typeId = selectedType;
		// MyReceiver keeps the latest fix: signalLevel the longitude, batteryLevel the latitude.
		uploadRequest.coordX = String.valueOf(MyReceiver.signalLevel);
		uploadRequest.coordY = String.valueOf(MyReceiver.batteryLevel);
		// The description text goes into the field named imageData, and the image bytes go in
		// through setImageBytes.
		uploadRequest.imageData = descriptionEdit.getText().toString();
		uploadRequest.setImageBytes(bytes.toByteArray());
		// The listener is set before uploadImage so that the reply reaches onResponse or
		// onMessage.
		uploadRequest.setListener(this);
		uploadRequest.uploadImage();
	}

	final void showHint()
	{
		// Any dialog still open is closed first, so at most one is referenced at a time.
		dismissHint();
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在提交数据,请稍等...");
		progressDialog.setIndeterminate(true);
		// The back key does not close it. The cancel button goes to SiteManageDialogClickListener.
		progressDialog.setCancelable(false);
		progressDialog.setButton("取消", new SiteManageDialogClickListener(this));
		progressDialog.show();
	}

	final void dismissHint()
	{
		if (progressDialog != null)
		{
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * 22 活动加载: 选中零售店的活动; 23 图片上传: 结果交给 handler.
	 */
	@Override
	public final void onResponse(ResponseEvent event)
	{
		// The priority tells which request answered.
		switch (event.getPriority())
		{
		case 22:
			// showActivities changes views, so it is posted to the UI thread, because the reply
			// may arrive on another thread.
			runOnUiThread(new Runnable()
			{
				public void run()
				{
					showActivities();
				}
			});
			break;
		case 23:
			Message msg = new Message();
			// The status is read from the shared AppConfig at this moment, not from the event.
			msg.what = AppConfig.getInstance().status == 1 ? 1 : 0;
			handler.sendMessage(msg);
			break;
		}
	}

	final void showActivities()
	{
		// Cleared first, so a failed load or an unmatched site leaves an empty activity list
		// instead of the previous site's.
		childCodes = new String[0];
		childNames = new String[0];
		SearchResult[] results = AppConfig.getInstance().userInfo != null
				? AppConfig.getInstance().userInfo.results : null;
		if (AppConfig.getInstance().status == 1 && results != null)
		{
			for (int i = 0; i < results.length; i++)
			{
				// The first result whose title equals siteCode and that has ids wins. For example,
				// siteCode "S1" with results titled "S0" and "S1" picks the second.
				if (results[i] != null && siteCode.equals(results[i].getTitle())
						&& results[i].ids != null)
				{
					childCodes = results[i].ids;
					childNames = results[i].names;
					break;
				}
			}
			ready = true;
		}
		else if (AppConfig.getInstance().message != null)
		{
			Toast.makeText(this, AppConfig.getInstance().message, Toast.LENGTH_LONG).show();
		}
		// With ids {"A7","B2"}, defaultValue becomes "A7"; with no ids it is empty.
		defaultValue = childCodes.length > 0 ? childCodes[0] : "";
		activitySpinner.setAdapter(spinnerAdapter(childNames));
	}

	@Override
	public final void onMessage(String message)
	{
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("error", message);
		msg.what = -100;
		msg.setData(bundle);
		handler.sendMessage(msg);
		// Each error also becomes a row in the local error database with the time, message, user
		// id and site code. The database is opened and closed on every call.
		ErrorDbHelper errorDbHelper = new ErrorDbHelper(this, "db_unicom_hs_error.db");
		ErrorLog errorLog = new ErrorLog(errorDbHelper);
		errorLog.openDatabase();
		errorLog.insertError("现场管理 ，上传", AppUtils.getCurrentTime(), message,
				ResponseEvent.uid, siteCode);
		errorLog.closeDatabase();
	}
}
