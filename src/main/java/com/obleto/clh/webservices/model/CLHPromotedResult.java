/*
 * Builds one promoted search result from a JSON object in its constructor. It reads the network
 * name, page type and title first, then the static price and content lines only when
 * detailPageType is "static", then the provider, its listings and the detail HTML. The provider's
 * attributes, education and badges are optional. Its "specialties", "name" and "id" are required,
 * and their absence throws JSONException out of the constructor. Several getters derive values
 * from the first listing, the two appointment getters scan for the first listing carrying either
 * appointment field, and isValidResult decides whether the parsed data is usable.
 */
package com.obleto.clh.webservices.model;

import com.obleto.clh.webservices.model.parseddataholder.Attributes;
import com.obleto.clh.webservices.model.parseddataholder.Education;
import com.obleto.clh.webservices.model.parseddataholder.Location;
import com.obleto.clh.webservices.model.parseddataholder.PriceEstimate;
import com.obleto.clh.webservices.model.parseddataholder.PromotedListing;
import com.obleto.clh.webservices.model.parseddataholder.Provider;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CLHPromotedResult {
	private String networkDesignation;
	private String detailsHTML;
	private Provider provider;
	private ArrayList<PromotedListing> listings;
	private String detailPageType;
	private String staticPrice;
	private String staticPriceLabel;	
	private String staticTitle;
	private String staticContentBlock;
	private String staticPhoneNumber;
	private String rating;
	


	public CLHPromotedResult(JSONObject resultJsonObject) throws JSONException {
		parse(resultJsonObject);
	}
	
	private void parse(JSONObject rootObject) throws JSONException {

		if (!rootObject.isNull("networkDesignation")) {
			// Only the "name" of the nested networkDesignation object is kept.
			networkDesignation = CLHWebUtils.getJSONString(rootObject.getJSONObject("networkDesignation"), "name");
		}
		
		detailPageType = CLHWebUtils.getJSONString(rootObject, "detailPageType");
		
		staticTitle = CLHWebUtils.getJSONString(rootObject, "title");
		
		if ("static".equalsIgnoreCase(detailPageType)) {
			
			String priceValue = CLHWebUtils.getJSONString(rootObject, "staticPrice");
			if (priceValue != null && priceValue.length() > 0) {
			
				// Examples: "25" has no "$" and parses as an int, so it becomes "$25". "Free"
				// fails parseInt and is kept as is. "From $30" keeps only "$30".
				if (-1 == priceValue.indexOf("$")) {
					
					try {
						Integer.parseInt(priceValue);
						
						staticPrice = "$" + priceValue;
						
					} catch (Exception e) {
						
						staticPrice = priceValue;
					}

				}  else {
					// Keep only the amount, starting at the "$"
					staticPrice = priceValue.substring(priceValue.indexOf("$"));
				}
				
				try {
					// The label is the text before "$", so "From $30" gives "From ". With no "$"
					// in the raw value, substring(0, -1) throws and the catch block picks the
					// label instead: "25", now "$25", gets "You pay ", and "Free" gets "".
					staticPriceLabel = priceValue.substring(0, priceValue.indexOf("$"));

					// A blank prefix, as for "$30", is replaced by "You pay " when the stored
					// price holds a "$", and by "" otherwise.
					if (null == staticPriceLabel 
							|| 0 == staticPriceLabel.trim().length()) {
						
						if (null == staticPrice 
								|| 0 == staticPrice.trim().length()) {
							staticPriceLabel = "";  
							
						} else if (staticPrice.contains("$")) {
							staticPriceLabel = "You pay ";
							
						} else {
							staticPriceLabel = "";
						}
					}

				} catch (Exception e) {
					// Reached when the raw value has no "$"; the choice mirrors the blank-prefix
					// case above.
					if (null == staticPrice
							|| 0 == staticPrice.trim().length()) {
						staticPriceLabel = "";						
					} else if (staticPrice.contains("$")) {
						staticPriceLabel = "You pay ";
						
					} else {
						staticPriceLabel = "";
					}
				}
			}
			
			if (!rootObject.isNull("contentBlocks")) {
				JSONArray contentBlocksJSON = rootObject.getJSONArray("contentBlocks");
				if (contentBlocksJSON != null && contentBlocksJSON.length() > 0) {
					JSONObject blockJSON = contentBlocksJSON.getJSONObject(0);
					if (!blockJSON.isNull("lines")) {
						JSONArray linesArray = blockJSON.getJSONArray("lines");
						if (linesArray != null && linesArray.length() > 0) {
							for (int i=0; i < linesArray.length(); i++ ) {
								JSONObject lineObj = linesArray.getJSONObject(i);
								if (staticContentBlock == null && i == 0) {
									staticContentBlock = CLHWebUtils.getJSONString(lineObj, "text");
								}
								else if (staticPhoneNumber == null && i == 1) {
									// Take the number between the parentheses, if present
									String phoneNumber = CLHWebUtils.getJSONString(lineObj, "text");
									// Example: "Office (12345)" gives index1 7 and index2 13, so
									// substring(8, 13) yields "12345". With no ")" after "(",
									// index2 becomes length-1, which cuts off the last character.
									// When "(" is missing or at position 0, the text is kept
									// whole.
									int index1 = phoneNumber.indexOf("(");
									int index2 = phoneNumber.indexOf(")");
									if (index2 <= index1) {
										index2 = phoneNumber.length()-1;
									}
									if (index1 > 0){
										phoneNumber = phoneNumber.substring(index1 + 1, index2);
									}
									staticPhoneNumber = phoneNumber;
								}
							}
						}
					}
					
				}
			}
		}
		
		

		Provider provider = null;

		if (!rootObject.isNull("provider")) {
			JSONObject providerJson = rootObject.getJSONObject("provider");
			
			if (!providerJson.isNull("ratings")) {
				JSONArray ratingsArray = providerJson.getJSONArray("ratings");
				if (ratingsArray != null && ratingsArray.length() > 0) {
					// The rating is taken from the first entry's "decimalValue" only.
					rating = CLHWebUtils.getJSONString(ratingsArray.getJSONObject(0), "decimalValue");
				}
			}
			
			// There is no isNull guard, so a provider without "specialties" throws and aborts
			// construction.
			JSONArray specialtiesJsonArray = providerJson
					.getJSONArray("specialties");
			String[] specialties = new String[specialtiesJsonArray.length()];
			for (int i = 0; i < specialtiesJsonArray.length(); i++) {
				specialties[i] = specialtiesJsonArray.getJSONObject(i)
						.getString("name");
			}

			// attr and education stay null, not empty arrays, when their keys are absent or null,
			// and are passed to Provider that way.
			Attributes attr[] = null;
			if (!providerJson.isNull("attributes")) {
				JSONArray attrJsonArray = providerJson
						.getJSONArray("attributes");
				attr = new Attributes[attrJsonArray.length()];

				for (int i = 0; i < attrJsonArray.length(); i++) {
					JSONObject attrObject = attrJsonArray.getJSONObject(i);
					String namePlaceHolder = attrObject.getString("name");

					JSONArray valueJsonArray = attrObject
							.getJSONArray("values");
					String[] values = new String[valueJsonArray.length()];
					for (int j = 0; j < valueJsonArray.length(); j++) {
						values[j] = valueJsonArray.getString(j);
					}

					attr[i] = new Attributes(namePlaceHolder, values);
				}
			}

			Education[] education = null;
			if (!providerJson.isNull("education")) {
				JSONArray educationJsonArray = providerJson
						.getJSONArray("education");
				education = new Education[educationJsonArray.length()];

				for (int i = 0; i < educationJsonArray.length(); i++) {
					JSONObject eduJsonObject = educationJsonArray
							.getJSONObject(i);
					String eduName = eduJsonObject.getString("name");

					JSONArray valuesJsonArray = eduJsonObject
							.getJSONArray("values");
					String values[] = new String[valuesJsonArray.length()];

					for (int j = 0; j < valuesJsonArray.length(); j++) {
						values[j] = valuesJsonArray.getString(j);
					}

					education[i] = new Education(eduName, values);
				}
			}

			String providerBadge = null;
			String badgeType = null;
			
			if (!providerJson.isNull("badges")) {
				JSONArray badgesJSONArray = providerJson.getJSONArray("badges");

				if (badgesJSONArray != null && badgesJSONArray.length() > 0) {
					// Only the first badge is read. Its label is kept only when "positive" is
					// present and true, while its type is kept regardless of "positive".
					JSONObject badgeObj = badgesJSONArray.getJSONObject(0);
					
					if (!badgeObj.isNull("positive")) {
						if (badgeObj.getBoolean("positive")) {
							providerBadge = CLHWebUtils.getJSONString(badgeObj, "label");
						}
					}
					
					if (!badgeObj.isNull("type")) {
						badgeType = CLHWebUtils.getJSONString(badgeObj, "type");
					}
				}
			}
			
			provider = new Provider(providerJson.getString("name"),
					providerJson.getString("id"), attr, specialties, education, providerBadge, badgeType);
	
		}
		
		// Assigned unconditionally, so a result with no "provider" key ends with a null provider.
		this.provider = provider;
		if (!rootObject.isNull("listings")) {
			JSONArray listingsArray = rootObject.getJSONArray("listings");
			
			// An absent or empty "listings" array leaves listings null, which the first-listing
			// getters below treat as no data. Each entry is parsed by the PromotedListing
			// constructor.
			if (listingsArray != null && listingsArray.length() > 0) {
				listings = new ArrayList<PromotedListing>();

				for (int i = 0; i < listingsArray.length(); i++) {
					PromotedListing listing = new PromotedListing(listingsArray.getJSONObject(i));
					listings.add(listing);
				}
			}
		}		
		
		// The JSON key is "detailHTML", stored in detailsHTML.
		detailsHTML = CLHWebUtils.getJSONString(rootObject, "detailHTML");
	}
	

	
	
	
	public final String getDetailPageType() {
		return detailPageType;
	}
	
	public boolean isStaticPromotedResult() {
		
		return "static".equalsIgnoreCase(detailPageType);
	}

	
	
	
	
	/********************************
	 *         CLEAR METHOD         *
	 ********************************/
	public void clear () {
		
	}
	
	public final String getNetworkDesignation() {
		return networkDesignation;
	}

	public final String getDetailsHTML() {
		return detailsHTML;
	}
	
	public final Provider getProvider() {
		return provider;
	}	
	
	public final ArrayList<PromotedListing> getListings() {
		return listings;
	}
	
	/**
	 * The result id, location and estimate all come from the first listing only.
	 */
	public String getResultId() {
		if (listings != null && listings.size() > 0) {
			return listings.get(0).getResultId();
		} else {
			return null;
		}
	}

	public Location getDefaultLocation() {
		if (listings != null && listings.size() > 0) {
			return listings.get(0).getLocation();
		} else {
			return null;
		}
	}	
	
	public PriceEstimate getDefaultEstimates() {
		if (listings != null && listings.size() > 0) {
			return listings.get(0).getEstimate();
		} else {
			return null;
		}
	}	
	
	public String getRatings() {
		
		return null;
	}
	
	public String getAppointmentMessage() {
		
		PromotedListing tempPromotedListing = null;
		
		// Returns the message of the first listing that has either a message or a URL, so it can
		// be null when that listing has only a URL. getAppointmentURL uses the same test, so both
		// getters refer to the same listing.
		if (listings != null && listings.size() > 0) {			
			Iterator<PromotedListing> listingIterator = listings.iterator();
			
			while (listingIterator.hasNext()) {
				
				tempPromotedListing = listingIterator.next();
				
				if (null != tempPromotedListing.getAppointmentMessage() 
						|| null != tempPromotedListing.getAppointmentURL()) {
					return tempPromotedListing.getAppointmentMessage();
				}
			}
		} 
				
		return null;		
	}	

	public String getAppointmentURL() {
		
		PromotedListing tempPromotedListing = null;

		if (listings != null && listings.size() > 0) {
			
			Iterator<PromotedListing> listingIterator = listings.iterator();
			
			while (listingIterator.hasNext()) {
				
				tempPromotedListing = listingIterator.next();
				
				if (null != tempPromotedListing.getAppointmentMessage() 
						|| null != tempPromotedListing.getAppointmentURL()) {		
					return tempPromotedListing.getAppointmentURL();
				}			
			}			
		}
		return null;
	}	
	
	/**
	 * A static result is valid with just a non-null title, and any result is valid when its
	 * provider has both an id and a name. Example: a non-static result without "provider" returns
	 * false.
	 */
	public boolean isValidResult() {
		
		if ("static".equalsIgnoreCase(detailPageType)) {
		
			if (this.staticTitle != null) {
				return true;
			}
		}
		
		
		if (this.provider != null && this.provider.getProviderId() != null && this.provider.getName() != null) {
			return true;
		}
		
		return false;
	}

	public final String getStaticPrice() {
		if (staticPrice == null || staticPrice.trim().length() == 0) {
			return staticPrice;
		}
		return staticPrice;
	}
	

	public final String getStaticPriceLabel() {
		return staticPriceLabel;
	}

	public final String getStaticTitle() {
		return staticTitle;
	}
	public final String getStaticContentBlock() {
		return staticContentBlock;
	}
	public final String getStaticPhoneNumber() {
		return staticPhoneNumber;
	}
}
