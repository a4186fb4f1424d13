/*
 * Decodes image bytes scaled down toward the screen size, and reports whether a network connection
 * is up or coming up. Decoding reads the image bounds first, picks a power-of-two sample size from
 * them, then decodes the pixels.
 */
package com.taldeno.skillsoflegends.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

public class LoLUtils {

    /**
     * Doubles the factor while both half-dimensions divided by it still exceed the target, so
     * neither side drops below the target. Example: a 2000x1000 image with an 800x480 target gives
     * halves of 1000x500, which pass once, giving 2; 500x250 fails, so 2 is returned.
     */
    private static int calculateInSampleSize(BitmapFactory.Options option, int width, int height) {
        int imageHeight = option.outHeight;
        int imageWidth = option.outWidth;
        int inSamplesize = 1;
        if(imageHeight > height || imageWidth > width) {
            int halfHeight = imageHeight / 2, halfWidth = imageWidth / 2;
            while((halfHeight / inSamplesize) > height & (halfWidth / inSamplesize) > width) {
                inSamplesize *= 2;
            }
        }
        return inSamplesize;
    }

    public static Bitmap decodeSampledBitmapFromResource(byte[] splash) {
        final BitmapFactory.Options option = new BitmapFactory.Options();
        option.inJustDecodeBounds = true;
        // This bounds-only pass fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeByteArray(splash, 0, splash.length, option);
        // The target is the screen, the largest size any of the images is shown or set at.
        DisplayMetrics screen = Resources.getSystem().getDisplayMetrics();
        option.inSampleSize = calculateInSampleSize(option, screen.widthPixels, screen.heightPixels);
        // Must be reset, or the second decode would again return only bounds.
        option.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(splash, 0, splash.length, option);
    }

    public static Boolean isConnectionAvailable(Context context) {
        Boolean connection;
        ConnectivityManager conMan= (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conMan.getActiveNetworkInfo();
        // No active network means no connection.
        if (networkInfo == null){
            connection = false;
        } else {
            networkInfo = conMan.getActiveNetworkInfo();
            connection = networkInfo != null && networkInfo.isConnectedOrConnecting();
        }
        return connection;
    }
}
