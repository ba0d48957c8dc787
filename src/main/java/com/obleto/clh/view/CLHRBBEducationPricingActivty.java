/*
 * Builds a screen that lists education prices, each row showing a display name and a dollar price,
 * sorted by display name. A letter header appears above the first row of each starting letter, and
 * an A–Z strip jumps to the first row whose name starts with the tapped letter. onCreate runs app
 * init, builds the title bar and the optional section and category headers from intent extras,
 * then calls initUI. initUI loads and sorts the prices from CLHDataModelManager, attaches
 * CustomListAdaptor, and finally calls initializeFastScrollLayout. The educationPricing field is
 * shared between these two steps, so initUI must assign it before the strip is built.
 */
package com.obleto.clh.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.obleto.clh.model.CLHDataModelManager;
import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.utils.CLHFactoryUtils;
import com.obleto.clh.utils.CLHUtils;
import com.obleto.clh.webservices.model.CLHAccountInfo;
import com.obleto.clh.webservices.model.CLHRBBEducationPrices;
import com.obleto.clh.webservices.model.parseddataholder.RBBEducationPrices;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CLHRBBEducationPricingActivty extends CLHBaseActivity{

	/**
	 * Root vertical layout passed to setContentView; it holds the title bar, then
	 * mainContainerLayout.
	 */
	private LinearLayout screenLayout;
	/**
	 * Holds the optional section and category headers, then the inflated list container added by
	 * initUI.
	 */
	private LinearLayout mainContainerLayout;
	/**
	 * Assigned in initUI and read again by initializeFastScrollLayout, which therefore must run
	 * after the assignment.
	 */
	private CLHRBBEducationPrices educationPricing;
	/**
	 * Text size shared by the headers, the list rows and the letter headers, scaled by CLHUtils
	 * from a base of 11.
	 */
	private float headerFontHeight;
	/**
	 * Side padding from the default_side_padding dimension resource, truncated to whole pixels by
	 * the int cast.
	 */
	private int DEFAULT_PADDING;

	/**
	 * When performAppInit fails, the activity finishes without building any views. Otherwise it
	 * builds the UI in order: title bar, main container, headers, then the list through initUI.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(CLHUtils.performAppInit(this) == false)
		{
			finish();
		}
		else
		{
			headerFontHeight = CLHUtils.getProportionalFontHeight(11.0F);

			screenLayout = new LinearLayout(this);
			screenLayout.setOrientation(LinearLayout.VERTICAL);
			screenLayout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			setContentView(screenLayout);
			
			// Slides this screen in from the right; onBackPressed plays the reverse pair on the
			// way out.
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

			CLHAccountInfo accountInfo = CLHDataModelManager.getInstant().getAccountInfo();
			// Uses the account's RBB name when it is non-null and falls back to the
			// rbbEducationTargetPriceText string otherwise.
			String headerTitle;
			if(accountInfo.getRbbName() != null)
				headerTitle = accountInfo.getRbbName();
			else
				headerTitle = getResources().getString(R.string.rbbEducationTargetPriceText);

			// Both extras are optional; each header below is added only when its extra is
			// non-null.
			String sectionName = getIntent().getStringExtra("sectionName");
			String categoryName = getIntent().getStringExtra("categoryName");
			
			TextView screenTitleTextView = new TextView(this);
			screenTitleTextView.setText(headerTitle);
			TextView backButton = CLHFactoryUtils.getScreenTitleButton(R.drawable.title_text_button, this,
					true, getResources().getString(R.string.backButtonText));
			backButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
			screenLayout.addView(CLHFactoryUtils.getScreenTitleView(this, backButton, null, screenTitleTextView));

			DEFAULT_PADDING = (int) getResources().getDimension(R.dimen.default_side_padding);
			
			// Main layout
			mainContainerLayout = new LinearLayout(this);
			mainContainerLayout.setOrientation(LinearLayout.VERTICAL);
			mainContainerLayout.setBackgroundColor(CLHUtils.DEFAULT_BG_COLOR);
			mainContainerLayout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			// Only top padding is set; the headers and rows apply their own side padding.
			mainContainerLayout.setPadding(0, DEFAULT_PADDING, 0, 0);
			screenLayout.addView(mainContainerLayout);

			// Section header
			if (sectionName != null) {
				TextView header1 = new TextView(this);
				header1.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				header1.setGravity(Gravity.LEFT);
				header1.setSingleLine(false);
				header1.setPadding(0, 4, 0, 0);
				header1.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
				header1.setText(sectionName);
				header1.setTypeface(CLHFactoryUtils.defaultFontBold);
				header1.setTextSize(headerFontHeight);
				// Header text gets the default side padding so it lines up with the category
				// header below it.
				header1.setPadding(DEFAULT_PADDING, 0, DEFAULT_PADDING, 0);
				mainContainerLayout.addView(header1);
			}

			// Category header
			if (categoryName != null) {
				TextView header2 = new TextView(this);
				header2.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				header2.setGravity(Gravity.LEFT);
				header2.setSingleLine(false);
				header2.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
				header2.setText(categoryName);
				header2.setTypeface(CLHFactoryUtils.defaultFontBold);
				header2.setTextSize(headerFontHeight);
				// Half the default padding at the bottom separates the category header from the
				// list.
				header2.setPadding(DEFAULT_PADDING, 0, DEFAULT_PADDING, DEFAULT_PADDING / 2);
				mainContainerLayout.addView(header2);
			}
			
			initUI();
		}
	}
	
	/**
	 * Sorts the price list in place by display name, inflates the list container into
	 * mainContainerLayout and attaches the adapter. It then sets up the letter strip. With a null
	 * list the ListView gets no adapter, but fast scroll and the strip are still set up.
	 */
	public void initUI()
	{
		educationPricing = CLHDataModelManager.getInstant().getRBBEducationPrices();
		
		ArrayList<RBBEducationPrices> pricingList = educationPricing.getEducationPricesList();
		
		if(pricingList != null && pricingList.size() > 0)
		{
			// String.compareTo orders by UTF-16 code units, so upper-case names sort before
			// lower-case ones; for example "Zinc" comes before "ankle".
			Collections.sort(pricingList, new Comparator<RBBEducationPrices>() {
				@Override
				public int compare(RBBEducationPrices obj1, RBBEducationPrices obj2) {
					return obj1.getDisplayName().compareTo(obj2.getDisplayName());
				}
			});
		}

		LayoutInflater inflater = LayoutInflater.from(this);
		// Passing mainContainerLayout with attachToRoot false lets the inflater apply that
		// parent's layout params; the view is then added explicitly below.
		RelativeLayout listContainer = (RelativeLayout) inflater.inflate(
				R.layout.fast_scroll_listview, mainContainerLayout, false);
		ListView listView = (ListView) listContainer.findViewById(R.id.alphabet_listview);
		// A zero cache color hint makes the cache transparent, so the container background shows
		// through while scrolling.
		listView.setCacheColorHint(0);
		listView.setItemsCanFocus(false);
		mainContainerLayout.addView(listContainer);

		if (pricingList != null) {
			// Getting adapter
			CustomListAdaptor adapter = new CustomListAdaptor(
					this, pricingList);
			listView.setAdapter(adapter);
		}

		//Enable list to fast scroll
		listView.setFastScrollEnabled(true);

		//Initialize fast layout related view components
		initializeFastScrollLayout(listView, listContainer);

	}

	/**
	 * List adapter for the education prices, showing a letter header above
	 * the first entry of each starting letter.
	 */
	class CustomListAdaptor extends ArrayAdapter<RBBEducationPrices> implements
			SectionIndexer {
		/**
		 * Reused by getView to inflate a new rbb_pricing_layout for every row.
		 */
		private LayoutInflater inflater = null;
		/**
		 * Maps each upper-cased first letter to the index of its first row; only the first
		 * occurrence is kept.
		 */
		private HashMap<String, Integer> alphaIndexer;
		/**
		 * The letters of alphaIndexer in sorted order; getSections returns them, and
		 * getPositionForSection indexes into them.
		 */
		private String[] sections;
		private ArrayList<RBBEducationPrices> pricingList;

		/**
		 * Expects every display name to be non-empty, because substring(0, 1) throws on an empty
		 * string. The letter map is built once here, so the list must not be reordered afterwards,
		 * or the stored indices will no longer match the rows.
		 */
		public CustomListAdaptor(Context context,
				ArrayList<RBBEducationPrices> pricingList) {
			super(context,
					android.R.layout.simple_list_item_1, pricingList);
			this.pricingList = pricingList;

			inflater = LayoutInflater.from(context);

			// Define section indexer with pre calculated indexes
			alphaIndexer = new HashMap<String, Integer>();

			int size = pricingList.size();
			for (int x = 0; x < size; x++) {
				// Getting product name
				RBBEducationPrices priceObj = pricingList.get(x);
				String ch = priceObj.getDisplayName().substring(0, 1);

				// Here we are marking first occurrence of each alphabet in list
				ch = ch.toUpperCase();
				if (!alphaIndexer.containsKey(ch))
				{
					alphaIndexer.put(ch, x);
				}
			}

			// Now populate section array
			Set<String> sectionLetters = alphaIndexer.keySet();

			// Sorting
			ArrayList<String> sectionList = new ArrayList<String>(
					sectionLetters);
			// A HashMap key set has no defined order, so sorting is what gives the sections
			// alphabetical order, e.g. {B, A} becomes [A, B].
			Collections.sort(sectionList);

			sections = new String[sectionList.size()];

			sectionList.toArray(sections);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Looks up the row's upper-cased first letter in alphaIndexer. The lookup cannot miss,
			// since the constructor indexed every row's letter, and a null result would throw when
			// unboxed to int.
			RBBEducationPrices priceObj = pricingList.get(position);
			String ch = priceObj.getDisplayName().substring(0, 1);
			ch = ch.toUpperCase();

			int sectionIndex = alphaIndexer.get(ch);

			RelativeLayout layout = (RelativeLayout) inflater
					.inflate(R.layout.rbb_pricing_layout, parent, false);

			TextView pricingSectionTextView = (TextView) layout
					.findViewById(R.id.rbb_pricing_header);
			
			// A header is hidden by default and shown only when this row is the first one for its
			// letter.
			pricingSectionTextView.setVisibility(View.GONE);
			if (position == sectionIndex) {
				
				pricingSectionTextView.setVisibility(View.VISIBLE);
				pricingSectionTextView
						.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
				pricingSectionTextView.setText(ch);
				pricingSectionTextView.setTypeface(CLHFactoryUtils.defaultFontBold);
				pricingSectionTextView.setTextSize(headerFontHeight);
			}

			TextView pricingTextView = (TextView) layout
					.findViewById(R.id.rbb_pricing_name);
			pricingTextView.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
			pricingTextView.setText(pricingList.get(position).getDisplayName());
			pricingTextView.setTypeface(CLHFactoryUtils.defaultFontNormal);
			pricingTextView.setTextSize(headerFontHeight);

			TextView pricingValueTextView = (TextView) layout
					.findViewById(R.id.rbb_pricing_value);
			pricingValueTextView
					.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
			// The price is shown with a literal dollar sign in front, with no further formatting.
			pricingValueTextView.setText("$"+pricingList.get(position).getPrice());
			pricingValueTextView.setTypeface(CLHFactoryUtils.defaultFontNormal);
			pricingValueTextView.setTextSize(headerFontHeight);

			return layout;
		}

		/**
		 * Returns the first row for a section index through the sorted letters. For example, with
		 * sections [A, B] and B first at row 2, section 1 gives 2. An index outside the array
		 * throws.
		 */
		@Override
		public int getPositionForSection(int section) {
			return alphaIndexer.get(sections[section]);
		}

		@Override
		public int getSectionForPosition(int position) {
			return 1;
		}

		@Override
		public Object[] getSections() {
			return sections;
		}}
	
	/*
	 * Scrolls the list to the index of the first entry in stringList that
	 * starts with the clicked view's tag, or to the top if none does.
	 * 
	 * @param v
	 * 
	 * @param stringList
	 * 
	 * @param listView
	 */
	private void gotoSelectedItem(View v, List<String> stringList,
			ListView listView) {
		// Stays 0 when the list is null or no entry matches, so the list then scrolls to the top.
		int index = 0;
		// The clicked view's tag must be a String, or the cast throws.
		String firstLetter = (String) v.getTag();
		if (stringList != null) {
			Iterator<String> iterator = stringList.iterator();
			while (iterator.hasNext()) {
				String string = iterator.next();
				// stringList holds upper-cased names, so the match is case-sensitive and only an
				// upper-case tag can match.
				if (string.startsWith(firstLetter)) {
					// The index is the first entry's position in stringList. For example, tag "B"
					// with "ARM", "ANKLE", "BACK" gives 2.
					index = stringList.indexOf(string);
					break;
				}
			}
		}
		// Puts the chosen row at the very top of the list with zero pixel offset.
		listView.setSelectionFromTop(index, 0);
	}

	/*
	 * Will create fast scrolling layout and attach with the view which is passed as
	 * parameter
	 * 
	 * @param listView
	 * 
	 * @param listContainer
	 */
	private void initializeFastScrollLayout(final ListView listView,
			RelativeLayout listContainer) {
		// Upper-cased display names in list order, so each index matches its row in the list.
		final List<String> stringList = new ArrayList<String>();
		// Reads the list again from educationPricing, which initUI has already assigned. A null
		// list leaves stringList empty, so every letter scrolls to the top.
		ArrayList<RBBEducationPrices> pricingList = educationPricing.getEducationPricesList();
		if (pricingList != null) {
			for (RBBEducationPrices priceObj : pricingList) {
				stringList.add(priceObj.getDisplayName().toUpperCase());
			}
		}
		// The letter strip is part of the same inflated fast_scroll_listview container as the
		// ListView.
		LinearLayout alphabetLayout = (LinearLayout) listContainer
				.findViewById(R.id.alphabet_layout);

		// Add click listeners of all alphabetical sections
		alphabetLayout.findViewById(R.id.A).setOnClickListener(
				new View.OnClickListener() {

					// All 26 letter views, A to Z, get the same listener. The letter searched for
					// comes from the clicked view's tag, not from its id.
					@Override
					public void onClick(View v) {
						gotoSelectedItem(v, stringList, listView);
					}
				});
		alphabetLayout.findViewById(R.id.B).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						gotoSelectedItem(v, stringList, listView);
					}
				});
		alphabetLayout.findViewById(R.id.C).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						gotoSelectedItem(v, stringList, listView);
					}
				});
		alphabetLayout.findViewById(R.id.D).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						gotoSelectedItem(v, stringList, listView);
					}
				});
		alphabetLayout.findViewById(R.id.E).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						gotoSelectedItem(v, stringList, listView);
					}
				});
		alphabetLayout.findViewById(R.id.F).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						gotoSelectedItem(v, stringList, listView);
					}
				});
		alphabetLayout.findViewById(R.id.G).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						gotoSelectedItem(v, stringList, listView);
					}
				});
		alphabetLayout.findViewById(R.id.H).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						gotoSelectedItem(v, stringList, listView);
					}
				});
		alphabetLayout.findViewById(R.id.I).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						gotoSelectedItem(v, stringList, listView);
					}
				});
		alphabetLayout.findViewById(R.id.J).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						gotoSelectedItem(v, stringList, listView);
					}
				});
		alphabetLayout.findViewById(R.id.K).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						gotoSelectedItem(v, stringList, listView);
					}
				});
		alphabetLayout.findViewById(R.id.L).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						gotoSelectedItem(v, stringList, listView);
					}
				});
		alphabetLayout.findViewById(R.id.M).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						gotoSelectedItem(v, stringList, listView);
					}
				});
		alphabetLayout.findViewById(R.id.N).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						gotoSelectedItem(v, stringList, listView);
					}
				});
		alphabetLayout.findViewById(R.id.O).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						gotoSelectedItem(v, stringList, listView);
					}
				});
		alphabetLayout.findViewById(R.id.P).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						gotoSelectedItem(v, stringList, listView);
					}
				});
		alphabetLayout.findViewById(R.id.Q).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						gotoSelectedItem(v, stringList, listView);
					}
				});
		alphabetLayout.findViewById(R.id.R).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						gotoSelectedItem(v, stringList, listView);
					}
				});
		alphabetLayout.findViewById(R.id.S).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						gotoSelectedItem(v, stringList, listView);
					}
				});
		alphabetLayout.findViewById(R.id.T).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						gotoSelectedItem(v, stringList, listView);
					}
				});
		alphabetLayout.findViewById(R.id.U).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						gotoSelectedItem(v, stringList, listView);
					}
				});
		alphabetLayout.findViewById(R.id.V).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						gotoSelectedItem(v, stringList, listView);
					}
				});
		alphabetLayout.findViewById(R.id.W).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						gotoSelectedItem(v, stringList, listView);
					}
				});
		alphabetLayout.findViewById(R.id.X).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						gotoSelectedItem(v, stringList, listView);
					}
				});
		alphabetLayout.findViewById(R.id.Y).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						gotoSelectedItem(v, stringList, listView);
					}
				});
		alphabetLayout.findViewById(R.id.Z).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						gotoSelectedItem(v, stringList, listView);
					}
				});
	}

	/**
	 * Returns null, and the web-response callbacks below do nothing; this screen only reads prices
	 * already held by CLHDataModelManager.
	 */
	@Override
	public CLHWebServiceModel processService() throws Exception {
		return null;
		
	}

	@Override
	public void notifyWebResponce(CLHWebServiceModel model) {
	}

	@Override
	public void notifyWebResponceError(CLHWebServiceModel model) {
	}

	@Override
	public void closeMenu() {

	}

	@Override
	protected void cleanup() {
	}
	
	/**
	 * Plays the reverse of the opening slide transition after the default back handling.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
