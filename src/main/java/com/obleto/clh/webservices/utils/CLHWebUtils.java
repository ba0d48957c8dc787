/*
 * Collects the request keys, service path names and shared mutable globals used across the app's
 * web layer, together with the helpers built on them. One group keeps a private on-disk image
 * cache: downloadImageToFile writes images, getImageFromDisk reads them back, saveImageNames
 * records which names are current in a serialized list, and deleteUnusedImages compares that saved
 * list with a new one to prune stale files. Another group starts fire-and-forget threads that call
 * CLHWebServices for analytics, last-query updates and logout, and discards any failure. The
 * remaining methods turn search-response JSON into Result, Provider, Location, PriceEstimate and
 * Aggregates objects, mostly through getJSONString so that absent fields become null. Small text
 * helpers at the end clean URLs and strip or restyle HTML.
 */
package com.obleto.clh.webservices.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;

import com.obleto.clh.model.CLHDataModelManager;
import com.obleto.clh.utils.CLHUtils;
import com.obleto.clh.webservices.impl.CLHWebServices;
import com.obleto.clh.webservices.model.CLHPromotedResult;
import com.obleto.clh.webservices.model.parseddataholder.Aggregates;
import com.obleto.clh.webservices.model.parseddataholder.Attributes;
import com.obleto.clh.webservices.model.parseddataholder.Education;
import com.obleto.clh.webservices.model.parseddataholder.Location;
import com.obleto.clh.webservices.model.parseddataholder.PriceAmount;
import com.obleto.clh.webservices.model.parseddataholder.PriceEstimate;
import com.obleto.clh.webservices.model.parseddataholder.Provider;
import com.obleto.clh.webservices.model.parseddataholder.Result;
import com.obleto.clh.webservices.model.parseddataholder.SearchResultDisclaimer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility class for web services
 */
public final class CLHWebUtils {

	/**
	 * Most final Strings below are JSON field names, query keys or service path segments. The
	 * non-final static Strings act as process-wide mutable globals that any caller can overwrite,
	 * and nothing here synchronizes access to them.
	 */
	public static final String IS_DISAMBIGUATION = "IS_DISAMBIGUATION";
	public static final String BASE_URL = "https://api.us.carefinder.example/";
	public static final String SEARCH_SERVICE = "search";
	public static final String VERIFY_CREDENTIALS = "verify_credentials";
	public static final String FOR_SESSION_API = "for_session";
	public static final String PROVIDER_DETAILS = "providerdetails";
	public static final String REVIEWS_SERVICE = "reviews";
	public static final String PROXY_SERVICE = "proxyservice";
	public static final String ACCOUNT_SERVICE = "account";
	public static final String ACCOUNT_MANAGEMETN_INFO = "account_management_info";
	public static final String SUGGEST = "suggest";
	public static final String GET_REVIEWS_WITH_DETAILS = "getreviewswithdetails";
	public static final String ENHANCED_DRUG = "enhancedrx-drug";
	public static final String ORIGINAL = "original";
	public static final String CORRECTED = "corrected";
	public static final String SUCCESS = "success";
	public static final String ERROR = "error";
	public static final String MESSSAGE = "message";
	public static final String CODE = "code";
	public static final String LANGUAGE_SPECIFIC_LABEL = "label_language";
	/**
	 * These three messages are not final, so their text can be replaced at runtime and every later
	 * reader sees the new value.
	 */
	public static String ERROR_STRING = "Error while fetching data from server.";
	public static String ERROR_500 = "The server encountered an internal error";
	public static String GEO_CODE_ERROR = "Please enter a valid City and State, or Zipcode";
	public static final String LOGIN = "login";
	public static final String CONTENT_SERVICE = "content";
	public static final String CATEGORY = "category";
	public static final String DESCRIPTION = "description";
	public static final String NAME = "name";
	public static final String PROCEDURE_MAPPING_ID = "procedure_mapping_id";
	public static final String PROCEDURE_MAPPING_IDS = "procedure_mapping_ids";
	public static final String PID = "pid";
	public static final String PRICE = "price";
	public static final int BOOKMARKS_MAX = 100;
	public static final String COMPARE_DOCTOR = "Compare";
	
	/**
	 * Shared find-care search state starts empty and is only ever written by code outside this
	 * class.
	 */
	public static String FIND_CARE_TEXT = "";
	public static String FIND_CARE_TEXT_TYPE = "";
	
	public static final String ON_QUALITY_VIEW ="Ratings";
	public static final String ON_COST_VIEW = "Cost";
	public static final String FIND_CARE_SEARCH_TEXT = "search_text";
	public static final String FIND_CARE_SEARCH_TYPE_TEXT = "search_type";
	
	/**
	 * Building an error body means concatenating this prefix, a type and JSON_ERROR_END_STRING.
	 * For a type of "timeout" the result is {"message":"Unable to reach server. Please try after
	 * some time","type":"timeout","code":"error"}, which is valid JSON only if the type itself
	 * contains no quote characters.
	 */
	public static String JSON_ERROR_START_STRING = "{\"message\":\"Unable to reach server. Please try after some time\",\"type\":\"";
	
	/**
	 * Uses the same pattern as JSON_ERROR_START_STRING: append a type and then
	 * JSON_ERROR_END_STRING to get a complete JSON object with a different message.
	 */
	public static String CERTIFICATE_ERROR_START_STRING = "{\"message\":\"Could not connect to server. Hostname or certificate is not verified\",\"type\":\"";
	
