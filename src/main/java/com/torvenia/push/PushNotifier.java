/*
 * Builds and posts one push notification from a message body. The notification, sound and
 * vibration switches come from the client_preferences file and default to on. A JSON body with
 * title, content, type, contenttype and detailurl opens MainActivity when type is 1 and the web
 * view otherwise; any other body opens ShowPushActivity with the raw text. Both branches post
 * under the same id, so a new push replaces the one still shown.
 */
package com.torvenia.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.sl.pocketbook.activity.MainActivity;
import com.sl.pocketbook.activity.SellClassRoomWebView;
import com.torvenia.common.LogTag;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNotifier {
	
	private static final Random RANDOM = new Random(System.currentTimeMillis());

	private static final String TAG = LogTag.tagFor(PushNotifier.class);
	
	private Context context;
	
	private SharedPreferences prefs;
	
	private NotificationManager notificationManager;

	public PushNotifier(Context context){
		this.context = context;
		prefs = context.getSharedPreferences("client_preferences", Context.MODE_PRIVATE);
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}
	
	public void showNotification(String message) {
		Log.d(TAG, "notityMessage:" + message);
		// With this switch off the message is dropped and nothing is posted.
		if (prefs.getBoolean("SETTINGS_NOTIFICATION_ENABLED", true)) {

			Notification notification = new Notification();
			// The icon resource id is read from the preferences, with 0 when none was stored.
			notification.icon = this.prefs.getInt("NOTIFICATION_ICON", 0);
			// Lights are always on; sound and vibration are OR-ed in separately, so for example
			// sound on and vibration off gives DEFAULT_LIGHTS | DEFAULT_SOUND.
			notification.defaults = Notification.DEFAULT_LIGHTS;

			if (this.prefs.getBoolean("SETTINGS_SOUND_ENABLED", true)) {
				notification.defaults |= Notification.DEFAULT_SOUND;
			}
			if (this.prefs.getBoolean("SETTINGS_VIBRATE_ENABLED", true)) {
				notification.defaults |= Notification.DEFAULT_VIBRATE;
			}
			
			// Auto cancel removes the notification once the user taps it.
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.when = System.currentTimeMillis();
			
			JSONObject obj;
			try {
				
				// All five keys are required: a missing one, or a type or contenttype that is not
				// numeric, throws JSONException and sends even valid JSON to the raw-text branch
				// below.
				obj = new JSONObject(message);
				String title = obj.getString("title");
				String content = obj.getString("content");
				int type = obj.getInt("type");
				int contenttype = obj.getInt("contenttype");
				String url = obj.getString("detailurl");
				
				Intent notificationIntent;
				if(type==1){
					notificationIntent = new Intent(context, MainActivity.class);
					notificationIntent.putExtra("contenttype", contenttype);
				}else{
					notificationIntent = new Intent(context, SellClassRoomWebView.class);
					notificationIntent.putExtra("title", title);
					// The stored usercodekey is appended directly to detailurl, with nothing
					// appended when the key is absent.
					notificationIntent.putExtra("htmlurl", url+prefs.getString("usercodekey", ""));
				}
				// setFlags replaces the whole flag set each time, so after these four calls only
				// FLAG_ACTIVITY_CLEAR_TOP is in effect.
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS); 
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY); 
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 关闭目标Activity之上的所有Activity
				notification.tickerText = content;
				// Request code 0 with FLAG_UPDATE_CURRENT makes a later pending intent for the
				// same activity reuse this one with the newer extras rather than create a second.
				PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				notification.setLatestEventInfo(context, title, content, pendingIntent);
				// Id 1 is shared with the fallback branch, so every new push replaces the one
				// currently shown.
				notificationManager.notify(1, notification);
				
			} catch (JSONException e) {
				// 不是上述格式的消息：点开通知后在推送消息列表中显示原文
				Intent messageIntent = new Intent(context, ShowPushActivity.class);
				// Passed under message, the extra ShowPushActivity reads.
				messageIntent.putExtra("message", message);
				notification.tickerText = message;
				PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, messageIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				notification.setLatestEventInfo(context, "推送消息", message, pendingIntent);
				notificationManager.notify(1, notification);
			}
		}
	}

}
