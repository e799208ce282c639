package com.selnevio.ew.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selnevio.AppUnderTest;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.account.entry.ScreenRoute;
import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.ew.activity.contacts.list.MainScreen;
import com.selnevio.ew.activity.contacts.list.SerchGroupActivity;
import com.selnevio.ew.activity.contacts.search.PersonalCardActivity;
import com.selnevio.ew.activity.contacts.list.NoGroupActivity;
import com.selnevio.ew.activity.fragment.SettingsTab;
import com.selnevio.standin.Directory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** My orgs (quit one), creating an org by the invite mail, searching orgs and applying with my card. */
@RunWith(RobolectricTestRunner.class)
public class OrgsJobTest {
	@Rule
	public final AppUnderTest app = new AppUnderTest();

	/** The settings tab's "manage orgs" screen of user 7, in orgs 30 and 20 and seeing page 5. */
	private Activity manageOrgs() throws Exception {
		app.loggedInUser();
		app.seed("org|20|第二公司", "member|20|7|张三|13800000001", "page|5|物业服务");
		return new SettingsTab().open(1);
	}

	/** Taps the delete icon of the list's row with this name and confirms. */
	private static void delete(Activity screen, int list, String name) throws Exception {
		ListView rows = (ListView) screen.findViewById(list);
		int row = shadowOf(rows).findIndexOfItemContainingText(name);
		rows.getChildAt(row).findViewById(R.id.managegroup_item_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		SettingsTab.settle();
	}

	/** User 7's record in the stand-in's org gid. */
	private Directory.Member me(int gid) {
		for (Directory.Member m : app.server.data.orgs.get(gid).members)
			if (m.uid == 7)
				return m;
		return null;
	}

	@Test
	public void myOrgsAndPagesAreListedAndQuittingTheLastLeadsToNoGroup() throws Exception {
		Activity manage = manageOrgs();
		assertTrue(ScreenRoute.texts(manage).containsAll(Arrays.asList("Test Org", "第二公司", "物业服务")));
		delete(manage, R.id.managegroup_grouplist, "第二公司");
		assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
		assertFalse(ScreenRoute.texts(manage).contains("第二公司"));
		assertEquals(Arrays.asList(true, false), Arrays.asList(me(20).quit, me(30).quit));

		delete(manage, R.id.managegroup_publicgrouplist, "物业服务");
		assertEquals(Collections.singleton(5), app.server.data.accounts.get(7).quitPages);
		delete(manage, R.id.managegroup_grouplist, "Test Org");
		assertTrue(me(30).quit);
		Activity noGroup = SettingsTab.start(SettingsTab.next());
		assertEquals(NoGroupActivity.class, noGroup.getClass());
		noGroup.findViewById(R.id.personal_emptycontent_creategroup).performClick();	// "反馈联系方式"
		assertEquals(FeedbackActivity.class.getName(), SettingsTab.next().getComponent().getClassName());
	}

	@Test
	public void theInviteToCreateAnOrgIsMailedToTheAddressTyped() throws Exception {
		app.loggedInUser();
		ScreenRoute route = new ScreenRoute().open(new Intent(RuntimeEnvironment.getApplication(), CreateGroupActivity.class));	// no menu item leads here
		route.after(() -> route.click(R.id.creategroup_getinvite));
		assertEquals(CreateGroupSendEmailActivity.class, route.last().getClass());
		route.after(route.submit(R.id.creategroup_submit, R.id.creategroup_email, " zs@org.example "));
		assertEquals(Collections.singletonList("7: zs@org.example"), app.server.data.invites);
		assertTrue(ShadowToast.showedToast("提交成功！"));
		assertEquals(MainActivity.class, route.last().getClass());
	}

	@Test
	public void aRefusedQuitKeepsTheOrgAndABadAddressGetsNoMail() throws Exception {
		Activity manage = manageOrgs();
		me(20).quit = true;	// removed by the admin, not yet synced
		delete(manage, R.id.managegroup_grouplist, "第二公司");
		assertEquals("删除失败：不是该组织成员", ShadowToast.getTextOfLatestToast());
		assertTrue(ScreenRoute.texts(manage).contains("第二公司"));

		ScreenRoute route = new ScreenRoute().open(new Intent(RuntimeEnvironment.getApplication(), CreateGroupSendEmailActivity.class));
		List<String> told = new ArrayList<String>();
		for (String address : new String[] { "", "zs@org" }) {
			route.stay(route.submit(R.id.creategroup_submit, R.id.creategroup_email, address));
			told.add(route.view(R.id.creategroup_errorinfo).getText().toString());
		}
		assertEquals(Arrays.asList("请输入邮箱", "邮箱格式不正确"), told);
		assertEquals(Collections.emptyList(), app.server.data.invites);
	}

	/** User 7 (in org 30, his records synced by the main screen) on the org search; the stand-in holds orgs 101-112 "学会1".."学会12". */
	private ScreenRoute orgSearch() throws Exception {
		app.loggedInUser();
		for (int i = 1; i <= 12; i++)
			app.seed("org|" + (100 + i) + "|学会" + i, "member|" + (100 + i) + "|" + (50 + i) + "|会长" + i + "|1390000000" + (i % 10) + "|admin");
		MainScreen.show("Zhang San");
		return new ScreenRoute().open(new Intent(RuntimeEnvironment.getApplication(), SerchGroupActivity.class));	// the org menu's item (OrgMenuJobTest)
	}

	private static int rows(ScreenRoute route) {
		return ((HeaderViewListAdapter) ((ListView) route.last().findViewById(R.id.search_group_haslist)).getAdapter()).getWrappedAdapter().getCount();
	}

	@Test
	public void orgsAreFoundTenAPageAndAJoinRequestGoesWithMyCard() throws Exception {
		ScreenRoute route = orgSearch();
		route.stay(route.submit(R.id.serch_group_textview, R.id.serch_group_edittext, "学会"));
		View more = route.last().findViewById(R.id.loadMoreButton), footer = (View) more.getParent();
		assertEquals(Arrays.asList(10, View.VISIBLE), Arrays.asList(rows(route), footer.getVisibility()));
		route.stay(() -> more.performClick());
		assertEquals(Arrays.asList(12, View.GONE), Arrays.asList(rows(route), footer.getVisibility()));
		assertTrue(route.shows("管理员：会长1"));

		ListView list = (ListView) route.last().findViewById(R.id.search_group_haslist);
		list.getChildAt(0).findViewById(R.id.serchgroup_item_flag_no).performClick();
		AlertDialog setCard = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请设置个人名片", shadowOf(setCard).getTitle());
		setCard.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent open = SettingsTab.next();
		assertEquals("101", open.getStringExtra("gid"));
		PersonalCardActivity card = Robolectric.buildActivity(PersonalCardActivity.class, open).setup().get();
		assertEquals(Arrays.asList("Zhang San", "13800000001"), Arrays.asList(text(card.findViewById(R.id.activity_personal_card_et_name)), text(card.findViewById(R.id.activity_personal_card_et_phone))));
		type(card, R.id.activity_personal_card_et_depart_or_school, "示例公司", R.id.activity_personal_card_et_job, "工程师", R.id.activity_personal_card_et_mail,
				"zs@org.example", R.id.activity_personal_card_et_ps, "老会员");
		shadowOf(card).clickMenuItem(R.id.save_personal_card_menu);
		SettingsTab.settle();
		assertEquals("老会员", app.server.data.orgs.get(101).requests.get(7));
		assertEquals("您的名片已提交管理员，请等待审核", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList(true, Activity.RESULT_OK), Arrays.asList(card.isFinishing(), shadowOf(card).getResultCode()));

		shadowOf(route.last()).receiveResult(open, Activity.RESULT_OK, null);
		ShadowLooper.idleMainLooper();
		assertEquals("审核中", text(list.getChildAt(0).findViewById(R.id.serchgroup_item_flag_yes)));
	}

	@Test
	public void noMatchShowsTheEmptyPictureMyOrgIsJoinedANumberFindsThatOrgAndMyStoredNameJoinsWithTheAnswerAlone() throws Exception {
		ScreenRoute route = orgSearch();
		route.stay(route.submit(R.id.serch_group_textview, R.id.serch_group_edittext, "没有的组织"));
		assertEquals(View.VISIBLE, route.last().findViewById(R.id.search_group_noresult).getVisibility());
		route.stay(route.submit(R.id.serch_group_textview, R.id.serch_group_edittext, "Test"));
		assertTrue(route.shows("已加入"));	// my own org
		app.seed("org|1234567|书法协会|join_question=您的会员号？");
		route.stay(route.submit(R.id.serch_group_textview, R.id.serch_group_edittext, "1234567"));	// 7 digits or more: an org number
		assertEquals(Arrays.asList(1, View.GONE), Arrays.asList(rows(route), route.last().findViewById(R.id.search_group_noresult).getVisibility()));
		assertTrue(route.shows("书法协会"));

		app.db().setStringField(7, "real_name", "张三");
		ListView list = (ListView) route.last().findViewById(R.id.search_group_haslist);
		list.getChildAt(0).findViewById(R.id.serchgroup_item_flag_no).performClick();
		AlertDialog verify = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(Arrays.asList("您的会员号？", "您的姓名：张三"), Arrays.asList(text(verify.findViewById(R.id.apply_group_question)), text(verify.findViewById(R.id.apply_name_content))));
		((TextView) verify.findViewById(R.id.apply_group_anser)).setText("A-17");
		route.stay(() -> verify.getButton(AlertDialog.BUTTON_POSITIVE).performClick());
		assertEquals("A-17", app.server.data.orgs.get(1234567).requests.get(7));
		assertEquals("申请成功，请等待管理员批准", ShadowToast.getTextOfLatestToast());
		assertEquals("审核中", text(list.getChildAt(0).findViewById(R.id.serchgroup_item_flag_yes)));
	}

	@Test
	public void aLongNameShortenedAroundTheWordLeavesTheWholeWordHighlightedInTheNextRow() throws Exception {
		ScreenRoute route = orgSearch();
		app.seed("org|201|中华人民共和国书法协会江苏分会", "org|202|书法协会");
		route.stay(route.submit(R.id.serch_group_textview, R.id.serch_group_edittext, "书法协会"));
		ListView list = (ListView) route.last().findViewById(R.id.search_group_haslist);
		Spanned shown = (Spanned) ((TextView) list.getChildAt(1).findViewById(R.id.serchgroup_item_name)).getText();
		ForegroundColorSpan green = shown.getSpans(0, shown.length(), ForegroundColorSpan.class)[0];
		assertEquals("书法协会", shown.subSequence(shown.getSpanStart(green), shown.getSpanEnd(green)).toString());
	}

	@Test
	public void withNoCardOnThePhoneMineComesFromTheServerAndItsRequiredFieldsAreChecked() throws Exception {
		app.loggedInUser();
		me(30).fields.put("company", "示例公司");
		PersonalCardActivity card = Robolectric.buildActivity(PersonalCardActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PersonalCardActivity.class).putExtra("gid", "101")).setup().get();
		SettingsTab.settle();
		assertEquals(Arrays.asList("Zhang San", "示例公司", "13800000001", 1), Arrays.asList(text(card.findViewById(R.id.activity_personal_card_et_name)),
				text(card.findViewById(R.id.activity_personal_card_et_depart_or_school)), text(card.findViewById(R.id.activity_personal_card_et_phone)),
				app.db().queryPersonalRecord(7).getCount()));
		type(card, R.id.activity_personal_card_et_depart_or_school, "");
		shadowOf(card).clickMenuItem(R.id.save_personal_card_menu);
		SettingsTab.settle();
		assertEquals("单位不能为空！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, app.server.received("F8QRWOktvNzZdRNO"));
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	private static void type(Activity screen, Object... fields) {
		for (int i = 0; i < fields.length; i += 2)
			((TextView) screen.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
	}
}
