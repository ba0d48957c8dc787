/*
 * Builds the views, dialogs and text spans that the app's activities share, and keeps the static
 * state they all depend on. The factories read the shared fonts, which are never assigned in this
 * class, and the viewId counter, whose ids let RelativeLayout rules anchor sibling views to each
 * other. setTimeOutCounter, stopTimeOutCounter and performLogout share the idle alarm fields:
 * arming the alarm cancels any previous one, and logout disarms it. updateGlobalMenuLayout fills
 * globalMenuList with tagged menu rows, which resetGlobalMenuFocus later re-highlights without
 * rebuilding them. The disclaimer builders toggle their hidden sections through expand and
 * collapse.
 */
package com.obleto.clh.utils;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils.TruncateAt;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obleto.clh.model.CLHDataModelManager;
import com.obleto.clh.view.CLHBaseActivity;
import com.obleto.clh.view.CLHCOEEducationActivity;
import com.obleto.clh.view.CLHLoginActivity;
import com.obleto.clh.view.CLHRBBEducationActivity;
import com.obleto.clh.view.CLHReviewGuidelinesActivity;
import com.obleto.clh.view.IdleTimeoutReciever;
import com.obleto.clh.view.R;
import com.obleto.clh.view.components.CLHActivityStack;
import com.obleto.clh.view.components.CLHCustomDialog;
import com.obleto.clh.view.maps.CustomMapActivity;
import com.obleto.clh.webservices.model.CLHAccountInfo;
import com.obleto.clh.webservices.model.pharma.CLHDrugInfo;
import com.obleto.clh.webservices.model.pharma.CLHPharmaDrugResults;
import com.obleto.clh.webservices.utils.CLHGlobalMenuUtils;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class helps to build commonly used UI components and UI effects
 */
public final class CLHFactoryUtils {

	/**
	 * Normal and bold typefaces applied by almost every factory below; nothing in this class
	 * assigns them, so they must be set before views are built.
	 */
	public static Typeface defaultFontNormal;
	public static Typeface defaultFontBold;

	/**
	 * Running id counter handed to generated views with viewId++, so RelativeLayout rules such as
	 * RIGHT_OF and LEFT_OF can reference siblings; the first caller gets 500, the next 501, and so
	 * on, shared across all screens.
	 */
	public static int viewId = 500;

	/**
	 * AlarmManager reference while an idle alarm is armed; null means no alarm is pending, which
	 * lets the cancel calls be skipped.
	 */
	public static AlarmManager timeOut = null;
	/**
	 * Broadcast intent of the armed idle alarm, paired with timeOut so the same alarm can be
	 * cancelled later.
	 */
	private static PendingIntent timeOutPendingIntent = null;

	/**
	 * Last non-login activity that armed the idle alarm; volatile so a read on another thread sees
	 * the latest assignment.
	 */
	public static volatile CLHBaseActivity currentActivity = null;

	/**
	 * Base label size; getDefaultLabelView scales it through getProportionalFontHeight, while
	 * displayPopup applies it unscaled.
	 */
	private static float DEFAULT_LABELFONT_HEIGHT = 11.5f;

	public static String newVersionFromUpgrade;

	public static boolean isUpgradeMessage = false;

	public static boolean upgradeType = true;

	public static boolean optionSelected = false;

	/**
	 * Menu rows from the latest updateGlobalMenuLayout call, each tagged with its Integer menu id;
	 * created lazily and read by resetGlobalMenuFocus.
	 */
	private static ArrayList<RelativeLayout> globalMenuList;

	/**
	 * Cached pixel width of the menu image plus a correction; 0 means it has not been measured
	 * yet.
	 */
	private static int globalMenuLayoutWidth = 0;

	/**
	 * Perform logout operation
	 */
	public static void performLogout(CLHBaseActivity activity) {
		// The try block swallows every exception so logout never throws to the caller, and the
		// garbage collection request runs even when nothing else does.
		try {
			// Skipped for a null activity and for the login screen itself, where there is no
			// session to tear down.
			if(activity != null && !(activity instanceof CLHLoginActivity)) {
				// Clear old login information
				CLHDataModelManager.getInstant().setLoginResult(null);
				// Stored login data is cleared first, then the tracked activities are finished, so
				// none of them can be resumed with the old session.
				CLHActivityStack.getInstance().finishAllActivities();
				// Disarms the idle alarm so its receiver does not fire after the user has already
				// been logged out.
				stopTimeOutCounter();
				Intent loginIntent = new Intent(activity != null ? activity : CLHUtils.appContext, CLHLoginActivity.class);
				// CLEAR_TOP removes any login screen instances above an existing one in the task
				// instead of stacking a second copy.
				loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(loginIntent);
			}

			// Invoke garbage collection manually
			System.gc();

		} catch (Exception e) {
		}
	}

	/**
	 * Start time out counter
	 */
	public static void setTimeOutCounter(CLHBaseActivity activity) {
		// start the time out counter
		if(activity instanceof CLHLoginActivity) {
			// On the login screen no idle timer runs, so any pending alarm is cancelled and the
			// reference cleared. The activity must be non-null, because a null activity falls to
			// the else branch and is dereferenced there.
			if(timeOut != null) {
				timeOut.cancel(timeOutPendingIntent);
				timeOut = null;
			}
		} else {
			// Cancels the previous alarm before re-arming, so each call pushes the deadline back
			// to 30 minutes after the latest call rather than leaving older alarms pending.
			if(timeOut != null) {
				timeOut.cancel(timeOutPendingIntent);
			}
			// Records the activity arming the alarm so it can be read later from the static field.
			currentActivity = activity;
			timeOut = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
			Intent intent = new Intent(activity, IdleTimeoutReciever.class);
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for this receiver,
			// so each call replaces the previous idle alarm instead of adding another one. Android 12
			// and later require a mutability flag: the intent is never changed, so it is immutable.
			timeOutPendingIntent = PendingIntent.getBroadcast(activity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			// 30 * 60 * 1000 = 1,800,000 ms, so the alarm is due 30 minutes of wall-clock time
			// from now; RTC_WAKEUP wakes the device if it is asleep at that moment.
			timeOut.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 30 * 60 * 1000, timeOutPendingIntent);
		}
	}

	/**
	 * Disarms the idle alarm; it does nothing when none is armed, and clearing timeOut makes later
	 * calls skip the cancel.
	 */
	public static void stopTimeOutCounter() {
		if(timeOut != null) {
			timeOut.cancel(timeOutPendingIntent);
			timeOut = null;
		}
	}

	/**
	 * Creates a generic text label for the specified string id
	 * 
	 * @param stringId
	 * @return
	 */
	public static final TextView getDefaultLabelView(int stringId, Context instance) {
		// The label fills the parent width and wraps its height; the bottom margin comes from a
		// dimension resource whose float pixel value is truncated by the int cast.
		final LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		labelParams.bottomMargin = (int) instance.getResources().getDimension(R.dimen.factory_bottom_padding);

		final TextView label = new TextView(instance);
		label.setText(stringId);
		label.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
		// The 11.5 base size is scaled through getProportionalFontHeight, so labels follow the
		// same proportional sizing as the other factory text.
		label.setTextSize(CLHUtils.getProportionalFontHeight(DEFAULT_LABELFONT_HEIGHT));
		label.setTypeface(defaultFontBold);
		label.setLayoutParams(labelParams);
		return label;
	}

