// Stand-in for the push SDK's service (not on Maven Central): started by EntryActivity with the
// extras "action" and "op_app". It keeps no connection, so it stops once the start is handled.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
