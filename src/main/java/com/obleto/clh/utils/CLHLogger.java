/*
 * Appends lines to CLHLogs.txt under the app package's folder on external storage, opening and
 * closing a stream on each call and silently dropping write errors. The old file is deleted on the
 * first call of each run, and CLHUtils.appContext must be set before any call.
 */
package com.obleto.clh.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

public final class CLHLogger {

	public static boolean loggerFlagEnabled = true;

	public static void log(final String log) {
		if (!loggerFlagEnabled)
			return;
		FileOutputStream fop;
		String packageName = CLHUtils.appContext.getPackageName();
		String fileName = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/" + packageName + "/files/CLHLogs.txt";

		// The previous log file is removed on the first call of each run
		if (!init) {
			try {
				// Set before the delete, so a failed delete is not retried on later calls.
				init = true;
				File file = new File(fileName);
				if (file.exists()) {
					file.delete();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		try {
			File file = new File(fileName);

			if (file.exists()) {
				fop = new FileOutputStream(fileName, true);
				byte[] byteArr = new byte[log.length()];
				byteArr = (log + "\n").getBytes();
				fop.write(byteArr);
				fop.close();
			} else
				try {
					// Creates missing parent folders first, since createNewFile fails without
					// them.
					file.getParentFile().mkdirs();
					file.createNewFile();
					fop = new FileOutputStream(fileName, true);
					byte[] byteArr = new byte[log.length()];
					byteArr = (log + "\n").getBytes();
					fop.write(byteArr);
					fop.close();
				} catch (Exception ex) {

				}

		} catch (Exception e) {

		}
	}

	private static boolean init = false;

}
