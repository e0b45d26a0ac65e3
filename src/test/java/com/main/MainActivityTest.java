package com.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.ViewGroup;

import com.atc.libapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startsWithCameraPreviewAndFirstOverlay() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup preview = (ViewGroup) activity.findViewById(R.id.panelPreview);
		assertTrue(preview.getChildAt(0) instanceof ResizeCamera);
		assertTrue(activity.cameraToggle.isChecked());
		Drawable overlay = activity.overlayImage.getDrawable();
		assertNotNull(overlay);
		assertEquals(shadowOf(overlay).getCreatedFromResId(), activity.stickers.get(0).getImage());
	}
}
