/*
 * Runs one game session: a GLSurfaceView drawn by MainRenderer, with image and text views on top
 * for item counters, an eight-part life bar, a loading screen and a play/pause button. onCreate
 * reads the Song and GameMode from the launching intent, loads ability values from the database,
 * scales every overlay view by ScreenValue, builds the renderer with this activity, the song and
 * the mode, and takes a full wake lock. The public getters and setters (setReady, setLifeCount,
 * resetLifebar) give outside code the HUD views, the containers and the renderer. The isReady
 * flag, false until setReady(true), gates the back key, the play button and surface taps, and the
 * lifecycle methods pause and resume the GL view, wake lock and media player in step.
 */
package com.smart.studio.audiosurfer.Activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smart.studio.audiosurfer.Adapters.DatabaseAdapter;
import com.smart.studio.audiosurfer.Cache.ImageCache;
import com.smart.studio.audiosurfer.Constants.Constant;
import com.smart.studio.audiosurfer.Containers.AbilitiesValues;
import com.smart.studio.audiosurfer.Containers.ObjectsCounter;
import com.smart.studio.audiosurfer.Containers.ScreenValue;
import com.smart.studio.audiosurfer.Containers.Song;
import com.smart.studio.audiosurfer.Enums.DialogType;
import com.smart.studio.audiosurfer.Enums.GameMode;
import com.smart.studio.audiosurfer.Handlers.BitmapHandler;
import com.smart.studio.audiosurfer.Handlers.LayoutHandler;
import com.smart.studio.audiosurfer.R;
import com.smart.studio.audiosurfer.Renderers.MainRenderer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * TrackActivity
 */
