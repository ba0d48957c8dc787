/*
 * Shows the rewards center screen. onCreate reads the reward center info once from the data model
 * manager and uses it to fill the title, the points headers, the value text and the step captions.
 * It then builds a four-step carousel: a Gallery backed by the inner ImageAdapter, which pairs
 * imageIdList and descriptionList by position and asks getCarouselStepView for each page. The
 * selection listener keeps the footer arrows in step with the current page. A clickable span in
 * the footer text opens the full site in a browser. Pages are sized from proportionalWidth and
 * proportionalHeight, so both must be computed before the adapter builds any page.
 */
package com.obleto.clh.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.TypefaceSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obleto.clh.custom.CustomTypefaceSpan;
import com.obleto.clh.model.CLHDataModelManager;
import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.utils.CLHFactoryUtils;
import com.obleto.clh.utils.CLHUtils;
import com.obleto.clh.webservices.model.CLHRewardCenterInfo;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class CLHRewardsCenterActivity extends CLHBaseActivity {
	/**
	 * Drawable ids of the carousel pages. Index i pairs with descriptionList entry i, and the size
	 * of this list drives both getCount and the arrow logic.
	 */
	private ArrayList<Integer> imageIdList;
	/**
	 * Caption for each carousel page, in the same order as imageIdList. The two lists must stay
	 * the same length, because the adapter reads both at the same position.
	 */
	private ArrayList<String> descriptionList;
	private CLHRewardCenterInfo rewardCenterInfo;

	private Gallery gallery;
	private LinearLayout screenLayout;
	/**
	 * Side padding in pixels, read from the default_side_padding dimension in onCreate before any
	 * view uses it.
	 */
	private int TEXT_PADDING;
	/**
	 * Base font size for every text on this screen, passed through getProportionalFontHeight. It
	 * also sets the extra bottom padding of the page captions.
	 */
	private final float REWARD_HEADER_SIZE=9.9f;
	private LinearLayout mainContainer;
	private ImageView leftArrow, rightArrow;
	/**
	 * Carousel page width and image height in pixels, both derived in onCreate from the screen
	 * width.
	 */
	int proportionalWidth, proportionalHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If app initialization fails, the activity closes at once, before any field is set or any
		// layout is inflated.
		if (!CLHUtils.performAppInit(this)){
			finish();
			return;
		}
		TEXT_PADDING = (int)getResources().getDimension(R.dimen.default_side_padding);

		// Every later step reads this object without a null check, so the data model must already
		// hold it.
		rewardCenterInfo = CLHDataModelManager.getInstant().getRewardsCenterInfo();

		imageIdList=new ArrayList<Integer>();

		imageIdList.add(R.drawable.rewards_how_to_i);
		imageIdList.add(R.drawable.rewards_how_to_ii);
		imageIdList.add(R.drawable.rewards_how_to_iii);
		imageIdList.add(R.drawable.rewards_how_to_iv);

		descriptionList = new ArrayList<String>();
		descriptionList.add("Earn points for various activities, such as visiting a Rewards location for your care.");
		descriptionList.add("Each month, HealthApp sends your points to your company.");
		// Steps three and four use the server-provided text when it is present. Otherwise a
		// default sentence is built around the rewards value explanation; an explanation X yields
		// a sentence ending in "convert your points into X.".
		descriptionList.add((rewardCenterInfo.getHowItWorks3()!=null)?
				rewardCenterInfo.getHowItWorks3() :
				new StringBuilder("Once your company receives the points submitted, it will convert your points into ")
						.append(rewardCenterInfo.getRewardsValueExplanation())
						.append(".")
						.toString());

		descriptionList.add((rewardCenterInfo.getHowItWorks4()!=null)?
				rewardCenterInfo.getHowItWorks4() :
				new StringBuilder("Use your ")
						.append(rewardCenterInfo.getRewardsValueExplanation())
						.append(" to pay for your medical bills.")
						.toString());

		// The page takes a 390/480 share of the screen width, and the image keeps a 390:293 aspect
		// ratio. On a 720-pixel-wide screen, 720*390/480 gives 585, and 585*293/390 gives 439
		// after integer division.
		proportionalWidth= CLHUtils.displayMetrics.widthPixels*390/480;
		proportionalHeight= proportionalWidth*293/390;
		setContentView(R.layout.reward_center_page);
		// Slides this screen in from the right; onBackPressed plays the mirror animation.
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

		screenLayout = (LinearLayout)findViewById(R.id.mainlayout);
		screenLayout.setBackgroundColor(CLHUtils.DEFAULT_BG_COLOR);

		// Screen Title
		LinearLayout screenTitleLayout = (LinearLayout)findViewById(R.id.screen_title_layout);

		TextView backButton = CLHFactoryUtils.getScreenTitleButton(R.drawable.title_text_button, this, true, getResources().getString(R.string.backButtonText));
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// go back
				CLHRewardsCenterActivity.this.onBackPressed();
			}
		});

		TextView screenTitleTextView = new TextView(this);
		screenTitleTextView.setText(rewardCenterInfo.getRewardsProgramName());

		screenTitleLayout.addView(CLHFactoryUtils.getScreenTitleView(this, backButton, null, screenTitleTextView));

		//Reward header
		TextView rewardHeader1 = (TextView)findViewById(R.id.reward_header1);
		// The earned line appears only when a points value exists. Its text is a normal-weight
		// prefix followed by the count in bold, for example "120 points".
		if(rewardCenterInfo.getPointsEarned()!=null)
		{	
			rewardHeader1.setVisibility(View.VISIBLE);
			rewardHeader1.setText(getRewardpointsHeader("This plan year you have earned: ",rewardCenterInfo.getPointsEarned()+" points"));
			rewardHeader1.setTypeface(CLHFactoryUtils.defaultFontNormal);
			rewardHeader1.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
			rewardHeader1.setTextSize(CLHUtils.getProportionalFontHeight(REWARD_HEADER_SIZE));

		}
		else
		{
			rewardHeader1.setVisibility(View.GONE);
		}


		TextView rewardHeader2 = (TextView)findViewById(R.id.reward_header2);
		// The limit notice needs both a maximum value and the limit-reached flag.
		if(rewardCenterInfo.getMaxRewardPoints()!=null && rewardCenterInfo.isMaxPointsLimitReached())
		{
			rewardHeader2.setVisibility(View.VISIBLE);
			rewardHeader2.setTypeface(CLHFactoryUtils.defaultFontNormal);
			rewardHeader2.setTextColor(CLHUtils.TEXT_COLOR_LIGHT);
			rewardHeader2.setTextSize(CLHUtils.getProportionalFontHeight(REWARD_HEADER_SIZE));
			rewardHeader2.setText("You have reached your limit for this plan year.");
		}
		else
		{
			rewardHeader2.setVisibility(View.GONE);
		}
		// Without earned points, the whole rewards header layout is hidden, whatever was decided
		// above for the limit notice.
		if(rewardCenterInfo.getPointsEarned()==null)
		{
			LinearLayout rewards_header_layout=(LinearLayout)findViewById(R.id.rewards_header_layout);
			rewards_header_layout.setVisibility(View.GONE);
		}

		TextView valueProposition = (TextView)findViewById(R.id.value_text_view);
		valueProposition.setTypeface(CLHFactoryUtils.defaultFontNormal);
		valueProposition.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
		valueProposition.setTextSize(CLHUtils.getProportionalFontHeight(REWARD_HEADER_SIZE));

		valueProposition.setText("Collect Rewards points in HealthApp!" + " Your points can be reimbursed as funds " + rewardCenterInfo.getRewardsValueExplanation() + " and used to pay for your medical bills.");

		mainContainer= (LinearLayout)findViewById(R.id.main_container_layout);
		leftArrow= (ImageView)findViewById(R.id.footer_left_arrow);
		// Selection starts at the first page, so at first only the right arrow is shown. The
		// listener below keeps the arrows in step with later selections.
		leftArrow.setVisibility(View.INVISIBLE);
		rightArrow= (ImageView)findViewById(R.id.footer_right_arrow);
		rightArrow.setVisibility(View.VISIBLE);


		LinearLayout gallaeryLayout= (LinearLayout)findViewById(R.id.gallery_layout);

		// Fling gestures are consumed here without calling the Gallery's own fling, so a swipe
		// does not throw the carousel across several pages.
		gallery = new Gallery(this) {
			//override scrolling behavior
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				return true;
			}
		};

		Gallery.LayoutParams galleryParams=new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.WRAP_CONTENT);
		gallery.setLayoutParams(galleryParams);
		gallery.setGravity(Gravity.TOP);
		gallery.setAdapter(new ImageAdapter(this));
		// The same padding serves as both the horizontal offset and the gap between pages.
		gallery.offsetLeftAndRight(TEXT_PADDING);
		gallery.setSpacing(TEXT_PADDING);


		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				// Each selection change is logged as a carousel swipe with no extra attributes.
				CLHWebUtils.callAnalytics("rewards.carouselswipe", "click", new HashMap<String, String>());
				// With four pages, position 0 hides the left arrow, positions 1 and 2 show both
				// arrows, and position 3, the last, hides the right arrow.
				if(pos==0)
				{
					leftArrow.setVisibility(View.INVISIBLE);
					rightArrow.setVisibility(View.VISIBLE);
				}
				else
				{
					if(pos<imageIdList.size()-1)
					{
						leftArrow.setVisibility(View.VISIBLE);
						rightArrow.setVisibility(View.VISIBLE);
					}
					else
					{
						leftArrow.setVisibility(View.VISIBLE);
						rightArrow.setVisibility(View.INVISIBLE);
					}

				}	
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		gallaeryLayout.addView(gallery);

		//Full site text
		TextView visitFullSite = (TextView)findViewById(R.id.full_site_text);
		visitFullSite.setTypeface(CLHFactoryUtils.defaultFontNormal);
		visitFullSite.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
		visitFullSite.setTextSize(CLHUtils.getProportionalFontHeight(REWARD_HEADER_SIZE));

		SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

		// The clickable span is placed by length. It starts right after prevString1 and covers the
		// 19 characters of prevString2, which leaves the final period outside the link.
		final String prevString1="To learn how you can earn points and see your current points balance, ";

		final String prevString2="visit the full site";

		stringBuilder.append(prevString1);
		stringBuilder.append(prevString2);
		stringBuilder.append(".");

		ClickableSpan clickableSpan =new ClickableSpan(){

			@Override
			public void updateDrawState(TextPaint ds) {
				// Draws the link in the link color, without an underline.
				ds.setColor(CLHUtils.LINK_TEXT_COLOR);
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				// Without a network connection the tap does nothing: no browser opens and nothing
				// is logged.
				if(!CLHUtils.isNetworkAvailable(CLHRewardsCenterActivity.this)){
					return;
				}
				try{
					String url = "https://www.healthapp.example";
					HashMap<String,String> attrib = new HashMap<String, String>();
					attrib.put("url", url);
					// The analytics event carries the target address under the key url and is sent
					// before the browser intent starts.
					CLHWebUtils.callAnalytics("rewards.full_site", "click", attrib);
					Intent browserIntent = new Intent( android.content.Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(browserIntent);
				}
				catch(Exception e){
				}

			}
		};
		stringBuilder.setSpan(clickableSpan, prevString1.length(), prevString1.length()+prevString2.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		visitFullSite.setText(stringBuilder);
		// LinkMovementMethod is what lets taps on the span reach its onClick.
		visitFullSite.setMovementMethod(LinkMovementMethod.getInstance());
		visitFullSite.setLinkTextColor(CLHUtils.LINK_TEXT_COLOR);
		// A page-view event is logged once per creation, after the whole layout is built.
		CLHWebUtils.callAnalytics(CLHWebUtils.ANALYTICS_PARENT+"page.rewards", "pageview", new HashMap<String, String>());
	}

	/**
	 * Feeds the carousel one page per drawable id. Both item and id are simply the position.
	 */
	private class ImageAdapter extends BaseAdapter {
		private Context mContext;


		public ImageAdapter(Context c) {
			mContext = c;
		}

		public int getCount() {
			return imageIdList.size();
		}

		public Object getItem(int position) {
			return position;
		}


		public long getItemId(int position) {
			return position;
		}

		/**
		 * A new page is built only when no recycled view is passed in; otherwise the recycled view
		 * is returned unchanged.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View v=null;
			if(convertView==null)
			{
				v=getCarouselStepView(imageIdList.get(position),descriptionList.get(position));
				// Reapplies the width as Gallery layout params, so each page is exactly
				// proportionalWidth wide.
				Gallery.LayoutParams lp3=new Gallery.LayoutParams(proportionalWidth, Gallery.LayoutParams.WRAP_CONTENT);
				v.setLayoutParams(lp3);

			}
			else
			{
				v=convertView;
			}

			return v;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Plays the reverse of the entry slide once the activity starts finishing.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public CLHWebServiceModel processService() throws Exception {
		// Supplies no service model, and the web response callbacks below are empty. All of this
		// screen's data comes from the data model manager.
		return null;
	}

	@Override
	public void notifyWebResponce(CLHWebServiceModel model) {
	}

	@Override
	public void notifyWebResponceError(CLHWebServiceModel model) {
	}

	@Override
	protected void cleanup() {
		// Releases the drawables held by views under the root layout.
		CLHUtils.unbindDrawables(screenLayout);
	}

	/**
	 * Builds one carousel page: a vertical stack with the step image (proportionalWidth by
	 * proportionalHeight) and its caption below. The caption's bottom padding adds one
	 * proportional font height of space under the text.
	 */
	private LinearLayout getCarouselStepView(int imageResourceId, String description) {
		LinearLayout carouselStepView = new LinearLayout(this);
		carouselStepView.setOrientation(LinearLayout.VERTICAL);
		Gallery.LayoutParams lp=new Gallery.LayoutParams(proportionalWidth, Gallery.LayoutParams.WRAP_CONTENT);
		carouselStepView.setLayoutParams(lp);

		ImageView carouselImage = new ImageView(this);
		carouselImage.setLayoutParams(new LinearLayout.LayoutParams(proportionalWidth, proportionalHeight));
		carouselImage.setImageResource(imageResourceId);
		carouselStepView.addView(carouselImage);

		TextView descriptionView = new TextView(this);
		descriptionView.setGravity(Gravity.LEFT);
		descriptionView.setTypeface(CLHFactoryUtils.defaultFontNormal);
		descriptionView.setTextSize(CLHUtils.getProportionalFontHeight(REWARD_HEADER_SIZE));
		descriptionView.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
		descriptionView.setPadding(TEXT_PADDING, TEXT_PADDING, TEXT_PADDING, TEXT_PADDING + (int)CLHUtils.getProportionalFontHeight(REWARD_HEADER_SIZE));
		descriptionView.setText(description);
		carouselStepView.addView(descriptionView);

		return carouselStepView;
	}

	//get the reward points header
	public final SpannableStringBuilder getRewardpointsHeader(String startingNormal, String traillingBold)  {
		// Applies the normal and bold custom typefaces by length. With the 32-character prefix
		// "This plan year you have earned: " and "120 points", the normal span covers 0 to 32 and
		// the bold span covers 32 to 42.
		TypefaceSpan boldSpan = new CustomTypefaceSpan("", CLHFactoryUtils.defaultFontBold);
		TypefaceSpan normalSpan = new CustomTypefaceSpan("", CLHFactoryUtils.defaultFontNormal);

		SpannableStringBuilder ssb = new SpannableStringBuilder();
		ssb.append(startingNormal);
		ssb.append(traillingBold);

		ssb.setSpan(normalSpan, 0, startingNormal.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.setSpan(boldSpan, startingNormal.length(), startingNormal.length()+traillingBold.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ssb;

	}

	/**
	 * There is nothing to close on this screen.
	 */
	@Override
	public void closeMenu() {
	}
}
