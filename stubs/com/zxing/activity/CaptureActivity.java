// Stand-in for the third-party camera scanner (no registry serves it): the frame comes from the
// picture scan.png on external storage and is decoded by com.google.zxing:core.
package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;

/**
 * Stand-in for the third-party camera scanner. The camera is a device, so the frame is the
 * picture scan.png on external storage; it is decoded for real by com.google.zxing:core. A code
 * goes back with RESULT_OK and the extra "result"; no picture or no code gives RESULT_CANCELED.
 */
public class CaptureActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		File frame = new File(Environment.getExternalStorageDirectory(), "scan.png");
		Bitmap bitmap = BitmapFactory.decodeFile(frame.getAbsolutePath());
		String text = bitmap == null ? null : decode(bitmap);
		if (text == null) {
			setResult(RESULT_CANCELED);
		} else {
			setResult(RESULT_OK, new Intent().putExtra("result", text));
		}
		finish();
	}

	private static String decode(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		try {
			return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(width, height, pixels)))).getText();
		} catch (NotFoundException e) {
			return null;
		}
	}
}
