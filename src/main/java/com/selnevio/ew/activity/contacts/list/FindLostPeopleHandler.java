/*
 * Main-thread end of the shake search for lost contacts. FindLostPeopleQueryRunnable stores its
 * result in the static foundList and sends message 1, and this handler turns that result into UI.
 * It plays the end-of-shake animation and sound, then either shows the no-result state or opens
 * FindLostPeopleResultActivity with the list and group id, and finally calls clearShakeThread.
 * Messages with any other what value are ignored.
 */
package com.selnevio.ew.activity.contacts.list;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.selnevio.ew.activity.R;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.contact.ContactGroup2;
import com.selnevio.lib.utils.utils.AppHelper;

import java.io.Serializable;
import java.util.List;

final class FindLostPeopleHandler extends Handler {
	final FindLostPeopleActivity activity;
	
    FindLostPeopleHandler(FindLostPeopleActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
        case 1: 
        	// The screen was closed while the query ran: onDestroy cleared the static view.
        	if (FindLostPeopleActivity.shakeLightAnim == null) {
        		FindLostPeopleActivity.clearShakeThread(activity);
        		break;
        	}
        	// The animation and sound start only after the null check above has confirmed that the
        	// static shake view still exists.
        	FindLostPeopleActivity.shakeLightAnim.startAnimation(new FindLostPeopleShakeAnimation(this));
            AppHelper.playRawSound(activity, R.raw.sound_shake_over);
            
            // This block only reads the list to assemble descriptive text; it changes neither the
            // list nor the screen.
            List list = FindLostPeopleActivity.foundList;
            if (list != null) {
                int size = list.size();
                
                if (size > 0) {
                    
                    /* for debugging */
                	String listInfo = "";
                	for (int j = 0; j < size; j++) {
                        ContactGroup2 contactGroup2 = (ContactGroup2)list.get(j);
                        listInfo = new StringBuilder(String.valueOf(listInfo)).append(contactGroup2.getName()).toString();
                        listInfo = new StringBuilder(String.valueOf(listInfo)).append(", ").append(contactGroup2.getExtra()).toString();
                        listInfo = new StringBuilder(String.valueOf(listInfo)).append(": ").append(contactGroup2.getPhones()).toString();
                        listInfo = new StringBuilder(String.valueOf(listInfo)).append(". cloud:").append(contactGroup2.getCloudNumbers()).toString();
                    }
                    String tag = AppConfig.TAG;
                    (new StringBuilder("FindLostPeopleActivity - testList 列表内容(")).append(size).append("）：").append(listInfo).toString();

                    
                } else {
                    String tag = AppConfig.TAG;
                }
            }
            
            
            // A null list and an empty one are treated alike: the no-result icon replaces the
            // shake animation view, and the hint suggests trying another group.
            if(FindLostPeopleActivity.foundList==null || FindLostPeopleActivity.foundList.size() == 0){
            	activity.noResultIcon.setVisibility(View.VISIBLE);
                FindLostPeopleActivity.shakeLightAnim.setVisibility(View.GONE); 
                activity.hintText.setText("没有摇到结果\n试试换个组织");
            }else{
            	
                Intent intent = new Intent(activity, FindLostPeopleResultActivity.class);
                // The cast makes putExtra store the list as a Serializable, so the object
                // foundList holds must be serializable at run time.
                intent.putExtra("resultList", (Serializable) FindLostPeopleActivity.foundList);
                intent.putExtra("gid", activity.groupId);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.pushin_fromright, R.anim.pushout_toleft);
                // After the results screen is launched, the hint, shake light and icon are reset
                // to their ready-to-shake state.
                activity.hintText.setText("摇晃一下\n帮助组织寻找失去联系的人");
                activity.shakeLight.setVisibility(View.VISIBLE);
                activity.noResultIcon.setVisibility(View.GONE); 
            }
            
            // Reached from both result branches, and the early exit above also calls it, so every
            // message 1 ends with clearShakeThread.
            FindLostPeopleActivity.clearShakeThread(activity);
        	
            break;
        }
    }
}
