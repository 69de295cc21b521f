/*
 * Drives the ZhuCeX activation screen under Robolectric. A fake phone supplies the device id, the
 * card number and password are typed in and the submit button is clicked, and a local
 * LicenceServer records what the screen posts. The tests cover the refusal answer and the posted
 * form, length checks that stop the post, an unreachable server, a screen closed mid-request, a
 * device the screen refuses, and leaving by the back key.
 */
package calromex.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URL;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import licence.LicenceServer;

@RunWith(RobolectricTestRunner.class)
public class ActivationTest {
	private static final String DEVICE = "864209031234567";

	/**
	 * Runs before each test, so every screen sees this granted permission and device id; the
	 * posted form's eqp field must carry that id.
	 */
	@Before
	public void phone() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE);
	}

	/**
	 * The screen starts with NAME set to the string NULL; editText1 takes the card number and
	 * editText2 the password.
	 */
	private static ZhuCeX activate(String number, String password) {
		ZhuCeX screen = Screens.start(ZhuCeX.class, "NULL");
		((EditText) screen.findViewById(R.id.editText1)).setText(number);
		((EditText) screen.findViewById(R.id.editText2)).setText(password);
		screen.findViewById(R.id.button2).performClick();
		return screen;
	}

	/** Waits for the posting task's answer, the dialog after the screen's opening one. */
	private static String answer() throws InterruptedException {
		String before = "现在激活《画法几何与机械制图习题集》，请使用对应的密码卡！";
		// Polls up to 200 times at 50 ms, about ten seconds, idling the main looper so the task's
		// result can reach a dialog; null means no new message came.
		for (int i = 0; i < 200; i++) {
			String message = Screens.dialogMessage();
			if (message != null && !message.equals(before)) return message;
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return null;
	}

	private static int port() throws Exception {
		// The server must listen on the port of the app's own activation URL so that the screen's
		// post reaches it.
		return new URL(RuntimeEnvironment.getApplication().getString(R.string.activation_url)).getPort();
	}

	@Test
	public void postsTheCardAndShowsTheRefusal() throws Exception {
		LicenceServer server = new LicenceServer(port());
		try {
			activate("12345", "ABCDEFGHIJKLMNO");
			assertEquals("密码卡序号或密码不正确！", answer());
			// Exactly one form was posted, carrying the typed number, the password and the fake
			// device id.
			assertEquals(1, server.forms.size());
			Map<String, String> form = server.forms.get(0);
			assertEquals("12345", form.get("num"));
			assertEquals("ABCDEFGHIJKLMNO", form.get("mm"));
			assertEquals(DEVICE, form.get("eqp"));
			assertTrue(!JcShareLibs.isSoft(RuntimeEnvironment.getApplication(), null, 1, 10));
		} finally {
			server.stop();
		}
	}

	/** A screen closed while the request runs shows no answer: it has no window left for it. */
	@Test
	public void answerAfterTheScreenClosedShowsNothing() throws Exception {
		ActivityController<ZhuCeX> controller = Robolectric.buildActivity(ZhuCeX.class,
				new Intent().putExtra("NAME", "NULL")).setup();
		ZhuCeX screen = controller.get();
		((EditText) screen.findViewById(R.id.editText1)).setText("12345");
		((EditText) screen.findViewById(R.id.editText2)).setText("ABCDEFGHIJKLMNO");
		screen.findViewById(R.id.button2).performClick();
		// The screen goes through pause, stop and destroy right after the click.
		controller.pause().stop().destroy();
		CountDownLatch posted = new CountDownLatch(1);
		// The serial executor runs its tasks one at a time and in order, so this latch opens only
		// after the tasks queued before it have finished. The idle then delivers any result to the
		// main thread.
		AsyncTask.SERIAL_EXECUTOR.execute(posted::countDown);
		assertTrue(posted.await(20, TimeUnit.SECONDS));
		shadowOf(Looper.getMainLooper()).idle();
		// No server runs in this test, so any answer would be the connection error; its absence
		// shows that the closed screen displayed nothing.
		assertNotEquals("服务器连接错误，请稍后再试！", Screens.dialogMessage());
	}

	@Test
	public void wrongLengthsAreRefusedBeforePosting() throws Exception {
		LicenceServer server = new LicenceServer(port());
		try {
			activate("1234", "ABCDEFGHIJKLMNO");
			assertEquals("请准确输入5位的密码卡序号！", Screens.dialogMessage());
			activate("12345", "ABCDEFGHIJKLMN");
			assertEquals("请准确输入15位的密码卡密码！", Screens.dialogMessage());
			// Gives a stray post time to reach the server before asserting that none came.
			Thread.sleep(200);
			assertTrue(server.forms.isEmpty());
		} finally {
			server.stop();
		}
	}

	@Test
	public void unreachableServerIsAConnectionError() throws Exception {
		activate("12345", "ABCDEFGHIJKLMNO");
		assertEquals("服务器连接错误，请稍后再试！", answer());
	}

	@Test
	public void unsupportedDevice() {
		Application app = RuntimeEnvironment.getApplication();
		// Replaces the device id set in phone(); the screen refuses this device before posting.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("000000000000000");
		activate("12345", "ABCDEFGHIJKLMNO");
		assertEquals("系统不支持该设备！", Screens.dialogMessage());
	}

	@Test
	public void skipAndSecondBackOpenTheMainMenu() {
		ZhuCeX screen = Screens.start(ZhuCeX.class, "NULL");
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("本次暂不激活，以后需激活时可在主界面菜单中选择激活。", Screens.dialogMessage());
		// Confirming the dialog must start MainInterFaceActivity and finish the activation screen.
		org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
				.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MainInterFaceActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}
}
