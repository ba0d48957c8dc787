package com.obleto.clh.webservices.model;

import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.webservices.model.parseddataholder.BrowseCareChild;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * POJO for BrowseCare result.
 * 
 */
public class CLHBrowseCareResult extends CLHWebServiceModel {

	// --------------------------- MEMBER VARIABLES ----------------------------

	private ArrayList<BrowseCareChild> browseCareList = new ArrayList<BrowseCareChild>();

	// ---------------------------- PARSING METHODS ----------------------------

	@Override
	public void parse(String responseString) throws Exception {
		// browseCareList is never reset, here or in clear, so parsing again into the same object
		// appends to the earlier nodes.
		try {
			JSONObject rootObject = new JSONObject(responseString);

			if ("success".equalsIgnoreCase(CLHWebUtils.getJSONString(rootObject, "code"))) {
				// A success response without "nodes" leaves the list empty and sets no error.
				if (!rootObject.isNull("nodes")) {
					JSONArray rootObjectArray = rootObject
							.getJSONArray("nodes");

					for (int i = 0; i < rootObjectArray.length(); i++) {
						JSONObject childJSONObj = rootObjectArray
								.getJSONObject(i);

						BrowseCareChild browseCareChild = new BrowseCareChild(
								CLHWebUtils.getJSONString(childJSONObj, "ntype"),
								getInitCap(CLHWebUtils.getJSONString(childJSONObj, "label")),
								CLHWebUtils.getJSONString(childJSONObj, "value"),
								CLHWebUtils.getJSONString(childJSONObj, "queryText"));

						// Children are attached before the node is added, so every listed node is
						// already complete.
						if (!childJSONObj.isNull("children")) {
							JSONArray childrenJSONArray = childJSONObj
									.getJSONArray("children");

							parseInnerChildren(childrenJSONArray,
									browseCareChild);
						}
						browseCareList.add(browseCareChild);
					}
				}
			} else {
				setError(true);
				setReasonPhrase(CLHWebUtils.getJSONString(rootObject, "type"));
				if (!rootObject.isNull("message")) {
					setErrorMessage(rootObject.getString("message"));
				}else{
					setErrorMessage(CLHWebUtils.ERROR_STRING);		
				}
			}
		} catch (JSONException e) {
		    setError(true);
		    setErrorMessage(CLHWebUtils.ERROR_STRING);
		}catch(NullPointerException e) {
		    setError(true);
		    setErrorMessage(CLHWebUtils.ERROR_STRING);
		}
	}
	
	/**
	 * To convert the first letter of word to upper case
	 * @param str The string to be processed
	 * @return String with first letter of words in upper case
	 */
	private String getInitCap(String str) {
		// Only the first character of each space-separated word is changed; the rest keep their
		// case. For example, "mRI  3d scan" becomes "MRI  3d Scan": the double space survives
		// because split keeps empty pieces, and a word starting with a digit is left alone. The
		// final trim removes the added trailing space and any leading spaces. On an exception the
		// input comes back unchanged.
		try {
			if(str != null) {
				StringBuffer bufer = new StringBuffer();
				String strArr[] = str.split(" ");
				for (int i = 0; i < strArr.length; i++) {
					char[] charArr = strArr[i].toCharArray();
					if (charArr.length > 0 && Character.isLetter(charArr[0])) {
						char  firstChar = Character.toUpperCase(charArr[0]);
						charArr[0] = firstChar;
					}
					bufer.append(new String(charArr) + " ");
				}
				str = bufer.toString().trim();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}	
		return str;
	}

	@SuppressWarnings("CyclomaticComplexity")
	private void parseInnerChildren(JSONArray childrenJSONArray,
			BrowseCareChild browseCareChild) throws JSONException {

		// Recursion depth equals the nesting depth of "children" in the JSON. A JSONException at
		// any depth aborts the whole parse.
		for (int i = 0; i < childrenJSONArray.length(); i++) {
			JSONObject childJSONObj = childrenJSONArray.getJSONObject(i);

			BrowseCareChild innerChild = new BrowseCareChild(
					CLHWebUtils.getJSONString(childJSONObj, "ntype"),
					getInitCap(CLHWebUtils.getJSONString(childJSONObj,
							"label")),
					CLHWebUtils.getJSONString(childJSONObj, "value"),
					CLHWebUtils.getJSONString(childJSONObj, "queryText"));

			if (!childJSONObj.isNull("children")) {
				JSONArray childJSONArray = childJSONObj
						.getJSONArray("children");

				parseInnerChildren(childJSONArray, innerChild);
			}
			browseCareChild.addBrowseCareChild(innerChild);
		}
	}

	/**
	 * Leaves browseCareList as it is, so its entries stay available after clear.
	 */
	@Override
	public void clear() {
	}

	// ---------------------------- GETTER METHODS ----------------------------

	/**
	 * Get the Browse Care Object list
	 * 
	 * @return The <code>ArrayList</code> of BrowseCareChild objects
	 */
	public ArrayList<BrowseCareChild> getBrowseCareList() {
		return browseCareList;
	}

	/**
	 * Get the size of the BrowseCareChild object list.
	 * 
	 * @return The size of the BrowseCareChild list
	 */
	public int getBrowseCareItemListSize() {
		return browseCareList.size();
	}

	/**
	 * Get the BrowseCareChild based on position. positon starts from 0
	 * 
	 * @param index
	 *            The selected position
	 * 
	 * @return The object on the selected index
	 */
	public BrowseCareChild getBrowseCareChildAtIndex(int index) {
		// An index outside 0 to size-1 throws IndexOutOfBoundsException.
		return browseCareList.get(index);
	}

}
