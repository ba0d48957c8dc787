/*
 * Client wrappers for the app's remote JSON services. Each public method builds a request body,
 * sends it through a new WebServiceHelper with a service name and a method name, passes the
 * returned text to the matching result object's parse, and usually stores that object on the
 * shared CLHDataModelManager singleton before returning it. Request values are mostly wrapped in
 * one-element arrays, built either with org.json objects or by joining strings by hand. The stored
 * account info is shared state: several requests read identifiers from it, so those fields are
 * only sent once an account info object has been stored. findCare can chain into one of the two
 * education-page calls, and getReviewStatus can make a second request.
 */
package com.obleto.clh.webservices.impl;

import com.obleto.clh.custom.ReviewModalityRating;
import com.obleto.clh.model.CLHDataModelManager;
import com.obleto.clh.utils.CLHUtils;
import com.obleto.clh.webservices.WebServiceHelper;
import com.obleto.clh.webservices.WebServices;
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
import com.obleto.clh.webservices.model.CLHCreateReviewResult;
import com.obleto.clh.webservices.model.CLHEducationPageResult;
import com.obleto.clh.webservices.model.CLHEventLogResults;
import com.obleto.clh.webservices.model.CLHFindCareResult;
import com.obleto.clh.webservices.model.CLHGeoCodeResult;
import com.obleto.clh.webservices.model.CLHHomeImageResult;
import com.obleto.clh.webservices.model.CLHInsuranceCardInfo;
import com.obleto.clh.webservices.model.CLHLastQueryAddress;
import com.obleto.clh.webservices.model.CLHLocaleKeyResult;
import com.obleto.clh.webservices.model.CLHLoginResult;
import com.obleto.clh.webservices.model.CLHLogoutResult;
import com.obleto.clh.webservices.model.CLHMyPlanStatusResult;
import com.obleto.clh.webservices.model.CLHProviderDetailsResult;
import com.obleto.clh.webservices.model.CLHRBBEducationPrices;
import com.obleto.clh.webservices.model.CLHRemoveBookmarkResult;
import com.obleto.clh.webservices.model.CLHReviewStatus;
import com.obleto.clh.webservices.model.CLHReviewSurveyQs;
import com.obleto.clh.webservices.model.CLHReviewsWithDetailsResult;
import com.obleto.clh.webservices.model.CLHRewardCenterInfo;
import com.obleto.clh.webservices.model.CLHSearchDoctorNameResult;
import com.obleto.clh.webservices.model.CLHSearchHintText;
import com.obleto.clh.webservices.model.CLHSetLanguageResult;
import com.obleto.clh.webservices.model.CLHSpotlightResult;
import com.obleto.clh.webservices.model.CLHStageUrlsResult;
import com.obleto.clh.webservices.model.pastcare.CLHPastCarePharmacy;
import com.obleto.clh.webservices.model.pastcare.CLHPastCareProviderDetails;
import com.obleto.clh.webservices.model.pastcare.CLHPastCareResult;
import com.obleto.clh.webservices.model.pastcare.CLHPastcareRecommendations;
import com.obleto.clh.webservices.model.pastcare.CLHPastcareSummeryForSession;
import com.obleto.clh.webservices.model.pharma.CLHPharmaPricing;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no instance fields, so the only state shared between calls is the CLHDataModelManager
 * singleton and the static values read from CLHUtils and CLHWebUtils; each call creates its own
 * helper, request and result.
 */
public final class CLHWebServices extends WebServices {


    /**
     * Returns the fixed base URL that the WebServices contract asks for; the calls below pass only
     * a service name and a method name to the helper.
     */
    @Override
    public String getWebServiceUrl() {
        return "https://api.service.example/";
    }


    /**
     * Fetches the spotlight list for the Android welcome space. Every key maps to a one-element
     * array, the request shape most of this class uses, e.g. "platform":["android"], and the app
     * version is taken from CLHUtils.versionName.
     */
    public CLHSpotlightResult getSpotlightResult() throws Exception {
        final CLHSpotlightResult spotlightResult = new CLHSpotlightResult();

        final WebServiceHelper helper = new WebServiceHelper();
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("platform", new JSONArray().put("android"));
        jsonObject.put("spaceKey", new JSONArray().put("welcome_android"));
        jsonObject.put("version", new JSONArray().put(CLHUtils.versionName));
        jsonObject.put("fmt", new JSONArray().put("mobile"));
        // The helper also receives the result object. parse runs only after the call returns, so
        // if the call throws, the method exits before anything is parsed or stored.
        final String data = helper.invokeNetworkCall("spotlight",
                "list", jsonObject.toString(), spotlightResult);

        spotlightResult.parse(data);
        // The stored object becomes the current spotlight result for the rest of the app until a
        // later call replaces it.
        CLHDataModelManager.getInstant().setSpotlightResult(spotlightResult);

        return spotlightResult;
    }


    /**
     * Same request as the spotlight call but without a space key, sent to the carousel image list.
     * newFormatEnable only goes into the result's constructor, so it changes how the response is
     * handled, not what is sent.
     */
    public CLHHomeImageResult checkHomeScreenImages(final boolean newFormatEnable) throws Exception {

        final CLHHomeImageResult homeImageResult = new CLHHomeImageResult(newFormatEnable);
        final WebServiceHelper helper = new WebServiceHelper();
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("platform", new JSONArray().put("android"));
        jsonObject.put("version", new JSONArray().put(CLHUtils.versionName));
        jsonObject.put("fmt", new JSONArray().put("mobile"));
        final String data = helper.invokeNetworkCall(
                "carousel",
                "image_list", jsonObject.toString(),
                homeImageResult);

        homeImageResult.parse(data);
        CLHDataModelManager.getInstant().setHomeImageListResult(homeImageResult);

        return homeImageResult;
    }


    /**
     * Sends only the format key to the admin service's stage_urls method, then parses and stores
     * the result.
     */
    public CLHStageUrlsResult checkStageServerUrls() throws Exception {
        CLHStageUrlsResult stageUrls = new CLHStageUrlsResult();

        WebServiceHelper helper = new WebServiceHelper();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("fmt", new JSONArray().put("mobile"));
        String data = helper.invokeNetworkCall("admin",
                "stage_urls", jsonObject.toString(), stageUrls);
        stageUrls.parse(data);
        CLHDataModelManager.getInstant().setStageUrlsResult(stageUrls);

        return stageUrls;
    }


    /**
     * Sends the e-mail and password as one-element arrays to the account login method.
     */
    public CLHLoginResult checkLogin(final String userName, final String password)
            throws Exception {
        CLHLoginResult loginResult = new CLHLoginResult();
        WebServiceHelper helper = new WebServiceHelper();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("email", new JSONArray().put(userName));
        jsonObject.put("password", new JSONArray().put(password));
        jsonObject.put("fmt", new JSONArray().put("mobile"));
        String data = helper.invokeNetworkCall("account",
                "login", jsonObject.toString(), loginResult);
        loginResult.parse(data);

        // Copies the static CLHWebUtils.COOKIE onto the result after parsing, so the result holds
        // whatever value that field has once the call has returned.
        loginResult.setCookie(CLHWebUtils.COOKIE);

        // The login result is stored only after the cookie has been set, so code that reads the
        // stored login also sees the cookie.
        CLHDataModelManager.getInstant().setLoginResult(loginResult);

        return loginResult;
    }


    /**
     * Sends an empty JSON object. The result is parsed but not stored, so the data model keeps its
     * previous login result.
     */
    public CLHLogoutResult logout() throws Exception {
        CLHLogoutResult logoutResult = new CLHLogoutResult();
        WebServiceHelper helper = new WebServiceHelper();
        String data = helper.invokeNetworkCall("account",
                "logout", "{}", logoutResult);
        logoutResult.parse(data);

        return logoutResult;
    }


