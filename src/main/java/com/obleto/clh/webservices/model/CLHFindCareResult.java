/*
 * Turns a find-care search response, given as a JSON string, into fields that callers read through
 * getters. `parse` first checks `code`. On success it reads the COE flags, the `searchType` object
 * and its metadata, and the paging values. It then sends the root object to one private result
 * parser chosen by the search type name, and reads query, aggregates, rewards, order options,
 * filters and disclaimers. Paging must be read before results, because `parseInterpretedReponse`
 * uses `page` and `totalResults`. `JSONException` and `NullPointerException` become error state
 * through inherited setters, while other exceptions propagate. `clear` releases the parsed
 * objects.
 */
package com.obleto.clh.webservices.model;

import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.utils.CLHUtils;
import com.obleto.clh.webservices.model.parseddataholder.Aggregates;
import com.obleto.clh.webservices.model.parseddataholder.DisambiguationResult;
import com.obleto.clh.webservices.model.parseddataholder.Metadata;
import com.obleto.clh.webservices.model.parseddataholder.PriceEstimate;
import com.obleto.clh.webservices.model.parseddataholder.Query;
import com.obleto.clh.webservices.model.parseddataholder.RBBDetails;
import com.obleto.clh.webservices.model.parseddataholder.Result;
import com.obleto.clh.webservices.model.parseddataholder.SearchResultDisclaimer;
import com.obleto.clh.webservices.model.parseddataholder.SearchType;
import com.obleto.clh.webservices.model.pharma.CLHPharmaDrugResults;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CLHFindCareResult extends CLHWebServiceModel {
    private String message;

    private String orderBy;

    private String distance;

    private String[] orderByOptions;

    private Query query;

    private SearchType searchType;

    private String responseType;

    private String perPage;

    private String totalResults;

    private Aggregates aggregates;

    private Result[] intrepretedResult;

    private Hashtable<String, ArrayList<DisambiguationResult>> disambiguationHashtable;

    private ArrayList<CLHGuidanceResult> guidenceResultsList;

    private ArrayList<String> categoryArrayList;

    private int page;

    /**
     * Stays -1 unless a PRICE filter value named minOverall with a non-null count is parsed, so -1
     * means the response gave no lower bound.
     */
    private int minAvailable = -1;

    private int maxAvailable = -1;

    private String fairPrice;

    private PriceEstimate localEstimate;

    private boolean isRegisteredForRewards = false;

    /**
     * Boxed so it stays null when the response has no HAS_PRICE filter, which callers can tell
     * apart from false.
     */
    private Boolean isShowMorePricedResult;

    private boolean isRBBGateEnabled;

    // PHARMA
    private CLHPharmaDrugResults pharmaDrugResults;

    /**
     * Set true only in the procedure/name branch of `parse`. It is cleared by `parse` and by
     * `isValidResponseType` on an unrecognised type.
     */
    private boolean isTypeProcedureOrName = false;

    private boolean hidePriceMessage;

    private RBBDetails rbbDetails;

    // SearchResultDisclaimer
    private SearchResultDisclaimer disclaimer;

    private boolean outPatientProcedures = false;

    private boolean coeProcedures = false;

    private boolean onlyCoeEducation = false;

    /**
     * Static, so it is shared by every instance. It is reset whenever a first page is parsed, so
     * later pages keep the first page's count.
     */
    private static int numberOfCSR = 0; //Number of promoted results parsed on the first page

    public final boolean isOutPatientProcedures() {
        return outPatientProcedures;
    }

    public final boolean isCOEProcedures() {
        return coeProcedures;
    }

    /**
     * Clears only `coeProcedures`; `onlyCoeEducation` keeps whatever `parse` set.
     */
    public final void resetCOEProcedures() {
        coeProcedures = false;
    }

    public final boolean onlyCoeEducation() {
        return onlyCoeEducation;
    }

    public boolean isRegisteredForRewards() {
        return isRegisteredForRewards;
    }

    /**
     * `type` must not be null. A null `responseType` compares as unequal, so the call returns
     * false.
     */
    public boolean checkIfResponseTypeIs(String type) {
        return type.equalsIgnoreCase(responseType);
    }

    /**
     * Besides answering, this has a side effect: an unrecognised or null type clears
     * `isTypeProcedureOrName`. "procedure_coe" is not in the accepted list, so a COE response
     * reports false here.
     */
    public boolean isValidResponseType() {
        if (responseType != null
                && ("disambiguation".equalsIgnoreCase(responseType) || "procedure".equalsIgnoreCase(responseType)
                || "name".equalsIgnoreCase(responseType) || "guidance".equalsIgnoreCase(responseType)
                || "enhancedrx-drug".equalsIgnoreCase(responseType) || "procedure_inpatient"
                .equalsIgnoreCase(responseType))) {
            return true;
        }
        isTypeProcedureOrName = false;
        return false;
    }

    public boolean isTypeProcedureOrName() {
        // A procedure/name search with no results still reports false. `totalResults` of "0"
        // counts as empty only if `parseInterpretedReponse` did not replace it with the parsed
        // count.
        if ((totalResults != null && !"0".equals(totalResults))) {
            return isTypeProcedureOrName;
        }
        return false;
    }

    public PriceEstimate getLocalEstimates() {
        return localEstimate;
    }

    public final RBBDetails getRbbDetails() {
        return rbbDetails;
    }

    public SearchResultDisclaimer getSearchResultDisclaimer() {
        return disclaimer;
    }

    public CLHPharmaDrugResults getPharmaDrugResults() {
        return pharmaDrugResults;
    }

    @Override
    public final void parse(String responce) throws Exception {
        try {
            JSONObject rootObject = new JSONObject(responce);
            if ("success".equalsIgnoreCase(CLHWebUtils.getJSONString(rootObject, "code"))) {
                responseType = CLHWebUtils.getJSONString(rootObject, "responseType");

                // A "procedure_coe" response sets the COE flag without inspecting results.
                // Otherwise the flag comes from an `infoKey` of "coe" inside a results object.
                if ("procedure_coe".equalsIgnoreCase(responseType)) {
                    coeProcedures = true;
                } else if (!rootObject.isNull("results")) {
                    // When `results` is an array, as in guidance or interpreted responses,
                    // `getJSONObject` throws. The swallowed exception leaves both COE flags
                    // unchanged instead of failing the whole parse.
                    try {
                        JSONObject results = rootObject.getJSONObject("results");
                        if (results != null && !results.isNull("infoKey")) {
                            coeProcedures = "coe".equalsIgnoreCase(CLHWebUtils.getJSONString(results, "infoKey"));
                            onlyCoeEducation = coeProcedures;
                        }
                    } catch (Exception e) {
                        //added to ignore exception
                    }
                }
                // If `searchType` is absent this stays null, and the `isNull` call below throws
                // `NullPointerException`, which the outer catch turns into an error result.
                JSONObject searchTypeObject = null;
                if (!rootObject.isNull("searchType")) {
                    searchTypeObject = rootObject.getJSONObject("searchType");
                }
                // SearchType
                String name = CLHWebUtils.getJSONString(searchTypeObject, "name");
                // Reset before dispatch so a reused instance does not keep the flag from an
                // earlier response.
                isTypeProcedureOrName = false;

                // parsing Metadata
                Metadata metadata = null;
                String procedureMappingId = null;
                if (!searchTypeObject.isNull("metadata")) {
                    JSONObject metadataObject = searchTypeObject.getJSONObject("metadata");

                    if (!metadataObject.isNull("procedure_mapping_ids")) {
                        JSONArray pmidArray = metadataObject.getJSONArray("procedure_mapping_ids");
                        // Only the first mapping id is kept. An empty array makes `getString(0)`
                        // throw `JSONException`, which ends in the error branch.
                        procedureMappingId = pmidArray.getString(0);
                    } else if (!metadataObject.isNull("procedure_mapping_id")) {
                        procedureMappingId = metadataObject.getString("procedure_mapping_id");
                    }
                    String outPatiant = CLHWebUtils.getJSONString(metadataObject, "key");
                    if ("out_patient_procedures".equalsIgnoreCase(outPatiant)) {
                        // Only ever set to true; neither `parse` nor `clear` sets it back to
                        // false.
                        outPatientProcedures = true;
                    }
                    String nameMetadata = CLHWebUtils.getJSONString(metadataObject, "name");
                    String ppid = CLHWebUtils.getJSONString(metadataObject, "ppid");
                    String fairPriceVal = CLHWebUtils.getJSONString(metadataObject, "fairPrice");
                    if (fairPriceVal != null && fairPriceVal.length() > 0) {
                        // The price must be an integer string, e.g. "1250" is formatted by
                        // `toUSCurrency(1250, true)`. A non-numeric value throws
                        // `NumberFormatException`, which is not caught here and leaves `parse`.
                        fairPrice = CLHUtils.toUSCurrency(Integer.parseInt(fairPriceVal), true);
                    }

                    if (!metadataObject.isNull("localEstimate")) {
                        localEstimate = CLHWebUtils.parseEstimateJSON(metadataObject.getJSONObject("localEstimate"),
                                false);
                    }
                    // The JSON key is `rbpDetails`. `pricePointDetails` is passed as null when the
                    // server omits it.
                    if (!metadataObject.isNull("rbpDetails")) {
                        JSONObject rbbObj = metadataObject.getJSONObject("rbpDetails");
                        JSONObject pricePointDetailsObj = null;
                        if (!rbbObj.isNull("pricePointDetails")) {

                            pricePointDetailsObj = rbbObj.getJSONObject("pricePointDetails");
                        }
                        rbbDetails = new RBBDetails(CLHWebUtils.getJSONString(rbbObj, "programName"),
                                CLHWebUtils.getJSONString(rbbObj, "category"),
                                CLHWebUtils.getJSONString(rbbObj, "maxCoveredPriceLabel"),
                                CLHWebUtils.getJSONString(rbbObj, "pricePoint"),
                                CLHWebUtils.getJSONString(rbbObj, "facilityPricePoint"), pricePointDetailsObj);
                    }

                    // Built only when metadata exists; without it the `SearchType` below gets a
                    // null metadata.
                    metadata = new Metadata(nameMetadata, ppid, procedureMappingId);

                }

                // getting orderBy,total results,distace, page;
                orderBy = CLHWebUtils.getJSONString(rootObject, "orderBy");
                // Read before the result parsers run, because `parseInterpretedReponse` may
                // overwrite a "0" total with the number of parsed entries.
                totalResults = CLHWebUtils.getJSONString(rootObject, "totalResults");
                distance = CLHWebUtils.getJSONString(rootObject, "distance");

                // When `page` is absent the previous value stays (0 on a new instance). Page 0
                // skips promoted results and does not reset the static promoted count.
                if (!rootObject.isNull("page")) {
                    page = rootObject.getInt("page");
                }
                perPage = CLHWebUtils.getJSONString(rootObject, "perPage");

                // parsing Result
                if ("disambiguation".equalsIgnoreCase(name)) {
                    parseDisambiguationResponse(rootObject);
                } else if ("procedure".equalsIgnoreCase(name) || "name".equalsIgnoreCase(name)) {
                    isTypeProcedureOrName = true;
                    parseInterpretedReponse(rootObject);
                } else if ("enhancedrx-drug".equalsIgnoreCase(name)) {
                    if (!rootObject.isNull("results")) {
                        pharmaDrugResults = new CLHPharmaDrugResults();
                        // The pharma parser takes a string, so the results object is serialised
                        // back to JSON text for it.
                        pharmaDrugResults.parse(rootObject.getJSONObject("results").toString());
                    }
                } else if ("guidance".equalsIgnoreCase(name)) {
                    parseGuidanceReponse(rootObject);
                }
                // ends parsing of result

                searchType = new SearchType(name, metadata);

                // Query
                if (!rootObject.isNull("query")) {
                    JSONObject queryJsonObject = rootObject.getJSONObject("query");
                    setQuery(queryJsonObject);
                }

                // Aggregates
                if (!rootObject.isNull("aggregates")) {
                    aggregates = CLHWebUtils.parseAggregates(rootObject.getJSONObject("aggregates"));
                }

                if (!rootObject.isNull("rewardsEligibility")) {
                    JSONObject rewardsJSON = rootObject.getJSONObject("rewardsEligibility");

                    // Only an exact, case-insensitive "REGISTERED" status counts. A missing
                    // `rewardsEligibility` leaves the earlier value, false on a new instance.
                    isRegisteredForRewards = "REGISTERED".equalsIgnoreCase(CLHWebUtils.getJSONString(rewardsJSON,
                            "currentStatus"));
                }
                if (!rootObject.isNull("orderByOptions")) {
                    JSONArray orderByOptionsJsonArray = rootObject.getJSONArray("orderByOptions");
                    orderByOptions = new String[orderByOptionsJsonArray.length()];
                    for (int i = 0; i < orderByOptionsJsonArray.length(); i++) {
                        orderByOptions[i] = orderByOptionsJsonArray.getString(i);
                    }
                }

                // Each filter needs a `name` and, for PRICE, a `values` array, or
                // `getString`/`getJSONArray` throws and the parse becomes an error. Example:
                // values [{value:"minOverall",count:3},{value:"maxOverall",count:40}] give
                // `minAvailable` 3 and `maxAvailable` 40.
                if (!rootObject.isNull("filters")) {
                    JSONArray filterArray = rootObject.getJSONArray("filters");
                    for (int j = 0; j < filterArray.length(); j++) {
                        JSONObject record = filterArray.getJSONObject(j);
                        String filterName = record.getString("name");
                        if ("PRICE".equalsIgnoreCase(filterName)) {
                            JSONArray filterValueArray = record.getJSONArray("values");
                            for (int k = 0; k < filterValueArray.length(); k++) {
                                JSONObject valueRecord = filterValueArray.getJSONObject(k);
                                String value = valueRecord.getString("value");
                                if (value.equalsIgnoreCase("minOverall") && !valueRecord.isNull("count")) {
                                    minAvailable = valueRecord.getInt("count");
                                } else if (value.equalsIgnoreCase("maxOverall") && !valueRecord.isNull("count")) {
                                    maxAvailable = valueRecord.getInt("count");
                                }
                            }
                        } else if ("HAS_PRICE".equalsIgnoreCase(filterName)) {
                            // `page` is passed along, which is why it had to be read earlier in
                            // this method.
                            isShowMorePricedResult = CLHWebUtils.isPricedResultOnly(record, page);
                        } else if ("BELOW_PRICE_POINT".equalsIgnoreCase(filterName)) {
                            if (!record.isNull("active")) {
                                // Left unchanged when `active` is null or missing.
                                isRBBGateEnabled = record.getBoolean("active");
                            }
                        }
                    }

                }

                // SearchResultDisclaimer

                if (!rootObject.isNull("disclaimers")) {

                    JSONArray disclaimerJSONArray = rootObject.getJSONArray("disclaimers");
                    // Only the first disclaimer in the array is used; any others are ignored.
                    if (disclaimerJSONArray != null && disclaimerJSONArray.length() > 0) {
                        disclaimer = CLHWebUtils.parseSearchResultDisclaimer(disclaimerJSONArray.getJSONObject(0));
                    }

                }

            } else {
                // The server's error `type` becomes the reason phrase. Its `message` is shown when
                // present, otherwise the generic error string.
                setError(true);
                setReasonPhrase(CLHWebUtils.getJSONString(rootObject, "type"));

                if (!rootObject.isNull("message")) {
                    message = rootObject.getString("message");
                    setErrorMessage(message);
                } else {
                    setErrorMessage(CLHWebUtils.ERROR_STRING);
                }

            }
        } catch (JSONException e) {
            setError(true);
            setErrorMessage(CLHWebUtils.ERROR_STRING);
        } catch (NullPointerException e) {
            setError(true);
            setErrorMessage(CLHWebUtils.ERROR_STRING);
        }
    }

    public boolean isHeaderDisclaimerEnabled() {
        // True only for the two procedure response types; "name", "guidance" and the others return
        // false.
        return (responseType != null && ("procedure_inpatient".equalsIgnoreCase(responseType) || "procedure".equalsIgnoreCase(responseType)));
    }

    public final boolean isRBBGateEnabled() {
        return isRBBGateEnabled;
    }

    public final Boolean isShowMorePricedResult() {
        return isShowMorePricedResult;
    }

    /**
     * The list is created only for a non-empty array, so `getGuidanceResultList` returns null for
     * missing or empty results. A non-array `results` throws `JSONException`, which `parse`
     * reports as an error.
     */
    private void parseGuidanceReponse(JSONObject rootObject) throws Exception {
        if (!rootObject.isNull("results")) {
            JSONArray resultsJSON = rootObject.getJSONArray("results");
            if (resultsJSON != null && resultsJSON.length() > 0) {
                guidenceResultsList = new ArrayList<CLHGuidanceResult>();
                for (int i = 0; i < resultsJSON.length(); i++) {
                    JSONObject resultObjJSON = resultsJSON.getJSONObject(i);
                    CLHGuidanceResult result = new CLHGuidanceResult();
                    // Each element is serialised back to text because `CLHGuidanceResult` parses
                    // from a string.
                    result.parse(resultObjJSON.toString());
                    guidenceResultsList.add(result);
                }
            }
        }
    }

    public ArrayList<CLHGuidanceResult> getGuidanceResultList() {
        return guidenceResultsList;
    }

    /**
     * Reads the shared static count, so it reflects the last first-page parse by any instance, not
     * necessarily this one.
     */
    public int getNumberOfCSRs() {
        return numberOfCSR;
    }

    /**
     * Both `results` and `promotedResults` must be present arrays or `getJSONArray` throws. It
     * builds one array with promoted entries first. Example: page 1 with 2 parsable promoted items
     * and 10 results gives 12 entries, `numberOfCSR` 2, and a `totalResults` of "0" becomes "12".
     */
    private void parseInterpretedReponse(JSONObject rootObject) throws JSONException {

        // for promoted results
        JSONArray resultsJsonArray = rootObject.getJSONArray("results");
        JSONArray promotedJsonArray = rootObject.getJSONArray("promotedResults");
        JSONObject resultJsonObject;
        ArrayList<Result> promotedList = new ArrayList<Result>();
        ArrayList<Result> resultList = new ArrayList<Result>();
        Result result;

        // Reset only on page 1. On later pages no promoted items are parsed, so the count from
        // page 1 stays available for position offsets.
        if (page == 1) {
            numberOfCSR = 0; //On Fisrt page reset the sponsered result count
        }
        if (page == 1 && promotedJsonArray != null && promotedJsonArray.length() > 0) {
            for (int i = 0; i < promotedJsonArray.length(); i++) {
                resultJsonObject = promotedJsonArray.getJSONObject(i);
                result = CLHWebUtils.parsePromotedResult(resultJsonObject, false);
                // Promoted items that parse to null are dropped and not counted, so the count
                // matches the entries actually placed.
                if (result != null) {
                    promotedList.add(result);
                    numberOfCSR++;
                }
            }
        }

        if (resultsJsonArray != null && resultsJsonArray.length() > 0) {
            for (int i = 0; i < resultsJsonArray.length(); i++) {
                resultJsonObject = resultsJsonArray.getJSONObject(i);
                // No null check here, so the array may contain nulls from `parseResult`; `clear`
                // skips null entries.
                resultList.add(CLHWebUtils.parseResult(resultJsonObject, false));
            }
            // A second pass: `hidePriceMessage` becomes true if any result asks for it and stops
            // at the first one. With an empty results array it keeps its previous value.
            for (int i = 0; i < resultsJsonArray.length(); i++) {
                resultJsonObject = resultsJsonArray.getJSONObject(i);
                hidePriceMessage = CLHWebUtils.ishidePriceMessage(resultJsonObject);
                if (hidePriceMessage) {
                    break;
                }
            }
        }

        int resultArraySize = promotedList.size() + resultList.size();
        intrepretedResult = new Result[resultArraySize];
        for (int i = 0; i < promotedList.size(); i++) {
            intrepretedResult[i] = promotedList.get(i);
        }
        // Regular results start right after the promoted block, at index `promotedList.size()`.
        for (int i = 0, size = promotedList.size(); i < resultList.size(); i++) {
            intrepretedResult[size + i] = resultList.get(i);
        }
        // Fills in the total only when the server sent "0" but entries were parsed; a null total
        // stays null.
        if (resultArraySize > 0 && totalResults != null) {
            if ("0".equals(totalResults)) {
                totalResults = resultArraySize + "";
            }
        }
    }

    /**
     * Groups items by category into the table. `categoryArrayList` records each category once, in
     * first-seen order, because `Hashtable` keeps no order. Example: categories A, B, A give A
     * with two items, B with one, and the list [A, B]. `Hashtable` rejects null keys, so an item
     * whose category comes back null throws `NullPointerException`, which `parse` reports as an
     * error.
     */
    private void parseDisambiguationResponse(JSONObject rootObject) throws JSONException {
        String value;
        String type;
        String text;
        String description;
        String category;
        String searchType;
        JSONArray disambiguationArray = rootObject.getJSONArray("results");
        JSONObject disambiguationObject;
        // New containers on every call, so a reparse does not mix in groups from an earlier
        // response.
        disambiguationHashtable = new Hashtable<String, ArrayList<DisambiguationResult>>();
        categoryArrayList = new ArrayList<String>();
        for (int i = 0; i < disambiguationArray.length(); i++) {
            disambiguationObject = disambiguationArray.getJSONObject(i);
            value = CLHWebUtils.getJSONString(disambiguationObject, "value");
            type = CLHWebUtils.getJSONString(disambiguationObject, "type");
            text = CLHWebUtils.getJSONString(disambiguationObject, "text");
            description = CLHWebUtils.getJSONString(disambiguationObject, "description");
            category = CLHWebUtils.getJSONString(disambiguationObject, "category");
            searchType = CLHWebUtils.getJSONString(disambiguationObject, "searchType");
            DisambiguationResult disambiguationResult = new DisambiguationResult(value, type, text, description,
                    category, searchType);
            if (disambiguationHashtable.get(category) == null) {
                ArrayList<DisambiguationResult> arrayList = new ArrayList<DisambiguationResult>();
                arrayList.add(disambiguationResult);
                disambiguationHashtable.put(category, arrayList);
                categoryArrayList.add(category);
            } else {
                ArrayList<DisambiguationResult> arrayList = disambiguationHashtable.get(category);
                arrayList.add(disambiguationResult);
            }
        }
    }

    private void setQuery(JSONObject queryJsonObject) throws JSONException {
        String original;
        String corrected;
        original = CLHWebUtils.getJSONString(queryJsonObject, "original");
        corrected = CLHWebUtils.getJSONString(queryJsonObject, "corrected");
        query = new Query(original, corrected);
    }

    public final String getMessage() {
        return message;
    }

    public final SearchType getSearchType() {
        return searchType;
    }

    public final Result[] getIntrepretedResult() {
        return intrepretedResult;
    }

    public final Query getQuery() {
        return query;
    }

    public final Aggregates getAggregates() {
        return aggregates;
    }

    public final String getOrderBy() {
        return orderBy;
    }

    public final String getPerPage() {
        return perPage;
    }

    public final String[] getOrderByOptions() {
        return orderByOptions;
    }

    public final String getTotalResults() {
        return totalResults;
    }

    public final String getDistance() {
        return distance;
    }

    public final Hashtable<String, ArrayList<DisambiguationResult>> getDisambiguationHashtable() {
        return disambiguationHashtable;
    }

    public final ArrayList<String> getCategoryArrayList() {
        return categoryArrayList;
    }

    public final int getPage() {
        return page;
    }

    @Override
    public final void clear() {
        if (aggregates != null) {
            aggregates.clear();
        }
        if (searchType != null) {
            searchType.clear();
        }
        if (intrepretedResult != null) {

            for (int i = 0; i < intrepretedResult.length; i++) {
                if (intrepretedResult[i] != null) {
                    intrepretedResult[i].clear();
                }
            }
        }

        if (query != null) {
            query.clear();
        }

        if (pharmaDrugResults != null) {
            pharmaDrugResults.clear();
        }
        pharmaDrugResults = null;
        aggregates = null;
        searchType = null;
        intrepretedResult = null;
        categoryArrayList = null;
        disambiguationHashtable = null;
        distance = null;
        intrepretedResult = null;
        message = null;
        orderBy = null;
        orderByOptions = null;
        perPage = null;
        query = null;

        totalResults = null;
        fairPrice = null;

    }

    /**
     * Returns -1 when no minOverall count was parsed; the max getter below behaves the same for
     * maxOverall.
     */
    public final int getFilterPriceMinAvailable() {
        return minAvailable;
    }

    public final int getFilterPriceMaxAvailable() {
        return maxAvailable;
    }

    public String getFairPrice() {
        return fairPrice;
    }

    public final boolean isHidePriceMessage() {
        return hidePriceMessage;
    }
}
