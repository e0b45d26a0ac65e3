/*
 * Renders the main, collage and wallpaper screens at 360x640 dp and writes each as a PNG under
 * target/screenshots. shoot builds an activity, runs two seconds of main-looper time so posted
 * work and image loads can land, then draws the decor view into an ARGB bitmap. startStubServer is
 * shared with the other tests, which call it in their setup.
 */
package com.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.bean.Object_Photo;
import com.lornerex.CommonStore;
import com.stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The README's start command: the screens in their host, with the stub server, as PNG files. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class ScreenshotTest {

	@Test
	public void screens() throws Exception {
		startStubServer();
		shoot(MainActivity.class, "main");
		shoot(PhotoMakerActivity.class, "collage");
		shoot(WallpaperActivity.class, "wallpaper");
		// The server stays up until all three screens have been drawn.
		StubServer.stop();
	}

	/** Starts the stub server and points the store and the image hosts at it; returns its address. */
	static String startStubServer() throws Exception {
		String base = StubServer.start();
		CommonStore.baseUrl = base;
		// Both image base URLs go to the same server.
		Object_Photo.baseUrl = base;
		Object_Photo.altBaseUrl = base;
		return base;
	}

	static void shoot(Class<? extends Activity> screen, String name) throws Exception {
		Activity activity = Robolectric.buildActivity(screen).setup().get();
		// Two seconds of looper time before drawing; whatever has not loaded by then is missing
		// from the shot.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		View root = activity.getWindow().getDecorView();
		// The bitmap matches the laid-out decor view, so it covers the whole window at the
		// configured size.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screenshots");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
