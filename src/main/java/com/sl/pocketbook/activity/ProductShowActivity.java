/*
 * Shows one phone model's detail page in a WebView, with native controls to collect it, add it to
 * the compare library, and open its parameter, contract or brand pages. onCreate wires the views
 * and the WebView, and onRequestStart picks a load path from the calling screen's
 * "activity.action" extra. loadProductInfo either asks pocketServices for the detail or, offline,
 * replays a cached reply through onResponse. Response id 8 fills in brandDetail and detail, which
 * every action button checks for null first. Ids 14 and 10 confirm a collect or compare. All three
 * reply types are cached in the "productshow_preferences" store under separate key prefixes.
 */
package com.sl.pocketbook.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sl.pocketbook.R;
import com.sl.pocketbook.bean.BrandDetailBean;
import com.sl.pocketbook.bean.ListArguments;
import com.sl.pocketbook.web.ResourceKeys;
import com.sl.pocketbook.parser.json.ResponseParser;
import com.sl.pocketbook.util.AppDefaults;
import com.sl.pocketbook.util.AppUtils;
import com.sl.pocketbook.util.ImageHelper;
import com.sl.pocketbook.util.Logger;
import com.torvenia.common.AppNavigator;
import com.torvenia.common.LogTag;
import com.torvenia.common.NetworkUtil;
import com.torvenia.common.PrefsCache;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;

/**
 * 产品展示类
 * <p>这个类展示了某个机型的详情</p>
 *
 */
public class ProductShowActivity extends BaseActivity implements View.OnClickListener {

    static final String logTag = LogTag.tagFor(ProductShowActivity.class);

    PopupWindow popupWindow;

    /**
     * Built from the launching intent's extras. getListIndex is the model id used for detail and
     * compare requests and their cache keys, while getListId is the id sent with collect requests.
     */
    ListArguments arguments;

    private Button backButton;//返回上一个界面
    private Button searchButton;//搜索品牌关键字
    private Button homeButton = null;//返回主界面
    private ImageView iconImage = null;
    private RelativeLayout titleLayout = null;

    private LinearLayout collectLayout;//布局内容_收藏
    private ImageView collectImage;//图片_收藏
    private TextView collectText;//文本_收藏
    private RelativeLayout compareLayout;//布局内容_加入对比
    private TextView compareContentText;//文本内容_加入对比
    private TextView compareNumText;//文本对比人数
    private TextView libraryText;//文本_产看对比库
    private TextView parameterText;//文本_查看详细参数
    private TextView contractText;//文本_查看合约计划
    private TextView collectCountText;// 文本_收藏人数
    private TextView seeAllText;//文本_查看品牌所有机型
    private WebView webView;//网页_使用
    ProgressBar progressBar; //进度条
    /**
     * Once a type-8 reply is parsed, both fields point to the same object. brandDetail feeds the
     * see-all link and detail gates the action buttons, and both stay null until that reply
     * arrives.
     */
    BrandDetailBean brandDetail;
    private BrandDetailBean detail;

    private ProductShowBroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // 注册广播接收者
        receiver = new ProductShowBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("actioncontrastmanagerreceiver");
        registerReceiver(receiver, filter);

