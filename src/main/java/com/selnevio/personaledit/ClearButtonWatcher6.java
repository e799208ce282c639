/*
 * Keeps the editor's grade clear button matched to whether the watched text is empty: shown when
 * it has content, hidden when not.
 */
package com.selnevio.personaledit;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ClearButtonWatcher6 implements TextWatcher
{

    final PersonalEditor2 activity;

    ClearButtonWatcher6(PersonalEditor2 personaleditactivity)
    {
        activity = personaleditactivity;
    }

    public void afterTextChanged(Editable editable)
    {
    	
		
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    	
    	// Whitespace counts as content here; GONE rather than INVISIBLE also releases the space
    	// the button takes in its layout.
    	if(!charsequence.toString().equals("")){
    		activity.clearGradeButton.setVisibility(View.VISIBLE);
    	}
    	else{
    		activity.clearGradeButton.setVisibility(View.GONE);
    	}
		
    }
}