	/**
	 * Closes the type string and adds a "code" field whose value is the ERROR constant, "error".
	 */
	public static final String JSON_ERROR_END_STRING = "\",\"code\":\""+ERROR+"\"}";
	public static final String TYPE = "type";
	public static final String VERSION = "version";
	public static final String URL = "url";
	public static final String TEXT = "text";
	public static final String LABEL = "label";
	public static final String STATUS = "status";
	public static final String STATE = "state";
	public static final String CITY = "city";
	/**
	 * Holds the same figure, 140, as the BOOKMARKS_PPG string constant.
	 */
	public static final int PAGINATION_SIZE_LIMIT = 140;
	public static final String EDUCATION = "education";
	public static final String ATTRIBUTES = "attributes";
	public static final String SPECIALTIES = "specialties";
	public static final String BHC_FLAGS = "flags";
	public static final String SUMMARY = "summary";
	public static final String COST_BREAKDOWN = "costBreakdown";
	public static final String MAX_TOTAL_COST = "maxTotalCost";
	public static final String MIN_TOTAL_COST = "minTotalCost";
	public static final String MORE_DETAILS_URL = "moreDetailsURL";
	public static final String PRICE_OOP = "oop";
	public static final String PRICE_RATE = "rate";
	public static final String PRICE_EMPLOYER = "employer";
	public static final String PRICE_HRA = "hra";
	public static final String PRICE_AMOUNT = "amount";
	public static final String MIN_RATE_AMOUT = "minRateAmount";
	public static final String MAX_RATE_AMOUT = "maxRateAmount";

	public static final String DISTINCT_PRICE_COUNT_AFTER_HRA = "distinctPriceCountAfterHRA";

	public static final String MAX_PRICE = "maxPrice";

	public static final String NUMBER_OF_RATED_PROVIDERS = "numberOfRatedProviders";

	public static final String MIN_PRICE = "minPrice";

	public static final String MIN_PRICE_AFTER_HRA = "minPriceAfterHRA";

	public static final String MAX_PRICE_AFTER_HRA = "maxPriceAfterHRA";

	public static final String DOCTOR_MEDIAN_PRICE = "doctorMedianPrice";

	public static final String VALUE = "value";
	public static final String PRT = "prt";
	public static final String PPG = "ppg";
	public static final String PAG = "pag";
	public static final String PPID = "ppid";
	public static final String ORDER = "order";
	public static final int PAGES_SIZE_LIMIT = 7;
	public static final String HOME_FIND_CARE_TXT = "FIND_TEXT";
	public static final String LOOKUP_ACTIVITY_TXT = "LOOKUP_ACTIVITY";
	/**
	 * This mutable global starts empty and is never written in this class.
	 */
	public static String SCOPE_SELCETED = "";
	public static final String SCOPE = "scope";
	public static final String SUBMIT_REVIEW = "Submit_Review";

	public static String LOCALE_ENGLISH_VALUE = "EN";

	public static String LOCALE_SPANISH_VALUE = "ES";
	
	public static final String FIL = "fil";
	public static final String EMPLOYER_ID_GOOGLE = "123";
	public static final String REWARDS_FILTER_TEXT = "rewards";
	public static final String ACCUMULATORS = "accumulators";
	public static final String AMOUNT = "amount";
	public static final String FILTER_SORT_PRICE = "PRICE";
	public static final String FILTERS = "filters";
	public static final String NUMBER = "number";

	public static final String PREVIOUS_ACTIVITY = "previous_activity";
	public static final String LEAST_EXPENSIVE = "least expensive";
	public static final String PAST_CARE_FLOW = "Past_Care_Flow";
	public static final String RESULTS = "results";

	public static final String SELECTED = "selected";
	public static final String VALUES = "values";
	public static final String POLICIES = "policies";
	public static final String ACCEPTED_TOU_VERSION = "accepted_tou_version";
	public static final String ACCEPTED_PRIVACY_VERSION = "accepted_privacy_version";
	public static final String AGREEMETNS = "agreements";
	public static final String ACCEPT_AGREEMETNS = "accept_agreements";
	
	public static final String COST_DETAILS = "costDetails";
	public static final String PHASES = "phases";
	public static final String PROCEDURE_NAME = "procedureName";
	public static final String PHASE_NAME = "phaseName";
	public static final String TIER = "tier";
	public static final String STREET_ADDRESS = "streetAddress";
	public static final String STREET_ADDRESS_2 = "streetAddress2";
	public static final String ZIP = "zip";
	public static final String FINDCARE_OR_DIAMBIGUATION = "findcareOrDisambiguation";
	public static final String BrowseCareActivity = "BrowseCareActivity";
	public static final String FindCareActivity = "FindCareActivity";
	public static final String HomeActivity = "HomeScreenActivity";
	public static final String PROCEDURE = "procedure";
	public static final String PROVIDER = "provider";
	/**
	 * Stays null until another class assigns it. downloadImageToFile takes its cookie from
	 * CLHDataModelManager's login result and does not read this field.
	 */
	public static String COOKIE;
	public static final String DISTANCE = "distance";
	public static final String PROVIDER_ID = "providerId";
	public static final String IDENTIFY = "identify";
	public static final String CREATE = "create";
	public static final String DESTROY = "destroy";
	public static final String LOG = "save";
	public static final String PASSWORD = "password";
	public static final String EMAIL = "email";
	public static final String MOBILE = "mobile";
	public static final String AUTHENTICITY_TOKEN = "authenticity_token";
	public static final String GET_STATIC_OBJECT = "get_static_object";
	public static final String SPENT = "spent";
	public static final String RESULT_TYPE = "resultType";
	public static final String PHONE = "phone";
	public static final String BOOKMARKS_PPG = "140";
	public static final String LOGOUT = "logout";
	public static final String NETWORK_DESIGNATION = "networkDesignation";
	public static final String ESTIMATED_PRICE = "Estimated price";
	public static final String ESTIMATED_NOTES = "notes";
	public static final String RATING = "rating";
	public static final String PINNED_RESULTS = "pinnedResult";
	public static final String TOTAL_RESULTS = "totalResults";
	public static final String SEARCH_TYPE = "searchType";
	public static final String METADATA = "metadata";
	public static final String VENTANA = "ventana";
	public static final String PAGE = "page";
	public static final String PATIENT = "patient";
	public static final String ORD = "ord";
	public static final String PARTICIPANTS = "participants";
	public static final String NATIONAL_AVERAGE = "nationalAverage";
	public static final String MEMBERID = "memberid";
	public static final String ORDER_BY = "orderBy";
	public static final String SEARCH = "search";
	public static final String PARENT_SCREEN = "parent_screen_key";
	public static final String COMPARE = "compare";
	public static final String START = "start";
	public static final String END = "end";
	public static final String POSITION = "rId";

	public static final String ORDER_BY_OPTION = "orderByOptions";
	public static final String PAST_CARE_SERVICE = "pastcare";

