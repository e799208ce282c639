/*
 * Routes a tap in the message category menu of MsgCatListFragment2 to the matching list screen.
 * The row position is compared against index fields held by the fragment, and the first match
 * wins. Each branch sets transition animations before starting its activity. Some entries check
 * feature flags or fragment state and open MsgSettingActivity instead of the list when the feature
 * is off for this user.
 */
package com.selnevio.ew.activity.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.config.MessageType;
import com.selnevio.lib.contact.TransitionAnim;
import com.selnevio.topic.activity.msg.ActivityMsgListActivity;
import com.selnevio.topic.activity.msg.ApplyJoinMsgListAct;
import com.selnevio.topic.activity.msg.BirthdayMsgListActivity;
import com.selnevio.topic.activity.msg.CustomNewsListActivity;
import com.selnevio.topic.activity.msg.DiaoyanMsgListActivity;
import com.selnevio.topic.activity.msg.NewsMsgListActivity;
import com.selnevio.topic.activity.msg.TopicAllGroupActivity;
import com.selnevio.topic.activity.msg.UserUpdateListActivity;
import com.selnevio.topic.activity.msg.UserUpdateSupplyListActivity;
import com.selnevio.ew.activity.setting.MsgSettingActivity;

final class MsgMenuItemClickListener implements AdapterView.OnItemClickListener {
	
	final MsgCatListFragment2 fragment;

	MsgMenuItemClickListener(MsgCatListFragment2 fragment) {
		this.fragment = fragment;
	}

	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// One Intent is shared by the branches, and each branch sets its own target class.
		Intent intent = new Intent();
		// 活动按钮
		if (position == fragment.activityIndex) {
			intent.setClass(fragment.getActivity(), ActivityMsgListActivity.class);
			intent.putExtra("customtype", MessageType.MSG_TYPE_ACTIVITY);
			TransitionAnim.setTransitionAnims();
			fragment.startActivity(intent);
		}
		// 最新消息
		else if (position == fragment.newsIndex) {
			intent.setClass(fragment.getActivity(), NewsMsgListActivity.class);
			intent.putExtra("entry", 2);
			TransitionAnim.setTransitionAnims();
			fragment.startActivity(intent);
		}
		// 话题组按钮
		else if (position == fragment.topicIndex) {
			intent.setClass(fragment.getActivity(), TopicAllGroupActivity.class);
			TransitionAnim.setTransitionAnims();
			fragment.startActivity(intent);
		}
		// 供应按钮
		else if (position == fragment.supplyIndex && AppConfig.supplyDemandEnabled) {
			// The supply entry is gated by hasUserUpdate, the same flag the user update entry
			// uses; without it the settings screen opens.
			if (!fragment.hasUserUpdate) {
				intent.setClass(fragment.getActivity(), MsgSettingActivity.class);
				TransitionAnim.setTransitionAnims();
				fragment.startActivity(intent);
			} else {
				intent.putExtra("intent_supply_flag", true);
				intent.setClass(fragment.getActivity(), UserUpdateSupplyListActivity.class);
				TransitionAnim.setTransitionAnims();
				fragment.startActivity(intent);
			}
		} else if (position == fragment.surveyIndex && AppConfig.surveyEnabled) {
			intent.setClass(fragment.getActivity(), DiaoyanMsgListActivity.class);
			intent.putExtra("entry", 2);
			intent.putExtra("customtype", MessageType.MSG_TYPE_DIAO_YAN);
			TransitionAnim.setTransitionAnims();
			fragment.startActivity(intent);
		} else if (position == fragment.birthdayIndex) {
			// A user with no groups gets a toast and nothing opens, and this check runs before
			// birthdayEnabled is looked at.
			if (fragment.dbHelper.countGroups(fragment.userId) == 0) {
				Toast.makeText(fragment.getActivity(), "尚无组织", Toast.LENGTH_LONG).show();
				return;
			}
			if (!fragment.birthdayEnabled) {
				Intent intent2 = new Intent(fragment.getActivity(), MsgSettingActivity.class);
				TransitionAnim.setTransitionAnims();
				fragment.startActivity(intent2);
			} else {
				intent.setClass(fragment.getActivity(), BirthdayMsgListActivity.class);
				TransitionAnim.setTransitionAnims();
				fragment.startActivity(intent);
			}
		} else if (position == fragment.userUpdateIndex) {
			if (!fragment.hasUserUpdate) {
				Intent intent2 = new Intent(fragment.getActivity(), MsgSettingActivity.class);
				TransitionAnim.setTransitionAnims();
				fragment.startActivity(intent2);
			} else {
				intent.setClass(fragment.getActivity(), UserUpdateListActivity.class);
				TransitionAnim.setTransitionAnims();
				fragment.startActivity(intent);
			}
		} else if (position == fragment.customIndex1) {
			// The three custom entries share CustomNewsListActivity and differ only in the
			// customtype extra.
			intent.setClass(fragment.getActivity(), CustomNewsListActivity.class);
			intent.putExtra("customtype", MessageType.MSG_TYPE_CUSTOMMSG1);
			TransitionAnim.setTransitionAnims();
			fragment.startActivity(intent);
		} else if (position == fragment.customIndex2) {
			intent.setClass(fragment.getActivity(), CustomNewsListActivity.class);
			intent.putExtra("customtype", MessageType.MSG_TYPE_CUSTOMMSG2);
			TransitionAnim.setTransitionAnims();
			fragment.startActivity(intent);
		} else if (position == fragment.customIndex3) {
			intent.setClass(fragment.getActivity(), CustomNewsListActivity.class);
			intent.putExtra("customtype", MessageType.MSG_TYPE_CUSTOMMSG3);
			TransitionAnim.setTransitionAnims();
			fragment.startActivity(intent);
		} else if (position == fragment.adminIndex) {
			intent.setClass(fragment.getActivity(), ApplyJoinMsgListAct.class);
			TransitionAnim.setTransitionAnims();
			fragment.startActivity(intent);
		}
	}
}
