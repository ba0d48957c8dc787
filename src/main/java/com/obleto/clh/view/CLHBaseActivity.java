package com.obleto.clh.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.widget.TextView;

import com.obleto.clh.R;
import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.utils.CLHFactoryUtils;
import com.obleto.clh.utils.CLHUtils;
import com.obleto.clh.view.components.CLHActivityStack;

/**
 * Base for activities that run web-service calls through CLHAsyncTask under one shared progress
 * dialog. Every instance adds itself to CLHActivityStack when constructed and removes itself in
 * onDestroy.
 */
public abstract class CLHBaseActivity extends Activity {

	/**
	 * This is Base Activity Class which provides default behaviors to Activity.
	 */

	/**
	 * Instance of Handler Object.
	 */
	protected Handler progressDialgHandler = new Handler();

	/**
	 * Instance of Progress Dialog Object.
	 */
	private ProgressDialog prograssDialog;
	/**
	 * Parameters of the latest execute(Object...) call, exposed through getWbParams.
	 */
	protected Object[] wbParams;

	/**
	 * This method has to be implemented with all functionality need to performed in background.
	 * @return
	 * @throws Exception
     */
	public abstract CLHWebServiceModel processService()throws Exception;
	public Object[] getWbParams(){
		return wbParams;
	}

	/**
	 * This method is called on WebService Success.
	 * @param dataModel
     */
	public abstract void notifyWebResponce(CLHWebServiceModel dataModel);

	/**
	 * This method is called on WebService Faliure.
	 * @param dataModel
     */
	public abstract void notifyWebResponceError(CLHWebServiceModel dataModel);

	/**
	 * Closes the activity's menu.
     */
	public abstract void closeMenu();

	protected abstract void cleanup();

	private boolean enableProgressDialog = true;

	// To accept the progress dialog cancellation when needed even though some other process is in progress
	private boolean isProgressDialogCancelable = true;

	// Flag indicating if there are any other requests running. to be updated by the concerned activity
	protected volatile boolean isOtherRequestPending = false;

	// This holds reference of current activity
	private CLHBaseActivity activity = this;
	
	public CLHAsyncTask getTask() {
		return task;
	}

	private CLHAsyncTask task;

	/**
	 * This Constructor is used to add the activity in activity stack.
     */
	public CLHBaseActivity() {
		CLHActivityStack.getInstance().addActivitytoStack(this);
	}