    /**
     * Name search: the body always carries lat, lon, rad, q, search_type "name", fmt and lvl
     * "expanded", while the page number and page size are added only when they are not null.
     */
    public final CLHSearchDoctorNameResult searchByDoctorName(final String latitude,
            final String longitude, final String searchRadius, final String queryName,
            final String currentPage, final String perPageResult) throws Exception {
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("lat", new JSONArray().put(latitude));
        jsonObject.put("lon", new JSONArray().put(longitude));
        jsonObject.put("rad", new JSONArray().put(searchRadius));
        jsonObject.put("q",
                new JSONArray().put(queryName));
        jsonObject.put("search_type",
                new JSONArray().put("name"));
        jsonObject.put("fmt", new JSONArray().put("mobile"));
        if (currentPage != null) {
            jsonObject.put("pag", new JSONArray().put(currentPage));
        }

        if (perPageResult != null) {

            jsonObject.put("ppg", new JSONArray().put(perPageResult));

        }

        jsonObject.put("lvl",
                new JSONArray().put("expanded"));
        final CLHSearchDoctorNameResult searchDoctorNameResult = new CLHSearchDoctorNameResult();
        final WebServiceHelper helper = new WebServiceHelper();

        // Uses the same search/search endpoint as findCare. The search_type key is what sets this
        // request apart.
        final String data = helper.invokeNetworkCall("search",
                "search", jsonObject.toString(), searchDoctorNameResult);

        searchDoctorNameResult.parse(data);

        CLHDataModelManager.getInstant().setSearchDoctorNameResult(searchDoctorNameResult);

        return searchDoctorNameResult;
    }


    /**
     * Builds the JSON by hand. Only the address goes through CLHUtils.escapeForJSON, e.g. Main St
     * gives {"fmt":["mobile"],"address":["Main St"]}.
     */
    public final CLHGeoCodeResult getGeoCode(final String address) throws Exception {

        StringBuilder data = new StringBuilder("{\"fmt\":[\"mobile"
                + "\"],\"address\":[\"" + CLHUtils.escapeForJSON(address) + "\"]}");
        CLHGeoCodeResult geoCodeResult = new CLHGeoCodeResult();

        WebServiceHelper helper = new WebServiceHelper();
        // The StringBuilder that held the request is replaced with the response text, which is
        // then parsed.
        data = new StringBuilder(helper.invokeNetworkCall("geocode",
                "locate", data.toString(), geoCodeResult));

        geoCodeResult.parse(data.toString());
        // The result is stored even when it reports an error; only the last-query-address update
        // below depends on isError being false.
        CLHDataModelManager.getInstant().setGeoCodeResult(geoCodeResult);
        // remember the address as the last search location
        if (!geoCodeResult.isError()) {
            CLHWebUtils.updateLastQueryAddressForSearch(address);
        }

        return geoCodeResult;
    }


    /**
     * Provider details request: id, pmid and lid are added only when not null, pid is always
     * added, and the response is parsed and stored as the current provider details.
     */
    public final CLHProviderDetailsResult getProviderDetails(String providerId,
            String propvider_page, String product, String clinic) throws Exception {

        JSONObject jsonObject = new JSONObject();
        if (providerId != null) {
            jsonObject.put("id", new JSONArray().put(providerId));
        }
        jsonObject.put("pid", new JSONArray().put(propvider_page));
        if (product != null) {
            jsonObject.put("pmid", new JSONArray().put(product));
        }
        if (clinic != null) {
            jsonObject.put("lid", new JSONArray().put(clinic));
        }
        jsonObject.put("fmt", new JSONArray().put("mobile"));

        CLHProviderDetailsResult providerDeatilsResult = new CLHProviderDetailsResult();

        WebServiceHelper helper = new WebServiceHelper();
        String data = helper.invokeNetworkCall("search",
                "providerdetails", jsonObject.toString(),
                providerDeatilsResult);

        providerDeatilsResult.parse(data);
        CLHDataModelManager.getInstant().setProviderDetailsResult(providerDeatilsResult);
        return providerDeatilsResult;
    }


    /**
     * Unlike most requests here, no fmt key is sent, so a null providerId leaves the body as {}.
     */
    public final CLHReviewsWithDetailsResult getReviewsWithDetails(String providerId) throws Exception {

        JSONObject jsonObject = new JSONObject();
        if (providerId != null) {
            jsonObject.put("provider_id", new JSONArray().put(providerId));
        }

        CLHReviewsWithDetailsResult reviewWithDetailsResult = new CLHReviewsWithDetailsResult();

        WebServiceHelper helper = new WebServiceHelper();
        String data = helper.invokeNetworkCall("reviews",
                "getreviewswithdetails", jsonObject.toString(),
                reviewWithDetailsResult);

        reviewWithDetailsResult.parse(data);
        CLHDataModelManager.getInstant().setReviewsWithDetailsResult(reviewWithDetailsResult);
        return reviewWithDetailsResult;
    }


    /**
     * Joins pid into a hand-built body, e.g. pid 42 gives {"fmt":["mobile"],"pid":["42"]}.
     * removeBookmark sends the same body, and only the method name ("create" here, "destroy"
     * there) tells them apart.
     */
    public CLHAddBookmarkResults addBookmark(final String pid) throws Exception {
        final StringBuilder data = new StringBuilder("{\"fmt\":[\"mobile\"],\"pid\":[\""
                + pid + "\"]}");

        final CLHAddBookmarkResults addBookmark = new CLHAddBookmarkResults();
        final WebServiceHelper helper = new WebServiceHelper();

        final String convertedData = helper.invokeNetworkCall("bookmark",
                "create", data.toString(), addBookmark);

        addBookmark.parse(convertedData);

        CLHDataModelManager.getInstant().setAddBookmarkResults(addBookmark);

        return addBookmark;
    }


    /**
     * Mirror of addBookmark with the bookmark service's destroy method. Its result is stored in
     * its own slot on the data model.
     */
    public final CLHRemoveBookmarkResult removeBookmark(String pid) throws Exception {
        StringBuilder data = new StringBuilder("{\"fmt\":[\"mobile\"],\"pid\":[\""
                + pid + "\"]}");

        final CLHRemoveBookmarkResult removeBookmarkResult = new CLHRemoveBookmarkResult();
        final WebServiceHelper helper = new WebServiceHelper();

        final String convertedData = helper.invokeNetworkCall("bookmark",
                "destroy", data.toString(),
                removeBookmarkResult);

        removeBookmarkResult.parse(convertedData);

        CLHDataModelManager.getInstant().setRemoveBookmarkResult(removeBookmarkResult);

        return removeBookmarkResult;
    }


