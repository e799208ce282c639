// Stand-in for the push SDK's service (not on Maven Central): started by EntryActivity with the
// extras "action" and "op_app". Its push server is the server stand-in's GET /push/<client id> (at
// AppConfig.apiServer): the first reply gives the phone its client id, each one the payloads queued for it.
// It hands both to the app as the SDK does, in the broadcast "com.igexin.sdk.action.<PUSH_APPID>" (the
// manifest's meta-data): int "action" 10002 with String "clientid" (once a start), 10001 with byte[] "payload".
// As a device delivers a broadcast to a manifest receiver, each goes to a new instance of each receiver that the
// manifest declares for the action, made and called on the main thread.
// It asks again every 200 ms until it is destroyed or its server is gone (or no longer the app's).
package com.igexin.sdk;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.selnevio.lib.config.AppConfig;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushService extends Service {
	private volatile boolean running;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (!running) {
			running = true;
			final String server = AppConfig.apiServer;
			new Thread(new Runnable() {
				public void run() {
					poll(server);
				}
			}).start();
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		running = false;
	}

	private void poll(String server) {
		SharedPreferences prefs = getSharedPreferences("push", MODE_PRIVATE);
		try {
			String action = "com.igexin.sdk.action."
					+ getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getString("PUSH_APPID");
			boolean connected = false;
			while (running && server.equals(AppConfig.apiServer)) {
				InputStream in = new URL(server + "push/" + prefs.getString("cid", "")).openStream();
				JSONObject reply = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
				in.close();
				if (!connected) {
					connected = true;
					prefs.edit().putString("cid", reply.getString("cid")).commit();
					deliver(new Intent(action).putExtra("action", 10002).putExtra("clientid", reply.getString("cid")));
				}
				JSONArray payloads = reply.getJSONArray("payloads");
				for (int i = 0; i < payloads.length(); i++)
					deliver(new Intent(action).putExtra("action", 10001).putExtra("payload", payloads.getString(i).getBytes("UTF-8")));
				Thread.sleep(200);
			}
		} catch (Exception e) {
			running = false;	// no server (or no app id): no pushes
		}
	}

	private void deliver(final Intent intent) {
		Handler main = new Handler(Looper.getMainLooper());
		for (ResolveInfo info : getPackageManager().queryBroadcastReceivers(intent.setPackage(getPackageName()), 0)) {
			final String receiver = info.activityInfo.name;
			main.post(new Runnable() {
				public void run() {
					try {
						((BroadcastReceiver) Class.forName(receiver).getDeclaredConstructor().newInstance()).onReceive(getApplicationContext(), intent);
					} catch (ReflectiveOperationException e) {
						throw new RuntimeException(e);
					}
				}
			});
		}
	}
}
