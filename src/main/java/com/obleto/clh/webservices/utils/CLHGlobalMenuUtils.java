/*
 * Drives the app's global menu: it turns a menu choice into navigation, a background request, or a
 * logout prompt, and then routes the results that come back. The public static
 * selectedGlobalMenuId is the shared state. The start methods set it before calling
 * context.execute(), and handleMenuResponse reads it to pick a branch and then resets it to -1.
 * initiateMenuAPICall maps a menu id to one CLHWebServices request. handleFindcareResponse reads
 * the cached find-care result from CLHDataModelManager and chooses which screen to open. Every
 * check uses instanceof on the current activity, so choosing the screen the user is already on
 * does nothing.
 */
package com.obleto.clh.webservices.utils;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.obleto.clh.model.CLHDataModelManager;
import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.utils.CLHFactoryUtils;
import com.obleto.clh.utils.CLHUtils;
import com.obleto.clh.view.CLHBaseActivity;
import com.obleto.clh.view.CLHBrowseCareActivity;
import com.obleto.clh.view.CLHCompareDoctorActivity;
import com.obleto.clh.view.CLHCopyRightActivity;
import com.obleto.clh.view.CLHDisambiguationActivity;
import com.obleto.clh.view.CLHEmptyResultActivity;
import com.obleto.clh.view.CLHFindDoctorActivity;
import com.obleto.clh.view.CLHFindMedicinesActivity;
import com.obleto.clh.view.CLHGuidenceActivity;
import com.obleto.clh.view.CLHHomeActivity;
import com.obleto.clh.view.CLHInsuranceCardActivity;
import com.obleto.clh.view.CLHMyPlanActivity;
import com.obleto.clh.view.CLHPastCareMainActivity;
import com.obleto.clh.view.CLHSelectDoctors;
import com.obleto.clh.view.CLHUserProfileActivity;
import com.obleto.clh.view.R;
import com.obleto.clh.view.components.CLHActivityStack;
import com.obleto.clh.webservices.impl.CLHWebServices;
import com.obleto.clh.webservices.model.CLHAgreementsResult;
import com.obleto.clh.webservices.model.CLHBookmarksListResult;
import com.obleto.clh.webservices.model.CLHBrowseCareResult;
import com.obleto.clh.webservices.model.CLHFindCareResult;
import com.obleto.clh.webservices.model.CLHInsuranceCardInfo;
import com.obleto.clh.webservices.model.CLHMyPlanStatusResult;
import com.obleto.clh.webservices.model.pastcare.CLHPastCareResult;

import java.util.HashMap;

/**
 * The Class CLHGlobalMenuUtils.
 */
public class CLHGlobalMenuUtils {

	/** The Constant GLOBAL_HOME. */
	public static final int GLOBAL_HOME = 0;

	/** The Constant GLOBAL_FINDCARE. */
	public static final int GLOBAL_FINDCARE = 1;

	/** The Constant GLOBAL_BROWSE_CARE. */
	public static final int GLOBAL_BROWSE_CARE = 2;

	/** The Constant GLOBAL_LOOKUP_NAME. */
	public static final int GLOBAL_LOOKUP_NAME = 3;

	/** The Constant GLOBAL_BOOKMARK. */
	public static final int GLOBAL_BOOKMARK = 4;

	/** The Constant GLOBAL_INSURANCE_CARD. */
	public static final int GLOBAL_INSURANCE_CARD = 5;

	/** The Constant GLOBAL_PLAN_DETAILS. */
	public static final int GLOBAL_PLAN_DETAILS = 6;

	/** The Constant GLOBAL_PASTCARE. */
	public static final int GLOBAL_PASTCARE = 7;

	/** The Constant GLOBAL_PROFILE. */
	public static final int GLOBAL_PROFILE = 8;

	/** The Constant GLOBAL_LOGOUT. */
	public static final int GLOBAL_LOGOUT = 9;

	/** The Constant GLOBAL_PRIVACY_POLICY. */
	public static final int GLOBAL_PRIVACY_POLICY = 10;

	/** The Constant GLOBAL_TERMS_USE. */
	public static final int GLOBAL_TERMS_USE = 11;

	/**
	 * selected Global Menu Id, used when handling the menu response.
	 */
	public static int selectedGlobalMenuId = -1;

