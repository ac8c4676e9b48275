package com.zalrorix.gaoduanbao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zalrorix.standin.MessageServer;
import com.zalrorix.standin.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.BindException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (README), the host's part and not a test: starts the backend and message stand-ins,
 * launches the manifest's launcher activity in the app, lets time pass as on a device (following
 * the activities started and finished) and writes after each step a screenshot and the texts on
 * screen to target/screens/. Steps, one a line, from the file of -Dsteps (else "wait 4000"):
 * click ID-or-text, type ID text, pick ID N, back, wait MS, shot NAME, answer FILE, broadcast ACTION
 * [KEY TEXT] (a broadcast to the app, as a push service sends one), notification (tap the latest one).
 * Run: mvn -B -q test -Dtest=StartApp [-Dsteps=FILE]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h533dp-hdpi")
public class StartApp {
	static final int WIDTH = 480, HEIGHT = 800;
	final Application app = RuntimeEnvironment.getApplication();
	final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	final List<IntentForResult> starts = new ArrayList<>();
	private final File dir = new File("target/screens");
	private int step, toasts;
	/** Results of finished activities, each {caller, request code, result code, data}, not yet handed on. */
	private final List<Object[]> results = new ArrayList<>();
	/** The last activity started outside the app (a picture picker, the camera), to answer. */
	private IntentForResult outside;

	@Test
	public void run() throws Exception {
		String file = System.getProperty("steps");
		List<String> steps = file == null ? Arrays.asList("wait 4000") : Files.readAllLines(new File(file).toPath(), StandardCharsets.UTF_8);
		dir.mkdirs();
		for (File f : dir.listFiles()) f.delete();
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
		open(new IntentForResult(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1));
	}