public class TrackActivity extends Activity implements View.OnClickListener,
		View.OnTouchListener {
	// 4 models:
	private PowerManager.WakeLock wakeLock = null; // 1.
	/**
	 * Surface that hosts the renderer; onPause and onResume forward to it so the GL thread stops
	 * and restarts with the activity.
	 */
	private GLSurfaceView glSurfaceView = null; // 2.
	/**
	 * Built in onCreate with this activity passed in, so the renderer can reach the views and
	 * counters exposed by the getters below.
	 */
	private MainRenderer renderer = null; // 3.
	private Song song = null;// 4.

	/**
	 * Stays false until setReady(true); until then back presses, play/pause clicks and surface
	 * taps are ignored.
	 */
	private boolean isReady = false;
	private ProgressBar progressBarGameLoading = null;
	private ImageView imageViewLoadingScreen = null;
	private Bitmap bitmap = null;
	private RelativeLayout relativeLayout = null;

	// play & pause:
	private ImageView imageViewPlayPause = null;
	private ImageView imageviewSurfboards = null;

	// gameMode:
	private GameMode gameMode = GameMode.NORMAL;

	// sakwa counter:
	private TextView textViewCoinCount = null;
	private TextView textViewLifesCount = null;
	private TextView textViewLifebuoysCount = null;
	private TextView textViewShieldsCount = null;
	private TextView textViewMagnetsCount = null;

	// crap like time
	private TextView textViewShieldsCounter = null;
	private TextView textViewMagnetsCounter = null;

	// Containers:
	private ObjectsCounter objectsCounter = null;
	private AbilitiesValues abilitiesValues = null;
	private ScreenValue screenValue = null;

	// Database:
	private DatabaseAdapter databaseAdapter = null;

	// model view::
	private ImageView imageviewMagnets = null;
	private ImageView imageviewShields = null;
	private ImageView imageviewLifebuoys = null;
	private ImageView imageViewLifes = null;
	private ImageView imageviewSakwa = null;
	private ImageView imageViewLifeBar = null;

	// Lifebar
	private ImageView[] lifebar = new ImageView[8];
	/**
	 * Starts at 8 to match the lifebar array length and is restored to 8 by resetLifebar.
	 */
	private int lifeCount = 8;

	// pop up
	private CustomDialog dialog = null;

	/**
	 * Created when the activity is constructed, which Android does on the main thread, so work
	 * posted to it runs on the UI thread.
	 */
	public Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_track);

		// counter textViews
		textViewShieldsCounter = (TextView) findViewById(R.id.textViewShieldsCounter);
		textViewMagnetsCounter = (TextView) findViewById(R.id.textViewMagnetsCounter);

		// init:
		relativeLayout = (RelativeLayout) findViewById(R.id.trackactivity);
		imageViewPlayPause = (ImageView) findViewById(R.id.imageViewPlay);
		song = getIntent().getParcelableExtra("Song");
		// valueOf throws if the "GameMode" extra is missing or names no enum constant, so the
		// intent must carry an exact constant name such as NORMAL or ADVANCE.
		gameMode = GameMode.valueOf(getIntent().getStringExtra("GameMode"));

		// containers
		abilitiesValues = new AbilitiesValues();

		// database and abilities
		databaseAdapter = new DatabaseAdapter(this);
		// Must come after abilitiesValues and databaseAdapter are created, since it writes into
		// the one and reads through the other.
		fillAbilitiesValues();

		// lifebar:
		lifebar[0] = (ImageView) findViewById(R.id.imageViewLifeone);
		lifebar[1] = (ImageView) findViewById(R.id.imageViewLifetwo);
		lifebar[2] = (ImageView) findViewById(R.id.imageViewLifethree);
		lifebar[3] = (ImageView) findViewById(R.id.imageViewLifefour);
		lifebar[4] = (ImageView) findViewById(R.id.imageViewLifefive);
		lifebar[5] = (ImageView) findViewById(R.id.imageViewLifesix);
		lifebar[6] = (ImageView) findViewById(R.id.imageViewLifeseven);
		lifebar[7] = (ImageView) findViewById(R.id.imageViewLifeeight);

		// sakwa counter:
		textViewCoinCount = (TextView) findViewById(R.id.textViewSakwaCoinCount);
		textViewLifesCount = (TextView) findViewById(R.id.textViewLifesCount);
		textViewLifebuoysCount = (TextView) findViewById(R.id.textViewLifebuoysCount);
		textViewShieldsCount = (TextView) findViewById(R.id.textViewShieldsCount);
		textViewMagnetsCount = (TextView) findViewById(R.id.textViewMagnetsCount);

		// objectsCounter
		objectsCounter = new ObjectsCounter(this);

		// update sakwa counter:
		textViewLifesCount.setText(objectsCounter.getLifesCounter() + "");
		textViewLifebuoysCount.setText(objectsCounter.getLifebuoysCounter()
				+ "");
		textViewMagnetsCount.setText(objectsCounter.getMagnetsCounter() + "");
		textViewShieldsCount.setText(objectsCounter.getShieldsCounter() + "");

		// loading progressbar:
		progressBarGameLoading = (ProgressBar) findViewById(R.id.progressBarLoadingGame);
		imageViewLoadingScreen = (ImageView) findViewById(R.id.imageViewLoadingGame);

		// seftboards for advance mode:
		imageviewSurfboards = (ImageView) findViewById(R.id.imageViewSurfboards);
		// Only ADVANCE mode makes the surfboards button visible and touchable; in other modes it
		// keeps the layout's visibility and gets no touch listener.
		if (gameMode.equals(GameMode.ADVANCE)) {
			imageviewSurfboards.setOnTouchListener(this);
			imageviewSurfboards.setVisibility(View.VISIBLE);
		}

		// set loading screen bitmap (background)
		ImageCache.getInstance().setContext(this);
		// Each bitmap is looked up in the shared cache by key and decoded from resources only on a
		// miss, then stored under the same key so later lookups hit.
		bitmap = ImageCache.getInstance().getBitmapFromDiskCache("loadingscreen");
		if (bitmap == null) {
			bitmap = BitmapHandler.decodeSampledBitmapFromResource(
					this.getResources(), R.drawable.startmenurotate,
					imageViewLoadingScreen.getWidth(),
					imageViewLoadingScreen.getHeight(), 1);
			ImageCache.getInstance().addBitmapToCache("loadingscreen", bitmap);
		}
		imageViewLoadingScreen.setBackgroundDrawable(new BitmapDrawable(bitmap));

		// init play pause image (background)
		bitmap = ImageCache.getInstance().getBitmapFromDiskCache("pause");
		if (bitmap == null) {
			bitmap = BitmapHandler.decodeSampledBitmapFromResource(
					this.getResources(), R.drawable.pause,
					imageViewPlayPause.getWidth(),
					imageViewPlayPause.getHeight(), 1);
			ImageCache.getInstance().addBitmapToCache("pause", bitmap);
		}
		bitmap = ImageCache.getInstance().getBitmapFromDiskCache("play");
		if (bitmap == null) {
			bitmap = BitmapHandler.decodeSampledBitmapFromResource(
					this.getResources(), R.drawable.play,
					imageViewPlayPause.getWidth(),
					imageViewPlayPause.getHeight(), 1);
			ImageCache.getInstance().addBitmapToCache("play", bitmap);
		}
		// The bitmap field now holds the "play" image from the last lookup, so the button first
		// shows play.
		imageViewPlayPause.setImageBitmap(bitmap);

		// size based on screen size
		screenValue = new ScreenValue(this);

		// Sizes are computed as dp scaled by ScreenValue and truncated to int before converting to
		// pixels; with a factor of 1.33, 60 * 1.33 = 79.8 becomes 79 dp.
		imageviewMagnets = (ImageView) findViewById(R.id.imageviewMagnets);
		imageviewMagnets.getLayoutParams().width = LayoutHandler.dpToPx((int) (60 * screenValue.getValue()));
		imageviewMagnets.getLayoutParams().height = LayoutHandler.dpToPx((int) (60 * screenValue.getValue()));

		imageviewShields = (ImageView) findViewById(R.id.imageviewShields);
		imageviewShields.getLayoutParams().width = LayoutHandler.dpToPx((int) (60 * screenValue.getValue()));
		imageviewShields.getLayoutParams().height = LayoutHandler.dpToPx((int) (60 * screenValue.getValue()));

		imageviewLifebuoys = (ImageView) findViewById(R.id.imageviewLifebuoys);
		imageviewLifebuoys.getLayoutParams().width = LayoutHandler.dpToPx((int) (60 * screenValue.getValue()));
		imageviewLifebuoys.getLayoutParams().height = LayoutHandler.dpToPx((int) (60 * screenValue.getValue()));

		imageViewLifes = (ImageView) findViewById(R.id.imageViewLifes);
		imageViewLifes.getLayoutParams().width = LayoutHandler.dpToPx((int) (60 * screenValue.getValue()));
		imageViewLifes.getLayoutParams().height = LayoutHandler.dpToPx((int) (60 * screenValue.getValue()));

		imageviewSakwa = (ImageView) findViewById(R.id.imageviewSakwa);
		imageviewSakwa.getLayoutParams().width = LayoutHandler.dpToPx((int) (60 * screenValue.getValue()));
		imageviewSakwa.getLayoutParams().height = LayoutHandler.dpToPx((int) (60 * screenValue.getValue()));

		// The play button is a 50 dp square with 10 dp bottom and left margins, all scaled the
		// same way.
		imageViewPlayPause.getLayoutParams().width = LayoutHandler.dpToPx((int) (50 * screenValue.getValue()));
		imageViewPlayPause.getLayoutParams().height = LayoutHandler.dpToPx((int) (50 * screenValue.getValue()));
		RelativeLayout.LayoutParams playParams = (RelativeLayout.LayoutParams) imageViewPlayPause
				.getLayoutParams();
		playParams.bottomMargin = LayoutHandler.dpToPx((int) (10 * screenValue.getValue()));
		playParams.leftMargin = LayoutHandler.dpToPx((int) (10 * screenValue.getValue()));

		// The surfboards button gets an 80 dp square with 10 dp bottom and right margins even when
		// it stays hidden.
		imageviewSurfboards.getLayoutParams().width = LayoutHandler.dpToPx((int) (80 * screenValue.getValue()));
		imageviewSurfboards.getLayoutParams().height = LayoutHandler.dpToPx((int) (80 * screenValue.getValue()));
		RelativeLayout.LayoutParams surfboardsparams = (RelativeLayout.LayoutParams) imageviewSurfboards
				.getLayoutParams();
		surfboardsparams.bottomMargin = LayoutHandler.dpToPx((int) (10 * screenValue.getValue()));
		surfboardsparams.rightMargin = LayoutHandler.dpToPx((int) (10 * screenValue.getValue()));

		imageViewLifeBar = (ImageView) findViewById(R.id.imageViewLifeBar);
		// The life bar frame is 200 by 80 scaled dp, and the eight segments below are sized to fit
		// inside it.
		imageViewLifeBar.getLayoutParams().width = LayoutHandler.dpToPx((int) (200 * screenValue.getValue()));
		imageViewLifeBar.getLayoutParams().height = LayoutHandler.dpToPx((int) (80 * screenValue.getValue()));
		RelativeLayout.LayoutParams lifeParams = (RelativeLayout.LayoutParams) imageViewLifeBar.getLayoutParams();
		// The cast truncates, so any factor below 1.0 turns this 1 dp margin into 0.
		lifeParams.topMargin = LayoutHandler.dpToPx((int) (1 * screenValue.getValue()));

		// The first segment is wider (55 dp) than the rest (21 or 22 dp); segment 2 is also 1 dp
		// shorter.
		lifebar[0].getLayoutParams().width = LayoutHandler.dpToPx((int) (55 * screenValue.getValue()));
		lifebar[0].getLayoutParams().height = LayoutHandler.dpToPx((int) (80 * screenValue.getValue()));

		lifebar[1].getLayoutParams().width = LayoutHandler.dpToPx((int) (21 * screenValue.getValue()));
		lifebar[1].getLayoutParams().height = LayoutHandler.dpToPx((int) (80 * screenValue.getValue()));

		lifebar[2].getLayoutParams().width = LayoutHandler.dpToPx((int) (21 * screenValue.getValue()));
		lifebar[2].getLayoutParams().height = LayoutHandler.dpToPx((int) (79 * screenValue.getValue()));

		lifebar[3].getLayoutParams().width = LayoutHandler.dpToPx((int) (22 * screenValue.getValue()));
		lifebar[3].getLayoutParams().height = LayoutHandler.dpToPx((int) (80 * screenValue.getValue()));

		lifebar[4].getLayoutParams().width = LayoutHandler.dpToPx((int) (21 * screenValue.getValue()));
		lifebar[4].getLayoutParams().height = LayoutHandler.dpToPx((int) (80 * screenValue.getValue()));

		lifebar[5].getLayoutParams().width = LayoutHandler.dpToPx((int) (21 * screenValue.getValue()));
		lifebar[5].getLayoutParams().height = LayoutHandler.dpToPx((int) (80 * screenValue.getValue()));

		lifebar[6].getLayoutParams().width = LayoutHandler.dpToPx((int) (21 * screenValue.getValue()));
		lifebar[6].getLayoutParams().height = LayoutHandler.dpToPx((int) (80 * screenValue.getValue()));

		lifebar[7].getLayoutParams().width = LayoutHandler.dpToPx((int) (21 * screenValue.getValue()));
		lifebar[7].getLayoutParams().height = LayoutHandler.dpToPx((int) (80 * screenValue.getValue()));

		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) textViewLifesCount
				.getLayoutParams();
		// The negative left margin pulls the count text 15 scaled dp left, so it overlaps the icon
		// beside it.
		param.leftMargin = LayoutHandler.dpToPx((int) (-15 * screenValue.getValue()));
		// The factor keeps its fraction; getTextSize() returns pixels while setTextSize takes sp,
		// so the divisor getFontSize() carries the size back. Example: value 1.5, size 30, font
		// size 2 gives 1.5 * 30 / 2 = 22.5.
		textViewLifesCount.setTextSize(screenValue.getValue()
				* textViewLifesCount.getTextSize() / screenValue.getFontSize());

		// The remaining counters use the same pattern: a 10 scaled dp right margin and the text
		// size rescaled by the factor over the font size.
		param = (RelativeLayout.LayoutParams) textViewLifebuoysCount
				.getLayoutParams();
		param.rightMargin = LayoutHandler.dpToPx((int) (10 * screenValue.getValue()));
		textViewLifebuoysCount.setTextSize(screenValue.getValue()
				* textViewLifebuoysCount.getTextSize()
				/ screenValue.getFontSize());

		param = (RelativeLayout.LayoutParams) textViewShieldsCount
				.getLayoutParams();
		param.rightMargin = LayoutHandler.dpToPx((int) (10 * screenValue.getValue()));
		textViewShieldsCount.setTextSize(screenValue.getValue()
				* textViewShieldsCount.getTextSize()
				/ screenValue.getFontSize());

		param = (RelativeLayout.LayoutParams) textViewShieldsCounter
				.getLayoutParams();
		param.rightMargin = LayoutHandler.dpToPx((int) (10 * screenValue.getValue()));
		textViewShieldsCounter.setTextSize(screenValue.getValue()
				* textViewShieldsCounter.getTextSize()
				/ screenValue.getFontSize());

		param = (RelativeLayout.LayoutParams) textViewMagnetsCount
				.getLayoutParams();
		param.rightMargin = LayoutHandler.dpToPx((int) (10 * screenValue.getValue()));
		textViewMagnetsCount.setTextSize(screenValue.getValue()
				* textViewMagnetsCount.getTextSize()
				/ screenValue.getFontSize());

		param = (RelativeLayout.LayoutParams) textViewMagnetsCounter
				.getLayoutParams();
		param.rightMargin = LayoutHandler.dpToPx((int) (10 * screenValue.getValue()));
		textViewMagnetsCounter.setTextSize(screenValue.getValue()
				* textViewMagnetsCounter.getTextSize()
				/ screenValue.getFontSize());

		param = (RelativeLayout.LayoutParams) textViewCoinCount
				.getLayoutParams();
		// Like the lives count, the coin count overlaps its icon with a negative left margin.
		param.leftMargin = LayoutHandler.dpToPx((int) (-15 * screenValue.getValue()));
		textViewCoinCount.setTextSize(screenValue.getValue()
				* textViewCoinCount.getTextSize() / screenValue.getFontSize());

		// glSurfaceView
		glSurfaceView = (GLSurfaceView) findViewById(R.id.surfaceView1);
		// pick a config with a 16-bit depth buffer
		glSurfaceView.setEGLConfigChooser(new GLSurfaceView.EGLConfigChooser() {
			@Override
			public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
				int[] result = new int[1];
				int[] attributes = new int[] { EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_NONE };

				EGLConfig[] configs = new EGLConfig[1];
				// Asks EGL for at most one config carrying a 16-bit depth buffer; the number
				// actually found is written into result[0], which is never read, so configs[0] is
				// returned as is even when no config matched.
				egl.eglChooseConfig(display, attributes, configs, 1, result);

				return configs[0];
			}
		});

		// Focus in touch mode plus this listener let the surface take taps that move the surfer in
		// onTouch.
		glSurfaceView.setFocusable(true);
		glSurfaceView.setFocusableInTouchMode(true);
		glSurfaceView.setOnTouchListener(this);

		// setRenderer has to come after setEGLConfigChooser, since GLSurfaceView accepts a chooser
		// only before the renderer starts its thread.
		renderer = new MainRenderer(this, song, gameMode);
		glSurfaceView.setRenderer(renderer);

		// listeners:
		imageViewPlayPause.setOnClickListener(this);

		// A full wake lock keeps the screen on and bright during play; it needs the WAKE_LOCK
		// permission.
		wakeLock = ((PowerManager) getSystemService(POWER_SERVICE))
				.newWakeLock(PowerManager.FULL_WAKE_LOCK, "WakeLock");
		// Wake locks are reference counted by default, so onPause and onResume check isHeld to
		// keep at most one hold.
		wakeLock.acquire();
	}

	@Override
	protected void onPause() {
		// Pausing the surface first stops the GL thread before the renderer state below is
		// changed.
		glSurfaceView.onPause();
		if (wakeLock.isHeld()) {
			wakeLock.release();
		}
		// Only when getFb() returns an object are its memory freed, the music paused and the game
		// stopped; the button then shows play, so after returning the player must tap to continue.
		if(renderer.getFb() != null){
			renderer.getFb().freeMemory();
			if(renderer.getMediaPlayer() != null && renderer.getMediaPlayer().isPlaying()){
				renderer.getMediaPlayer().pause();
			}
			renderer.setStart(false);
			imageViewPlayPause.setImageBitmap(ImageCache.getInstance().getBitmapFromDiskCache("play"));
		}
		super.onPause();
	}

	/**
	 * Opens the database only for these four reads and closes it again. The ability ids LIFEBUOY,
	 * SHIELD, MAGNET and SHARK each pick one value: lifebuoy time, shield time, magnet time and
	 * shark value.
	 */
	private void fillAbilitiesValues() {
		databaseAdapter.open();
		abilitiesValues.setLifebuoyTime(databaseAdapter.getAbility(
				Constant.LIFEBUOY).getValue());
		abilitiesValues.setShieldTime(databaseAdapter.getAbility(
				Constant.SHIELD).getValue());
		abilitiesValues.setMagnetTime(databaseAdapter.getAbility(
				Constant.MAGNET).getValue());
		abilitiesValues.setSharkValue(databaseAdapter.getAbility(
				Constant.SHARK).getValue());
		databaseAdapter.close();
	}

	@Override
	protected void onResume() {
		// Resuming restarts the GL thread, takes the wake lock again if onPause released it, and
		// pauses music that is still playing, so play goes on only through the button.
		glSurfaceView.onResume();
		if (!wakeLock.isHeld()) {
			wakeLock.acquire();
		}
		if(renderer.getMediaPlayer() != null && renderer.getMediaPlayer().isPlaying()){
			renderer.getMediaPlayer().pause();
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// After the base call the views are unbound, the renderer releases its resources through
		// cleanAll, and fields are cleared so the objects can be collected.
		super.onDestroy();

		// unbind:
		BitmapHandler.unbindDrawables(findViewById(R.id.trackactivity));

		// Models cleaner:
		renderer.cleanAll();
		renderer = null;

		imageViewPlayPause = null;
		glSurfaceView.destroyDrawingCache();
		glSurfaceView = null;

		wakeLock = null;
		song = null;
		progressBarGameLoading = null;
		imageViewLoadingScreen = null;
		bitmap = null;

		relativeLayout.setBackgroundDrawable(null);
		relativeLayout = null;

		textViewCoinCount = null;
		textViewLifesCount = null;
		textViewLifebuoysCount = null;
		textViewShieldsCount = null;
		textViewMagnetsCount = null;

		textViewMagnetsCounter = null;
		textViewShieldsCounter = null;

		objectsCounter = null;
		abilitiesValues = null;

		databaseAdapter = null;

		dialog = null;

		screenValue = null;
		// model view:
		imageviewMagnets = null;
		imageviewShields = null;
		imageviewLifebuoys = null;
		imageViewLifes = null;
		imageviewSakwa = null;

		imageViewLifeBar = null;

		System.gc();
	}

	@Override
	public void onBackPressed() {
		// Back presses are swallowed while the game is loading; once ready they finish the
		// activity.
		if (isReady) {
			super.onBackPressed();
			finish();
		}
	}

	/**
	 * These accessors hand out the HUD views and containers; most of them return null once
	 * onDestroy has cleared their fields.
	 */
	public TextView getTextViewCoinCount() {
		return textViewCoinCount;
	}

	public TextView getTextViewLifesCount() {
		return textViewLifesCount;
	}

	public TextView getTextViewLifebuoysCount() {
		return textViewLifebuoysCount;
	}

	public TextView getTextViewShieldsCount() {
		return textViewShieldsCount;
	}

	public TextView getTextViewMagnetsCount() {
		return textViewMagnetsCount;
	}

	public TextView getTextViewShieldsCounter() {
		return textViewShieldsCounter;
	}

	public TextView getTextViewMagnetsCounter() {
		return textViewMagnetsCounter;
	}

	public ObjectsCounter getObjectsCounter() {
		return objectsCounter;
	}

	public AbilitiesValues getAbilitiesValues() {
		return abilitiesValues;
	}

	public int getLifeCount() {
		return lifeCount;
	}

	public MainRenderer getRenderer() {
		return renderer;
	}

	/**
	 * The argument is used as an index into the eight-segment bar, so only 0 to 7 are valid: 5
	 * hides lifebar[5] and stores 5, while a negative value does nothing.
	 */
	public void setLifeCount(int lifeCount) {
		if (lifeCount > 0) {
			lifebar[lifeCount].setVisibility(View.INVISIBLE);
			this.lifeCount = lifeCount;
		} else if (lifeCount == 0) {
			// Zero hides the last segment and stops the game; the stored lifeCount is left
			// unchanged in this branch.
			lifebar[lifeCount].setVisibility(View.INVISIBLE);
			renderer.setStart(false);
			// If spare lives remain, a dialog offers another life; otherwise the summary is shown
			// after a 200 ms delay.
			if (objectsCounter.getLifesCounter() > 0) {
				dialog = new CustomDialog(this,
						getString(R.string.anotherLife),
						DialogType.ANOTHER_LIFE);
				dialog.show();
			} else {
				// The new Handler binds to the looper of the thread calling setLifeCount, and the
				// summary request runs there.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						renderer.showSummary(true);
					}
				}, 200);

			}

		}

	}

	/**
	 * Sets the count back to 8 and shows every segment, undoing the hiding done by setLifeCount.
	 */
	public void resetLifebar() {
		lifeCount = 8;
		for (ImageView imageView : lifebar) {
			imageView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// Holds the decremented item count that is both stored and displayed, so the counter and
		// its text stay equal.
		int value = 0;
		switch (v.getId()) {
		case R.id.imageViewPlay:
			if (isReady) {
				// Flips the running state, then picks the icon from the new state: pause while
				// running, play while stopped.
				renderer.setStart(!renderer.isStart());
				if (renderer.isStart()) {
					imageViewPlayPause.setImageBitmap(ImageCache.getInstance().getBitmapFromDiskCache("pause"));
				} else {
					imageViewPlayPause.setImageBitmap(ImageCache.getInstance().getBitmapFromDiskCache("play"));
				}
			}
			break;
		case R.id.imageviewMagnets:
			// An item is used only when its counter is above zero; 3 becomes 2, the text shows
			// "2", and the surfer's magnet turns on.
			if (objectsCounter.getMagnetsCounter() > 0) {
				// update sakwa counters:
				value = objectsCounter.getMagnetsCounter() - 1;
				objectsCounter.setMagnetsCounter(value);
				textViewMagnetsCount.setText(value + "");
				
                // use magnet:
				renderer.getSurfer().setActiveMagnet(true);

			}
			break;
		case R.id.imageviewShields:
			// Same pattern as magnets: decrement, show the new count, then turn on the surfer's
			// shield.
			if (objectsCounter.getShieldsCounter() > 0) {
				// update sakwa counters:
				value = objectsCounter.getShieldsCounter() - 1;
				objectsCounter.setShieldsCounter(value);
				textViewShieldsCount.setText(value + "");
				
                // use SHIELD:
				renderer.getSurfer().setActiveShield(true);
				
			}
			break;
		case R.id.imageviewLifebuoys:
			// The lifebuoy is used up and the count updated whether or not the boat is visible;
			// only the change below depends on visibility.
			if (objectsCounter.getLifebuoysCounter() > 0) {
				// update sakwa counters:
				value = objectsCounter.getLifebuoysCounter() - 1;
				objectsCounter.setLifebuoysCounter(value);
				textViewLifebuoysCount.setText(value + "");
				
                // use lifebuoy while the boat is visible:
				if (renderer.getTrack().getBoat().getVisibility()) {
					// Lowers the bullet manager thread's counter by the lifebuoy time loaded from
					// the database in fillAbilitiesValues.
					renderer.getBulletManager().managerThread.counter -= abilitiesValues.getLifebuoyTime();
				}
			}
				break;
			default:
				break;
		}
	}

	public GLSurfaceView getGlSurfaceView() {
		return glSurfaceView;
	}

	public boolean isReady() {
		return isReady;
	}

	/**
	 * Setting true hides the progress bar and loading image and shows the play button; setting
	 * false only changes the flag.
	 */
	public void setReady(boolean isReady) {
		this.isReady = isReady;
		if (isReady) {

			progressBarGameLoading.setVisibility(View.GONE);
			imageViewLoadingScreen.setVisibility(View.GONE);

			imageViewPlayPause.setVisibility(View.VISIBLE);
			imageViewPlayPause.setBackgroundColor(Color.TRANSPARENT);

		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.surfaceView1:
			// The surfer moves only on ACTION_UP after loading, to the tap's x position in pixels
			// truncated to int.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (isReady) {
					renderer.setSurferPosition((int) event.getX());
				}
			}
			break;
		case R.id.imageViewSurfboards:
			// Pressing shows the surfboards and lifting hides them; other actions such as MOVE
			// leave them unchanged.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				renderer.getSurfer().setSurfboardsVisibility(true);
				break;
			case MotionEvent.ACTION_UP:
				renderer.getSurfer().setSurfboardsVisibility(false);
				break;
			}
			break;
		}
		// Returning true for every event keeps the view receiving the whole gesture, so the
		// ACTION_UP handled above always arrives after its ACTION_DOWN.
		return true;
	}

}