	public static final String WHICH_ACTIVITY = "whichactivity";
	public static final String PROVIDERID = "providerid";

	public static final String QUERY = "query";
	public static final String EXCLUDED_TEXT = "excludedText";
	public static final String INCLUDED_TEXT = "includedText";

	public static final String DISAMBIGUATION = "disambiguation";
	public static final String DISAMBIGUATION_ACTIVITY = "disambiguationActivity";

	public static final String BOOKMARKED_PROVIDER_IDS = "bookmarkedProviderIds";
	public static final String CATEGORY_NAME = "categoryName";
	public static final String SECTION_NAME = "sectionName";
	public static final String GUIDANCE_PAGE = "guidance";
	public static final String ON_CLICK_MAP = "Map";

	public static final String ON_CLICK_DIRECTION = "OnClickDirections";

	public static final String ON_CLICK_PHONE = "Call";
	public static final String FindDocActivity = "FindDocActivity";
	public static final String COEEducationActivity = "COEEducationActivity";
	public static final String MILES = "1.O";
	/**
	 * Global coordinates are kept as Strings. They start empty and resetGlobalLatLon sets them
	 * back to empty.
	 */
	public static String LATTITUDE = "";
	public static String LONGITUDE = "";
	
	/**
	 * The default radius "25" equals DISTANCE_25, while FILTER_RADIUS starts empty. Both are
	 * mutable.
	 */
	public static String RADIUS = "25";
	
	public static String FILTER_RADIUS = ""; 
	
	public static final String PER_PAGE = "perPage";
	/**
	 * Twenty results per page is the same figure hard-coded as page * 20 in isPricedResultOnly.
	 */
	public static final String PER_PAGE_RESULT = "20";
	public static final String PAGE_NO = "1";
	public static final String BOOKMARKS = "Bookmarks";
	public static final String QUALITY_MATRIX = "qualityMetrics";
	public static final String BOOKMARK_ACTIVIY = "bookmarkActivity";
	public static final String QUALITY_METRIXS_MSG = "qualityMetricsMessage";
	public static final String EVENT = "event";
	public static final String FINISH_ACCOUNT = "finish_account";

	/**
	 * Remains null until login code sets it. While it is null, callAnalytics does not add an
	 * account_id entry.
	 */
	public static String USER_ID = null;
	public static final String DISTANCE_5 = "5";
	public static final String DISTANCE_10 = "10";
	public static final String DISTANCE_25 = "25";
	public static final String DISTANCE_50 = "50";
	public static final String DISTANCE_100 = "100";
	public static final String DISTANCE_2 = "2";

	/**
	 * Mutable analytics context that starts empty.
	 */
	public static String ANALYTICS_PARENT = "";

	public static final String INPATIENT_PROCEDURE = "procedure_inpatient";

	public static final String AGGREGATES = "aggregates";
	public static final String BOOKMARK = "bookmark";
	public static final String DOCTOR_ID = "doctorId";
	public static final String FIND_CARE = "Findcare";
	public static final String FMT = "fmt";
	public static final String GENDER = "gender";
	public static final String GEOCODE = "geocode";
	public static final String ID = "id";
	public static final String LAT = "lat";
	public static final String LIST = "list";
	public static final String LOCATE = "locate";
	public static final String LOCATION = "location";
	public static final String LON = "lon";
	public static final String PMID = "pmid";
	public static final String Q = "q";
	public static final String RAD = "rad";
	public static final String RATINGS_COUNT = "ratingsCount";
	public static final String SCREEN_TITLE = "ScreenTitle";
	public static final String STAGE_NAME = "stageName";
	public static final String STAGE_URL = "stageUrl";
	
	/**
	 * Replace empty space
	 * 
	 * @param value
	 * @return the value with every space replaced by %20
	 */
	public static final String replaceEmptySpace(String value) {
		// replaceAll treats its first argument as a regex, but a single space has no special
		// meaning, so "new york city" becomes "new%20york%20city". Other characters are left
		// unencoded, and a null value throws NullPointerException.
		return value.replaceAll(" ", "%20");
	}

	/**
	 * Download image from url and save into local directory
	 * 
	 * @param strURL
	 * @param fileName
	 * @return true if the image could not be downloaded and saved
	 */
	public synchronized static final boolean downloadImageToFile(
			String strURL, String fileName) {
		// The return value is inverted: it starts as true (an error), and only the full success
		// path below sets it to false.
		boolean isError = true;
		// A null or empty URL, or no network, skips the request entirely and the method returns
		// true.
		if (strURL != null && strURL.length() > 0 && CLHUtils.isNetworkAvailable(null)) {
			HttpURLConnection conn = null;
			try {
				URL url = new URL(strURL);
				conn = (HttpURLConnection) url
						.openConnection();
				// The session cookie and the CSRF token are attached only when CLHDataModelManager
				// holds them, so a download made after login carries the logged-in session.
				if (CLHDataModelManager.getInstant().getLoginResult() != null
						&& CLHDataModelManager.getInstant().getLoginResult()
								.getCookie() != null) {
					conn.addRequestProperty("Cookie", CLHDataModelManager
							.getInstant().getLoginResult().getCookie());
				}
				if (CLHDataModelManager.getInstant().getAuthToken() != null) {
					conn.addRequestProperty("X-CSRF-Token", CLHDataModelManager
							.getInstant().getAuthToken());
				}
				conn.addRequestProperty("Platform", "Android");
				conn.addRequestProperty("App-Version",
						CLHUtils.versionName);
				conn.addRequestProperty("User-Agent", "Android");
				// Read and connect timeouts of 10 and 15 seconds raise exceptions, which the catch
				// below turns into a true result.
				conn.setReadTimeout(10000 /* milliseconds */);
				conn.setConnectTimeout(15000 /* milliseconds */);
				conn.setRequestMethod("GET");
				conn.setDoInput(true);
				conn.connect();
				int response = conn.getResponseCode();
				// Any status other than 200 falls through and leaves isError set to true.
				if (response == HttpURLConnection.HTTP_OK) {
					InputStream is = conn.getInputStream();
					Bitmap bitmap = BitmapFactory.decodeStream(is);
					// BitmapFactory returns null when the body is not a decodable image. In that
					// case nothing is written and the result stays true.
					if (bitmap != null) {
						is.close();
						conn.disconnect();
						// The file goes into the app's private files directory under the given
						// name, replacing any file of that name. getImageFromDisk and
						// deleteFileFromStorage resolve the same directory.
						FileOutputStream out = CLHUtils.appContext
								.openFileOutput(fileName, Context.MODE_PRIVATE);
						// The image is always re-encoded as PNG, whatever its original format.
						// Android ignores the quality argument of 100 for this lossless format.
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
						out.close();
						isError = false;
					}
				}
			} catch (OutOfMemoryError e) {
			} catch (Exception e) {
			} finally {
				// Disconnecting here ensures the connection is released on the failure paths as
				// well. On the success path disconnect has already been called once.
				if (conn != null)
					conn.disconnect();
			}
		}
		return isError;
	}

