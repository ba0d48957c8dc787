/*
 * Turns a provider comparison search response (JSON) into fields that the getters read. parse()
 * first calls clear(), then either fills the fields from a "success" response or records the error
 * type and message. Result entries come from parseInterpretedReponse, which needs page and
 * totalResults to be read first. The pinned result is shared through the CLHDataModelManager
 * singleton: it is stored there when the response has one and reused from there when it does not,
 * so clear() leaves that shared object alone. JSON and null-pointer failures become the generic
 * CLHWebUtils error.
 */
package com.obleto.clh.webservices.model;

import com.obleto.clh.model.CLHDataModelManager;
import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.utils.CLHUtils;
import com.obleto.clh.webservices.model.parseddataholder.Aggregates;
import com.obleto.clh.webservices.model.parseddataholder.Metadata;
import com.obleto.clh.webservices.model.parseddataholder.PriceEstimate;
import com.obleto.clh.webservices.model.parseddataholder.RBBDetails;
import com.obleto.clh.webservices.model.parseddataholder.Result;
import com.obleto.clh.webservices.model.parseddataholder.SearchResultDisclaimer;
import com.obleto.clh.webservices.model.parseddataholder.SearchType;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({ "MagicNumber" })
public final class CLHCompareDoctorResult extends CLHWebServiceModel {

    private String[] orderByOptions;

    private Result pinnedResult;

    private Result[] resultList;

    private String order;

    private Aggregates aggregates;

    private String responseType;

    private int totalResults;

    private int perPage;

    private int page;

    private SearchType searchType;

    private String distanceField;

    private LinkedList<String> bookmarkedProviderIds;

    private String message;
    // Both stay at -1 unless a PRICE filter supplies a minOverall or maxOverall count; clear()
    // does not reset them.
    private int minAvailable = -1;
    private int maxAvailable = -1;

    // Stays null when the response has no HAS_PRICE filter.
    private Boolean isShowMorePricedResult;

    private RBBDetails rbbDetails;

    private String fairPrice;
    private boolean isRegisteredForRewards = false;
    private SearchResultDisclaimer disclaimer;

    private PriceEstimate localEstimate;
    // Static, so the count is shared by every instance and survives clear(). It is reset on every
    // page 1, so later pages report the last page 1 count.
    private static int numberOfCSR = 0;

    public boolean isRegisteredForRewards() {
        return isRegisteredForRewards;
    }

    // The argument must not be null; a null responseType simply yields false.
    public boolean checkIfResponseTypeIs(final String type) {
        return type.equalsIgnoreCase(responseType);
    }

    public final RBBDetails getRbbDetails() {
        return rbbDetails;
    }

    // Accepts only these six response types, compared case-insensitively; a missing responseType
    // is invalid.
    public boolean isValidResponseType() {
        return responseType != null && ("disambiguation".equalsIgnoreCase(responseType)
                || "procedure".equalsIgnoreCase(responseType)
                || "name".equalsIgnoreCase(responseType)
                || "guidance".equalsIgnoreCase(responseType)
                || "enhancedrx-drug".equalsIgnoreCase(responseType)
                || "procedure_inpatient".equalsIgnoreCase(responseType));
    }

    public PriceEstimate getLocalEstimates() {
        return localEstimate;
    }

    public SearchResultDisclaimer getSearchResultDisclaimer() {
        return disclaimer;
    }

    public String getDistance() {
        return distanceField;
    }

