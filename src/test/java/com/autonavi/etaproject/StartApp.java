package com.autonavi.etaproject;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.StandInServer;

/**
 * The start command (README): runs the app in its host. It starts the stand-in server on the port
 * that the shipped config.ini names, lets Android start the launcher activity that the package
 * manager resolves, as a tap on the app's icon would, and then follows the app: whenever the
 * screen in front starts another activity, that one is started the same way. For each screen it
 * prints the texts shown and writes its picture to target/screens/n-activity.png. The app's own
 * classes do the rest. Run with: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
	/** Time the app gets on each screen to open the next one. */
	private static final long WAIT_MS = 10000;

	@Test
	public void start() throws Exception {
		StandInServer server = StandInServer.start(StandInServer.DEFAULT_PORT);
		try {
			Application app = RuntimeEnvironment.getApplication();
			Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			int n = 1;
			ActivityController<? extends Activity> previous = null;
			while (intent != null) {
				ActivityController<? extends Activity> controller = Robolectric.buildActivity(
						Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
						.setup();
				// as Android does, the screen that finished itself goes away once the next one shows
				if (previous != null && previous.get().isFinishing()) {
					previous.pause().stop().destroy();
				}
				previous = controller;
				Activity activity = controller.get();
				intent = null;
				for (long waited = 0; waited < WAIT_MS && intent == null; waited += 250) {
					ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
					intent = shadowOf(activity).getNextStartedActivity();
				}
				show(activity, n++);
			}
		} finally {
			server.stop();
		}
	}

	/** Prints the texts of the screen and its open dialog, and writes their picture. */
	private static void show(Activity activity, int n) throws Exception {
		String name = activity.getLocalClassName();
		System.out.println("== screen " + n + ": " + name);
		View root = activity.getWindow().getDecorView();
		printTexts(root);
		Dialog dialog = ShadowDialog.getLatestDialog();
		View dialogView = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
		if (dialogView != null) {
			System.out.println("-- dialog");
			printTexts(dialogView);
		}
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		root.draw(canvas);
		if (dialogView != null) {
			canvas.drawColor(Color.argb(128, 0, 0, 0));
			canvas.translate((root.getWidth() - dialogView.getWidth()) / 2f,
					(root.getHeight() - dialogView.getHeight()) / 2f);
			dialogView.draw(canvas);
		}
		File dir = new File("target/screens");
		dir.mkdirs();
		File file = new File(dir, n + "-" + name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("-- picture: " + file.getPath());
	}

	private static void printTexts(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				System.out.println(text.toString().trim());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
