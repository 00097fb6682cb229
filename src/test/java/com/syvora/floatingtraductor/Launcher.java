/*
 * Starts the app as a phone does: the launcher starts Initial, the user grants the overlay
 * permission on the screen that Initial opens, then Android hands each service intent that Initial
 * sent, in order, to one TranslateWindow. It saves a picture of the screen with the floating window
 * to target/window.png and prints the language buttons' texts.
 * Run: mvn test -Dtest=Launcher (see the README for pointing the app at the translation stand-in).
 */
package com.syvora.floatingtraductor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	/**
	 * Starts Initial, grants the overlay permission that it asks for, and hands its service intents
	 * to the returned TranslateWindow service.
	 */
	static ServiceController<TranslateWindow> start() {
		ShadowActivity initial = shadowOf(Robolectric.buildActivity(Initial.class).setup().get());
		ShadowSettings.setCanDrawOverlays(true);
		initial.receiveResult(initial.peekNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		ServiceController<TranslateWindow> service = Robolectric.buildService(TranslateWindow.class).create();
		ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
		for (Intent intent; (intent = application.getNextStartedService()) != null;)
			service.withIntent(intent).startCommand(0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		return service;
	}

	@Test
	public void launch() throws Exception {
		TranslateWindow app = start().get();
		DisplayMetrics screen = app.getResources().getDisplayMetrics();
		Bitmap bitmap = Bitmap.createBitmap(screen.widthPixels, screen.heightPixels, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.DKGRAY);
		canvas.translate(app.window.getLayoutParams().x, app.window.getLayoutParams().y);
		app.window.draw(canvas);
		File picture = new File("target/window.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Window picture: " + picture.getAbsolutePath());
		System.out.println("Language buttons: " + app.slButton.getText() + " | " + app.switchButton.getText()
				+ " | " + app.tlButton.getText());
	}
}