    @Override
    public void parse(final String responce) throws Exception {
        // Clear the previous data
        clear();

        try {
            JSONObject rootObject = new JSONObject(responce);
            // Any code other than "success", including a missing code, takes the error branch.
            if ("success".equalsIgnoreCase(CLHWebUtils.getJSONString(rootObject, "code"))) {
                responseType = CLHWebUtils.getJSONString(rootObject, "responseType");
                // A pinned result in this response replaces the shared one; without one, the last
                // stored pinned result from an earlier response is shown again.
                if (!rootObject.isNull("pinnedResult")) {
                    JSONObject pinnedJsonObject = rootObject.getJSONObject("pinnedResult");
                    pinnedResult = CLHWebUtils.parseResult(pinnedJsonObject, false);
                    CLHDataModelManager.getInstant().setPinnedResult(pinnedResult);
                } else {
                    pinnedResult = CLHDataModelManager.getInstant().getPinnedResult();
                }

                // clear() does not reset perPage, totalResults or page, so when a key is absent
                // the value from an earlier parse on this instance stays.
                if (!rootObject.isNull("perPage")) {
                    perPage = rootObject.getInt("perPage");
                }

                if (!rootObject.isNull("totalResults")) {
                    totalResults = rootObject.getInt("totalResults");
                }

                distanceField = CLHWebUtils.getJSONString(rootObject, "distance");

                if (!rootObject.isNull("aggregates")) {
                    aggregates = CLHWebUtils.parseAggregates(rootObject.getJSONObject("aggregates"));
                }
                if (!rootObject.isNull("rewardsEligibility")) {
                    JSONObject rewardsJSON = rootObject.getJSONObject("rewardsEligibility");
                    isRegisteredForRewards = "REGISTERED".equalsIgnoreCase(CLHWebUtils.getJSONString(rewardsJSON, "currentStatus"));
                }

                order = CLHWebUtils.getJSONString(rootObject, "orderBy");

                // Must be read before parseInterpretedReponse, which only takes promoted results
                // and resets the static count when page is 1.
                if (!rootObject.isNull("page")) {
                    page = rootObject.getInt("page");
                }

                if (!rootObject.isNull("orderByOptions")) {
                    JSONArray orderByOptionsJsonArray = rootObject.getJSONArray("orderByOptions");
                    orderByOptions = new String[orderByOptionsJsonArray.length()];
                    for (int i = 0; i < orderByOptionsJsonArray.length(); i++) {
                        orderByOptions[i] = orderByOptionsJsonArray.getString(i);
                    }
                }

                // Runs after totalResults is read, because it only supplies a fallback count when
                // totalResults is still 0.
                parseInterpretedReponse(rootObject);

                // Only the PRICE and HAS_PRICE filters are used; other filter names are skipped.
                if (!rootObject.isNull("filters")) {
                    JSONArray filterArray = rootObject.getJSONArray("filters");
                    for (int j = 0; j < filterArray.length(); j++) {
                        JSONObject record = filterArray.getJSONObject(j);
                        String filterName = record.getString("name");
                        if (filterName != null && filterName.equalsIgnoreCase("PRICE")) {
                            JSONArray filterValueArray = record.getJSONArray("values");
                            for (int k = 0; k < filterValueArray.length(); k++) {
                                JSONObject valueRecord = filterValueArray.getJSONObject(k);
                                String value = valueRecord.getString("value");
                                // A value entry without a count leaves the -1 default in place.
                                if (value.equalsIgnoreCase("minOverall") && !valueRecord.isNull("count")) {
                                    minAvailable = valueRecord.getInt("count");
                                } else if (value.equalsIgnoreCase("maxOverall") && !valueRecord.isNull("count")) {
                                    maxAvailable = valueRecord.getInt("count");
                                }
                            }
                        } else if (filterName != null && filterName.equalsIgnoreCase("HAS_PRICE")) {
                            isShowMorePricedResult = CLHWebUtils.isPricedResultOnly(record, page);
                        }
                    }
                }
                if (!rootObject.isNull("disclaimers")) {
                    JSONArray disclaimerJSONArray = rootObject.getJSONArray("disclaimers");
                    // Only the first disclaimer is kept, even when the server sends several.
                    if (disclaimerJSONArray != null && disclaimerJSONArray.length() > 0) {
                        disclaimer = CLHWebUtils.parseSearchResultDisclaimer(disclaimerJSONArray.getJSONObject(0));
                    }
                }
                Metadata metadata = null;
                String name = null;

                // getJSONObject throws JSONException when searchType is missing, so such a
                // response ends in the generic error even though the fields above are already set.
                JSONObject searchTypeJsonObject = rootObject.getJSONObject("searchType");
                if (!searchTypeJsonObject.isNull("name")) {
                    name = searchTypeJsonObject.getString("name");
                }

                if (!searchTypeJsonObject.isNull("metadata")) {

                    JSONObject metadataJsonObject = searchTypeJsonObject.getJSONObject("metadata");

                    String nameMetadata = CLHWebUtils.getJSONString(metadataJsonObject, "name");
                    String ppid = CLHWebUtils.getJSONString(metadataJsonObject, "ppid");
                    String procedureMappingId = CLHWebUtils.getJSONString(metadataJsonObject, "procedure_mapping_id");
                    String fairPriceVal = CLHWebUtils.getJSONString(metadataJsonObject, "fairPrice");
                    // The value must be a whole number string; Integer.parseInt throws
                    // NumberFormatException for anything else, neither catch below handles it, and
                    // it leaves parse.
                    if (fairPriceVal != null && fairPriceVal.length() > 0) {
                        fairPrice = CLHUtils.toUSCurrency(Integer.parseInt(fairPriceVal), true);
                    }
                    if (!metadataJsonObject.isNull("localEstimate")) {
                        localEstimate = CLHWebUtils.parseEstimateJSON(metadataJsonObject.getJSONObject("localEstimate"), false);
                    }
                    if (!metadataJsonObject.isNull("rbpDetails")) {
                        JSONObject rbbObj = metadataJsonObject.getJSONObject("rbpDetails");
                        JSONObject pricePointDetailsObj = null;
                        // pricePointDetails is passed as null when absent, so RBBDetails receives
                        // either the raw object or null.
                        if (!rbbObj.isNull("pricePointDetails")) {
                            pricePointDetailsObj = rbbObj.getJSONObject("pricePointDetails");
                        }
                        rbbDetails = new RBBDetails(CLHWebUtils.getJSONString(rbbObj, "programName"), CLHWebUtils.getJSONString(rbbObj, "category"),
                                CLHWebUtils.getJSONString(rbbObj, "maxCoveredPriceLabel"), CLHWebUtils.getJSONString(rbbObj, "pricePoint"), CLHWebUtils
                                        .getJSONString(rbbObj, "facilityPricePoint"), pricePointDetailsObj);
                    }
                    // Metadata exists only when the response has a metadata object, but searchType
                    // is always built, possibly with a null name and null metadata.
                    metadata = new Metadata(nameMetadata, ppid, procedureMappingId);
                }
                searchType = new SearchType(name, metadata);

            } else {
                setError(true);

                // The error "type" becomes the reason phrase, and the server message is stored
                // both in the message field and as the error message.
                setReasonPhrase(CLHWebUtils.getJSONString(rootObject, "type"));

                if (!rootObject.isNull("message")) {
                    message = rootObject.getString("message");
                    setErrorMessage(message);
                } else {
                    setErrorMessage(CLHWebUtils.ERROR_STRING);
                }
            }
        } catch (JSONException e) {
            // Malformed JSON or a null value met while reading leads to the same generic error as
            // a missing message.
            setError(true);
            setErrorMessage(CLHWebUtils.ERROR_STRING);
        }catch (NullPointerException e){
            setError(true);
            setErrorMessage(CLHWebUtils.ERROR_STRING);
        }

    }