	private void doStep(String line) throws Exception {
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
			((TextView) find(w[1])).setText(w.length > 2 ? w[2] : "");
		} else if (w[0].equals("pick")) {
			View found = find(w[1]);
			int n = Integer.parseInt(w[2]);
			if (found instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) found;
				View row = list.getChildAt(n - list.getFirstVisiblePosition());
				list.performItemClick(row != null ? row : list.getAdapter().getView(n, null, list), n, list.getItemIdAtPosition(n));
			} else {
				((ViewGroup) found).getChildAt(n).performClick();
			}
		} else if (w[0].equals("broadcast")) {
			Intent intent = new Intent(w[1]).setPackage(app.getPackageName());
			if (w.length > 2) intent.putExtra(w[2].split(" ", 2)[0], w[2].split(" ", 2)[1]);
			app.sendBroadcast(intent);
		} else if (w[0].equals("notification")) {
			NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			StatusBarNotification[] shown = manager.getActiveNotifications();
			Notification n = shown[shown.length - 1].getNotification();
			n.contentIntent.send();
			if ((n.flags & Notification.FLAG_AUTO_CANCEL) != 0) manager.cancel(shown[shown.length - 1].getTag(), shown[shown.length - 1].getId());
		} else if (w[0].equals("answer")) {
			shadowOf(top()).receiveResult(outside.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(arg))));
		} else if (w[0].equals("back")) {
			Dialog d = topDialog();
			for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
				KeyEvent e = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
				if (d != null) d.dispatchKeyEvent(e); else top().dispatchKeyEvent(e);
			}
		} else {
			throw new IllegalArgumentException("unknown step: " + line);
		}
		if (!w[0].equals("wait")) settle(1000);
		if (stack.isEmpty()) System.out.println("== the app has closed");
		else snapshot(line);
	}

	/** Clicks the view of the id name or text (or its clickable parent), then lets ms pass. */
	void click(String key, long ms) throws Exception {
		View v = find(key);
		while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
		v.performClick();
		settle(ms);
	}

	/** Lets ms pass: real time for the background threads, then the same on the main looper. */
	void settle(long ms) throws Exception {
		for (long t = 0; t < ms && !stack.isEmpty(); t += 50) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			IntentForResult started;
			while ((started = shadowOf(app).getNextStartedActivityForResult()) != null) open(started);
			for (int i = stack.size() - 1; i >= 0; i--) {
				if (stack.get(i).get().isFinishing()) close(i);
			}
		}
	}

	Activity top() {
		return stack.get(stack.size() - 1).get();
	}

	private void open(IntentForResult started) throws Exception {
		Intent intent = started.intent;
		ResolveInfo resolved = app.getPackageManager().resolveActivity(intent, 0);
		ActivityInfo info = resolved == null ? null : resolved.activityInfo;
		if (info == null) {
			System.out.println("(outside the app: " + intent + ")");
			outside = started;
			return;
		}
		for (int i = 0; i < stack.size(); i++) {
			if (info.launchMode != ActivityInfo.LAUNCH_MULTIPLE && stack.get(i).get().getClass().getName().equals(info.name)) {
				for (int j = stack.size() - 1; j > i; j--) close(j);
				stack.get(i).newIntent(intent);
				return;
			}
		}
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
		boolean wasTop = i == stack.size() - 1;
		ActivityController<? extends Activity> controller = stack.remove(i);
		IntentForResult started = starts.remove(i);
		Activity activity = controller.get();
		// the result goes to the caller below when that is on top again, as the system hands it on
		if (started.requestCode >= 0 && i > 0) {
			results.add(new Object[] { stack.get(i - 1).get(), started.requestCode, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent() });
		}
		if (wasTop) {
			controller.pause();
			if (!stack.isEmpty() && !top().isFinishing()) {
				for (Iterator<Object[]> it = results.iterator(); it.hasNext(); ) {
					Object[] r = it.next();
					if (r[0] != top()) continue;
					shadowOf(top()).callOnActivityResult((Integer) r[1], (Integer) r[2], (Intent) r[3]);
					it.remove();
				}
				stack.get(stack.size() - 1).restart().resume();
			}
			controller.stop();
		}
		if (!activity.isDestroyed()) controller.destroy();
	}

	private Dialog topDialog() {
		Dialog top = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (onScreen(d)) top = d;
		}
		return top;
	}

	/** A dialog is on screen while it shows over the top activity. */
	private boolean onScreen(Dialog d) {
		Context c = d.getContext();
		while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
		return d.isShowing() && c == top();
	}

	/** The windows on screen, laid out; the topmost first. */
	private List<View> windows() {
		List<View> roots = new ArrayList<>();
		View decor = top().getWindow().getDecorView();
		// at the window's own height (799 px here), so that lists are not laid out anew at each look
		int height = decor.getHeight() > 0 ? decor.getHeight() : HEIGHT;
		decor.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, WIDTH, height);
		roots.add(decor);
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (!onScreen(d)) continue;
			View v = d.getWindow().getDecorView();
			int width = d.getWindow().getAttributes().width;
			v.measure(View.MeasureSpec.makeMeasureSpec(width > 0 ? Math.min(width, WIDTH) : WIDTH,
					width == WindowManager.LayoutParams.WRAP_CONTENT ? View.MeasureSpec.AT_MOST : View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.AT_MOST));
			int left = (WIDTH - v.getMeasuredWidth()) / 2, top = (HEIGHT - v.getMeasuredHeight()) / 2;
			v.layout(left, top, left + v.getMeasuredWidth(), top + v.getMeasuredHeight());
			roots.add(0, v);
		}
		return roots;
	}

	/** The view of the id name, or else the one showing the text, in the topmost window that has it. */
	View find(String key) {
		int id = app.getResources().getIdentifier(key, "id", app.getPackageName());
		for (View root : windows()) {
			View v = id != 0 ? root.findViewById(id) : null;
			if (v == null) v = byText(root, key);
			if (v != null) return v;
		}
		throw new IllegalArgumentException("no view on screen: " + key);
	}

	private View byText(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) return null;
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = byText(((ViewGroup) v).getChildAt(i), text);
			if (found != null) return found;
		}
		return null;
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
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
	}

	private void snapshot(String label) throws Exception {
		String name = String.format("%02d-%s", step++, label.replaceAll("[^\\w\\u4e00-\\u9fa5]+", "_"));
		List<View> windows = windows();
		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		for (int i = windows.size() - 1; i >= 0; i--) {
			View v = windows.get(i);
			if (i < windows.size() - 1) canvas.drawColor(0x66000000);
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
		if (ShadowToast.shownToastCount() > toasts) text.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		toasts = ShadowToast.shownToastCount();
		Files.write(new File(dir, name + ".txt").toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
		System.out.println("== " + name + ": " + text.toString().replace('\n', '|'));
	}
}
