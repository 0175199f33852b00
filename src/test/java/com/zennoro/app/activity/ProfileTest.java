/*
 * Drives the profile, settings, web page and about screens for a user that setUp logs in on
 * StubServer. Each test creates a screen with Robolectric, clicks its views or answers its dialogs
 * and started activities, waits through TestSupport.idleUntil, then checks the server's records,
 * LoginConfig and the toasts. MediaStoreProvider supplies the content URIs that the avatar flow
 * reads and writes. The nested provider must be registered with buildContentProvider before the
 * profile screen resolves any image URI.
 */
package com.zennoro.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennoro.app.R;
import com.zennoro.app.TestSupport;
import com.zennoro.app.utils.Constants;
import com.zennoro.app.utils.LoginConfig;
import com.zennoro.app.views.widgets.PopDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubserver.StubServer;
import stubserver.Users;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	private StubServer stub;
	private LoginConfig config;
	/**
	 * The logged-in user as the server holds it; changes to its fields change what the server
	 * reports.
	 */
	private Users.User user;

	/** The device's media store: images kept as files, their path in the DATA column. */
	public static class MediaStoreProvider extends ContentProvider {
		/**
		 * The directory that holds the image files; it is created in onCreate under the app's
		 * cache directory.
		 */
		private File dir;
		/**
		 * The last number handed out by insert; each provider instance counts from 1.
		 */
		private int count;

		public boolean onCreate() {
			dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "media");
			dir.mkdirs();
			return true;
		}

		private File file(Uri uri) {
			return new File(dir, uri.getLastPathSegment() + ".jpg");
		}

		/**
		 * Ignores both the URI and the values and creates no file; the file appears only when the
		 * new URI is first opened for writing.
		 */
		public Uri insert(Uri uri, ContentValues values) {
			return Uri.parse("content://media/external/images/media/" + (++count));
		}

		public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
			// parseMode turns "w", as used by openOutputStream, into write-only with create and
			// truncate, so the first write creates the file.
			return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
		}

		/**
		 * Always returns one row whose DATA column holds the file path, whatever projection,
		 * selection or order is asked for.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { file(uri).getAbsolutePath() });
			return cursor;
		}

		/**
		 * Reports one row changed but changes nothing.
		 */
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 1;
		}

		public int delete(Uri uri, String selection, String[] args) {
			// Reports one row deleted only if the file existed and was removed.
			return file(uri).delete() ? 1 : 0;
		}

		public String getType(Uri uri) {
			return "image/jpeg";
		}
	}

	@Before
	public void setUp() {
		stub = TestSupport.stub();
		config = TestSupport.config();
		user = TestSupport.loggedIn(stub, config);
		// These fields are set on the server side after the login is stored, so the profile screen
		// can show them only by asking the server.
		user.type = "member";
		user.nickname = "老司机";
		user.phone = "13812345678";
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void profileShowsTheUserUploadsTheAvatarAndLogsOut() throws Exception {
		// Registered under the authority "media", which is the authority of MediaStore's external
		// image URI, so inserts and reads reach this provider.
		Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");
		SettingsInfoActivity profile = Robolectric.buildActivity(SettingsInfoActivity.class).setup().get();
		TestSupport.idleUntil(() -> "老司机".equals(text(profile, R.id.my_nickname_info)));
		// The phone is shown masked: 13812345678 becomes 138****5678.
		assertEquals("138****5678", text(profile, R.id.my_bind_info));

		// a picture from the gallery, cropped, is uploaded as the avatar
		Uri picked = profile.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
		Bitmap photo = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
		try (java.io.OutputStream out = profile.getContentResolver().openOutputStream(picked)) {
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		profile.findViewById(R.id.my_header_layout).performClick();
		AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
		// The first item of the chooser leads to the gallery, as the ACTION_GET_CONTENT check
		// below confirms.
		shadowOf(choose).clickOnItem(0);
		ShadowActivity shadow = shadowOf(profile);
		ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
		// Feeding the picked URI back makes the screen ask for a crop; the crop result carries the
		// bitmap in the "data" extra.
		shadow.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
		ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		TestSupport.idleUntil(() -> stub.avatars.containsKey(user.id));
		// Over 100 bytes shows that real image data was uploaded.
		assertTrue(stub.avatars.get(user.id).length > 100);
		// Waits until the server has given the user an avatar and the stored head image matches
		// it.
		TestSupport.idleUntil(() -> !user.avatar.isEmpty() && user.avatar.equals(config.getHeadImage()));

		profile.findViewById(R.id.my_exit_layout).performClick();
		// Logout clears the token at once, sets the logout flag, opens the login screen and
		// finishes the profile screen.
		assertEquals("", config.getAccessToken());
		assertTrue(config.getLogout());
		assertEquals(LoginActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		assertTrue(profile.isFinishing());
	}

	@Test
	public void nicknameAndFeedbackCheckTheirTextAndReachTheServer() {
		ModifyUserInfoActivity modify = Robolectric.buildActivity(ModifyUserInfoActivity.class).setup().get();
		LoginFlowTest.type(modify, R.id.nickname, "");
		LoginFlowTest.click(modify, R.id.commit_layout);
		// An empty nickname is rejected.
		assertEquals("请输入有效信息", ShadowToast.getTextOfLatestToast());
		// Eleven characters are rejected as too long.
		LoginFlowTest.type(modify, R.id.nickname, "这个昵称实在是太长了吧");
		LoginFlowTest.click(modify, R.id.commit_layout);
		assertEquals("昵称过长，请重新输入", ShadowToast.getTextOfLatestToast());
		// Surrounding spaces are trimmed before the nickname is sent, and both the server and the
		// stored login get the trimmed value.
		LoginFlowTest.type(modify, R.id.nickname, " 新昵称 ");
		LoginFlowTest.click(modify, R.id.commit_layout);
		TestSupport.idleUntil(modify::isFinishing);
		assertEquals("新昵称", user.nickname);
		assertEquals("新昵称", config.getNickName());

		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		// Empty feedback is rejected with the same message as an empty nickname.
		LoginFlowTest.click(feedback, R.id.commit_layout);
		assertEquals("请输入有效信息", ShadowToast.getTextOfLatestToast());
		LoginFlowTest.type(feedback, R.id.nickname, "地图希望能更清楚");
		LoginFlowTest.click(feedback, R.id.commit_layout);
		TestSupport.idleUntil(feedback::isFinishing);
		// The server records feedback as "user ID:text", appended to its list.
		assertEquals(user.id + ":地图希望能更清楚", stub.feedback.get(stub.feedback.size() - 1));
		assertEquals(feedback.getString(R.string.feedback_success_des), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void settingsKeepTheSwitchesAndOpenHelpAndAbout() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		boolean notice = config.getNoticeIsOpen();
		boolean sound = config.getSoundIsOpen();
		LoginFlowTest.click(settings, R.id.my_push_btn);
		LoginFlowTest.click(settings, R.id.my_sound_btn);
		// Reloading from the preferences shows that each click was written there, not only kept in
		// memory.
		config.loadConfig(RuntimeEnvironment.getApplication(), Constants.LOGIN_CONFIG);
		assertEquals(!notice, config.getNoticeIsOpen());
		assertEquals(!sound, config.getSoundIsOpen());

		LoginFlowTest.click(settings, R.id.my_doc_layout);
		Intent help = LoginFlowTest.nextStarted(settings);
		assertEquals(ADWebViewActivity.class.getName(), help.getComponent().getClassName());
		// The help entry opens the web view screen with this fixed URL.
		assertEquals("https://help.example/normal", help.getStringExtra("url"));
		LoginFlowTest.click(settings, R.id.my_about_layout);
		assertEquals(AboutMainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void webPagesLoadAndTheirBridgeLeadsToBindingOrASecureDownload() throws Exception {
		// The {token} placeholder in the URL is replaced; the check below expects the token's
		// first 24 characters.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ADWebViewActivity.class)
				.putExtra("url", "https://pages.example/event?t={token}").putExtra("title", "活动");
		ADWebViewActivity page = Robolectric.buildActivity(ADWebViewActivity.class, intent).setup().get();
		WebView web = (WebView) page.findViewById(R.id.ad_webview);
		assertEquals("https://pages.example/event?t=" + user.token.substring(0, 24), shadowOf(web).getLastLoadedUrl());
		assertEquals("活动", text(page, R.id.title_text));
		// The page's JavaScript interface is registered under the name "sensblockjs".
		Object bridge = shadowOf(web).getJavascriptInterface("sensblockjs");
		// Android calls JavaScript interface methods on a thread other than the main one, so
		// bindphone is called from a separate thread here; the dialog it asks for then appears
		// once the main looper runs.
		Thread javaBridge = new Thread(() -> {
			try {
				bridge.getClass().getMethod("bindphone").invoke(bridge);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		javaBridge.start();
		javaBridge.join();
		TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof PopDialog);
		// Confirming the dialog opens BindActivity.
		ShadowDialog.getLatestDialog().findViewById(R.id.popdialog_okview).performClick();
		assertEquals(BindActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		// adasurl is called on the test thread and starts a view of an https address.
		bridge.getClass().getMethod("adasurl").invoke(bridge);
		assertEquals("https", shadowOf(page).getNextStartedActivity().getData().getScheme());
	}

	@Test
	public void aboutShowsTheVersionAndTheUpdateIsDownloadedWithProgressButAnUnsignedFileIsNotInstalled() {
		AboutMainActivity about = Robolectric.buildActivity(AboutMainActivity.class).setup().get();
		// The version label is the resource text followed by "1.0.0".
		assertEquals(about.getString(R.string.about_main_version) + "1.0.0", text(about, R.id.icontext1));
		LoginFlowTest.click(about, R.id.update_layout);
		TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof PopDialog);
		PopDialog update = (PopDialog) ShadowDialog.getLatestDialog();
		update.findViewById(R.id.popdialog_okview).performClick();
		File apk = new File(Environment.getExternalStorageDirectory(), "ZennoroApp/download/Zennoro.apk");
		// The installer is asked right after the dialog closes, but the stub's file is no package
		// signed like this app.
		TestSupport.idleUntil(() -> !update.isShowing());
		assertNull(shadowOf(about).getNextStartedActivity());
		// The whole file reached external storage at ZennoroApp/download/Zennoro.apk, 102400
		// bytes, and the dialog's progress bar reached 100.
		assertEquals(102400, apk.length());
		assertEquals(100, ((ProgressBar) update.findViewById(R.id.popdialog_progressview)).getProgress());
		assertNotNull(update);
	}
}
