/*
 * Stand-in for the StandOut floating-window library, which no registry here serves: the window
 * flags that this app asks for. This replacement draws no focus frame, so
 * FLAG_WINDOW_FOCUS_INDICATOR_DISABLE always holds.
 */
package wei.mark.standout.constants;

public class StandOutFlags {
	public static final int FLAG_BODY_MOVE_ENABLE = 1;
	public static final int FLAG_WINDOW_EDGE_LIMITS_ENABLE = 1 << 1;
	public static final int FLAG_WINDOW_FOCUS_INDICATOR_DISABLE = 1 << 2;
}
