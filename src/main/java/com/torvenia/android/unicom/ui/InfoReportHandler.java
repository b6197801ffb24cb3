package com.torvenia.android.unicom.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.torvenia.android.unicom.adapter.InfoReportAdapter;
import com.torvenia.android.unicom.model.app.AppConfig;

import java.util.List;

final class InfoReportHandler extends Handler {
    final InfoReportActivity activity;

    InfoReportHandler(InfoReportActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
    // what=-100 carries an error string. what=0 is a finished list request, checked against the
    // shared resultCode.
    Bundle data;
    if(msg.what == -100) {
      if(activity.progressDialog != null) {
          activity.progressDialog.dismiss();
      }
      data = msg.getData();
      Toast.makeText(activity, data.getString("error"),
             Toast.LENGTH_LONG).show();
    }
    else if(msg.what == 0) {
        if(activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            InfoReportActivity.access$1100(activity);
        }

           if(AppConfig.getInstance().resultCode == 1)
      {
          activity.records = AppConfig.getInstance().infoReportData.records;
          activity.refreshView();
          // The length check is always true for a non-null array, so only the null check filters
          // anything.
          if(activity.records != null && activity.records.length >= 0)
        {
            // Each record id not yet in the read-status store is added as "1", while ids already
            // present keep their stored status.
            for(int i = 0; i < activity.records.length; i++)
            {
                List cursor = InfoReportActivity.readStatusDb.query(activity.records[i].getId());
                if(cursor.size() <= 0)
                    InfoReportActivity.readStatusDb.insert(activity.records[i].getId(), "1");
            }

            activity.adapter = new InfoReportAdapter(activity.records, activity);
            activity.listView.setDivider(null);
            activity.listView.setAdapter(activity.adapter);
            activity.listView.setOnItemClickListener(activity.itemClickListener);
            // The summary texts read the shared infoReportData, e.g. "页码：2/5" for page 2 of 5.
            activity.recordText.setText((new StringBuilder("记录：")).append(AppConfig.getInstance().infoReportData.getRecordCount()).toString());
            activity.pageText.setText((new StringBuilder(" 页码：")).append(AppConfig.getInstance().infoReportData.getPageIndex()).append("/").append(AppConfig.getInstance().infoReportData.getPageCount()).toString());
        }
      } else
      if(AppConfig.getInstance().resultCode == 0)
      {
          if(AppConfig.getInstance().message != null && !AppConfig.getInstance().message.equals(""))
              Toast.makeText(activity, AppConfig.getInstance().message, Toast.LENGTH_SHORT).show();
      } else
      if(AppConfig.getInstance().resultCode == -1)
          if(AppConfig.getInstance().message != null && !AppConfig.getInstance().message.equals(""))
              Toast.makeText(activity, AppConfig.getInstance().message, Toast.LENGTH_SHORT).show();
    }
  }
}
