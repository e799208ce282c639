package com.selnevio.topic.activity.msg;

import com.selnevio.AppUnderTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.account.entry.ScreenRoute;
import com.selnevio.ew.activity.contacts.list.LogoutJobTest;
import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.ew.activity.contacts.list.MainScreen;
import com.selnevio.ew.activity.contacts.list.SerchGroupActivity;
import com.selnevio.ew.activity.contacts.search.PersonalCardActivity;
import com.selnevio.ew.activity.fragment.NoticesTabJobTest;
import com.selnevio.ew.activity.fragment.SettingsTab;
import com.selnevio.lib.utils.utils.CodecUtils;
import com.selnevio.standin.Directory;
import com.selnevio.standin.StandInServer;

import java.util.ArrayList;
import java.util.Arrays;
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

/**
 * Two users apply to join an org from its search with their cards and notes; its admin sees
 * each one's note in the list and his card, approves one and refuses the other.
 */
@RunWith(RobolectricTestRunner.class)
public class JoinRequestsJobTest {
	@Rule
	public final AppUnderTest app = new AppUnderTest();
	private final StandInServer server = app.server;

	/** The logged-in user finds org 测试公司 on the org search and applies with his card: company and note typed. */
	private static void apply(String company, String note) throws Exception {
		ScreenRoute route = new ScreenRoute().open(new Intent(RuntimeEnvironment.getApplication(), SerchGroupActivity.class));	// the org menu's item
		route.stay(route.submit(R.id.serch_group_textview, R.id.serch_group_edittext, "测试公司"));
		((ListView) route.last().findViewById(R.id.search_group_haslist)).getChildAt(0).findViewById(R.id.serchgroup_item_flag_no).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();	// 请设置个人名片
		ShadowLooper.idleMainLooper();
		PersonalCardActivity card = Robolectric.buildActivity(PersonalCardActivity.class, SettingsTab.next()).setup().get();
		SettingsTab.settle();
		for (Object[] f : new Object[][] { { R.id.activity_personal_card_et_depart_or_school, company }, { R.id.activity_personal_card_et_job, "工程师" },
				{ R.id.activity_personal_card_et_mail, "me@org.example" }, { R.id.activity_personal_card_et_ps, note } })
			((TextView) card.findViewById((Integer) f[0])).setText((String) f[1]);
		shadowOf(card).clickMenuItem(R.id.save_personal_card_menu);
		SettingsTab.settle();
		assertEquals("您的名片已提交管理员，请等待审核", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Opens the card of the request titled title in the admin's list: {the texts it shows}, then taps agree or refuse (and,
	 * when the org has several records of the applicant's name, picks the one with phone pick).
	 */
	private static List<String> review(ApplyJoinMsgListAct list, String title, int button, String... pick) throws Exception {
		ListView rows = (ListView) list.findViewById(R.id.msg_newslist);
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			View row = rows.getAdapter().getView(i, null, rows);
			if (((TextView) row.findViewById(R.id.msg_applylist_item_title)).getText().toString().equals(title))
				row.findViewById(R.id.msg_applylist_item_detail).performClick();
		}
		Activity card = SettingsTab.start(SettingsTab.next());
		List<String> shown = new ArrayList<String>();
		for (int id : new int[] { R.id.activity_personal_card_et_name, R.id.activity_personal_card_et_depart_or_school, R.id.activity_personal_card_et_phone,
				R.id.activity_personal_card_et_ps })
			shown.add(((TextView) card.findViewById(id)).getText().toString());
		card.findViewById(button).performClick();
		for (String phone : pick) {
			ShadowAlertDialog picker = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
			picker.clickOnItem(Arrays.asList(picker.getItems()).indexOf(phone));
		}
		NewsJobTest.idle();
		assertEquals("递交成功", ShadowToast.getTextOfLatestToast());
		return shown;
	}

	@Test
	public void theAdminSeesEachApplicantsNoteAndCardAndApprovesOneAndRefusesTheOther() throws Exception {
		app.loggedInUser();	// Zhang San (13800000001)
		app.seed("org|40|测试公司", "member|40|8|李四|13800000002|admin", "account|8|13800000002|" + CodecUtils.signWithSecret("secret8"),
				"org|31|Other Org", "member|31|9|Wang Wu|13800000003", "account|9|13800000003|" + CodecUtils.signWithSecret("secret9"));
		MainActivity main = MainScreen.show("Zhang San");
		apply("示例公司", "老会员");
		main = (MainActivity) LogoutJobTest.logInAs(main, "13800000003", "secret9", "Wang Wu").last();
		apply("另一公司", "朋友介绍");
		int fetches = server.received("cxPrxCXvZqu4qlWX");
		main = NoticesTabJobTest.tab(server, (MainActivity) LogoutJobTest.logInAs(main, "13800000002", "secret8", "李四").last(), fetches + 1);

		ApplyJoinMsgListAct list = Robolectric.buildActivity(ApplyJoinMsgListAct.class, NoticesTabJobTest.tap(main, "管理员操作")).setup().get();
		NewsJobTest.idle();
		assertTrue(ScreenRoute.texts(list).containsAll(Arrays.asList("Zhang San申请加入测试公司", "附言：老会员", "Wang Wu申请加入测试公司", "附言：朋友介绍")));
		assertEquals(Arrays.asList("Zhang San", "示例公司", "13800000001", "老会员"),
				review(list, "Zhang San申请加入测试公司", R.id.activity_personal_card_btn_agree));
		assertEquals(Arrays.asList("Wang Wu", "另一公司", "13800000003", "朋友介绍"),
				review(list, "Wang Wu申请加入测试公司", R.id.activity_personal_card_btn_refuse));
		Directory.Org org = server.data.orgs.get(40);
		assertTrue(org.requests.isEmpty());
		Directory.Member joined = org.members.get(org.members.size() - 1);
		assertEquals(Arrays.asList(2, 7, "Zhang San", "示例公司"), Arrays.asList(org.members.size(), joined.uid, joined.name, joined.fields.get("company")));
	}

	@Test
	public void anApplicantNamedAsTwoOfTheOrgsRecordsBecomesTheOneTheAdminPicks() throws Exception {
		app.loggedInUser();	// Zhang San (13800000001)
		app.seed("org|40|测试公司", "member|40|8|李四|13800000002|admin", "account|8|13800000002|" + CodecUtils.signWithSecret("secret8"),
				"member|40|0|Zhang San|13900000050", "member|40|0|Zhang San|13900000051");
		MainActivity main = MainScreen.show("Zhang San");
		apply("示例公司", "老会员");
		int fetches = server.received("cxPrxCXvZqu4qlWX");
		main = NoticesTabJobTest.tab(server, (MainActivity) LogoutJobTest.logInAs(main, "13800000002", "secret8", "李四").last(), fetches + 1);

		ApplyJoinMsgListAct list = Robolectric.buildActivity(ApplyJoinMsgListAct.class, NoticesTabJobTest.tap(main, "管理员操作")).setup().get();
		NewsJobTest.idle();
		review(list, "Zhang San申请加入测试公司", R.id.activity_personal_card_btn_agree, "13900000051");
		Directory.Org org = server.data.orgs.get(40);
		Directory.Member picked = org.members.get(2);	// 13900000051's record; 13900000050's stays unclaimed
		assertEquals(Arrays.asList(3, 0, 7, "示例公司"), Arrays.asList(org.members.size(), org.members.get(1).uid, picked.uid, picked.fields.get("company")));
	}
}
