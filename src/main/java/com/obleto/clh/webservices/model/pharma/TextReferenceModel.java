/*
 * Parses one text segment and its list of reference ranges, and builds a spannable version of the
 * text in which phone numbers become links. parse must run first, because getSpannableText reads
 * the text that parse sets.
 */
package com.obleto.clh.webservices.model.pharma;

import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.UnderlineSpan;
import android.text.util.Linkify;

import com.obleto.clh.view.CLHBaseActivity;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TextReferenceModel {
	private JSONObject textReferenceJSON;
	private String text;
	private ArrayList<TextReferenceType> referencesList;
	
	public TextReferenceModel(JSONObject textReferenceJSON){
		this.textReferenceJSON = textReferenceJSON;
	}
	
	public void parse() throws JSONException{
		// A missing text becomes a single space, so text is non-null after parsing and
		// getSpannableText can take its length.
		text = CLHWebUtils.getJSONString(textReferenceJSON, "text") != null ? CLHWebUtils.getJSONString(textReferenceJSON, "text") : " ";
		if (!textReferenceJSON.isNull("references")) {
			JSONArray typeJSONArray = textReferenceJSON.getJSONArray("references");
			// An empty references array sets the list to null. A missing key leaves the list as it
			// was, which is null on a fresh object.
			if (typeJSONArray != null && typeJSONArray.length() > 0) {
				referencesList = new ArrayList<TextReferenceType>();
				for (int index = 0; index < typeJSONArray.length(); index++) {
					referencesList.add(new TextReferenceType(typeJSONArray.getJSONObject(index)));
				}
			} else {
				referencesList = null;
			}
		}
	}
	
	public final String getText(){
		return text;
	}
	
	public final ArrayList<TextReferenceType> getReferencesList(){
		return referencesList;
	}
	
	public final SpannableStringBuilder getSpannableText(CLHBaseActivity context){
		SpannableStringBuilder spannable = new SpannableStringBuilder();
		spannable.append(text);
		// Linkify only looks for phone numbers here, so web addresses and emails stay plain text.
		Linkify.addLinks(spannable, Linkify.PHONE_NUMBERS);
		// Links keep their click behaviour but are drawn without underline
		spannable.setSpan(new UnderlineSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setUnderlineText(false);
			}
		}, 0, text.length(), 0);
		
		return spannable;
	}
}
