/*
 * The app's jobs, each through Initial and the window's own views as Launcher starts them, then
 * the rules that the jobs rest on. The translation stand-in runs on a free port for each test.
 * Screen: 800 x 1400 pixels at density 2 (robolectric.properties).
 */
package com.syvora.floatingtraductor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.security.KeyStore;
import java.security.Permission;
import java.util.Arrays;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import translation.TranslationServer;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	/**
	 * Used for the shadows of the connectivity manager, started and stopped services, and the
	 * shared preferences that the app reads.
	 */
	private final Application application = RuntimeEnvironment.getApplication();
	/**
	 * Everything printed to System.out during a test lands here, the server's request lines
	 * included; requests() counts from this buffer, so any other print containing "translate "
	 * would count too.
	 */
	private final ByteArrayOutputStream serverLog = new ByteArrayOutputStream();
	/**
	 * Kept so that stopServer can restore the real stream; without it, later tests would print
	 * into a buffer nobody reads.
	 */
	private final PrintStream stdout = System.out;
	private HttpsServer server;
	/**
	 * Both stay null until start() is called, so each test calls it before touching a view.
	 */
	private ServiceController<TranslateWindow> service;
	private TranslateWindow app;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system choose a free port, which is read back through getAddress() for
		// the URL.
		server = TranslationServer.start(0);
		System.setProperty("translate.url", "https://localhost:" + server.getAddress().getPort() + "/");
		// The trust store is loaded from the same key store that the server presents, so its
		// self-signed certificate passes the TLS check; it is set as the default factory, which
		// HttpsURLConnection instances created afterwards use.
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream("stubs/server/localhost.p12")) {
			store.load(in, "changeit".toCharArray());
		}
		TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trust.init(store);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(null, trust.getTrustManagers(), null);
		HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
		// Autoflush makes each println from the server's thread reach serverLog at once, so
		// requests() sees a request as soon as it is logged.
		System.setOut(new PrintStream(serverLog, true));
	}

	@After
	public void stopServer() {
		// System.out is restored before the server stops, so nothing printed during shutdown is
		// lost into serverLog.
		System.setOut(stdout);
		server.stop(0);
	}

	private void start() {
		service = Launcher.start();
		app = service.get();
	}

	/**
	 * The limit of -1 keeps trailing empty pieces, so the count equals the number of occurrences:
	 * an empty log splits to one piece (0 requests), and "translate a\ntranslate b\n" splits to
	 * three pieces (2 requests).
	 */
	private int requests() {
		return serverLog.toString().split("translate ", -1).length - 1;
	}

	/**
	 * Polls up to 500 times, about five seconds. Each round runs the main looper's pending work,
	 * so results that the app posts back to the main thread get applied. The final assert fails
	 * the test if the condition never held.
	 */
	private void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(condition.getAsBoolean());
	}

	/**
	 * requestsAfter is the running total of requests since the server started, not the increase: a
	 * pair sent through English on the third call passes 3, not 2.
	 */
	private void translate(String text, int requestsAfter) throws InterruptedException {
		app.questionText.setText(text);
		app.traduceButton.performClick();
		waitFor(() -> requests() == requestsAfter);
	}

	/**
	 * Opens the language dialog from the given side, idles so the dialog's list is laid out, then
	 * clicks the row whose index matches the name's index in Util's list; the row must already
	 * exist as a child of the list for getChildAt to find it.
	 */
	private void pick(Button side, String name) {
		side.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		int position = Arrays.asList(app.util.getLanguagesList()).indexOf(name);
		app.languagesList.performItemClick(app.languagesList.getChildAt(position), position, position);
	}

	/**
	 * The events go straight to the window's own dispatch, so the coordinates are window-local; a
	 * drag uses only the distance between the down and move points, so the origin does not change
	 * the result.
	 */
	private void touch(int action, float x, float y) {
		app.window.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
	}

	/**
	 * Presses 5 pixels inside the view's top-left corner, moves it by dy, and lifts at the same
	 * point; the window is expected to end up dy lower than where it started.
	 */
	private void drag(View view, int dy) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		touch(MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5);
		touch(MotionEvent.ACTION_MOVE, at[0] + 5, at[1] + 5 + dy);
		touch(MotionEvent.ACTION_UP, at[0] + 5, at[1] + 5 + dy);
	}

	/**
	 * All four values are compared as one list, so a failure shows the whole position and size at
	 * once.
	 */
	private void assertWindow(int x, int y, int w, int h) {
		TranslateWindow.StandOutLayoutParams params = app.window.getLayoutParams();
		assertEquals(Arrays.asList(x, y, w, h), Arrays.asList(params.x, params.y, params.width, params.height));
	}

	@Test
	public void startAsksOverlayPermissionWarnsOfNoNetworkAndShowsOneWindowOnlyOnceGranted() {
		// With no active network, the "Internet connection failed" toast is checked after start()
		// below, because this setting is still in force then.
		shadowOf((ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// The overlay permission has not been granted yet, so Initial is expected to open the
		// settings screen; the cancelled result stands for the user coming back without granting
		// it.
		ShadowActivity refused = shadowOf(Robolectric.buildActivity(Initial.class).setup().get());
		assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, refused.peekNextStartedActivityForResult().intent.getAction());
		refused.receiveResult(refused.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertTrue(Initial.initial.isFinishing());
		assertNull(shadowOf(application).getNextStartedService());
		start();
		assertTrue(ShadowToast.showedToast("Internet connection failed"));
		assertTrue(Initial.initial.isFinishing());
		ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
		assertTrue(windowManager.getViews().contains(app.window));
	}

	@Test
	public void windowShowsSavedLanguagesAtSavedHeightWithTabsAndNotification() {
		// Written before start() so that the window reads them; firstrun is set to false so these
		// saved values should stand rather than be replaced by first-run defaults.
		application.getSharedPreferences(TranslatorSettings.PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putBoolean("firstrun", false).putInt(TranslatorSettings.POSITION, 150)
				.putString(TranslatorSettings.LS, "deu").putString(TranslatorSettings.LT, "spa").commit();
		start();
		assertEquals("deu deu-spa spa", app.slButton.getText() + " " + app.switchButton.getText() + " " + app.tlButton.getText());
		// x is 800 - 660 + 5 = 145, the window width back from the right screen edge plus 5; y is
		// the saved 150; the height is 160 because the lower panel is closed.
		assertWindow(800 - 660 + 5, 150, 660, 160);
		assertEquals("Settings", ((TextView) app.tabs.getTabWidget().getChildTabViewAt(1).findViewById(android.R.id.title)).getText());
		Notification notification = shadowOf(app).getLastForegroundNotification();
		assertEquals(R.drawable.icobar, notification.getSmallIcon().getResId());
		assertEquals("Floating Traductor", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(app.getString(R.string.message_close), notification.extras.getString(Notification.EXTRA_TEXT));
	}

	@Test
	public void translatesShortTextToResultLineAndLongTextToOpenedPanel() throws Exception {
		start();
		InputMethodManager keyboard = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is shown first, so the check below proves that translating hides it.
		keyboard.showSoftInput(app.questionText, 0);
		// With the default pair, eng to fra, "hello" is one request, and the glossary turns it
		// into "bonjour" in the short result line.
		translate("hello", 1);
		waitFor(() -> app.resultText.getText().toString().equals("bonjour"));
		assertFalse(shadowOf(keyboard).isSoftInputVisible());

		String[][] longTexts = {{"the big dog and the small cat and the book", "le grand chien et le petit chat et le livre"},
				{"the small cat and the big dog and the friend", "le petit chat et le grand chien et le ami"}};
		for (String[] text : longTexts) { // the second long result keeps the panel open
			app.questionText.setText(text[0]);
			// The search action on the keyboard is expected to translate just as the button does.
			app.questionText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
			waitFor(() -> app.moreResultText.getText().toString().equals(text[1]));
			// y stays 0, the default saved position, while the height grows by the panel's 380.
			assertWindow(800 - 660 + 5, 0, 660, 160 + 380);
		}
	}

	@Test
	public void pickingALanguageSetsThatSide() {
		start();
		// The source side is expected to take German's code and to save both the code and the long
		// name; the switch button shows the pair as "source-target".
		pick(app.slButton, "German");
		assertEquals("deu deu-fra", app.slButton.getText() + " " + app.switchButton.getText());
		assertEquals("deu", TranslatorSettings.getStringVal(TranslatorSettings.LS));
		assertEquals("German", TranslatorSettings.getStringVal(TranslatorSettings.LSLong));
		assertFalse(app.dialog.isShowing());
	}

	@Test
	public void switchSwapsAndSavesBothSides() {
		start();
		// The target is set to German first, so the switch turns eng to deu into deu to eng.
		pick(app.tlButton, "German");
		app.switchButton.performClick();
		assertEquals("deu deu-eng eng", app.slButton.getText() + " " + app.switchButton.getText() + " " + app.tlButton.getText());
		assertEquals(Arrays.asList("deu", "German", "eng", "English"), Arrays.asList(
				TranslatorSettings.getStringVal(TranslatorSettings.LS), TranslatorSettings.getStringVal(TranslatorSettings.LSLong),
				TranslatorSettings.getStringVal(TranslatorSettings.LT), TranslatorSettings.getStringVal(TranslatorSettings.LTLong)));
		assertNotNull(app.switchButton.getAnimation());
	}

	@Test
	public void clearEmptiesAndFocusesTheField() {
		start();
		app.questionText.setText("hello");
		// Focus is moved to the clear button first, so the assertion proves that clearing brings
		// focus back to the field.
		app.deleteButton.requestFocus();
		app.deleteButton.performClick();
		assertEquals("", app.questionText.getText().toString());
		assertTrue(app.questionText.isFocused());
	}

	@Test
	public void collapseShowsCloudAtRightEdgeAndExpandBringsWindowBack() {
		start();
		app.showButton.performClick();
		assertEquals(View.GONE, app.layoutGen.getVisibility());
		assertEquals(View.VISIBLE, app.layoutCloud.getVisibility());
		// 800 - 90 + 40 = 750: collapsed, the window's left edge is placed 50 pixels in from the
		// right edge of the screen.
		assertEquals(800 - 90 + 40, app.window.getLayoutParams().x);
		app.cloudButton.performClick();
		assertEquals(View.VISIBLE, app.layoutGen.getVisibility());
		// After expanding, x is 800 - 660 = 140, without the extra 5 that the window has when it
		// first opens.
		assertWindow(800 - 660, 0, 660, 160);
	}

	@Test
	public void bottomButtonOpensAndClosesLowerPanel() {
		start();
		app.bottomButton.performClick();
		// Opening the panel keeps the position and adds 380 to the height; closing it returns the
		// height to 160.
		assertWindow(800 - 660 + 5, 0, 660, 160 + 380);
		app.bottomButton.performClick();
		assertWindow(800 - 660 + 5, 0, 660, 160);
	}

	@Test
	public void longPressCopiesLongResult() {
		start();
		app.moreResultText.setText("le grand chien");
		app.moreResultText.performLongClick();
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("le grand chien", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertTrue(ShadowToast.showedToast("Text copied to clipboard"));
	}

	@Test
	public void draggingBodyMovesAndSavesHeightButCloudDragDoesNotSave() {
		start();
		// From y 0 a drag of 300 ends at 300, which is saved. A 200 drag of the cloud then reaches
		// 500 while the saved value stays 300.
		drag(app.resultText, 300);
		assertEquals(300, app.window.getLayoutParams().y);
		assertEquals(300, TranslatorSettings.getIntVal(TranslatorSettings.POSITION));
		app.showButton.performClick();
		drag(app.cloudButton, 200);
		assertEquals(500, app.window.getLayoutParams().y);
		assertEquals(300, TranslatorSettings.getIntVal(TranslatorSettings.POSITION));
	}

	@Test
	public void rotationReanchorsAtRightEdgeAndHalvesYPastScreenHeight() {
		start();
		// The window is dragged to y 1000, which is more than the 800-pixel height that the screen
		// has in landscape.
		drag(app.resultText, 1000);
		RuntimeEnvironment.setQualifiers("+land");
		// The configuration change is delivered by hand after switching to landscape. The screen
		// is then 1400 wide, giving x = 1400 - 660 + 10 = 750, and because 1000 lies past the new
		// 800-pixel height, y is halved to 500.
		app.onConfigurationChanged(app.getResources().getConfiguration());
		assertWindow(1400 - 660 + 10, 500, 660, 160);
	}

	@Test
	public void notificationClosesWindowStopsServiceAndEndsProcess() {
		start();
		// The intent stored in the notification's content PendingIntent, which is what a tap on
		// the notification would send to the service.
		android.content.Intent close = shadowOf(shadowOf(app).getLastForegroundNotification().contentIntent).getSavedIntent();
		// The security manager turns System.exit into a SecurityException, so the test's JVM keeps
		// running and the exit status can be checked. The empty checkPermission allows everything
		// else, including removing the manager again in the finally block.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			// Delivering the notification's intent is expected to close the window and end the
			// process with status 0; if it returns normally instead, fail() reports that.
			service.withIntent(close).startCommand(0, 0);
			fail("the process was not ended");
		} catch (SecurityException ended) {
			assertEquals("exit 0", ended.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		// The service's own stop is recorded by Robolectric as a stopped-service intent naming
		// TranslateWindow.
		assertEquals(TranslateWindow.class.getName(), shadowOf(application).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void bannerLoadsAndEverySixteenthTranslationShowsInterstitial() throws Exception {
		start();
		// The banner stub reports every load as a success, so ToastAdListener shows this toast as
		// soon as the window starts.
		assertTrue(ShadowToast.showedToast("Ad loaded"));
		// Each translation waits until its own request arrives, so the counter advances exactly
		// once per click.
		for (int i = 1; i <= 16; i++)
			translate("hello", i);
		// The counter is expected back at 0 after the 16th translation, and the interstitial
		// stub's one log line shows that the ad was shown once.
		assertEquals(0, app.adCounter);
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
	}

	@Test
	public void changeLayoutHeightSetsBannerBottomMarginInDp() {
		start();
		// 12 is in dp; at density 2 the bottom margin becomes 24 pixels.
		app.changeLayoutHeight(12);
		assertEquals(24, ((RelativeLayout.LayoutParams) app.view.findViewById(R.id.bannerLayout).getLayoutParams()).bottomMargin);
	}

	@Test
	public void englishOrSameFamilyPairMakesOneRequestAndOtherPairTwoThroughEnglish() throws Exception {
		start();
		translate("hello", 1);
		pick(app.slButton, "German");
		// German and French belong to different families and neither side is English, so one click
		// makes two requests, deu to eng then eng to fra, bringing the total from 1 to 3.
		translate("hallo", 3);
		assertTrue(serverLog.toString().contains("deu -> eng: hallo"));
		assertTrue(serverLog.toString().contains("eng -> fra: hello"));
		waitFor(() -> app.resultText.getText().toString().equals("bonjour"));
		pick(app.slButton, "Italian");
		// Italian and French are both Romance, so a single direct request brings the total to 4.
		translate("ciao", 4);
		assertTrue(serverLog.toString().contains("ita -> fra: ciao"));
	}

	@Test
	public void emptyFieldOnlyToasts() throws Exception {
		start();
		app.traduceButton.performClick();
		assertTrue(ShadowToast.showedToast("Textfield is empty"));
		assertEquals(0, app.adCounter);
		// The test waits before counting, so that a request wrongly started by the empty click
		// would have had time to reach the server.
		Thread.sleep(200);
		assertEquals(0, requests());
	}

	@Test
	public void pickEqualToEitherLanguageIsRefused() {
		start();
		// French is already the target and English is already the source, so both picks are
		// expected to be refused with the same-language toast.
		pick(app.slButton, "French");
		pick(app.tlButton, "English");
		assertEquals("eng eng-fra fra", app.slButton.getText() + " " + app.switchButton.getText() + " " + app.tlButton.getText());
		assertEquals(2, ShadowToast.shownToastCount() - 1); // the first toast is the banner's
		assertEquals(app.getString(R.string.message_same_language), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void firstRunDefaultsAreWrittenOnceAndTakeAnOfferedDeviceLanguage() {
		start();
		// A fresh install is expected to save eng/English as the source, fra/French as the target
		// and position 0.
		assertEquals("eng English fra French 0", TranslatorSettings.getStringVal(TranslatorSettings.LS) + " "
				+ TranslatorSettings.getStringVal(TranslatorSettings.LSLong) + " " + TranslatorSettings.getStringVal(TranslatorSettings.LT)
				+ " " + TranslatorSettings.getStringVal(TranslatorSettings.LTLong) + " " + TranslatorSettings.getIntVal(TranslatorSettings.POSITION));
		TranslatorSettings.setVal(TranslatorSettings.LS, "deu");
		// A second startPreferences must not overwrite a value that was already saved.
		TranslatorSettings.startPreferences();
		assertEquals("deu", TranslatorSettings.getStringVal(TranslatorSettings.LS));

		// Clearing the preferences makes the next startPreferences behave as a first run.
		TranslatorSettings.settings.edit().clear().commit();
		Locale locale = Locale.getDefault();
		// The default locale is changed only around the call and restored at once, so later tests
		// see the real default; Dutch is among the offered languages, so its code becomes the
		// target.
		Locale.setDefault(new Locale("nld"));
		TranslatorSettings.startPreferences();
		Locale.setDefault(locale);
		assertEquals("nld", TranslatorSettings.getStringVal(TranslatorSettings.LT));
	}

	@Test
	public void failedRequestClearsOldResultAndSaysSo() throws Exception {
		start();
		translate("hello", 1);
		waitFor(() -> app.resultText.getText().toString().equals("bonjour"));
		pick(app.tlButton, "Russian");
		translate("hello", 2);
		waitFor(() -> ShadowToast.showedToast("Translation failed"));
		assertEquals("", app.resultText.getText().toString());
	}
}
