/*
 * The activity is built by Robolectric, then its decor view is walked depth-first by print and
 * drawn onto a bitmap the size of that view. The bitmap goes out as PNG. Both steps need the view
 * already laid out, so the setup call must come first.
 */
package com.smart.studio.audiosurfer;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.studio.audiosurfer.Activities.GameStartMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Launches the game's launcher screen under Robolectric as the host would (no clicks),
 * prints its visible views and writes a picture of it to target/start-screen.png.
 * Run it with: mvn -B test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample
{
	@Test
	public void start() throws Exception
	{
		// setupActivity runs create, start, resume and makes the window visible, so the decor view
		// is laid out with nonzero width and height; createBitmap throws on a zero side.
		GameStartMenuActivity activity = Robolectric.setupActivity(GameStartMenuActivity.class);
		View root = activity.getWindow().getDecorView();
		print(root, "");
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(bitmap));
		File file = new File("target/start-screen.png");
		// The relative path is resolved against the working directory. try-with-resources closes
		// the stream even when compress throws.
		try (FileOutputStream out = new FileOutputStream(file))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Start screen written to " + file.getAbsolutePath());
	}

	private static void print(View view, String indent)
	{
		// A hidden or gone view is skipped with its whole subtree.
		if (view.getVisibility() != View.VISIBLE)
			return;
		String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		// For example, a visible TextView with ID title showing Play at 200x50, one level down,
		// prints as two spaces then TextView #title "Play" 200x50.
		System.out.println(indent + view.getClass().getSimpleName() + id + text + " " + view.getWidth() + "x" + view.getHeight());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
	}
}
