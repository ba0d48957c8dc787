package com.obleto.clh.webservices.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obleto.clh.model.CLHWebServiceModel;

import java.io.InputStream;
import java.net.URL;

public class CLHCobrandingLogo extends CLHWebServiceModel {
  
  private Bitmap cobrandingLogoImageBmp;
  
  /**
   * overwrite super.parse() method. Downloads and decodes the logo image.
   * 
   * @param response URL of the logo image
   */
  public void parse(String response) throws Exception {
    try (InputStream stream = (InputStream) new URL(response).getContent()) {
      // The argument is a URL, and the image is fetched on the calling thread. Any failure leaves
      // the bitmap unchanged and sets no error. decodeStream yields null for undecodable data.
      cobrandingLogoImageBmp = BitmapFactory.decodeStream(stream);
    } catch (Exception e) {
    }
  }
  
  /**
   * overwrite super.clear() method. Releases the holding resources.
   */
  public void clear() {
    // The field keeps the recycled bitmap, so the getter's result must not be drawn after clear.
    if (cobrandingLogoImageBmp != null) {
      if (cobrandingLogoImageBmp != null) {
        cobrandingLogoImageBmp.recycle();
      }
    }
  }


  public final Bitmap getCobrandingLogoImageBmp() {
    return cobrandingLogoImageBmp;
  }
}