    // Builds resultList with promoted results first and regular results after them. Example: page
    // 1 with 3 promoted entries, one of which parses to null, plus 10 results gives numberOfCSR 2
    // and an array of 12 with the promoted entries at indexes 0 and 1. On page 2 promotedResults
    // is ignored and the array holds only the 10 results.
    private void parseInterpretedReponse(JSONObject rootObject) throws JSONException {
        // Handle results
        JSONArray resultsJsonArray = null;
        if (!rootObject.isNull("results")) {
            resultsJsonArray = rootObject.getJSONArray("results");
        }

        JSONArray promotedJsonArray = null;
        if (!rootObject.isNull("promotedResults")) {
            promotedJsonArray = rootObject.getJSONArray("promotedResults");
        }

        Result result;
        ArrayList<Result> promotedList = new ArrayList<Result>();
        ArrayList<Result> resultArrayList = new ArrayList<Result>();

        if (page == 1) {
            numberOfCSR = 0;
        }
        if (page == 1 && promotedJsonArray != null && promotedJsonArray.length() > 0) {
            for (int i = 0; i < promotedJsonArray.length(); i++) { 
                JSONObject resultJsonObject = promotedJsonArray.getJSONObject(i);
                result = CLHWebUtils.parsePromotedResult(resultJsonObject, false);
                // A promoted entry that parses to null is dropped and not counted.
                if (result != null) {
                    promotedList.add(result);
                    numberOfCSR++;
                }
            }
        }

        if (resultsJsonArray != null && resultsJsonArray.length() > 0) {
            for (int i = 0; i < resultsJsonArray.length(); i++) {
                JSONObject resultJsonObject = resultsJsonArray.getJSONObject(i);
                result = CLHWebUtils.parseResult(resultJsonObject, false);
                resultArrayList.add(result);
            }

        }
        final int resultArraySize = promotedList.size() + resultArrayList.size();
        resultList = new Result[resultArraySize];
        
        for (int i = 0; i < promotedList.size(); i++) {
            resultList[i] = promotedList.get(i);
        }
        
        // Regular results start right after the promoted ones, at offset size.
        for (int i = 0, size = promotedList.size(); i < resultArrayList.size(); i++) {
            resultList[size + i] = resultArrayList.get(i);
        }
        
        // Falls back to the number of entries on this page only when the server gave no total; 12
        // entries with totalResults 0 gives 12.
        if (resultArraySize > 0 && totalResults == 0) {
            totalResults = resultArraySize;
        }
    }

