/*
 * Holds one shared in-memory cache of the results the app's web-service calls produce. It keeps
 * one field per result type, plus a session id, an auth token, a provider result list, a pinned
 * result and the ids of bookmarked providers. getInstant lazily creates the instance that callers
 * share; callers store each parsed result through its setter and read it back through its getter.
 * Many setters call clear() on the result they replace before storing the new one.
 * clearDataModelManager empties the cache, and when its flag is true it keeps the login, account,
 * insurance card, auto-suggest and home image data.
 */
package com.obleto.clh.model;

import com.obleto.clh.webservices.model.CLHAcceptAgreementsResult;
import com.obleto.clh.webservices.model.CLHAccountInfo;
import com.obleto.clh.webservices.model.CLHAddBookmarkResults;
import com.obleto.clh.webservices.model.CLHAgreementsResult;
import com.obleto.clh.webservices.model.CLHAutoSuggestResult;
import com.obleto.clh.webservices.model.CLHBookmarksListResult;
import com.obleto.clh.webservices.model.CLHBrowseCareResult;
import com.obleto.clh.webservices.model.CLHCOEConfigurationResult;
import com.obleto.clh.webservices.model.CLHCOEEducationPageResult;
import com.obleto.clh.webservices.model.CLHCobrandingLogo;
import com.obleto.clh.webservices.model.CLHCompareDoctorResult;
import com.obleto.clh.webservices.model.CLHEducationPageResult;
import com.obleto.clh.webservices.model.CLHFindCareResult;
import com.obleto.clh.webservices.model.CLHGeoCodeResult;
import com.obleto.clh.webservices.model.CLHHomeImageResult;
import com.obleto.clh.webservices.model.CLHInsuranceCardInfo;
import com.obleto.clh.webservices.model.CLHLoginResult;
import com.obleto.clh.webservices.model.CLHMyPlanStatusResult;
import com.obleto.clh.webservices.model.CLHProviderDetailsResult;
import com.obleto.clh.webservices.model.CLHRBBEducationPrices;
import com.obleto.clh.webservices.model.CLHRemoveBookmarkResult;
import com.obleto.clh.webservices.model.CLHReviewStatus;
import com.obleto.clh.webservices.model.CLHReviewsWithDetailsResult;
import com.obleto.clh.webservices.model.CLHRewardCenterInfo;
import com.obleto.clh.webservices.model.CLHSearchDoctorNameResult;
import com.obleto.clh.webservices.model.CLHSearchHintText;
import com.obleto.clh.webservices.model.CLHSpotlightResult;
import com.obleto.clh.webservices.model.CLHStageUrlsResult;
import com.obleto.clh.webservices.model.parseddataholder.Result;
import com.obleto.clh.webservices.model.pastcare.CLHPastCareProviderDetails;
import com.obleto.clh.webservices.model.pastcare.CLHPastCareResult;
import com.obleto.clh.webservices.model.pastcare.CLHPastcareRecommendations;
import com.obleto.clh.webservices.model.pastcare.PastCareServiceGroup;
import com.obleto.clh.webservices.model.pharma.CLHPharmaDrugResults;
import com.obleto.clh.webservices.model.pharma.CLHPharmaPricing;
import com.obleto.clh.webservices.model.pharma.CLHPharmacies;

import java.util.LinkedList;
import java.util.Vector;

public final class CLHDataModelManager {


