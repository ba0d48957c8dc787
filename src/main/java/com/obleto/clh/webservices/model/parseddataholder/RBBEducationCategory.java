/*
 * Parses one education category from JSON in its constructor. It reads category and displayName,
 * then walks sectionContents, turning each section's header and text into an RBBSectionContent.
 * The embedded objects of every section go into one shared list. The JSON object is kept in
 * rootObject because parse reads it from there, and the lists stay null when no matching content
 * exists.
 */
package com.obleto.clh.webservices.model.parseddataholder;

import com.obleto.clh.webservices.utils.CLHWebUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RBBEducationCategory {

	private String category;

	private String displayName;
	
	private ArrayList<RBBSectionContent> sectionContentList;
	
	private ArrayList<RBBEmbededObject> embededObjList = null;
	
	private JSONObject rootObject;

	public RBBEducationCategory(JSONObject json) throws Exception {
		
		this.rootObject = json;
		parse();
	}

	private void parse() throws Exception
	{
		this.category = CLHWebUtils.getJSONString(rootObject, "category");
		this.displayName = CLHWebUtils.getJSONString(rootObject, "displayName");
		// sectionContentList is created only for a non-empty sectionContents array, so a missing
		// or empty one leaves its getter returning null.
		if (!rootObject.isNull("sectionContents")) {
			JSONArray contentsArray = rootObject.getJSONArray("sectionContents");
			if (contentsArray != null && contentsArray.length() > 0) {
				sectionContentList = new ArrayList<RBBSectionContent>();
				for (int index = 0; index < contentsArray.length(); index++) {
					JSONObject contentObj = contentsArray.getJSONObject(index);
					// A section without subSectionContents is skipped entirely and adds no
					// RBBSectionContent.
					if (!contentObj.isNull("subSectionContents")) {
						JSONObject subSection = contentObj.getJSONObject("subSectionContents");
						
						String header = null;
						String description = null;
						
						// HEADER and TEXT are each optional; a missing one leaves that part null
						// in the section content.
						if (!subSection.isNull("HEADER")) {
							header = CLHWebUtils.getJSONString(subSection.getJSONObject("HEADER"), "content");
						}
						
						if (!subSection.isNull("TEXT")) {
							description = CLHWebUtils.getJSONString(subSection.getJSONObject("TEXT"), "content");
						}
						
						if (!subSection.isNull("EMBEDED_OBJECT")) {
							JSONObject embededJson = subSection.getJSONObject("EMBEDED_OBJECT");
							if (!embededJson.isNull("jsonContent")) {
								JSONArray contentArray = embededJson.getJSONArray("jsonContent");
								if (contentArray != null && contentArray.length() > 0) {
									// The list is made for the first section with embedded content
									// and collects the objects of all such sections in
									// embededObjList.
									if (embededObjList == null) {
										embededObjList = new ArrayList<RBBEmbededObject>();
									}
									for (int i = 0; i < contentArray.length(); i++) {
										JSONObject embededObj = contentArray.getJSONObject(i);
										String pgHeader1 = null;
										String pgHeader2 = null;
										// Only the first two pageHeader strings are kept: a single
										// entry fills pgHeader1 alone, and a third or later entry
										// is ignored.
										if (!embededObj.isNull("pageHeader")) {
											JSONArray pageHeaders = embededObj.getJSONArray("pageHeader");											
											if (pageHeaders != null && pageHeaders.length() > 0) {
												pgHeader1 = pageHeaders.getString(0);
												if (pageHeaders.length() > 1) {
													pgHeader2 = pageHeaders.getString(1);
												}
											}
										}										
										embededObjList.add(new RBBEmbededObject(CLHWebUtils.getJSONString(embededObj, "type"), 
												CLHWebUtils.getJSONString(embededObj, "name"), CLHWebUtils.getJSONString(embededObj, "category"), pgHeader1, pgHeader2));
									}
								}
							}
						}
						// Added after the embedded objects, so a section is recorded even when it
						// has no header, text or embedded content.
						sectionContentList.add(new RBBSectionContent(CLHWebUtils.getJSONString(contentObj, "section"), header, description));
					}
				}
			}
		}
	}
	
	final public String getCategory() {return category;}

	final public String getDisplayName() {return displayName;}
	
	final public ArrayList<RBBSectionContent> getSectionContentList() {return sectionContentList;}

	final public ArrayList<RBBEmbededObject> getEmbededObjList() {return embededObjList;}
	
}
