/*
 * Keeps contentEdit in step with emoji tokens typed into faceEdit. Before each change, the current
 * contentEdit text is saved in oldStr. On each change, the tail of faceEdit from its last "[" is
 * appended to that saved text, rendered through EmojiManager, and written back into contentEdit
 * with the cursor at the end. It relies on beforeTextChanged running before onTextChanged, so that
 * oldStr holds the text from before the edit.
 */
package com.selnevio.topic.activity.msg;

import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;

import com.selnevio.lib.utils.utils.AppHelper;
import com.selnevio.lib.utils.utils.EmojiManager;

final class EmojiReplaceTextWatcher implements TextWatcher {
    String oldStr;
    final TopicRetransmissionActivity activity;

    EmojiReplaceTextWatcher(TopicRetransmissionActivity averagelifeactivity) {
        activity = averagelifeactivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {

        StringBuilder stringbuilder = (new StringBuilder("oldStr--00000----")).append(activity.contentEdit.getText().toString());
        // oldStr is the base that onTextChanged appends the new token to.
        oldStr = activity.contentEdit.getText().toString();
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        StringBuilder stringbuilder = (new StringBuilder("oldStr----11111------")).append(oldStr);
        StringBuilder stringbuilder1 = (new StringBuilder("mTextViewPublishContent.getText().toString()----2222222------")).append(activity.faceEdit.getText().toString());
        // append the last "[...]" token of the content field to the previous comment text
        if (activity.faceEdit.getText().toString().lastIndexOf("[") < 0) {
            return;
        }
        // For example, an oldStr of "hi" and a faceEdit of "ab[smile]" give s = "hi[smile]".
        String s = (new StringBuilder(String.valueOf(oldStr)))
                .append(activity.faceEdit.getText().toString()
                        .substring(activity.faceEdit.getText().toString().lastIndexOf("["), activity.faceEdit.getText().toString().length())).toString();
        String s1 = (new StringBuilder("oldStr----33333------")).append(s).toString();
        EmojiManager emojimanager = EmojiManager.getInstance();
        // The width on the EmojiManager instance is set from the current display before each
        // getEmojiText call renders s.
        int screenwidth = AppHelper.getDisplayDensity(activity);
        emojimanager.setScreenWidth(screenwidth);
        SpannableString spannablestring = emojimanager.getEmojiText(activity.context, s, 3);
        // Replacing the whole text moves the cursor, so it is put back at the end of the new text.
        activity.contentEdit.setText(spannablestring);
        int i1 = activity.contentEdit.getText().toString().length();
        activity.contentEdit.setSelection(i1);
    }
}