	/**
	 * Reads filesDir + "/" + fileName, the location where downloadImageToFile writes. It returns
	 * null when the file is missing or cannot be decoded, and on OutOfMemoryError it asks for
	 * garbage collection and also returns null.
	 */
	public final static BitmapDrawable getImageFromDisk(String fileName) {
		BitmapDrawable bd = null;
		try {
			Bitmap bitmap = BitmapFactory.decodeFile(CLHUtils.appContext
					.getFilesDir().toString()
					+ "/" + fileName);
			if (bitmap != null)
				bd = new BitmapDrawable(bitmap);
		} catch (OutOfMemoryError e) {
			System.gc();
		} catch (Exception e) {

		}
		return bd;

	}

	/**
	 * Writes the whole list with Java serialization to carefinder.ser in private storage,
	 * replacing the previous contents. Any I/O failure is silently ignored, so the older file may
	 * remain.
	 */
	public final static void saveImageNames(ArrayList<String> imgaeName) {
		ArrayList<String> imageNameObject = imgaeName;
		FileOutputStream fileOut = null;
		try {
			fileOut = CLHUtils.appContext.openFileOutput(
					"carefinder.ser", Context.MODE_PRIVATE);
			ObjectOutputStream out = new ObjectOutputStream(fileOut);
			out.writeObject(imageNameObject);
			// Closing the ObjectOutputStream also closes fileOut. The later close calls on
			// fileOut, including the one in finally, have no further effect.
			out.close();
			fileOut.close();
		} catch (FileNotFoundException ef) {
		} catch (IOException e) {
		} finally {
			if (fileOut != null) {
				try {
					fileOut.close();
				} catch (IOException e) {
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	public final static ArrayList<String> loadImageNames() {
		ArrayList<String> imageNameObject = null;
		FileInputStream fileIn = null;
		try {
			fileIn = CLHUtils.appContext
					.openFileInput("carefinder.ser");
			ObjectInputStream in = new ObjectInputStream(fileIn);
			imageNameObject = (ArrayList) in.readObject();
			in.close();
			fileIn.close();
		} catch (ClassNotFoundException ec) {
		} catch (FileNotFoundException ef) {
		} catch (IOException e) {
		} finally {
			if (fileIn != null) {
				try {
					fileIn.close();
				} catch (IOException e) {
				}
			}
		}
		return imageNameObject;
	}

	/**
	 * Deletes each file whose name appears in the saved list but not in imgaeName. For example, if
	 * saved is [a.png, b.png] and current is [b.png], then a.png is deleted. imgaeName must be
	 * non-null whenever a non-empty saved list exists. This method does not rewrite
	 * carefinder.ser, so recording the new list is a separate saveImageNames call.
	 */
	public final static void deleteUnusedImages(ArrayList<String> imgaeName) {
		ArrayList<String> imageNameObject = loadImageNames();
		if (imageNameObject != null && imageNameObject.size() != 0) {
			for (String fileName : imageNameObject) {
				boolean isToDelete = true;
				for (String localImageName : imgaeName) {
					if (fileName != null && fileName.equals(localImageName)) {
						isToDelete = false;
						break;
					}
				}
				if (isToDelete) {
					deleteFileFromStorage(fileName);
				}
			}
		}
	}

	/**
	 * Builds the path the same way as getImageFromDisk. The boolean reports only whether delete
	 * ran without throwing.
	 */
	public static boolean deleteFileFromStorage(String fileName) {
		File file = new File(CLHUtils.appContext.getFilesDir().toString()
				+ "/" + fileName);
		if (file != null) {
			try {
				file.delete();
				return true;
			} catch (Exception e) {
				return false;
			}
		}
		return false;
	}

	/**
	 * Does nothing when offline. Otherwise it posts one event log entry from a new thread, returns
	 * immediately, and drops any failure.
	 */
	public final static void callAnalytics(final String actionName, final String pid, final HashMap<String, String> map) {
		if (CLHUtils.isNetworkAvailable(null)) {
			Thread t = new Thread(new Runnable() {

				@Override
				public void run() {
					CLHWebServices webservices = new CLHWebServices();
					// A new SimpleDateFormat is created on each run, so no formatter instance is
					// shared between threads. Setting its zone to GMT is what makes the text show
					// UTC.
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
							"yyyy-MM-dd'T'HH:mm:ss");
					simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

					try {
						// The account_id is written into the caller's own map object, and from
						// this background thread.
						if (map != null
								&& CLHWebUtils.USER_ID != null) {
							map.put("account_id", CLHWebUtils.USER_ID);
						}
						// The formatted timestamp has second precision and no zone suffix. The
						// Calendar's zone does not affect getTime(), because the formatter's GMT
						// zone alone determines the fields.
						String dateString = simpleDateFormat
								.format(Calendar.getInstance(
										TimeZone.getTimeZone("GMT")).getTime());

						webservices.setEventLog(dateString, actionName, pid,
								 map);

					} catch (Exception ex) {
					}
				}
			});
			t.start();
		}

	}

	
	
	/**
	 * Follows the same network-gated, fire-and-forget pattern as callAnalytics, with failures
	 * discarded.
	 */
	public final static void updateLastQueryAddressForSearch(
			final String address) {
		if (CLHUtils.isNetworkAvailable(null)) {
			Thread t = new Thread(new Runnable() {

				@Override
				public void run() {
					CLHWebServices webservices = new CLHWebServices();
					try {
						webservices.updateLastQueryAddress(address);
					} catch (Exception ex) {
					}
				}
			});
			t.start();
		}
	}

	/**
	 * Reset the global lat lon when user will click on any result.
	 */
	public static final void resetGlobalLatLon() {
		// Sets both coordinate globals back to the empty string.
		LATTITUDE = "";
		LONGITUDE = "";
	}
	
	/**
	 * Parse the json object and return the PriceEstimate object
	 * 
	 * @param estimateJsonObject
	 * @param procedureEstimate
	 * @return
	 * @throws JSONException
	 */
	public final static PriceEstimate parseEstimateJSON(
			JSONObject estimateJsonObject, boolean procedureEstimate)
			throws JSONException {
		// amount types: 0 rate, 1 out of pocket, 2 HRA, 3 employer
		PriceAmount priceOOP = null, priceRate = null, priceEmployer = null, priceHra = null;
		// Each of the four blocks follows the same shape. A price is created only when the section
		// has an "amount" object, and includesCopay and abovePricePoint are applied only to a
		// price that exists, so these flags are dropped when the amount is missing.
		if (!estimateJsonObject.isNull(PRICE_OOP)) {
			JSONObject p_oop = estimateJsonObject.getJSONObject(PRICE_OOP);
			if (!p_oop.isNull(PRICE_AMOUNT)) {
				priceOOP = parsePriceAmountJSON(
						p_oop.getJSONObject(PRICE_AMOUNT),
						1, procedureEstimate);
			}
			if (priceOOP != null && !p_oop.isNull("includesCopay"))
				priceOOP.setIncludesCopay(p_oop.getBoolean("includesCopay"));

			if (priceOOP != null && !p_oop.isNull("abovePricePoint"))
				priceOOP.setIsAbovePricePoint(p_oop
						.getBoolean("abovePricePoint"));
		}
		// The rate section reuses the variable name p_oop, but it holds the "rate" object here.
		if (!estimateJsonObject.isNull(PRICE_RATE)) {
			JSONObject p_oop = estimateJsonObject.getJSONObject(PRICE_RATE);
			if (!p_oop.isNull(PRICE_AMOUNT)) {
				priceRate = parsePriceAmountJSON(
						p_oop.getJSONObject(PRICE_AMOUNT),
						0, procedureEstimate);
			}

			if (priceRate != null && !p_oop.isNull("includesCopay"))
				priceRate.setIncludesCopay(p_oop.getBoolean("includesCopay"));

			if (priceRate != null && !p_oop.isNull("abovePricePoint"))
				priceRate.setIsAbovePricePoint(p_oop
						.getBoolean("abovePricePoint"));
		}
		if (!estimateJsonObject.isNull(PRICE_EMPLOYER)) {
			JSONObject p_oop = estimateJsonObject.getJSONObject(PRICE_EMPLOYER);
			if (!p_oop.isNull(PRICE_AMOUNT)) {
				priceEmployer = parsePriceAmountJSON(
						p_oop.getJSONObject(PRICE_AMOUNT),
						3, procedureEstimate);
			}

			if (priceEmployer != null && !p_oop.isNull("includesCopay"))
				priceEmployer.setIncludesCopay(p_oop
						.getBoolean("includesCopay"));

			if (priceEmployer != null && !p_oop.isNull("abovePricePoint"))
				priceEmployer.setIsAbovePricePoint(p_oop
						.getBoolean("abovePricePoint"));
		}
		if (!estimateJsonObject.isNull(PRICE_HRA)) {
			JSONObject p_oop = estimateJsonObject.getJSONObject(PRICE_HRA);
			if (!p_oop.isNull(PRICE_AMOUNT)) {
				priceHra = parsePriceAmountJSON(
						p_oop.getJSONObject(PRICE_AMOUNT), 2,
						procedureEstimate);
			}

			if (priceHra != null && !p_oop.isNull("includesCopay"))
				priceHra.setIncludesCopay(p_oop.getBoolean("includesCopay"));

			if (priceHra != null && !p_oop.isNull("abovePricePoint"))
				priceHra.setIsAbovePricePoint(p_oop
						.getBoolean("abovePricePoint"));
		}
		// The notes list is always non-null, and it is empty when "notes" is absent.
		ArrayList<Hashtable<String, String>> arrayList = new ArrayList<Hashtable<String, String>>();
		if (!estimateJsonObject.isNull("notes")) {
			JSONArray notesJsonArray = estimateJsonObject.getJSONArray("notes");
			for (int i = 0; i < notesJsonArray.length(); i++) {
				// If a note is not a JSON object, this cast throws ClassCastException, which is
				// not covered by the declared JSONException.
				JSONObject notesObj = (JSONObject) notesJsonArray.get(i);
				String key = null;
				String value = null;
				if (!notesObj.isNull("key")) {
					key = CLHWebUtils.getJSONString(notesObj, "key");
				}
				if (!notesObj.isNull(VALUE)) {
					value = CLHWebUtils.getJSONString(notesObj, VALUE);
				}
				// Each note becomes a one-entry Hashtable. Hashtable.put throws
				// NullPointerException on a null key or value, so a note missing either "key" or
				// "value" makes the whole parse throw.
				Hashtable<String, String> map = new Hashtable<String, String>();
				map.put(key, value);
				arrayList.add(map);
			}
		}
		// All four prices can be null together, giving an estimate that has only notes.
		PriceEstimate priceEstimate = new PriceEstimate(priceOOP, priceRate,
				priceEmployer, priceHra, arrayList);
		return priceEstimate;
	}

	/**
	 * Parse the json object and return the PriceAmount object
	 * 
	 * @param amountJSON
	 * @param priceType
	 * @param procedureEstimate
	 * @return
	 * @throws JSONException
	 */
	private final static PriceAmount parsePriceAmountJSON(
			JSONObject amountJSON, int priceType, boolean procedureEstimate)
			throws JSONException {
		// Missing fields keep these defaults: type null, min, max, sort and expected 0, and index
		// -1.
		String type = null;
		int min = 0;
		int max = 0;
		int sort = 0;
		int expected = 0;
		int index = -1;

		if (!amountJSON.isNull(TYPE))
			type = amountJSON.getString(TYPE);
		if (!amountJSON.isNull("min"))
			min = amountJSON.getInt("min");
		if (!amountJSON.isNull("max"))
			max = amountJSON.getInt("max");
		if (!amountJSON.isNull("sort"))
			sort = amountJSON.getInt("sort");
		if (!amountJSON.isNull("expected"))
			expected = amountJSON.getInt("expected");
		if (!amountJSON.isNull("index"))
			index = amountJSON.getInt("index");

		PriceAmount priceAmount = new PriceAmount(type, min, max, sort,
				expected, index, priceType, procedureEstimate);
		return priceAmount;
	}

	/**
	 * Unlike callAnalytics and updateLastQueryAddressForSearch, this method has no network check,
	 * so the thread starts even when offline and simply drops the failure.
	 */
	public final static void callLogout() {
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				CLHWebServices webservices = new CLHWebServices();
				try {
					webservices.logout();
				} catch (Exception ex) {
				}
			}
		});
		t.start();
	}

