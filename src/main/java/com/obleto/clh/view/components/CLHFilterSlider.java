/*
 * Draws a horizontal filter control for a price or a distance range and lets the user drag a thumb
 * to pick a value. The constructor turns the starting value into a progress from 0 to 100. It then
 * sizes a fill image so that its right end marks that progress, lays the thumb over the end of the
 * fill with a negative margin, and puts min and max labels on either side of the track. Touch
 * events recompute progress from the x position, resize the fill and enlarge the thumb while
 * dragging, then restore the small thumb on release. currentVal is refreshed from progress and
 * read back through getCurrentFilterValue.
 */
package com.obleto.clh.view.components;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obleto.clh.utils.CLHFactoryUtils;
import com.obleto.clh.utils.CLHUtils;
import com.obleto.clh.view.CLHBaseActivity;
import com.obleto.clh.view.R;

public class CLHFilterSlider extends RelativeLayout {

	/**
	 * Progress always runs from 0 to MAX, whatever the min and max of the range.
	 */
	private final int MAX = 100;
	private LinearLayout sliderThumb;
	private ImageView sliderFillup;
	private Bitmap filterThumb;
	private Bitmap sliderBgBmp;
	private int minVal;
	private int maxVal;
	private int currentVal;
	private int progressVal = 0;
	private TextView thumbText;
	private boolean isPriceFilter;
	private CLHBaseActivity instance;
	private int SLIDER_FILL_WIDTH;
	private int THUMB_WIDTH;
	private int THUMB_HEIGHT;
	private int SLIDER_BG_WIDTH;
	private int SLIDER_BG_HEIGHT;
	
	public CLHFilterSlider(CLHBaseActivity instance, boolean isPriceFilter, int minVal, int maxVal, int currentVal) {
		super(instance);
		this.instance = instance;
		this.isPriceFilter = isPriceFilter;
		// Price values pass through CLHUtils.convertCents on the way in, and getCurrentFilterValue
		// multiplies by 100 on the way out, so inside the slider prices are held in the converted
		// unit.
		this.minVal = isPriceFilter ? CLHUtils.convertCents(minVal) : minVal;
		this.maxVal = isPriceFilter ? CLHUtils.convertCents(maxVal) : maxVal;
		this.currentVal = isPriceFilter ? CLHUtils.convertCents(currentVal) : currentVal;

		sliderBgBmp = BitmapFactory.decodeResource(getResources(), R.drawable.filter_slider_bg);
		filterThumb = BitmapFactory.decodeResource(getResources(), R.drawable.filter_thumb_small);
		Bitmap fillupImage = BitmapFactory.decodeResource(getResources(), R.drawable.filter_slider_fill_bg);

		// Only the width of the fill image is needed, so its bitmap is recycled right after
		// measuring. The thumb and track bitmaps are kept until cleanup.
		SLIDER_FILL_WIDTH = fillupImage.getWidth();
		THUMB_WIDTH = filterThumb.getWidth();
		THUMB_HEIGHT = filterThumb.getHeight();
		SLIDER_BG_WIDTH = sliderBgBmp.getWidth();
		SLIDER_BG_HEIGHT = sliderBgBmp.getHeight();
		
		fillupImage.recycle();

		Bitmap blank = BitmapFactory.decodeResource(getResources(), R.drawable.filter_blank);
		
		int paddingBottomText = blank.getHeight();
		// Example: min 0, max 50 and current 20 give (20 - 0) * 100 / 50 = 40.
		progressVal = getCurrentProgress();
		
		RelativeLayout container = new RelativeLayout(instance);
		RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		containerParams.leftMargin = (int) this.instance.getResources().getDimension(R.dimen.default_three_padding);
		container.setLayoutParams(containerParams);
		addView(container);
		
		LinearLayout sliderBgLayout = new LinearLayout(this.instance);
		// Ids from the shared counter let the labels position themselves with LEFT_OF and RIGHT_OF
		// this track.
		sliderBgLayout.setId(CLHFactoryUtils.viewId++);
		sliderBgLayout.setBackgroundResource(R.drawable.filter_slider_bg);
		sliderBgLayout.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams sliderBgParams = new RelativeLayout.LayoutParams(SLIDER_BG_WIDTH, SLIDER_BG_HEIGHT);
		sliderBgParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		sliderBgLayout.setLayoutParams(sliderBgParams);
		float width = SLIDER_BG_WIDTH - THUMB_WIDTH;
		// The thumb travels the track width minus one thumb width. With a 300 px track and a 60 px
		// thumb, progress 40 gives 40 * 240 / 100 = 96 px.
		int margin = (int) (progressVal * (width/MAX));
		
		sliderFillup = new ImageView(this.instance);
		sliderFillup.setId(CLHFactoryUtils.viewId++);
		sliderFillup.setBackgroundResource(R.drawable.filter_slider_fill_bg);
		LinearLayout.LayoutParams fillUpParams = new LinearLayout.LayoutParams(SLIDER_FILL_WIDTH + margin, sliderBgBmp.getHeight());
		sliderFillup.setLayoutParams(fillUpParams);
		sliderBgLayout.addView(sliderFillup);
		container.addView(sliderBgLayout);

		TextView leftText = new TextView(this.instance);
		leftText.setId(CLHFactoryUtils.viewId++);
		if(isPriceFilter)
			leftText.setText(CLHUtils.toUSCurrency(this.minVal, false));
		else {
			leftText.setText(this.minVal + " " + getResources().getString(R.string.distanceShortUnitMiText));
			leftText.setSingleLine(true);
			leftText.setEllipsize(TruncateAt.END);
		}
		leftText.setTypeface(CLHFactoryUtils.defaultFontNormal);
		leftText.setTextSize(CLHUtils.getProportionalFontHeight(7.2f));
		leftText.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
		leftText.setGravity(Gravity.BOTTOM);
		// Label height is the track height minus two thirds of the blank bitmap's height, e.g. 30
		// - (12 - 4) = 22. Bottom gravity then sets the text low beside the track.
		RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (SLIDER_BG_HEIGHT - (paddingBottomText - (paddingBottomText/3))));
		leftParams.addRule(RelativeLayout.LEFT_OF, sliderBgLayout.getId());
		// A negative margin of a quarter thumb width pulls each label toward the track.
		leftParams.rightMargin = -THUMB_WIDTH/4;
		leftText.setLayoutParams(leftParams);
		container.addView(leftText);
		
