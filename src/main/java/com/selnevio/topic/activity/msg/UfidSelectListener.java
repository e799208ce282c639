/*
 * Completes a delayed approval after the user picks one of several members with the same name by
 * phone number. The picked label is mapped back to its ufid and appended to midQuery and postJson,
 * the chooser is closed, and the approval is reported with "1". The report uses the mids, gids and
 * postParams that ApproveJoinClickListener already prepared.
 */
package com.selnevio.topic.activity.msg;

import android.content.DialogInterface;

import java.util.HashMap;

import org.json.JSONException;

import com.selnevio.lib.config.AppConfig;

final class UfidSelectListener implements DialogInterface.OnClickListener{

	final ApproveJoinClickListener outer;
	private final String[] items;
	private final HashMap map;
	UfidSelectListener(ApproveJoinClickListener outer,String[] items,HashMap map) {
		this.outer = outer;
		this.items = items;
		this.map = map;
	}

	public void onClick(DialogInterface dialog, int item) {
		String itemname = items[item];
		// Every label in items was put into map by the same loop, so this lookup finds a ufid for
		// any index the dialog passes.
		int ufid=(Integer) map.get(itemname);
		outer.activity.midQuery=outer.activity.midQuery+"&ufid="+ufid;
		if(AppConfig.useJsonApi){
			try {
				outer.activity.postJson.put("ufid", ufid+"");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		if(dialog!=null){dialog.dismiss();}
		CheckPersonalCardActivity.reportReviewResult(outer.activity, outer.activity.mids, outer.activity.gids, "1", outer.activity.postParams);//第三个参数，1同意加入组织
	}
}
