/*
 * Downloads a spotlight image on a background thread while the parent shows a progress dialog,
 * then opens the spotlight screen. onPreExecute shows the dialog, registers this task as the
 * cancel listener and marks the task in progress. onPostExecute clears the parent's
 * pending-requests flag, dismisses the dialog and starts CLHSpotlightActivity. doPause and
 * doResume act only while the task is in progress.
 */
package com.obleto.clh.view;

import android.content.Intent;
import android.os.AsyncTask;

import com.obleto.clh.webservices.utils.CLHWebUtils;

/**
 * Spotlight image loader..
 * 
 */
public final class CLHSpotlightLoaderTask  extends AsyncTask<Void, Integer, Boolean>			
{
	private boolean isPaused = false;
	private boolean isInProgress = false;
	
	private Object syncObject = new Object();
	
	private CLHBaseActivity parent;
	
	private String imageURL;
	
	/**
	 * Constructor
	 * @param parent
	 * @param imageURL
	 */
	public CLHSpotlightLoaderTask(CLHBaseActivity parent, String imageURL)
	{
		this.parent = parent;
		this.imageURL = imageURL;
	}
	
	/*
	 * Pre Execute.
	 * @see android.os.AsyncTask#onPreExecute()
	 */
	protected void onPreExecute() 
	{
		parent.showProgressDialog();
		parent.setOnCancelListener(this);
		isInProgress = true;
	}
	
	/*
	 * Run the tasks in a background thread. 
	 * @param arg0
	 */
	protected Boolean doInBackground(Void ...arg0) {
		
		// A null or blank URL skips the download, but onPostExecute still opens the screen.
		if (imageURL != null && imageURL.trim().length() > 0)
			CLHWebUtils.downloadImageToFile(imageURL, "detailsspotlight.png");
			
		return null;
	}
	
	/*
	 * On Progress Update.
	 * @see android.os.AsyncTask#onProgressUpdate(Progress[])
	 */
	protected void onProgressUpdate(Integer... integers) 
	{
		try
		{
			synchronized(syncObject)
			{		
				// While paused, this blocks on syncObject until doResume calls notifyAll.
				if (isPaused)
				{
					try
					{
						syncObject.wait();
					}catch(Exception err) 
					{ 
						
					}
				}
			}
		} 
		catch(Exception err) 
		{
			try
			{
				synchronized(syncObject)
				{
					this.parent.setPendingRequestsFlag(false);
					this.parent.dismissDialog();
				}
			} catch (Exception e1) { 	
				
			}
		}
	}
	
	/*
	 * Post Execute 
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	protected void onPostExecute(Boolean result) 
	{
		synchronized(syncObject)
		{
			this.parent.setPendingRequestsFlag(false);
			this.parent.dismissDialog();
			Intent appointmentScreenIntent = new Intent(this.parent, CLHSpotlightActivity.class);
			this.parent.startActivity(appointmentScreenIntent);
		}
		
		isInProgress = false;
	}
	
	/**
	 * Request to pause this task.
	 */
	public void doPause()
	{
		if (isInProgress)
			isPaused = true;
	}
		
	public void doResume() 
	{		
		if (isInProgress)
		{
			synchronized(syncObject)
			{
				syncObject.notifyAll();
			}
		}
		
		// Cleared even when not in progress, so a pause requested earlier never carries over.
		isPaused = false;				
	}

	/**
	 * @return the isInProgress
	 */
	public boolean isInProgress() {
		return isInProgress;
	}
}
