/*
 * Runs a parent activity's web request off the main thread and routes the result back to that
 * activity. onPreExecute shows the progress dialog, and doInBackground calls
 * parent.processService() and copies the error details from the returned model. onPostExecute then
 * does one of four things: passes the model to notifyWebResponce, shows an upgrade prompt, logs
 * out on an expired token, or shows an error dialog. doPause and doResume can hold the background
 * thread before it returns, delaying delivery while the activity is paused.
 */
package com.obleto.clh.view;

import android.content.DialogInterface;
import android.os.AsyncTask;

import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.utils.CLHFactoryUtils;
import com.obleto.clh.webservices.model.CLHLoginResult;

import javax.net.ssl.SSLException;

public final class CLHAsyncTask extends AsyncTask {
	protected boolean error = false;

	private String errorMsg;

	private CLHBaseActivity parent;

	private int errorCode;

	private CLHWebServiceModel model;

	private String reasonPhrase;

	private boolean isPaused = false;

	private boolean isInProgress = false;

	private Object syncObject = new Object();

	/**
	 * When false, dismissProgressDialog does nothing and no upgrade or error dialog is shown,
	 * though onPreExecute still shows the progress dialog.
	 */
	private boolean isDialogEnable = true;

	public CLHAsyncTask(CLHBaseActivity baseActivity,
			boolean isProgressDialogEnable) {
		parent = baseActivity;
		isDialogEnable = isProgressDialogEnable;
	}

	@Override
	protected void onPreExecute() {
		isInProgress = true;
		error = false;
		model = null;

		parent.showProgressDialog();
	}

	@Override
	protected Object doInBackground(Object... params) {

		try {
			model = parent.processService();
			error = model.isError();
			this.errorCode = model.getErrorCode();
			this.errorMsg = model.getErrorMessage();
			this.reasonPhrase = model.getReasonPhrase();
		} catch (SSLException e) {
			parent.setPendingRequestsFlag(false);
			error = true;
			this.errorCode = -100;
			this.errorMsg = parent
					.getString(R.string.errMaintanceError);
			if (model == null) {
				model = new CLHLoginResult();
				model.setErrorCode(errorCode);
				model.setErrorMessage(errorMsg);
				model.setError(true);
			}
			parent.notifyWebResponceError(model);
		} catch (Exception e) {
			parent.setPendingRequestsFlag(false);
			error = true;
			this.errorMsg = e.getMessage();

			// Error details are read back from the model when one exists; with a null model the
			// reads throw and the exception message is kept.
			parent.notifyWebResponceError(model);
			try {
				error = model.isError();
				this.errorCode = model.getErrorCode();
				this.errorMsg = model.getErrorMessage();
				this.reasonPhrase = model.getReasonPhrase();
			} catch (Exception e1) {
				// no model to read the error details from
			}
		} catch (Error e) {
			parent.setPendingRequestsFlag(false);
			error = true;
			this.errorMsg = "Not enough memory available for operation.";
			parent.notifyWebResponceError(model);
		}

		// Ensures the error dialogs always receive a non-empty message.
		if (error && (errorMsg == null || errorMsg.trim().length() == 0)) {
			parent.setPendingRequestsFlag(false);
			errorMsg = "Error while executing operation.";
		}

		// If doPause was called, the background thread waits here until doResume notifies, which
		// holds back onPostExecute.
		synchronized (syncObject) {
			if (isPaused) {
				try {
					syncObject.wait();
				} catch (Exception ec) {

				}
			}
		}
		return model;
	}

	public void doPause() {
		if (isInProgress) {
			isPaused = true;
		}
	}

	public void doResume() {
		if (isInProgress) {
			synchronized (syncObject) {
				isPaused = false;
				syncObject.notifyAll();
			}
		}
		isPaused = false;
	}

	protected void onPostExecute(Object userObject) {
		synchronized (syncObject) {
			dismissProgressDialog();
			if (!error) {
				if (isDialogEnable && CLHFactoryUtils.isUpgradeMessage) {

					DialogInterface.OnClickListener listener1 = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							CLHFactoryUtils.isUpgradeMessage = false;
							parent.setPendingRequestsFlag(false);
							dismissProgressDialog();
							CLHFactoryUtils.performUpgradeFromMarket();
							CLHLoginActivity.loginActivity.onBackPressed();
						}
					};

					DialogInterface.OnClickListener listener2 = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							parent.notifyWebResponce((CLHWebServiceModel) userObject);
							CLHFactoryUtils.isUpgradeMessage = false;
							CLHLoginActivity.loginActivity.setCheckedUpgradeStatus(CLHFactoryUtils.newVersionFromUpgrade);
						}
					};

					// When upgradeType is true the upgrade is optional and listener2 still
					// delivers the response; otherwise only the forced-upgrade prompt is offered.
					if (CLHFactoryUtils.upgradeType) {
						CLHFactoryUtils.showOptionalUpgradeAlert(parent, listener1, listener2);
					} else {
						CLHFactoryUtils.showForcedUpgradeAlert(parent,
								parent.getString(R.string.forceVersionUpgradeMsg), listener1);
					}

				} else {
					parent.notifyWebResponce((CLHWebServiceModel) userObject);
				}

			} else if (error
					&& (403 == errorCode && "Forbidden"
							.equalsIgnoreCase(reasonPhrase))) {// token expire
				// A 403 whose reason phrase is Forbidden is treated as an expired token and logs
				// the user out.
				parent.setPendingRequestsFlag(false);
				dismissProgressDialog();
				CLHFactoryUtils.performLogout(parent);
			} else if (isDialogEnable && CLHFactoryUtils.isUpgradeMessage
					&& !CLHFactoryUtils.upgradeType) {
				parent.setPendingRequestsFlag(false);
				dismissProgressDialog();

				DialogInterface.OnClickListener listener1 = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						CLHFactoryUtils.isUpgradeMessage = false;
						CLHFactoryUtils.performUpgradeFromMarket();
						CLHLoginActivity.loginActivity.onBackPressed();
					}
				};

				CLHFactoryUtils.showForcedUpgradeAlert(parent, errorMsg, listener1);

			} else {
				parent.setPendingRequestsFlag(false);
				dismissProgressDialog();
				// An error code of 0 shows no dialog; -100 from the SSL path shows the maintenance
				// alert, and any other code shows the exception dialog.
				if (isDialogEnable && errorCode != 0) {
					if (-100 == errorCode) {
						CLHFactoryUtils.showMaintenenceAlert(parent, errorMsg);
					} else {
						parent.showExceptionDialog(errorMsg);
					}
				}
			}
			isInProgress = false;
		}

	}

	public boolean isInProgress() {
		return isInProgress;
	}

	private void dismissProgressDialog() {
		if (isDialogEnable)
			parent.dismissDialog();
	}
}