        initDisplayOptions(R.drawable.banner_default);
        setContentView(R.layout.product_show);
        // Retrieve arguments information from the bundle
        arguments = new ListArguments(getIntent().getExtras());
        // 初始化按钮
        backButton = (Button) findViewById(R.id.product_show_backbtn);
        searchButton = (Button) findViewById(R.id.product_show_search_btn);
        homeButton = (Button) findViewById(R.id.product_show_home);
        // 进度条
        progressBar = (ProgressBar) findViewById(R.id.product_show_title_progress);
        // 网页
        webView = (WebView) findViewById(R.id.product_show_webview);
        // 设置监听事件
        searchButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        // 收藏内容
        collectCountText = (TextView) findViewById(R.id.product_show_collect_text);
        seeAllText = (TextView) findViewById(R.id.product_show_see_all_text);
        seeAllText.setOnClickListener(this);
        // 设置web视图
        try {
            // 创建路径放置缓存
            File dir = this.getDir("pocketbook", Context.MODE_PRIVATE);
            String cacheDirPath = dir.getAbsolutePath();
            // 获取网络设置
            WebSettings webSetting = webView.getSettings();
            // 设置编码
            webSetting.setDefaultTextEncodingName("UTF-8");
            //设置WebView能够执行JavaScript脚本
            webSetting.setJavaScriptEnabled(true);
            // 设置缓存
            webSetting.setAppCachePath(cacheDirPath);
            webSetting.setAppCacheEnabled(true);
            // 当网络可用的时候去访问网络，否则去访问缓存。
            if (NetworkUtil.isNetworkAvailable(this)) {
                webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
            } else {
                webSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            }
            // Make sure the content is being focused
            webView.setFocusable(true);
            webView.requestFocus();
            webView.setFocusableInTouchMode(true);
            // 注册接口为了实现js的调用
            webView.addJavascriptInterface(new ProductShowJsBridge(this, this), "popupwindow");
            // 设置网页事件
            webView.setWebChromeClient(new ProductShowChromeClient(this));
            webView.setWebViewClient(new ProductShowWebViewClient(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        titleLayout = (RelativeLayout) findViewById(R.id.layout_title);

        // 初始化layout布局内容_收藏
        collectLayout = (LinearLayout) findViewById(R.id.product_show_deal_layout_collect);
        collectImage = (ImageView) findViewById(R.id.product_show_deal_layout_collect_image);
        collectText = (TextView) findViewById(R.id.product_show_deal_layout_collect_text);
        // 初始化对比内容
        compareLayout = (RelativeLayout) findViewById(R.id.product_show_add_compare_library_relative);
        compareContentText = (TextView) findViewById(R.id.product_show_deal_layout_compare_content);
        compareNumText = (TextView) findViewById(R.id.product_show_deal_layout_compare_num);
        libraryText = (TextView) findViewById(R.id.product_show_look_product_library_text);
        libraryText.setOnClickListener(this);

        // 查看合约表和详细参数
        parameterText = (TextView) findViewById(R.id.product_show_deal_layout_see_parameter);
        contractText = (TextView) findViewById(R.id.product_show_deal_layout_contract_table);


        collectLayout.setOnClickListener(this);
        compareLayout.setOnClickListener(this);
        parameterText.setOnClickListener(this);
        contractText.setOnClickListener(this);

    }

    /**
     * 取消注册的广播接收者
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    /**
     * 判断点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 点击返回按钮
            case R.id.product_show_backbtn:
                // Uses the same three steps as the hardware back key in onKeyDown, so both ways
                // out leave the navigator in the same state.
                AppNavigator.finishTop();
                AppNavigator.finishActivity(ProductShowActivity.this);
                finish();
                break;
            // 点击首页按钮
            case R.id.product_show_home:
                AppNavigator.finishTop();
                // Unwinds the navigator's stack down to MainActivity rather than just closing this
                // screen.
                AppNavigator.finishUntil("com.sl.pocketbook.activity.MainActivity");
                finish();
                break;
            // 点击搜索界面
            case R.id.product_show_search_btn:
                Intent intent1 = new Intent(ProductShowActivity.this, SearchHistoryActivity.class);
                // Request type 1 makes SearchHistoryActivity open with the "产品" (product) title.
                intent1.putExtra("request_type", 1);
                startActivity(intent1);
                break;
            // 查看该品牌所有机型
            case R.id.product_show_see_all_text:
                // brandDetail is null until the first type-8 reply, so the tap does nothing until
                // the detail has loaded.
                if (brandDetail == null) {
                    break;
                }
                Intent intent = new Intent(this, ProductListActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("title", brandDetail.getBrandName());
                intent.putExtra("listid", brandDetail.getBrandId());
                startActivity(intent);
                break;
            // 查看产品对比库
            case R.id.product_show_look_product_library_text:
                // The compare hint is hidden before leaving, so it is not left showing when the
                // user returns.
                hidePopup();
                Intent intent2 = new Intent(this, ContrastManagerActivity.class);
                startActivity(intent2);
                break;
            // 处理收藏和取消收藏
            case R.id.product_show_deal_layout_collect:
                // Order of checks: the detail must be loaded, an item already styled or reported
                // as collected stops here, and the user must be logged in. Only then is a request
                // sent, or a cached reply replayed offline.
                boolean isLoad = (detail != null); // 判断数据是否加载
                if (isLoad) {
                    if (collectText.getTextColors() == getResources().getColorStateList(R.color.titlelayout_color)) {
                        showToast("该产品已收藏");
                        return;
                    }
                    if (isCollected(detail.getCollectState())) {
                        showToast("该产品已收藏");
                        setCollectedStyle(); // 设置已收藏样式
                        return;
                    }
                    if (isLoggedIn()) {
                        // The same getListId value is used for the request and for the cache key,
                        // and it matches the key the id-14 branch of onResponse saves under.
                        final int brandId = arguments.getListId();
                        if (NetworkUtil.isNetworkAvailable(this)) {
                            pocketServices.dealCollection(this, this, prefs.getString("usercodekey", AppDefaults.defaultValue), brandId, 1, 1);
                        } else {
                            try {
                                PrefsCache cache = new PrefsCache(this, "productshow_preferences");
                                SharedPreferences prefs = cache.getPreferences();
                                String responseText = prefs.getString(ResourceKeys.detailCollectionName + brandId, "");
                                // Offline, the stored collect reply is replayed as id 14. Any
                                // exception is swallowed, so a failed replay leaves the screen
                                // unchanged.
                                onResponse(responseText, 14);
                            } catch (Exception e) {
                            }
                        }
                    } else {
                        showToast("您没有登录,不能收藏");
                    }
                } else {
                    showToast("加载失败无法进行收藏");
                }
                break;
            // 添加到产品库
            case R.id.product_show_add_compare_library_relative:
                // Mirrors the collect flow but needs no login. An item that is already compared
                // only toggles the library hint instead of sending again.
                boolean isDetailLoad = (detail != null); // 判断数据是否加载
                if (isDetailLoad) {
                    if (compareContentText.getTextColors() == getResources().getColorStateList(R.color.titlelayout_color)) {
                        togglePopup();
                        return;
                    }
                    if (isCompared(detail.getCompareState())) {
                        showToast("该产品已添加");
                        togglePopup();
                        return;
                    }
                    long devmodesid = arguments.getListIndex();
                    if (NetworkUtil.isNetworkAvailable(this)) {
                        // Sends the stored user code, or the default when absent, plus the stored
                        // device id, which defaults to an empty string.
                        pocketServices.addCompare(this, this, prefs.getString("usercodekey", AppDefaults.defaultValue), prefs.getString("DEVICE_ID", ""), devmodesid);
                    } else {
                        try {
                            PrefsCache cache = new PrefsCache(this, "productshow_preferences");
                            SharedPreferences prefs = cache.getPreferences();
                            String responseText = prefs.getString(ResourceKeys.detailCompareName + devmodesid, "");
                            // Replayed as id 10, the same id the id-10 branch of onResponse caches
                            // under detailCompareName plus the model index.
                            onResponse(responseText, 10);
                        } catch (Exception e) {
                        }
                    }
                } else {
                    showToast("加载失败无法进行对比");
                }
                break;
            // 查看详细参数
            case R.id.product_show_deal_layout_see_parameter:
                boolean dataLoaded = (detail != null); // 判断数据是否加载
                if (dataLoaded) {
                    Intent intentpara = new Intent(ProductShowActivity.this, ProductDetailActivity.class);
                    intentpara.putExtra("htmlurl", detail.getParamsUrl());
                    startActivity(intentpara);
                } else {
                    showToast("加载失败无法查看详细参数");
                }
                break;
            // 查看合约计划
            case R.id.product_show_deal_layout_contract_table:
                boolean dataLoad = (detail != null); // 判断数据加载
                if (dataLoad) {
                    String retCode = detail.getContractState();
                    // Only a contract state of "200" opens the contract page; any other value
                    // shows the "no contract plan" toast.
                    if (retCode.equals("200")) {
                        Intent intentpara = new Intent(ProductShowActivity.this, ProductContractTableActivity.class);
                        intentpara.putExtra("htmlurl", detail.getContractUrl());
                        startActivity(intentpara);
                    } else {
                        showToast("亲，此款机型没有合约计划哦");
                    }
                } else {
                    showToast("加载失败无法查看合约计划");
                }
                break;
        }
    }

    /**
     * 按下手机的返回键的操作
     */
    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // Consumes the back key with the same steps as the on-screen back button; all other keys
        // get the default handling.
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            AppNavigator.finishTop();
            AppNavigator.finishActivity(ProductShowActivity.this);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * 根据来源界面加载产品信息
     */
    @Override
    public final void onRequestStart() {
        // Dispatches on the calling screen's name. A missing or unlisted source loads nothing,
        // leaving detail null and every action button showing its "load failed" toast.
        if (arguments.getArgs() != null) {
            String currentActivity = arguments.getArgs().getString("activity.action");

            if (currentActivity != null && currentActivity.equals("com.sl.pocketbook.activity.MyCollectActivity")) {
                try {
                    loadProductInfo(arguments.getListIndex());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (currentActivity != null && currentActivity.equals("com.sl.pocketbook.activity.ProductListActivity")) {
                loadProductInfo(arguments.getListIndex());
            } else if (currentActivity != null && currentActivity.equals("com.sl.pocketbook.activity.ViewFlowAdapter")) {
                loadProductInfo(arguments.getListIndex());
            } else if (currentActivity != null && currentActivity.equals("com.sl.pocketbook.activity.SearchHomeActivity")) {
                try {
                    // This source passes its page URL encoded, so it is decoded and shown at once.
                    // Any failure, such as a missing extra, is printed and skips the product-info
                    // load after it.
                    String htmlurl = getIntent().getExtras().getString("htmlurl");
                    htmlurl = URLDecoder.decode(htmlurl, "utf-8");
                    if (htmlurl != null && !htmlurl.equals("")) {
                        webView.loadUrl(htmlurl);
                    }
                    // the buttons act on the product info, so it is loaded with a given page too
                    int listIndex = arguments.getListIndex();
                    loadProductInfo(listIndex); // Load the product info
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onProgress(int progress) {
    }

    /**
     * 解析web反馈回来的数据
     */
    @Override
    public final void onResponse(String responseText, int responseId) throws UnsupportedEncodingException, JSONException {
        Logger.debug(logTag, "responseText::" + responseText);
        // Id 8 is the full model detail. It sets the counts, the collect and compare styles and
        // the web page, then caches the raw reply.
        if (responseId == 8) {
            brandDetail = ResponseParser.parseBrandDetail(responseText);
            detail = brandDetail;
            // A collect count of 25, for example, displays as "25人收藏".
            collectCountText.setText(brandDetail.getCollectCount() + "人收藏");
            seeAllText.setText("查看" + brandDetail.getBrandName() + "所有机型");
            compareNumText.setText(brandDetail.getCompareCount() + "");

            // 根据后台接收到的编码来设置对比图标和是否收藏
            if (isCompared(brandDetail.getCompareState())) {
                compareContentText.setTextColor(getResources().getColorStateList(R.color.titlelayout_color));
            } else {
                compareContentText.setTextColor(getResources().getColorStateList(R.color.gray));
            }
            if (isCollected(brandDetail.getCollectState())) {
                setCollectedStyle(); // 设置已收藏样式
            } else {
                collectImage.setBackgroundResource(R.drawable.collect_gray_produce);
                collectText.setTextColor(getResources().getColorStateList(R.color.gray));
            }
            // The detail URL arrives URL-encoded and must be decoded before the WebView can load
            // it.
            String detailVal = URLDecoder.decode(brandDetail.getDetailUrl(), "utf-8");
            Log.d(logTag, "url:" + detailVal);
            webView.loadUrl(detailVal);
            // Saved last, so if parsing or decoding throws earlier, the previously cached copy is
            // not overwritten by a bad reply.
            saveCachedResponse(ResourceKeys.detailMainName + arguments.getListIndex(), responseText);
        } else if (responseId == 14) {
            // 解析返回值
            ResponseParser.verifyResponse(responseText);
            setCollectedStyle(); // 设置已收藏样式
            // Keyed by getListId, which matches the key the offline collect path in onClick reads.
            saveCachedResponse(ResourceKeys.detailCollectionName + arguments.getListId(), responseText);
        } else if (responseId == 10) {
            // 解析返回值
            long count = ResponseParser.parseCompareCount(responseText);
            compareNumText.setText(count + "");
            arguments.setLastTime(count);


            compareContentText.setTextColor(getResources().getColorStateList(R.color.titlelayout_color));
            showPopup(); // 显示已添加对比库信息
            saveCachedResponse(ResourceKeys.detailCompareName + arguments.getListIndex(), responseText);
        }
    }

    /**
     * 加载图片并监听加载事件
     */
    @Override
    public final void loadIcon(String url, ImageView view) {
        // The URL is completed by AppUtils before loading, so relative image paths from replies
        // can still be displayed.
        url = AppUtils.completeUrl(url);
        ImageHelper.displayImage(url, view, null, new ProductShowImageLoadingListener(this));
    }

    /**
     * 设置收藏机型的显示
     */
    private void setCollectedStyle() {
        // Shared by the id-8 and id-14 branches and by the collect click handler, so the collected
        // look is always the same pair of image and text colour.
        collectImage.setBackgroundResource(R.drawable.collect_but_produce);
        collectText.setTextColor(getResources().getColorStateList(R.color.titlelayout_color));
    }

    Handler handler = new ProductShowHandler(this);

    private void loadProductInfo(int listIndex) {
        // Online, the request goes out and its reply comes back through onResponse. Offline, the
        // text cached by the id-8 branch under detailMainName plus this index is replayed as id 8.
        if (NetworkUtil.isNetworkAvailable(this)) {
            requestProductInfo(listIndex);
        } else {
            try {
                PrefsCache cache = new PrefsCache(this, "productshow_preferences");
                SharedPreferences prefs = cache.getPreferences();
                String responseText = prefs.getString(ResourceKeys.detailMainName + listIndex, "");
                onResponse(responseText, 8);
            } catch (Exception e) {
                // Any failure while replaying, including a parse error in onResponse, ends up as
                // this network toast.
                showToast("请检查网络");
            }
        }
    }

    final void requestProductInfo(int listIndex) {
        // Sends the stored user code (or its default), the stored device id, the model index and
        // whether the user is logged in.
        pocketServices.fetchProductInfo(this, this,
                prefs.getString("usercodekey", AppDefaults.defaultValue),
                prefs.getString("DEVICE_ID", ""), listIndex, isLoggedIn());
    }

    private void saveCachedResponse(String cacheKey, String responseText) {
        // commit writes synchronously. All three reply types share this one store and are kept
        // apart only by their key prefixes.
        PrefsCache cache = new PrefsCache(this, "productshow_preferences");
        SharedPreferences prefs = cache.getPreferences();
        prefs.edit().putString(cacheKey, responseText).commit();
    }

    private static boolean isCollected(int collectState) {
        // Only the value 1 counts as collected; any other state, including 0 or unknown codes, is
        // treated as not collected.
        return (collectState == 1) ? true : false;
    }

    private static boolean isCompared(int collectState) {
        return (collectState == 1) ? true : false;
    }

    private View.OnClickListener clickListener = new ProductShowPopupClickListener(this);
    private PopupWindow.OnDismissListener dismissListener = new ProductShowPopupDismissListener(this);

    /**
     * 隐藏对比库提示
     */
    void hidePopup() {
        // The compare-library hint is libraryText itself, shown and hidden through AppUtils.
        AppUtils.hidePopupOut(this, libraryText);
    }

    /**
     * 显示对比库提示
     */
    private void showPopup() {
        AppUtils.showPopupIn(this, libraryText);
    }

    /**
     * 对比库提示的取消和显示
     */
    private void togglePopup() {
        // The choice depends on the view's current visibility, so repeated taps on the compare
        // area alternate between showing and hiding the hint.
        if (!libraryText.isShown()) {
            showPopup();
        } else {
            hidePopup();
        }
    }

    /**
     * 点击其他区域时隐藏对比库提示
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The activity receives only touches that no view consumed, so tapping an empty area hides
        // the hint while the event still reaches the default handling.
        if (libraryText.isShown()) {
            hidePopup();
        }
        return super.onTouchEvent(event);
    }


}
