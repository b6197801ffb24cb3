/*
 * Lists the names of the entries in a fixed storage directory, lets the user pick one to preview,
 * and returns its full path to the caller. onCreate fills fileNames only when external storage is
 * mounted and the directory exists. onItemClick records the index and shows the preview. Confirm
 * returns storageDir plus the chosen name under the "url" extra with RESULT_OK; if nothing was
 * picked, confirm finishes without setting a result, just as back does.
 */
package com.torvenia.android.unicom.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvenia.android.unicom.adapter.StringListAdapter;
import com.torvenia.android.unicom.utils.AppUtils;
import com.torvenia.res.AnimIds;
import com.torvenia.res.ViewIds;
import com.torvenia.res.LayoutIds;
import com.torvenia.res.StringIds;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览器，浏览SdCard中zrwt目录下的文件
 */
public class ImageList extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener
{
    ListView 			listView;				//图片显示列表
    StringListAdapter 	fileAdapter;			//文件名列表适配器
    /**
     * This path ends with a slash, so entry names are appended directly to form a full path.
     */
    String 				storageDir ="/sdcard/zrwt/";		//手机SdCard路径
    List 				fileNames;				//文件名集合
    File 				files[];                //文件夹下文件隶属获取
    File 				selectedFile;			//被选中的文件对象
    ImageView 			previewImage;			//选中图片预览
    ImageView 			confirmButton;			//确定按钮
    ImageView 			backButton;			    //返回按钮
    /**
     * Meaningful only once hasSelection is 1.
     */
    int 				selectedIndex;			//选中的选择项
    /**
     * Stays 0 until an item is clicked; confirm uses it to decide whether to return a path.
     */
    int 				hasSelection=0;		    //是否有选中项标志位
    TextView 			titleText;

	@Override
	public void onClick(View v)
	{
		if(v.getId()==ViewIds.confirmButton)
		{
			AppUtils.playAnimation(this, confirmButton, AnimIds.buttonClick);
			if(hasSelection!=0)
			{
				Intent intent=new Intent();
				// For example, with "pic.jpg" selected the extra becomes "/sdcard/zrwt/pic.jpg".
				intent.putExtra("url", storageDir+fileNames.get(selectedIndex));
				setResult(Activity.RESULT_OK,intent);		
			}	
			finish();
		}
		else if(v.getId()==ViewIds.backButton)
		{
			AppUtils.playAnimation(this, backButton, AnimIds.buttonClick);
			finish();
		}
		
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds.imageList);
		
		listView=(ListView)findViewById(ViewIds.fileListView);
		titleText=(TextView)findViewById(ViewIds.imageTitleText);
		previewImage=(ImageView)findViewById(ViewIds.previewImage);
		confirmButton=(ImageView)findViewById(ViewIds.confirmButton);
		backButton=(ImageView)findViewById(ViewIds.backButton);
		
		listView.setOnItemClickListener(this);
		confirmButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		titleText.setText(StringIds.imageListTitle);
		
		// fileNames starts empty, so the adapter still gets a list when the directory is missing.
		// When storage is not mounted, no adapter is set at all.
		fileNames=new ArrayList();
		File stor=new File(storageDir);
		boolean sdCard=false;
		//判断SdCard是否装载
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			sdCard=true;
		else
			Toast.makeText(this, "请您装载手机SdCard...", 3000).show();
			
		if(sdCard)	
		{
			if(stor.exists()&&stor.isDirectory())
			{
				// Every entry in the directory is listed, subdirectories included; names are not
				// filtered by file type.
				files=stor.listFiles();
				for(int i=0;i<files.length;i++)
				{
					fileNames.add(files[i].getName());				
					Log.i("a", "name = "+files[i].getName());
				}	
			}	
			Log.i("a", ""+fileNames.size());
			fileAdapter=new StringListAdapter(fileNames,this);
			listView.setAdapter(fileAdapter);
		}
		
	}


	public void onItemClick(AdapterView parent, View v, int position, long id)
	{
		selectedIndex=position;
		hasSelection=1;
		// position indexes fileNames directly, which matches the rows because the adapter was
		// built on this same list.
		selectedFile=new File(storageDir+(String)fileNames.get(position));
		titleText.setText(getText(StringIds.imageListTitle)+storageDir+(String)fileNames.get(position));
		// The preview is decoded from the full path; Drawable.createFromPath returns null for a
		// file it cannot decode, which leaves the preview empty.
		previewImage.setImageDrawable(Drawable.createFromPath(storageDir+(String)fileNames.get(position)));
	}
	
	
	
}
