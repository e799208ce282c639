package com.selnevio.topic.activity.msg;

import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;

import com.selnevio.lib.utils.utils.AppHelper;
import com.selnevio.lib.utils.utils.EmojiManager;

final class EmojiTextWatcher implements TextWatcher {
    /**
     * The editor text captured in beforeTextChanged, which onTextChanged uses as the prefix of the
     * rebuilt text.
     */
    String oldText;
    final Msg_Topic_Issue_Activity activity;

    EmojiTextWatcher(Msg_Topic_Issue_Activity topicIssueActivity) {
        activity = topicIssueActivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
        oldText = activity.contentEdit.getText().toString();
        StringBuilder oldTextLogBuilder = new StringBuilder("oldStr--00000----");
        oldTextLogBuilder.append(oldText);
        String oldTextLog = oldTextLogBuilder.toString();
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        StringBuilder oldTextLogBuilder = new StringBuilder("oldStr----11111------");
        oldTextLogBuilder.append(oldText);
        String oldTextLog = oldTextLogBuilder.toString();
        StringBuilder contentLogBuilder = new StringBuilder("mTextViewPublishContent.getText().toString()----2222222------");
        contentLogBuilder.append(activity.publishContentView.getText().toString());
        String contentLog = contentLogBuilder.toString();
        // The editor is rewritten only when the publish view exists and holds text; an empty view
        // leaves the editor untouched.
        if (activity.publishContentView != null && activity.publishContentView.length() > 0) {
            StringBuilder newTextBuilder = new StringBuilder(String.valueOf(oldText));
            // Example: snapshot "hi" and publish view "ab[smile]" give "hi[smile]", because only
            // the tail starting at the last "[" is appended.
            String newText = newTextBuilder.append(activity.publishContentView.getText().toString().substring(activity.publishContentView.getText().toString().lastIndexOf("["), activity.publishContentView.getText().toString().length())).toString();
            StringBuilder newTextLogBuilder = new StringBuilder("oldStr----33333------");
            newTextLogBuilder.append(newText);
            String newTextLog = newTextLogBuilder.toString();
            EmojiManager emojiManager = EmojiManager.getInstance();
            // The display density is handed to the emoji manager before rendering, and the value 3
            // is passed through unchanged to getEmojiText.
            emojiManager.setScreenWidth(AppHelper.getDisplayDensity(activity));
            SpannableString spannableString = emojiManager.getEmojiText(activity.context, newText, 3);
            activity.contentEdit.setText(spannableString);
            // Replacing the text resets the cursor, so the selection is moved to the end of the
            // new text.
            activity.contentEdit.setSelection(activity.contentEdit.getText().toString().length());
        }
    }
}
