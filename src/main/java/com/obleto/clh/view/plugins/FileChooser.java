/*
 * Capacitor plugin that opens the system document picker and, when the picker returns, reads the
 * chosen document's display name, size and MIME type and resolves the saved call with them. For
 * documents within the size cap, it first copies the content into the app cache directory under
 * its display name. open saves the call so that handleOnActivityResult can settle it later. A
 * cancel or any exception rejects the call instead.
 */
package com.obleto.clh.view.plugins;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.getcapacitor.JSObject;
import com.getcapacitor.NativePlugin;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

@NativePlugin(
        requestCodes = {FileChooser.PICK_FILE_REQUEST}
)
public class FileChooser extends Plugin {

    protected static final int PICK_FILE_REQUEST = 1;
    // 15 * 1024 * 1024 = 15,728,640 bytes. It is compared with the size the provider reports, not
    // with the bytes actually read.
    protected static final int MAX_ATTACHMENT_SIZE = 15 * 1024 * 1024; // 15 MB

    // Sent as EXTRA_MIME_TYPES while setType is the wildcard, so this list decides which documents
    // the picker offers.
    protected static final String[] VALID_MIMETYPES = {"text/plain", "text/comma-separated-values", "application/pdf", "application/msword", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"};

    @Override
    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleOnActivityResult(requestCode, resultCode, data);

        PluginCall savedCall = this.getSavedCall();

        // Without a saved call there is no JS caller waiting, so there is nothing to resolve or
        // reject.
        if (savedCall == null) {
            return;
        }

        // Check request code and result code
        if (requestCode == PICK_FILE_REQUEST && resultCode == Activity.RESULT_OK) {
            try {
                JSObject ret = new JSObject();

                Uri originUri = data.getData();

                String type = getContext().getContentResolver().getType(originUri);

                Cursor returnCursor = getContext().getContentResolver().query(originUri, null, null, null, null);
                int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                // The query is for a single document; moveToFirst positions the cursor on its row
                // before the columns are read.
                returnCursor.moveToFirst();

                // get the display name
                String path = returnCursor.getString(nameIndex);
                String filename = path;
                // get the file size to display
                Integer Size = returnCursor.getInt(sizeIndex);

                // We store the file information
                ret.put("path", filename);
                ret.put("filename", filename);
                ret.put("size", Size);
                ret.put("mime", type);

                // Don't bother to store the file if it exceeds the maximum size
                if (Size > MAX_ATTACHMENT_SIZE) {
                    savedCall.resolve(ret);
                    return;
                }

                File cacheDir = getContext().getCacheDir();
                File targetFile = new File(cacheDir, filename);
                // Comparing canonical paths rejects a display name that would place the copy
                // outside the cache directory. For example, "../x" resolves to the cache's parent
                // directory and throws.
                if (!targetFile.getCanonicalPath().startsWith(cacheDir.getCanonicalPath() + File.separator)) {
                    throw new IllegalArgumentException("Invalid file name: " + filename);
                }

                InputStream iStream = getContext().getContentResolver().openInputStream(originUri);

                OutputStream outStream = new FileOutputStream(targetFile);

                // Copies in 4 KB chunks. read returns -1 at the end of the stream, and only the
                // first len bytes of each chunk are written.
                byte[] buf = new byte[4 * 1024];
                int len;
                while ((len = iStream.read(buf)) != -1) {
                    outStream.write(buf, 0, len);
                }

                outStream.flush();
                outStream.close();
                iStream.close();

                savedCall.resolve(ret);
            } catch (Exception e) {
                // Any exception, including the invalid-name case above, rejects the call with the
                // exception text.
                savedCall.reject("FileChooser error: " + e.toString());
            }
        } else {
            // Reached when the picker is cancelled or when the request code is not
            // PICK_FILE_REQUEST.
            savedCall.reject("FileChooser canceled");
        }
    }

    @PluginMethod
    public void open(PluginCall call) {
        String mimeTypes = call.getString("mimeTypes", "");

        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        intent.putExtra(Intent.EXTRA_MIME_TYPES, VALID_MIMETYPES);

        startActivityForResult(call, Intent.createChooser(intent, "Select File"), PICK_FILE_REQUEST);
        // Saving the call is what lets handleOnActivityResult retrieve it through getSavedCall.
        saveCall(call);
    }
}
