package com.smart.studio.audiosurfer.Handlers;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.smart.studio.audiosurfer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode decodes the drawables for real, so the sizes checked below come from the
 * actual image files.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapHandlerTest
{
	private final Resources resources = RuntimeEnvironment.getApplication().getResources();

	@Test
	public void sampleSizeIsGivenOneWhenUnmeasuredElseLargestPowerOfTwoKeepingBothSides()
	{
		// mode_normal is 180x180: an unmeasured layout (a 0 side) takes the given sample size.
		assertSize(45, 45, BitmapHandler.decodeSampledBitmapFromResource(resources, R.drawable.mode_normal, 0, 0, 4));
		// One zero side is enough to count as unmeasured.
		assertSize(45, 45, BitmapHandler.decodeSampledBitmapFromResource(resources, R.drawable.mode_normal, 100, 0, 4));
		// gamemenu is 64x96: both sides must stay at least the requested size.
		assertSize(32, 48, BitmapHandler.decodeSampledBitmapFromResource(resources, R.drawable.gamemenu, 10, 40, 1));
		// The 30x10 request still gives sample size 2: sample 2 makes 32x48, with both sides at
		// least the request, but sample 4 makes 16x24, and 16 is below 30.
		assertSize(32, 48, BitmapHandler.decodeSampledBitmapFromResource(resources, R.drawable.gamemenu, 30, 10, 1));
		// A side exactly at the requested size still allows the next power of two.
		assertSize(16, 24, BitmapHandler.decodeSampledBitmapFromResource(resources, R.drawable.gamemenu, 16, 24, 1));
	}

	private static void assertSize(int width, int height, Bitmap bitmap)
	{
		// Comparing "WxH" strings makes a failure show both sides at once.
		assertEquals(width + "x" + height, bitmap.getWidth() + "x" + bitmap.getHeight());
	}
}
