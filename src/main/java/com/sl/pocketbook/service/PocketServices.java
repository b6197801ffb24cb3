/*
 * Starts server requests for the app's screens and loads one image through a bound service. Every
 * static method follows the same pattern: build an HttpRequestTask for a server path, attach the
 * caller's DataCallback, set a JSON request body built from its arguments, then call start().
 * Results reach the caller only through that callback, never through a return value. Login is the
 * exception: it sends its parameters in a URL query string instead of a body, and it also sets the
 * shared AppConfig.loggedIn flag. The instance side only hands out the binder made in the
 * constructor and offers loadImage.
 */
package com.sl.pocketbook.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sl.pocketbook.util.AppConfig;
import com.torvenia.callback.DataCallback;
import com.torvenia.net.HttpTaskListener;
import com.torvenia.net.http.HttpRequestTask;
import com.torvenia.common.LogTag;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * 网络请求与图片加载服务
 */
public class PocketServices extends Service {
		
	/** 日志TAG */
	private static final String TAG = LogTag.tagFor(PocketServices.class);
			
	/**
	 * Created once per service instance in the constructor and returned unchanged by every onBind
	 * call, so all clients bound to the same instance share it.
	 */
	private ServiceBinder binder;

	public PocketServices() {
		binder = new ServiceBinder(this);
	}
	
	/**
	 * 验证用户
	 * @param account 用户名
	 * @param password 密码
	 */
	public static void login(final Context context, final DataCallback dc, final String account,
			final String password){
	
		// Only password and username pass through encodeQueryValue; every other parameter is a
		// fixed literal, including the screen width and height, which are not read from AppConfig.
		final String requestUrl = "http://203.0.113.44:8888/app/client/login.html?"
			+ "&uid=0"
			+ "&zip=1"
			+ "&ct=900"
			+ "&cv=-1"
			+ "&ua=enterprise_U985"
			+ "&sw=" + "320"
			+ "&sh=" + "480"
			+ "&upDate="
			+ "&password=" + encodeQueryValue(password)
			+ "&username=" + encodeQueryValue(account);
		final HttpTaskListener task = new HttpRequestTask(requestUrl, context);
		task.setListener(dc);
		task.start();
		AppConfig.loggedIn = true;
	}

