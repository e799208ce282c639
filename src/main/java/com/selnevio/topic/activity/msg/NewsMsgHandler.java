package com.selnevio.topic.activity.msg;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.selnevio.ew.activity.R;

final class NewsMsgHandler extends Handler {
    final NewsMsgDetailActivity activity;

    NewsMsgHandler(NewsMsgDetailActivity newsMsgDetailActivity) {
        activity = newsMsgDetailActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;

            case 8:
                if (activity.snowView != null)
                    activity.detailLayout.removeView(activity.snowView);
                break;

            case 10:
                // Code 10 makes the like icon clickable again so the user can retry after the
                // failed request.
                activity.goodIcon.setClickable(true);
                Toast.makeText(activity, "网络不给力，请检查", Toast.LENGTH_SHORT).show();
                break;

            case 3:
                Toast.makeText(activity, "抱歉，报名人数已满。", Toast.LENGTH_LONG).show();
                break;

            case 11:
                // Appending message.obj to a builder turns any object, including null, into text
                // for the toast.
                Toast.makeText(activity, (new StringBuilder()).append(message.obj).toString(), Toast.LENGTH_SHORT).show();
                break;
            case 9:
                NewsMsgDetailActivity newsMsgDetailActivity;
                newsMsgDetailActivity = activity;
                // Example: goodNum 4 becomes 5 and the label reads "(5)"; a hidden count label is
                // revealed once the number is nonzero.
                newsMsgDetailActivity.goodNum = newsMsgDetailActivity.goodNum + 1;
                if (activity.goodCount.getVisibility() == View.GONE && activity.goodNum != 0) {
                    activity.goodCount.setVisibility(View.VISIBLE);
                }
                activity.goodCount.setText("(" + activity.goodNum + ")");
                activity.goodIcon.setImageResource(R.drawable.icon_praisefinished_light);
                activity.startSnow();
                break;
            case 4:
                NewsMsgDetailActivity.reloadContent(activity);
                break;
            case 12:
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("此条新闻已被删除！");
                // The dialog for code 12 cannot be cancelled, so the user can leave it only
                // through the button, which deletes the local event and closes the screen.
                builder.setCancelable(false);
                builder.setPositiveButton("确定", new DeleteNewsDialogListener(this));
                builder.create();
                builder.show();
                break;
            case 13:
                // Code 13 sets the buttons from two flags. Needing execution and signed up shows
                // the success label. Needing execution but not signed up shows the feedback
                // button. Neither flag hides both. Signed up without needing execution leaves both
                // buttons as they are.
                if (activity.newsMsg.isNeedExecute() && activity.newsMsg.isSignedUp()) {
                    activity.feedbackSuccessButton.setText("反馈成功");
                    activity.feedbackButton.setVisibility(View.GONE);
                    activity.feedbackSuccessButton.setVisibility(View.VISIBLE);
                } else if (activity.newsMsg.isNeedExecute() && !activity.newsMsg.isSignedUp()) {
                    activity.feedbackButton.setText("反馈");
                    activity.feedbackButton.setVisibility(View.VISIBLE);
                    activity.feedbackSuccessButton.setVisibility(View.GONE);
                } else if (!activity.newsMsg.isNeedExecute() && !activity.newsMsg.isSignedUp()) {
                    activity.feedbackButton.setVisibility(View.GONE);
                    activity.feedbackSuccessButton.setVisibility(View.GONE);
                }
                break;
        }
    }
}
