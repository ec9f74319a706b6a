/*
 * A modal dialog that shows a message with yes and no image buttons and acts on the choice
 * according to its DialogType. UNLOCK spends 50000 coins and turns on the advanced game mode, BUY
 * opens StoreActivity, ANOTHER_LIFE spends a life and restarts the track renderer, and AUTHORS
 * only shows text with both buttons hidden. The context passed in is the calling screen: BUY casts
 * it to Activity and ANOTHER_LIFE to TrackActivity, so it must be of that type for those choices.
 * dismiss is overridden to unbind the views and drop the references, and the back key runs it too.
 */
package com.smart.studio.audiosurfer.Activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smart.studio.audiosurfer.Cache.ImageCache;
import com.smart.studio.audiosurfer.Containers.ObjectsCounter;
import com.smart.studio.audiosurfer.Containers.ScoreValues;
import com.smart.studio.audiosurfer.Containers.ScreenValue;
import com.smart.studio.audiosurfer.Enums.DialogType;
import com.smart.studio.audiosurfer.Handlers.BitmapHandler;
import com.smart.studio.audiosurfer.Handlers.LayoutHandler;
import com.smart.studio.audiosurfer.R;

public class CustomDialog extends Dialog implements View.OnClickListener
{
	// #VARIABLES
	private String message = null;
	/**
	 * Default only; the constructor always overwrites it with the given type.
	 */
	private DialogType type = DialogType.BUY;
	private Context context = null;

	private RelativeLayout relativeLayout = null;
	private Bitmap bitmap = null;
	private TextView textViewMessage = null;

	private ScoreValues scoreValues = null;
	private ObjectsCounter objectCounter = null;

	private ScreenValue screenValue = null;

	private ImageView imageViewYes = null;
	private ImageView imageViewNo = null;

