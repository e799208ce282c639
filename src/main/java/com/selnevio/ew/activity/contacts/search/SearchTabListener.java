/*
 * Switches SearchActivity between four search modes as action-bar tabs are selected: name (1),
 * phone (2), company (3) and location (4). Each text mode makes the input editable again, sets its
 * hint and keyboard type, resets the province id and reruns the search with the current keyword
 * and request id. Location mode instead locks the input, resets the city id, hides the keyboard
 * and opens the location chooser. Every case first compares searchMode, so picking the tab already
 * active does nothing, and the reselect and unselect callbacks are empty.
 */
package com.selnevio.ew.activity.contacts.search;

import android.support.v4.app.FragmentTransaction;
import android.text.InputType;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;

final class SearchTabListener
    implements ActionBar.TabListener
{
    final SearchActivity activity;

    SearchTabListener(SearchActivity searchactivity)
    {
        activity = searchactivity;
    }

    @Override
    public final void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmenttransaction)
    {
    }

    @Override
    public final void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmenttransaction)
    {
        switch(tab.getPosition())
        {
        case 0: // search by name
            if(activity.searchMode != 1)
            {
                // The keyword is wiped only when leaving location mode, so switching between name,
                // phone and company keeps the typed text and searches it again in the new mode.
                if(activity.searchMode == 4)
                {
                    activity.searchInput.setText("");
                    activity.keyword = "";
                }
                // Both flags are restored because location mode turned focus off; without them the
                // input could not be typed into.
                activity.searchInput.setFocusable(true);
                activity.searchInput.setFocusableInTouchMode(true);
                activity.searchMode = 1;
                activity.searchInput.setHint("\u641C\u7D22\u8054\u7CFB\u4EBA\u59D3\u540D");
                activity.searchInput.setInputType(InputType.TYPE_CLASS_TEXT);
                activity.searchInput.requestFocus();
                activity.resetProvinceId();
                // Searches with the current requestId as is, without the increment that
                // SearchPageRunnable applies.
                activity.search(activity.keyword, activity.requestId);
            }
            break;

        case 1: // search by phone number
            if(activity.searchMode != 2)
            {
                if(activity.searchMode == 4)
                {
                    activity.searchInput.setText("");
                    activity.keyword = "";
                }
                activity.searchInput.setFocusable(true);
                activity.searchInput.setFocusableInTouchMode(true);
                activity.searchMode = 2;
                activity.searchInput.setHint("\u641C\u7D22\u8054\u7CFB\u4EBA\u53F7\u7801");
                // TYPE_CLASS_PHONE brings up a phone-number keypad in place of the full keyboard.
                activity.searchInput.setInputType(InputType.TYPE_CLASS_PHONE);
                activity.searchInput.requestFocus();
                activity.resetProvinceId();
                activity.search(activity.keyword, activity.requestId);
            }
            break;

        case 2: // search by company
            if(activity.searchMode != 3)
            {
                if(activity.searchMode == 4)
                {
                    activity.searchInput.setText("");
                    activity.keyword = "";
                }
                activity.searchInput.setFocusable(true);
                activity.searchInput.setFocusableInTouchMode(true);
                activity.searchMode = 3;
                activity.searchInput.setHint("\u641C\u7D22\u8054\u7CFB\u4EBA\u5355\u4F4D");
                activity.searchInput.setInputType(InputType.TYPE_CLASS_TEXT);
                activity.searchInput.requestFocus();
                activity.resetProvinceId();
                activity.search(activity.keyword, activity.requestId);
            }
            break;

        case 3: // search by location; the input is not editable here
            if(activity.searchMode != 4)
            {
                activity.searchMode = 4;
                // setFocusable(false) also clears focusable-in-touch-mode, which is why the text
                // tabs set both flags back.
                activity.searchInput.setFocusable(false);
                activity.searchInput.setText("");
                activity.searchInput.setHint("\u70B9\u51FB\u9009\u62E9\u8981\u641C\u7D22\u7684\u5730\u70B9");
                // Hidden because the input was just emptied and takes no typing in this mode.
                activity.clearButton.setVisibility(View.GONE);
                activity.resetCityId();
                activity.hideKeyboardAndSearch();
                // The keyboard is hidden before the chooser opens.
                activity.chooseLocation();
            }
            break;

        default:
            break;
        }
    }

    @Override
    public final void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmenttransaction)
    {
    }
}