	/**
	 * Parse the json object and return the Location object
	 * 
	 * @param locationJSONObj
	 * @return
	 * @throws JSONException
	 */
	public final static Location parseLocation(JSONObject locationJSONObj)
			throws JSONException {

		// Every field may be null through getJSONString. The constructor argument order is state,
		// zip, street, street 2, city, lat, lon, id.
		return new Location(
				CLHWebUtils.getJSONString(locationJSONObj, STATE),
				CLHWebUtils.getJSONString(locationJSONObj, ZIP),
				CLHWebUtils.getJSONString(locationJSONObj, STREET_ADDRESS),
				CLHWebUtils
						.getJSONString(locationJSONObj, STREET_ADDRESS_2),
				CLHWebUtils.getJSONString(locationJSONObj, CITY),
				CLHWebUtils.getJSONString(locationJSONObj, "lat"),
				CLHWebUtils.getJSONString(locationJSONObj, "lon"),
				CLHWebUtils.getJSONString(locationJSONObj, "id"));

	}

	/**
	 * Parse the json object and return the Result object
	 * 
	 * @param resultJsonObject
	 * @param isBookmark
	 * @return
	 * @throws JSONException
	 */
	public static Result parseResult(JSONObject resultJsonObject,
			boolean isBookmark) throws JSONException {

		// Location is optional and stays null when "location" is absent or JSON null.
		Location locationObj = null;
		if (!resultJsonObject.isNull("location")) {
			JSONObject locationJsonObject = resultJsonObject
					.getJSONObject("location");
			locationObj = parseLocation(locationJsonObject);
		}

		String rid = getJSONString(resultJsonObject, "id");

		// Provider is mandatory: getJSONObject throws JSONException when it is missing, and that
		// aborts the whole result.
		JSONObject providerJsonObject = resultJsonObject
				.getJSONObject("provider");

		Provider providerObj = parseProvider(providerJsonObject, isBookmark);

		String distance = getJSONString(resultJsonObject, "distance");
		// Phone defaults to "" rather than null, unlike the other string fields.
		String phone = "";
		if (getJSONString(resultJsonObject, "phone") != null) {
			phone = getJSONString(resultJsonObject, "phone");
		}

		String resultType = getJSONString(resultJsonObject, "resultType");
		String price = getJSONString(resultJsonObject, "price");
		String rating = getJSONString(resultJsonObject, "rating");

		String networkDesignationName = null;
		String networkDesignationKey = null;
		// Name and key are read only when a networkDesignation object is present, and each can
		// still be null.
		if (!resultJsonObject.isNull("networkDesignation")) {
			JSONObject networkDesignationObj = resultJsonObject
					.getJSONObject("networkDesignation");
			networkDesignationName = getJSONString(networkDesignationObj,
					"name");
			networkDesignationKey = getJSONString(networkDesignationObj, "key");
		}

		PriceEstimate estimate = null;
		if (!resultJsonObject.isNull("estimate")) {
			JSONObject estimateObj = resultJsonObject.getJSONObject("estimate");
			// The per-result estimate is parsed with procedureEstimate set to false.
			estimate = parseEstimateJSON(estimateObj, false);
		}

		ArrayList<String> flags = null;
		if (!resultJsonObject.isNull("flags")) {
			flags = new ArrayList<String>();
			JSONArray flagsArray = resultJsonObject.getJSONArray("flags");
			for (int i = 0; i < flagsArray.length(); i++)
				flags.add(flagsArray.getString(i));
		}

		// Absent or null flags default to false.
		boolean isATP = false;
		if (!resultJsonObject.isNull("isATP")) {
			isATP = resultJsonObject.getBoolean("isATP");
		}

		boolean canShowOnlyOopCost = false;

		if (!resultJsonObject.isNull("canShowOnlyOopCost")) {
			canShowOnlyOopCost = resultJsonObject
					.getBoolean("canShowOnlyOopCost");
		}

		String atp_message = null;
		if (!resultJsonObject.isNull("atp_message")) {

			atp_message = getJSONString(resultJsonObject, "atp_message");
		}

		// rewardsPoints is read inline and may be null.
		Result result = new Result(locationObj, rid, providerObj, distance,
				price, phone, rating, resultType, networkDesignationName,
				networkDesignationKey, estimate,
				getJSONString(resultJsonObject, "rewardsPoints"), flags,
				isATP, canShowOnlyOopCost,atp_message);

		return result;
	}