	/**
	 * Handle menu response.
	 * 
	 * @param context
	 *            the context
	 * @param model
	 *            the model
	 * @return true, if successful
	 */
	public static boolean handleMenuResponse(CLHBaseActivity context,
			CLHWebServiceModel model) {

		// Stays false unless a branch below sets it, so a null model or an unmatched model type
		// returns false.
		boolean returnVal = false;
		// A bookmarks result is only handled when the bookmark menu started the request, because
		// the type alone does not identify the request.
		if (model != null && model instanceof CLHBookmarksListResult
				&& selectedGlobalMenuId == GLOBAL_BOOKMARK) {
			// The result that decides navigation is the cached one from CLHDataModelManager, not
			// the model argument. The branch returns true even when no shadow request is found and
			// nothing is opened.
			CLHBookmarksListResult result = CLHDataModelManager.getInstant()
					.getBookmarksListResult();
			if (result != null && result.isShadowRequest()) {
				// goHome clears back to the home screen first, so the new screen sits directly
				// above home rather than above whatever was open.
				CLHActivityStack.getInstance().goHome();
				Intent selectDoctorIntent = new Intent(context,
						CLHSelectDoctors.class);
				selectDoctorIntent.putExtra("whichactivity",
						"bookmarkActivity");
				context.startActivity(selectDoctorIntent);
			}
			returnVal = true;
		} else if (model != null && model instanceof CLHMyPlanStatusResult) {
			CLHActivityStack.getInstance().goHome();
			Intent myPlanIntent = new Intent(context, CLHMyPlanActivity.class);
			context.startActivity(myPlanIntent);
			returnVal = true;
		} else if (model != null && model instanceof CLHInsuranceCardInfo) {
			CLHActivityStack.getInstance().goHome();
			Intent insuranceCard = new Intent(context,
					CLHInsuranceCardActivity.class);
			context.startActivity(insuranceCard);
			returnVal = true;
		} else if (model != null && model instanceof CLHPastCareResult) {
			CLHActivityStack.getInstance().goHome();
			Intent pastCareIntent = new Intent(context,
					CLHPastCareMainActivity.class);
			context.startActivity(pastCareIntent);
			returnVal = true;
		} else if (model != null && model instanceof CLHAgreementsResult) {
			Intent copyRightIntent = new Intent(context,
					CLHCopyRightActivity.class);
			String selectedCopyRight = "PrivacyPolicy";
			// With the id at GLOBAL_PRIVACY_POLICY (10) or any other value, TYPE stays
			// "PrivacyPolicy"; only GLOBAL_TERMS_USE (11) gives "TermsofUse".
			if (selectedGlobalMenuId == GLOBAL_TERMS_USE) {
				selectedCopyRight = "TermsofUse";
			}
			copyRightIntent.putExtra("TYPE", selectedCopyRight);
			context.startActivity(copyRightIntent);
			returnVal = true;
		} else if (model != null && model instanceof CLHBrowseCareResult) {
			// Unlike the branches above, this one never sets returnVal, so a browse-care result
			// navigates but still returns false.
			CLHActivityStack.getInstance().goHome();
			Intent browseCareIntent = new Intent(context,
					CLHBrowseCareActivity.class);
			context.startActivity(browseCareIntent);
		}

		// The id is reset on every call, whether matched or not, so a later response is never
		// routed by a stale menu choice.
		selectedGlobalMenuId = -1;
		return returnVal;
	}