    /**
     * Compare search built by hand. lat, lon, rad, id, fmt, pag and ppg are always present and are
     * joined as given, and ord and a fil array are added when the arguments allow.
     */
    public final CLHCompareDoctorResult compareDoctor(final String latitude, final String longitude,
            final String searchRadius, final String compareProvider, final String pageOffset,
            final String perPageResult, final String orderBy, final String filterGender,
            final String filterAcceptNewPatients, final String filterPriceRange) throws Exception {

        final StringBuilder data = new StringBuilder(
                "{\"lat\":[\"" + latitude + "\"],\"lon\":[\"" + longitude + "\"],\"rad\":[\""
                        + searchRadius + "\"],\"id\":[\"" + compareProvider
                        + "\"],\"fmt\":[\"mobile\"],\"pag\":[\"" + pageOffset + "\"],\"ppg\":[\""
                        + perPageResult + "\"]");
        // The sort key is added only when orderBy is not null.
        if (orderBy != null) {
            data.append(",\"ord\":[\"" + orderBy + "\"]");
        }
        // A non-empty gender or accept-new-patients value reaches fil only when both of these
        // arguments are non-null. If either one is null, only the price range can be sent, through
        // the outer else branch.
        if (filterGender != null && filterAcceptNewPatients != null) {
            // Both filters set, e.g. gender g and accept a with no price range gives
            // ,"fil":["g","a"]. A price range is added as a third element.
            if (!filterGender.equalsIgnoreCase("")
                    && !filterAcceptNewPatients.equalsIgnoreCase("")) {
                if (filterPriceRange == null) {
                    data.append(",\"fil\":[\"" + filterGender
                            + "\",\"" + filterAcceptNewPatients + "\"]");
                } else {
                    data.append(",\"fil\":[\"" + filterGender
                            + "\",\"" + filterAcceptNewPatients + "\",\"" + filterPriceRange
                            + "\"]");
                }
            } else if (filterPriceRange != null && filterGender.equalsIgnoreCase("")
                    && filterAcceptNewPatients.equalsIgnoreCase("")) {
                // Both filters are empty strings, so the price range is the only element.
                data.append(",\"fil\":[\"" + filterPriceRange
                        + "\"]");
            } else if (!filterGender.equalsIgnoreCase("")) {
                // Only gender is non-empty. It is sent alone or followed by the price range.
                if (filterPriceRange == null) {
                    data.append(",\"fil\":[\"" + filterGender
                            + "\"]");
                } else {
                    data.append(",\"fil\":[\"" + filterGender
                            + "\",\"" + filterPriceRange + "\"]");
                }
            } else if (!filterAcceptNewPatients.equalsIgnoreCase("")) {
                // Only the accept-new-patients value is non-empty. If both are empty and the price
                // range is null, no fil key is written at all.
                if (filterPriceRange == null) {
                    data.append(",\"fil\":["
                            + "\"" + filterAcceptNewPatients + "\"]");
                } else {
                    data.append(",\"fil\":["
                            + "\"" + filterAcceptNewPatients + "\",\"" + filterPriceRange + "\"]");
                }

            }
        } else if (filterPriceRange != null) {
            // Reached when gender or accept-new-patients is null. The price range is then sent by
            // itself.
            data.append(",\"fil\":[\"" + filterPriceRange + "\"]");
        }
        // lvl and the closing brace are always appended last, after every optional key, so the
        // hand-built body is a complete JSON object.
        data.append(",\"lvl\":[\"expanded\"]");
        data.append("}");

        final CLHCompareDoctorResult compareDoctorReslut = new CLHCompareDoctorResult();

        final WebServiceHelper helper = new WebServiceHelper();
        final String convertedData = helper.invokeNetworkCall("search",
                "compare", data.toString(), compareDoctorReslut);

        compareDoctorReslut.parse(convertedData);

        CLHDataModelManager.getInstant().setCompareDoctorResult(compareDoctorReslut);

        return compareDoctorReslut;
    }


    /**
     * Main care search, synchronized on this instance so only one findCare or drugAlternateSearch
     * runs at a time on a given object. It builds the body by hand, merges the filter values into
     * one fil array, stores the parsed result, and may then load an education page.
     */
    public final synchronized CLHFindCareResult findCare(String latitude, String longitude,
            String searchRadius, String queryName, String searchType, String pageOffset,
            String perPageResult, String orderBy, String filterGender,
            String filterAcceptNewPatients, String filterPriceRange,
            final boolean donotSetDisabmbiguation, final String proceduresMapId,
            final boolean setRBBFilterForOutPatientProcedure, boolean isDisabledHasPriceFilter)
            throws Exception {

        // lab test searches fetch all results in a single page
        String itemPerPage = perPageResult;
        // Example: a query of "lab test" in any case sends ppg "5000" whatever perPageResult
        // holds.
        if ("Lab test".equalsIgnoreCase(queryName)) {
            itemPerPage = "5000";
        }

        // Only the query text goes through escapeForJSON. The other base values are joined as
        // given.
        final StringBuilder data = new StringBuilder(
                "{\"lat\":[\"" + latitude + "\"],\"lon\":[\"" + longitude + "\"],\"rad\":[\""
                        + searchRadius + "\"],\"q\":[\"" + CLHUtils.escapeForJSON(queryName)
                        + "\"],\"fmt\":[\"mobile\"],\"pag\":[\"" + pageOffset
                        + "\"],\"ppg\":[\"" + itemPerPage + "\"]");
        // The search type, and the disambiguation flag that depends on it, are sent only when
        // searchType is not null. donotSetDisabmbiguation has no effect without a search type.
        if (searchType != null) {
            data.append(",\"current_search_type\":[\""
                    + searchType + "\"]");
            if (donotSetDisabmbiguation) {
                data.append(",\"disambiguation\":[\"false\"]");
            }
        }

        if (orderBy != null) {
            data.append(",\"ord\":[\""
                    + orderBy + "\"]");
        }

        // pmi carries the procedures map id and is added only when one is given.
        if (proceduresMapId != null) {
            data.append(",\"pmi\":[\"" + proceduresMapId + "\"]");
        }

        // These are ready-quoted JSON string elements, so they can be joined straight into the fil
        // array.
        String rbbFilter = "";
        if (setRBBFilterForOutPatientProcedure) {
            rbbFilter = "\"below_price_point|-1\"";
        }
        String hasPriceFilter = "";
        if (isDisabledHasPriceFilter) {
            hasPriceFilter = "\"has_price|-1\"";
        }
        // The combined value starts with a comma so it can follow an element already in fil. The
        // has_price token is included only together with the RBB token, so
        // isDisabledHasPriceFilter alone adds nothing to fil.
        String combinedRBBFlterValue = "";
        if (setRBBFilterForOutPatientProcedure
                && isDisabledHasPriceFilter) {
            combinedRBBFlterValue = ","
                    + rbbFilter
                    + ","
                    + hasPriceFilter;
        } else if (setRBBFilterForOutPatientProcedure) {
            combinedRBBFlterValue = "," + rbbFilter;
        }
        // This branch runs when at least one of gender or accept-new-patients is non-empty. A null
        // or empty price range does not block it.
        if ((filterGender != null && !"".equals(filterGender))
                || (filterAcceptNewPatients != null && !"".equals(filterAcceptNewPatients))) {
            // Nulls are turned into empty strings so the equalsIgnoreCase checks below cannot
            // throw.
            filterGender = filterGender == null ? "" : filterGender;
            filterAcceptNewPatients = filterAcceptNewPatients == null ? "" : filterAcceptNewPatients;

            // Example: gender g, accept a, price p and the RBB flag set give
            // ,"fil":["g","a","p","below_price_point|-1"].
            if (!filterGender.equalsIgnoreCase("")
                    && !filterAcceptNewPatients.equalsIgnoreCase("")) {
                if (filterPriceRange == null) {
                    data.append(",\"fil\":[\""
                            + filterGender
                            + "\",\""
                            + filterAcceptNewPatients
                            + "\""
                            + combinedRBBFlterValue
                            + "]");
                } else {
                    data.append(",\"fil\":[\""
                            + filterGender
                            + "\",\""
                            + filterAcceptNewPatients
                            + "\",\""
                            + filterPriceRange
                            + "\""
                            + combinedRBBFlterValue
                            + "]");
                }
            } else if (filterPriceRange != null && "".equals(filterGender)
                    && "".equals(filterAcceptNewPatients)) {
                // This branch cannot be reached, because entering the outer if requires one of the
                // two values to be non-empty.
                data.append(",\"fil\":[\""
                        + filterPriceRange + "\"" + combinedRBBFlterValue
                        + "]");
            } else if (!filterGender.equalsIgnoreCase("")) {
                // Example: gender g, accept empty, price p and the RBB flag set give
                // ,"fil":["g","p","below_price_point|-1"].
                if (filterPriceRange == null) {
                    data.append(",\"fil\":[\""
                            + filterGender + "\"" + combinedRBBFlterValue
                            + "]");
                } else {
                    data.append(",\"fil\":[\""
                            + filterGender + "\",\"" + filterPriceRange
                            + "\"" + combinedRBBFlterValue + "]");
                }
            } else if (!filterAcceptNewPatients.equalsIgnoreCase("")) {
                // Same shape as the gender case, led by the accept-new-patients value.
                if (filterPriceRange == null) {
                    data.append(",\"fil\":[" + "\"" + filterAcceptNewPatients
                            + "\"" + combinedRBBFlterValue + "]");
                } else {
                    data.append(",\"fil\":[" + "\"" + filterAcceptNewPatients
                            + "\",\"" + filterPriceRange + "\""
                            + combinedRBBFlterValue + "]");
                }

            }
        } else if (filterPriceRange != null && !"".equals(filterPriceRange)) {
            // A price range with no gender or accept filters. Here an empty price range counts as
            // absent, unlike the branches above, which only check for null.
            data.append(",\"fil\":[\""
                    + filterPriceRange + "\"" + combinedRBBFlterValue
                    + "]");
        }
        // rbb_filter combines with filter array in the request
        else if (setRBBFilterForOutPatientProcedure
                && (!"".equals(rbbFilter))) {
            // With no other filters, the RBB token forms fil by itself, followed by has_price when
            // that flag is also set.
            if (!"".equals(hasPriceFilter)) {
                data.append(",\"fil\":["
                        + rbbFilter + "," + hasPriceFilter
                        + "]");
            } else {
                data.append(",\"fil\":["
                        + rbbFilter + "]");
            }

        }
        // lvl and the closing brace are always written last, after every optional key.
        data.append(",\"lvl\":[\"expanded\"]");
        data.append("}");

        final CLHFindCareResult findCareResult = new CLHFindCareResult();

        final WebServiceHelper webServiceHelper = new WebServiceHelper();
        final String convertedData = webServiceHelper.invokeNetworkCall(
                "search", "search", data.toString(),
                findCareResult);

        // Parsed and stored before the follow-up below, so the stored find care result is in place
        // even if the education-page call throws.
        findCareResult.parse(convertedData);
        CLHDataModelManager.getInstant().setFindCareResult(findCareResult);

        if (findCareResult != null) {
            // The out-patient check wins. A result flagged for both loads only the RBB education
            // page, and each page call stores its own result on the data model.
            if (findCareResult.isOutPatientProcedures()) {
                getRBBEducationPage();
            } else if (findCareResult.isCOEProcedures()) {
                getCOEEducationPage();
            }
        }
        return findCareResult;
    }