	/**
	 * Session id, stored exactly as given; its accessors are not synchronized, unlike those of
	 * authToken below.
	 */
	private String sessionId;
	/**
	 * Auth token, read and written only through accessors synchronized on this instance.
	 */
	private String authToken;
	/**
	 * Shared instance, created on the first call to getInstant and never reset by this class.
	 */
	private static CLHDataModelManager instant;
	private CLHModelHelper helper;
	private CLHLoginResult loginResult;
	private CLHSearchDoctorNameResult searchDoctorNameResult;
	private CLHGeoCodeResult geoCodeResult;
	private CLHCompareDoctorResult compareDoctorResult;
	private CLHProviderDetailsResult providerDetailsResult;
	private CLHReviewsWithDetailsResult reviewsWithDetailsResult;
	private CLHAddBookmarkResults addBookmarkResults;
	private CLHRemoveBookmarkResult removeBookmarkResult;
	/**
	 * Provider results list: created in the constructor, replaced wholesale by
	 * setResultVectorlist, emptied in place by clearDataModelManager, and recreated by its getter
	 * if it was set to null.
	 */
	private Vector<Result> resultVectorlist;
	private Result pinnedResult;
	/**
	 * Ids of bookmarked providers; add and remove compare them ignoring case, and the list is
	 * recreated on demand when null.
	 */
	private LinkedList<String> bookmarkedIdList;
	/**
	 * Public flag read and written directly by callers; clearDataModelManager resets it to false.
	 */
	public boolean isBackFromProviderDetail;
	private CLHStageUrlsResult stageUrlsResult;
	private CLHBookmarksListResult bookmarksListResult;
	private CLHAutoSuggestResult autoSuggestReslut;
	private CLHAgreementsResult agreementsResult;
	private CLHAcceptAgreementsResult acceptAgreementsResult;
	private CLHMyPlanStatusResult myPlanStatusResult;
	private CLHSearchHintText hintText;
	private CLHFindCareResult findCareResult;
	private CLHAccountInfo accountInfo;
	private CLHInsuranceCardInfo eCardInfo;
	private CLHSpotlightResult spotlightResult;
	private CLHBrowseCareResult clhBrowseCareResult;
	private CLHHomeImageResult homeImageListResult;
	private CLHCobrandingLogo cobrandingInfo;
	private CLHPastCareResult pastCareResult;
	private CLHPastCareProviderDetails pastCareProvider;
	private CLHPastcareRecommendations recommendations;
	private CLHRewardCenterInfo rewardsCenterInfo;
	private CLHPharmaDrugResults pharmaDrugResults;
	private CLHPharmaPricing pharmaPricing;
	private CLHPharmacies selectedPharmacy;
	private PastCareServiceGroup currentServiceGroup;
	/**
	 * Unread claim count with no bounds check; clearDataModelManager leaves it unchanged.
	 */
	private int totalUnreadClaims = 0;
	private CLHReviewStatus reviewStatus;
	private CLHEducationPageResult educationPageResult;
	private CLHCOEEducationPageResult coeEducationPageResult;
	