	/** 对查询参数进行URL编码 */
	private static String encodeQueryValue(String value) {
		// A null value is returned unchanged. Encoding is form style, so "a b&c" becomes
		// "a+b%26c".
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported on Java and Android, so this fallback to the raw value is
			// not expected to run.
			return value;
		}
	}

	/**
	 * 获取首页信息
	 */
	public static void fetchHomepageInfo(final Context context, final DataCallback dc, final String stacode, String apikey, String channelId, String userId) throws JSONException{
		
		// A JSONException from put() goes to the caller here, instead of being printed and
		// replaced by an empty body as in most methods below.
		HttpTaskListener task = new HttpRequestTask("client/Staffinfos.homepageinfo", 21, context,true);
		JSONObject json = new JSONObject();
		json.put("stacode", stacode);
		json.put("apikey", apikey);
		json.put("channel_id", channelId);
		json.put("user_id", userId);
		task.setListener(dc);
		task.setRequestBody(json.toString());
		task.start();
	}
	/**
	 * 获取我的中心页面信息
	 */
	public static void fetchMyCenter(final Context context, final DataCallback dc, final String stacode,boolean isLogin){
		// isLogin is only handed to the task and is not included in the body.
		HttpTaskListener task = new HttpRequestTask("client/staffinfos.mycenter", 3, context,isLogin);
		task.setListener(dc);
		// Stays empty if building the JSON fails below, and the request is then still started with
		// that empty body; every method here that catches JSONException this way behaves the same.
		String jsonStr = "";
		try {
			jsonStr = new JSONStringer().object()
				.key("stacode").value(stacode)
				.endObject().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		task.setRequestBody(jsonStr);
		task.start();
	}

	/**
	 * 获取营业厅列表
	 */
	public static void fetchSaleHallList(final Context context, final DataCallback dc, final String stacode, final int listType, final int typeId, final int currentPage, boolean needLoginLater){
		// listType, typeId and currentPage go into the body under the lowercase keys listtype,
		// typeid and currentpage.
		HttpTaskListener task = new HttpRequestTask("client/Staffinfos.saleHallList", 4, context,needLoginLater);
		task.setListener(dc);
		String jsonStr = "";
		try {
			jsonStr = new JSONStringer().object()
				.key("stacode").value(stacode)
				.key("listtype").value(listType)
				.key("typeid").value(typeId)
				.key("currentpage").value(currentPage)
				.endObject().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		task.setRequestBody(jsonStr);
		task.start();
	}

	/**
	 * 获取ternList列表
	 */
	public static void fetchTernList(final Context context, final DataCallback dc, final String stacode, final int listType, final int currentPage, boolean needLoginLater){
		// Same body as the sale hall list, minus typeid.
		HttpTaskListener task = new HttpRequestTask("client/Staffinfos.ternList", 15, context,needLoginLater);
		task.setListener(dc);
		String jsonStr = "";
		try {
			jsonStr = new JSONStringer().object()
				.key("listtype").value(listType)
				.key("currentpage").value(currentPage)
				.key("stacode").value(stacode)
				.endObject().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		task.setRequestBody(jsonStr);
		task.start();
	}
		
	/**
	 * 获取提问列表信息
	 * @param currentpage 当前页
	 */
	public static void fetchQaList(final Context context, final DataCallback dc, final int listtype,String stacode, final int currentpage,boolean needLoginLater){
		// The list type comes first among the arguments and the page last, but the body keys match
		// fetchTernList.
		HttpTaskListener task = new HttpRequestTask("client/QuestionAnswers.qaList", 18, context,needLoginLater);
		task.setListener(dc);
		String jsonStr = "";
		try {
			jsonStr = new JSONStringer().object().key("listtype").value(listtype)
				.key("currentpage").value(currentpage).key("stacode").value(stacode).
				endObject().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		task.setRequestBody(jsonStr);
		task.start();
	}
	/**
	 * 获取问答答案列表
	 * @throws JSONException 
	 */
	public static void fetchAnswerList(final Context context, final DataCallback dc, final  String charCode1) throws JSONException{
		// The body always asks for page 1, so this method can fetch only the first page of
		// answers. A JSONException from building the body goes to the caller.
		HttpTaskListener task = new HttpRequestTask("client/QuestionAnswers.seekAnswerList", 19, context, false);
		task.setListener(dc);
		String jsonStr = "";
		jsonStr = new JSONStringer().object().key("stacode").value(charCode1)
				.key("currentpage").value(1).
				endObject().toString();
		task.setRequestBody(jsonStr);
		task.start();
	}
	/**
	 * 检测版本是否需要升级
	 * @param cv 版本串
	 * @throws JSONException 
	 */
	public static void checkClientVersion(final Context context, final DataCallback dc, final  String cv) throws JSONException{
		// Sends only the version string cv; the caller learns whether an upgrade is needed only
		// from the callback.
		HttpTaskListener task = new HttpRequestTask("client/Staffinfos.findclientversion", 23, context,true);
		String jsonStr = "";
		jsonStr = new JSONStringer().object().key("cv").value(cv).
				  endObject().toString();
		task.setListener(dc);
		task.setRequestBody(jsonStr);
		task.start();
	}
	/**
	 * 提交问题
	 * @param title 问题
	 * @throws JSONException 
	 */
	public static void submitQa(final Context context, final DataCallback dc, final  String charCode1,final String title) throws JSONException{
		// title is sent as given; JSONStringer escapes quotes and control characters, so free text
		// needs no escaping beforehand.
		HttpTaskListener task = new HttpRequestTask("client/QuestionAnswers.qaSubmit", 19, context,true);
		task.setListener(dc);
		String jsonStr = "";
		jsonStr = new JSONStringer().object().key("stacode").value(charCode1).
				  key("title").value(title).endObject().toString();
		task.setRequestBody(jsonStr);
		task.start();
	}
	/**
	 * 获取屏幕尺寸筛选项
	 */
	public static void fetchProductScreen(final Context context, final DataCallback dc) {
		// No request body is set; the request is described only by its path and callback.
		HttpTaskListener task = new HttpRequestTask("client/products/getProductScreen", 20, context, true);
		task.setListener(dc);
		task.start();
	}
	/**
	 * 获取产品品牌列表
	 */
	public static void fetchProductBrands(final Context context,final DataCallback dc, final String charCode1, final String deviceNumber){
		// Always requests page 1 of brands.
		HttpTaskListener task = new HttpRequestTask("client/products.getProductBrand", 6, context,true);
		String jsonStr = "";
		try {
			jsonStr = new JSONStringer().object().key("stacode").value(charCode1)
				.key("devicenumber").value(deviceNumber)
				.key("currentpage").value(1)
				.endObject().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		task.setListener(dc);
		task.setRequestBody(jsonStr);
		task.start();
	}
	
	/**
	 * 获取产品分类列表
	 */
	public static void fetchProductTypes(final Context context,final DataCallback dc, final String charCode1, final String deviceNumber){
		// The body carries only stacode and devicenumber, with no page number.
		HttpTaskListener task = new HttpRequestTask("client/products.getProductType", 5, context,true);
		String jsonStr = "";
		try {
			jsonStr = new JSONStringer().object().key("stacode").value(charCode1)
					 .key("devicenumber").value(deviceNumber).endObject().toString();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		task.setListener(dc);
		task.setRequestBody(jsonStr);
		task.start();
	}
	/**
	 * 获取产品列表
	 * @param categoryId 分类id
	 * @param brandId 品牌id
	 * @param screenSize 屏幕
	 * @param netType 网络制式
	 * @param page 页面
	 */
	public static void fetchProductList(final Context context,final DataCallback dc, final long categoryId, final long brandId, final String screenSize,
			final String netType, final int page, boolean needLoginLater){
		// Unlike the other list requests, the filters go into a JSONObject, and ids are sent as
		// JSON numbers.
		HttpTaskListener task = new HttpRequestTask("client/products.getProductList", 7,context,needLoginLater);
		JSONObject json = null;
		task.setListener(dc);
		try {
			json = new JSONObject();
			json.put("categoryid", categoryId);
			json.put("brandid", brandId);
			// JSONObject.put with a null value removes the key, so a null screenSize or netType is
			// left out of the body rather than sent as null.
			json.put("screensize", screenSize);
			json.put("currentpage", page);
			json.put("nettype", netType);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		task.setRequestBody(json.toString());
		task.start();
	}
	
	/**
	 * 获取网络制式
	 */
	public static void fetchProductNetTypes(final Context context,final DataCallback dc){
		HttpTaskListener task = new HttpRequestTask("client/products/getProductNetType", 21, context, true);
		task.setListener(dc);
		task.start();
	}
	
	/**
	 * 获取产品信息
	 * @param proId 产品id
	 */
	public static void fetchProductInfo(final Context context,final DataCallback dc, final String char2, final String deviceNumber, final int proId, boolean isLogin){
		// The task flag is fixed at true here, while isLogin travels in the body as 1 or 0; for
		// example, true becomes "isLogin":1.
		HttpTaskListener task = new HttpRequestTask("client/products.getProductInfo", 8,context,true);
		String jsonStr = "";
		try {
			jsonStr = new JSONStringer().object().key("stacode").value(char2)
				.key("devicenumber").value(deviceNumber)
				.key("proid").value(proId)
				.key("isLogin").value(isLogin ? 1 : 0)
				.endObject().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		task.setListener(dc);
		task.setRequestBody(jsonStr);
		task.start();
	}
	
	/**
	 * 获取产品对比列表
	 * @param pageno 当前页
	 */
	public static void fetchProductCompare(final Context context,final DataCallback dc, final String char3, final String deviceNumber, final int pageno, boolean needLoginLater){
		HttpTaskListener task = new HttpRequestTask("client/products.getProductCompare", 9,context,needLoginLater);
		String jsonStr = "";
		try {
			jsonStr = new JSONStringer().object().key("stacode").value(char3)
				.key("devicenumber").value(deviceNumber)
				.key("currentpage")
				.value(pageno).
				endObject().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		task.setListener(dc);
		task.setRequestBody(jsonStr);
		task.start();
	}
	
	/**
	 * 检查产品可否进行对比
	 * @param proId 产品id
	 */
	public static void fetchCompareOption(final Context context,final DataCallback dc, final String char4, final String deviceNumber, final long proId){
		// proId is a long here but an int in fetchProductInfo; both are written as JSON numbers.
		HttpTaskListener task = new HttpRequestTask("client/products.compareOption", 12,context,true);
		String jsonStr = "";
		try {
			jsonStr = new JSONStringer().object().key("stacode").value(char4)
				.key("devicenumber").value(deviceNumber).key("proid")
				.value(proId).
				endObject().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		task.setListener(dc);
		task.setRequestBody(jsonStr);
		task.start();
	}
	
	/**
	 * 获得收藏信息
	 * @param collectionType 收藏类型
	 */
	public static void fetchCollection(final Context context, final DataCallback dc, final int currentPage, final String char3, final int collectionType, boolean isLogin){
		HttpTaskListener task = new HttpRequestTask("client/staffinfos.myCollection", 13,context,isLogin);
		String jsonStr = "";
		task.setListener(dc);
		try {
			jsonStr = new JSONStringer().object()
				.key("currentpage").value(currentPage)
				.key("stacode").value(char3)
				.key("collectiontype").value(collectionType).
				endObject().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		task.setRequestBody(jsonStr);
		task.start();
	}

	/**
	 * 处理收藏
	 * @param objectId 对象id
	 * @param collectionType 收藏类型
	 * @param opt 操作
	 */
	public static void dealCollection(final Context context, final DataCallback dc, final String stacode, final long objectId, final Integer collectionType, final Integer opt){
		// collectionType and opt are boxed Integers; JSONStringer writes a null one as JSON null
		// instead of dropping it.
		HttpTaskListener task = new HttpRequestTask("client/Staffinfos.dealCollection", 14,context,true);
		String jsonStr = "";
		try {
			jsonStr = new JSONStringer().object()
				.key("stacode").value(stacode)
				.key("objectid").value(objectId)
				.key("collectiontype").value(collectionType)
				.key("opt").value(opt)
				.endObject().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		task.setListener(dc);
		task.setRequestBody(jsonStr);
		task.start();
	}
	
	/**
	 * 添加产品到对比
	 * @param productId 产品id
	 */
	public static void addCompare(final Context context, final DataCallback dc, final String charCode1,final String deviceNumber, final long productId){
		// Sends one product id per call; compareProducts is the request that takes several ids.
		HttpTaskListener task = new HttpRequestTask("client/products.addCompare", 10, context,true);
		String jsonStr = "";
		try {
			jsonStr = new JSONStringer().object().key("stacode").value(charCode1).key("devicenumber").value(deviceNumber)
				.key("proid").value(productId).
				endObject().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		task.setListener(dc);
		task.setRequestBody(jsonStr);
		task.start();
	}
	
	/**
	 * 列表搜索
	 * @param keyword 关键字
	 * @param page 当前页
	 */
	public static void searchList(final Context context,final DataCallback dc, final String deviceNumber, final Integer searchType, final Integer page, final String keyword, boolean needLoginLater){
		// searchType and page are boxed Integers, so null values are written as JSON null.
		HttpTaskListener task = new HttpRequestTask("client/Staffinfos.seachList", 17,context,needLoginLater);
		String jsonStr = "";
		try {
			jsonStr = new JSONStringer().object()
				.key("stacode").value(deviceNumber)
				.key("listtype").value(searchType)
				.key("currentpage").value(page)
				.key("keyword").value(keyword)
				.endObject().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		task.setListener(dc);
		task.setRequestBody(jsonStr);
		task.start();
	}
	
	/**
	 * 载入开始图片
	 * @param dc 回调
	 */
	public static void fetchStartImage(final Context context,final DataCallback dc){
		// No body is set and the task flag is false, so this request is built from the path alone.
		HttpTaskListener task = new HttpRequestTask("client/Staffinfos.startImg",1,context,false);
		task.setListener(dc);
		task.start();
	}
	
	/**
	 * 对比
	 * @param productId1 对比id1
	 * @param productId2 对比id2
	 * @param productId3 对比id3
	 */
	public static void compareProducts(final Context context,final DataCallback dc, final long productId1, final long productId2, final long productId3){
		// All three ids are always sent, so a caller comparing fewer products must still supply a
		// value for each one.
		HttpTaskListener task = new HttpRequestTask("client/products.productCompare", 11,context,true);
		String jsonStr = "";
		try {
			jsonStr = new JSONStringer().object().key("proid1")
				.value(productId1).key("proid2").value(productId2).key("proid3").value(productId3).
				endObject().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		task.setListener(dc);
		task.setRequestBody(jsonStr);
		task.start();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}	

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	/**
	 * Must run on a thread that has no Looper yet, because Looper.prepare() throws otherwise,
	 * which rules out the main thread. Looper.loop() then blocks this thread, running its message
	 * queue until the looper is quit. The ImageView is created only as a load target and is never
	 * attached to a layout. width is passed to WelcomeImageListener together with this service and
	 * the context.
	 */
	public final void loadImage(final Context context, final String imageCode, final int width) {
		Looper.prepare();
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		imageLoader.displayImage(imageCode, new ImageView(context), null, new WelcomeImageListener(this, context, width));
		Looper.loop();
	}
	
}