    /**
     * Synchronized like findCare and written to the same setFindCareResult slot, so a drug search
     * replaces the stored care search result. Page and page size are fixed at 1 and 20.
     */
    public final synchronized CLHFindCareResult drugAlternateSearch(String latitude, String longitude,
            String searchRadius, String queryName, String commonDaysOfSupplyValue, String ndcValue,
            String usableQtyValue) throws Exception {

        final StringBuilder data = new StringBuilder(
                "{\"lat\":[\""
                        + latitude + "\"],\"lon\":[\""
                        + longitude + "\"],\"rad\":[\""
                        + searchRadius + "\"],\"q\":[\""
                        + CLHUtils.escapeForJSON(queryName)
                        + "\"],\"fmt\":[\"mobile\"],\"pag\":[\"1\"],\"ppg\":[\"20\"]");

        // Always marks this as a drug search with disambiguation switched off.
        data.append(",\"search_type\":[\"drug\"]");
        data.append(",\"disambiguation\":[\"false\"]");
        // The supply, NDC and usable-quantity values are each added only when not null and are
        // joined without escaping.
        if (commonDaysOfSupplyValue != null) {
            data.append(",\"commonDaysOfSupply\":[\"" + commonDaysOfSupplyValue + "\"]");
        }
        if (ndcValue != null) {
            data.append(",\"ndc\":[\""
                    + ndcValue
                    + "\"]");
        }
        if (usableQtyValue != null) {
            data.append(",\"usableQty\":[\"" + usableQtyValue + "\"]");
        }

        data.append(",\"lvl\":[\"expanded\"]");

        data.append("}");

        final CLHFindCareResult findCareResult = new CLHFindCareResult();

        final WebServiceHelper webServiceHelper = new WebServiceHelper();
        final String convertedData = webServiceHelper.invokeNetworkCall(
                "search", "search", data.toString(),
                findCareResult);

        findCareResult.parse(convertedData);
        CLHDataModelManager.getInstant().setFindCareResult(findCareResult);

        return findCareResult;
    }


    /**
     * Plan status request: the prt key is sent only when prtid is not null, fmt is always sent,
     * and the parsed result is stored.
     */
    public CLHMyPlanStatusResult myPlanStatus(String prtid) throws Exception {

        JSONObject jsonObject = new JSONObject();
        if (prtid != null) {
            jsonObject.put("prt",
                    new JSONArray().put(prtid));
        }
        jsonObject.put("fmt",
                new JSONArray().put("mobile"));

        CLHMyPlanStatusResult myPlanStatusResult = new CLHMyPlanStatusResult();

        WebServiceHelper helper = new WebServiceHelper();
        String data = helper.invokeNetworkCall("account",
                "account_plan_status", jsonObject.toString(),
                myPlanStatusResult);

        myPlanStatusResult.parse(data);
        CLHDataModelManager.getInstant().setMyPlanStatusResult(myPlanStatusResult);

        return myPlanStatusResult;
    }


    /**
     * Fetches the browse-care hierarchy in the app's current language.
     */
    public CLHBrowseCareResult getBrowseCareData() throws Exception {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("fmt",
                new JSONArray().put("mobile"));
        // CURRENT_APP_LANGUAGE 0 selects the English locale value, and any other value selects
        // Spanish.
        jsonObject.put("Locale", new JSONArray().put(CLHUtils.CURRENT_APP_LANGUAGE == 0 ? CLHWebUtils.LOCALE_ENGLISH_VALUE
                : CLHWebUtils.LOCALE_SPANISH_VALUE));
        final CLHBrowseCareResult cLHBrowseCareResult = new CLHBrowseCareResult();

        final WebServiceHelper helper = new WebServiceHelper();
        final String data = helper.invokeNetworkCall("search",
                "get_browse_care_hierarchy", jsonObject.toString(), cLHBrowseCareResult);

        cLHBrowseCareResult.parse(data);
        CLHDataModelManager.getInstant().setBrowseCareResult(cLHBrowseCareResult);
        return cLHBrowseCareResult;
    }


    /**
     * Sends both accepted agreement versions. Note that the argument order is privacy then terms,
     * while the body is filled terms first.
     */
    public CLHAcceptAgreementsResult acceptAgreements(String accepted_privacy_version,
            String accepted_tou_version) throws Exception {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("fmt",
                new JSONArray().put("mobile"));
        jsonObject.put("accepted_tou_version",
                new JSONArray().put(accepted_tou_version));
        jsonObject.put("accepted_privacy_version",
                new JSONArray().put(accepted_privacy_version));

        CLHAcceptAgreementsResult acceptAgreementsResult = new CLHAcceptAgreementsResult();

        WebServiceHelper helper = new WebServiceHelper();
        String data = helper.invokeNetworkCall("account",
                "accept_agreements", jsonObject.toString(),
                acceptAgreementsResult);
        acceptAgreementsResult.parse(data);

        CLHDataModelManager.getInstant().setAcceptAgreementsResult(acceptAgreementsResult);

        return acceptAgreementsResult;
    }


