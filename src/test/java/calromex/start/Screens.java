/*
 * Shared test helpers. start builds and runs an activity with the NAME extra as the app passes it,
 * and dialogMessage reads the showing alert. field, setField and call reach private members by
 * reflection, and pinch feeds a two-finger gesture. RecordingGL is a GL10 proxy that logs every
 * call so tests can check what was drawn.
 */
package calromex.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/** Test helpers: starting screens as the app does, reading their state, a recording GL10. */
final class Screens {
	private Screens() {
	}

	static <T extends Activity> T start(Class<T> screen, String name) {
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), screen);
		if (name != null) {
			intent.putExtra("NAME", name);
		}
		// setup drives the activity through create, start and resume until it is visible.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Starts the screen that the activity started last, with the same intent. */
	@SuppressWarnings("unchecked")
	static Activity follow(Activity from) throws ClassNotFoundException {
		// getNextStartedActivity also removes the intent from the shadow's queue, so each started
		// intent can be followed only once.
		Intent next = shadowOf(from).getNextStartedActivity();
		Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	static String dialogMessage() {
		// Idling first lets posted work run, so a dialog it creates is found; an absent or
		// dismissed dialog gives null.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getMessage().toString();
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) throws ReflectiveOperationException {
		// Walks up from the runtime class, so inherited private fields are found too; the first
		// class that declares the name wins.
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	static void setField(Object owner, String name, Object value) throws ReflectiveOperationException {
		// Unlike field, this searches only the runtime class itself, so an inherited field throws
		// NoSuchFieldException.
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(owner, value);
	}

	static Object call(Object owner, String name) throws ReflectiveOperationException {
		// Only a method that takes no arguments and is declared on the runtime class itself can be
		// called.
		Method m = owner.getClass().getDeclaredMethod(name);
		m.setAccessible(true);
		return m.invoke(owner);
	}

	/** Two fingers on the view, spread from `from` to `to` pixels apart and held there for `moves` move events. */
	static void pinch(View view, float from, float to, int moves) {
		long t = SystemClock.uptimeMillis();
		MotionEvent.PointerProperties[] props = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		props[1].id = 1;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		// The pointer index goes into the action's upper bits, so this marks pointer 1, whose id
		// was set to 1, as going down.
		view.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), props, from));
		for (int i = 0; i < moves; i++) {
			// Example: from 50 and to 150 put the second finger at x 150 when it goes down and at
			// x 250 on each move.
			view.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_MOVE, props, to));
		}
		view.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), props, to));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 100, 0));
	}

	private static MotionEvent twoFingers(long t, int action, MotionEvent.PointerProperties[] props, float spread) {
		MotionEvent.PointerCoords[] coords = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		coords[0].x = 100;
		coords[0].y = 100;
		coords[1].x = 100 + spread;
		coords[1].y = 100;
		// Two pointers, no meta or button state, precision 1 on both axes, and device, edge flags,
		// source and flags all 0.
		return MotionEvent.obtain(t, t, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/** A GL10 that records the name and arguments of each call. */
	static final class RecordingGL {
		final List<Object[]> calls = new ArrayList<Object[]>();
		final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> {
					Object[] call = new Object[(args == null ? 0 : args.length) + 1];
					call[0] = method.getName();
					if (args != null) System.arraycopy(args, 0, call, 1, args.length);
					calls.add(call);
					// Calls that return int get 0; all other calls get null.
					return method.getReturnType() == int.class ? 0 : null;
				});

		/** The index counts of the glDrawElements calls, in order. */
		List<Integer> drawnIndexCounts() {
			List<Integer> counts = new ArrayList<Integer>();
			for (Object[] call : calls) {
				// Slot 2 is glDrawElements' count argument, after the name and the mode; Mesh.draw
				// passes its index count there, and it records nothing when it returns early.
				if ("glDrawElements".equals(call[0])) counts.add((Integer) call[2]);
			}
			return counts;
		}
	}
}
