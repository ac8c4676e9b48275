package com.zalrorix.gaoduanbao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zalrorix.standin.MessageServer;
import com.zalrorix.standin.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.BindException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (README), the host's part and not a test: starts the backend and message stand-ins,
 * launches the manifest's launcher activity in the app, lets time pass as on a device (following
 * the activities started and finished) and writes after each step a screenshot and the texts on
 * screen to target/screens/. Steps, one a line, from the file of -Dsteps (else "wait 4000"):
 * click ID-or-text, type ID text (or {code TEL}), pick ID N, key ID KEY, touch ID X Y, back, wait MS,
 * shot NAME, answer FILE, broadcast ACTION [KEY TEXT] (a broadcast to the app, as a push service
 * sends one), notification (tap the latest one), js NAME ARG (a page's script calls the shown
 * WebView's interface), view URL TYPE (a VIEW intent from outside the app). Views are taken only
 * where shown on screen.
 * Run: mvn -B -q test -Dtest=StartApp [-Dsteps=FILE]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h533dp-hdpi", shadows = StartApp.Pictures.class)
public class StartApp {
	/**
	 * 480 × 800 px matches 320 × 533 dp at hdpi (1.5×): 320 × 1.5 = 480, and 533 × 1.5 = 799.5.
	 */
	static final int WIDTH = 480, HEIGHT = 800;
	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * stack and starts are parallel lists: starts.get(i) is how stack.get(i) was started. open and
	 * close add and remove both at the same index.
	 */
	final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	final List<IntentForResult> starts = new ArrayList<>();
	private final File dir = new File("target/screens");
	/**
	 * toasts counts the toasts already written to a snapshot, so each toast is reported once.
	 */
	private int step, toasts;
	/**
	 * This bitmap is only drawn on, during settle, and its pixels are never read.
	 */
	private final Canvas frame = new Canvas(Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888));
	/** Results of finished activities, each {caller, request code, result code, data}, not yet handed on. */
	private final List<Object[]> results = new ArrayList<>();
	/** The last activity started outside the app (a picture picker, the camera), to answer. */
	private IntentForResult outside;

	@Test
	public void run() throws Exception {
		String file = System.getProperty("steps");
		// Without -Dsteps, the run is a single step, "wait 4000".
		List<String> steps = file == null ? Arrays.asList("wait 4000") : Files.readAllLines(new File(file).toPath(), StandardCharsets.UTF_8);
		dir.mkdirs();
		// The screens of an earlier run are removed so that the step numbers start again at 00.
		for (File f : dir.listFiles()) f.delete();
		// Up to 30 tries 2 s apart, about a minute, while a port is still bound. The 30th failure
		// rethrows.
		for (int tries = 1; ; tries++) {
			try {
				StandInServer.start(18088);
				MessageServer.start(18089);
				break;
			} catch (BindException e) {
				if (tries == 30) throw e;
				System.out.println("(port 18088 is taken: waiting)");
				Thread.sleep(2000);
			}
		}
		try {
			launch();
			settle(300);
			snapshot("start");
			for (String line : steps) {
				// Blank lines and lines starting with # are skipped, and so is every step after
				// the app has closed.
				if (!line.trim().isEmpty() && !line.startsWith("#") && !stack.isEmpty()) doStep(line.trim());
			}
		} finally {
			StandInServer.stop();
			MessageServer.stop();
		}
	}

	/** Starts the manifest's launcher activity. */
	void launch() throws Exception {
		// sounds play as on a device (half a second each)
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		// as on a phone, shared storage is there
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Request code -1 marks a start that is not for a result, so close hands nothing back for
		// it.
		open(new IntentForResult(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1));
	}

	private void doStep(String line) throws Exception {
		// The line splits into at most 3 parts: the verb, the first argument, and the rest with
		// its spaces. For example, "type input a b" gives w[2] = "a b".
		String[] w = line.split(" ", 3);
		String arg = line.substring(w[0].length()).trim();
		if (w[0].equals("wait")) {
			settle(Long.parseLong(arg));
		} else if (w[0].equals("shot")) {
			snapshot(arg);
			return;
		} else if (w[0].equals("click")) {
			click(arg, 0);
		} else if (w[0].equals("type")) {
			// A type step with no text sets the field empty.
			String text = w.length > 2 ? w[2] : "";
			// the code the backend stand-in issued last for the phone, as read from the SMS
			if (text.matches("\\{code \\S+\\}")) text = StandInServer.code(text.substring(6, text.length() - 1));
			((TextView) find(w[1])).setText(text);
		} else if (w[0].equals("key")) {
			// the key goes to the view in focus
			View v = find(w[1]);
			v.requestFocus();
			// The key is named as in KeyEvent: "ENTER" gives KEYCODE_ENTER. An unknown name throws
			// NoSuchFieldException.
			press(v, KeyEvent.class.getField("KEYCODE_" + w[2]).getInt(null));
		} else if (w[0].equals("touch")) {
			View v = find(w[1]);
			// The coordinates are in the view's own pixels, and both events carry the same time.
			String[] at = w[2].split(" ");
			long now = SystemClock.uptimeMillis();
			for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
				v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, Float.parseFloat(at[0]), Float.parseFloat(at[1]), 0));
		} else if (w[0].equals("pick")) {
			View found = find(w[1]);
			int n = Integer.parseInt(w[2]);
			if (found instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) found;
				// The row is used as laid out if it is on screen. Otherwise getChildAt gives null
				// and the adapter builds the row.
				View row = list.getChildAt(n - list.getFirstVisiblePosition());
				if (enabled(list, n)) list.performItemClick(row != null ? row : list.getAdapter().getView(n, null, list), n, list.getItemIdAtPosition(n));
			} else {
				((ViewGroup) found).getChildAt(n).performClick();
			}
		} else if (w[0].equals("broadcast")) {
			Intent intent = new Intent(w[1]).setPackage(app.getPackageName());
			// The extra's text may hold spaces. A key given without any text throws.
			if (w.length > 2) intent.putExtra(w[2].split(" ", 2)[0], w[2].split(" ", 2)[1]);
			app.sendBroadcast(intent);
		} else if (w[0].equals("view")) {
			// from outside the app, as a browser or player hands on an address
			app.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(w[1]), w[2]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} else if (w[0].equals("js")) {
			WebView web = null;
			// The topmost window that has a WebView on screen is used.
			for (View root : windows()) if (web == null) web = (WebView) shown(root, v -> v instanceof WebView);
			if (web == null) throw new IllegalArgumentException("no WebView on screen");
			Object bridge = shadowOf(web).getJavascriptInterface(w[1]);
			// the browser calls the interface's methods on a thread of its own
			Thread browser = new Thread(() -> {
				for (Method m : bridge.getClass().getMethods()) {
					if (!m.isAnnotationPresent(JavascriptInterface.class) || m.getParameterCount() != 1) continue;
					m.setAccessible(true);
					try {
						m.invoke(bridge, w[2]);
					} catch (ReflectiveOperationException e) {
						throw new RuntimeException(e);
					}
				}
			}, "JavaBridge");
			browser.start();
			browser.join();
		} else if (w[0].equals("notification")) {
			NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			StatusBarNotification[] shown = manager.getActiveNotifications();
			// The latest notification is the last one. With none active, this throws.
			Notification n = shown[shown.length - 1].getNotification();
			n.contentIntent.send();
			// Removes the notification as the system does on a tap when it is auto-cancel.
			if ((n.flags & Notification.FLAG_AUTO_CANCEL) != 0) manager.cancel(shown[shown.length - 1].getTag(), shown[shown.length - 1].getId());
		} else if (w[0].equals("answer")) {
			// The result goes to the top activity for the last start that left the app, with the
			// file's URI as data.
			shadowOf(top()).receiveResult(outside.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(arg))));
		} else if (w[0].equals("back")) {
			// to the topmost window that takes keys
			for (View root : windows()) {
				// Windows that cannot take focus, such as some pop-ups, are passed over.
				if ((((WindowManager.LayoutParams) root.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0) continue;
				press(root, KeyEvent.KEYCODE_BACK);
				break;
			}
		} else {
			throw new IllegalArgumentException("unknown step: " + line);
		}
		// Every step except wait lets 1 s pass before the snapshot.
		if (!w[0].equals("wait")) settle(1000);
		if (stack.isEmpty()) System.out.println("== the app has closed");
		else snapshot(line);
	}

	/** Clicks the view of the id name or text (or its clickable parent, or the list it is a row of), then lets ms pass. */
	void click(String key, long ms) throws Exception {
		View v = find(key);
		while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
		if (!v.isClickable() && v.getParent() instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) v.getParent();
			int n = list.getPositionForView(v);
			if (enabled(list, n)) list.performItemClick(v, n, list.getItemIdAtPosition(n));
		} else {
			v.performClick();
		}
		settle(ms);
	}

	/** Whether a tap on row n reaches the list's item click: only where its adapter says the row is enabled. */
	private static boolean enabled(AdapterView<?> list, int n) {
		// A list whose adapter is not a ListAdapter counts every row as enabled.
		return !(list.getAdapter() instanceof ListAdapter) || ((ListAdapter) list.getAdapter()).isEnabled(n);
	}

	/** Presses and lets go the key on the view. */
	private static void press(View v, int code) {
		for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) v.dispatchKeyEvent(new KeyEvent(action, code));
	}

	/** Lets ms pass: real time for the background threads, then the same on the main looper. */
	void settle(long ms) throws Exception {
		// Time passes in 50 ms ticks while any activity lives. ms = 0 does nothing, and 120 ms
		// runs 3 ticks, 150 ms in all.
		for (long t = 0; t < ms && !stack.isEmpty(); t += 50) {
			// Real time lets the server and background threads run, then the main looper is
			// advanced by the same amount.
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			IntentForResult started;
			while ((started = shadowOf(app).getNextStartedActivityForResult()) != null) open(started);
			// Going from the top down, a removal at i leaves the indexes still to be checked where
			// they were.
			for (int i = stack.size() - 1; i >= 0; i--) {
				if (stack.get(i).get().isFinishing()) close(i);
			}
			// a frame, as the screen draws them: scrolls (a ViewPager's page) and animations move on
			if (!stack.isEmpty()) for (View root : windows()) root.draw(frame);
		}
	}

	Activity top() {
		// This throws when no activity is left.
		return stack.get(stack.size() - 1).get();
	}

	private void open(IntentForResult started) throws Exception {
		Intent intent = started.intent;
		ResolveInfo resolved = app.getPackageManager().resolveActivity(intent, 0);
		ActivityInfo info = resolved == null ? null : resolved.activityInfo;
		// An intent that no app activity resolves is recorded as outside, so that answer can reply
		// to it.
		if (info == null) {
			System.out.println("(outside the app: " + intent + ")");
			outside = started;
			return;
		}
		// An activity whose launch mode is not standard and that is already in the stack gets the
		// intent, and all above it are closed.
		for (int i = 0; i < stack.size(); i++) {
			if (info.launchMode != ActivityInfo.LAUNCH_MULTIPLE && stack.get(i).get().getClass().getName().equals(info.name)) {
				for (int j = stack.size() - 1; j > i; j--) close(j);
				stack.get(i).newIntent(intent);
				return;
			}
		}
		// The order follows the system: the old top is paused, the new activity is set up, then
		// the old top is stopped.
		if (!stack.isEmpty()) stack.get(stack.size() - 1).pause();
		Class<? extends Activity> type = Class.forName(info.name).asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
		// started for a result, it knows its caller as under the system
		if (started.requestCode >= 0 && !stack.isEmpty()) shadowOf(controller.get()).setCallingActivity(top().getComponentName());
		controller.setup();
		if (!stack.isEmpty()) stack.get(stack.size() - 1).stop();
		stack.add(controller);
		starts.add(started);
	}

	private void close(int i) {
		// Only the activity being closed from the top changes which activity is shown.
		boolean wasTop = i == stack.size() - 1;
		ActivityController<? extends Activity> controller = stack.remove(i);
		IntentForResult started = starts.remove(i);
		Activity activity = controller.get();
		// the result goes to the caller below when that is on top again, as the system hands it on
		if (started.requestCode >= 0 && i > 0) {
			// The caller is the entry below. The result waits in results until that caller is on
			// top.
			results.add(new Object[] { stack.get(i - 1).get(), started.requestCode, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent() });
		}
		if (wasTop) {
			controller.pause();
			// A top that is itself finishing gets nothing here, since it is closed next.
			if (!stack.isEmpty() && !top().isFinishing()) {
				for (Iterator<Object[]> it = results.iterator(); it.hasNext(); ) {
					Object[] r = it.next();
					if (r[0] != top()) continue;
					// Results are delivered before restart and resume, as the system does.
					shadowOf(top()).callOnActivityResult((Integer) r[1], (Integer) r[2], (Intent) r[3]);
					it.remove();
				}
				stack.get(stack.size() - 1).restart().resume();
			}
			controller.stop();
		}
		// destroy runs only for an activity that is not destroyed already.
		if (!activity.isDestroyed()) controller.destroy();
	}

	/** The windows of the top activity on screen (its own, its dialogs and pop-ups), laid out; the topmost first. */
	private List<View> windows() {
		List<View> roots = new ArrayList<>();
		View decor = top().getWindow().getDecorView();
		// at the window's own height (799 px here), so that lists are not laid out anew at each look
		int height = decor.getHeight() > 0 ? decor.getHeight() : HEIGHT;
		decor.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, WIDTH, height);
		roots.add(decor);
		// Dialogs and pop-ups of the top activity are found by its token.
		for (ViewRootImpl window : WindowManagerGlobal.getInstance().getRootViews(top().getActivityToken())) {
			View v = window.getView();
			if (v == decor || v.getVisibility() != View.VISIBLE) continue;
			WindowManager.LayoutParams p = (WindowManager.LayoutParams) v.getLayoutParams();
			v.measure(spec(p.width, WIDTH), spec(p.height, HEIGHT));
			Rect at = new Rect();
			// The window is placed on the screen by its gravity and x, y offsets.
			Gravity.apply(p.gravity, v.getMeasuredWidth(), v.getMeasuredHeight(), new Rect(0, 0, WIDTH, HEIGHT), p.x, p.y, at);
			v.layout(at.left, at.top, at.right, at.bottom);
			// Inserting each window at the front keeps the window added last first in the list.
			roots.add(0, v);
		}
		return roots;
	}

	/** A window's size as measure spec: its own (at most the screen's), the screen's, or at most that when it wraps. */
	private static int spec(int size, int screen) {
		// For example, a width of 300 gives 300 EXACTLY, MATCH_PARENT gives 480 EXACTLY, and
		// WRAP_CONTENT gives 480 AT_MOST.
		return View.MeasureSpec.makeMeasureSpec(size > 0 ? Math.min(size, screen) : screen,
				size == WindowManager.LayoutParams.WRAP_CONTENT ? View.MeasureSpec.AT_MOST : View.MeasureSpec.EXACTLY);
	}

	/** The view of the id name, or else the one showing the text, shown on screen in the topmost window that has it. */
	View find(String key) {
		// getIdentifier returns 0 for a name that is not an id, and then only the text is matched.
		int id = app.getResources().getIdentifier(key, "id", app.getPackageName());
		for (View root : windows()) {
			View v = id != 0 ? shown(root, found -> found.getId() == id) : null;
			if (v == null) v = shown(root, found -> found instanceof TextView && key.equals(((TextView) found).getText().toString()));
			if (v != null) return v;
		}
		throw new IllegalArgumentException("no view on screen: " + key);
	}

	/** The first visible view that matches and is on screen once scrolled to, as a user scrolls (a ScrollView's, a list's). */
	private View shown(View v, Predicate<View> match) {
		if (v.getVisibility() != View.VISIBLE) return null;
		if (match.test(v)) {
			// Scrolls the enclosing views so that the match comes into view.
			v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
			// A match that stays off screen is passed over, and the search goes on into its
			// children.
			if (onScreen(v)) return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = shown(((ViewGroup) v).getChildAt(i), match);
			if (found != null) return found;
		}
		return null;
	}

	/**
	 * Whether the view is inside its parents up to its window (not on a ViewPager's page not shown, say); one still empty (a
	 * WebView whose page is not drawn here) counts by its place.
	 */
	private static boolean onScreen(View v) {
		// At least 1 × 1 px, so that an empty view still intersects by its position.
		Rect r = new Rect(0, 0, Math.max(v.getWidth(), 1), Math.max(v.getHeight(), 1));
		for (; v.getParent() instanceof View; v = (View) v.getParent()) {
			View parent = (View) v.getParent();
			// Moves the rectangle into the parent's coordinates, minus the parent's scroll.
			r.offset(v.getLeft() - parent.getScrollX(), v.getTop() - parent.getScrollY());
			if (!r.intersect(0, 0, parent.getWidth(), parent.getHeight())) return false;
		}
		return true;
	}

	/** The texts of the visible views of the windows, bottom window first. */
	List<String> texts() {
		List<String> texts = new ArrayList<>();
		List<View> windows = windows();
		for (int i = windows.size() - 1; i >= 0; i--) collect(windows.get(i), texts);
		return texts;
	}

	private void collect(View v, List<String> texts) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) texts.add(((TextView) v).getText().toString());
		if (v instanceof WebView && shadowOf((WebView) v).getLastLoadedUrl() != null) texts.add("web: " + shadowOf((WebView) v).getLastLoadedUrl());
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
	}

	private void snapshot(String label) throws Exception {
		// For example, step 3, "click write_ok_btn", is named "03-click_write_ok_btn". Runs of
		// other characters become "_", while CJK characters are kept.
		String name = String.format("%02d-%s", step++, label.replaceAll("[^\\w\\u4e00-\\u9fa5]+", "_"));
		List<View> windows = windows();
		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		for (int i = windows.size() - 1; i >= 0; i--) {
			View v = windows.get(i);
			// A dimming window darkens everything drawn below it before it is drawn itself.
			if ((((WindowManager.LayoutParams) v.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) canvas.drawColor(0x66000000);
			canvas.save();
			canvas.translate(v.getLeft(), v.getTop());
			v.draw(canvas);
			canvas.restore();
		}
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		StringBuilder text = new StringBuilder(top().getClass().getSimpleName() + "\n");
		for (String t : texts()) text.append(t).append('\n');
		for (StatusBarNotification n : ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications()) {
			Bundle extras = n.getNotification().extras;
			text.append("notification: ").append(extras.getCharSequence(Notification.EXTRA_TITLE)).append(" / ").append(extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
		}
		// A toast is written only if one has been shown since the last snapshot.
		if (ShadowToast.shownToastCount() > toasts) text.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		toasts = ShadowToast.shownToastCount();
		Files.write(new File(dir, name + ".txt").toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
		System.out.println("== " + name + ": " + text.toString().replace('\n', '|'));
	}

	/** The host decodes the picture file for MediaStore.Images.Media.getBitmap (Robolectric's answers an empty bitmap). */
	@Implements(MediaStore.Images.Media.class)
	public static class Pictures {
		@Implementation
		protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
			// The stream is closed once it is decoded. decodeStream gives null for data it cannot
			// decode.
			try (InputStream in = resolver.openInputStream(uri)) {
				return BitmapFactory.decodeStream(in);
			}
		}
	}
}