	/**
	 * Handle findcare response.
	 * 
	 * @param context
	 *            the context
	 * @param findCareSearchText
	 *            the find care search text
	 * @param findCareSearchType
	 *            the find care search type
	 */
	public static void handleFindcareResponse(CLHBaseActivity context,
			String findCareSearchText, String findCareSearchType) {

		// The routing reads the cached result rather than a parameter; if nothing is cached, every
		// branch is skipped and no screen opens.
		final CLHFindCareResult findCareResult = CLHDataModelManager
				.getInstant().getFindCareResult();
		// The flags are tested in a fixed order: outpatient, then COE, then validity. A result
		// that is both outpatient and invalid still goes to the RBB education screen.
		if (findCareResult != null
				&& findCareResult.isOutPatientProcedures()) {
			CLHFactoryUtils.startRBBEducationActivity(context);
		} else if (findCareResult != null
				&& findCareResult.isCOEProcedures()) {
			CLHFactoryUtils.startCOEEducationActivity(context);
		} else if (findCareResult != null && !findCareResult.isValidResponseType()) {
			// Finishing the current empty-result screen before starting a new one replaces it
			// instead of stacking a second copy.
			if (context instanceof CLHEmptyResultActivity) {
				context.finish();
			}
			Intent emptyResultIntent = new Intent(context,
					CLHEmptyResultActivity.class);
			emptyResultIntent.putExtra("search_text",
					findCareSearchText);
			context.startActivity(emptyResultIntent);
		} else if (findCareResult != null) {
			String name = findCareResult.getSearchType().getName();
			// Drug results are copied into the data model first, because the check further down
			// reads them back from there.
			if ("enhancedrx-drug".equalsIgnoreCase(name)) {
				CLHDataModelManager.getInstant().setPharmaDrugResults(
						findCareResult.getPharmaDrugResults());
			}
			// The search type name is published globally before routing so later screens can read
			// it.
			CLHWebUtils.FIND_CARE_TEXT_TYPE = name;
			String totalResult = findCareResult.getTotalResults();
			// Zero results are detected only by null or the exact string "0". For example, "00" or
			// "12" both continue to the routing below, and drug searches skip this test entirely.
			if (!"enhancedrx-drug".equalsIgnoreCase(name)
					&& (totalResult == null || totalResult.equals("0"))) {
				if (context instanceof CLHEmptyResultActivity) {
					context.finish();
				}
				Intent emptyResultIntent = new Intent(context,
						CLHEmptyResultActivity.class);
				emptyResultIntent.putExtra("search_text",
						findCareSearchText);
				context.startActivity(emptyResultIntent);
			} else if ("enhancedrx-drug"
					.equalsIgnoreCase(name)
					&& (CLHDataModelManager.getInstant().getPharmaDrugResults() == null
							|| CLHDataModelManager.getInstant()
									.getPharmaDrugResults()
									.isOTCResult() || CLHDataModelManager
							.getInstant().getPharmaDrugResults()
							.getPharmaPricing() == null)) {
				// A drug search with no usable pricing shows the pharma error as an alert when one
				// exists; otherwise it falls back to the empty-result screen.
				if (CLHFactoryUtils.isPharmaError() != null) {
					CLHUtils.showAlertMessage(
							context,
							CLHFactoryUtils.isPharmaError(),
							context.getResources().getString(
									R.string.alertMessageTitleText));
				} else {
					if (context instanceof CLHEmptyResultActivity) {
						context.finish();
					}
					Intent emptyResultIntent = new Intent(context,
							CLHEmptyResultActivity.class);
					emptyResultIntent.putExtra("search_text",
							findCareSearchText);
					context.startActivity(emptyResultIntent);
				}
			} else {
				// From here the result is treated as non-empty. The empty-result screen is closed,
				// and the scope is set before the name-based routing.
				if (context instanceof CLHEmptyResultActivity) {
					context.finish();
				}
				CLHWebUtils.SCOPE_SELCETED = "Findcare";
				// "disambiguation", "procedure" and "name" are matched case-sensitively, while the
				// drug and guidance names ignore case. A name matching none of them opens no
				// screen.
				if ("disambiguation".equals(name)) {
					CLHActivityStack.getInstance().goHome();
					Intent DisambiguationDoctorIntent = new Intent(
							context, CLHDisambiguationActivity.class);
					// FLAG_ACTIVITY_NEW_TASK is set only on this intent.
					DisambiguationDoctorIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					DisambiguationDoctorIntent.putExtra("search_text",
							findCareSearchText);
					DisambiguationDoctorIntent.putExtra("whichactivity",
							"disambiguationActivity");
					context.startActivity(DisambiguationDoctorIntent);
				} else if ("procedure"
						.equals(name)) {
					CLHActivityStack.getInstance().goHome();
					Intent compareDocActivity = new Intent(context,
							CLHCompareDoctorActivity.class);
					compareDocActivity.putExtra("whichactivity",
							"FindCareActivity");
					compareDocActivity.putExtra("search_text",
							findCareSearchText);

					// search_type is added only when it is non-null. For example, name "procedure"
					// with text "knee" and type null sends just whichactivity and search_text.
					if (findCareSearchType != null) {
						compareDocActivity
								.putExtra("search_type",
										findCareSearchType);

					}
					context.startActivity(compareDocActivity);
				} else if ("name"
						.equals(name)) {
					CLHActivityStack.getInstance().goHome();
					Intent compareDocActivity = new Intent(context,
							CLHCompareDoctorActivity.class);
					compareDocActivity.putExtra("whichactivity",
							"FindCareActivity");
					compareDocActivity.putExtra("search_text",
							findCareSearchText);

					if (findCareSearchType != null) {
						compareDocActivity
								.putExtra("search_type",
										findCareSearchType);

					}
					context.startActivity(compareDocActivity);
				} else if ("enhancedrx-drug"
						.equalsIgnoreCase(name)) {
					CLHActivityStack.getInstance().goHome();
					Intent findPharma = new Intent(context,
							CLHFindMedicinesActivity.class);
					context.startActivity(findPharma);

				} else if ("guidance"
						.equalsIgnoreCase(name)) {
					CLHActivityStack.getInstance().goHome();
					Intent guidanceIntent = new Intent(context, CLHGuidenceActivity.class);
					context.startActivity(guidanceIntent);
				}

			}
		}
	}

