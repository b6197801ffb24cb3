/*
 * Applies the results of the info-report query to InfoReportActivity. Message -100 closes the
 * progress dialog and toasts the Bundle's "error" text. Message 0 reads the shared AppConfig. On
 * status 1 it takes messageList.items as the activity's report rows, records each row's note in
 * the local database when absent, and rebuilds the list adapter and summary texts. On status 0 or
 * -1 it toasts AppConfig.message when that is non-empty.
 */
package com.torvenia.android.unicom.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.torvenia.android.unicom.adapter.InfoReportAdapter;
import com.torvenia.android.unicom.parse.AppConfig;

import java.util.List;

final class InfoReportHandler extends Handler {
    final InfoReportActivity activity;

    InfoReportHandler(InfoReportActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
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
        // Nulling the field here lets later null checks see that no dialog is showing.
        if(activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }

           if(AppConfig.getInstance().status == 1)
      {
          activity.reportFields = AppConfig.getInstance().messageList.items;
          activity.clearResultFields();
          if(activity.reportFields != null && activity.reportFields.length >= 0)
        {
            for(int i = 0; i < activity.reportFields.length; i++)
            {
                // A note is inserted with status "1" only when getIdsById finds no rows for it, so
                // running the same query again does not add duplicates.
                List cursor = InfoReportActivity.appDatabase.getIdsById(activity.reportFields[i].getNote());
                if(cursor.size() <= 0)
                    InfoReportActivity.appDatabase.insertPp(activity.reportFields[i].getNote(), "1");
            }

            // A fresh adapter is built for every successful result. It is bound together with the
            // activity's shared item click listener.
            activity.resultAdapter = new InfoReportAdapter(activity.reportFields, activity);
            activity.resultList.setDivider(null);
            activity.resultList.setAdapter(activity.resultAdapter);
            activity.resultList.setOnItemClickListener(activity.itemClickListener);
            // The summary texts read the shared messageList, e.g. "页码：2/5" for page 2 of 5.
            activity.totalText.setText((new StringBuilder("记录：")).append(AppConfig.getInstance().messageList.getUpdateTime()).toString());
            activity.pageInfoText.setText((new StringBuilder(" 页码：")).append(AppConfig.getInstance().messageList.getTotalCount()).append("/").append(AppConfig.getInstance().messageList.getLastSyncTime()).toString());
        }
      } else
      if(AppConfig.getInstance().status == 0)
      {
          if(AppConfig.getInstance().message != null && !AppConfig.getInstance().message.equals(""))
              Toast.makeText(activity, AppConfig.getInstance().message, Toast.LENGTH_SHORT).show();
      } else
      if(AppConfig.getInstance().status == -1)
          if(AppConfig.getInstance().message != null && !AppConfig.getInstance().message.equals(""))
              Toast.makeText(activity, AppConfig.getInstance().message, Toast.LENGTH_SHORT).show();
    }
  }
}
