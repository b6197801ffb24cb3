/*
 * Screen for browsing entries page by page and submitting new ones, switching between a list view
 * and an entry form according to state. Paging uses a QueryVoiceAction and submitting uses a
 * PublishVoiceAction, both with this activity as listener. Their callbacks, onResponse and
 * onMessage, only post messages to VocMessageHandler, which applies results on the handler's
 * thread. onCreate binds the views that onClick and the handler use, so it must run before any
 * click.
 */
package com.torvenia.android.unicom.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.torvenia.android.unicom.adapter.StocksListAdapter;
import com.torvenia.android.unicom.model.SearchResult;
import com.torvenia.android.unicom.model.SalesItem;
import com.torvenia.android.unicom.parse.AppConfig;
import com.torvenia.android.unicom.im.client.ResponseEvent;
import com.torvenia.android.unicom.utils.AppUtils;
import com.torvenia.android.unicom.utils.action.PublishVoiceAction;
import com.torvenia.android.unicom.utils.action.QueryVoiceAction;
import com.torvenia.android.unicom.utils.task.ResultListener;
import com.torvenia.res.AnimIds;
import com.torvenia.res.LayoutIds;
import com.torvenia.res.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class VocActivity extends Activity implements View.OnClickListener, ResultListener {
    AdapterView.OnItemSelectedListener spinnerListener;
    StocksListAdapter adapter;
    AdapterView.OnItemClickListener itemClickListener;
    SalesItem[] items;
    ProgressDialog progressDialog;
    ImageView backButton;
    ImageView submitButton;
    ImageView prevButton;
    ImageView nextButton;
    public TextView titleText;
    public TextView subtitleText;
    VocActivity activity;
    QueryVoiceAction request;
    ListView listView;
    LinearLayout mainPanel;
    LinearLayout historyPanel;
    LinearLayout formPanel;
    TextView statusText;
    public String userNumber;
    Spinner spinner;
    /**
     * Spinner labels, one for each entry in entries and in the same order.
     */
    String strSpinner1[];
    EditText contentInput;
    EditText remarkInput;
    TextView recordText;
    TextView pageText;
    TextView countText;
    /**
     * Filled from AppConfig.userInfo.items in onCreate. Each entry's description becomes a spinner
     * label.
     */
    SearchResult[] entries;
    int tabId;
    String lastInput;
    public Handler handler;
    /**
     * Screen mode: 0 before onCreate sets up the list, 1 for the list, 2 for the entry form. The
     * back button treats 3 like 2.
     */
    int state;

    /**
     * Listeners and the handler are created here, before onCreate, so they exist when the views
     * are bound. Each one is given this activity.
     */
    public VocActivity() {
        tabId = 0;
        lastInput = "";
        spinnerListener = new VocSelectListener(this);
        itemClickListener = new VocItemClickListener(this);
        handler = new VocMessageHandler(this);
        state = 0;
    }

    /**
     * Lets code outside the instance null the dialog field, so later null checks see that no
     * dialog is open.
     */
    static void clearProgressDialog(VocActivity activity) {
        activity.progressDialog = null;
    }

    /**
     * Replaces the dialog reference with a new indeterminate, cancelable dialog whose cancel
     * button uses VocDialogDismissListener.
     */
    private void showProgress(String message) {
        progressDialog = null;
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.setButton("取消", new VocDialogDismissListener(this));
        progressDialog.show();
    }
		/* (non-Javadoc)
		 * @see com.torvenia.android.unicom.utils.net.listener.ResultListener#onResponse(com.torvenia.android.unicom.protocol.event.ResponseEvent)
		 */
    @Override
    public final void onResponse(ResponseEvent event) {
        // Maps a response to a handler message by its priority: 28 becomes message 0 and 32
        // becomes message 1. Other priorities post nothing, so the handler never runs for them.
        Message msg = new Message();
        switch(event.getPriority()) {
            case 28:
                msg.what = 0;
                handler.sendMessage(msg);
                break;
            case 32:
                msg.what = 1;
                handler.sendMessage(msg);
                break;
            default:
                break;
        }
    }

		/* (non-Javadoc)
		 * @see com.torvenia.android.unicom.utils.net.listener.ResultListener#onFailure(java.lang.String)
		 */
    @Override
    public final void onMessage(String error) {
        // Failures reach the handler as message -100 with the text under "error", the same shape
        // the other handlers in this package read.
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putString("error", error);
        msg.what = -100;
        msg.setData(data);
        handler.sendMessage(msg);
    }

    /**
     * listen to the click event
     */
    @Override
    public void onClick(View view) {
        // click the back button
        if(view.getId() == ViewIds.backButton) {
            AppUtils.playAnimation(this, backButton, AnimIds.clickEffect);
            // State 1 is the list, so back leaves the screen. The icon is reset to the add image
            // first.
            if(state == 1) {
                submitButton.setBackgroundResource(AnimIds.addIcon);
                finish();
            } else if(state == 2) {
                submitButton.setBackgroundResource(AnimIds.addIcon);
                mainPanel.setVisibility(View.VISIBLE);
                formPanel.setVisibility(View.GONE);
                historyPanel.setVisibility(View.GONE);
                submitButton.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.VISIBLE);
                subtitleText.setVisibility(View.VISIBLE);
                prevButton.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.VISIBLE);
                state = 1;
            } else if(state == 3) {
                submitButton.setBackgroundResource(AnimIds.addIcon);
                mainPanel.setVisibility(View.VISIBLE);
                formPanel.setVisibility(View.GONE);
                historyPanel.setVisibility(View.GONE);
                submitButton.setVisibility(View.VISIBLE);
                state = 1;
                titleText.setVisibility(View.VISIBLE);
                subtitleText.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.VISIBLE);
                prevButton.setVisibility(View.VISIBLE);
            } else {
                // Any other state, including 0, just closes the screen.
                finish();
            }
        }
        // click the prev button
        else if(view.getId() == ViewIds.prevButton) {
            if(!AppUtils.isNetworkAvailable(this)) {
                Toast.makeText(
                        this,
                        "您好,请检查您的网络连接是否正常,目前网络不通,请连接后重试,谢谢!",
                        Toast.LENGTH_LONG).show();
            } else {
                showProgress("正在查询,请稍后...");
                // accountInfo.getTotalCount() is used as the current page and getLastSyncTime() as
                // the last page. On page 3, the previous button asks for page 2.
                long current = AppConfig.getInstance().accountInfo.getTotalCount();
                // On page 1 or below there is no earlier page, so the dialog just shown is closed
                // and nothing is sent.
                if(current > 0 && current != 1) {
                    if(request == null) {
                        // The request is reused across pages, with this screen as its listener.
                        request = new QueryVoiceAction();
                        request.setListener(this);
                    }
                    request.pageNo = String.valueOf(current - 1);
                    request.queryVoice();
                } else {
                    if(progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }
            }
        }
        // click the next button
        else if(view.getId() == ViewIds.nextButton) {
            if(!AppUtils.isNetworkAvailable(this)) {
                Toast.makeText(this, "当前无可用网络！", Toast.LENGTH_LONG).show();
            } else {
                showProgress("正在查询,请稍后...");
                long current = AppConfig.getInstance().accountInfo.getTotalCount();
                // Next only queries while the current page is below the last. For example, page 4
                // of 5 asks for page 5, while on the last page the dialog is closed again.
                if(current < AppConfig.getInstance().accountInfo.getLastSyncTime()) {
                    // The request is also created lazily here, in case onCreate skipped the first
                    // query because there was no network.
                    if(request == null) {
                        request = new QueryVoiceAction();
                        request.setListener(this);
                    }
                    request.pageNo = String.valueOf(current + 1);
                    request.queryVoice();
                } else {
                    if(progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }
            }
        }
        // click the title bar add button
        else if(view.getId() == ViewIds.submitButton) {
            // The network check comes before the animation, so an offline tap shows only the
            // toast.
            if(!AppUtils.isNetworkAvailable(this)) {
                Toast.makeText(this, "当前无可用网络！", Toast.LENGTH_LONG).show();
            } else {
                AppUtils.playAnimation(this, submitButton, AnimIds.clickEffect);
                // From the list, submit opens the form. It swaps the add icon for the submit icon
                // and hides the list, titles, paging buttons and divider.
                if(state == 1) {
                    submitButton.setBackgroundResource(AnimIds.submitIcon);
                    mainPanel.setVisibility(View.GONE);
                    formPanel.setVisibility(View.VISIBLE);
                    historyPanel.setVisibility(View.GONE);
                    submitButton.setVisibility(View.VISIBLE);
                    titleText.setVisibility(View.GONE);
                    subtitleText.setVisibility(View.GONE);
                    prevButton.setVisibility(View.GONE);
                    nextButton.setVisibility(View.GONE);
                    ((ImageView) findViewById(ViewIds.titleDivider)).setVisibility(View.GONE); // the line which cut the title and list
                    state = 2;
                } else if(state == 2) {
                    showProgress("正在提交,请稍等...");
                    submitButton.setBackgroundResource(AnimIds.submitIcon);
                    if(contentInput.getText().toString().equals("")) {
                        if(progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(this, "提交数据不能为空!", Toast.LENGTH_SHORT).show();
                    } else {
                        // The entry carries userNumber together with the content and remark texts.
                        // userNumber is public and is never assigned in this class.
                        PublishVoiceAction submitRequest = new PublishVoiceAction(userNumber, contentInput.getText().toString(), remarkInput.getText().toString());
                        // The result returns through this activity's onResponse or onMessage.
                        // state stays 2 here.
                        submitRequest.setListener(this);
                        submitRequest.publishVoice();
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.voc);

        // get the context
        activity = this;
        // get the views
        mainPanel = (LinearLayout) findViewById(ViewIds.mainPanel);
        historyPanel = (LinearLayout) findViewById(ViewIds.historyPanel);
        formPanel = (LinearLayout) findViewById(ViewIds.formPanel);
        // The form starts hidden, so the screen opens on the list panel.
        formPanel.setVisibility(View.GONE);
        listView = (ListView) findViewById(ViewIds.historyList);
        recordText = (TextView) findViewById(ViewIds.recordText);
        pageText = (TextView) findViewById(ViewIds.pageText);
        countText = (TextView) findViewById(ViewIds.countText);
        contentInput = (EditText) findViewById(ViewIds.contentInput);
        remarkInput = (EditText) findViewById(ViewIds.remarkInput);
        remarkInput.setGravity(Gravity.TOP | Gravity.LEFT);
        contentInput.setGravity(Gravity.TOP | Gravity.LEFT);
        spinner = (Spinner) findViewById(ViewIds.typeSpinner);

        // userInfo.items must be non-null here, because its length sizes the label array. An empty
        // array gives an empty spinner.
        entries = AppConfig.getInstance().userInfo.items;
        // Spinner adapter

        strSpinner1 = new String[entries.length];
        for(int i = 0; i < entries.length; i++)
            strSpinner1[i] = entries[i].getDescription();
        // The labels are copied into a list and bound with the platform's simple spinner layouts.
        List<String> list = new ArrayList<String>();
        for(String s : strSpinner1)
            list.add(s);
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerAdapter);
        // The spinner's initial selection is also reported to this listener once the spinner is
        // laid out.
        spinner.setOnItemSelectedListener(spinnerListener);
        state = 1;

        statusText = (TextView) findViewById(ViewIds.statusText);
        contentInput.addTextChangedListener(new VocTextCounterWatcher(this));

        if(!AppUtils.isNetworkAvailable(this)) {
            Toast.makeText(
                    this,
                    "您好,请检查您的网络连接是否正常,目前网络不通,请连接后重试,谢谢!",
                    Toast.LENGTH_LONG).show();
        } else {
            // The first query is sent before the title and buttons are looked up. Its result is
            // queued through the handler, which runs on this thread after onCreate returns, so
            // those fields are set by then.
            showProgress("正在加载数据,请稍等...");
            // This request is the one that prev and next reuse later.
            request = new QueryVoiceAction();
            request.setListener(this);
            request.queryVoice();
        }

        // for titlebar
        titleText = (TextView) findViewById(ViewIds.titleText);
        subtitleText = (TextView) findViewById(ViewIds.subtitleText);

        // bind the listener to button
        submitButton = (ImageView) findViewById(ViewIds.submitButton);
        // One click handler serves all four title-bar buttons and tells them apart by view id.
        submitButton.setOnClickListener(this);

        backButton = (ImageView) findViewById(ViewIds.backButton);
        backButton.setOnClickListener(this);

        prevButton = (ImageView) findViewById(ViewIds.prevButton);
        prevButton.setOnClickListener(this);

        nextButton = (ImageView) findViewById(ViewIds.nextButton);
        nextButton.setOnClickListener(this);
    }
}
