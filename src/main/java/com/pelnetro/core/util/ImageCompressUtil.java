/*
 * Shrinks an image by an integer sample factor so its longer side fits a bound, then writes it as
 * a JPEG file at presspath. Both overloads take the same path: read only the pixel size, pick the
 * factor from the longer side, decode again with that factor, and compress to the file. Errors
 * while writing are printed, not thrown.
 */
package com.pelnetro.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelnetro.company.core.photo.service.BillImgUploadService;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCompressUtil {
	@SuppressWarnings("static-access")
	public static void comp(String srcpath, String presspath, float hh, float ww) {  
        // 开始读入图片，此时把options.inJustDecodeBounds 设回true了  
        BitmapFactory.Options newOpts = new BitmapFactory.Options();  
        newOpts.inJustDecodeBounds = true;  
        BitmapFactory.decodeFile(srcpath, newOpts);// 此时返回bm为空  
        newOpts.inJustDecodeBounds = false;  
        int w = newOpts.outWidth;  
        int h = newOpts.outHeight;  
        int be = 1;//be=1表示不缩放  
        // A square image matches neither branch and keeps factor 1. Example: 4000x3000 with ww 800
        // gives 4000/800 = 5, and the int cast drops fractions, so 1000 wide with ww 800 gives 1.
        if (w > h && w > ww) {//如果宽度大的话根据宽度固定大小缩放  
            be = (int) (newOpts.outWidth / ww);  
        } else if (w < h && h > hh) {//如果高度高的话根据高度固定大小缩放  
            be = (int) (newOpts.outHeight / hh);
        }
        // Keeps the factor at least 1, since a negative bound would give a negative quotient.
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;//设置缩放比例
        // 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了  
        newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;  
        newOpts.inPurgeable = true;  
        newOpts.inInputShareable = true;  
        Bitmap bitmap = BitmapFactory.decodeFile(srcpath, newOpts);  
        BufferedOutputStream out = null;
 		try {
 			// The output file is opened before compress, so if the source could not be decoded and
 			// bitmap is null, the exception is caught below after the file already exists.
 			out = new BufferedOutputStream(new FileOutputStream(presspath));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			bitmap.recycle();
			}catch (Exception e) {
	 			e.printStackTrace();
	 		} finally {
			 	try {
			 		if(out!=null)
						out.close();
			 	} catch (IOException e1) {
			 		e1.printStackTrace();
			 	}
			}
    }
	
	
	
	public static void comp(Bitmap image, String presspath, float hh, float ww) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();  
        image.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        LogUtil.d(BillImgUploadService.class, "图片压缩完成一,次数:"+0);
        // Integer division in kilobytes: only output above 1 MB is encoded again, and the reset
        // makes the second encoding replace the first.
        if( baos.toByteArray().length / 1024>1024) {  
            baos.reset();  
            image.compress(Bitmap.CompressFormat.JPEG, 80, baos);
            LogUtil.d(BillImgUploadService.class, "图片压缩完成一,次数:"+1);
        }  
        // The caller's Bitmap is recycled here and must not be used after this call.
        image.recycle();
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());  
        BitmapFactory.Options newOpts = new BitmapFactory.Options();  
        newOpts.inJustDecodeBounds = true;  
        BitmapFactory.decodeStream(isBm, null, newOpts);  
        newOpts.inJustDecodeBounds = false;  
        int w = newOpts.outWidth;  
        int h = newOpts.outHeight;  
        int be = 1;//be=1表示不缩放  
        if (w > h && w > ww) {//如果宽度大的话根据宽度固定大小缩放  
            be = (int) (newOpts.outWidth / ww);  
        } else if (w < h && h > hh) {//如果高度高的话根据高度固定大小缩放  
            be = (int) (newOpts.outHeight / hh);  
        }  
        if (be <= 0)  
            be = 1;  
        newOpts.inSampleSize = be;//设置缩放比例  
        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888 and drops alpha.
        newOpts.inPreferredConfig = Bitmap.Config.RGB_565;  
        // A fresh stream is needed because the bounds-only decode has consumed the first one.
        isBm = new ByteArrayInputStream(baos.toByteArray()); 
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        BufferedOutputStream out = null;
 		try {  
 			out = new BufferedOutputStream(new FileOutputStream(presspath)); 
			bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
			out.flush();
			} catch (Exception e) {  
			 			e.printStackTrace();	
			 		} finally {  
					 	try {
					 		if(out!=null)  
					 			out.close();
					 		
					 	} catch (IOException e) {
					 		e.printStackTrace();
					 	}
					 }
    }
	
	
}