	/**
	 * Cancels the given task when the progress dialog is cancelled.
	 * @param callingTask
     */
	public void setOnCancelListener(final AsyncTask callingTask){
		// The listener is set only if a dialog already exists. Cancelling it cancels the task and
		// drops the dialog, so the next showProgressDialog builds a new one.
		if(null != prograssDialog){
			prograssDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					callingTask.cancel(true);
					prograssDialog = null;
				}
			});
		}


	}




	/**
	 * This Method is used to show the Progress Dialog.
     */
	public void showProgressDialog() {
		// Check to decide if we need to show the ProgressDialog
		if (enableProgressDialog)
			progressDialgHandler.post(new Runnable() {

				public void run() {
					// The dialog is built lazily on the handler thread and reused until
					// dismissDialog or a cancel sets it to null.
					if (prograssDialog == null) {
						prograssDialog = new ProgressDialog(activity);
						prograssDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
							public boolean onKey(DialogInterface arg0,int keyCode, KeyEvent event) {
								// Back cancels the task only while the dialog is cancelable.
								// Otherwise the key is swallowed.
								if (isProgressDialogCancelable) {
									if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
										// cancel the running task on back
										if (task != null	&& task.isInProgress()) {
											// The pending flag is cleared first, otherwise the
											// dismissDialog call below would leave the dialog
											// showing.
											isOtherRequestPending = false;
											task.cancel(true);
										}
										if (prograssDialog != null) {
											dismissDialog();
										}
									}
								}
								// Returning true consumes every key, so the dialog never closes on
								// its own default key handling.
								return true; // consume all key events
							}
						});
						prograssDialog.setTitle(activity.getResources().getString(R.string.pleaseWaitMessageText)+ "     ");
						prograssDialog.setMessage(activity.getResources().getString(R.string.loadingMessageLabelText));
						prograssDialog.setCanceledOnTouchOutside(false);
					}
					// Any exception from show is swallowed so this runnable never throws on the
					// handler thread.
					try {
						if (!prograssDialog.isShowing()) {
							prograssDialog.show();
						}
					} catch (Exception e) {
					}
				}
			});
	}

	/**
	 * This method is to dimiss the progress dialog box.
     */
	public void dismissDialog() {
		// While another request is pending the dialog stays up, so whoever set the flag must clear
		// it before dismissing.
		if (!isOtherRequestPending) {
			progressDialgHandler.post(new Runnable() {
				public void run() {
					if (prograssDialog != null) {
						prograssDialog.dismiss();
					}
					prograssDialog = null;
					// Cancelability is restored on every dismissal, so isProgressCancelable(false)
					// lasts for one dialog only.
					isProgressDialogCancelable = true; // re-setting back
				}
			});
		}
	}

	/**
	 * Sets if progress dialog can be cancelled
	 * @param isCancelable
     */
	public void isProgressCancelable(boolean isCancelable){
		isProgressDialogCancelable = isCancelable;
	}

	/**
	 * This method is to set the parameters and execute the AsyncTask object.
	 * @param objects
     */
	public void execute(Object... objects){
		// The parameters are stored before the task is created, so they are in place when it runs.
		wbParams = objects;
		execute();
	}

	/**
	 * This method creates and executes a new CLHAsyncTask on the UI thread.
     */
	public void execute() {

		try{
			// AsyncTask must be started from the main thread. Each call replaces the task field,
			// so pause, resume and back act only on the latest task.
			runOnUiThread(new Runnable() {

				public void run() {
					task = new CLHAsyncTask(activity,enableProgressDialog);
					task.execute();
					CLHFactoryUtils.setTimeOutCounter(activity);
				}
			});

			
		}catch(Exception e){
			
		}
		
	}

	// To set flag for enabling progress dialog on demand
	public void enableProgressDialog(boolean flag){
		enableProgressDialog = flag;
	}


	/**
	 * Sets the status of pending requests
	 * @param hasPendingRequest
     */
	protected void setPendingRequestsFlag(boolean hasPendingRequest){
		isOtherRequestPending = hasPendingRequest;
	}

	/**
	 * Returns the status of pending requests
	 * @return boolean
     */
	protected boolean getPendingRequestsFlag(){
		return isOtherRequestPending;
	}
	//Show Exception Dialog
	public void showExceptionDialog(final String msg){

		progressDialgHandler.post(new Runnable() {
			public void run() {
				try {
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setTitle(activity.getResources().getString(R.string.alertMessageTitleText));
					builder.setIcon(android.R.drawable.ic_dialog_alert);
					builder.setMessage(Html.fromHtml(msg));
					builder.setCancelable(true);
					builder.setPositiveButton(activity.getResources().getString(R.string.dialogOKButtonText), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
					AlertDialog alert = builder.create();
					alert.setCanceledOnTouchOutside(false);
					alert.show();
					((TextView)alert.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
					((TextView)alert.findViewById(android.R.id.message)).setTextColor(Color.WHITE);
					((TextView)alert.findViewById(android.R.id.message)).setLinkTextColor(CLHUtils.LINK_TEXT_COLOR);
				} catch (Exception e) {
				}
			}
		});
	}

	public void validate(CLHWebServiceModel dataModel) throws Exception {
		// Turns an error response into an exception that carries the model's message.
		if (dataModel.isError()) {
			throw new Exception(dataModel.getErrorMessage());
		} else {
			return;
		}
	}

	protected void onPause(){
		super.onPause();
		if(task != null && task.isInProgress()){
			task.doPause();
		}
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		try {
			// Loads the AsyncTask classes on the main thread before any task is created. A missing
			// class is ignored.
			Class.forName("android.os.AsyncTask");
			Class.forName("com.obleto.clh.view.CLHAsyncTask");
		} catch (ClassNotFoundException e) {
		}
		super.onCreate(savedInstanceState);
		// Without appContext, every activity except login opens the login screen and finishes.
		// super.onCreate has already run by this point.
		if(CLHUtils.appContext== null && !(activity instanceof CLHLoginActivity)){
			Intent intent = new Intent(getApplicationContext(),
					CLHLoginActivity.class);
            startActivity(intent);
            finish();
		}

	}
	

	protected void onResume(){
		super.onResume();

		if(task != null && task.isInProgress()){
			task.doResume();
		}
		CLHUtils.checkLanguageUpdate(this);
	}
	
	public CLHBaseActivity getActivity(){
		return activity;
	}
	
	@Override
	protected void onDestroy() {
		// The activity is removed from the stack before cleanup, so removal happens even if
		// cleanup throws. Exceptions are ignored so super.onDestroy always runs.
		CLHActivityStack.getInstance().removeActivityfromStack(this);
		try{
			cleanup();
			System.gc();
		}catch(Exception e){
			
		}
		
		super.onDestroy();
	}
}