	/**
	 * Creates a edit box for the given hint text
	 * 
	 * @param hintStringId
	 * @param instance
	 * @return
	 */
	public static final EditText getDefaultEditBox(int hintStringId, CLHBaseActivity instance) {
		// Builds a single-line, full-width text box with the shared textbox background and a
		// bottom margin from resources; the hint comes from a string resource id.
		final LinearLayout.LayoutParams editTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		editTextParams.bottomMargin = (int) instance.getResources().getDimension(R.dimen.factory_editbox_bottom_padding);

		// The anonymous subclass overrides focus handling and only delegates to super.
		final EditText defaultEditBox = new EditText(instance) {
			@Override
			protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
				super.onFocusChanged(focused, direction, previouslyFocusedRect);

			}
		};
		defaultEditBox.setTypeface(defaultFontNormal);
		defaultEditBox.setSingleLine();
		defaultEditBox.setHint(hintStringId);
		defaultEditBox.setBackgroundResource(R.drawable.textbox);
		defaultEditBox.setLayoutParams(editTextParams);
		return defaultEditBox;
	}

	/**
	 * Creates an auto complete text box for the given hint text
	 * 
	 * @param hintStringId
	 * @param instance
	 * @return
	 */
	public static final AutoCompleteTextView getDefaultAutoCompleteBox(int hintStringId, CLHBaseActivity instance) {
		final LinearLayout.LayoutParams editTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		editTextParams.bottomMargin = (int) instance.getResources().getDimension(R.dimen.factory_editbox_bottom_padding);

		// replaceText is what AutoCompleteTextView calls when the user picks a suggestion; the
		// chosen text is copied into CLHWebUtils.FIND_CARE_TEXT before super writes it into the
		// box.
		final AutoCompleteTextView defaultEditBox = new AutoCompleteTextView(instance) {
			@Override
			protected void replaceText(CharSequence text) {
				CLHWebUtils.FIND_CARE_TEXT = text.toString();
				super.replaceText(text);
			}
		};

		// Styled like getDefaultEditBox: single line, shared background, same bottom margin
		// resource.
		defaultEditBox.setTypeface(defaultFontNormal);
		defaultEditBox.setSingleLine();
		defaultEditBox.setHint(hintStringId);
		defaultEditBox.setBackgroundResource(R.drawable.textbox);
		defaultEditBox.setLayoutParams(editTextParams);
		return defaultEditBox;

	}

	/**
	 * Popup with OK button
	 * 
	 * @param instance
	 * @param title
	 * @param ruleContent
	 */
	public static void displayPopup(CLHBaseActivity instance, String title, String ruleContent) {

		// custom dialog
		final Dialog dialog = new Dialog(instance);
		// The no-title feature must be requested before setContentView, because a window feature
		// cannot be added after its content exists.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.popup);

		LinearLayout titleLayout = (LinearLayout) dialog.findViewById(R.id.titleView);

		// Two-stop top-to-bottom grey gradient with a 3 px corner radius, built in code as the
		// title strip background.
		GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
				0xffe1e1e1, 0xffbfbfbf });
		gd.setCornerRadius(3f);
		titleLayout.setBackgroundDrawable(gd);

		TextView titleText = (TextView) dialog.findViewById(R.id.titleText);
		titleText.setText(title);
		titleText.setTypeface(defaultFontBold);
		// The size is set unscaled here, unlike getDefaultLabelView, which passes the same
		// constant through getProportionalFontHeight.
		titleText.setTextSize(DEFAULT_LABELFONT_HEIGHT);
		titleText.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);

		TextView text = (TextView) dialog.findViewById(R.id.ruleText);
		text.setText(ruleContent);

		// Cancelable, so the back key dismisses the popup as well as the OK button.
		dialog.setCancelable(true);
		Button button = (Button) dialog.findViewById(R.id.ok);
		button.setWidth((int) instance.getResources().getDimension(R.dimen.factory_button_width));
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * reduce the font height to fit in the available width
	 * 
	 * @param view
	 * @param sampleText
	 * @param maxWidth
	 * @param fontHeight
	 * @return
	 */
	public static float fitToAvailableWidth(TextView view, String sampleText, int maxWidth, float fontHeight) {
		// Measures the sample text with the view's current paint, then steps the size down by one
		// unit and re-measures until the text fits. Example: 220 px at 14 with maxWidth 200 tries
		// 13, then 12, and so on until the measurement drops to 200 or below.
		float width = view.getPaint().measureText(sampleText);

		while (width > maxWidth) {
			--fontHeight;
			view.setTextSize(fontHeight);
			width = view.getPaint().measureText(sampleText);
		}
		// Returns the final size; if the text already fits, the input size comes back and
		// setTextSize is never called, so the view keeps its size.
		return fontHeight;
	}

	/**
	 * Launch Android Market to upgrade the application
	 */
	public static void performUpgradeFromMarket() {
		// Opens the app's store page through a market: URI view intent.
		Intent marketIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=com.obleto.clh.view"));
		// NEW_TASK is required because the activity is started from the application context, not
		// from an activity.
		marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		CLHUtils.appContext.startActivity(marketIntent);
	}

	/**
	 * Optional application upgrade dialog
	 */
	public static final void showOptionalUpgradeAlert(Context contect, DialogInterface.OnClickListener upgradeListener,
			DialogInterface.OnClickListener negativeListener) {
		// Optional upgrade: both actions are left to the caller's listeners; setCancelable(false)
		// blocks the back key, and with outside touches disabled below, the user must press one of
		// the two buttons.
		AlertDialog.Builder builder = new AlertDialog.Builder(contect).setIcon(android.R.drawable.ic_dialog_alert)
				.setMessage(R.string.optionalVersionUpgradeMsg).setPositiveButton(R.string.upgradeButtonText, upgradeListener)
				.setNegativeButton(R.string.notNowButtonText, negativeListener).setCancelable(false);

		builder.setTitle(contect.getResources().getString(R.string.alertMessageTitleText));
		AlertDialog alert = builder.create();
		alert.setCanceledOnTouchOutside(false);
		alert.show();
	}

	/**
	 * Forced application upgrade dialog with the given message
	 */
	public static final void showForcedUpgradeAlert(Context contect, String message, DialogInterface.OnClickListener upgradeListener) {
		// Forced upgrade: a single neutral button and no cancel path, so the dialog stays up until
		// the upgrade listener runs.
		AlertDialog.Builder builder = new AlertDialog.Builder(contect).setIcon(android.R.drawable.ic_dialog_alert).setMessage(message)
				.setNeutralButton(R.string.upgradeButtonText, upgradeListener).setCancelable(false);

		builder.setTitle(contect.getResources().getString(R.string.alertMessageTitleText));
		AlertDialog alert = builder.create();
		alert.setCanceledOnTouchOutside(false);
		alert.show();

	}

	/**
	 * Maintenance dialog with the given message; closing it logs the user out
	 */
	public static final void showMaintenenceAlert(final CLHBaseActivity context, String message) {
		// Closing the maintenance dialog ends the session on the server via callLogout, then tears
		// down local state and opens login through performLogout.
		final DialogInterface.OnClickListener closeListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				CLHWebUtils.callLogout();
				performLogout(context);
			}
		};

		// Not cancelable and not closed by outside touches, so the close button, and with it the
		// logout, is the only way to leave the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setIcon(android.R.drawable.ic_dialog_alert).setMessage(message)
				.setNeutralButton(R.string.closeButtonText, closeListener).setCancelable(false);

		builder.setTitle(context.getResources().getString(R.string.alertMessageTitleText));
		AlertDialog alert = builder.create();
		alert.setCanceledOnTouchOutside(false);
		alert.show();
	}

	/**
	 * Returns to the home screen
	 */
	public static final void displayHomeScreen() {
		CLHActivityStack.getInstance().goHome();
	}

	/**
	 * Creates a title bar button
	 * 
	 * @param imageId
	 * @param context
	 * @param isLeftAlign
	 * @param label
	 * @return
	 */
	public static TextView getScreenTitleButton(int imageId, CLHBaseActivity context, boolean isLeftAlign, String label) {
		// Builds a title bar button for either side, as text, an image or an invisible
		// placeholder.
		final TextView titleButton = new TextView(context);
		// The fresh id lets getScreenTitleView anchor the title with RIGHT_OF and LEFT_OF this
		// button.
		titleButton.setId(viewId++);

		int SIDE_PADDING = 0;
		SIDE_PADDING = (int) context.getResources().getDimension(R.dimen.factory_screentitle_side_padding);
		// Text styling is applied only for a labelled button; image-only buttons keep the default
		// TextView look.
		if(label != null) {
			titleButton.setPadding(SIDE_PADDING, 0, SIDE_PADDING, 0);
			titleButton.setText(label);
			titleButton.setTextColor(Color.WHITE);
			titleButton.setTypeface(defaultFontBold);
			titleButton.setTextSize(CLHUtils.getProportionalFontHeight(10f));
			titleButton.setGravity(Gravity.CENTER);
		}

		final RelativeLayout.LayoutParams homeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// A negative imageId yields an invisible placeholder: INVISIBLE still takes up space, so
		// the title stays centred between both sides.
		if(imageId < 0) {
			titleButton.setBackgroundResource(R.drawable.title_cross);
			titleButton.setVisibility(View.INVISIBLE);
			titleButton.setOnClickListener(null);
		} else {
			titleButton.setBackgroundResource(imageId);
			// The spacing margin goes on the side facing the title: a right-aligned button gets a
			// left margin and a left-aligned one a right margin.
			if(!isLeftAlign) {
				homeParams.leftMargin = SIDE_PADDING;
			} else {
				homeParams.rightMargin = SIDE_PADDING;
			}
		}
		if(isLeftAlign) {
			homeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		} else {
			homeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		}

		titleButton.setLayoutParams(homeParams);

		// A button labelled with the back-button text is removed from layout entirely with GONE.
		if(CLHUtils.appContext != null && CLHUtils.appContext.getString(R.string.backButtonText).equals(label)) {
			titleButton.setVisibility(View.GONE);
		}

		// The one-letter label "H" is drawn with the icon font from assets at a fixed unscaled 22
		// size and is forced visible, overriding any earlier visibility setting.
		if(CLHUtils.appContext != null && "H".equals(label)) {
			titleButton.setTypeface(Typeface.createFromAsset(CLHUtils.appContext.getAssets(), "fonts/Pictos-regular.otf"));
			titleButton.setText(label);
			titleButton.setTextSize(22f);
			titleButton.setVisibility(View.VISIBLE);
		}
		return titleButton;
	}

	/**
	 * Creates the title bar layout with the given buttons and title text
	 * 
	 * @param context
	 * @param lButton
	 * @param rButton
	 * @param textView
	 * @return
	 */
	public static final RelativeLayout getScreenTitleView(CLHBaseActivity context, TextView lButton, TextView rButton, TextView textView) {
		// Builds the title bar: buttons at the two edges, the title text between them, and a
		// shared background.
		int DEFAULT_PADDING = (int) context.getResources().getDimension(R.dimen.factory_screentitle_padding);
		RelativeLayout titleLayout = new RelativeLayout(context);
		titleLayout.setPadding(DEFAULT_PADDING, DEFAULT_PADDING, DEFAULT_PADDING, DEFAULT_PADDING);
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		titleParams.gravity = Gravity.CENTER_VERTICAL;
		titleLayout.setLayoutParams(titleParams);
		titleLayout.setBackgroundResource(R.drawable.screen_title_bar_bg);

		// With no buttons the title spans the full width. When only one is given, a placeholder
		// fills the other side so both ids exist for the layout rules below.
		boolean isNoTitleButtons = false;
		// Title buttons
		if(lButton == null && rButton == null) {
			isNoTitleButtons = true;
		} else {
			if(lButton == null) {
				lButton = CLHFactoryUtils.getScreenTitleButton(-1, context, true, null);
				titleLayout.addView(lButton);
			} else {
				titleLayout.addView(lButton);
			}
			if(rButton == null) {
				rButton = CLHFactoryUtils.getScreenTitleButton(-1, context, false, null);
				titleLayout.addView(rButton);
			} else {
				titleLayout.addView(rButton);
			}
		}
		// Title
		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The title sits between the two buttons only when they exist; otherwise it is only
		// vertically centred.
		if(!isNoTitleButtons) {
			textParams.addRule(RelativeLayout.RIGHT_OF, lButton.getId());
			textParams.addRule(RelativeLayout.LEFT_OF, rButton.getId());
		}
		textParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// Single line with an end ellipsis keeps a long title from pushing the buttons or wrapping
		// the bar.
		textView.setSingleLine(true);
		textView.setEllipsize(TruncateAt.END);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(Color.WHITE);
		textView.setTypeface(defaultFontBold);
		textView.setShadowLayer(1, 0, -1, Color.BLACK);
		textView.setTextSize(CLHUtils.getProportionalFontHeight(12.5f));

		textView.setLayoutParams(textParams);
		titleLayout.addView(textView);
		titleLayout.setClickable(true);
		return titleLayout;
	}

	/**
	 * Add Screen Title to the App Header
	 */
	public static final void addScreenTitleLayout(LinearLayout headerLayout, CLHBaseActivity context, int titleStringId) {
		// Adds a centred title to a horizontal header; weight 1 with wrap width lets it take
		// whatever width the other header children leave.
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		textParams.weight = 1;
		// Starts from the default label and then overrides its colour and size with the white,
		// shadowed title style.
		final TextView titleText = CLHFactoryUtils.getDefaultLabelView(titleStringId, context);
		titleText.setId(viewId++);
		titleText.setGravity(Gravity.CENTER);
		titleText.setTextColor(Color.WHITE);
		titleText.setTypeface(defaultFontBold);
		titleText.setShadowLayer(1, 0, -1, Color.BLACK);
		titleText.setTextSize(CLHUtils.getProportionalFontHeight(12.5f));
		titleText.setLayoutParams(textParams);
		headerLayout.addView(titleText);
	}

	/**
	 * Initialize App Header
	 */
	public static final void initScreenTitleView(Context context, final TextView textView) {
		// Restyles an existing header TextView; the header padding is split, half above and half
		// below the text.
		int PADDING_HEADER = (int) context.getResources().getDimension(R.dimen.factory_header_padding);
		textView.setTextSize(CLHUtils.getProportionalFontHeight(12.5f));
		textView.setShadowLayer(1, 0, -1, Color.BLACK);
		textView.setTypeface(defaultFontBold);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(Color.WHITE);
		textView.setPadding(0, PADDING_HEADER / 2, 0, PADDING_HEADER / 2);
	}

	/**
	 * Adds horizontal line of a specific design
	 */
	public static ImageView getDividerLineView(Context context, int imageId) {
		// A full-width divider image; FIT_XY stretches the drawable to whatever width the parent
		// gives it.
		ImageView view = new ImageView(context);
		android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(params);
		view.setImageResource(imageId);
		view.setScaleType(ScaleType.FIT_XY);
		return view;

	}

	/**
	 * Adds the category title
	 */
	public static LinearLayout getPharmaCategoryTitleView(Context context, String title) {

		// Category header: a vertical strip with the subtitle background holding one single-line,
		// ellipsized title.
		LinearLayout titleBg = new LinearLayout(context);
		// The title string is stored as the tag so callers can later locate the header by its
		// text.
		titleBg.setTag(title);
		titleBg.setOrientation(LinearLayout.VERTICAL);
		titleBg.setGravity(Gravity.CENTER_VERTICAL);
		titleBg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		titleBg.setBackgroundResource(R.drawable.findcare_subtitle);

		TextView titleText = new TextView(context);
		titleText.setText(title);
		titleText.setSingleLine();
		titleText.setEllipsize(TruncateAt.END);
		titleText.setTextSize(CLHUtils.getProportionalFontHeight(11f));
		titleText.setTypeface(defaultFontBold);
		titleText.setTextColor(CLHUtils.TEXT_COLOR_LIGHT);

		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// The same padding is used for the top, bottom and right margins; the left margin uses the
		// default side padding instead.
		int SIDE_PADDING = (int) context.getResources().getDimension(R.dimen.factory_pharma_cat_title_side_padding);
		textParams.bottomMargin = SIDE_PADDING;
		textParams.topMargin = SIDE_PADDING;
		textParams.leftMargin = (int) context.getResources().getDimension(R.dimen.default_side_padding);
		textParams.rightMargin = SIDE_PADDING;
		titleText.setLayoutParams(textParams);
		titleBg.addView(titleText);

		return titleBg;

	}

	/**
	 * Add menu item to the pharma screen
	 */
	public static LinearLayout getPharmaMenuView(Context context, String menuName, String description, boolean isClicable) {
		// Builds one pharma menu row: icon on the left, name and optional description in the
		// middle, and an arrow on the right when the row is clickable.
		int MARGIN_LEFT = (int) context.getResources().getDimension(R.dimen.default_side_padding);
		int MARGIN_TOP = (int) context.getResources().getDimension(R.dimen.factory_pharma_menu_padding);
		int MARGIN_BOTTOM = MARGIN_TOP;
		// -1 remains when the name matches none of the options; the matches ignore case.
		int imageId = -1;
		if(CLHDrugInfo.SWITCH_TO_ALTERNATIVE.equalsIgnoreCase(menuName)) {
			imageId = R.drawable.pharma_icon_switch;
		} else if(CLHDrugInfo.GO_GENERIC.equalsIgnoreCase(menuName)) {
			imageId = R.drawable.pharma_icon_generic;
		} else if(CLHDrugInfo.SPLIT_PILLS.equalsIgnoreCase(menuName)) {
			imageId = R.drawable.pharma_icon_pill;
		} else if(CLHDrugInfo.BUY_BULK.equalsIgnoreCase(menuName)) {
			imageId = R.drawable.pharma_icon_calendar;
		} else if(CLHDrugInfo.MAIL_ORDER.equalsIgnoreCase(menuName)) {
			imageId = R.drawable.pharma_icon_truck;
		} else if("Find a Pharmacy".equalsIgnoreCase(menuName)) {
			imageId = R.drawable.pharma_icon_find;
		}

		LinearLayout containerLayout = new LinearLayout(context);
		containerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		containerLayout.setGravity(Gravity.CENTER_VERTICAL);

		RelativeLayout textLayout = new RelativeLayout(context);
		LinearLayout.LayoutParams relParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The right margin is half the left, e.g. 16 px on the left gives 8 px on the right.
		relParams.setMargins(MARGIN_LEFT, MARGIN_TOP, MARGIN_LEFT / 2, MARGIN_BOTTOM);
		textLayout.setLayoutParams(relParams);
		textLayout.setGravity(Gravity.CENTER_VERTICAL);

		containerLayout.addView(textLayout);

		// The icon gets an id so the text block can be placed RIGHT_OF it.
		ImageView menuIconView = new ImageView(context);
		menuIconView.setId(viewId++);
		menuIconView.setImageResource(imageId);
		RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		imgParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		imgParams.addRule(RelativeLayout.CENTER_VERTICAL);
		menuIconView.setLayoutParams(imgParams);

		// The arrow exists only for clickable rows; for other rows it stays null and is never
		// dereferenced, because each use below checks isClicable.
		ImageView arrow = null;
		if(isClicable) {
			arrow = new ImageView(context);
			arrow.setId(viewId++);
			arrow.setImageResource(R.drawable.global_menu_arrow_gray);
			arrow.setPadding(MARGIN_LEFT / 2, 0, 0, 0);
			RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			arrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
			arrow.setLayoutParams(arrowParams);
		}

		LinearLayout menuTextLayout = new LinearLayout(context);
		menuTextLayout.setId(viewId++);
		menuTextLayout.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Without an arrow there is no LEFT_OF rule, so the text block extends to the right edge
		// of the row.
		if(isClicable) {
			params.addRule(RelativeLayout.LEFT_OF, arrow.getId());
		}
		params.addRule(RelativeLayout.RIGHT_OF, menuIconView.getId());
		params.addRule(RelativeLayout.CENTER_VERTICAL);

		menuTextLayout.setLayoutParams(params);
		menuTextLayout.setGravity(Gravity.CENTER_VERTICAL);

		TextView menuNameView = new TextView(context);
		menuNameView.setId(viewId++);
		menuNameView.setPadding(MARGIN_LEFT, 0, 0, MARGIN_BOTTOM / 4);
		menuNameView.setText(menuName);
		menuNameView.setTypeface(defaultFontBold);
		menuNameView.setTextSize(CLHUtils.getProportionalFontHeight(11.5f));
		menuNameView.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
		menuNameView.setBackgroundColor(Color.TRANSPARENT);
		menuTextLayout.addView(menuNameView);

		// Icon and arrow are added before the text block, whose rules refer to their ids.
		textLayout.addView(menuIconView);
		if(isClicable) {
			textLayout.addView(arrow);
		}
		textLayout.addView(menuTextLayout);

		// The description is optional and is placed under the name inside the same vertical block.
		if(description != null) {
			TextView descriptionView = new TextView(context);
			descriptionView.setId(viewId++);
			descriptionView.setPadding(MARGIN_LEFT, 0, 0, 0);
			descriptionView.setText(description);
			descriptionView.setTypeface(defaultFontNormal);
			descriptionView.setTextSize(CLHUtils.getProportionalFontHeight(9.7f));
			descriptionView.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
			descriptionView.setBackgroundColor(Color.TRANSPARENT);
			menuTextLayout.addView(descriptionView);
		}

		// Only clickable rows get the pressed-state selector background and become clickable;
		// setSelected is also set on them.
		if(isClicable) {
			containerLayout.setSelected(true);
			containerLayout.setClickable(true);
			containerLayout.setBackgroundResource(R.drawable.selector_pharma);

		}
		return containerLayout;
	}

	/**
	 * Checks if the pharma drug data includes error message
	 */
	public static String isPharmaError() {
		// Reports a pharma error message only when the results lack pricing data. Missing results,
		// or results with no message, return null; results that do have pricing also return null,
		// even if they carry a message.
		CLHPharmaDrugResults pharmaDrugResult = CLHDataModelManager.getInstant().getPharmaDrugResults();
		if((pharmaDrugResult == null || pharmaDrugResult.getPharmaPricing() == null)) {
			if(pharmaDrugResult != null && pharmaDrugResult.getErrorMessage() != null)
				return pharmaDrugResult.getErrorMessage();
			return null;
		}
		return null;
	}

	/**
	 * Adds pharma disclaimer message
	 */
	public static LinearLayout getPharmaDisclaimerView(Context context, LinearLayout parent, final String analyticsParent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with the parent so layout params are resolved, but not attached; the caller
		// adds the returned view itself.
		final LinearLayout convertView = (LinearLayout) inflater.inflate(R.layout.disclaimer, parent, false);
		final LinearLayout animationLayout = (LinearLayout) convertView.findViewById(R.id.animationLayout);
		final ImageView buttonArrow = (ImageView) convertView.findViewById(R.id.btnArrow);
		TextView disclaimerView1 = (TextView) convertView.findViewById(R.id.label_main);
		disclaimerView1.setTypeface(defaultFontNormal);

		TextView disclaimerView2 = (TextView) convertView.findViewById(R.id.label_included);
		disclaimerView2.setTypeface(defaultFontNormal);

		LinearLayout arrowLayout = (LinearLayout) convertView.findViewById(R.id.arrow_layout);

		final OnClickListener listener = new OnClickListener() {
			// Expansion state lives in the listener, so each disclaimer view toggles
			// independently; it starts collapsed.
			boolean isExpaned = false;

			@Override
			public void onClick(View v) {
				// The analytics event name is analyticsParent plus ".expand" or ".collapse",
				// matching the direction the section is moving.
				if(!isExpaned) {
					CLHWebUtils.callAnalytics(analyticsParent + ".expand", "click", new HashMap<String, String>());
					CLHFactoryUtils.expand(animationLayout, 250);
					buttonArrow.setImageResource(R.drawable.arrowup);
				} else {
					CLHWebUtils.callAnalytics(analyticsParent + ".collapse", "click", new HashMap<String, String>());
					CLHFactoryUtils.collapse(animationLayout, 250);
					buttonArrow.setImageResource(R.drawable.arrowdown);
				}
				// The flag flips after every click, so clicks alternate between expanding and
				// collapsing.
				isExpaned = !isExpaned;
			}
		};
		arrowLayout.setOnClickListener(listener);

		return convertView;
	}

	public static LinearLayout getPastCareDisclaimerView(final Context context, LinearLayout parent) {
		LayoutInflater mInflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Same disclaimer layout as the pharma one, but with past-care texts and an extra line
		// carrying a tappable phone number.
		final LinearLayout convertView = (LinearLayout) mInflator.inflate(R.layout.disclaimer, parent, false);
		final LinearLayout animationLayout = (LinearLayout) convertView.findViewById(R.id.animationLayout);
		final ImageView buttonArrow = (ImageView) convertView.findViewById(R.id.btnArrow);
		TextView disclaimerView1 = (TextView) convertView.findViewById(R.id.label_main);
		disclaimerView1.setText(R.string.pastCareCollapseDisclaimerText);
		disclaimerView1.setTypeface(defaultFontNormal);

		TextView disclaimerView2 = (TextView) convertView.findViewById(R.id.label_included);
		disclaimerView2.setText(R.string.pastcareExpandedDisclaimerFirstText);
		disclaimerView2.setTypeface(defaultFontNormal);

		TextView disclaimerView3 = (TextView) convertView.findViewById(R.id.label_extra);
		disclaimerView3.setTypeface(defaultFontNormal);

		SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

		// The text is laid out as lead text, a space, the number, then a period. The span covers
		// only the number: from leadText.length() to that plus 12. With a 5-character lead text
		// (space included), it covers characters 5 to 17.
		String leadText = context.getResources().getString(R.string.pastcareDisclaimerLeadingText) + " ";
		stringBuilder.append(leadText);
		stringBuilder.append("800-555-0199");
		stringBuilder.append(".");

		// updateDrawState colours the number with the link colour and removes the underline;
		// onClick opens the dialer.
		stringBuilder.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(CLHUtils.LINK_TEXT_COLOR);
				ds.setUnderlineText(false);
			};

			@Override
			public void onClick(View widget) {
				Intent callIntent = new Intent(Intent.ACTION_DIAL);
				// ACTION_DIAL only fills the dialer with the number, which is first passed through
				// getValidPhoneNumber; the user still places the call.
				callIntent.setData(Uri.parse("tel:" + CLHUtils.getValidPhoneNumber("800-555-0199")));
				context.startActivity(callIntent);
			}
		}, leadText.length(), leadText.length() + "800-555-0199".length(),
				SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

		disclaimerView3.setText(stringBuilder);

		// LinkMovementMethod is what routes taps to the ClickableSpan; without it the number is
		// styled but not tappable.
		disclaimerView3.setMovementMethod(LinkMovementMethod.getInstance());
		disclaimerView3.setLinkTextColor(CLHUtils.LINK_TEXT_COLOR);

		LinearLayout arrowLayout = (LinearLayout) convertView.findViewById(R.id.arrow_layout);
		// Same toggle as the pharma disclaimer, with a 200 ms animation and fixed past-care
		// analytics event names.
		final OnClickListener listener = new OnClickListener() {
			boolean isExpaned = false;

			@Override
			public void onClick(View v) {
				if(!isExpaned) {
					CLHFactoryUtils.expand(animationLayout, 200);
					buttonArrow.setImageResource(R.drawable.arrowup);
					CLHWebUtils.callAnalytics("past_care.disclaimer.expand", "click", new HashMap<String, String>());
				} else {
					CLHFactoryUtils.collapse(animationLayout, 200);
					buttonArrow.setImageResource(R.drawable.arrowdown);
					CLHWebUtils.callAnalytics("past_care.disclaimer.collapse", "click", new HashMap<String, String>());

				}
				isExpaned = !isExpaned;
			}
		};

		arrowLayout.setOnClickListener(listener);

		return convertView;
	}

	public static void expand(final View layout, long durationMillis) {
		// Made visible first so the growing animation can be seen.
		layout.setVisibility(View.VISIBLE);

		final AnimationSet set = new AnimationSet(true);

		// Scales height from 0 to full while width stays at 1. With the default pivot at the
		// top-left, the view grows downward from its top edge.
		Animation animation = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationStart(Animation animation) {

			}
		});
		// fillAfter keeps the final full-size frame once the animation ends.
		set.setFillAfter(true);
		animation.setDuration(durationMillis);
		set.addAnimation(animation);
		layout.startAnimation(set);
	}

	/**
	 * Plays the reverse scale and only then hides the view, so its space is released after the
	 * shrink has played out.
	 */
	public static void collapse(final View layout, long durationMillis) {
		final AnimationSet set = new AnimationSet(true);

		// Height goes from full to 0 with width unchanged, pivoting on the top edge.
		Animation animation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f);

		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				// GONE is posted through a Handler, so the change happens after the end callback
				// returns rather than inside it.
				final Handler handler = new Handler();
				handler.post(new Runnable() {
					@Override
					public void run() {
						try {
							layout.setVisibility(View.GONE);
						} catch (Exception ignore) {
						}
					}
				});

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationStart(Animation animation) {

			}
		});
		// fillAfter is false, so the view snaps back to full scale when the animation ends; the
		// posted GONE hides it from then on.
		set.setFillAfter(false);
		animation.setDuration(durationMillis);
		set.addAnimation(animation);
		layout.startAnimation(set);
	}

	public static void addClearButton(final Context context, final EditText editBox, Drawable cancel) {
		// Clears all compound drawables first; the touch logic below stays inactive until a
		// right-hand drawable is set on the box.
		editBox.setCompoundDrawables(null, null, null, null);
		editBox.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Index 2 of getCompoundDrawables is the right-hand drawable, in the order left,
				// top, right, bottom.
				if(editBox.getCompoundDrawables()[2] != null) {
					if(event.getAction() == MotionEvent.ACTION_UP) {
						if(editBox.getText().length() > 0) {
							// A touch counts as hitting the clear icon when its x lies past width
							// minus right padding minus icon width. Example: width 400, padding
							// 10, icon 30, so x above 360 clears the text.
							if(event.getX() > editBox.getWidth() - editBox.getPaddingRight()
									- editBox.getCompoundDrawables()[2].getIntrinsicWidth()) {
								editBox.requestFocus();
								editBox.setText("");
								InputMethodManager inputMethodManager = (InputMethodManager) context
										.getSystemService(Context.INPUT_METHOD_SERVICE);
								// After clearing, focus is requested and the keyboard forced open
								// so the user can type again at once.
								inputMethodManager.showSoftInput(editBox, InputMethodManager.SHOW_FORCED);
							}
						}
					}
				}
				// Returning false lets the EditText still handle the touch normally, e.g. to place
				// the cursor.
				return false;
			}
		});
	}

	public static LinearLayout getNCCTDisclaimerView(Context context, ViewGroup parent, final String priceDisclaimer,
			final String providerDisclaimerText1, String providerDisclaimerText2, final String legalDisclaimerText1, String legalDisclaimerText2,
			final String analyticsParent) {

		// Builds the three-part disclaimer: a price line, a provider section and a legal section.
		// Which parts show collapsed, and which expand, depends on which texts are null.
		LayoutInflater mInflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final LinearLayout convertView = (LinearLayout) mInflator.inflate(R.layout.legal_disclaimers, parent, false);
		// Focusable and enabled so the inflated block can take focus.
		convertView.setFocusable(true);
		convertView.setEnabled(true);

		final LinearLayout animationLayout1 = (LinearLayout) convertView.findViewById(R.id.animationLayout1);
		final LinearLayout animationLayout2 = (LinearLayout) convertView.findViewById(R.id.animationLayout2);
		final ImageView buttonArrow = (ImageView) convertView.findViewById(R.id.btnArrow);

		TextView priceView1 = (TextView) convertView.findViewById(R.id.price_disclaimer);
		priceView1.setTypeface(defaultFontNormal);

		final ImageView priceSepratorView = (ImageView) convertView.findViewById(R.id.price_separator);

		TextView priceView2 = (TextView) convertView.findViewById(R.id.provider_main);
		priceView2.setTypeface(defaultFontNormal);
		TextView priceView3 = (TextView) convertView.findViewById(R.id.provider_detail);
		priceView3.setTypeface(defaultFontNormal);
		final ImageView priceSepratorView1 = (ImageView) convertView.findViewById(R.id.provider_separator);

		TextView priceView4 = (TextView) convertView.findViewById(R.id.legal_main);
		priceView4.setTypeface(defaultFontNormal);
		TextView priceView5 = (TextView) convertView.findViewById(R.id.legal_detail);
		priceView5.setTypeface(defaultFontNormal);

		// With no price text, the provider heading leads when provider text exists; otherwise the
		// legal heading leads. Both separators start hidden in every case.
		if(priceDisclaimer == null) {
			priceView1.setVisibility(View.GONE);
			priceSepratorView.setVisibility(View.GONE);
			// The provider heading is shown collapsed, its detail sits in the expandable area, and
			// the legal heading is hidden while the legal text goes into the legal detail.
			if(providerDisclaimerText1 != null) { // Provider Disclaimers
				priceView2.setVisibility(View.VISIBLE);
				priceSepratorView1.setVisibility(View.GONE);
				priceView2.setText(providerDisclaimerText1);
				if(providerDisclaimerText2 == null)
					priceView3.setText("");
				else
					priceView3.setText(providerDisclaimerText2);
				priceView4.setVisibility(View.GONE);
				if(legalDisclaimerText1 != null) { // Legal disclaimers
					// A null second part becomes the empty string, because concatenating null
					// would append the word "null".
					priceView5.setText(legalDisclaimerText1 + (legalDisclaimerText2 == null ? "" : legalDisclaimerText2));
				}
			} else { // Legal disclaimers
				// No provider text: the legal heading shows collapsed, and the second legal text,
				// or an empty string, fills the legal detail.
				priceView2.setVisibility(View.GONE);
				priceSepratorView1.setVisibility(View.GONE);

				priceView4.setVisibility(View.VISIBLE);
				priceView4.setText(legalDisclaimerText1);

				if(legalDisclaimerText2 == null)
					priceView5.setText("");
				else
					priceView5.setText(legalDisclaimerText2);
			}
		} else {
			// With a price text, only the price line shows collapsed; each section's texts are
			// joined into its detail view and revealed on expand.
			priceView1.setVisibility(View.VISIBLE);
			priceSepratorView.setVisibility(View.GONE);
			priceSepratorView1.setVisibility(View.GONE);
			priceView1.setText(priceDisclaimer);
			priceView2.setVisibility(View.GONE);
			priceView4.setVisibility(View.GONE);
			if(providerDisclaimerText1 != null) {
				if(providerDisclaimerText2 == null)
					priceView3.setText(providerDisclaimerText1 + "");
				else
					priceView3.setText(providerDisclaimerText1 + providerDisclaimerText2);
			}
			if(legalDisclaimerText1 != null) {
				if(legalDisclaimerText2 == null)
					priceView5.setText(legalDisclaimerText1 + "");
				else
					priceView5.setText(legalDisclaimerText1 + legalDisclaimerText2);
			}
		}

		final LinearLayout arrowLayout = (LinearLayout) convertView.findViewById(R.id.arrow_layout);

		// The accessibility label starts as the expand prompt and is switched to collapse and back
		// on each toggle.
		setAccessibilityText(arrowLayout, CLHUtils.appContext.getString(R.string.voiceOverExpandContentButton), null);

		// Per-view expansion flag, starting collapsed; each click flips it after acting.
		OnClickListener listener = new OnClickListener() {
			boolean isExpaned = false;

			@Override
			public void onClick(View v) {
				if(!isExpaned) {
					CLHWebUtils.callAnalytics(analyticsParent + ".expand", "click", new HashMap<String, String>());
					// With price text, the separator shows, and each section expands only if its
					// first text exists. Without price text, provider text expands both sections;
					// otherwise only the legal section.
					if(priceDisclaimer != null) {
						priceSepratorView.setVisibility(View.VISIBLE);
						if(providerDisclaimerText1 != null) {
							priceSepratorView1.setVisibility(View.VISIBLE);
							expand(animationLayout1, 250);
						}
						if(legalDisclaimerText1 != null) {
							expand(animationLayout2, 250);
						}
					} else {
						if(providerDisclaimerText1 != null) {
							priceSepratorView1.setVisibility(View.VISIBLE);
							expand(animationLayout1, 250);
							expand(animationLayout2, 250);
						} else {
							expand(animationLayout2, 250);
						}
					}
					buttonArrow.setImageResource(R.drawable.arrowup);
					setAccessibilityText(arrowLayout, CLHUtils.appContext.getString(R.string.voiceOverCollapseContentButton), null);
				} else {
					CLHWebUtils.callAnalytics(analyticsParent + ".collapse", "click", new HashMap<String, String>());
					// Separators are hidden first, then the same sections that were expanded are
					// collapsed, following the same null checks.
					priceSepratorView1.setVisibility(View.GONE);
					priceSepratorView.setVisibility(View.GONE);
					if(priceDisclaimer != null) {
						if(providerDisclaimerText1 != null) {
							collapse(animationLayout1, 250);
						}
						if(legalDisclaimerText1 != null) {
							collapse(animationLayout2, 250);
						}
					} else {
						if(providerDisclaimerText1 != null) {
							collapse(animationLayout1, 250);
							collapse(animationLayout2, 250);
						} else {
							collapse(animationLayout2, 250);
						}
					}
					buttonArrow.setImageResource(R.drawable.arrowdown);
					setAccessibilityText(arrowLayout, CLHUtils.appContext.getString(R.string.voiceOverExpandContentButton), null);
				}
				isExpaned = !isExpaned;
			}
		};

		arrowLayout.setOnClickListener(listener);

		return convertView;
	}

	public static RelativeLayout getGlobalMenuView(final String menuParentAnalytics, final CLHBaseActivity context,
			final int menuId, int currentScreenId) {
		// Builds one side-menu row: icon, label, optional count badge and arrow. Tapping it closes
		// the menu and hands menuId to CLHGlobalMenuUtils.
		int MARGIN_RIGHT = (int) context.getResources().getDimension(R.dimen.global_menu_right_padding);
		int MARGIN_INSIDE = (int) context.getResources().getDimension(R.dimen.global_menu_inside_padding);
		int TITLE_PADDING = (int) context.getResources().getDimension(R.dimen.factory_screentitle_padding);

		// The bitmap is decoded only to read its height. Row height is that height plus twice the
		// title padding, e.g. 44 + 2 * 6 = 56 px.
		Bitmap header = BitmapFactory.decodeResource(context.getResources(), R.drawable.title_home);

		RelativeLayout textLayout = new RelativeLayout(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				header.getHeight() + TITLE_PADDING * 2);
		layoutParams.gravity = Gravity.CENTER_VERTICAL;
		textLayout.setLayoutParams(layoutParams);
		textLayout.setGravity(Gravity.CENTER_VERTICAL);

		ImageView menuIconView = new ImageView(context);
		menuIconView.setId(viewId++);
		// menuId indexes both globalMenuImageIds and globalMenuArray, so it must be a valid index
		// into each.
		menuIconView.setImageResource(CLHUtils.globalMenuImageIds[menuId]);
		// On screens with density above 1, the icon gets three times the inner padding on its
		// left.
		if(CLHUtils.displayMetrics.density > 1) {
			menuIconView.setPadding(MARGIN_INSIDE * 3, 0, MARGIN_INSIDE, 0);
		} else {
			menuIconView.setPadding(MARGIN_INSIDE, 0, MARGIN_INSIDE, 0);
		}

		RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		imgParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		imgParams.addRule(RelativeLayout.CENTER_VERTICAL);
		menuIconView.setLayoutParams(imgParams);

		textLayout.addView(menuIconView);

		ImageView arrow = new ImageView(context);
		// The row for the current screen gets the gray arrow and the highlighted selector; every
		// other row gets the white arrow and the normal selector.
		if(menuId == currentScreenId) {
			arrow.setImageResource(R.drawable.global_menu_arrow_gray);
		} else {
			arrow.setImageResource(R.drawable.global_menu_arrow_white);
		}
		arrow.setPadding(MARGIN_INSIDE, 0, MARGIN_INSIDE, 0);
		RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		arrowParams.leftMargin = MARGIN_INSIDE * 2;
		arrowParams.rightMargin = MARGIN_INSIDE;
		arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		arrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
		arrow.setLayoutParams(arrowParams);
		textLayout.addView(arrow);

		TextView menuTextView = new TextView(context);
		menuTextView.setId(viewId++);
		menuTextView.setPadding(0, 0, MARGIN_RIGHT, 0);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.FILL_PARENT);
		params.leftMargin = MARGIN_RIGHT;
		params.rightMargin = MARGIN_RIGHT;
		params.addRule(RelativeLayout.LEFT_OF, arrow.getId());
		params.addRule(RelativeLayout.RIGHT_OF, menuIconView.getId());
		
		menuTextView.setLayoutParams(params);
		
		// For menu 7, an account flagged Rx-only shows the prescription-history text at the
		// smaller size 11; otherwise the menu array text is used at 11.5.
		if(menuId == 7) {
			CLHAccountInfo accountInfo = CLHDataModelManager.getInstant().getAccountInfo();
			if(accountInfo != null && accountInfo.isPastcareRxOnly()) {
				menuTextView.setTextSize(CLHUtils.getProportionalFontHeight(11f));
				menuTextView.setText(context.getResources().getString(R.string.prescriptionHistoryText));
			} else {
				menuTextView.setText(CLHUtils.globalMenuArray.get(menuId));
				menuTextView.setTextSize(CLHUtils.getProportionalFontHeight(11.5f));
			}
		} else {

			menuTextView.setText(CLHUtils.globalMenuArray.get(menuId));
			menuTextView.setTextSize(CLHUtils.getProportionalFontHeight(11.5f));
		}
		menuTextView.setTypeface(defaultFontBold);
		menuTextView.setGravity(Gravity.CENTER_VERTICAL);
		menuTextView.setTextColor(Color.WHITE);
		menuTextView.setBackgroundColor(Color.TRANSPARENT);
		textLayout.addView(menuTextView);
		// Show the saved bookmark count
		final TextView countText = new TextView(context);
		// The badge sits between the label and the arrow. It starts INVISIBLE, so it keeps its
		// space, and is shown only for menus 4 and 7 when there is something to count.
		countText.setId(viewId++);
		countText.setPadding(MARGIN_INSIDE, 0, MARGIN_INSIDE, 0);
		countText.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams countParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		countParams.addRule(RelativeLayout.LEFT_OF, arrow.getId());
		countParams.addRule(RelativeLayout.RIGHT_OF, menuTextView.getId());
		countParams.leftMargin = MARGIN_RIGHT;
		countParams.topMargin = (int) context.getResources().getDimension(R.dimen.global_two_padding);
		countParams.addRule(RelativeLayout.CENTER_VERTICAL);
		countText.setLayoutParams(countParams);
		countText.setTypeface(defaultFontNormal);
		countText.setTextSize(CLHUtils.getProportionalFontHeight(9.5f));
		countText.setTextColor(Color.parseColor("#333333"));
		countText.setBackgroundResource(R.drawable.home_menu_num_bg);
		textLayout.addView(countText);
		countText.setVisibility(View.INVISIBLE);

		// saved care bookmark count
		if(4 == menuId) {
			// Menu 4 counts bookmarked ids; a null list counts as 0 and keeps the badge hidden.
			int count = 0;
			if((CLHDataModelManager.getInstant().getBookmarkedIdList() != null)) {
				count = CLHDataModelManager.getInstant().getBookmarkedIdList().size();
			}
			if(count > 0) {
				countText.setVisibility(View.VISIBLE);
				// Counts above 100 show as "100+": 150 shows "100+" while exactly 100 shows "100".
				countText.setText((count > 100 ? "100+" : count) + "");

			} else {
				countText.setVisibility(View.INVISIBLE);
			}
		} else if(7 == menuId) {

			// Past Care
			if(CLHDataModelManager.getInstant().getPastcareTotalUnreadCount() > 0) {
				// Menu 7 shows the past-care unread total whenever it is positive.
				countText.setVisibility(View.VISIBLE);
				countText.setText("" + CLHDataModelManager.getInstant().getPastcareTotalUnreadCount());
			}
		}
		textLayout.setFocusable(true);
		textLayout.setClickable(true);

		if(menuId == currentScreenId) {
			textLayout.setBackgroundResource(R.drawable.selector_global_menu_on);
		} else {
			textLayout.setBackgroundResource(R.drawable.selector_global_menu);
		}

		textLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The menu is closed before the click is dispatched, so navigation starts from the
				// closed state.
				context.closeMenu();
				CLHGlobalMenuUtils.handleMenuClick(menuId, context, "", menuParentAnalytics);
			}
		});

		return textLayout;

	}

	/**
	 * Re-highlights the rows already built by updateGlobalMenuLayout, without rebuilding them; it
	 * does nothing before the first build.
	 */
	public static void resetGlobalMenuFocus(int currentScreenId) {
		if(globalMenuList != null) {
			for (int i = 0; i < globalMenuList.size(); i++) {
				RelativeLayout gLayout = globalMenuList.get(i);
				if(gLayout != null) {
					// Each row's tag is the Integer menu id set in updateGlobalMenuLayout, unboxed
					// here to compare with the current screen id.
					int currentTag = (Integer) gLayout.getTag();
					if(currentTag == currentScreenId) {
						gLayout.setBackgroundResource(R.drawable.selector_global_menu_on);
					} else {
						gLayout.setBackgroundResource(R.drawable.selector_global_menu);
					}
				}
			}
		}
	}

	/**
	 * Rebuilds the side menu content: a scroll view holding one row plus divider per visible menu
	 * entry, then the policy footer.
	 */
	public static void updateGlobalMenuLayout(CLHBaseActivity context, LinearLayout globalMenuLayout, int currentScreenId,
			final String menuParentAnalytics) {
		// The old layout's drawables are unbound before new content is added.
		CLHUtils.unbindDrawables(globalMenuLayout);
		ScrollView scrollView = new ScrollView(context);
		// fillViewport stretches the content to at least the scroll view's height when the list is
		// short.
		scrollView.setFillViewport(true);
		globalMenuLayout.addView(scrollView);

		LinearLayout container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(container);

		CLHAccountInfo accountInfo = CLHDataModelManager.getInstant().getAccountInfo();

		globalMenuLayout.setBackgroundColor(context.getResources().getColor(R.color.global_menu_bg));
		if(globalMenuList == null) {
			globalMenuList = new ArrayList<RelativeLayout>();
		}
		// Cleared on each rebuild, so resetGlobalMenuFocus only sees the rows of the latest build.
		globalMenuList.clear();
		for (int menuId = 0; menuId < CLHUtils.globalMenuArray.size(); menuId++) {
			// Entries are skipped by account and language: 7 when past care is disabled, 8 without
			// multi-language support, 1 when the language is 1, and 3 when the language is 0.
			if(menuId == 7 && accountInfo != null && accountInfo.isPastCareDisabled()) {
				continue;
			}
			if(menuId == 8 && accountInfo != null && !accountInfo.isMultiLanguageSupported()) {
				continue;
			} else if(menuId == 1 && (1 == CLHUtils.CURRENT_APP_LANGUAGE) || (menuId == 3 && (CLHUtils.CURRENT_APP_LANGUAGE == 0)))
				continue;
			RelativeLayout menuLayout = getGlobalMenuView(menuParentAnalytics, context, menuId, currentScreenId);
			container.addView(menuLayout);
			container.addView(CLHFactoryUtils.getDividerLineView(context, R.drawable.global_menu_separator));
			// The tag is set after creation so resetGlobalMenuFocus can match the row to its menu
			// id.
			menuLayout.setTag(menuId);
			globalMenuList.add(menuLayout);
		}

		container.addView(getPolicyInfoFooter(context, menuParentAnalytics));
	}

	/**
	 * Returns the screen width minus the cached menu image width plus correction, e.g. 720 - (60 +
	 * 20) = 640 px.
	 */
	public static int getGlobalMenuLayoutWidth(CLHBaseActivity context) {
		// Measured once on first use; the bitmap is recycled right after its width is read.
		if(globalMenuLayoutWidth == 0) {
			Bitmap menuImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.title_home);
			globalMenuLayoutWidth = menuImage.getWidth() + (int) context.getResources().getDimension(R.dimen.global_width_correction);
			menuImage.recycle();
		}

		return CLHUtils.displayMetrics.widthPixels - globalMenuLayoutWidth;
	}

	public static TextView getPolicyInfoFooter(final CLHBaseActivity context, final String menuParentAnalytics) {
		Resources resources = context.getResources();
		String firstText = resources.getString(R.string.globalMenuCopyRightText) + " \n";
		final String privacyText = resources.getString(R.string.globalMenuCopyRightPrivacyText);
		final String termsOfUseText = resources.getString(R.string.globalMenuCopyRightTermOfUseText);

		SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
		stringBuilder.append(firstText);
		stringBuilder.append(privacyText);
		stringBuilder.append(" | ");
		stringBuilder.append(termsOfUseText);
		// Both spans draw white and without underline, act only when the network is available, log
		// a pageview, close the menu, and swallow any exception while opening the page.
		ClickableSpan clickableSpan = new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(Color.WHITE);
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				if(CLHUtils.isNetworkAvailable(context)) {
					try {
						CLHWebUtils.callAnalytics(menuParentAnalytics + ".global_menu.misc.privacy_policy", "pageview",
								new HashMap<String, String>());
						context.closeMenu();
						// true opens the privacy page; the terms span below passes false.
						CLHGlobalMenuUtils.startCopyRightActivity(context, true);
					} catch (Exception ex) {
					}
				}
			}
		};

		ClickableSpan termsOfUseClickSpan = new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(Color.WHITE);
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				if(CLHUtils.isNetworkAvailable(context)) {
					try {
						CLHWebUtils.callAnalytics(menuParentAnalytics + ".global_menu.misc.terms_of_use", "pageview",
								new HashMap<String, String>());
						context.closeMenu();
						CLHGlobalMenuUtils.startCopyRightActivity(context, false);
					} catch (Exception ex) {
					}
				}
			}
		};
		// Privacy covers first to first + privacy length, and terms starts 3 characters later,
		// after " | ". With lengths 20, 14 and 12: privacy spans 20 to 34 and terms 37 to 49.
		stringBuilder.setSpan(clickableSpan, firstText.length(), firstText.length() + privacyText.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		stringBuilder.setSpan(termsOfUseClickSpan, firstText.length() + privacyText.length() + " | ".length(), firstText.length()
				+ privacyText.length() + " | ".length() + termsOfUseText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		final int DEFAULT_PADDING = (int) context.getResources().getDimension(R.dimen.factory_screentitle_padding);

		TextView copyRightTextView = new TextView(context);
		copyRightTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		copyRightTextView.setPadding(DEFAULT_PADDING, DEFAULT_PADDING, DEFAULT_PADDING, DEFAULT_PADDING);
		copyRightTextView.setText(stringBuilder);
		// LinkMovementMethod is required for the two ClickableSpans to receive taps.
		copyRightTextView.setMovementMethod(LinkMovementMethod.getInstance());
		copyRightTextView.setTextColor(Color.parseColor("#cccccc"));
		copyRightTextView.setTextSize(CLHUtils.getProportionalFontHeight(8.75f));
		copyRightTextView.setLinkTextColor(Color.WHITE);
		copyRightTextView.setTypeface(defaultFontNormal, Typeface.NORMAL);
		copyRightTextView.setLineSpacing(2, 1.2f);
		return copyRightTextView;
	}

	/**
	 * Create phone number layout
	 * 
	 * @param context
	 * @param phoneNumber
	 * @param eventName
	 * @return
	 */
	public static LinearLayout getPhoneNumberLayout(final CLHBaseActivity context, final String phoneNumber, final String eventName) {

		// Builds a phone row that dials on tap, or returns it hidden with GONE when the number is
		// null or empty.
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null root, inflate cannot attach, so the attach flag is ignored and the row is
		// returned unattached for the caller to add.
		final LinearLayout phoneLayout = (LinearLayout) mInflater.inflate(R.layout.layout_phonenumber, null, true);
		TextView tvPhoneNo = (TextView) phoneLayout.findViewById(R.id.phone_number);

		// Phone number
		if((phoneNumber != null && phoneNumber.length() != 0)) {
			tvPhoneNo.setTypeface(defaultFontBold);
			tvPhoneNo.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
			tvPhoneNo.setText(phoneNumber);
			// The tap logs the number under "phone_number", then opens the dialer with the number
			// passed through getValidPhoneNumber.
			phoneLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					HashMap<String, String> attrib = new HashMap<String, String>();
					attrib.put("phone_number", phoneNumber);
					CLHWebUtils.callAnalytics(eventName, "click", attrib);
					Intent callIntent = new Intent(Intent.ACTION_DIAL);
					callIntent.setData(Uri.parse("tel:" + CLHUtils.getValidPhoneNumber(phoneNumber)));
					context.startActivity(callIntent);

				}
			});
		} else {
			phoneLayout.setVisibility(View.GONE);
		}

		return phoneLayout;
	}

	public static LinearLayout getURLLayout(final CLHBaseActivity context, final String url, final String eventName) {
		// Builds a URL row that opens the link on tap, or returns it hidden when the URL is null
		// or empty.
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final LinearLayout urlLayout = (LinearLayout) mInflater.inflate(R.layout.layout_url, null, true);
		TextView urlTextView = (TextView) urlLayout.findViewById(R.id.url_text);

		// URL
		if((url != null && url.length() != 0)) {
			urlTextView.setTypeface(defaultFontBold);
			urlTextView.setTextColor(CLHUtils.LINK_TEXT_COLOR);
			urlTextView.setText(url);
			urlTextView.setEllipsize(TruncateAt.END);
			urlTextView.setSingleLine(true);
			urlLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Taps do nothing without network. Otherwise the URL is logged and handed to a
					// view intent, and any exception from starting it, such as no matching app, is
					// ignored.
					if(CLHUtils.isNetworkAvailable(context)) {
						HashMap<String, String> attrib = new HashMap<String, String>();
						attrib.put("url", url);
						CLHWebUtils.callAnalytics(eventName, "click", attrib);
						// Open the URL in an external browser
						try {
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							context.startActivity(browserIntent);
						} catch (Exception ex) {
							// ignore
						}
					}
				}
			});
		} else {
			urlLayout.setVisibility(View.GONE);
		}

		return urlLayout;
	}

	public static LinearLayout getAddressLayout(final CLHBaseActivity context, final String address, final String lat,
			final String lon, final String eventName) {
		// Builds an address row; whitespace-only addresses are treated as empty and hide the row.
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final LinearLayout addressLayout = (LinearLayout) mInflater.inflate(R.layout.layout_location, null, true);
		TextView tvAddress = (TextView) addressLayout.findViewById(R.id.provider_address);
		tvAddress.setTypeface(defaultFontBold);

		// Address
		if((address != null && address.trim().length() > 0)) {
			tvAddress.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
			tvAddress.setText(address);

			// The row is tappable only when both coordinates are present; they must be numeric
			// strings, since Double.parseDouble runs on tap.
			if((lat != null && lon != null)) {
				tvAddress.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// ANALYTICS_PARENT is set before the map opens, so the next screen sees
						// this event name as its parent.
						CLHWebUtils.ANALYTICS_PARENT = eventName;
						HashMap<String, String> attrib = new HashMap<String, String>();
						attrib.put("address", address);
						CLHWebUtils.callAnalytics(eventName, "pageview", attrib);
						// Show the address on the map screen
						Intent registerIntent = new Intent(context, CustomMapActivity.class);
						// The coordinates go to the map screen as doubles under "lat" and "lon",
						// with the address text under "address".
						registerIntent.putExtra("lat", Double.parseDouble(lat));
						registerIntent.putExtra("lon", Double.parseDouble(lon));
						registerIntent.putExtra("address", address);
						context.startActivity(registerIntent);
					}
				});
			}
		} else {
			addressLayout.setVisibility(View.GONE);
		}

		return addressLayout;
	}

	public static TextView getReviewGuidelinesText(final CLHBaseActivity context) {

		// Language 1 drops the guidelines link and the separator, leaving only the terms link; any
		// other language shows both links.
		boolean isSpanishFlowEnabled = CLHUtils.CURRENT_APP_LANGUAGE == 1;
		Resources resources = context.getResources();
		// The first text carries a trailing space and the separator spaces on both sides, so the
		// joined sentence reads with single spaces.
		String firstText = resources.getString(R.string.review_guideline_first) + " ";
		String privacyText = resources.getString(R.string.review_guideline_privacy);
		String separatorText = " " + resources.getString(R.string.myPlanAndParticipantText) + " ";
		String termsOfUseText = resources.getString(R.string.review_guideline_tou);

		SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
		stringBuilder.append(firstText);
		if(!isSpanishFlowEnabled) {
			stringBuilder.append(privacyText);
			stringBuilder.append(separatorText);
		}
		stringBuilder.append(termsOfUseText);
		stringBuilder.append(".");

		// The guidelines span exists only in the two-link layout and covers the privacy-text range
		// right after the first text.
		if(!isSpanishFlowEnabled) {
			ClickableSpan clickableSpan = new ClickableSpan() {
				@Override
				public void updateDrawState(TextPaint ds) {
					ds.setColor(CLHUtils.LINK_TEXT_COLOR);
					ds.setUnderlineText(false);
				}

				@Override
				public void onClick(View widget) {
					try {
						CLHWebUtils.callAnalytics("reviews.review_guidelines", "pageview", new HashMap<String, String>());
						Intent registerIntent = new Intent(context, CLHReviewGuidelinesActivity.class);
						// The "Guidelines" extra set to true tells the review guidelines screen
						// which content to show; the terms link below starts the same screen
						// without it.
						registerIntent.putExtra("Guidelines", true);
						context.startActivity(registerIntent);
					} catch (Exception ex) {
					}
				}
			};
			stringBuilder.setSpan(clickableSpan, firstText.length(), firstText.length() + privacyText.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		ClickableSpan touClickSpan = null;
		int startSpan = 0, endSpan = 0;
		// Terms span offsets. With first 10, privacy 12, separator 5 and terms 11 characters, the
		// two-link layout covers 27 to 38, and the language-1 layout covers 10 to 21.
		if(isSpanishFlowEnabled) {
			startSpan = firstText.length();
			endSpan = firstText.length() + termsOfUseText.length();
		} else {
			startSpan = firstText.length() + privacyText.length() + separatorText.length();
			endSpan = firstText.length() + privacyText.length() + separatorText.length() + termsOfUseText.length();

		}

		touClickSpan = new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(CLHUtils.LINK_TEXT_COLOR);
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				try {
					CLHWebUtils.callAnalytics("reviews.terms_of_use", "pageview", new HashMap<String, String>());
					Intent registerIntent = new Intent(context, CLHReviewGuidelinesActivity.class);
					context.startActivity(registerIntent);
				} catch (Exception ex) {
				}
			}
		};
		stringBuilder.setSpan(touClickSpan, startSpan, endSpan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		final int DEFAULT_PADDING = (int) context.getResources().getDimension(R.dimen.factory_screentitle_padding);
		TextView copyRightTextView = new TextView(context);
		copyRightTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		copyRightTextView.setPadding(0, DEFAULT_PADDING, 0, DEFAULT_PADDING);
		copyRightTextView.setText(stringBuilder);
		// LinkMovementMethod makes the spans tappable.
		copyRightTextView.setMovementMethod(LinkMovementMethod.getInstance());
		copyRightTextView.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
		copyRightTextView.setTextSize(CLHUtils.getProportionalFontHeight(9.75f));
		copyRightTextView.setLinkTextColor(CLHUtils.LINK_TEXT_COLOR);
		copyRightTextView.setTypeface(defaultFontNormal, Typeface.NORMAL);
		copyRightTextView.setLineSpacing(2, 1.2f);
		return copyRightTextView;

	}

	/**
	 * Validation Check and error message layout
	 * 
	 * @param instance
	 * @param imageId
	 * @param text
	 * @return
	 */
	public static LinearLayout getValidationCheckMsgLayout(CLHBaseActivity instance, int imageId, String text) {
		// Icon plus red message in one horizontal row; it is returned hidden with GONE for the
		// caller to show when validation fails.
		final LinearLayout errorLayout = new LinearLayout(instance);
		errorLayout.setOrientation(LinearLayout.HORIZONTAL);
		errorLayout.setGravity(Gravity.CENTER_VERTICAL);

		ImageView errorImage = new ImageView(instance);
		errorImage.setImageResource(imageId);
		errorLayout.addView(errorImage);

		TextView errorMessage = new TextView(instance);
		errorMessage.setTypeface(defaultFontNormal);
		errorMessage.setTextSize(CLHUtils.getProportionalFontHeight(9.50f));
		errorMessage.setText(text);
		errorMessage.setPadding((int) instance.getResources().getDimension(R.dimen.default_side_padding) / 2, 0, 0, 0);
		errorMessage.setTextColor(Color.RED);
		errorLayout.addView(errorMessage);
		errorLayout.setVisibility(View.GONE);
		return errorLayout;

	}

	/**
	 * Shows the review submission confirmation dialog
	 * 
	 * @param instance
	 */
	public static void ShowReviewSubmissionMessage(CLHBaseActivity instance) {
		// Builds a padded thank-you layout and shows it in a CLHCustomDialog with an OK button
		// label and selector background.
		final int DEFAULT_PADDING = (int) instance.getResources().getDimension(R.dimen.default_side_padding);
		// Create Main content layout
		LinearLayout containerLayout = new LinearLayout(instance);
		containerLayout.setOrientation(LinearLayout.VERTICAL);
		containerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		containerLayout.setPadding(DEFAULT_PADDING, DEFAULT_PADDING, DEFAULT_PADDING, DEFAULT_PADDING);

		TextView thankYouText = new TextView(instance);
		thankYouText.setTypeface(defaultFontNormal);
		thankYouText.setTextSize(CLHUtils.getProportionalFontHeight(14.50f));
		thankYouText.setText(R.string.reviewSubmitThankYouText);
		thankYouText.setPadding(0, DEFAULT_PADDING, 0, DEFAULT_PADDING);
		thankYouText.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
		containerLayout.addView(thankYouText);

		TextView briefText = new TextView(instance);
		briefText.setTypeface(defaultFontBold);
		briefText.setTextSize(CLHUtils.getProportionalFontHeight(11f));
		briefText.setText(R.string.reviewSubmitBriefMessageText);
		// The bold brief text has only top padding and the message below only bottom padding, so
		// the two read as one block.
		briefText.setPadding(0, DEFAULT_PADDING, 0, 0);
		briefText.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
		containerLayout.addView(briefText);

		TextView messageText = new TextView(instance);
		messageText.setTypeface(defaultFontNormal);
		messageText.setTextSize(CLHUtils.getProportionalFontHeight(11f));
		messageText.setText(R.string.reviewSubmitMessageText);
		messageText.setPadding(0, 0, 0, DEFAULT_PADDING);
		messageText.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
		containerLayout.addView(messageText);

		CLHCustomDialog customDialog = new CLHCustomDialog(instance, containerLayout, null, instance.getResources().getString(
				R.string.dialogOKButtonText), R.drawable.reg_button_selector, null);
		customDialog.show();

	}

	/**
	 * Already reviewed msg view
	 * 
	 * @param instance
	 * @return
	 */
	public static TextView getAlreadyReviewedMsg(CLHBaseActivity instance) {
		// Full-width message on the overall background colour, padded on every side but the right.
		final TextView alreadyReviewed = new TextView(instance);
		int DEFAULT_PADDING = (int) instance.getResources().getDimension(R.dimen.default_side_padding);
		alreadyReviewed.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		alreadyReviewed.setPadding(DEFAULT_PADDING, DEFAULT_PADDING, 0, DEFAULT_PADDING);
		alreadyReviewed.setBackgroundResource(R.color.overall_bg_color);
		alreadyReviewed.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
		alreadyReviewed.setText(R.string.pastCareDetailsReviewedUserMessageText);
		return alreadyReviewed;
	}

	/**
	 * Create text prefixed with the given image
	 * 
	 * @param image
	 * @param text
	 * @return
	 */
	public static SpannableString getImageSpannableText(Drawable image, String text) {
		// The four placeholder characters are prefixed to the text, and the image span replaces
		// the first three, leaving the space between the image and the text.
		String prefix = "acb " + text;
		SpannableString ss = new SpannableString(prefix);
		// Bounds are set to the drawable's intrinsic size because an ImageSpan draws its drawable
		// at its bounds; the passed drawable's bounds are changed in place.
		image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
		ImageSpan span = new ImageSpan(image, ImageSpan.ALIGN_BASELINE);
		// INCLUSIVE_EXCLUSIVE lets text inserted at the start join the image span, but not text
		// inserted at its end.
		ss.setSpan(span, 0, 3, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
		return ss;
	}

	/**
	 * Sets the accessibility content description
	 * 
	 * @param view
	 * @param headerText
	 * @param doubleTapText
	 */
	public static void setAccessibilityText(View view, String headerText, String doubleTapText) {
		// Does nothing for a null view.
		if(view != null) {
			// With doubleTapText null, the description is headerText alone. Otherwise it is
			// headerText followed directly by the double-tap prompt, a space and doubleTapText; no
			// space is added between headerText and the prompt.
			view.setContentDescription(headerText
					+ (doubleTapText != null ? CLHUtils.appContext.getString(R.string.voiceOverDoubleTapTo) + " " + doubleTapText : ""));
		}
	}

	public static void showSpanishLangSelectionDialog(final CLHLoginActivity context, final int currentSelectedLang,
			final String emailAddress) {
		// Only a positive button is set, and setCancelable is never called, so the back key can
		// still dismiss the dialog without changing the language.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(R.string.loginSpanishSelectionAlertText);
		builder.setTitle(context.getResources().getString(R.string.alertMessageTitleText));
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setPositiveButton(R.string.spanishOKButtonText, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int arg1) {
				// Order matters: language 1 is set in memory, login details saved, the choice
				// persisted, the locale applied, and only then is the login screen redrawn in the
				// new language.
				CLHUtils.CURRENT_APP_LANGUAGE = 1;
				context.saveLoginDetails(emailAddress);
				// Save current selected language
				SharedPreferences languageSettings = context.getSharedPreferences("LanguageSettings" + emailAddress, Context.MODE_PRIVATE);
				// Settings are stored per email address, under a preference file named
				// "LanguageSettings" followed by the address, with key "LANGUAGE".
				SharedPreferences.Editor languageSettingsEditor = languageSettings.edit();
				languageSettingsEditor.putInt("LANGUAGE", CLHUtils.CURRENT_APP_LANGUAGE);
				// commit writes synchronously, so the choice is stored before the language is
				// applied.
				languageSettingsEditor.commit();
				CLHUtils.updateAppLanguage(context, CLHUtils.CURRENT_APP_LANGUAGE);
				context.displayLoginScreen();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	public static void startRBBEducationActivity(Context context) {
		// No NEW_TASK flag is added, unlike performUpgradeFromMarket, so the context is expected
		// to be an activity.
		Intent rbbIntent = new Intent(context, CLHRBBEducationActivity.class);
		context.startActivity(rbbIntent);
	}

	public static void startCOEEducationActivity(Context context) {
		Intent rbbIntent = new Intent(context, CLHCOEEducationActivity.class);
		context.startActivity(rbbIntent);
	}
}