	/**
	 * Returns true only when isATP is true and canShowOnlyOopCost is false. A missing field counts
	 * as false, so a result that omits isATP never hides its price.
	 */
	public static boolean ishidePriceMessage(JSONObject resultJsonObject)
			throws JSONException {

		boolean isATP = false;
		if (!resultJsonObject.isNull("isATP")) {
			isATP = resultJsonObject.getBoolean("isATP");
		}

		boolean canShowOnlyOopCost = false;
		if (!resultJsonObject.isNull("canShowOnlyOopCost")) {
			canShowOnlyOopCost = resultJsonObject
					.getBoolean("canShowOnlyOopCost");
		}

		if (isATP && !canShowOnlyOopCost) {
			return true;
		} else
			return false;

	}

	/**
	 * Returns true only for a non-empty array in which every result is ATP and not limited to
	 * out-of-pocket cost. For example, [ATP, ATP] gives true, while [ATP, ATP with
	 * canShowOnlyOopCost] breaks at the second element and gives false. A null or empty array
	 * gives false.
	 */
	public static boolean isAllATP(Result[] resultsArr) {
		boolean isAllATP = false;

		if (resultsArr != null) {
			for (int i = 0; i < resultsArr.length; i++) {
				Result result = resultsArr[i];
				if (!result.isATP() || result.canShowOnlyOopCost()) {
					isAllATP = false;
					break;
				}
				isAllATP = true;
			}
		}

		return isAllATP;
	}

