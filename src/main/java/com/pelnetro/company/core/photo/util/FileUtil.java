/*
 * Deletes local photo files, skipping any that do not exist.
 */
package com.pelnetro.company.core.photo.util;

import java.io.File;

/**
 * 本地文件操作
 */
public class FileUtil {

    /**
     * 删除文件
     *
     * @param filepath 根据路径删除原图及缩略图
     */
    public static void delImgFile(String filepath) {
        // The thumbnail path is the image path plus ".small", matching what BillImgUpThread
        // writes; each file is deleted only if present.
        String smalfilepath = filepath + ".small";
        File f = new File(filepath);
        if (f.exists()) {
            f.delete();
        }
        File smallf = new File(smalfilepath);
        if (smallf.exists()) {
            smallf.delete();
        }
    }

    public static void delImgFile(File f) {
        if (f.exists()) {
            f.delete();
        }
    }


}
