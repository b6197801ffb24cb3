package com.torvenia.android.unicom.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import cn.lig.barcode.BarcodeActivity;

import com.torvenia.android.unicom.adapter.SalesReportAdapter;
import com.torvenia.android.unicom.model.SalesItem;

final class AddSerialClickListener implements View.OnClickListener {

	
	final SalesReportActivity activity;	
	
    AddSerialClickListener(SalesReportActivity salesreportactivity) {
        super();
        activity = salesreportactivity;
    }
	
	
	
    //添加
    public final void onClick(View view) {

		//判断编辑框的内容长度是否大于0
 	   if (activity.scanInput.getText().toString().length() > 0) {
     	   
     	    // On first use batchTempList is the list returned by queryByType("2"), and it is
     	    // cleared at once so it starts empty. saveMode is set to 2 only on this path.
     	    if (activity.batchTempList == null) {
     	        activity.saveMode = 2;
     	        activity.batchTempList = activity.salesRecordDao.getSalesBySaveMode(String.valueOf(activity.saveMode));
     	        activity.batchTempList.clear();
     	    }

     	    // 缓存数据对象
     	    SalesItem salesItem = new SalesItem();

     	    //调用Toast提示
     	    if (!(activity.scanInput.getText().toString().length() > 0)) {
     	    	Toast.makeText(activity, "您好,串号不能为空!", Toast.LENGTH_SHORT).show();
     	        
     	    } else {
     	    	
     	        //缓存对象添加串号
     	        salesItem.setSerialNo(activity.scanInput.getText().toString());
     	        salesItem.setType(activity.deviceCode);
     	        salesItem.setShop(activity.saveStatus);	        
     	        salesItem.setTypeId(activity.saveStatus);
 	            salesItem.setShopId(activity.shopId);

     	        //将缓存对象添加到缓存数据集合里
     	        activity.batchTempList.add(salesItem);

     	        //创建一个网上销售适配器
     	        SalesReportAdapter salesReportAdapter = new SalesReportAdapter(activity, activity.batchTempList, activity.saveMode, activity.saveStatus);
     	        //给网上销售配置列表设置适配器
     	        activity.savedListView.setAdapter(salesReportAdapter);

     	        // Clearing scanInput and setting the label to "扫描" matches the keypad confirm rule
     	        // for an empty field.
     	        activity.scanInput.setText("");
     	        activity.scanButton.setText("扫描");

     	    }
     	    
         	return;
 		    
 	   }else{

     	    // An empty scanInput starts a scan instead of adding an item, and scanMode is set to
     	    // 2 for this path.
     	    Intent intent;
     	    SharedPreferences.Editor editor = activity.getSharedPreferences("shaomiao", Activity.MODE_PRIVATE).edit();
     	    editor.putString("shaomiao", "");
     	    editor.commit();
     	    intent = new Intent(activity, BarcodeActivity.class);
     	    activity.startActivity(intent);
     	    activity.scanMode = 2;
     	    
		   
 	   }
 
    }
}
