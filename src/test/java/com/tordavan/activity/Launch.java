package com.tordavan.activity;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.bravelor.converter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app in its host here, Robolectric: {@code mvn -q test -Dtest=Launch -Dformat=Ps3
 * -Dshot=screen.png}. Picks the format named by -Dformat, presses Convert, prints the command line
 * the screen shows and, with -Dshot, writes the window to a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void start() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		String format = System.getProperty("format");
		// Without -Dformat, the first format, Asf, stays selected. An unknown name makes valueOf
		// throw.
		if (format != null) {
			((Spinner) activity.findViewById(R.id.format))
					.setSelection(MainActivity.FileFormat.valueOf(format).ordinal());
		}
		// The selection is reported through the main looper, so the chosen page is only in place
		// after this runs.
		shadowOf(Looper.getMainLooper()).idle();
		activity.findViewById(R.id.convert).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println(((TextView) activity.findViewById(R.id.command_line)).getText());

		String shot = System.getProperty("shot");
		if (shot != null) {
			View window = activity.getWindow().getDecorView();
			// Shows the checkboxes' end state rather than the first frame of their animation.
			window.jumpDrawablesToCurrentState();
			Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(),
					Bitmap.Config.ARGB_8888);
			// Real pixels are drawn only because the class runs in native graphics mode.
			window.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream(shot)) {
				// PNG is lossless, so the quality value has no effect.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
	}
}
