/*
 * Parses a JSON array of suggestion objects into suggestions grouped by category, then flattens
 * them on request into a display list of category headers and entries. parse fills a
 * category-to-nodes table plus a separate list recording each category in first-seen order, which
 * the table alone does not keep. getAutoSuggestList walks that list to build a fresh item list
 * capped at 100 entries. clear drops both collections, after which the list builder returns null.
 * Malformed JSON and null-related failures set the inherited error flag and message instead of
 * throwing.
 */
package com.obleto.clh.webservices.model;

import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.webservices.model.parseddataholder.AutoSuggestNode;
import com.obleto.clh.webservices.model.parseddataholder.AutoSuggestNodeItem;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * POJO of AutoSuggest.
 * 
 */
public final class CLHAutoSuggestResult extends CLHWebServiceModel {
	/** Json node string */
	private final String VALUE_T = "t";

	/** Json node string */
	private final String VALUE_MT = "mt";

	/** Json node string */
	private final String VALUE_CT = "ct";

	/** Json node string */
	private final String VALUE_ST = "st";

	/** stores list of disambiguation categories */
	private ArrayList<String> categoryList;

	/** Stores categories as key and nodes as values */
	private Hashtable<String, ArrayList<AutoSuggestNode>> disambiguationHashtable;

	/** AutoSuggest list */
	private ArrayList<AutoSuggestNodeItem> itemList;

	/** overwrite super.parse() method. Parse JSON string into this class
	 * @throws Exception
	 */
	public void parse(String responceString) throws Exception {
		try {
			JSONArray autoSuggest = new JSONArray(responceString);
			// Both collections are replaced on each parse, so earlier results are dropped rather
			// than merged.
			disambiguationHashtable = new Hashtable<String, ArrayList<AutoSuggestNode>>();
			categoryList = new ArrayList<String>();
			int size = autoSuggest.length();
			for (int i = 0; i < size; i++) {
				JSONObject node = autoSuggest.getJSONObject(i);
				String nodeTxt = CLHWebUtils.getJSONString(node, VALUE_T);
				String markedTxt = CLHWebUtils.getJSONString(node, VALUE_MT);
				String categoryTxt = CLHWebUtils.getJSONString(node, VALUE_CT);
				String searchType = CLHWebUtils.getJSONString(node, VALUE_ST);
				AutoSuggestNode suggestNode = new AutoSuggestNode(nodeTxt,
						markedTxt, categoryTxt, searchType);
				// Hashtable does not accept null keys, so a suggestion whose category string is
				// null raises NullPointerException here, which the catch below reports as a parse
				// error.
				if (disambiguationHashtable.get(categoryTxt) == null) {
					ArrayList<AutoSuggestNode> suggestNodeList = new ArrayList<AutoSuggestNode>();
					suggestNodeList.add(suggestNode);
					disambiguationHashtable.put(categoryTxt, suggestNodeList);
					// A category is recorded once, at its first suggestion; later suggestions of
					// that category join its existing list, so categories arriving as A, B, A keep
					// the order A then B.
					categoryList.add(categoryTxt);
				} else {
					ArrayList<AutoSuggestNode> suggestNodeList = disambiguationHashtable
							.get(categoryTxt);
					suggestNodeList.add(suggestNode);
				}
			}
		} catch (JSONException e) {
			setError(true);
			setErrorMessage(CLHWebUtils.ERROR_STRING);
		} catch(NullPointerException e) {
			setError(true);
			setErrorMessage(CLHWebUtils.ERROR_STRING);
		}
	}

	/** Returns list of autosuggest items as AutoSuggestNodeItem objects
	 * @return AutoSuggest list
	 */
	public ArrayList<AutoSuggestNodeItem> getAutoSuggestList() {
		itemList = new ArrayList<AutoSuggestNodeItem>();
		if (categoryList != null) {
			int counter = 0;
			int size = categoryList.size();
			for (int i = 0; i < size; i++) {
				ArrayList<AutoSuggestNode> suggestNodeList = disambiguationHashtable
						.get(categoryList.get(i));
				if (suggestNodeList != null && suggestNodeList.size() > 0) {
					// The cap counts entries only, not headers, and is checked per entry. With 60
					// entries in the first category and 50 in the second, the result holds two
					// headers, 60 entries and then 40 entries, and any later category is skipped
					// whole.
					if (counter < 100) {
						// A blank or whitespace-only category gets no header row, but its entries
						// are still added.
						if (categoryList.get(i) != null
								&& categoryList.get(i).trim().length() > 0) {
							itemList.add(new AutoSuggestNodeItem(categoryList
									.get(i), null, true, null));
						}
						for (int j = 0; j < suggestNodeList.size(); j++) {
							if (counter < 100) {
								AutoSuggestNode node = suggestNodeList.get(j);
								itemList.add(new AutoSuggestNodeItem(node
										.getNodeText(), node.getMarkedText(),
										false, node.getSearchType()));
								counter++;
							}
						}
					}
				}
			}
		} else {
			// Null rather than an empty list means parse has not filled any data, or clear has run
			// since.
			itemList = null;
		}
		return itemList;
	}

	/** overwrite super.clear() method. Releases the holding resources.
	 */
	public void clear() {
		if (disambiguationHashtable != null) {
			disambiguationHashtable.clear();
		}
		disambiguationHashtable = null;
		if (categoryList != null) {
			categoryList.clear();
		}
		categoryList = null;
	}
}
