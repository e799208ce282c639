package com.selnevio;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.ContactsContract;

import com.selnevio.common.AppConstants;
import com.selnevio.ew.activity.contacts.chat.ChatActivity;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.ew.activity.fragment.ChatListFragment;
import com.selnevio.ew.activity.fragment.ChatListFragmentSupport;
import com.selnevio.ew.activity.contacts.list.MyDialogActivity;
import com.selnevio.ew.activity.fragment.MsgCatListFragment2;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.CodecUtils;
import com.selnevio.personaledit.PersonalEditor;
import com.selnevio.personaledit.PersonalEditor2;
import com.selnevio.scan.camera.CameraManager;
import com.selnevio.selectphoto.ImageBucketManager;
import com.selnevio.selectphoto.PhotoStore;
import com.selnevio.standin.Directory;
import com.selnevio.standin.StandInServer;
import com.selnevio.topic.activity.msg.TopicAllGroupActivity;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app on a phone on Wi-Fi with a fresh database, talking to the server stand-in; after each test the stand-in
 * stops and the app's static state is reset. In a test class: {@code @Rule public final AppUnderTest app = new AppUnderTest();}
 */
public final class AppUnderTest extends ExternalResource {
	public final StandInServer server = new StandInServer();

	@Override
	protected void before() throws Exception {
		freshProcess();
		onWifi();
		AppConfig.apiServer = "http://127.0.0.1:" + server.start(0) + "/";
	}

	@Override
	protected void after() {
		server.stop();
		AppConfig.apiServer = null;
		AppConstants.loginClick = AppConstants.firstLogin = AppConstants.firstLaunch = AppConstants.autoStart = false;
	}

	/** The app's static state as a newly started process has it (Robolectric keeps statics from test to test). */
	public static void freshProcess() {
		ChatDatabase.clearInstance();
		ExitApplication.mLat = ExitApplication.mLng = 0;	// no location fix yet
		ReflectionHelpers.setStaticField(CameraManager.class, "cameraManager", null);	// the camera is closed
		MainActivity.sortKey = "name";
		MainActivity.groupByValue = "";
		MainActivity.isRefreshing = MainActivity.isMenuOpen = MainActivity.groupChanged = MainActivity.hasNewVersion = false;
		MsgCatListFragment2.instance = null;
		MsgCatListFragment2.msgList = null;
		MainActivity.selectedNav = ExitApplication.chatListType = ExitApplication.chatListState = 0;
		ChatListFragment.instance = null;
		MyDialogActivity.avatarChanged = MyDialogActivity.uploading = false;	// a new avatar is shown from its small copy until the next start
		MyDialogActivity.avatarUrl = null;
		PersonalEditor.pendingItems = PersonalEditor2.sharedList = null;	// the queued card edits
		AppConstants.soundEnabled = false;	// set when the last org is quit (ManageGroupActivity)
		ExitApplication.selectedMembers = ExitApplication.selectedMemberIds = null;	// the group chat screens' picks
		ExitApplication.chatState = 0;
		ChatActivity.currentChat = ChatActivity.instance = null;
		MainActivity.instance = null;
		MainActivity.peopleAdapter = null;
		ChatActivity.isActive = false;
		// the chat list's loaders take the context its class found when it loaded: this test's app, not an earlier test's
		ReflectionHelpers.setStaticField(ChatListFragmentSupport.class, "context", RuntimeEnvironment.getApplication());
		ReflectionHelpers.setStaticField(ImageBucketManager.class, "instance", null);	// the photo picker's albums, read once
		PhotoStore.selectedPaths.clear();	// the pictures picked for a topic
		PhotoStore.selectedBitmaps.clear();
		PhotoStore.count = 0;
		PhotoStore.initialized = true;
		ReflectionHelpers.setStaticField(TopicAllGroupActivity.class, "lastRefreshTime", 0L);	// the topic boards' last change fetch
	}

	/** Connects the device through Wi-Fi, as a phone reports it, with an empty address book. */
	public static void onWifi() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf(connectivity).setActiveNetworkInfo(wifi);
		// every phone has the contacts provider (MainActivity compares the address book's size with the org's)
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(ContactsContract.Contacts.CONTENT_URI, new RoboCursor());
	}

	/** Takes the device off every network, as a phone in a dead zone reports it. */
	public static void offline() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		for (int type : new int[] { ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE })
			shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
					NetworkInfo.State.DISCONNECTED));
		shadowOf(connectivity).setActiveNetworkInfo(null);
	}

	public ChatDatabase db() {
		return ChatDatabase.getInstance(RuntimeEnvironment.getApplication(), "chahaoyou");
	}

	/** Loads seed lines (see StandInServer) into the stand-in. */
	public void seed(String... lines) throws Exception {
		server.loadSeed(new BufferedReader(new StringReader(String.join("\n", lines) + "\n")));
	}

	/** Seeds org 30 with member 7 and the account 7 (13800000001, password "secret"). */
	public void seedUser() throws Exception {
		seed("org|30|Test Org", "member|30|7|Zhang San|13800000001|admin", "account|7|13800000001|" + CodecUtils.signWithSecret("secret"));
	}

	/** Seeds user 7 with token "tok7" and stores him logged in on the phone; returns the app's database. */
	public ChatDatabase loggedInUser() throws Exception {
		seedUser();
		server.data.accounts.get(7).token = "tok7";
		return storeLogin("tok7");
	}

	/** Adds chat chatid of org gid with these members (the creator first) to the stand-in: named, a group chat, else one-to-one. */
	public Directory.Chat chat(int chatid, int gid, String name, Integer... uids) {
		Directory.Chat c = new Directory.Chat();
		c.chatid = chatid;
		c.gid = gid;
		c.createUid = uids[0];
		c.type = name == null ? 1 : 2;
		c.name = name;
		c.uids.addAll(Arrays.asList(uids));
		c.updated = server.data.tick();
		server.data.chats.put(chatid, c);
		return c;
	}

	/** Stores user 7 logged in on the phone with this token, as his login reply would. */
	public ChatDatabase storeLogin(String token) throws Exception {
		db().saveUserLogin(new JSONObject("{user:{uid:7,token:'" + token + "'},group:{update_time:'1'}}"), "13800000001",
				CodecUtils.signWithSecret("secret"), 6);
		return db();
	}
}
