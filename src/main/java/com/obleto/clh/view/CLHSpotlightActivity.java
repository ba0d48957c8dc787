/*
 * Builds the spotlight screen in code from the spotlight result held by the data model manager.
 * The screen has a title bar, then a scroll view holding an optional image scaled to full width,
 * optional HTML content and optional map, call and URL rows, with spacers between. If app init
 * fails, the activity finishes and builds nothing. Slide animations run on entry and on back, and
 * cleanup releases the drawables under the root layout.
 */
package com.obleto.clh.view;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obleto.clh.model.CLHDataModelManager;
import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.utils.CLHFactoryUtils;
import com.obleto.clh.utils.CLHUtils;
import com.obleto.clh.webservices.model.CLHSpotlightResult;

/*
 * Activity to handle spotlight notification display.
 */
public class CLHSpotlightActivity extends CLHBaseActivity {

	/**
	 * Set from the default_side_padding dimension in onCreate. It is used as the padding on all
	 * sides of the text container and as both sides of each spacer, so spacers must be made after
	 * it is assigned.
	 */
	private int DEFAULT_PADDING;
	
	  private LinearLayout screenLayout, mainContainerLayout, textLayout;
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // When init fails the activity only finishes, so screenLayout is still null when cleanup
        // runs.
        if (!CLHUtils.performAppInit(this))
     	   finish();
        else
        {
        	
        	DEFAULT_PADDING = (int)getResources().getDimension(R.dimen.default_side_padding);
        	
			// The result comes from the shared model manager, not from the intent, so it must be
			// stored there before this activity starts; the code does not check it for null.
			CLHSpotlightResult spotlightResult = CLHDataModelManager.getInstant().getSpotlightResult();
		
			// Screen Layout
			screenLayout = new LinearLayout(this);
			screenLayout.setOrientation(LinearLayout.VERTICAL);
			screenLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			screenLayout.setBackgroundColor(CLHUtils.DEFAULT_BG_COLOR);
			
			setContentView(screenLayout);
			// Called right after setContentView so the screen slides in from the right;
			// onBackPressed plays the reverse pair.
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			
			// Screen Title 
			TextView screenTitleTextView = new TextView(this);
			// A null header label falls back to the spotlightDefaultHeaderText string.
			if (spotlightResult.getHeaderLabel() != null)
				screenTitleTextView.setText(spotlightResult.getHeaderLabel());
			else
				screenTitleTextView.setText(getResources().getString(R.string.spotlightDefaultHeaderText));
			screenLayout.addView(CLHFactoryUtils.getScreenTitleView(this, null, null, screenTitleTextView));
			
			// Main Container Layout.
			mainContainerLayout = new LinearLayout(this);
			mainContainerLayout.setOrientation(LinearLayout.VERTICAL);
			mainContainerLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			
			ScrollView scrollView = new ScrollView(this);
			// With fillViewport set, the scroll content stretches to at least the visible height.
			scrollView.setFillViewport(true);
			screenLayout.addView(scrollView);
			scrollView.addView(mainContainerLayout);

			// Spotlight Image
			BitmapDrawable spotlight = spotlightResult.getDetailsImageBmp();
			if (spotlight != null)
			{
				ImageView spotlightImageView = new ImageView(this);
				int imageWidth = spotlight.getBitmap().getWidth();
				int imageHeight = spotlight.getBitmap().getHeight();
				// Keeps the bitmap's aspect ratio at full screen width. For example, a 600x300
				// bitmap on a 1080-pixel-wide display gives 1080*300/600 = 540. Multiplying before
				// dividing keeps integer truncation to under one pixel.
				int propHeight = (CLHUtils.displayMetrics.widthPixels * imageHeight) / imageWidth;
				spotlightImageView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, propHeight));
				spotlightImageView.setImageDrawable(spotlight);
				// FIT_XY fills exactly the bounds set above, which already match the bitmap's
				// ratio.
				spotlightImageView.setScaleType(ImageView.ScaleType.FIT_XY);
				mainContainerLayout.addView(spotlightImageView);
			}
						
			// Spotlight HTML description 
			textLayout = new LinearLayout(this);
			textLayout.setOrientation(LinearLayout.VERTICAL);
			textLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			textLayout.setPadding(DEFAULT_PADDING, DEFAULT_PADDING, DEFAULT_PADDING, DEFAULT_PADDING);
			mainContainerLayout.addView(textLayout);

			String contentHtml = spotlightResult.getContentHtml();
			// A WebView is created only for non-blank HTML; content that is only whitespace adds
			// nothing.
			if (contentHtml != null && contentHtml.trim().length() > 0)
			{
				WebView detailsView = new WebView(this);
				detailsView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				detailsView.setPadding(0, 0, 0, 0);
				detailsView.getSettings().setJavaScriptEnabled(true);
				detailsView.setBackgroundColor(CLHUtils.DEFAULT_BG_COLOR);				
				// The base URL is null, so relative links in the markup have no page to resolve
				// against.
				detailsView.loadDataWithBaseURL(null, spotlightResult.getContentHtml(), "text/html", "utf-8", null);
				textLayout.addView(detailsView);
			}
						
			// Spacer.
			textLayout.addView(getDefaultSpacer());
			
			// Map Field.
			if (spotlightResult.getClickToMap() != null)
			{
				// Each optional row is followed by its own spacer, and each row passes a different
				// final string to its factory method.
				textLayout.addView(CLHFactoryUtils.getAddressLayout(this, spotlightResult.getClickToMap(), spotlightResult.getMapLat(), spotlightResult.getMapLon(), "spotlight.map"));
				textLayout.addView(getDefaultSpacer());					
			}
		
			// Call Field.
			if (spotlightResult.getClickToCall() != null)
			{
				textLayout.addView(CLHFactoryUtils.getPhoneNumberLayout(this, spotlightResult.getClickToCall(),"spotlight.call"));
				textLayout.addView(getDefaultSpacer());
			}

			// URL.
			if (spotlightResult.getClickToUrl() != null)
			{
				textLayout.addView(CLHFactoryUtils.getURLLayout(this, spotlightResult.getClickToUrl(),"spotlight.url"));
				textLayout.addView(getDefaultSpacer());
			}
        }
    }

    
	@Override
	protected void cleanup() {
		// Unbinds drawables from the whole view tree, then drops the root reference.
		CLHUtils.unbindDrawables(screenLayout);
		screenLayout = null;
	}

	@Override
	public void notifyWebResponce(CLHWebServiceModel response) {
		
	}

	@Override
	public void notifyWebResponceError(CLHWebServiceModel result) {
		
	}

	@Override
	public CLHWebServiceModel processService() throws Exception {
		// This screen makes no service call, so it returns no model.
		return null;
	}

	@Override
	public void closeMenu() {
		// Not used in this screen.		
	}

	/**
	 * Default Spacer View.
	 */
	private LinearLayout getDefaultSpacer() {
		LinearLayout spacer = new LinearLayout(this);
		// Makes an empty square view whose side is DEFAULT_PADDING pixels.
		spacer.setLayoutParams(new LinearLayout.LayoutParams(DEFAULT_PADDING, DEFAULT_PADDING));
		return spacer;
	}

	   /*
    * Back Event Handler.
    * @see android.app.Activity#onBackPressed()
    */
   @Override
   public void onBackPressed() { 
	   super.onBackPressed();
   	overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
   }
   	
}
