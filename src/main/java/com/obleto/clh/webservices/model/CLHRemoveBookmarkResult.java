/*
 * Reads a remove-bookmark response and records an error when its "code" is not "success", ignoring
 * case; a successful response sets nothing.
 */
package com.obleto.clh.webservices.model;

import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: The model holds the parsed result of a remove bookmark request
 */
public final class CLHRemoveBookmarkResult extends CLHWebServiceModel
{

	/**
	 * Filled only on failure, from the response's "message"; it keeps its earlier value, initially
	 * null, when the request succeeded or no message was sent.
	 */
	private String message;

	@Override
	public void parse( String responce )throws Exception
	{
		try{
			final JSONObject rootObject = new JSONObject( responce );
			if(! "success".equalsIgnoreCase( CLHWebUtils.getJSONString( rootObject, "code" )))
			{
				setError(true);
				setReasonPhrase( CLHWebUtils.getJSONString( rootObject, "type" ));				
				if( !rootObject.isNull( "message" ) )
				{
					message = rootObject.getString( "message" );
					setErrorMessage( message );
				}else
				{
					setErrorMessage( CLHWebUtils.ERROR_STRING );
				}
			}
		}catch( JSONException | NullPointerException e )
		{
			setError( true );
			setErrorMessage( CLHWebUtils.ERROR_STRING );
		}
	}

	@Override
	public void clear()
	{
		message = null;
	}

	/**
	 * @return the message
	 */
	public String getMessage()
	{
		return message;
	}
}