	/**
	 * Handle menu click.
	 * 
	 * @param menuId
	 *            the menu id
	 * @param context
	 *            the context
	 * @param findCareText
	 *            the find care text
	 * @param menuParentAnalytics
	 *            the menu parent analytics
	 */
	public static void handleMenuClick(int menuId, CLHBaseActivity context,
			String findCareText,String menuParentAnalytics) {
		// The analytics name is built from the caller's prefix. For example, a prefix of "home"
		// with GLOBAL_FINDCARE gives "home.global_menu.findcare".
		String eventName =  menuParentAnalytics+".global_menu" + ".";
		switch (menuId) {
		case GLOBAL_HOME:
			// On the home screen no navigation happens, but the analytics event is still sent.
			if (!(context instanceof CLHHomeActivity)) {
				CLHActivityStack.getInstance().goHome();
			}
			eventName = eventName + "home";
			break;
		case GLOBAL_FINDCARE:
			eventName = eventName + "findcare";
			startFindCareActivity(context, findCareText, false);
			break;
		case GLOBAL_BROWSE_CARE:
			eventName = eventName + "browse_care";
			startBrowseCareActivity(context);
			break;
		case GLOBAL_LOOKUP_NAME:
			eventName = eventName + "lookup_doctororfacility";
			startFindCareActivity(context, findCareText, true);
			break;
		case GLOBAL_BOOKMARK:
			eventName = eventName + "bookmarks";
			startBookmarksActivity(context);
			break;
		case GLOBAL_INSURANCE_CARD:
			eventName = eventName + "ecard";
			startInsuranceCardActivity(context);
			break;
		case GLOBAL_PLAN_DETAILS:
			eventName = eventName + "your_plan";
			startPlanDetailsActivity(context);
			break;
		case GLOBAL_PASTCARE:
			eventName = eventName + "past_care";
			startPastCareActivity(context);
			break;
		case GLOBAL_PROFILE:
			// The profile entry reports its event under the suffix "languages".
			eventName = eventName + "languages";
			startUserProfileActivity(context);
			break;
		case GLOBAL_LOGOUT:
			eventName = eventName + "logout";
			startLogoutActivity(context);
			break;
		// Ids with no case here, such as GLOBAL_PRIVACY_POLICY, leave the name ending in
		// "global_menu." and still fire the event below.
		default:
			break;
		}
		// The event is sent after the switch, once per click, even when the start method skipped
		// navigation for lack of network or because the user is already on that screen.
		CLHWebUtils.callAnalytics(eventName, "pageview", new HashMap<String, String>());
	}

