/*
 * Builds the text of the education page from a response of content blocks, each tagged by a space
 * key, combined with the stored configuration and find-care results held by CLHDataModelManager.
 * The configuration result supplies the employer, program name and the section 2 and 3 headers, so
 * it has to be parsed and stored first. The find-care query can extend the title. Each block's
 * content is routed by its space key, matched ignoring case, into the overview or one of three
 * sections. Blocks with a null space, empty content or an unlisted key are skipped.
 */
package com.obleto.clh.webservices.model;

import com.obleto.clh.model.CLHDataModelManager;
import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * POJO class for coe education page.
 * 
 */
public class CLHCOEEducationPageResult extends CLHWebServiceModel {
	private String pageTitle = "Centers Of Excellence";
	private String titleText;
	private String overviewHeader;
	private String overviewText;
	private String section1Header;
	private String section1Text;	
	private String section2Header;
	private String section2Text;	
	private String section3Header;
	private String section3Text;

	/**
	 * To parse JSON string into this class
	 * 
	 * @param responseString
	 *            The json string to be parsed
	 * @throws Exception
	 */
	public void parse(String responseString) throws Exception {
		try {
				String employer = null;
				String programName = null;
				String searchQuery = null;
				JSONObject rootObject= new JSONObject(responseString);
				
				// Without a stored configuration, employer and program name stay null, and the
				// title reads null in their places.
				CLHCOEConfigurationResult coeConfiguration = CLHDataModelManager.getInstant().getCOEConfigurationResult();
				if (coeConfiguration != null) {
					employer = coeConfiguration.getEmployer();
					programName = coeConfiguration.getProgramName();
					section2Header = coeConfiguration.getSection2Header();
					section3Header = coeConfiguration.getSection3Header();
				}
				
				CLHFindCareResult findCareResult = CLHDataModelManager.getInstant().getFindCareResult();
				if (findCareResult != null) {
					searchQuery = findCareResult.getQuery().getCorrected();
				}
				// With employer E, program P, query Q and onlyCoeEducation false, the title is E
				// offers a P program for <b>Q</b>. With no query, or with onlyCoeEducation true,
				// it ends at program. A find-care result whose getQuery returns null raises
				// NullPointerException, which is caught below as an error.
				titleText = employer + " offers a " + programName + " program" + ((searchQuery != null && !findCareResult.onlyCoeEducation()) ? " for <b>" + searchQuery + "</b>" : "");
				
				if (!rootObject.isNull("coeContent")) {				
					JSONArray coeContentArray = rootObject.getJSONArray("coeContent");
					if(coeContentArray != null && coeContentArray.length() > 0) {			
						for(int index = 0; index < coeContentArray.length(); index++) {			
							JSONObject coeContent = coeContentArray.getJSONObject(index);
							if(coeContent != null) {
								String space = CLHWebUtils.getJSONString(coeContent, "space");
								if(space != null) {
									String content = CLHWebUtils.getJSONString(coeContent, "content");		
									if(content != null && !content.isEmpty()) {
										if(space.equalsIgnoreCase("education_main_introduction_section_text_1") || 
										   space.equalsIgnoreCase("education_main_introduction_section_text_2")) {
											// Appended fields are not reset at the start of parse,
											// so a second parse without clear adds to the earlier
											// text.
											if(overviewText != null) {
												overviewText += content + "\n"; 
											}
											else {
												overviewText = content + "\n";
											}											
										}else if(space.equalsIgnoreCase("education_contact_details_section_body")) {
											section1Text = content;
										}else if(space.equalsIgnoreCase("education_contact_details_section_head")) {
											section1Header = content;
										}else if(space.equalsIgnoreCase("education_program_summary_section_text_1")) {
											// The first summary block replaces rather than
											// appends, so if the second summary block comes
											// earlier in the array, its text is lost when the
											// first arrives.
											section2Text = content + "\n";
										}else if(space.equalsIgnoreCase("education_program_summary_section_text_2")) {
											if(section2Text != null) {
												section2Text +=  content + "\n"; 
											} else {
												section2Text = content + "\n";
											}												
										} else if(space.equalsIgnoreCase("education_benefit_section_text") || 
												  space.equalsIgnoreCase("education_benefit_section_custom_text")) {
											if(section3Text != null) {
												section3Text +=  content + "\n";
											}
											else {
												section3Text = content + "\n";
											}
										}
									}
								}
							}
						}
					}	
				} else {
					// A response without coeContent is reported as an error, though the title and
					// section headers set above are kept.
					String message = CLHWebUtils.getJSONString(rootObject, "message");
					setError(true);
					setReasonPhrase(CLHWebUtils.getJSONString(rootObject, "type"));
					if(message == null) {
						message = CLHWebUtils.ERROR_STRING;	
					}
					setErrorMessage(message);
				}
		} catch (JSONException e) {
			setError(true);
			setErrorMessage(CLHWebUtils.ERROR_STRING);
		} catch(NullPointerException e) {
		    setError(true);
		    setErrorMessage(CLHWebUtils.ERROR_STRING);
		}
	}
	
	/**
	 * To release the holding resources
	 */
	public void clear(){
		// pageTitle is set only by its initializer, so after clear getPageTitle returns null for
		// the life of this instance.
		pageTitle = null;
		titleText = null;
		overviewHeader = null;
		overviewText = null;
		section1Header = null;
		section1Text = null;	
		section2Header = null;
		section2Text = null;	
		section3Header = null;
		section3Text = null;
	}

	public final String getPageTitle() {
		return pageTitle;
	}

	public final String getTitleText() {
		return titleText;
	}

	public final String getOverviewHeader() {
		return overviewHeader;
	}

	public final String getOverviewText() {
		return overviewText;
	}

	public final String getSection1Header() {
		return section1Header;
	}

	public final String getSection1Text() {
		return section1Text;
	}

	public final String getSection2Header() {
		return section2Header;
	}

	public final String getSection2Text() {
		return section2Text;
	}

	public final String getSection3Header() {
		return section3Header;
	}

	public final String getSection3Text() {
		return section3Text;
	}

}