    /**
     * The agreement type is optional and is left out when null.
     */
    public CLHAgreementsResult agreements(String type) throws Exception {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("fmt",
                new JSONArray().put("mobile"));
        if (type != null) {
            jsonObject.put("type",
                    new JSONArray().put(type));
        }

        CLHAgreementsResult agreementsResult = new CLHAgreementsResult();

        WebServiceHelper helper = new WebServiceHelper();
        String data = helper.invokeNetworkCall("account",
                "agreements", jsonObject.toString(),
                agreementsResult);
        agreementsResult.parse(data);

        CLHDataModelManager.getInstant().setAgreementsResult(agreementsResult);

        return agreementsResult;
    }


    /**
     * Bookmark list with optional paging keys.
     */
    public final CLHBookmarksListResult getBookmarksList(String page, String perPage,
            final boolean isTriggeredWhenAddingBookmark) throws Exception {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("fmt",
                new JSONArray().put("mobile"));
        if (page != null) {
            jsonObject.put("pag", new JSONArray().put(page));
        }
        if (perPage != null) {
            jsonObject.put("ppg",
                    new JSONArray().put(perPage));
        }

        CLHBookmarksListResult bookmarksListResult = new CLHBookmarksListResult();

        WebServiceHelper helper = new WebServiceHelper();
        String data = helper.invokeNetworkCall("bookmark",
                "list", jsonObject.toString(),
                bookmarksListResult);
        bookmarksListResult.parse(data);

        // The shadow flag is set after parse and before storing, so readers of the stored list can
        // tell a refresh triggered by adding a bookmark from a normal one.
        bookmarksListResult.setShadowRequest(isTriggeredWhenAddingBookmark);
        CLHDataModelManager.getInstant().setBookmarksListResult(bookmarksListResult);

        return bookmarksListResult;
    }


    /**
     * Autosuggest request. The two bodies differ only in the extra "search_type":["name"] that is
     * added when typeDoctorName is true.
     */
    public final CLHAutoSuggestResult getAutosuggestList(String queryText, String lat, String lon,
            String searchRadius, boolean typeDoctorName) throws Exception {

        String data = "{\"lat\":[\"" + lat + "\"],\"lon\":[\"" + lon + "\"],\"rad\":[\""
                + searchRadius + "\"],\"q\":[\"" + CLHUtils.escapeForJSON(queryText)
                + "\"],\"fmt\":[\"mobile\"]}";
        if (typeDoctorName) {
            data = "{\"lat\":[\"" + lat + "\"],\"lon\":[\"" + lon + "\"],\"rad\":[\""
                    + searchRadius + "\"],\"q\":[\"" + CLHUtils.escapeForJSON(queryText)
                    + "\"],\"fmt\":[\"mobile\"],\"search_type\":[\"name\"]}";
        }

        CLHAutoSuggestResult autoSuggestReslut = new CLHAutoSuggestResult();

        WebServiceHelper helper = new WebServiceHelper();
        // The data variable is reused, first for the request and then for the response.
        data = helper.invokeNetworkCall("search",
                "suggest", data, autoSuggestReslut);

        autoSuggestReslut.parse(data);
        CLHDataModelManager.getInstant().setAutoSuggestResult(autoSuggestReslut);

        return autoSuggestReslut;
    }


    /**
     * Synchronized, and stores the account info that many other methods here read for employer,
     * plan, user, patient and policy ids, and for the zip code.
     */
    public final synchronized CLHAccountInfo getAccountInfo() throws Exception {

        String data = "{\"fmt\":[\"mobile\"]}";

        final CLHAccountInfo accountInfo = new CLHAccountInfo();

        final WebServiceHelper helper = new WebServiceHelper();
        data = helper.invokeNetworkCall("account",
                "get_account", data, accountInfo);

        accountInfo.parse(data);
        CLHDataModelManager.getInstant().setAccountInfo(accountInfo);

        return accountInfo;
    }


    /**
     * Makes no helper call. The logo result parses a fixed request URL string directly, and the
     * object is stored as the cobranding info.
     */
    public final synchronized CLHCobrandingLogo getCobrandingLogo() throws Exception {
        CLHCobrandingLogo cobrandingLogo = new CLHCobrandingLogo();

        cobrandingLogo
                .parse("https://api.service.example/content/get_static_object?key=cobranding_logo_android&employer_key=employer");

        CLHDataModelManager.getInstant().setCobrandingInfo(cobrandingLogo);
        return cobrandingLogo;
    }


    /**
     * Logs one event. Unlike most requests, the values sit directly on the event object instead of
     * in one-element arrays.
     */
    public final CLHEventLogResults setEventLog(String timeStamp, String name, String value,
            HashMap<String, String> attributeMap) throws Exception {

        JSONObject jsonObject = new JSONObject();
        JSONArray eventArray = new JSONArray();
        // The event array is attached before it is filled. Because JSONObject.put keeps a
        // reference to the array, the element added later still appears in the output.
        jsonObject.put("event", eventArray);
        JSONObject jsonEventObj = new JSONObject();
        jsonEventObj.put("ts", timeStamp);
        jsonEventObj.put("src", "android");
        jsonEventObj.put("fmt", "mobile");
        jsonEventObj.put("value", value);
        jsonEventObj.put("name", name);

        if (attributeMap != null && attributeMap.size() > 0) {
            // set the attribute object and array
            JSONArray attributeArray = new JSONArray();
            jsonEventObj.put("attributes", attributeArray);
            JSONObject attributeObject = new JSONObject();
            attributeArray.put(attributeObject);
            // All map entries go into one object inside the attributes array, e.g.
            // {"a":"1","b":"2"} gives "attributes":[{"a":"1","b":"2"}].
            for (Map.Entry<String, String> entry : attributeMap.entrySet()) {
                attributeObject.put(entry.getKey(), entry.getValue());
            }
        }

        // The event is added as its JSON text, so the server receives a string element, not a
        // nested object.
        eventArray.put(jsonEventObj.toString());

        CLHEventLogResults eventLogResults = new CLHEventLogResults();

        WebServiceHelper helper = new WebServiceHelper();
        // The response text is dropped and the result is never parsed, so the returned object
        // holds only what the helper itself sets on it.
        helper.invokeNetworkCall("event",
                "save", jsonObject.toString(), eventLogResults);

        return eventLogResults;
    }


    /**
     * Requests the insurance card for the Android platform, then parses and stores it.
     */
    public final CLHInsuranceCardInfo getInsuranceCardInfo() throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("fmt",
                new JSONArray().put("mobile"));
        jsonObject.put("platform",
                new JSONArray().put("android"));
        CLHInsuranceCardInfo eCardInfo = new CLHInsuranceCardInfo();

        WebServiceHelper helper = new WebServiceHelper();
        String data = helper.invokeNetworkCall("account",
                "insurance_card", jsonObject.toString(), eCardInfo);

        eCardInfo.parse(data);

        CLHDataModelManager.getInstant().setInsuranceCardInfo(eCardInfo);

