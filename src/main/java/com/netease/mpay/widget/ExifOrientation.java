/*
 * Reads the EXIF orientation tag of an image file and maps it to a rotation of 90, 180 or 270
 * degrees, returning 0 for a null file, an unreadable file or any other orientation.
 */
package com.netease.mpay.widget;

import android.media.ExifInterface;

import com.netease.mpay.Logger;

import java.io.File;
import java.io.IOException;

public class ExifOrientation {
	
	public static int getRotationDegrees(File file){
		int degree = 0;
		if(file != null){
			ExifInterface exif = null;
			try{
				exif = new ExifInterface( file.getAbsolutePath() );
			}catch(IOException e){
				Logger.log(e);
			}
			if(exif != null){
				// A missing tag yields -1, which matches no case and leaves degree at 0.
				int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
				switch(orientation){
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
				}
			}
		}
		return degree;
	}
}