	/**
	 * Parse the json object and return the Promoted Result object
	 * 
	 * @param resultJsonObject
	 * @param isBookmark
	 * @return the promoted result, or null if it is not valid
	 * @throws JSONException
	 */
	public static Result parsePromotedResult(JSONObject resultJsonObject,
			boolean isBookmark) throws JSONException {

		// Validation is delegated to CLHPromotedResult, and an invalid promoted result yields null
		// instead of a Result.
		CLHPromotedResult promotedResult = new CLHPromotedResult(resultJsonObject);

		if (promotedResult.isValidResult()) {
			return new Result(true, promotedResult);
		}
		return null;

	}

	private static Provider parseProvider(JSONObject providerJsonObject,
			boolean isBookmark) throws JSONException {
		// Name and id are mandatory, and getString throws JSONException when either is missing.
		String providerName = providerJsonObject.getString(NAME);
		String id = providerJsonObject.getString(ID);
		String badgeName = null;
		String badgeType = null;
		if (!providerJsonObject.isNull("badges")) {
			JSONArray badgesJSONArray = providerJsonObject
					.getJSONArray("badges");
			// Only the first badge is examined. Its label is kept only when "positive" is true,
			// but its type is kept either way.
			if (badgesJSONArray != null && badgesJSONArray.length() > 0) {
				JSONObject badgeObj = badgesJSONArray.getJSONObject(0);
				if (!badgeObj.isNull("positive")) {
					if (badgeObj.getBoolean("positive")) {
						badgeName = getJSONString(badgeObj, LABEL);
					}
				}
				if (!badgeObj.isNull(TYPE)) {
					badgeType = getJSONString(badgeObj, TYPE);
				}
			}
		}

		Attributes[] attributesArray = null;
		if (!providerJsonObject.isNull("attributes")) {
			JSONArray attributeJSONArray = providerJsonObject
					.getJSONArray("attributes");

			// A missing or empty array leaves the field null rather than zero-length, so callers
			// see the same value in both cases.
			if (attributeJSONArray != null && attributeJSONArray.length() > 0) {
				attributesArray = new Attributes[attributeJSONArray.length()];
				for (int i = 0; i < attributeJSONArray.length(); i++) {
					JSONObject attributeObj = attributeJSONArray
							.getJSONObject(i);

					// Each attribute must have a name and a values array, otherwise the whole
					// provider parse throws.
					String name = attributeObj.getString(NAME);

					JSONArray valuesArray = attributeObj.getJSONArray(VALUES);

					String valuesString[] = new String[valuesArray.length()];
					for (int j = 0; j < valuesArray.length(); j++) {
						String value = valuesArray.getString(j);

						valuesString[j] = value;
					}

					Attributes attr = new Attributes(name, valuesString);
					attributesArray[i] = attr;

				}
			}
		}

		String[] specialitiesArray = null;
		if (!providerJsonObject.isNull("specialties")) {
			JSONArray specialtiesJSONArray = providerJsonObject
					.getJSONArray("specialties");

			if (specialtiesJSONArray != null
					&& specialtiesJSONArray.length() > 0) {
				specialitiesArray = new String[specialtiesJSONArray.length()];
				for (int i = 0; i < specialtiesJSONArray.length(); i++) {
					specialitiesArray[i] = specialtiesJSONArray.getString(i);

				}
			}
		}

		// Education entries have the same name-plus-values shape and rules as the attributes
		// above.
		Education[] educationArray = null;
		if (!providerJsonObject.isNull("education")) {
			JSONArray eduJSONArray = providerJsonObject.getJSONArray(EDUCATION);
			if (eduJSONArray != null && eduJSONArray.length() > 0) {

				educationArray = new Education[eduJSONArray.length()];

				for (int i = 0; i < eduJSONArray.length(); i++) {
					JSONObject educationObj = eduJSONArray.getJSONObject(i);

					String name = educationObj.getString(NAME);

					JSONArray valuesArray = educationObj.getJSONArray(VALUES);

					String valuesString[] = new String[valuesArray.length()];

					for (int j = 0; j < valuesArray.length(); j++) {
						String value = valuesArray.getString(j);
						valuesString[j] = value;

					}
					Education education = new Education(name, valuesString);
					educationArray[i] = education;
				}
			}
		}
		// The bookmark id is registered only after every field above has parsed, so a provider
		// that throws partway never adds its id.
		if (isBookmark)
			CLHDataModelManager.getInstant().addBookmarkIdInList(id);

		Provider provider = new Provider(providerName, id, attributesArray,
				specialitiesArray, educationArray, badgeName, badgeType);
		return provider;
	}

