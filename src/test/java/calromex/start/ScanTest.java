/*
 * Tests the menu's scan entry end to end. A frame is saved as scan.png, the first row of the
 * menu's list starts CaptureActivity for a result, and that activity's result is handed back to
 * the menu. A listed code asks for the licence, an unknown code shows a notice, and a frame with
 * no code shows no dialog and keeps the menu open.
 */
package calromex.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

	/** Puts the frame on external storage, taps the scan row and hands the scanner's result back. */
	private static MainInterFaceActivity scan(Bitmap frame) throws Exception {
		File dir = Environment.getExternalStorageDirectory();
		dir.mkdirs();
		// PNG is lossless, so the code's pixels reach the file unchanged.
		try (FileOutputStream out = new FileOutputStream(new File(dir, "scan.png"))) {
			frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		MainInterFaceActivity menu = Screens.start(MainInterFaceActivity.class, null);
		ListView rows = menu.findViewById(R.id.listview);
		rows.performItemClick(null, 0, 0);
		ShadowActivity.IntentForResult request = shadowOf(menu).getNextStartedActivityForResult();
		assertEquals(CaptureActivity.class.getName(), request.intent.getComponent().getClassName());
		// setup runs the scanner's whole start-up, after which its result code and intent are read
		// as it set them.
		CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, request.intent).setup().get();
		Intent result = shadowOf(scanner).getResultIntent();
		shadowOf(menu).receiveResult(request.intent, shadowOf(scanner).getResultCode(), result);
		return menu;
	}

	private static Bitmap qr(String code) throws Exception {
		// The encoder's 200x200 matrix is copied pixel by pixel into a bitmap of the same size,
		// with set bits black and the rest white.
		BitMatrix bits = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 200, 200);
		Bitmap frame = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < 200; y++) {
			for (int x = 0; x < 200; x++) {
				frame.setPixel(x, y, bits.get(x, y) ? Color.BLACK : Color.WHITE);
			}
		}
		return frame;
	}

	@Test
	public void listedCodeAsksForTheLicence() throws Exception {
		MainInterFaceActivity menu = scan(qr("CALXT801"));
		assertEquals(menu.getString(R.string.zhuceE), Screens.dialogMessage());
	}

	@Test
	public void unknownCodeIsReported() throws Exception {
		MainInterFaceActivity menu = scan(qr("NOT-IN-THE-BOOK"));
		assertEquals(menu.getString(R.string.tips1), Screens.dialogMessage());
	}

	@Test
	public void pictureWithoutCodeLeavesTheMenu() throws Exception {
		Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		// An all-white frame holds nothing to decode.
		blank.eraseColor(Color.WHITE);
		MainInterFaceActivity menu = scan(blank);
		assertNull(Screens.dialogMessage());
		assertFalse(menu.isFinishing());
	}
}
