/*
 * Receives Baidu Frontia cloud push callbacks. A successful bind or unbind records the state
 * through PushSettings.setBindFlag. Every pass-through message is shown as a notification by
 * PushNotifier, and when its custom content is JSON with a response_params object, the appid,
 * channel_id and user_id fields are saved to the push preferences and an actionpushreceiver
 * broadcast is sent. A notification click does the same saving and then opens CustomActivity with
 * the clicked title and description.
 */
package com.torvenia.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push消息处理receiver。
 */
public class PushMessageReceiver extends FrontiaPushMessageReceiver {
    /** TAG to Log */
    public static final String TAG = PushMessageReceiver.class
            .getSimpleName();
    

    /**
     * 绑定请求的回调。
     * 
     * @param context
     *            BroadcastReceiver的执行Context
     * @param errorCode
     *            绑定接口返回值，0 - 成功
     * @param appid
     *            应用id
     * @param userId
     *            应用user id
     * @param channelId
     *            应用channel id
     * @param requestId
     *            向服务端发起的请求id
     */
    @Override
    public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
        // This summary only goes to standard output at the end of the method.
        String responseString = "onBind errorCode=" + errorCode + " appid="
                + appid + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId;
        
        // Only error code 0 counts as success; on any other code the stored bind flag is left as
        // it was, so an earlier ok stays.
        if (errorCode == 0) { // 绑定成功
            PushSettings.setBindFlag(context, true);
        }
        
        System.out.println("onBind::"+responseString);
    }

    /**
     * 接收透传消息的函数。
     * 
     * @param context 上下文
     * @param message 推送的消息
     * @param customContentString 自定义内容,为空或者json字符串
     */
    @Override
    public void onMessage(Context context, String message,
                          String customContentString) {
        String messageString = "透传消息 message=\"" + message
                + "\" customContentString=" + customContentString;
        // The notification is posted first and whatever the custom content holds, from the raw
        // message body; PushNotifier decides from that body which screen the notification opens.
        new PushNotifier(context).showNotification(message);

        // 从自定义内容中读取推送参数并保存，然后发出广播
        if (customContentString != null & !TextUtils.isEmpty(customContentString)) {
            // A malformed string or any missing key throws JSONException, which is only printed,
            // so then nothing is saved and no broadcast is sent, while the notification above has
            // already been shown.
            try{
            	JSONObject o = new JSONObject(customContentString);
            	
            	// Expected shape is an object with a response_params object holding appid,
            	// channel_id and user_id; getJSONObject and getString throw if any of them is
            	// absent.
            	JSONObject obj = o.getJSONObject("response_params");
            	String apikey = obj.getString("appid");
            	String cleintid = obj.getString("channel_id");
            	String userid = obj.getString("user_id");
            	// Saved in the private push preferences file under apikey, channelid and userid,
            	// names that differ from the JSON keys.
            	SharedPreferences	prefs = context.getSharedPreferences("push", Context.MODE_PRIVATE);
            	SharedPreferences.Editor eidt = prefs.edit();
            	eidt.putString("apikey", apikey);
            	eidt.putString("channelid", cleintid);
            	eidt.putString("userid", userid);
            	// commit writes synchronously, so the values are stored before the broadcast below
            	// lets anyone read them.
            	eidt.commit();
            	// The broadcast carries no extras, so a receiver has only the preferences just
            	// written to go on.
            	Intent intent = new Intent("actionpushreceiver");
            	context.sendBroadcast(intent);
            }catch(JSONException ex){
            	ex.printStackTrace();
            }
        }
        System.out.println("onMessage::"+messageString);
    }

    /**
     * 通知被点击时的回调。
     * 
     * @param context 上下文
     * @param title 推送的通知的标题
     * @param description 推送的通知的描述
     * @param customContentString 自定义内容，为空或者json字符串
     */
    @Override
    public void onNotificationClicked(Context context, String title,
                                      String description, String customContentString) {
        String notifyString = "通知点击 title=\"" + title + "\" description=\""
                + description + "\" customContent=" + customContentString;

        // 从自定义内容中读取推送参数并保存，然后发出广播
        if (customContentString != null & !TextUtils.isEmpty(customContentString)) {
            // Same parsing and saving as in onMessage, so both paths leave the push preferences in
            // the same form.
            try{
            	JSONObject o = new JSONObject(customContentString);
            	
            	JSONObject obj = o.getJSONObject("response_params");
            	String apikey = obj.getString("appid");
            	String cleintid = obj.getString("channel_id");
            	String userid = obj.getString("user_id");
            	SharedPreferences	prefs = context.getSharedPreferences("push", Context.MODE_PRIVATE);
            	SharedPreferences.Editor eidt = prefs.edit();
            	eidt.putString("apikey", apikey);
            	eidt.putString("channelid", cleintid);
            	eidt.putString("userid", userid);
            	eidt.commit();
            	Intent intent = new Intent("actionpushreceiver");
            	context.sendBroadcast(intent);
            }catch(JSONException ex){
            	ex.printStackTrace();
            }
        }
        System.out.println("onNotification:"+notifyString);

        // 打开通知自带标题和内容的页面
        Intent customIntent = new Intent(context, CustomActivity.class);
        // These extra names must match the ones CustomActivity reads.
        customIntent.putExtra("notification_title", title);
        customIntent.putExtra("notification_content", description);
        // A receiver's context is not an activity, and starting an activity from it without
        // FLAG_ACTIVITY_NEW_TASK throws.
        customIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(customIntent);
    }

    
    /**
     * setTags() 的回调函数。
     * 
     * @param errorCode 错误码
     * @param sucessTags 设置成功的tag
     * @param failTags 设置失败的tag
     * @param requestId 分配给对云推送的请求的id
     */
    @Override
    public void onSetTags(int errorCode, List sucessTags,
                          List failTags, String requestId) {
        String responseString = "onSetTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;

    }

    /**
     * delTags() 的回调函数。
     * 
     * @param errorCode 错误码
     * @param sucessTags 成功删除的tag
     * @param failTags 删除失败的tag
     * @param requestId 分配给对云推送的请求的id
     */
    @Override
    public void onDelTags(int errorCode, List sucessTags,
                          List failTags, String requestId) {
        String responseString = "onDelTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
    }

    /**
     * 解绑定请求的回调函数。
     * 
     * @param context 上下文
     * @param errorCode 错误码。0表示解绑定成功。
     * @param requestId 分配给对云推送的请求的id
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode
                + " requestId = " + requestId;
       // Unlike the other callbacks, the result is also written to the Android log under TAG.
       Log.d(TAG, responseString);

        // 解绑定成功，设置未绑定flag
        if (errorCode == 0) {
        	// Stores not rather than clearing the key, so getBindFlag can tell an explicit unbind
        	// apart from never having been bound.
        	PushSettings.setBindFlag(context, false);
        }
        System.out.println("onUnbind::"+responseString);
    }
}
