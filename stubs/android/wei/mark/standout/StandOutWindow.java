/*
 * Stand-in for the StandOut floating-window library, which no registry here serves: a small
 * replacement on Android's WindowManager with only what this app calls or overrides. The service
 * shows a window for a "show" intent and closes every window for a "close all" intent.
 */
package wei.mark.standout;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import wei.mark.standout.constants.StandOutFlags;
import wei.mark.standout.ui.Window;

/**
 * The sparse array of windows, keyed by id, is shared by show, close-all, updateViewLayout,
 * unfocus and the drag code. A repeated show for an id that is already shown does nothing. Each
 * new id is added to the WindowManager and puts the service in the foreground under notification
 * id 1.
 */
public abstract class StandOutWindow extends Service {
	public static final int DEFAULT_ID = 0;
	static final String ACTION_SHOW = "wei.mark.standout.SHOW";
	static final String ACTION_CLOSE_ALL = "wei.mark.standout.CLOSE_ALL";
	static final String EXTRA_ID = "id";

	private final SparseArray<Window> windows = new SparseArray<Window>();

	public static void show(Context context, Class<? extends StandOutWindow> cls, int id) {
		context.startService(new Intent(context, cls).setAction(ACTION_SHOW).putExtra(EXTRA_ID, id));
	}

	public static void closeAll(Context context, Class<? extends StandOutWindow> cls) {
		context.startService(getCloseAllIntent(context, cls));
	}

	public static Intent getCloseAllIntent(Context context, Class<? extends StandOutWindow> cls) {
		return new Intent(context, cls).setAction(ACTION_CLOSE_ALL);
	}

	public abstract String getAppName();

	public abstract int getAppIcon();

	public abstract void createAndAttachView(int id, FrameLayout frame);

	public abstract StandOutLayoutParams getParams(int id, Window window);

	public int getFlags(int id) {
		return 0;
	}

	public int getThemeStyle() {
		return 0;
	}

	public String getPersistentNotificationMessage(int id) {
		return "";
	}

	public Intent getPersistentNotificationIntent(int id) {
		return null;
	}

	/** Returning true keeps the window open. */
	public boolean onClose(int id, Window window) {
		return false;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && ACTION_SHOW.equals(intent.getAction()))
			showWindow(intent.getIntExtra(EXTRA_ID, DEFAULT_ID));
		else if (intent != null && ACTION_CLOSE_ALL.equals(intent.getAction()))
			closeAllWindows();
		return START_NOT_STICKY;
	}

	private WindowManager windowManager() {
		return (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	}

	private void showWindow(int id) {
		if (windows.get(id) != null)
			return;
		Window window = new Window(this, id);
		StandOutLayoutParams params = getParams(id, window);
		createAndAttachView(id, window);
		windows.put(id, window);
		windowManager().addView(window, params);

		Notification.Builder notification = new Notification.Builder(this).setSmallIcon(getAppIcon())
				.setContentTitle(getAppName()).setContentText(getPersistentNotificationMessage(id));
		Intent intent = getPersistentNotificationIntent(id);
		if (intent != null)
			notification.setContentIntent(PendingIntent.getService(this, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		startForeground(1, notification.build());
	}

	private void closeAllWindows() {
		for (int i = windows.size() - 1; i >= 0; i--) {
			Window window = windows.valueAt(i);
			if (!onClose(windows.keyAt(i), window)) {
				windowManager().removeView(window);
				windows.removeAt(i);
			}
		}
	}

	/** Applies a new size and position to a shown window; an id not shown yet is left alone. */
	public void updateViewLayout(int id, StandOutLayoutParams params) {
		Window window = windows.get(id);
		if (window != null)
			windowManager().updateViewLayout(window, params);
	}

	/** Lets the keyboard go to the app below, until the window is touched again. */
	public void unfocus(int id) {
		Window window = windows.get(id);
		if (window != null) {
			StandOutLayoutParams params = window.getLayoutParams();
			params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			updateViewLayout(id, params);
		}
	}

	/** Drags the window: by the distance that the touch moved since it went down. */
	public boolean onTouchHandleMove(int id, Window window, View view, MotionEvent event) {
		StandOutLayoutParams params = window.getLayoutParams();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			window.touchX = event.getRawX();
			window.touchY = event.getRawY();
			window.startX = params.x;
			window.startY = params.y;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			params.x = window.startX + (int) (event.getRawX() - window.touchX);
			params.y = window.startY + (int) (event.getRawY() - window.touchY);
			if ((getFlags(id) & StandOutFlags.FLAG_WINDOW_EDGE_LIMITS_ENABLE) != 0) {
				DisplayMetrics metrics = getResources().getDisplayMetrics();
				params.x = Math.max(0, Math.min(params.x, metrics.widthPixels - params.width));
				params.y = Math.max(0, Math.min(params.y, metrics.heightPixels - params.height));
			}
			updateViewLayout(id, params);
		}
		return true;
	}

	public static class StandOutLayoutParams extends WindowManager.LayoutParams {
		public StandOutLayoutParams(int id, int w, int h, int xpos, int ypos) {
			super(w, h, Build.VERSION.SDK_INT >= 26 ? TYPE_APPLICATION_OVERLAY : TYPE_PHONE,
					FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
			gravity = Gravity.TOP | Gravity.LEFT;
			x = xpos;
			y = ypos;
		}
	}
}
