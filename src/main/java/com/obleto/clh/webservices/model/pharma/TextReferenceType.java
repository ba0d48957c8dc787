/*
 * Parses one reference inside a text segment: a type string that can be compared with
 * TYPE_EXTERNAL_LINK, an id, and an integer start and length.
 */
package com.obleto.clh.webservices.model.pharma;

import com.obleto.clh.webservices.utils.CLHWebUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TextReferenceType {
	
	public static final String TYPE_EXTERNAL_LINK = "external_link";
	
	private String type;
	private String id;
	/**
	 * Both stay -1 when the JSON omits the value or sets it to null.
	 */
	private int start = -1;
	private int length = -1;
	
	public TextReferenceType(JSONObject typeObj) throws JSONException{
		type = CLHWebUtils.getJSONString(typeObj, "type");
		id = CLHWebUtils.getJSONString(typeObj, "id");
		if (!typeObj.isNull("start")) {
			start = typeObj.getInt("start");
		}
		if (!typeObj.isNull("length")) {
			length = typeObj.getInt("length");
		}
	}
	
	public final String getType(){
		return type;
	}
	
	public final String getId(){
		return id;
	}
	
	public final int getStart(){
		return start;
	}
	
	public final int getLength(){
		return length;
	}
}
