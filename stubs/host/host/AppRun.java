package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallenex.listen.App;
import com.zallenex.listen.LMainActivity;
import com.zallenex.listen.R;
import com.zallenex.listen.Welcome;
import com.zallenex.listen.model.Book;
import com.zallenex.listen.ui.BookOnlineActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's start here: the local book server comes up, then the launcher opens under Robolectric
 * (the app's host) as a user would open the app: Welcome, then the main screen. It prints the tab
 * titles and the text on the open tab, and saves a screenshot to target/screen-main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

	public static void main(String[] args) throws Exception {
		bookserver.BookServer server = bookserver.BookServer.start(80);
		Result result;
		try {
			result = JUnitCore.runClasses(AppRun.class);
		} finally {
			server.stop();
		}
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	private static final Map<String, ServiceController<?>> services = new HashMap<>();
	private static Object servicesOf;

	/**
	 * The host's part: Robolectric only records startService. This creates each started service
	 * once and hands it every start recorded since, as the system would.
	 */
	public static void deliverServices() {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		if (servicesOf != RuntimeEnvironment.getApplication()) {
			services.clear();
			servicesOf = RuntimeEnvironment.getApplication();
		}
		Intent intent;
		while ((intent = app.getNextStartedService()) != null) {
			String name = intent.getComponent().getClassName();
			ServiceController<?> controller = services.get(name);
			try {
				if (controller == null) {
					controller = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
					services.put(name, controller);
				}
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			controller.withIntent(intent).startCommand(0, 1);
		}
	}

	/** Runs the main looper and the started services while background work comes back. */
	public static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			deliverServices();
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
		} while (System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The host's media player plays nothing; it is told that every source is a minute of audio
	 * (the host's part, so that the app's player can prepare and complete chapters).
	 */
	public static void giveMediaInfo() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	/** Opens the app from its launcher activity and returns the main screen. */
	public static LMainActivity openApp() {
		giveMediaInfo();
		Robolectric.buildActivity(Welcome.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		LMainActivity main = Robolectric.buildActivity(LMainActivity.class, next).setup().get();
		settle(3000);
		return main;
	}

	/** Shows a book's detail page in the store tab, as a tap on the book does, and lets it load. */
	public static BookOnlineActivity openBookDetail(LMainActivity main, int id, String name) {
		BookOnlineActivity online = (BookOnlineActivity) main.getLocalActivityManager().getCurrentActivity();
		Book book = new Book();
		book.id = id;
		book.name = name;
		online.addCategoryFragment(book);
		settle(2000);
		return online;
	}

	public static void collectText(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectText(group.getChildAt(i), out);
			}
		}
	}

	public static void screenshot(View root, File file) throws Exception {
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void open() throws Exception {
		// The run keeps its downloads in a folder of its own; the code's default stays.
		App.getInstance().getSettings().setBaseDir(new File(Environment.getExternalStorageDirectory(), "listen").getPath());
		LMainActivity main = openApp();
		StringBuilder tabs = new StringBuilder();
		collectText(main.findViewById(R.id.tabbar), tabs);
		System.out.println("Tabs:\n" + tabs);
		StringBuilder shown = new StringBuilder();
		collectText(main.findViewById(R.id.tabcontent), shown);
		System.out.println("Open tab shows:\n" + shown);
		File file = new File(System.getProperty("screenshot.dir", "target"), "screen-main.png");
		screenshot(main.getWindow().getDecorView(), file);
		System.out.println("Screenshot: " + file.getAbsolutePath());
	}
}