	public CustomDialog(Context context, String message, DialogType type)
	{
		super(context);
		this.context = context;
		this.message = message;
		this.type = type;
		// Touches outside the window do not close it, so it closes only through a button or the
		// back key.
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// A transparent window background leaves only the layout's own drawables visible.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.dialog);

		relativeLayout = (RelativeLayout) findViewById(R.id.dialogwindow);

		// #BACKGROUND
		ImageCache.getInstance().setContext(context);
		bitmap = ImageCache.getInstance().getBitmapFromDiskCache("dialogwindow");
		if (bitmap == null)
		{
			bitmap = BitmapHandler.decodeSampledBitmapFromResource(context.getResources(), R.drawable.dialogwindow, relativeLayout.getWidth(), relativeLayout.getHeight(), 2);
			ImageCache.getInstance().addBitmapToCache("dialogwindow", bitmap);
		}
		// #END

		// #COINS COUNTER
		scoreValues = new ScoreValues(context);
		objectCounter = new ObjectsCounter(context);
		// #END

		// #TEXT VIEW MESSAGE
		textViewMessage = (TextView) findViewById(R.id.textViewMessage);
		// Lets a message longer than the fixed 200 by 120 box scroll inside it instead of being
		// cut off.
		textViewMessage.setMovementMethod(new ScrollingMovementMethod());
		textViewMessage.setText(message);

		// #IMAGE VIEW YES
		imageViewYes = (ImageView) findViewById(R.id.imageViewYes);
		imageViewYes.setOnClickListener(this);

		// #IMAGE VIEW NO
		imageViewNo = (ImageView) findViewById(R.id.imageViewNo);
		imageViewNo.setOnClickListener(this);

		// INVISIBLE hides the buttons but keeps their space, so the message stays in place; with
		// touch-outside cancel off, an AUTHORS dialog is closed with the back key.
		if (type.equals(DialogType.AUTHORS))
		{
			imageViewYes.setVisibility(View.INVISIBLE);
			imageViewNo.setVisibility(View.INVISIBLE);
		}

		// #LAYOUT
		screenValue = new ScreenValue(context);

		// The dialog box is 300 by 250 dp scaled by screenValue.getValue() and truncated before
		// dpToPx; with a factor of 1.5 it is 450 by 375.
		relativeLayout.getLayoutParams().width = LayoutHandler.dpToPx((int) (300 * screenValue.getValue()));
		relativeLayout.getLayoutParams().height = LayoutHandler.dpToPx((int) (250 * screenValue.getValue()));

		imageViewYes.getLayoutParams().width = LayoutHandler.dpToPx((int) (100 * screenValue.getValue()));
		imageViewYes.getLayoutParams().height = LayoutHandler.dpToPx((int) (40 * screenValue.getValue()));
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageViewYes.getLayoutParams();
		// Both buttons get the same base top margin of 18, which becomes 27 with a factor of 1.5.
		lp.topMargin = LayoutHandler.dpToPx((int) (18 * screenValue.getValue()));

		imageViewNo.getLayoutParams().width = LayoutHandler.dpToPx((int) (100 * screenValue.getValue()));
		imageViewNo.getLayoutParams().height = LayoutHandler.dpToPx((int) (40 * screenValue.getValue()));
		RelativeLayout.LayoutParams 
		lp2 = (RelativeLayout.LayoutParams) imageViewNo.getLayoutParams();
		lp2.topMargin = LayoutHandler.dpToPx((int) (18 * screenValue.getValue()));

		textViewMessage.getLayoutParams().width = LayoutHandler.dpToPx((int) (200 * screenValue.getValue()));
		textViewMessage.getLayoutParams().height = LayoutHandler.dpToPx((int) (120 * screenValue.getValue()));
		RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) textViewMessage.getLayoutParams();
		// The message sits 50 from the left and 45 from the top, scaled the same way.
		lp3.leftMargin = LayoutHandler.dpToPx((int) (50 * screenValue.getValue()));
		lp3.topMargin = LayoutHandler.dpToPx((int) (45 * screenValue.getValue()));
		// The factor multiplies the text size with its fraction, so 1.7 is not cut to 1.
		textViewMessage.setTextSize(screenValue.getValue() * textViewMessage.getTextSize() / screenValue.getFontSize());
		// #END
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.imageViewYes:
				switch (type)
				{
					case UNLOCK:
						// Deducts 50000 from the stored balance (for example, 72000 becomes 22000)
						// and then stores the unlock flag.
						int temp = scoreValues.getCoinsValue();
						temp -= 50000;
						scoreValues.setCoinsValue(temp);
						scoreValues.setGameModeAdvance(true);
						dismiss();
						// Only a GameModeActivity caller refreshes its advanced mode view; from
						// any other screen the new values are just stored.
						if (context instanceof GameModeActivity)
						{
							((GameModeActivity) context).refreshAdvancesMode();
						}
						break;
					case BUY:
						dismiss();
						context.startActivity(new Intent(context, StoreActivity.class));
						((Activity) context).overridePendingTransition(0, R.anim.activity_open);
						break;
					case ANOTHER_LIFE:
						// One life is taken and shown at once: for example, 3 becomes 2 and the
						// counter text reads "2". The life bar is reset before dismissing, and the
						// renderer is restarted last.
						int lifesLeft = objectCounter.getLifesCounter() - 1;
						objectCounter.setLifesCounter(lifesLeft);
						((TrackActivity) context).getTextViewLifesCount().setText("" + lifesLeft);
						((TrackActivity) context).resetLifebar();
						dismiss();
						((TrackActivity) context).getRenderer().setStart(true);
						break;
					case AUTHORS:
						dismiss();
						break;
				}
				break;
			case R.id.imageViewNo:
				switch (type)
				{
					case ANOTHER_LIFE:
						// The Handler is created on the UI thread that runs onClick, so the
						// runnable runs there too. The dismiss after this switch closes the dialog
						// at once, and 200 ms later the runnable calls dismiss again and asks the
						// renderer to show the summary.
						new Handler().postDelayed(new Runnable()
						{
							@Override
							public void run()
							{
								dismiss();
								((TrackActivity) context).getRenderer().showSummary(true);
							}
						}, 200);
						break;
				}
				// Every No choice closes the dialog right away, whatever the type.
				dismiss();
				break;
		}
	}

	@Override
	public void dismiss()
	{
		super.dismiss();
		// The views are unbound and references dropped only after the window is gone; System.gc
		// below is only a request.
		BitmapHandler.unbindDrawables(findViewById(R.id.dialogwindow));
		bitmap = null;
		relativeLayout = null;
		textViewMessage = null;
		scoreValues = null;
		objectCounter = null;
		screenValue = null;
		imageViewYes = null;
		imageViewNo = null;
		System.gc();
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// super cancels the dialog when it is cancelable; this explicit call makes sure the
		// cleanup in dismiss runs on the back key.
		dismiss();
	}
}