	/**
	 * Initiate menu api call.
	 * 
	 * @param menuId
	 *            the menu id
	 * @return the cLH web service model
	 * @throws Exception
	 *             the exception
	 */
	public static CLHWebServiceModel initiateMenuAPICall(int menuId)
			throws Exception {

		// An id with no case below returns null. Exceptions from the web service calls are not
		// caught and reach the caller.
		CLHWebServiceModel model = null;
		CLHWebServices webServices = new CLHWebServices();
		switch (menuId) {
		case GLOBAL_BROWSE_CARE:
			model = webServices.getBrowseCareData();
			break;
		case GLOBAL_FINDCARE:
			model = webServices.getBookmarksList( "1",
					"140", false);
			break;
		case GLOBAL_BOOKMARK:
			model = webServices.getBookmarksList( "1",
					"140", true);
			break;
		case GLOBAL_INSURANCE_CARD:
			model = webServices.getInsuranceCardInfo();
			break;
		case GLOBAL_PLAN_DETAILS:
			// The plan status request is made with a null argument.
			model = webServices.myPlanStatus(null);
			break;
		case GLOBAL_PASTCARE:
			// Three requests run in sequence for past care, but only the last one's return value
			// becomes the model; the first two results are not kept here.
			webServices.getBookmarksList( "1",
					"140", false);
			webServices.getPastCareRecommendations();
			model = webServices.getPastCareResult("1", null,null, null);
			break;
		case GLOBAL_PRIVACY_POLICY:
			model = webServices
					.agreements("PrivacyPolicy");
			break;
		case GLOBAL_TERMS_USE:
			model = webServices.agreements("TermsofUse");
			break;
		default:
			break;
		}

		return model;
	}

	
	  /**
	 * Start copy right activity.
	 *
	 * @param context the context
	 * @param isPrivacyPolicy the is privacy policy
	 */
public static void startCopyRightActivity(CLHBaseActivity context, boolean isPrivacyPolicy){
		  
		  if (!(context instanceof CLHCopyRightActivity)) {
				if (CLHUtils.isNetworkAvailable(context)) {
					if(isPrivacyPolicy){
						// The flag sets the id that handleMenuResponse later uses to choose
						// between "PrivacyPolicy" and "TermsofUse".
						selectedGlobalMenuId = GLOBAL_PRIVACY_POLICY;
					}else{
						selectedGlobalMenuId = GLOBAL_TERMS_USE;
					}
					context.enableProgressDialog(true);
					context.execute();
				}
			}  
	  }
	
	/**
	 * Start past care activity.
	 * 
	 * @param context
	 *            the context
	 */
	public static void startPastCareActivity(CLHBaseActivity context) {
		if (!(context instanceof CLHPastCareMainActivity)) {
			if (CLHUtils.isNetworkAvailable(context)) {
				selectedGlobalMenuId = GLOBAL_PASTCARE;
				context.enableProgressDialog(true);
				context.execute();
			}
		}
	}

	/**
	 * Start bookmarks activity.
	 * 
	 * @param context
	 *            the context
	 */
	public static void startBookmarksActivity(CLHBaseActivity context) {
		// As in the other fetch-first starters, the id is set before execute() so a response can
		// be routed by it.
		if (!(context instanceof CLHSelectDoctors)) {
			if (CLHUtils.isNetworkAvailable(context)) {
				context.enableProgressDialog(true);
				selectedGlobalMenuId = GLOBAL_BOOKMARK;
				context.execute();
				// The scope is set only after execute() has been called.
				CLHWebUtils.SCOPE_SELCETED = "Bookmarks";
			}
		}
	}

	/**
	 * Start plan details activity.
	 * 
	 * @param context
	 *            the context
	 */
	public static void startPlanDetailsActivity(CLHBaseActivity context) {
		if (!(context instanceof CLHMyPlanActivity)) {
			if (CLHUtils.isNetworkAvailable(context)) {
				selectedGlobalMenuId = GLOBAL_PLAN_DETAILS;
				context.enableProgressDialog(true);
				context.execute();
			}
		}
	}

	/**
	 * Start insurance card activity.
	 * 
	 * @param context
	 *            the context
	 */
	public static void startInsuranceCardActivity(CLHBaseActivity context) {
		if (!(context instanceof CLHInsuranceCardActivity)) {
			final CLHInsuranceCardInfo eCardInfo = CLHDataModelManager
					.getInstant().getInsuranceCardInfo();
			// A cached card with a success code opens the card screen directly, with no network
			// check or request. Otherwise the card is fetched, but only when the network is up.
			if (eCardInfo != null && eCardInfo.isCodeSuccess()) {
				CLHActivityStack.getInstance().goHome();
				// The id is set on this path too, even though no request is made, so it stays set
				// until handleMenuResponse next resets it.
				selectedGlobalMenuId = GLOBAL_INSURANCE_CARD;
				Intent insuranceCard = new Intent(context,
						CLHInsuranceCardActivity.class);
				context.startActivity(insuranceCard);
			} else {
				if (CLHUtils.isNetworkAvailable(context)) {
					selectedGlobalMenuId = GLOBAL_INSURANCE_CARD;
					context.enableProgressDialog(true);
					context.execute();
				}

			}
		}
	}

