/*
 * Acts on the UI thread on results of the activity's stock requests. Code -100 carries its error
 * text in the Message itself. Every other code reads its outcome from the AppConfig singleton, so
 * the sender must store status, message and the detail objects there before the message is
 * handled. Most branches first dismiss progressDialog when it is set. Code 9 never touches it, and
 * codes 5 and 6 only dismiss it for statuses -1, 0 and 1.
 */
package com.torvenia.android.unicom.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.torvenia.android.unicom.adapter.SimpleGoodsAdapter;
import com.torvenia.android.unicom.parse.AppConfig;
import com.torvenia.res.ViewIds;

/**
 * UI-thread handler for stock report requests; msg.what names the request type and
 * AppConfig.getInstance().status its outcome.
 */
final class StockReportMessageHandler extends Handler {
    final IStockReportActivity activity;

    StockReportMessageHandler(IStockReportActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case -100:
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                // The text comes from the Message's data Bundle under the key "error". It is shown
                // even when it is null.
                String errMsg = msg.getData().getString("error");
                Toast.makeText(activity, errMsg, Toast.LENGTH_LONG).show();
                break;
            case -1:
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                // The toast is skipped when the shared message is null or empty. Codes -1 and 0
                // behave the same way.
                if (AppConfig.getInstance().message != null && !AppConfig.getInstance().message.equals("")) {
                    Toast.makeText(activity, AppConfig.getInstance().message, Toast.LENGTH_SHORT).show();
                }
                break;
            case 0:
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                if (AppConfig.getInstance().message != null && !AppConfig.getInstance().message.equals("")) {
                    Toast.makeText(activity, AppConfig.getInstance().message, Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                try {
                    if (activity.progressDialog != null) {
                        activity.progressDialog.dismiss();
                    }
                    // The results panel replaces the search panel, and the toolbar is reduced to
                    // the previous and next page icons.
                    activity.panelResults.setVisibility(View.VISIBLE);
                    activity.panelSearch.setVisibility(View.GONE);
                    activity.submitIcon.setVisibility(View.GONE);
                    activity.saveIcon.setVisibility(View.GONE);
                    activity.resetIcon.setVisibility(View.GONE);
                    activity.clearIcon.setVisibility(View.GONE);
                    activity.queryIcon.setVisibility(View.GONE);
                    activity.prevIcon.setVisibility(View.VISIBLE);
                    activity.nextIcon.setVisibility(View.VISIBLE);
                    // Each label is a fixed prefix followed by a secondaryDetail value. The page
                    // label joins getTotalCount() and getLastSyncTime() with "/", so 2 and 7 give
                    // "2/7".
                    activity.statusCountView.setText("\u8bb0\u5f55\uff1a" + AppConfig.getInstance().secondaryDetail.getUpdateTime());
                    activity.statusPageView.setText("\u9875\u7801\uff1a" + AppConfig.getInstance().secondaryDetail.getTotalCount() + "/" + AppConfig.getInstance().secondaryDetail.getLastSyncTime());
                    // The shown date range is the trimmed text of the two date inputs, not values
                    // taken from the response.
                    activity.typeLabel.setText("\u5f00\u59cb\u65e5\u671f\uff1a" + activity.startDateInput.getText().toString().trim());
                    activity.brandLabel.setText("\u7ed3\u675f\u65e5\u671f\uff1a" + activity.endDateInput.getText().toString().trim());
                    // navigationState 1 makes the back button return from the results to the
                    // search panel.
                    activity.navigationState = 1;
                    // An exception anywhere in this block, including from loadStockList(), is
                    // caught and printed, so the handler itself does not throw.
                    activity.loadStockList();
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
                break;
            // A stock page load; codes -1, 0 and 1 dismiss the progress dialog.
            case 5:
                // Statuses -1 and 0 show fixed toasts. Any other status changes nothing, and the
                // progress dialog stays up.
                switch (AppConfig.getInstance().status) {
                    case -1:
                        if (activity.progressDialog != null) {
                            activity.progressDialog.dismiss();
                        }
                        Toast.makeText(activity, "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\uff01", Toast.LENGTH_SHORT).show();
                        break;
                    case 0:
                        if (activity.progressDialog != null) {
                            activity.progressDialog.dismiss();
                        }
                        Toast.makeText(activity, "\u52a0\u8f7d\u6570\u636e\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\uff01", Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        try {
                            if (activity.progressDialog != null) {
                                activity.progressDialog.dismiss();
                            }
                            // The paging fields take the same two detailInfo values that the page
                            // label below shows.
                            activity.currentPageIndex = AppConfig.getInstance().detailInfo.getTotalCount();
                            activity.lastPageIndex = AppConfig.getInstance().detailInfo.getLastSyncTime();
                            int itemCount = AppConfig.getInstance().detailInfo.items.length;
                            // A new adapter is built for each page and replaces the old one on
                            // inputList. This also replaces the values array that the keypad
                            // listener writes typed quantities into.
                            activity.queryAdapter = new SimpleGoodsAdapter(AppConfig.getInstance().detailInfo.items, activity);
                            activity.inputList.setAdapter(activity.queryAdapter);
                            // This branch only shows the icon. An empty page leaves the icon's
                            // visibility as it was.
                            if (itemCount > 0) {
                                ImageView stockIcon = (ImageView)activity.findViewById(ViewIds.STOCK_ICON);
                                stockIcon.setVisibility(View.VISIBLE);
                            }
                            // When detailInfo is set, the labels show its record count and page.
                            // Otherwise they fall back to a count of 0 and page "1/1".
                            if (AppConfig.getInstance().detailInfo != null) {
                                activity.summaryView.setText("\u8bb0\u5f55\uff1a" + AppConfig.getInstance().detailInfo.getUpdateTime());
                                activity.regionLabel.setText("   \u9875\u7801\uff1a" + AppConfig.getInstance().detailInfo.getTotalCount() + "/" + AppConfig.getInstance().detailInfo.getLastSyncTime());
                            } else {
                                activity.summaryView.setText("\u8bb0\u5f55\uff1a0");
                                activity.regionLabel.setText("   \u9875\u7801\uff1a1/1");
                            }
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    default:
                        break;
                }
                break;
            case 6:
                switch (AppConfig.getInstance().status) {
                    case -1:
                        if (activity.progressDialog != null) {
                            activity.progressDialog.dismiss();
                        }
                        // clearStocks() must run before saveRows(), or the saved rows would be added to
                        // the old ones.
                        activity.stockDao.clearStocks();
                        activity.saveRows();
                        activity.clearRowInputs();
                        if (AppConfig.getInstance().message != null && !AppConfig.getInstance().message.equals("")) {
                            Toast.makeText(activity, AppConfig.getInstance().message, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 0:
                        if (activity.progressDialog != null) {
                            activity.progressDialog.dismiss();
                        }
                        // Status 0 repeats the status -1 steps exactly.
                        activity.stockDao.clearStocks();
                        activity.saveRows();
                        activity.clearRowInputs();
                        if (AppConfig.getInstance().message != null && !AppConfig.getInstance().message.equals("")) {
                            Toast.makeText(activity, AppConfig.getInstance().message, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 1:
                        try {
                            if (activity.progressDialog != null) {
                                activity.progressDialog.dismiss();
                            }
                            Toast.makeText(activity, "\u5e93\u5b58\u6570\u636e\u4e0a\u62a5\u6210\u529f \uff01", 6000).show();
                            // mode picks the follow-up step. Mode 0 empties the row inputs, mode 2
                            // reloads the records, and any other mode, such as the 1 set by the
                            // mode switch listener, does neither.
                            if (activity.mode == 0) {
                                activity.clearRowInputs();
                            } else if (activity.mode == 2) {
                                activity.reloadRecords();
                            }
                            // The record label counts pageItems after any reload above.
                            activity.recordCountView.setText("\u8bb0\u5f55:" + activity.pageItems.size());
                            // Integer division by 5 drops the remainder, so 12 stored stocks give
                            // a pageCount of 2.
                            activity.pageCount = (int)(activity.stockDao.countStocks() / 5L);
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    default:
                        break;
                }
                break;
            case 8:
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                Toast.makeText(activity, "\u5220\u9664\u6210\u529f!", Toast.LENGTH_SHORT).show();
                break;
            case 9:
                switch (AppConfig.getInstance().status) {
                    case 1:
                        // On success the model spinner is rebuilt for index 0. Any other status
                        // shows the shared message when it is non-empty.
                        IStockReportActivity.updateModelSpinner(activity, 0);
                        break;
                    default:
                        if (AppConfig.getInstance().message != null && !AppConfig.getInstance().message.equals("")) {
                            Toast.makeText(activity, AppConfig.getInstance().message, Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            default:
                break;
        }
    }
}