	/**
	 * Parse the json object and return the Aggregates object
	 * 
	 * @param aggregatesJsonObject
	 * @return
	 * @throws JSONException
	 */
	public static Aggregates parseAggregates(JSONObject aggregatesJsonObject)
			throws JSONException {

		// Every aggregate field is kept as a nullable String, with no numeric conversion.
		String numberOfRatedProviders = getJSONString(aggregatesJsonObject,
				"numberOfRatedProviders");
		String distinctPriceCountAfterHRA = getJSONString(
				aggregatesJsonObject, "distinctPriceCountAfterHRA");
		String minPrice = getJSONString(aggregatesJsonObject, "minPrice");
		String maxPrice = getJSONString(aggregatesJsonObject, "maxPrice");
		String minPriceAfterHRA = getJSONString(aggregatesJsonObject,
				"minPriceAfterHRA");
		String maxPriceAfterHRA = getJSONString(aggregatesJsonObject,
				"maxPriceAfterHRA");
		String doctorMedianPrice = getJSONString(aggregatesJsonObject,
				"doctorMedianPrice");
		String minRateAmount = getJSONString(aggregatesJsonObject,
				"minRateAmount");
		String maxRateAmount = getJSONString(aggregatesJsonObject,
				"maxRateAmount");

		PriceEstimate estimate = null;
		if (!aggregatesJsonObject.isNull("estimate")) {
			JSONObject estimateObj = aggregatesJsonObject
					.getJSONObject("estimate");
			estimate = parseEstimateJSON(estimateObj, false);
		}

		Aggregates aggregates = new Aggregates(minPrice, maxPrice,
				numberOfRatedProviders, minPriceAfterHRA, maxPriceAfterHRA,
				doctorMedianPrice, minRateAmount, maxRateAmount,
				distinctPriceCountAfterHRA, estimate);

		return aggregates;
	}

	/**
	 * Returns a tri-state Boolean. It is null when the record is inactive, and "active" must be
	 * present or the call throws. It starts as false, and becomes true when the priced bucket
	 * (value 1) is enabled, when the unpriced bucket (value 0) has results but is disabled, or
	 * when the priced count exceeds page * 20. For example, with page 2 and a disabled priced
	 * bucket whose count is 45, the loop leaves false, then 45 > 40 gives true.
	 */
	public static Boolean isPricedResultOnly(JSONObject recordObject, int page)
			throws JSONException {
		Boolean isPricedOnly = null;
		if (recordObject.getBoolean("active")) {
			isPricedOnly = false;
			JSONArray hasPriceValueArray = recordObject.getJSONArray(VALUES);
			// Holds the count of the value-1 bucket. If several value-1 entries appear, the last
			// one read wins.
			int totalPriceNonPriceResult = 0;
			for (int k = 0; k < hasPriceValueArray.length(); k++) {
				JSONObject valueRecord = hasPriceValueArray.getJSONObject(k);
				// A priced bucket counts as enabled only when "disabled" is present and false, so
				// a missing "disabled" does not trigger the early true.
				if (valueRecord.getInt(VALUE) == 1) {// true
					totalPriceNonPriceResult = valueRecord.getInt("count");
					if (!valueRecord.isNull("disabled")
							&& !valueRecord.getBoolean("disabled")) {// not
																	// disabled
						isPricedOnly = true;
						break;

					}
				} else if (valueRecord.getInt(VALUE) == 0
						&& valueRecord.getInt("count") > 0) {
					if (valueRecord.isNull("disabled") ? false
							: valueRecord.getBoolean("disabled")) {// disabled
																	// true
						isPricedOnly = true;
						break;
					} else
						valueRecord.getInt("count");

				}
			}
			// more priced results than the requested pages hold, 20 per page
			if (totalPriceNonPriceResult > page * 20)
				isPricedOnly = true;

		}

		return isPricedOnly;
	}

	public final static String getJSONString(JSONObject parseObj, String key)
			throws JSONException {
		// org.json's isNull is true both for an absent key and for JSON null, so both cases return
		// null. getString coerces non-string values, such as numbers, to text.
		if (parseObj == null || parseObj.isNull(key))
			return null;

		return parseObj.getString(key);
	}

	/**
	 * Parse Search Result Disclaimer Object
	 * 
	 * @param disclaimerJSONObj
	 * @return
	 * @throws JSONException
	 */

	public static SearchResultDisclaimer parseSearchResultDisclaimer(
			JSONObject disclaimerJSONObj) throws JSONException {
		// shortLength is kept as a String, exactly as getJSONString returns it.
		return new SearchResultDisclaimer(getJSONString(disclaimerJSONObj,
				TYPE), getJSONString(disclaimerJSONObj, "text"),
				getJSONString(disclaimerJSONObj, "shortLength"));

	}

	/**
	 * Returns null when there is no estimate or no amount for the given rate type. Otherwise
	 * formatting is delegated to PriceAmount.
	 */
	public final static SpannableStringBuilder getSpannablePriceString(
			PriceEstimate priceEstimate, int rateType) {
		if (priceEstimate != null) {
			PriceAmount priceAmount = priceEstimate
					.getSelectedTypeAmount(rateType);
			if (priceAmount != null)
				return priceAmount.getSpannableAmountString();
		}
		return null;
	}

	public final static String getCleanURL(String strURL) {
		if (strURL != null && strURL.trim().length() > 0) {
			if (!strURL.toLowerCase().startsWith("http"))
				strURL = "http://" + strURL;
			strURL = strURL.replaceAll(" ", "");
		}
		return strURL;
	}

	/**
	 * Returns true for null, "" and whitespace-only strings such as "   ".
	 */
	public static boolean isEmptyString(String value) {
		if (value != null && value.trim().length() != 0)
			return false;
		else
			return true;
	}

	public static String stripHtmlTags(String htmlString) {
		// Decodes entities as well as dropping tags: "<b>a &amp; b</b>" becomes "a & b".
		return Html.fromHtml(htmlString).toString();
	}

	/**
	 * Parses the HTML first, so the returned Spannable carries the URLSpans that Html.fromHtml
	 * created for links.
	 */
	public static Spannable removeUnderlinesForUrl(String descriptionText) {
		Spannable s = (Spannable) Html.fromHtml(descriptionText);
		// Blank input skips the restyling and returns the parsed text as is.
		if (descriptionText != null && descriptionText.trim().length() > 0) {
			for (URLSpan u : s.getSpans(0, s.length(), URLSpan.class)) {
				// An anonymous UnderlineSpan over each link's range clears the underline flag on
				// the paint, while the URLSpan itself stays attached to the same range.
				s.setSpan(new UnderlineSpan() {
					@Override
					public void updateDrawState(TextPaint tp) {
						tp.setUnderlineText(false);
					}
				}, s.getSpanStart(u), s.getSpanEnd(u), 0);
			}
			return s;
		}
		return s;
	}

}