	/**
	 * Start find care activity.
	 * 
	 * @param context
	 *            the context
	 * @param findcareText
	 *            the findcare text
	 * @param isLookup
	 *            the is lookup
	 */
	public static void startFindCareActivity(CLHBaseActivity context,
			String findcareText, boolean isLookup) {
		// No network check is made here. The find screen is started first and execute() is called
		// afterwards, with the progress dialog turned off.
		if (!(context instanceof CLHFindDoctorActivity)) {
			CLHActivityStack.getInstance().goHome();
			selectedGlobalMenuId = GLOBAL_FINDCARE;
			context.enableProgressDialog(false);
			Intent FindCareIntent = new Intent(context,
					CLHFindDoctorActivity.class);
			FindCareIntent.putExtra("whichactivity", "FindCareActivity");
			FindCareIntent.putExtra("FIND_TEXT", findcareText);
			FindCareIntent.putExtra("LOOKUP_ACTIVITY", isLookup);
			context.startActivity(FindCareIntent);
			CLHWebUtils.SCOPE_SELCETED = "Findcare";
			context.execute();
		}
	}

	/**
	 * Start user profile activity.
	 * 
	 * @param context
	 *            the context
	 */
	public static void startUserProfileActivity(CLHBaseActivity context) {
		// The profile screen opens without a request. The id is set, but nothing in these methods
		// reads GLOBAL_PROFILE.
		if (!(context instanceof CLHUserProfileActivity)) {
			CLHActivityStack.getInstance().goHome();
			selectedGlobalMenuId = GLOBAL_PROFILE;
			Intent userProfileIntent = new Intent(context,
					CLHUserProfileActivity.class);
			context.startActivity(userProfileIntent);
		}
	}

	/**
	 * Start logout activity.
	 * 
	 * @param context
	 *            the context
	 */
	public static void startLogoutActivity(final CLHBaseActivity context) {
		// The progress dialog is enabled and made non-cancelable before the confirmation dialog is
		// shown.
		context.enableProgressDialog(true);
		context.isProgressCancelable(false);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(R.string.messageForLogout);
		builder.setTitle(context.getResources().getString(
				R.string.alertMessageTitleText));
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setPositiveButton(R.string.dialogOKButtonText,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int arg1) {
						// On confirmation, the logout is reported first, then the logout call and
						// local cleanup run, then the activity closes with a slide-right
						// animation.
						CLHWebUtils.callAnalytics("logout", "click", new HashMap<String, String>());
						CLHWebUtils.callLogout();
						CLHFactoryUtils.performLogout(context);
						context.finish();
						context.overridePendingTransition(
								R.anim.slide_in_left, R.anim.slide_out_right);
					}
				});
		builder.setNegativeButton(R.string.cancelButtonText,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int arg1) {
						// Cancel only dismisses the confirmation; the progress settings made above
						// are not reverted here.
						dialog.cancel();
					}
				});
		final AlertDialog dialog = builder.create();
		// Touching outside does not dismiss the dialog, so the user must choose OK or Cancel.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Start browse care activity.
	 * 
	 * @param context
	 *            the context
	 */
	public static void startBrowseCareActivity(CLHBaseActivity context) {
		// This is the menu version: it is skipped when browse care is already showing or the
		// network is down.
		if (!(context instanceof CLHBrowseCareActivity)) {
			if (CLHUtils.isNetworkAvailable(context)) {
				selectedGlobalMenuId = GLOBAL_BROWSE_CARE;
				context.enableProgressDialog(true);
				context.execute();
			}
		}
	}

	/**
	 * Start browse care activity.
	 * 
	 * @param context
	 *            the context
	 * @param isFromGlobalSearchOrBrowseCare
	 *            the is from global search or browse care
	 */
	public static void startBrowseCareActivity(CLHBaseActivity context,
			boolean isFromGlobalSearchOrBrowseCare) {
		// Unlike the one-argument version, this does not check the current activity. A false flag
		// does nothing at all.
		if (isFromGlobalSearchOrBrowseCare) {
			if (CLHUtils.isNetworkAvailable(context)) {
				selectedGlobalMenuId = GLOBAL_BROWSE_CARE;
				context.enableProgressDialog(true);
				context.execute();
			}
		}
	}
}
