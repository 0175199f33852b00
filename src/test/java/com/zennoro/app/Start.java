/*
 * Starts the app the way the launcher would: it resolves the manifest's MAIN/LAUNCHER activity and
 * creates it. It then follows each activity that a created screen starts, until none is started or
 * ten screens exist. Two system properties first write the state an earlier run would have stored.
 * Afterwards it prints each screen as open or finished, takes the last open one as the front
 * screen, lists that screen's visible texts and draws its decor view into a PNG.
 */
package com.zennoro.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennoro.app.utils.Constants;
import com.zennoro.app.utils.LoginConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import stubserver.Users;

/**
 * The program's start, as Android does it: the stub server runs, the MAIN/LAUNCHER activity of the
 * manifest is started and every screen it starts in turn, until it settles. Prints the screens in
 * front, their visible texts, and saves a screenshot of the front one to target/start.png.
 * State an earlier run would have left: -Dzennoro.start.guided (the guide pages were seen) and
 * -Dzennoro.start.login=guest (a guest's login is stored).
 * Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

	@Test
	public void start() throws Exception {
		// The server starts before any preference is written or activity is created, so the app
		// finds it when it first reads the address.
		StubServer stub = StubServer.start();
		if (System.getProperty("zennoro.start.guided") != null) {
			// Stores guided=true in the same preferences file LoginConfig uses, before the
			// launcher screen reads it.
			RuntimeEnvironment.getApplication().getSharedPreferences(Constants.LOGIN_CONFIG, 0).edit()
					.putBoolean("guided", true).commit();
		}
		if ("guest".equals(System.getProperty("zennoro.start.login"))) {
			// Creates a server-side user and stores its token, ID, type and nickname the way the
			// login screen would. Its device ID is set to "earlier-run".
			Users.User user = stub.users.create();
			user.deviceId = "earlier-run";
			LoginConfig config = LoginConfig.getInstance();
			config.loadConfig(RuntimeEnvironment.getApplication(), Constants.LOGIN_CONFIG);
			config.setAccessToken(user.token);
			config.setMemberId(user.id);
			config.setMemberType(user.type);
			config.setNickName(user.nickname);
		}
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launch, 0);
		// Uses the first match; with no launcher activity declared, get(0) throws.
		String launcher = launchers.get(0).activityInfo.name;
		System.out.println("launcher: " + launcher);

		List<Activity> screens = new ArrayList<Activity>();
		// setClassName changes the launch intent itself and returns it, so the first screen
		// receives the MAIN/LAUNCHER intent with its component filled in.
		Intent next = launch.setClassName(RuntimeEnvironment.getApplication(), launcher);
		// The limit of ten stops the loop if screens keep starting one another.
		while (next != null && screens.size() < 10) {
			Activity screen = (Activity) Robolectric
					.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get();
			screens.add(screen);
			// Advancing the main looper's clock by 3 s lets delayed posts, such as a splash timer,
			// run before the started intents are read.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			next = null;
			// getNextStartedActivity removes the intent it returns, so each start is followed at
			// most once. When several screens started activities, the last one found wins. Intents
			// without a component are skipped.
			for (Activity started : screens) {
				Intent intent = shadowOf(started).getNextStartedActivity();
				if (intent != null && intent.getComponent() != null) {
					next = intent;
				}
			}
		}
		Activity front = null;
		// The front screen is the last one not finishing; the code after this loop needs at least
		// one such screen.
		for (Activity screen : screens) {
			System.out.println((screen.isFinishing() ? "  finished: " : "  open:     ") + screen.getClass().getSimpleName());
			if (!screen.isFinishing()) {
				front = screen;
			}
		}
		System.out.println("foreground: " + front.getClass().getName());
		List<String> texts = new ArrayList<String>();
		collectTexts(front.getWindow().getDecorView(), texts);
		System.out.println("visible texts: " + texts);

		View root = front.getWindow().getDecorView();
		// Bitmap.createBitmap rejects a zero width or height, so a view that was never laid out
		// still gets a 1×1 bitmap.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory; under Maven that is the module root.
		File file = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file.getAbsolutePath());
	}

	/**
	 * Walks the view tree depth first, in child order. A view that is not VISIBLE is skipped
	 * together with its whole subtree. Every TextView with non-empty text adds it, and buttons and
	 * edit fields count as TextViews too.
	 */
	private static void collectTexts(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