        return eCardInfo;
    }


    /**
     * Drug price alternatives. The search radius is fixed at 25, request values come from the
     * arguments and the stored account info, and the result is returned without being stored.
     */
    public final CLHPharmaPricing getDrugAlternatives(String latitude, String longitude,
            String drug_ndc, String drug_usableQty, String commonDaysOfSupply,
            String selectedDosePackageLabel, boolean isInbuiltErrorMessage,
            String basicValue, String drugName) throws Exception {

        // The drug label and the package label go through escapeForJSON, while the other values
        // are joined as given.
        final StringBuilder data = new StringBuilder(
                "{\"fmt\":[\"mobile\"],\"lat\":[\"" + latitude
                        + "\"],\"lon\":[\"" + longitude
                        + "\"],\"searchRadius\":[\"25\"]");
        if (drug_ndc != null) {
            data.append(",\"ndc\":[\""
                    + drug_ndc + "\"]");
        }
        if (drugName != null) {
            data.append(",\"druglabel\":[\""
                    + CLHUtils.escapeForJSON(drugName) + "\"]");
        }
        if (drug_usableQty != null) {
            data.append(",\"usablequantity\":[\""
                    + drug_usableQty
                    + "\"]");
        }
        if (basicValue != null) {
            data.append(",\"basicvalue\":[\""
                    + basicValue
                    + "\"]");
        }
        if (commonDaysOfSupply != null) {
            data.append(",\"commondaysofsupply\":[\""
                    + commonDaysOfSupply + "\"]");
        }
        if (selectedDosePackageLabel != null) {
            data.append(",\"selectedDosePackageLabel\":[\""
                    + CLHUtils.escapeForJSON(selectedDosePackageLabel) + "\"]");
        }
        // Account fields are added only when account info is stored. The employer key is added
        // when not null.
        final CLHAccountInfo info = CLHDataModelManager.getInstant().getAccountInfo();
        if (info != null) {
            if (info.getEmployerKey() != null) {
                data.append(",\"emp\":[\""
                        + info.getEmployerKey() + "\"]");

            }
            // -1 means not set for these ids, so each is sent only when it differs from -1.
            if (-1 != info.getInsurancePlanId()) {
                data.append(",\"ipi\":[\""
                        + info.getInsurancePlanId() + "\"]");

            }
            if (-1 != info.getUserId()) {
                data.append(",\"accountId\":[\""
                        + info.getUserId() + "\"]");
            }
            if (-1 != info.getPatientId()) {
                data.append(",\"patientId\":[\""
                        + info.getPatientId() + "\"]");
            }
            if (-1 != info.getPolicyId()) {
                data.append(",\"policyId\":[\"" + info.getPolicyId() + "\"]");
            }
        }

        data.append("}");

        CLHPharmaPricing pharmaPricing = new CLHPharmaPricing();
        // enableInbuiltError is called before the request, so it is already in effect when the
        // helper and parse use the object.
        if (isInbuiltErrorMessage) {
            pharmaPricing.enableInbuiltError();
        }

        WebServiceHelper helper = new WebServiceHelper();
        String dataArry = helper.invokeNetworkCall("drug",
                "getdrugalternatives", data.toString(),
                pharmaPricing);

        pharmaPricing.parse(dataArry);

        return pharmaPricing;
    }


    /**
     * make a network call to fetch past care data
     */
    public final CLHPastCareResult getPastCareResult(String pageOffset, String patient, String facility,
            String practitioner) throws Exception {
        // Past care list, page size fixed at 20. Filters become "key|value" string elements joined
        // by commas.
        final StringBuilder data = new StringBuilder("{\"fmt\":[\"mobile\"],\"pag\":[\""
                + pageOffset + "\"],\"ppg\":[\"20\"]");
        // build the filter list for patient, facility and practitioner
        String filterString = "";
        // Example: patient 1 and practitioner 2 give "fil":["patient|1","practitioner|2"].
        if (patient != null) {
            filterString = filterString + "\"patient|" + patient + "\"";
        }
        if (facility != null) {
            // A comma goes in only when an earlier filter is present, so the array never starts
            // with an empty element.
            if (filterString.length() > 0) {
                filterString = filterString + ",\"facility|"
                        + facility + "\"";
            } else {
                filterString = "\"facility|" + facility + "\"";
            }

        }
        if (practitioner != null) {
            if (filterString.length() > 0) {
                filterString = filterString + ",\"practitioner|"
                        + practitioner + "\"";
            } else {
                filterString = "\"practitioner|"
                        + practitioner + "\"";
            }
        }

        // With no filters the fil key is left out entirely.
        if (!"".equals(filterString)) {
            data.append(",\"fil\":[" + filterString + "]");
        }
        data.append("}");

        final CLHPastCareResult pastCareResult = new CLHPastCareResult();

        final WebServiceHelper webServiceHelper = new WebServiceHelper();
        final String convertedData = webServiceHelper.invokeNetworkCall(
                "pastcare",
                "for_session", data.toString(), pastCareResult);

        pastCareResult.parse(convertedData);
        CLHDataModelManager.getInstant().setPastCareResult(pastCareResult);

        return pastCareResult;
    }


    /**
     * Search hint labels.
     */
    public final CLHSearchHintText getSearchHintText() throws Exception {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("fmt",
                new JSONArray().put("mobile"));
        final CLHAccountInfo accountInfo = CLHDataModelManager.getInstant().getAccountInfo();
        // The plan id is put as a number, not as a string as in getRBBEducationPrices, and only
        // when account info exists and the id is not -1.
        if (accountInfo != null && -1 != accountInfo.getInsurancePlanId()) {
            jsonObject.put("ipi",
                    new JSONArray().put(accountInfo.getInsurancePlanId()));
        }
        final CLHSearchHintText hintTextinfo = new CLHSearchHintText();

        final WebServiceHelper helper = new WebServiceHelper();
        final String data = helper.invokeNetworkCall("search",
                "searchLabel", jsonObject.toString(), hintTextinfo);

        hintTextinfo.parse(data);

        CLHDataModelManager.getInstant().setSearchHintText(hintTextinfo);

        return hintTextinfo;
    }


    /**
     * getPharmacyDetails in past care
     */
    public final CLHPastCarePharmacy getPharmacyDetails(final String ncpdpId,
            final boolean setIsDetailsScreen) throws Exception {

        // Pharmacy lookup on the provider directory service.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("fmt",
                new JSONArray().put("mobile"));

        jsonObject.put("ncpdpId",
                new JSONArray().put(ncpdpId));

        final CLHAccountInfo info = CLHDataModelManager.getInstant().getAccountInfo();
        // The user id is turned into a string by joining it to "" and is sent only when it is not
        // -1.
        if (info != null && -1 != info.getUserId()) {

            jsonObject.put("accountId",
                    new JSONArray().put("" + info.getUserId()));
        }

        CLHPastCarePharmacy pastCarePharmacy = new CLHPastCarePharmacy();
        // The details-screen flag is set before the request so parse and the helper can see it.
        pastCarePharmacy.setIsFromDetailsScreen(setIsDetailsScreen);
        WebServiceHelper helper = new WebServiceHelper();
        String data = helper.invokeNetworkCall(
                "providerdirectoryservice",
                "pharmacyDetail", jsonObject.toString(), pastCarePharmacy);

        pastCarePharmacy.parse(data);
        // The pharmacy taken from the parsed object is stored, not the wrapper that is returned.
        CLHDataModelManager.getInstant().setSelectedPharmacy(pastCarePharmacy.getPharmacy());
        return pastCarePharmacy;
    }


    /**
     * Past care provider details sent to the same search/providerdetails endpoint as
     * getProviderDetails. The result is stored in its own slot, so the regular provider details
     * result is left as it was.
     */
    public final CLHPastCareProviderDetails getPastCareProviderDetails(String providerId,
            String latitude, String longitude, final boolean setIsDetailsScreen) throws Exception {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("fmt",
                new JSONArray().put("mobile"));
        jsonObject.put("pid",
                new JSONArray().put(providerId));
        jsonObject.put("lat",
                new JSONArray().put(latitude));
        jsonObject.put("lon",
                new JSONArray().put(longitude));

        CLHPastCareProviderDetails cLHPastCareProvider = new CLHPastCareProviderDetails();
        cLHPastCareProvider.setIsFromDetailsScreen(setIsDetailsScreen);
        WebServiceHelper helper = new WebServiceHelper();
        String data = helper.invokeNetworkCall("search",
                "providerdetails", jsonObject.toString(),
                cLHPastCareProvider);

        cLHPastCareProvider.parse(data);
        CLHDataModelManager.getInstant().setPastCareProvider(cLHPastCareProvider);
        return cLHPastCareProvider;
    }


    /**
     * Recommendations request. The uid key holds the stored user id as a string, and is sent only
     * when account info exists and the id is not -1.
     */
    public final CLHPastcareRecommendations getPastCareRecommendations() throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("fmt",
                new JSONArray().put("mobile"));
        final CLHAccountInfo info = CLHDataModelManager.getInstant().getAccountInfo();
        if (info != null && -1 != info.getUserId()) {

            jsonObject.put("uid",
                    new JSONArray().put("" + info.getUserId()));
        }
        CLHPastcareRecommendations cLHPastcareRecommendations = new CLHPastcareRecommendations();

        WebServiceHelper helper = new WebServiceHelper();
        String data = helper.invokeNetworkCall("account",
                "recommendations_for_session", jsonObject.toString(),
                cLHPastcareRecommendations);

        cLHPastcareRecommendations.parse(data);

        CLHDataModelManager.getInstant().setPastCareRecommendations(
                cLHPastcareRecommendations);

        return cLHPastcareRecommendations;
    }


    /**
     * get the Reward center info
     */
    public final CLHRewardCenterInfo getRewardCenterInfo(final boolean isFromSpreadScreen)
            throws Exception {
        // Reward center info. account_id follows the same user id rule as the past care calls, and
        // isFromSpreadScreen goes only into the result's constructor.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("fmt",
                new JSONArray().put("mobile"));
        final CLHAccountInfo info = CLHDataModelManager.getInstant().getAccountInfo();
        if (info != null && -1 != info.getUserId()) {
            jsonObject.put("account_id",
                    new JSONArray().put("" + info.getUserId()));
        }
        CLHRewardCenterInfo rewardCenterInfo = new CLHRewardCenterInfo(isFromSpreadScreen);

        WebServiceHelper helper = new WebServiceHelper();
        String data = helper.invokeNetworkCall("rewards",
                "get_account_info", jsonObject.toString(), rewardCenterInfo);

        rewardCenterInfo.parse(data);

        CLHDataModelManager.getInstant().setRewardsCenterInfo(rewardCenterInfo);

        return rewardCenterInfo;
    }


    /**
     * get unread pastcare claim count
     */
    public CLHPastcareSummeryForSession getPastcareSummeryForSession() throws Exception {
        // Past care summary. Only the total unread claim count is stored on the data model, while
        // the full summary object is returned to the caller.
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("fmt",
                new JSONArray().put("mobile"));
        final CLHPastcareSummeryForSession pastcareSummery = new CLHPastcareSummeryForSession();

        final WebServiceHelper helper = new WebServiceHelper();
        final String data = helper.invokeNetworkCall("pastcare",
                "summary_for_session", jsonObject.toString(), pastcareSummery);

        pastcareSummery.parse(data);
        CLHDataModelManager.getInstant().setPastcareTotalUnreadCount(
                pastcareSummery.getTotalUnreadClaims());

        return pastcareSummery;
    }


    /**
     * Creates a review, or fakes success for demo accounts without any network call.
     */
    public CLHCreateReviewResult createUserReview(String providerId, String locationId,
            String rating, String reviewText, String review_recommend,
            ArrayList<ReviewModalityRating> providerSurveyRatingList,
            boolean isUpdateCurrentProviderReviewStatus) throws Exception {

        CLHCreateReviewResult createReviewResult = new CLHCreateReviewResult(
                isUpdateCurrentProviderReviewStatus);

        final CLHAccountInfo accountInfo = CLHDataModelManager.getInstant().getAccountInfo();
        // demo accounts get a faked success result
        if (accountInfo != null && accountInfo.isDemoProfile()) {
            // This fixed success response is parsed just like a server reply, so callers cannot
            // tell the two apart.
            String data = "{\"code\":\"success\",\"type\":\"postreview\",\"message\":\"success\"}";
            createReviewResult.parse(data);
        } else {

            WebServiceHelper helper = new WebServiceHelper();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("fmt",
                    new JSONArray().put("mobile"));
            // As in setEventLog, the review object is added to user_review as JSON text, not as a
            // nested object.
            JSONArray eventArray = new JSONArray();
            jsonObject.put("user_review", eventArray);
            JSONObject jsonEventObj = new JSONObject();
            jsonEventObj.put("providerId", providerId);
            jsonEventObj.put("locationId", locationId);
            jsonEventObj.put("rating", rating);
            if (reviewText != null) {
                jsonEventObj.put("text",
                        reviewText);
            }
            if (review_recommend != null) {
                jsonEventObj.put("recommend",
                        review_recommend);
            }
            // Each survey rating becomes an object with id and rating. An empty or null list
            // leaves out the ratings key.
            if (providerSurveyRatingList != null && providerSurveyRatingList.size() > 0) {
                JSONArray ratingsArray = new JSONArray();
                for (ReviewModalityRating rating_it : providerSurveyRatingList) {
                    JSONObject jsonRatingObj = new JSONObject();
                    jsonRatingObj.put("id",
                            rating_it.getId());
                    jsonRatingObj.put("rating",
                            rating_it.getSelectedRatings());
                    ratingsArray.put(jsonRatingObj);
                }
                jsonEventObj.put("ratings",
                        ratingsArray);
            }
            eventArray.put(jsonEventObj.toString());

            // The result is parsed but not stored here. The flag given to its constructor is the
            // only link to the current provider's review status.
            final String data = helper.invokeNetworkCall("reviews",
                    "createreview", jsonObject.toString(),
                    createReviewResult);
            createReviewResult.parse(data);

        }
        return createReviewResult;
    }


    public CLHReviewStatus getReviewStatus(String providerId) throws Exception {
        // remove the old one
        CLHDataModelManager.getInstant().setCurrentProviderReviewStatus(null);
        // The one helper instance is reused for both requests in this method.
        CLHReviewStatus reviewStatus = new CLHReviewStatus();

        WebServiceHelper helper = new WebServiceHelper();

        JSONObject jsonObject = new JSONObject();
        jsonObject
                .put("fmt", new JSONArray().put("mobile"));
        jsonObject.put("provider_id",
                new JSONArray().put(providerId));

        String data = helper.invokeNetworkCall("reviews",
                "isreviewsenabled", jsonObject.toString(), reviewStatus);

        reviewStatus.parse(data);

        // The survey questions are fetched only when reviews and survey questions are both
        // enabled. If that second call throws, the stored status stays null because of the reset
        // above.
        if (reviewStatus.isEnabled() && reviewStatus.isSurveyQuestionsEnabled()) {
            CLHReviewSurveyQs serveyQuestions = new CLHReviewSurveyQs();

            JSONObject jsonObj = new JSONObject();
            jsonObj.put("fmt",
                    new JSONArray().put("mobile"));
            jsonObj.put("provider_id",
                    new JSONArray().put(providerId));

            data = helper.invokeNetworkCall("reviews",
                    "getsurveyquestions", jsonObj.toString(),
                    serveyQuestions);

            serveyQuestions.parse(data);
            reviewStatus.setSurveyQuestions(serveyQuestions.getSurveyQuestionList());
        } else {
            // A null list marks that no survey applies, rather than leaving whatever the result
            // held before.
            reviewStatus.setSurveyQuestions(null);
        }

        // The new status is stored only after any survey questions are attached, so readers never
        // see it half filled.
        CLHDataModelManager.getInstant().setCurrentProviderReviewStatus(reviewStatus);

        return reviewStatus;
    }


    /**
     * RBB education page. It is called by findCare for out-patient procedure results and stores
     * its own result.
     */
    public CLHEducationPageResult getRBBEducationPage() throws Exception {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("fmt",
                new JSONArray().put("mobile"));

        CLHEducationPageResult educationResult = new CLHEducationPageResult();

        WebServiceHelper helper = new WebServiceHelper();
        String data = helper.invokeNetworkCall("pricing",
                "rbb_education_page", jsonObject.toString(), educationResult);

        educationResult.parse(data);

        CLHDataModelManager.getInstant().setEducationPageResult(educationResult);
        return educationResult;
    }


    /**
     * COE configuration. Whenever account info exists, plan_id is sent, even when the id is -1.
     */
    public CLHCOEConfigurationResult getCOEConfiguration() throws Exception {

        JSONObject jsonObject = new JSONObject();
        final CLHAccountInfo accountInfo = CLHDataModelManager.getInstant().getAccountInfo();
        if (accountInfo != null) {
            jsonObject.put("plan_id",
                    new JSONArray().put(accountInfo.getInsurancePlanId()));
        }
        jsonObject.put("fmt",
                new JSONArray().put("mobile"));
        CLHCOEConfigurationResult coeConfigurationResult = new CLHCOEConfigurationResult();

        WebServiceHelper helper = new WebServiceHelper();
        String data = helper.invokeNetworkCall("account",
                "get_coe_configuration", jsonObject.toString(),
                coeConfigurationResult);

        coeConfigurationResult.parse(data);

        CLHDataModelManager.getInstant().setCOEConfigurationResult(coeConfigurationResult);

        return coeConfigurationResult;
    }


    /**
     * COE education content, called by findCare for COE procedure results and stored on the data
     * model.
     */
    public CLHCOEEducationPageResult getCOEEducationPage() throws Exception {
        JSONObject jsonObject = new JSONObject();
        final CLHAccountInfo accountInfo = CLHDataModelManager.getInstant().getAccountInfo();
        if (accountInfo != null) {
            jsonObject.put("plan_id",
                    new JSONArray().put(accountInfo.getInsurancePlanId()));
        }

        // This request uses the "ventana" format instead of "mobile" and asks for the EDUCATION
        // page type.
        jsonObject.put("fmt",
                new JSONArray().put("ventana"));
        jsonObject.put("page_type",
                new JSONArray().put("EDUCATION"));

        CLHCOEEducationPageResult coeEducation = new CLHCOEEducationPageResult();

        WebServiceHelper helper = new WebServiceHelper();
        String data = helper.invokeNetworkCall("coe",
                "get_coe_content", jsonObject.toString(), coeEducation);

        coeEducation.parse(data);

        CLHDataModelManager.getInstant().setCOEEducationPageResult(coeEducation);

        return coeEducation;
    }


    /**
     * Synchronized. It requests a sign-on assertion using the static CLHWebUtils.USER_ID and fixed
     * redirect values, and parses it into a fresh CLHAccountInfo that is returned but not stored,
     * so the stored account info is left as it was.
     */
    public final synchronized CLHAccountInfo getRxSSOLink() throws Exception {

        final CLHAccountInfo accountInfo = new CLHAccountInfo();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("fmt",
                new JSONArray().put("mobile"));
        jsonObject.put("type",
                new JSONArray().put("cvs_caremark"));
        jsonObject.put("user_id",
                new JSONArray().put(CLHWebUtils.USER_ID));
        jsonObject.put("redirect_info",
                new JSONArray().put("NewPrescriptions"));
        jsonObject.put(
                "drug_name",
                new JSONArray().put("temodar"));
        jsonObject.put("access_link",
                new JSONArray().put("https://www.caremark.com/newPrescriptions?newLogin=yes"));

        final WebServiceHelper helper = new WebServiceHelper();
        final String data = helper.invokeNetworkCall("account",
                "generate_assertion",
                jsonObject.toString(),
                accountInfo);

        accountInfo.parse(data);

        return accountInfo;
    }


    /**
     * Requires account info to be stored already, because it is read without a null check.
     * categoryName goes both into the result's constructor and, when not null, into the request.
     */
    public final CLHRBBEducationPrices getRBBEducationPrices(final String categoryName) throws Exception {

        final CLHRBBEducationPrices educationPricing = new CLHRBBEducationPrices(categoryName);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("fmt",
                new JSONArray().put("mobile"));

        final CLHAccountInfo accountInfo = CLHDataModelManager.getInstant().getAccountInfo();
        if (accountInfo.getZipCode() != null) {
            jsonObject.put("zip",
                    new JSONArray().put(accountInfo.getZipCode()));
        }
        // Sends the plan id, as a string, only when it is 0 or more, e.g. -1 is skipped and 7
        // gives "ipi":["7"].
        if (-1 < accountInfo.getInsurancePlanId()) {
            jsonObject.put("ipi",
                    new JSONArray().put("" + accountInfo.getInsurancePlanId()));
        }
        if (categoryName != null) {
            jsonObject.put("category",
                    new JSONArray().put(categoryName));
        }

        WebServiceHelper helper = new WebServiceHelper();
        String data = helper.invokeNetworkCall("pricing",
                "get_rbb_prices", jsonObject.toString(),
                educationPricing);

        educationPricing.parse(data);

        CLHDataModelManager.getInstant().setRBBEducationPrices(educationPricing);

        return educationPricing;
    }


    /**
     * Saves the last search address to the account through set_search_address. The result is
     * parsed and returned but not stored.
     */
    public final CLHLastQueryAddress updateLastQueryAddress(String lastQueryAddress) throws Exception {

        CLHLastQueryAddress lastQuery = new CLHLastQueryAddress();

        WebServiceHelper helper = new WebServiceHelper();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("fmt",
                new JSONArray().put("mobile"));
        jsonObject.put("search_address",
                new JSONArray().put(lastQueryAddress));

        String data = helper.invokeNetworkCall("account",
                "set_search_address", jsonObject.toString(), lastQuery);

        lastQuery.parse(data);
        return lastQuery;
    }


    /**
     * Fetches the locale key for the given language, with an optional employer id. The result is
     * returned without being stored.
     */
    public final CLHLocaleKeyResult getLocaleKey(final String currentAppLanguage, final String employerId)
            throws Exception {
        CLHLocaleKeyResult locakeKeyResult = new CLHLocaleKeyResult();

        WebServiceHelper helper = new WebServiceHelper();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("fmt",
                new JSONArray().put("mobile"));
        if (employerId != null) {
            jsonObject.put("employer_id", new JSONArray().put(employerId));
        }
        jsonObject.put("lang",
                new JSONArray().put(currentAppLanguage));

        String data = helper.invokeNetworkCall("account",
                "get_locale_key", jsonObject.toString(),
                locakeKeyResult);

        locakeKeyResult.parse(data);

        return locakeKeyResult;
    }


    /**
     * Sets the account's language_preference flag to the given value and returns the parsed result
     * without storing it.
     */
    public final CLHSetLanguageResult updateAccountLangPreferences(String langFlagValue)
            throws Exception {
        CLHSetLanguageResult setLangFlag = new CLHSetLanguageResult();

        WebServiceHelper helper = new WebServiceHelper();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("fmt",
                new JSONArray().put("mobile"));
        jsonObject.put("flag_name",
                new JSONArray().put("language_preference"));
        jsonObject.put("flag_value",
                new JSONArray().put(langFlagValue));

        String data = helper.invokeNetworkCall("account",
                "set_account_flag", jsonObject.toString(), setLangFlag);

        setLangFlag.parse(data);

        return setLangFlag;
    }
}
