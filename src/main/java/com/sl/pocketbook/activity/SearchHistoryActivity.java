/*
 * Search entry screen: the user picks a search type (product, lecture or Q&A), types a keyword or
 * taps a past one, and SearchHomeActivity is started with both. onResume reloads the stored
 * history each time, keeping historySet for search() and a newest-first keywords array for the
 * list. search() adds the new keyword to the set, caps it near ten entries and writes it back as a
 * JSON array. A list tap moves that keyword to the end of the stored list before searching.
 */
package com.sl.pocketbook.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sl.pocketbook.R;
import com.sl.pocketbook.adapter.HistoryAdapter;
import com.sl.pocketbook.prefs.HistoryStore;
import com.sl.pocketbook.util.AppUtils;
import com.torvenia.common.LogTag;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 搜索界面
 *
 */
public class SearchHistoryActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String logTag = LogTag.tagFor(SearchHistoryActivity.class);

    private ListView listView;
    private ImageButton searchButton; // 搜索按钮
    private TextView titleText; // 产品、大讲堂、你问我答
    /**
     * Static, so the chosen type is shared by all instances and survives after this screen closes.
     * onCreate overwrites it from the intent each time.
     */
    private static int requestType = 0; // 请求的类型
    private PopupWindow popupWindow;//产品、大讲堂、你问我答弹出框
    /**
     * Loaded in onResume. search() adds to it and then writes the whole set back through
     * HistoryStore.
     */
    HashSet historySet;// 历史搜索的键值集合
    EditText keywordEdit;// 搜索文本框
    TextView footerText;
    /**
     * The history in reverse stored order, so list position 0 is the most recent keyword;
     * onItemClick indexes it by position.
     */
    private String[] keywords; // 搜索关键字
    /**
     * A compile-time constant, so onClick can use it as a case label to recognise a tap on the
     * footer.
     */
    private final int footerId = -5;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.search_home);

        titleText = (TextView) findViewById(R.id.search_home_title_textview);// 搜索内容标
        keywordEdit = (EditText) findViewById(R.id.search_home_title_edittext);// 搜索内容
        searchButton = (ImageButton) findViewById(R.id.search_home_title_searchbutton);// 搜索按钮
        titleText.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.search_home_listview);
        // 设置点击事件
        listView.setOnItemClickListener(this);
        // 设置尾部的监听事件
        LayoutInflater inflate = LayoutInflater.from(this);
        View footerView = inflate.inflate(R.layout.search_history_foot, null);
        footerText = (TextView) footerView.findViewById(R.id.search_history_foot_text);
        footerView.setId(footerId);// 设置尾部的id
        footerView.setOnClickListener(this);
        listView.addFooterView(footerView);
        // 选择的搜索选项请求
        Bundle bundle = getIntent().getExtras();
        // Values 1, 2 and 3 set the matching title text. Any other value leaves the layout's title
        // but is still stored in requestType.
        requestType = bundle.getInt("request_type");
        switch (requestType) {
            case 1:
                titleText.setText("产品");
                break;
            case 2:
                titleText.setText("大讲堂");
                break;
            case 3:
                titleText.setText("你问我答");
                break;
        }
        // 设置该搜索框的监听事件
        keywordEdit.setOnKeyListener(new SearchHistoryEnterListener(this));
    }

    /**
     * 得到系统的历史记录信息
     *
     * @return
     */
    private ArrayList loadHistory() {
        ArrayList history = new ArrayList();
        String jsonHistory = HistoryStore.getSearchKeyword(this);
        // An empty stored string means no history. On a JSON error the failure is printed and
        // whatever was read so far is returned.
        if (!jsonHistory.equals("")) {
            try {
                JSONArray json = new JSONArray(jsonHistory);
                for (int i = 0; i < json.length(); i++) {
                    history.add(json.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return history;
    }

    /**
     * 搜索关键子
     */
    final void search() {
        boolean stringSet = false;
        boolean canSearch = false;
        // A search needs non-empty text; otherwise the toast below asks for a search term.
        if (keywordEdit != null && !keywordEdit.getText().toString().equals("")) {
            canSearch = true;
        }
        if (canSearch) {
            // The search screen is started before the history is updated, so a failure while
            // saving history does not block the search.
            Intent intent1 = new Intent(SearchHistoryActivity.this, SearchHomeActivity.class);
            intent1.putExtra("request_type", requestType);
            intent1.putExtra("keywords", keywordEdit.getText().toString());
            startActivity(intent1);
            String keyword = keywordEdit.getText().toString();
            // With nine entries the keyword is simply added. With ten, adding a new keyword makes
            // eleven, and the first element the set's iterator yields is removed, bringing it back
            // to ten.
            if (historySet != null && historySet.size() < 10) {// 如果没有10个历史记录直接添加
                stringSet = historySet.add(keyword);
            } else if (historySet != null && historySet.size() >= 10) {// 判断是否已经存在10个以上的历史记录
                stringSet = historySet.add(keyword);
                if (stringSet && historySet.size() > 0) {
                    Iterator<String> iterator = historySet.iterator();
                    if (iterator.hasNext()) {
                        String objects = iterator.next();
                        historySet.remove(objects);
                    }
                }
            }
            // When the keyword was already present, add returned false, so it is removed and added
            // again.
            if (!stringSet) {
                if (historySet.remove(keyword)) {
                    historySet.add(keyword);
                }
            }
            // The whole set replaces the stored history as one JSON array.
            JSONArray jsonArray = new JSONArray(historySet);
            HistoryStore.setSearchKeyword(this, jsonArray.toString());
        } else {
            showToast("请输入检索条件");
        }
    }

    /**
     * 接口的访问反馈数据
     */
    @Override
    public final void onResponse(String responseText, int responseId) {
        Log.d(logTag, "responseText:" + responseText);
    }

    @Override
    public final void onRequestStart() {
    }

    /**
     * 活动进度条
     */
    @Override
    public final void onProgress(int progress) {
    }

    HistoryAdapter adapter = null;
    ArrayList historyList;

    /**
     * 重新加载是显示搜索记录信息
     */
    @Override
    protected void onResume() {
        super.onResume();
        searchButton.setClickable(true);
        // 加载历史记录
        historySet = AppUtils.getStoredSet(this);
        historyList = loadHistory();
        keywords = new String[historyList.size()];
        // Reverses the stored order. For ["a","b","c"]: i=0, j=3 puts "a" at index 2; then "b" at
        // 1; then "c" at 0, giving ["c","b","a"].
        for (int i = 0, j = historyList.size(); i < historyList.size(); i++, j--) {
            keywords[j - 1] = (String) historyList.get(i);
        }
        adapter = new HistoryAdapter(this, keywords);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        if (historyList.size() > 0) {
            footerText.setText("清空历史记录");
        } else {
            footerText.setText("没有历史记录哦");
        }
    }

    /**
     * 点击进行搜索
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_home_title_searchbutton:
                search();// 搜索关键子
                break;
            case R.id.search_home_title_textview: // 产品、大讲堂、你问我答按钮
                LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
                WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
                View popupView = layoutInflater.inflate(R.layout.search_home_popupwindow, null, false);
                Button productButton = (Button) popupView.findViewById(R.id.search_home_popupwindow_procuct);
                productButton.setText("产品");
                Button sellClassroomButton = (Button) popupView.findViewById(R.id.search_home_popupwindow_sell_classroom);
                sellClassroomButton.setText("大讲堂");
                Button youAskMyAnwerButton = (Button) popupView.findViewById(R.id.search_home_popupwindow_youaskmyanwer);
                youAskMyAnwerButton.setText("你问我答");
                productButton.setOnClickListener(this);
                sellClassroomButton.setOnClickListener(this);
                youAskMyAnwerButton.setOnClickListener(this);
                // The popup is 140 dp wide and focusable. The non-null background lets touches
                // outside it dismiss it.
                popupWindow = new PopupWindow(popupView, AppUtils.dpToPx(this, 140), ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.showAsDropDown(titleText, AppUtils.dpToPx(this, -20), 10);
                break;
            case R.id.search_home_popupwindow_procuct:// 产品链接
                titleText.setText("产品");
                popupWindow.dismiss();
                requestType = 1;// 请求类型为产品
                break;
            case R.id.search_home_popupwindow_sell_classroom:// 大讲堂链接
                // Lecture and Q&A search require login; product search is open to everyone.
                if (isLoggedIn()) {
                    titleText.setText("大讲堂");
                    popupWindow.dismiss();
                    requestType = 2;// 请求类型为大讲堂
                } else {
                    showToast("你还未登录没有权限搜索");
                }
                break;
            case R.id.search_home_popupwindow_youaskmyanwer:// 你问我答链接
                if (isLoggedIn()) {
                    titleText.setText("你问我答");
                    popupWindow.dismiss();
                    requestType = 3;// 请求类型为你问我答
                } else {
                    showToast("你还未登录没有权限搜索");
                }
                break;
            case footerId:
                // 监听到清空历史记录
                if (historyList.size() > 0) {
                    final Dialog dialog = new Dialog(SearchHistoryActivity.this, R.style.notitle_dialog);
                    dialog.setContentView(R.layout.dialog_two_button);
                    TextView title = (TextView) dialog.findViewById(R.id.dialog_two_button_title);
                    title.setText("提示");
                    TextView contentText = (TextView) dialog.findViewById(R.id.dialog_two_button_content_text);
                    contentText.setText("是否要删除所有搜索记录");
                    Button leftButton = (Button) dialog.findViewById(R.id.dialog_two_button_left_btn);
                    Button rightButton = (Button) dialog.findViewById(R.id.dialog_two_button_right_btn);
                    leftButton.setOnClickListener(new SearchHistoryDismissListener(this, dialog));
                    rightButton.setOnClickListener(new SearchHistoryClearListener(this, dialog));
                    dialog.show();
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        try {
            // Moving the tapped keyword to the end of the stored list makes onResume show it first
            // next time.
            if (historyList.contains(keywords[position])) {
                historyList.remove(keywords[position]);
                historyList.add(historyList.size(), keywords[position]);
                JSONArray jsonArray = new JSONArray(historyList);
                HistoryStore.setSearchKeyword(this, jsonArray.toString());
            }
            // The search uses the current requestType, which may have been changed through the
            // popup since launch.
            Intent intent1 = new Intent(SearchHistoryActivity.this, SearchHomeActivity.class);
            intent1.putExtra("request_type", requestType);
            intent1.putExtra("keywords", keywords[position]);
            startActivity(intent1);
        } catch (Exception e) {
            // Any failure here, including an index outside keywords, is only printed.
            e.printStackTrace();
        }
    }

}