		TextView rightText = new TextView(this.instance);
		rightText.setId(CLHFactoryUtils.viewId++);
		if(isPriceFilter)
			rightText.setText(CLHUtils.toUSCurrency(this.maxVal, false));
		else {
			rightText.setText(this.maxVal + " " + getResources().getString(R.string.distanceShortUnitMiText));
			rightText.setSingleLine(true);
			rightText.setEllipsize(TruncateAt.END);
		}
		rightText.setTypeface(CLHFactoryUtils.defaultFontNormal);
		rightText.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
		rightText.setTextSize(CLHUtils.getProportionalFontHeight(7.2f));
		rightText.setGravity(Gravity.BOTTOM);
		RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (SLIDER_BG_HEIGHT - (paddingBottomText - (paddingBottomText/3))));
		rightParams.addRule(RelativeLayout.RIGHT_OF, sliderBgLayout.getId());
		rightParams.leftMargin = -THUMB_WIDTH/4;
		rightText.setLayoutParams(rightParams);
		container.addView(rightText);

		sliderThumb = new LinearLayout(this.instance); //LinearLayout keeps the thumb text uniformly aligned when the value changes
		sliderThumb.setId(CLHFactoryUtils.viewId++);
		sliderThumb.setBackgroundResource(R.drawable.filter_thumb_small);
		LinearLayout.LayoutParams sliderThumbParams = new LinearLayout.LayoutParams(THUMB_WIDTH, THUMB_HEIGHT);
		// The fill is SLIDER_FILL_WIDTH plus the progress margin wide. Pulling the thumb back by
		// SLIDER_FILL_WIDTH therefore puts its left edge at the margin, e.g. 96 px from the start
		// of the track.
		sliderThumbParams.leftMargin = -SLIDER_FILL_WIDTH;
		sliderThumb.setLayoutParams(sliderThumbParams);
		sliderBgLayout.addView(sliderThumb);

		thumbText = new TextView(this.instance);
		thumbText.setPadding(0, THUMB_HEIGHT/3, 0, 0);
		LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		thumbText.setLayoutParams(textParam);
		setThumbText(this.currentVal, CLHUtils.getProportionalFontHeight(8.6f), false);
		thumbText.setGravity(Gravity.CENTER);
		thumbText.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
		thumbText.setTypeface(CLHFactoryUtils.defaultFontBold);
		sliderThumb.addView(thumbText);

		// Sets the starting fill width with the small thumb. With isBigThumb false, the thumb text
		// set just above is not rewritten.
		setProgressVal(progressVal, false);

	}

	/**
	 * Returns true for every action, so the view keeps receiving the move and up events of a
	 * gesture that started on it.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		switch(action) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				/*
				 * padding for the left side of slider bg was decreased so that the x vals as per the mouse click and the progress shown 
				 * increments at the same time
				 * if the left padding is not decreased the increment of progress can be clearly seen after the mouse pointer exceeds 
				 * right edge of fillup image, i.e. the left edge of the slider thumb
				 * left padding is not set to 0, as it is not good UI when pixel values are kept extremely small
				 */
				int padding = THUMB_WIDTH - (THUMB_WIDTH/6);
				// Example with a 60 px thumb: padding is 60 - 10 = 50, so a touch at x 146 gives
				// 96. Over the 240 px travel, round(100 * 96 / 240) = 40.
				float x_mouse = event.getX() - padding;
				float width = SLIDER_BG_WIDTH - THUMB_WIDTH;
				progressVal = Math.round(100.0f * (x_mouse / width));
				if(progressVal < 0)
					progressVal = 0;
				if(progressVal >= 100)
					progressVal = MAX;
				setProgressVal(progressVal, true);
				break;

			// Any other action, such as release or cancel, restores the small thumb and its text.
			// getCurrentValue also stores the value for the final progress.
			default:
				thumbText.setPadding(0, THUMB_HEIGHT/3, 0, 0);
				setThumbText(getCurrentValue(), CLHUtils.getProportionalFontHeight(8.6f), false);
				sliderThumb.setBackgroundResource(R.drawable.filter_thumb_small);
				break;
		}
		return true;
	}

	/**
	 * Clamps the value itself, so callers need not. Values below 0 become 0, and values at or
	 * above 100 become MAX.
	 */
	private void setProgressVal(int value, boolean isBigThumb){
		progressVal = value;
		if(progressVal < 0)
			progressVal = 0;
		if(progressVal >= 100)
			progressVal = MAX;
		float width = SLIDER_BG_WIDTH - THUMB_WIDTH;
		int margin = (int) (progressVal * (width/MAX));
		LinearLayout.LayoutParams fillUpParams = new LinearLayout.LayoutParams(SLIDER_FILL_WIDTH + margin, SLIDER_BG_HEIGHT);
		sliderFillup.setLayoutParams(fillUpParams);
		
		float fontHeight = CLHUtils.getProportionalFontHeight(8.6f);
		if (isBigThumb) {
			thumbText.setPadding(0, THUMB_HEIGHT/8, 0, 0);
			fontHeight = CLHUtils.getProportionalFontHeight(10.75f);
			sliderThumb.setBackgroundResource(R.drawable.filter_thumb_big);
		}
		else {
			thumbText.setPadding(0, THUMB_HEIGHT/3, 0, 0);
			sliderThumb.setBackgroundResource(R.drawable.filter_thumb_small);
		}
		
		// Only the dragging case rewrites the text here; for the small thumb the caller sets the
		// text.
		if (isBigThumb)
			setThumbText(getCurrentValue(), fontHeight, isBigThumb);
	}

	/**
	 * Sizes the text with CLHFactoryUtils.fitToAvailableWidth within part of the thumb width.
	 * Prices, and distances on the big thumb, get three quarters of it. Distances on the small
	 * thumb get the width minus width/2.5, e.g. 36 px of a 60 px thumb. Distance text is
	 * single-line and ends with an ellipsis if it still does not fit.
	 */
	private void setThumbText(int value, float fontHeight, boolean isBigThumb) {
		if (isPriceFilter) {
			thumbText.setText(CLHUtils.toUSCurrency(value, false));
			thumbText.setTextSize(CLHFactoryUtils.fitToAvailableWidth(thumbText, CLHUtils.toUSCurrency(value, false), THUMB_WIDTH - THUMB_WIDTH/4, fontHeight));
		} else {
			thumbText.setText(value + " " + getResources().getString(R.string.distanceShortUnitMiText));
			thumbText.setSingleLine(true);
			thumbText.setEllipsize(TruncateAt.END);
			if (isBigThumb)
				thumbText.setTextSize(CLHFactoryUtils.fitToAvailableWidth(thumbText, value + " " + getResources().getString(R.string.distanceShortUnitMiText), THUMB_WIDTH - THUMB_WIDTH/4, fontHeight));
			else
				thumbText.setTextSize(CLHFactoryUtils.fitToAvailableWidth(thumbText, value + " " + getResources().getString(R.string.distanceShortUnitMiText), THUMB_WIDTH - (int)(THUMB_WIDTH/2.5), fontHeight));
		}
	}

	/**
	 * Also writes progressVal as a side effect. The cast truncates, so 33.3 becomes 33.
	 */
	private int getCurrentProgress() {
		int diff = minVal;
		float filterValue = 1.0f * ((currentVal - diff) * 100) / (maxVal - minVal);
		progressVal = (int) filterValue;
		return progressVal;
	}

	/**
	 * Reverses getCurrentProgress in integer arithmetic: min 0, max 50 and progress 40 give 50 *
	 * 40 / 100 + 0 = 20. The division truncates, and the result is also stored in currentVal.
	 */
	private int getCurrentValue() {
		int filterValue = (maxVal - minVal) * progressVal;
		filterValue /= MAX;
		filterValue = filterValue + minVal;
		if(filterValue > maxVal)
			filterValue = maxVal;
		currentVal = filterValue;
		return filterValue;
	}

	/**
	 * Price values are multiplied by 100 before they are returned; distance values are returned as
	 * stored.
	 */
	public int getCurrentFilterValue() {
		return isPriceFilter ? currentVal*100 : currentVal;
	}
	
	/**
	 * Recycles the two bitmaps still held and drops the references to the thumb, fill and text
	 * views.
	 */
	public final void cleanup() {
		sliderFillup = null;
		sliderThumb = null;
		thumbText = null;	
		if (filterThumb != null) {
			filterThumb.recycle();
			filterThumb = null;
		}
		if(sliderBgBmp != null) {
			sliderBgBmp.recycle();
			sliderBgBmp = null;
		}
	}
}
