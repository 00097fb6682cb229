/*
 * Stand-in for the StandOut floating-window library, which no registry here serves: the frame of
 * one floating window. A touch down makes the window focusable, and a touch on its body that no
 * child takes drags it when FLAG_BODY_MOVE_ENABLE is set.
 */
package wei.mark.standout.ui;

import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.StandOutWindow.StandOutLayoutParams;
import wei.mark.standout.constants.StandOutFlags;

public class Window extends FrameLayout {
	final StandOutWindow service;
	final int id;
	/** Where the drag started: the touch on the screen and the window's position. */
	public float touchX, touchY;
	public int startX, startY;

	public Window(StandOutWindow service, int id) {
		super(new ContextThemeWrapper(service, service.getThemeStyle()));
		this.service = service;
		this.id = id;
	}

	@Override
	public StandOutLayoutParams getLayoutParams() {
		return (StandOutLayoutParams) super.getLayoutParams();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		StandOutLayoutParams params = getLayoutParams();
		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& (params.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0) {
			params.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			service.updateViewLayout(id, params);
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return (service.getFlags(id) & StandOutFlags.FLAG_BODY_MOVE_ENABLE) != 0
				&& service.onTouchHandleMove(id, this, this, event);
	}
}
