package com.selnevio.ew.activity.contacts.detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.selnevio.AppUnderTest;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.account.entry.ScreenRoute;
import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.ew.activity.contacts.list.MainScreen;
import com.selnevio.ew.activity.fragment.SettingsTab;
import com.selnevio.lib.contact.ContactItem2;
import com.selnevio.standin.Directory;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** An admin edits a member's card from the member's detail screen. */
@RunWith(RobolectricTestRunner.class)
public class AdminEditJobTest {
	@Rule
	public final AppUnderTest app = new AppUnderTest();

	@Test
	public void anAdminChangesAMembersCardAndItIsSavedUnderTheMembersRecord() throws Exception {
		app.loggedInUser();	// user 7, admin of org 30
		app.seed("member|30|8|李四|13800000002||company=星辰科技;sign=你好");
		MainScreen.show("李四");
		for (int i = 0; i < MainActivity.contacts.size(); i++)
			if ("李四".equals(((ContactItem2) MainActivity.contacts.get(i)).getName()))
				MainActivity.listView.performItemClick(null, i + 1, 0);
		DetailJobTest.option((DetailActivity) SettingsTab.start(MemberRoute.next()), 0);
		ScreenRoute form = new ScreenRoute().open(MemberRoute.next());
		Activity edit = form.last();
		assertEquals(Arrays.asList("李四", "13800000002", "星辰科技", "你好"), Arrays.asList(form.view(R.id.personaledit_nameView).getText().toString(),
				form.view(R.id.personaledit_phone1View).getText().toString(), form.view(R.id.personaledit_companyView).getText().toString(),
				form.view(R.id.personaledit_signView).getText().toString()));
		// each field's clear icon follows its own field (the sign's once showed the first phone's)
		form.view(R.id.personaledit_signView).setText("");
		form.view(R.id.personaledit_signView).setText("新签名");
		assertEquals(Arrays.asList(View.VISIBLE, View.GONE), Arrays.asList(edit.findViewById(R.id.personaledit_signClear).getVisibility(),
				edit.findViewById(R.id.personaledit_phone1Clear).getVisibility()));
		form.view(R.id.personaledit_nameView).setText("李四四");
		form.view(R.id.personaledit_phone2View).setText("13900000002");
		form.stay(() -> shadowOf(edit).clickMenuItem(R.id.edit_user_byadmin));
		assertEquals(Arrays.asList("修改成功！", 1), Arrays.asList(ShadowToast.getTextOfLatestToast(), app.server.received("5WZXcM7aXKonq1Pg")));
		Directory.Member li = app.server.data.orgs.get(30).members.get(1);
		assertEquals(Arrays.asList("李四四", Arrays.asList("13800000002", "13900000002"), "新签名", "星辰科技"),
				Arrays.asList(li.name, li.phones, li.fields.get("sign"), li.fields.get("company")));
		assertEquals(Arrays.asList("Zhang San", "李四四"), Arrays.asList(app.db().getCurrentUserName(), app.db().getNameByIds(8, 30, 7)));
	}
}