    // Returns the shared static count, which holds the promoted total from the latest page 1
    // parsed by any instance.
    public int getNumberOfCSRs() {
        return numberOfCSR;
    }

    public final Boolean isShowMorePricedResult() {
        return isShowMorePricedResult;
    }

    public Result getPinnedResult() {
        return pinnedResult;
    }

    public Result[] getResultList() {
        return resultList;
    }

    public String getOrder() {
        return order;
    }

    public int getPerPage() {
        return perPage;
    }

    public Aggregates getAggregates() {
        return aggregates;
    }

    public String[] getOrderByOptions() {
        return orderByOptions;
    }

    public int getTotalResults() {
        return totalResults;
    }

    public SearchType getSearchType() {
        return searchType;
    }

    public String getMessage() {
        return message;
    }

    public LinkedList<String> getBookmarkedProviderIds() {
        return bookmarkedProviderIds;
    }

    public int getFilterPriceMinAvailable() {
        return minAvailable;
    }

    public int getFilterPriceMaxAvailable() {
        return maxAvailable;
    }

    public String getFairPrice() {
        return fairPrice;
    }

    @SuppressWarnings("MethodWithMultipleLoops")
    @Override
    public void clear() {
        // The pinned result still held by CLHDataModelManager is not cleared, because later
        // responses reuse it.
        if (pinnedResult != null && pinnedResult != CLHDataModelManager.getInstant().getPinnedResult()) {
            pinnedResult.clear();
        }

        if (resultList != null) {
            // Each result is cleared before the array is dropped; this relies on every entry being
            // non-null.
            for (int i = 0; i < resultList.length; i++) {
                resultList[i].clear();
            }
        }

        if (aggregates != null) {
            aggregates.clear();
        }

        if (searchType != null) {
            searchType.clear();
        }

        // Only these references are reset; responseType, the page counts, price bounds,
        // rbbDetails, fairPrice, disclaimer, localEstimate and the flags keep their values unless
        // the next parse assigns them.
        pinnedResult = null;
        resultList = null;
        order = null;
        aggregates = null;
        orderByOptions = null;
        searchType = null;
        message = null;
    }
}
