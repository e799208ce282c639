/*
 * Checks the device position in ExitApplication.mLat and mLng against the event's coordinates
 * before opening the scan page. When both are known, it computes the great-circle distance and
 * starts CaptureActivity for a result if the distance is within 1200 metres; otherwise it shows a
 * toast or calls startLocation.
 */
package com.selnevio.topic.activity.msg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.zxing.CaptureActivity;
import com.selnevio.lib.utils.utils.AngleUtils;

final class ActivityMsgDetailLocationClickListener implements android.view.View.OnClickListener {
	final ActivityMsgDetailActivity activity;

	ActivityMsgDetailLocationClickListener(ActivityMsgDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

		// Zero stands for an unparsed coordinate, and the check below treats any value not above
		// zero as unknown, so negative latitudes or longitudes also lead to the startLocation
		// branch.
		double activityLat = 0;
		double activityLng = 0;

		String xxx = "mLat==" + activity.activityInfo.getLatitude();
		String yyy = "mLng==" + activity.activityInfo.getLongitude();

		// Both strings must be non-null and non-empty before parsing; a non-numeric value makes
		// parseDouble throw NumberFormatException.
		if (activity.activityInfo.getLatitude() != null && !(activity.activityInfo.getLatitude().equals(""))
				&& activity.activityInfo.getLongitude() != null
				&& !(activity.activityInfo.getLongitude().equals(""))) {
			activityLat = Double.parseDouble(activity.activityInfo.getLatitude());
			activityLng = Double.parseDouble(activity.activityInfo.getLongitude());
		}

		String ccc = "ExitApplication.mLat==" + ExitApplication.mLat;
		String ddd = "ExitApplication.mLng==" + ExitApplication.mLng;

		// 当前位置与活动地点的距离在1200米以内才可进入签到页面，否则提示地点不一致
		if (ExitApplication.mLat > 0 && ExitApplication.mLng > 0 && activityLat > 0 && activityLng > 0) {
			double dd = (ExitApplication.mLat - activityLat);
			double cc = (ExitApplication.mLng - activityLng);


			double aa = dd * dd + cc * cc;

			double bb = Math.sqrt(aa);

			String i = "Math.sqrt(aa)===" + Math.sqrt(aa);

			double distance;
			if (Math.abs(ExitApplication.mLat) > 90 || Math.abs(activityLat) > 90) {
				Toast.makeText(activity, "纬度必须小于90度", Toast.LENGTH_SHORT).show();
				distance = -1;
			} else if (Math.abs(ExitApplication.mLng) > 180 || Math.abs(activityLng) > 180) {
				Toast.makeText(activity, "经度必须小于180度", Toast.LENGTH_SHORT).show();
				distance = -1;
			} else {
				// 球面两点距离（米），地球半径取6378137米
				double radLat1 = AngleUtils.toRadians(ExitApplication.mLat);
				double radLat2 = AngleUtils.toRadians(activityLat);
				double latDiff = radLat1 - radLat2;
				double lngDiff = AngleUtils.toRadians(ExitApplication.mLng) - AngleUtils.toRadians(activityLng);
				// Haversine formula in radians, scaled to metres. Math.round returns a long and
				// dividing by 10000L is integer division, so distance ends up in whole metres.
				// Example: two points 0.01° of latitude apart at the same longitude differ by
				// about 1.745e-4 rad; times 6378137 that is about 1113 m, which passes the 1200 m
				// check.
				distance = Math.round(Math.asin(Math.sqrt(Math.pow(Math.sin(latDiff / 2), 2)
						+ Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(lngDiff / 2), 2))) * 2
						* 6378137.0 * 10000) / 10000L;
			}


			if (distance <= 1200) {
				// 如果活动详情中的活动地点与当前位置的距离误差在1200米以内则启动页面
				Intent intent = new Intent(activity, CaptureActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("uid", activity.uid);
				bundle.putString("token", activity.token);
				bundle.putInt("mid", activity.activityInfo.getMemberId());
				intent.putExtras(bundle);
				// 启动扫码页面
				activity.startActivityForResult(intent, 0);
			} else {
				Toast.makeText(activity, "您还没到现场吧？地点不一致哦~", Toast.LENGTH_SHORT).show();
			}
		} else {
			activity.startLocation();
			Toast.makeText(activity, "正在定位，请稍后重试！", Toast.LENGTH_SHORT).show();
		}
	}
}
