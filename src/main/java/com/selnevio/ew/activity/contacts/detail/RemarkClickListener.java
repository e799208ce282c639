/*
 * Opens a bottom popup for typing a remark on the number-correction screen. It inflates the popup
 * layout and stores its EditText and send button in the activity's shared fields, where
 * hideKeyboard, showKeyboard and the send listener reach them. It then shows the popup and raises
 * the keyboard after a 300 ms delay on a one-shot Timer.
 */
package com.selnevio.ew.activity.contacts.detail;

import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.selnevio.ew.activity.R;

import java.util.Timer;
import java.util.TimerTask;

final class RemarkClickListener implements View.OnClickListener {

	final CorrectPhoneActivity activity;
	
	RemarkClickListener(CorrectPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// A new popup is built on each click. The previous one closes only through its own send
		// button or an outside touch.
		PopupWindow popupWindow = new PopupWindow(activity);
		
		View popupView = activity.inflater.inflate(R.layout.current_remark_pop, null);
		//通过popupView将EditText和按钮找到
		activity.popupEdit = (EditText) popupView.findViewById(R.id.current_pop_edit);
		activity.popupSendButton = (ImageView) popupView.findViewById(R.id.current_pop_send);
		//将view放入popupWindow中
		popupWindow.setContentView(popupView);
	
		popupWindow.setWidth(LinearLayout.LayoutParams.FILL_PARENT);
		popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.popwindow_bg));
		//设置可以点击其他地方时popupWindow消失
		popupWindow.setFocusable(true);  
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true); 
		//显示在屏幕的最底部，（0， 0）确定popupWindow的位置
		popupWindow.showAtLocation(activity.findViewById(R.id.correct_layout),Gravity.BOTTOM, 0, 0);
		
		//popupWindow显示之后，再将键盘显示出来
		final Timer timer = new Timer();
		final TimerTask hideTask = new HidePopupTask(this);
		// The wrapper cancels the timer after its single run, even if raising the keyboard throws,
		// so the timer thread ends.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					hideTask.run();
				} finally {
					timer.cancel();
				}
			}
		}, 300);
		
		// The send listener receives this exact popup, so it can dismiss it.
		activity.popupSendButton.setOnClickListener(new RemarkSendClickListener(this, popupWindow));
	}
	

}
