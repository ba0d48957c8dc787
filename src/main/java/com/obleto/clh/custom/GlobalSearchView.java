/*
 * Shows a search overlay: a translucent backdrop holding a panel with an autocomplete text field,
 * a search icon, the account's location label and, optionally, a browse-for-care row. Each edit
 * restarts a 500 ms Timer, and when it fires on the UI thread it either empties the suggestions or
 * starts a CLHAutoSuggestLoaderTask. updateAutoSuggestList reads the result stored in
 * CLHDataModelManager and shows it in the dropdown. The search icon or a picked suggestion runs
 * searchAutoSuggestText, which sets isGlobalSearchRequest and calls the activity's execute();
 * callSearchRequest and handleFindCareResponse then build the request and pass on its result. init
 * must run before the methods that touch the field or panel, and setIsCalledFromEmptyResultScreen
 * only has an effect if called before init.
 */
package com.obleto.clh.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils.TruncateAt;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obleto.clh.model.CLHDataModelManager;
import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.utils.CLHFactoryUtils;
import com.obleto.clh.utils.CLHUtils;
import com.obleto.clh.view.CLHAutoSuggestLoaderTask;
import com.obleto.clh.view.CLHBaseActivity;
import com.obleto.clh.view.R;
import com.obleto.clh.webservices.impl.CLHWebServices;
import com.obleto.clh.webservices.model.CLHAccountInfo;
import com.obleto.clh.webservices.model.CLHAutoSuggestResult;
import com.obleto.clh.webservices.model.parseddataholder.AutoSuggestNodeItem;
import com.obleto.clh.webservices.utils.CLHGlobalMenuUtils;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class GlobalSearchView extends LinearLayout {
	/**
	 * Pixel sizes read from dimension resources in the constructor; getDimension returns a float
	 * and the cast drops the fraction.
	 */
	private int PADDING_6_DIP;
	private LinearLayout containerLayout;
	private static final int ANIMATION_DURATION = 300;
	/**
	 * Kept as CLHBaseActivity so the view can call runOnUiThread, enableProgressDialog and execute
	 * on it.
	 */
	private CLHBaseActivity context;
	private AutoCompleteTextView editDoctorName;
	private int PADDING_10_DIP;
	private int PADDING_15_DIP;
	private int PADDING_8_DIP;
	private TextView infoText;
	private ImageView dummyView;
	/**
	 * Null for searches started from the icon, or the search type of the picked suggestion; it is
	 * sent with findCare and with the response handler.
	 */
	private String findCareSearchType;
	/**
	 * The adapter reads this field directly rather than its own storage, so replacing or clearing
	 * it is what changes the dropdown, and notifyDataSetChanged must follow.
	 */
	private ArrayList<AutoSuggestNodeItem> autoSuggestResult = new ArrayList<AutoSuggestNodeItem>();
	private AutoCompleteAdapter autoSuggestAdapter;
	/**
	 * At most one suggestion load is referenced here; each new load cancels the previous one
	 * first.
	 */
	private CLHAutoSuggestLoaderTask autoSuggestTask = null;
	/**
	 * Debounce timer; a cancelled Timer cannot schedule again, so afterTextChanged replaces it on
	 * every edit.
	 */
	private Timer timer = new Timer();
	/**
	 * Set when the field shows its context menu; it blocks the dropdown until the next suggestion
	 * load resets it.
	 */
	private boolean isContextMenuDisplayed = false;
	private boolean isAnimationProgress = false;
	/**
	 * Tells the owner a find-care search is pending; set in searchAutoSuggestText and reset by
	 * handleFindCareResponse, clear, init and the browse row.
	 */
	private boolean isGlobalSearchRequest = false;
	/**
	 * Set by the browse row and reset in handleBrowseCareResponse.
	 */
	private boolean isGlobalBrowseCare = false;
	/**
	 * Read only inside init, where true leaves out the divider and the browse row.
	 */
	private boolean isCalledFromEmptyResultScreen = false;
	/**
	 * External view hidden while the field has focus and shown again when focus leaves it.
	 */
	private LinearLayout visibilityLayout;
	/**
	 * Only resolves paddings; no child views exist until init is called.
	 */
	public GlobalSearchView(CLHBaseActivity context) {
		super(context);
		this.context = context;
		setOrientation(VERTICAL);
		PADDING_6_DIP = (int) this.context.getResources().getDimension(
				R.dimen.home_6_padding);
		PADDING_10_DIP = (int) this.context.getResources().getDimension(
				R.dimen.default_side_padding);
		PADDING_15_DIP = (int) this.context.getResources().getDimension(
				R.dimen.global_15_padding);
		PADDING_8_DIP = (int) this.context.getResources().getDimension(
				R.dimen.global_8_padding);
		isAnimationProgress = false;
	}

	/**
	 * With a parent, the panel collapses and the view is removed from the parent when the
	 * animation ends; with null it only unbinds drawables at once. In both cases the pending load,
	 * the debounce timer and the keyboard are stopped.
	 */
	public void clear(final RelativeLayout parentLayout) {
		if (parentLayout != null) {
			collapse(containerLayout, ANIMATION_DURATION, parentLayout);
		}
		if (autoSuggestTask != null) {
			autoSuggestTask.cancel(true);
			autoSuggestTask.clear();
		}
		autoSuggestTask = null;
		// Keeps a pending debounce from firing after the overlay is closed.
		timer.cancel();
		isGlobalSearchRequest = false;
		CLHUtils.hideSoftKeyboard(context, editDoctorName);
		if (parentLayout == null) {
			CLHUtils.unbindDrawables(this);
			isAnimationProgress = false;
		}

	}

	/**
	 * Scales the height from full to zero around the default pivot at the top-left, so the panel
	 * shrinks toward its top edge.
	 */
	private void collapse(final View layout, long duration,
			final RelativeLayout parentLayout) {
		AnimationSet animationSet = new AnimationSet(true);
		Animation animation = new ScaleAnimation(1f, 1f, 1f, 0f);
		animation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				isAnimationProgress =true;
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Removal is posted to run later, so the view tree is not changed while the
				// animation callback is still running.
				Handler handler = new Handler();
				handler.post(new Runnable() {
					public void run() {
						try {
							layout.setVisibility(View.GONE);
							parentLayout.removeView(GlobalSearchView.this);
							CLHUtils.unbindDrawables(GlobalSearchView.this);
							isAnimationProgress = false;
						} catch (Exception e) {
						}
					}
				});
			}
		});
		// No fill-after, because the view is hidden and removed as soon as the animation ends.
		animationSet.setFillAfter(false);
		animation.setDuration(duration);
		animationSet.addAnimation(animation);
		layout.startAnimation(animationSet);
	}

	/**
	 * The view is made visible before the animation starts, so the growth from zero height is
	 * drawn; fill-after keeps the final full size.
	 */
	private void expand(final View layout, long duration) {
		layout.setVisibility(View.VISIBLE);
		AnimationSet animationSet = new AnimationSet(true);
		Animation animation = new ScaleAnimation(1f, 1f, 0f, 1f);
		animation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				isAnimationProgress =true;
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				isAnimationProgress =false;
			}
		});
		animationSet.setFillAfter(true);
		animation.setDuration(duration);
		animationSet.addAnimation(animation);
		layout.startAnimation(animationSet);
	}

	/**
	 * Does not call super; it only hides the keyboard and clears the text field's focus, so it
	 * needs init to have run.
	 */
	@Override
	public void clearFocus() {
		CLHUtils.hideSoftKeyboard(context, editDoctorName);
		editDoctorName.clearFocus();
	}

	public void setVisibilityLayout(LinearLayout visibilityLayout2) {
		this.visibilityLayout=visibilityLayout2;
		
	}
	
	/**
	 * Expects init to have created containerLayout.
	 */
	public void animateExpand() {
		expand(containerLayout, ANIMATION_DURATION);
	}
	
	/**
	 * Rebuilds the whole tree on each call; clearing the adapter lets updateAutoSuggestList attach
	 * a new one to the new field. For example, a parent of "home" logs
	 * "home.global_search.findcare".
	 */
	public void init(ImageView dummy, String analyticsParent) {
		if (analyticsParent != null) {
			CLHWebUtils.callAnalytics(
					analyticsParent + ".global_search.findcare",
					"pageview",
					new HashMap<String, String>());
		}
		this.dummyView = dummy;
		removeAllViews();
		autoSuggestAdapter = null;
		// Clickable, so taps on the dark backdrop are taken by the overlay instead of reaching the
		// views below it.
		setClickable(true);
		isGlobalSearchRequest = false;
		ColorDrawable img = new ColorDrawable(Color.parseColor("#CC333333"));
		setBackgroundDrawable(img);
		containerLayout = new LinearLayout(context);
		containerLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		containerLayout.setPadding(0, PADDING_10_DIP, 0, 0);
		containerLayout.setOrientation(VERTICAL);
		containerLayout.setBackgroundColor(CLHUtils.DEFAULT_BG_COLOR);
		addView(containerLayout);
		RelativeLayout locationLayout = new RelativeLayout(context);
		locationLayout.setPadding(PADDING_6_DIP, PADDING_6_DIP, PADDING_6_DIP,
				PADDING_6_DIP);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// IDs come from a shared counter so RelativeLayout rules such as LEFT_OF can refer to the
		// views.
		locationLayout.setId(CLHFactoryUtils.viewId++);
		locationLayout.setLayoutParams(layoutParams);
		containerLayout.addView(locationLayout);

		final ImageView locImage = new ImageView(context);
		RelativeLayout.LayoutParams infoImageParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		locImage.setLayoutParams(infoImageParams);
		locImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				findCareSearchType = null;
				// Icon searches are free text with no search type; "sb" is recorded as the trigger
				// in analytics.
				searchAutoSuggestText("sb");
				
			}
		});
		locImage.setImageResource(R.drawable.home_icon_autosearch);
		locImage.setId(CLHFactoryUtils.viewId++);

		// Home Screen Doctor Name
		infoImageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		locationLayout.addView(locImage);
		// Bounds are needed because setCompoundDrawables draws a drawable at its set bounds.
		final Drawable xClear = getResources().getDrawable(R.drawable.icon_clear_text);
		xClear.setBounds(0, 0, xClear.getIntrinsicWidth(), xClear.getIntrinsicHeight());
		editDoctorName = new AutoCompleteTextView(context) {
			@Override
			public boolean onKeyPreIme(int keyCode, KeyEvent event) {
				boolean isProcessing = false;
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_UP) {
					if (dummyView != null) {
						dummyView.requestFocus();
						setTitleVisibility(true);
					}
				} else {
					boolean superReturn = super.dispatchKeyEvent(event);
					isProcessing = superReturn;
				}
				return isProcessing;
			}

			@Override
			public boolean showContextMenu() {
				isContextMenuDisplayed = true;
				return super.showContextMenu();
			}

			@Override
			public boolean requestFocus(int direction,
					Rect previouslyFocusedRect) {
				setTitleVisibility(false);
				return super.requestFocus(direction, previouslyFocusedRect);
			}

			protected void onFocusChanged(boolean focused, int direction,
					Rect previouslyFocusedRect) {
				super.onFocusChanged(focused, direction, previouslyFocusedRect);
				if (focused) {
					editDoctorName.setSelection(editDoctorName.getText()
							.length());
					setTitleVisibility(false);
					if (autoSuggestResult != null && autoSuggestResult.size() > 0) {
						showDropDown();
					}
				} else {
					if (dummyView != null) {
						dummyView.requestFocus();
					}
					setTitleVisibility(true);
				}
			}

			// Storing the picked text first means the debounce later finds the same text in
			// FIND_CARE_TEXT and requests nothing; for example, picking "Cardiology" sets
			// FIND_CARE_TEXT to "Cardiology", so the timer skips the request.
			protected void replaceText(CharSequence text) {
				CLHWebUtils.FIND_CARE_TEXT = text.toString();
				super.replaceText(text);
			}

			public void showDropDown() {
				// The dropdown stays closed while the context menu is up.
				if (!isContextMenuDisplayed)
					super.showDropDown();
			}

			public void dismissDropDown() {
				super.dismissDropDown();
			}
		};
		editDoctorName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Enter or the Done action hides the keyboard and moves focus away; returning
				// false lets default handling continue.
				if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
						|| (actionId == EditorInfo.IME_ACTION_DONE)) {
					CLHUtils.hideSoftKeyboard(context, editDoctorName);
					if (dummyView != null) {
						dummyView.requestFocus();
					}
					setTitleVisibility(true);
				}
				return false;
			}
		});
		editDoctorName.setThreshold(1);
		editDoctorName.setDropDownHeight(LayoutParams.WRAP_CONTENT);
		editDoctorName.setSelection(editDoctorName.getText().length());
		editDoctorName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// An empty field, as when the whole field is cleared, hides the clear icon; any
				// other change shows it.
				if (s.length() == 0) {
					editDoctorName.setCompoundDrawables(null, null,
							null, null);
				} else {
					editDoctorName
							.setCompoundDrawables(null, null, xClear,
									null);
				}

			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Any load in flight is cancelled on every edit. If the text before this edit was
				// blank, the suggestions are emptied and the empty dropdown is refreshed.
				cancelAutoSuggestTask();
				if (s.toString().trim().length() == 0) {
					if (autoSuggestResult != null) {
						autoSuggestResult.clear();
					}
					if (autoSuggestAdapter != null) {
						autoSuggestAdapter.notifyDataSetChanged();
						if (editDoctorName.hasFocus()) {
							editDoctorName.showDropDown();
						}
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each edit cancels the previous timer and schedules a new 500 ms task, so only
				// the last edit in a burst runs; typing "car" quickly leaves one request for
				// "car", 500 ms after the "r". The timer thread hands off to the UI thread because
				// views are touched.
				final String changedText = s.toString();
				timer.cancel();
				timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						context.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// A blank value is stored so that the next non-blank text counts
								// as changed.
								if (changedText.trim().length() == 0) {
									CLHWebUtils.FIND_CARE_TEXT = changedText;
									if (autoSuggestResult != null) {
										autoSuggestResult.clear();
									}
									if (autoSuggestAdapter != null) {
										autoSuggestAdapter.notifyDataSetChanged();
										if (editDoctorName.hasFocus()) {
											editDoctorName.showDropDown();
										}
									}
								} else {
									try {
										// Text equal to FIND_CARE_TEXT, such as a picked
										// suggestion, starts no new load.
										if (!changedText
												.equals(CLHWebUtils.FIND_CARE_TEXT)) {
											CLHWebUtils.FIND_CARE_TEXT = changedText;
											cancelAutoSuggestTask();
											CLHWebUtils.FIND_CARE_TEXT = changedText;
											requestAutoSuggestList();
										}
									} catch (Exception e) {
									}
								}
							}
						});

					}
				}, 500);
			}
		});
		RelativeLayout.LayoutParams locEditParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		locEditParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// The field spans from the parent's left edge up to the icon's left side.
		locEditParams.addRule(RelativeLayout.LEFT_OF, locImage.getId());
		editDoctorName.setLayoutParams(locEditParams);
		// No extract UI keeps the inline field in use instead of a full-screen editor.
		editDoctorName.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI
				| EditorInfo.IME_ACTION_DONE);
		editDoctorName.setId(CLHFactoryUtils.viewId++);
		editDoctorName
				.setBackgroundResource(R.drawable.inputboxlongbg);
		// The hint comes from the model when it has one, else from resources; with accessibility
		// on it is prefixed with "Search by ".
		if (CLHDataModelManager.getInstant().getSearchHintText() != null) {
			editDoctorName.setHint((CLHUtils.isAccessibilityEnabled(context)?"Search by ":"")+CLHDataModelManager.getInstant()
					.getSearchHintText());

		} else {
			editDoctorName.setHint((CLHUtils.isAccessibilityEnabled(context)?"Search by ":"")+getResources().getString(
					R.string.findCareSearchHintText));
		}
		editDoctorName.setEllipsize(TruncateAt.END);
		editDoctorName.setMaxLines(1);
		editDoctorName.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
		editDoctorName.setTypeface(CLHFactoryUtils.defaultFontNormal);
		editDoctorName.setSingleLine();
		editDoctorName.setTextSize(CLHUtils.getProportionalFontHeight(11));
		CLHFactoryUtils.addClearButton(context, editDoctorName,xClear);
		locationLayout.addView(editDoctorName);


		final LinearLayout locationInfoLayout = new LinearLayout(context);
		locationInfoLayout.setOrientation(HORIZONTAL);
		LayoutParams textlayoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		locationInfoLayout.setPadding(PADDING_10_DIP, PADDING_6_DIP / 3,
				PADDING_10_DIP, PADDING_6_DIP / 2);
		locationInfoLayout.setGravity(Gravity.CENTER_VERTICAL);
		locationInfoLayout.setLayoutParams(textlayoutParams);
		// A third of the 6-dip size using integer division; for example, 18 px gives 6.
		final int DEFAULT_TEXT_PADDING = PADDING_6_DIP / 3;
		ImageView locationMark = new ImageView(context);
		locationMark.setPadding(DEFAULT_TEXT_PADDING, DEFAULT_TEXT_PADDING,
				DEFAULT_TEXT_PADDING * 3, DEFAULT_TEXT_PADDING);
		LayoutParams markParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		locationMark.setLayoutParams(markParams);
		locationMark.setImageResource(R.drawable.home_location_mark);
		locationInfoLayout.addView(locationMark);
		// The app name is only the initial text; setHomeAddressText replaces it and uses
		// R.string.app_name as the tag key.
		infoText = CLHFactoryUtils.getDefaultLabelView(R.string.app_name, context);
		LayoutParams infoParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		infoText.setPadding(DEFAULT_TEXT_PADDING * 2, 0,
				DEFAULT_TEXT_PADDING, 0);
		infoText.setSingleLine();
		infoText.setEllipsize(TruncateAt.END);
		infoText.setTextColor(CLHUtils.LINK_TEXT_COLOR);
		infoText.setLayoutParams(infoParams);
		infoText.setTypeface(CLHFactoryUtils.defaultFontNormal);
		infoText.setTextSize(CLHUtils.getProportionalFontHeight(10.5f));
		infoText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The pending load is dropped before the find-care screen opens with the current
				// text.
				cancelAutoSuggestTask();
				CLHGlobalMenuUtils.startFindCareActivity(context, editDoctorName.getText().toString(), false);

			}
		});
		setHomeAddressText();
		locationInfoLayout.addView(infoText);
		containerLayout.addView(locationInfoLayout);
		// The divider and browse row are added only when the flag was set false before init.
		if (!isCalledFromEmptyResultScreen) {
			containerLayout.addView(CLHUtils.getSolidLine(context));
			View global_search_browse_care_item = context.getLayoutInflater().inflate(R.layout.global_search_browse_care_item, null);
			TextView global_search_browse_care_text = (TextView) global_search_browse_care_item.findViewById(R.id.global_search_browse_care_text);
			global_search_browse_care_text.setText(R.string.homeMenuBrowseForCareButtonText);
			containerLayout.addView(global_search_browse_care_item);
			global_search_browse_care_item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The browse flag goes up and the search flag down, so the owner can tell the
					// two requests apart.
					isGlobalBrowseCare = true;
					isGlobalSearchRequest = false;
					CLHGlobalMenuUtils.startBrowseCareActivity(context, true);
				}
			});
		}
	}

	/**
	 * Creation and execute are posted to the UI thread; when already on it, runOnUiThread runs the
	 * code at once.
	 */
	private synchronized void requestAutoSuggestList() {
		try {
			context.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					autoSuggestTask = new CLHAutoSuggestLoaderTask(GlobalSearchView.this,CLHWebUtils.RADIUS, false, false);
					autoSuggestTask.execute(new Void[0]);
				}
			});
		} catch (Exception e) {
		}
	}


	/**
	 * Blank text shows the empty-search alert, and a missing or blank latitude or longitude shows
	 * the geocode alert. Otherwise it logs analytics with the term, trigger ("sb" or "ac") and
	 * page, hides the keyboard, raises the progress dialog and asks the activity to execute.
	 */
	private void searchAutoSuggestText(String triggerSource) {
		cancelAutoSuggestTask();		
		if (editDoctorName.getText().toString().trim().length() != 0) {
			if (CLHWebUtils.LATTITUDE != null
					&& CLHWebUtils.LONGITUDE != null	&& CLHWebUtils.LATTITUDE.trim().length() != 0
					&& CLHWebUtils.LONGITUDE.trim().length() != 0) {
				HashMap<String, String> attrib = new HashMap<String, String>();
				attrib.put("query_term", editDoctorName.getText().toString());
				attrib.put("query_trigger", triggerSource);
				attrib.put("query_source_page", "global_search");
				CLHWebUtils.callAnalytics("global_search.page.search","pageview", attrib);
				CLHUtils.hideSoftKeyboard(context, editDoctorName);
				editDoctorName.clearFocus();
				if (dummyView != null) {
					dummyView.requestFocus();
				}
				isGlobalSearchRequest = true;
				context.enableProgressDialog(true);
				context.execute();
			} else {
				CLHUtils.showAlertMessage(context,
						CLHWebUtils.GEO_CODE_ERROR, context.getResources()
								.getString(R.string.alertMessageTitleText));
			}
		} else {
			CLHUtils.showAlertMessage(context, getResources().getString(
					R.string.errEmptySearch), context.getResources().getString(
					R.string.alertMessageTitleText));
		}
	}

	/**
	 * The current field text is stored again as FIND_CARE_TEXT and sent trimmed, with the shared
	 * location, radius and findCareSearchType.
	 */
	public CLHWebServiceModel callSearchRequest(CLHWebServices clhWebServices) throws Exception {
		CLHWebUtils.FIND_CARE_TEXT = editDoctorName.getText().toString();
		return clhWebServices.findCare(CLHWebUtils.LATTITUDE,CLHWebUtils.LONGITUDE,CLHWebUtils.RADIUS,CLHWebUtils.FIND_CARE_TEXT.trim(), findCareSearchType,"1","20", null,null,null,null,false,null,false,false);
	}

	/**
	 * Clears the pending flag, then passes the stored text and search type to the response
	 * handler.
	 */
	public void handleFindCareResponse() {
		isGlobalSearchRequest = false;
		CLHGlobalMenuUtils.handleFindcareResponse(context,CLHWebUtils.FIND_CARE_TEXT, findCareSearchType);
	}

	public CLHWebServiceModel callBrowseCareReqest(CLHWebServices clhWebServices)
			throws Exception {
		return clhWebServices.getBrowseCareData();

	}

	public void handleBrowseCareResponse() {
		isGlobalBrowseCare = false;
		CLHGlobalMenuUtils.handleMenuResponse(context, CLHDataModelManager
				.getInstant().getBrowseCareResult());
	}

	/**
	 * Cancels with interruption and drops the reference; unlike clear, it does not call the task's
	 * own clear.
	 */
	private synchronized void cancelAutoSuggestTask() {
		if (autoSuggestTask != null) {
			autoSuggestTask.cancel(true);
			autoSuggestTask = null;
		}
	}
	
	/**
	 * Resets the search type and does nothing more when the model holds no result. The adapter and
	 * its item listener are set up on the first load after init; later loads only refresh the
	 * dropdown, which opens only if the field is focused and the list is not empty.
	 */
	public final void updateAutoSuggestList() {
		findCareSearchType = null;
		final CLHAutoSuggestResult webServiceModel = CLHDataModelManager
		.getInstant().getAutoSuggestResult();
		if (webServiceModel != null) {
			autoSuggestResult = webServiceModel.getAutoSuggestList();
			// The adapter and its item listener are created once per text field and reused by later loads.
			if (autoSuggestAdapter == null) {
				autoSuggestAdapter = new AutoCompleteAdapter(context,R.layout.auto_complete_item);
				editDoctorName.setAdapter(autoSuggestAdapter);
				editDoctorName.setVerticalScrollBarEnabled(true);
				editDoctorName.setDropDownVerticalOffset(1);
				editDoctorName.setThreshold(1);
				// Screen width less twice the 6-dip padding; for example, 1080 − 2×18 = 1044 px.
				editDoctorName.setDropDownWidth(CLHUtils.displayMetrics.widthPixels-2*PADDING_6_DIP);
				editDoctorName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int position,
							long arg3) {
						if (autoSuggestResult != null && autoSuggestResult.size() > 0) {
							// The position indexes the list directly; category rows take every
							// touch, so they are never picked.
							AutoSuggestNodeItem item = autoSuggestResult.get(position);
							findCareSearchType = item.getSearchType();
						}
						// The picked item's type is recorded before the search runs, and the list
						// is emptied afterward so the dropdown closes empty.
						searchAutoSuggestText("ac");
						if (autoSuggestResult != null) {
							autoSuggestResult.clear();
						}
						if (autoSuggestAdapter != null) {
							autoSuggestAdapter.notifyDataSetChanged();
						}
					}
				});
			}
			autoSuggestAdapter.notifyDataSetChanged();
			if (editDoctorName.hasFocus() && autoSuggestResult != null && autoSuggestResult.size() > 0) {
				setTitleVisibility(false);
				// Reset here so the gated showDropDown can open again.
				isContextMenuDisplayed = false;
				editDoctorName.showDropDown();
			}
		}
	}

	/**
	 * Uses the account address if it is not blank, else the location hint. The tag keeps the last
	 * text shown; when it differs from the new one, ignoring case, the loaded suggestions are
	 * dropped. With no tag yet, nothing is cleared.
	 */
	private void setHomeAddressText() {
		if (infoText != null) {
			String prevText = (String)	infoText.getTag(R.string.app_name);
			String address;
			CLHAccountInfo addressInfo = CLHDataModelManager.getInstant().getAccountInfo();
			if (addressInfo != null && addressInfo.getAddress() != null
					&& addressInfo.getAddress().trim().length() != 0) {
				address = addressInfo.getAddress();
			} else {
				address = context.getResources().getString(R.string.findCareLocationHintText);
			}
			if (prevText != null && !prevText.equalsIgnoreCase(address)) {
				if (autoSuggestResult != null) {
					autoSuggestResult.clear();
				}
				if (autoSuggestAdapter != null) {
					autoSuggestAdapter.notifyDataSetChanged();
				}
			}
			infoText.setText(address);
			infoText.setTag(R.string.app_name,address);
		}
	}

	/**
	 * Returns false before init, when the field does not yet exist.
	 */
	public boolean isDropDownShowing() {
		return editDoctorName != null ? editDoctorName.isPopupShowing() : false;
	}

	public void hideDropDown() {
		if (editDoctorName != null) {
			editDoctorName.dismissDropDown();
		}

	}
	
	/**
	 * Does nothing until setVisibilityLayout has been called.
	 */
	private void setTitleVisibility(boolean isVisible) {
		if (isVisible) {
			if (visibilityLayout!=null) {
				visibilityLayout.setVisibility(View.VISIBLE);
			}
		} else {
			if (visibilityLayout!=null) {
				visibilityLayout.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Ignores ArrayAdapter's own storage: count, items and rows all come from the outer
	 * autoSuggestResult.
	 */
	private final class AutoCompleteAdapter extends ArrayAdapter<AutoSuggestNodeItem> implements Filterable {
		public AutoCompleteAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
		}

		@Override
		public int getCount() {
			return autoSuggestResult != null?autoSuggestResult.size():0;
		}
		@Override
		public AutoSuggestNodeItem getItem(int index) { 
			// Returns null for an index past the end or an empty list, instead of throwing.
			return autoSuggestResult != null && autoSuggestResult.size() > 0 && autoSuggestResult.size() > index?autoSuggestResult.get(index):null;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated each time because category and result rows are styled
			// differently, so convertView is not reused.
			View view = convertView;
			AutoSuggestNodeItem item = null;
			if (autoSuggestResult != null && autoSuggestResult.size() > 0) {
				item = autoSuggestResult.get(position);
			}
			if (item != null && item.isCategory()) {
				LayoutInflater inflater = LayoutInflater.from(context);
				view = inflater.inflate(R.layout.auto_complete_item,parent, false);
				view.setBackgroundResource(R.drawable.findcare_subtitle);
				view.setPadding(PADDING_15_DIP,PADDING_8_DIP,PADDING_15_DIP,PADDING_8_DIP);
				((TextView) view).setText(item.getNodeName());
				((TextView) view).setSingleLine();
				((TextView) view).setEllipsize(TruncateAt.END);
				((TextView) view).setTextSize(CLHUtils.getProportionalFontHeight(11));
				((TextView) view).setTypeface(CLHFactoryUtils.defaultFontBold);
				((TextView) view).setTextColor(CLHUtils.TEXT_COLOR_LIGHT);
				view.setClickable(false);
				view.setFocusable(false);
				// Consuming every touch makes category headers unselectable.
				view.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return true;
					}
				});
			} else if (item != null && !item.isCategory()) {
				LayoutInflater inflater = LayoutInflater.from(context);
				view = inflater.inflate(R.layout.auto_complete_item, parent, false);
				((TextView) view).setMaxLines(1);
				view.setBackgroundResource(R.drawable.selector);
				((TextView) view).setEllipsize(TruncateAt.END);
				((TextView) view).setText(Html.fromHtml(item.getMarkedName()));
				view.setPadding(PADDING_15_DIP,PADDING_8_DIP,PADDING_15_DIP,PADDING_8_DIP);
				((TextView) view).setTextSize(CLHUtils.getProportionalFontHeight(10));
				((TextView) view).setTypeface(CLHFactoryUtils.defaultFontNormal);
				((TextView) view).setTextColor(CLHUtils.TEXT_COLOR);
			}
			return view;
		}

		@Override
		public Filter getFilter() {
			Filter myFilter = new Filter() {

				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					FilterResults filterResults = new FilterResults();
					if (constraint != null) {
						filterResults.values = autoSuggestResult;
						if (autoSuggestResult != null) {
							filterResults.count = autoSuggestResult.size();
						} else {
							filterResults.count = 0;
						}
					}
					return filterResults;
				}

				@Override
				protected void publishResults(CharSequence contraint,FilterResults results) {
					// A count above zero refreshes the list and opens the dropdown if the field is
					// focused and the popup is not already showing; otherwise the data is
					// invalidated.
					if (results != null && results.count > 0) {
						notifyDataSetChanged();
						if (editDoctorName.hasFocus() && !editDoctorName.isPopupShowing()) {
							editDoctorName.showDropDown();
						}
					} else {
						notifyDataSetInvalidated();
					}
				}
			};
			return myFilter;
		}
	}
	
	public boolean isGlobalSearchRequest() {
		return isGlobalSearchRequest;
	}
	
	public boolean isGlobalBrowseCare() {
		return isGlobalBrowseCare;
	}

	public boolean isAnimationInProgress() {
		return isAnimationProgress;
	}
	
	public String getSearchType() {
		return findCareSearchType;
	}

	/**
	 * Must be called before init to take effect.
	 */
	public void setIsCalledFromEmptyResultScreen(
			boolean isCalledFromEmptyResultScreen) {
		this.isCalledFromEmptyResultScreen=isCalledFromEmptyResultScreen;
		
	}



}