	private CLHCOEConfigurationResult coeConfigurationResult;
	private CLHRBBEducationPrices rbbEducationPrices;

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String session_id) {
		this.sessionId = session_id;
	}

	public synchronized String getAuthToken() {
		return authToken;
	}

	/**
	 * Both token accessors lock on this instance, so a read never overlaps a write made through
	 * the setter.
	 */
	public synchronized void setAuthToken(String authToken) {
		this.authToken = authToken;
	}

	/**
	 * @return the instance of CLHDataModelManager
	 */
	public synchronized static CLHDataModelManager getInstant() {
		// The method is static synchronized, so the lock is the class object and two threads
		// calling at once still receive the same instance.
		if (instant == null) {
			instant = new CLHDataModelManager();
		}
		return instant;

	}

	/*
	 * Constructor of CLHDataModelManager
	 */
	public CLHDataModelManager() {
		// Both lists start empty rather than null, so the first getter calls return these objects
		// and do not need to create them.
		resultVectorlist = new Vector<Result>();
		bookmarkedIdList = new LinkedList<String>();
		// The helper is handed this manager and keeps it, so the two stay linked for the manager's
		// lifetime.
		helper = new CLHModelHelper(this);
		totalUnreadClaims = 0;
	}

	/**
	 * @return The instant of CLHModelHelper
	 */
	public synchronized CLHModelHelper getHelper() {
		return helper;
	}

	public CLHSpotlightResult getSpotlightResult() {
		return spotlightResult;
	}

	public void setSpotlightResult(CLHSpotlightResult spotlightResult) {
		// The replaced result is cleared before the new one is stored, so any other holder of the
		// old reference sees whatever clear() leaves behind. Passing the object that is already
		// stored clears it and then stores that same object again.
		if (this.spotlightResult != null) {
			this.spotlightResult.clear();
			this.spotlightResult = null;
		}
		this.spotlightResult = spotlightResult;
	}

	/**
	 * This is used to get home screen image ,search bar hint text and my
	 * careteam image if any.
	 */
	public synchronized CLHHomeImageResult getHomeImageListResult() {
		return homeImageListResult;
	}

	/**
	 * This is used to set home screen image ,search bar hint text and my
	 * careteam image
	 * 
	 * @param ImageListResult
	 */
	public synchronized void setHomeImageListResult(
			CLHHomeImageResult ImageListResult) {
		// Unlike most setters, the old result is only dropped here, not cleared; it is cleared
		// only in clearDataModelManager when flag is false.
		if (this.homeImageListResult != null) {
			this.homeImageListResult = null;
		}
		this.homeImageListResult = ImageListResult;

	}

	/**
	 * This is used to get user details
	 */
	public synchronized CLHLoginResult getLoginResult() {
		return loginResult;
	}

	/**
	 * This is used to set user details
	 * 
	 * @param loginResult
	 */
	public synchronized void setLoginResult(CLHLoginResult loginResult) {
		// Same clear-then-replace rule as setSpotlightResult, so a screen still holding the old
		// login result sees it cleared.
		if (this.loginResult != null) {
			this.loginResult.clear();
			this.loginResult = null;
		}
		this.loginResult = loginResult;

	}

	/**
	 * This is used to get searched provider name results.
	 */
	public synchronized CLHSearchDoctorNameResult getSearchDoctorNameResult() {
		return searchDoctorNameResult;
	}

	/**
	 * This is used to set searched provider name results.
	 * 
	 * @param searchDoctorNameResult
	 */
	public synchronized void setSearchDoctorNameResult(
			CLHSearchDoctorNameResult searchDoctorNameResult) {
		// The old result is cleared but not set to null first; the end state is the same because
		// the field is reassigned right after.
		if (this.searchDoctorNameResult != null) {
			this.searchDoctorNameResult.clear();
		}
		this.searchDoctorNameResult = searchDoctorNameResult;

	}

	/**
	 * This is used to get search interval Provider Data.
	 */
	public synchronized CLHCompareDoctorResult getCompareDoctorReslut() {
		return compareDoctorResult;
	}

	/**
	 * This is used to set search interval Provider Data.
	 * 
	 * @param compareDoctorReslut
	 */
	public synchronized void setCompareDoctorResult(
			CLHCompareDoctorResult compareDoctorReslut) {
		if (this.compareDoctorResult != null) {
			this.compareDoctorResult.clear();
			this.compareDoctorResult = null;
		}
		this.compareDoctorResult = compareDoctorReslut;

	}

	/**
	 * This is used to get Address list.
	 */
	public synchronized CLHGeoCodeResult getGeoCodeResult() {
		return geoCodeResult;
	}

	/**
	 * This is used to set Address list.
	 * 
	 * @param geoCodeResult
	 */
	public synchronized void setGeoCodeResult(CLHGeoCodeResult geoCodeResult) {
		// Same clear-then-replace rule; clearDataModelManager also clears and drops this address
		// list whatever its flag.
		if (this.geoCodeResult != null) {
			this.geoCodeResult.clear();
		}
		this.geoCodeResult = geoCodeResult;

	}

	/**
	 * This is used to get details of a provider.
	 */
	public synchronized CLHProviderDetailsResult getProviderDetailsResult() {
		return providerDetailsResult;
	}

	/**
	 * This is used to set detail data of provider.
	 * 
	 * @param providerDetailsResult
	 */
	public synchronized void setProviderDetailsResult(
			CLHProviderDetailsResult providerDetailsResult) {
		// Same clear-then-replace rule for the provider details shown after a provider is picked.
		if (this.providerDetailsResult != null) {
			this.providerDetailsResult.clear();
		}
		this.providerDetailsResult = providerDetailsResult;

	}

	/**
	 * This is used to set reviews of provider.
	 * 
	 * @param reviewsWithDetailsResult
	 */
	public synchronized void setReviewsWithDetailsResult(
			CLHReviewsWithDetailsResult reviewsWithDetailsResult) {
		// Cleared here when replaced, but clearDataModelManager leaves reviews in place.
		if (this.reviewsWithDetailsResult != null) {
			this.reviewsWithDetailsResult.clear();
		}

		this.reviewsWithDetailsResult = reviewsWithDetailsResult;
	}

	/**
	 * This is used to get provider reviews.
	 */
	public synchronized CLHReviewsWithDetailsResult getReviewsWithDetailsResult() {
		return reviewsWithDetailsResult;
	}

	public synchronized CLHAddBookmarkResults getAddBookmarkResults() {
		return addBookmarkResults;
	}

	public synchronized void setRemoveBookmarkResult(
			CLHRemoveBookmarkResult removeBookmarkResult) {
		// Old result cleared, then overwritten; clearDataModelManager clears and drops it on every
		// call.
		if (this.removeBookmarkResult != null) {
			this.removeBookmarkResult.clear();

		}
		this.removeBookmarkResult = removeBookmarkResult;
	}

	public synchronized CLHRemoveBookmarkResult getRemoveBookmarkResult() {
		return removeBookmarkResult;
	}

	/**
	 * This is used to set the result of adding a provider to the favourite list.
	 * 
	 * @param addBookmarkResults
	 */
	public synchronized void setAddBookmarkResults(
			CLHAddBookmarkResults addBookmarkResults) {
		// Same rule as the remove result above; clearDataModelManager clears this field on every
		// call.
		if (this.addBookmarkResults != null) {
			this.addBookmarkResults.clear();

		}

		this.addBookmarkResults = addBookmarkResults;

	}

	/**
	 * This is used to get provider list. from providers search API.
	 */
	public synchronized Vector<Result> getResultVectorlist() {
		// A null left by setResultVectorlist(null) is replaced with a new empty Vector, so this
		// getter never returns null.
		if (resultVectorlist == null) {
			resultVectorlist = new Vector<Result>();
		}
		return resultVectorlist;
	}

	/**
	 * This is used to set provider list coming from providers search API.
	 * 
	 * @param resultVectorlist
	 *            {@link Vector} of providers {@link Result}.
	 */
	public synchronized void setResultVectorlist(Vector<Result> resultVectorlist) {
		// Stores the caller's Vector itself, so later changes the caller makes to it show up here;
		// the old list is neither cleared nor kept.
		this.resultVectorlist = resultVectorlist;
	}

	/**
	 * This is used to get pinned result.
	 */
	public synchronized Result getPinnedResult() {
		return pinnedResult;
	}

	/**
	 * This is used to set pinned result.
	 * 
	 * @param pinnedResult
	 */
	public synchronized void setPinnedResult(Result pinnedResult) {
		// Replaced without clearing the old value; clearDataModelManager is what clears the pinned
		// result.
		this.pinnedResult = pinnedResult;
	}

	/**
	 * This is used to set added providers from Favourite.
	 * 
	 * @param providerId
	 */
	public void addBookmarkIdInList(String providerId) {
		// Adds the id only if no stored id matches it ignoring case. For example, with ["Ab1"]
		// stored, adding "AB1" leaves one entry while "AB2" is appended. A null list is recreated
		// holding just the new id.
		if (bookmarkedIdList != null) {
			boolean bookmarkFlag = false;
			for (String id : bookmarkedIdList) {
				// A null providerId never matches here, because equalsIgnoreCase(null) returns
				// false, so it is appended.
				if (id.equalsIgnoreCase(providerId)) {
					bookmarkFlag = true;
					break;
				}
			}
			if (!bookmarkFlag) {
				bookmarkedIdList.add(providerId);
			}
		} else {
			bookmarkedIdList = new LinkedList<String>();
			bookmarkedIdList.add(providerId);
		}
	}

	public static int removedBookmarkposition;

	/**
	 * This is used to set removed providers from Favourite.
	 * 
	 * @param removedProviderId
	 */
	public void removeBookmarkIdFromList(String removedProviderId) {
		// Does nothing on a null or empty list, or when no stored id matches ignoring case.
		if (bookmarkedIdList != null && bookmarkedIdList.size() > 0) {
			for (String id : bookmarkedIdList) {
				if (id.equalsIgnoreCase(removedProviderId)) {
					// remove(Object) drops the first element equal to id, which is this match,
					// since no earlier element matched even ignoring case. The break that follows
					// is needed because advancing the for-each iterator after a structural change
					// throws ConcurrentModificationException. Only one entry is removed per call.
					bookmarkedIdList.remove(id);
					break;
				}
			}
		}
	}

	/**
	 * This is used to get added providers from Favourite.
	 */
	public synchronized LinkedList<String> getBookmarkedIdList() {
		// Recreates the list when a caller set it to null, so callers always get a list back.
		if (bookmarkedIdList == null) {
			bookmarkedIdList = new LinkedList<String>();
		}

		return bookmarkedIdList;
	}

	/**
	 * This is used to set added providers from Favourite.
	 * 
	 * @param bookmarkedIdList
	 */
	public synchronized void setBookmarkedIdList(
			LinkedList<String> bookmarkedIdList) {
		// The old list is emptied in place before being replaced. A list obtained earlier from the
		// getter is therefore emptied too, and setBookmarkedIdList(getBookmarkedIdList()) leaves
		// an empty list.
		if (this.bookmarkedIdList != null) {
			this.bookmarkedIdList.clear();
			this.bookmarkedIdList = null;
		}
		this.bookmarkedIdList = bookmarkedIdList;
	}

	/**
	 * This method is used for clearing cached data. User related data is kept
	 * when flag is true.
	 */
	public synchronized void clearDataModelManager(boolean flag) {
		// With flag false, the login, insurance card, account, auto-suggest and home image results
		// are also cleared and set to null; with flag true all five are kept.
		if (!flag) {
			if (loginResult != null) {
				loginResult.clear();
				loginResult = null;
			}
			if (eCardInfo != null) {
				eCardInfo.clear();
				eCardInfo = null;
			}
			if (accountInfo != null) {
				accountInfo.clear();
				accountInfo = null;
			}
			if (autoSuggestReslut != null) {
				autoSuggestReslut.clear();
				autoSuggestReslut = null;
			}
			if (this.homeImageListResult != null) {
				this.homeImageListResult.clear();
				this.homeImageListResult = null;
			}
			if (eCardInfo != null) {
				eCardInfo.clear();
				eCardInfo = null;
			}
		}
		// The blocks below run for either flag value. Fields they do not touch keep their values,
		// for example sessionId, authToken and the spotlight, browse care, cobranding, past care,
		// pharmacy, rewards, review status and education results.
		if (addBookmarkResults != null) {
			addBookmarkResults.clear();
			addBookmarkResults = null;
		}
		// The bookmark id list and the provider result list are emptied but kept as objects, so
		// references that callers already hold now see empty lists.
		if (bookmarkedIdList != null) {
			bookmarkedIdList.clear();
		}
		if (compareDoctorResult != null) {
			compareDoctorResult.clear();
			compareDoctorResult = null;
		}
		if (geoCodeResult != null) {
			geoCodeResult.clear();
			geoCodeResult = null;
		}
		if (providerDetailsResult != null) {
			providerDetailsResult.clear();
			providerDetailsResult = null;
		}
		if (addBookmarkResults != null) {
			addBookmarkResults.clear();
			addBookmarkResults = null;
		}
		if (removeBookmarkResult != null) {
			removeBookmarkResult.clear();
			removeBookmarkResult = null;
		}
		if (resultVectorlist != null) {
			resultVectorlist.clear();
		}
		if (pinnedResult != null) {
			pinnedResult.clear();
			pinnedResult = null;
		}

		// Reset so that a later screen does not act as if it had just returned from provider
		// details.
		isBackFromProviderDetail = false;

		if (stageUrlsResult != null) {
			stageUrlsResult.clear();
			stageUrlsResult = null;
		}

		// bookmarksListResult is cleared but left non-null, so its getter still returns the
		// emptied object.
		if (bookmarksListResult != null) {
			bookmarksListResult.clear();
		}
		if (agreementsResult != null) {
			agreementsResult.clear();
			agreementsResult = null;
		}

		if (acceptAgreementsResult != null) {
			acceptAgreementsResult.clear();
			acceptAgreementsResult = null;
		}

		if (myPlanStatusResult != null) {
			myPlanStatusResult.clear();
			myPlanStatusResult = null;
		}
		if(findCareResult != null){
			findCareResult.clear();
			findCareResult =null;
		}
		// The provider-name search result is cleared and dropped last; its setter alone only
		// clears it.
		if (searchDoctorNameResult!= null) {
			searchDoctorNameResult.clear();
			searchDoctorNameResult= null;
		}
	}

	public synchronized CLHFindCareResult getFindCareResult() {
		return findCareResult;
	}

	public synchronized void setFindCareResult(
			CLHFindCareResult findCareResult) {
		// Same clear-then-replace rule; clearDataModelManager also clears this result on every
		// call.
		if (this.findCareResult != null) {
			this.findCareResult.clear();
			this.findCareResult = null;
		}
		this.findCareResult = findCareResult;
	}
	
	
	public synchronized CLHMyPlanStatusResult getMyPlanStatusResult() {
		return myPlanStatusResult;
	}

	public synchronized void setMyPlanStatusResult(
			CLHMyPlanStatusResult myPlanStatusResult) {
		// Same clear-then-replace rule for the plan status result.
		if (this.myPlanStatusResult != null) {
			this.myPlanStatusResult.clear();
			this.myPlanStatusResult = null;
		}
		this.myPlanStatusResult = myPlanStatusResult;
	}

	public synchronized void setBrowseCareResult(
			CLHBrowseCareResult clhBrowseCareResult) {
		// Same clear-then-replace rule, but clearDataModelManager leaves the browse care result in
		// place.
		if (this.clhBrowseCareResult != null) {
			this.clhBrowseCareResult.clear();
			this.clhBrowseCareResult = null;
		}
		this.clhBrowseCareResult = clhBrowseCareResult;
	}

	public synchronized CLHBrowseCareResult getBrowseCareResult() {
		return clhBrowseCareResult;
	}

	public synchronized CLHAcceptAgreementsResult getAcceptAgreementsResult() {
		return acceptAgreementsResult;
	}

	public synchronized void setAcceptAgreementsResult(
			CLHAcceptAgreementsResult acceptAgreementsResult) {
		if (this.acceptAgreementsResult != null) {
			this.acceptAgreementsResult.clear();
			this.acceptAgreementsResult = null;
		}
		this.acceptAgreementsResult = acceptAgreementsResult;
	}

	public synchronized CLHAgreementsResult getAgreementsResult() {
		return agreementsResult;
	}

	public synchronized void setAgreementsResult(
			CLHAgreementsResult agreementsResult) {
		// Agreement results follow the same rule and are also cleared on every
		// clearDataModelManager call.
		if (this.agreementsResult != null) {
			this.agreementsResult.clear();
			this.agreementsResult = null;
		}
		this.agreementsResult = agreementsResult;
	}

	public synchronized CLHBookmarksListResult getBookmarksListResult() {
		return bookmarksListResult;
	}

	public synchronized void setBookmarksListResult(
			CLHBookmarksListResult bookmarksListResult) {
		if (this.bookmarksListResult != null) {
			this.bookmarksListResult.clear();
			this.bookmarksListResult = null;
		}
		this.bookmarksListResult = bookmarksListResult;
	}

	/**
	 * Not synchronized, unlike the neighbouring setters, but it follows the same
	 * clear-then-replace rule.
	 */
	public void setStageUrlsResult(CLHStageUrlsResult stageUrlsResult) {
		
		if ( (this.stageUrlsResult != null)) {
			this.stageUrlsResult.clear();
			this.stageUrlsResult= null;
		}

		this.stageUrlsResult = stageUrlsResult;

	}

	public CLHStageUrlsResult getStageUrlsResult() {
		return stageUrlsResult;
	}

	public final synchronized void setAutoSuggestResult(
			CLHAutoSuggestResult autoSuggestReslut) {
		// Cleared here and by clearDataModelManager only when flag is false, so it survives a
		// cache clear that keeps user data.
		if (this.autoSuggestReslut != null) {
			this.autoSuggestReslut.clear();
		}
		this.autoSuggestReslut = autoSuggestReslut;

	}

	public final CLHAutoSuggestResult getAutoSuggestResult() {
		return autoSuggestReslut;
	}

	/**
	 * Account info is user data, so clearDataModelManager clears it only when flag is false.
	 */
	public final synchronized void setAccountInfo(CLHAccountInfo accountInfo) {
		if (this.accountInfo != null) {
			this.accountInfo.clear();
			this.accountInfo = null;
		}
		this.accountInfo = accountInfo;
	}

	public final CLHAccountInfo getAccountInfo() {
		return accountInfo;
	}
	
	/**
	 * Cobranding info is replaced with the same clear-first rule and is never touched by
	 * clearDataModelManager.
	 */
	public final synchronized void setCobrandingInfo(CLHCobrandingLogo cobrandingInfo) {
		if (this.cobrandingInfo != null) {
			this.cobrandingInfo.clear();
			this.cobrandingInfo = null;
		}
		this.cobrandingInfo = cobrandingInfo;
	}

	public final CLHCobrandingLogo getCobrandingInfo() {
		return cobrandingInfo;
	}

	public final void setInsuranceCardInfo(CLHInsuranceCardInfo eCard) {
		// The card is user data; clearDataModelManager clears and drops it only when flag is
		// false.
		if (eCardInfo != null) {
			eCardInfo.clear();
			eCardInfo = null;
		}
		eCardInfo = eCard;
	}

	public final CLHInsuranceCardInfo getInsuranceCardInfo() {
		return eCardInfo;
	}

	public final CLHPharmaDrugResults getPharmaDrugResults() {
		return pharmaDrugResults;
	}

	public final void setPharmaDrugResults(CLHPharmaDrugResults pharmaDrugs) {
		// Drug results use the same clear-then-replace rule and are kept by clearDataModelManager.
		if (this.pharmaDrugResults != null) {
			pharmaDrugResults.clear();
			this.pharmaDrugResults = null;
		}
		this.pharmaDrugResults = pharmaDrugs;
	}

	public final CLHPharmaPricing getPharmaPricing() {
		return pharmaPricing;
	}

	public final void setPharmaPricing(CLHPharmaPricing drugPriceResults) {
		// Pricing is stored as given, without clearing the previous object.
		this.pharmaPricing = drugPriceResults;
	}

	public final CLHPharmacies getSelectedPharmacy() {
		return selectedPharmacy;
	}

	public final void setSelectedPharmacy(CLHPharmacies selected) {
		// The selected pharmacy is stored as given; nothing in this class clears it.
		this.selectedPharmacy = selected;
	}

	/**
	 * This is used to set user past care History
	 * 
	 * @param pastCareResult
	 */
	public final void setPastCareResult(CLHPastCareResult pastCareResult) {
		// Stored without clearing the previous result, and clearDataModelManager leaves it in
		// place.
		this.pastCareResult = pastCareResult;
	}

	/**
	 * This is used to get user past care History .
	 */
	public final CLHPastCareResult getPastCareResult() {
		return pastCareResult;
	}

	/**
	 * This is used to set search bar hint text.
	 * 
	 * @param hintText
	 */
	public final void setSearchHintText(CLHSearchHintText hintText) {
		if (this.hintText != null) {
			this.hintText.clear();
			this.hintText = null;
		}
		this.hintText = hintText;
	}

	/**
	 * This is used to get search bar hint text.
	 */
	public final String getSearchHintText() {
		// Returns the text inside the stored holder, or null when no holder has been set.
		return hintText != null ? hintText.getHintText() : null;
	}

	public final void setCurrentServiceGroup(PastCareServiceGroup group) {
		// Stored as given; replacing it does not clear the previous group.
		currentServiceGroup = group;

	}

	public final PastCareServiceGroup getCurrentServiceGroup() {
		return currentServiceGroup;
	}

	/**
	 * This is used to set recent care provider details.
	 * 
	 * @param pastCareProvider
	 *            detail of provider.
	 */
	public final void setPastCareProvider(
			CLHPastCareProviderDetails pastCareProvider) {
		// The old provider details are cleared but not set to null, which has the same end state
		// since the field is reassigned right after.
		if (this.pastCareProvider != null) {
			this.pastCareProvider.clear();
		}
		this.pastCareProvider = pastCareProvider;

	}

	/**
	 * @return recent care provider details
	 */
	public final CLHPastCareProviderDetails getPastCareProviderInfo() {
		return pastCareProvider;
	}

	/**
	 * This is used to set recent care provider recommendation.
	 * 
	 * @param recommendations
	 */
	public final void setPastCareRecommendations(
			CLHPastcareRecommendations recommendations) {
		// Recommendations use the same clear-then-replace rule and survive clearDataModelManager.
		if (this.recommendations != null) {
			this.recommendations.clear();
		}
		this.recommendations = recommendations;

	}

	/**
	 * @return CLHPastcareRecommendations provider recommendation
	 */
	public final CLHPastcareRecommendations getPastCareRecommendations() {
		return recommendations;
	}

	/**
	 * This is used to set Reward Center Reports.
	 * 
	 * @param rewardsCenterInfo
	 */
	public final void setRewardsCenterInfo(CLHRewardCenterInfo rewardsCenterInfo) {
		// Same clear-then-replace rule; clearDataModelManager leaves reward data in place.
		if (this.rewardsCenterInfo != null) {
			this.rewardsCenterInfo.clear();
		}
		this.rewardsCenterInfo = rewardsCenterInfo;
	}

	/**
	 * @return CLHRewardCenterInfo Reward Center Reports
	 */
	public final CLHRewardCenterInfo getRewardsCenterInfo() {
		return rewardsCenterInfo;
	}

	public void setPastcareTotalUnreadCount(int unreadCount) {
		// Stored as given, with no check for negative values.
		totalUnreadClaims = unreadCount;
	}

	public int getPastcareTotalUnreadCount() {
		return totalUnreadClaims;
	}

	/* Current provider review status */
	public void setCurrentProviderReviewStatus(CLHReviewStatus status) {
		// Review status uses the same clear-then-replace rule.
		if (reviewStatus != null) {
			reviewStatus.clear();
			reviewStatus = null;
		}
		reviewStatus = status;
	}

	public CLHReviewStatus getCurrentProviderReviewStatus() {
		return reviewStatus;
	}

	public void setEducationPageResult(CLHEducationPageResult result) {
		// Each education and configuration result below follows the same clear-then-replace rule,
		// and clearDataModelManager leaves all of them in place.
		if (educationPageResult != null) {
			educationPageResult.clear();
			educationPageResult = null;
		}
		
		educationPageResult = result;
	}

	public CLHEducationPageResult getEducationPageResult() {
		return educationPageResult;
	}
	public void setCOEEducationPageResult(CLHCOEEducationPageResult result) {
		if (coeEducationPageResult != null) {
			coeEducationPageResult.clear();
			coeEducationPageResult = null;
		}
		
		coeEducationPageResult = result;
	}

	public CLHCOEEducationPageResult getCOEEducationPageResult() {
		return coeEducationPageResult;
	}
	public void setCOEConfigurationResult(CLHCOEConfigurationResult result) {
		if (coeConfigurationResult != null) {
			coeConfigurationResult.clear();
			coeConfigurationResult = null;
		}
		
		coeConfigurationResult = result;
	}

	public CLHCOEConfigurationResult getCOEConfigurationResult() {
		return coeConfigurationResult;
	}
	
	public void setRBBEducationPrices(CLHRBBEducationPrices result) {
		// Same clear-then-replace rule for the education prices result.
		if (rbbEducationPrices != null) {
			rbbEducationPrices.clear();
			rbbEducationPrices = null;
		}
		
		rbbEducationPrices = result;
	}

	public CLHRBBEducationPrices getRBBEducationPrices() {
		return rbbEducationPrices;
	}
	
}
