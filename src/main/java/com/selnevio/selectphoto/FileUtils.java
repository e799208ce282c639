/*
 * Static helpers for a cache folder named .formats at the root of external storage. They save
 * bitmaps there as JPEG files, delete single files from it and remove the whole folder
 * recursively. Paths are built by joining strings onto formatDir.
 */
package com.selnevio.selectphoto;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件处理工具类
 */
public final class FileUtils {

    /**
     * This is computed once when the class loads, and it ends with '/', so callers append bare
     * file names to it.
     */
    public static String formatDir = android.os.Environment.getExternalStorageDirectory() + "/.formats/";

    /**
     * 实例化一个文件
     * @param path 文件路径
     * @param fileName 文件名称
     */
    public static File resolveFile(final String path, final String fileName) {
        File dir;
        // mkdir creates only the last directory level, and any exception here is swallowed while
        // the File is still built.
        try {
            dir = new File(path);
            if (!dir.exists()) dir.mkdir();
        } catch (Exception ex) {
        }
        File file = null;
        try {
            // path and fileName are joined directly, so path needs a trailing separator: /a/ plus
            // b.jpg gives /a/b.jpg.
            file = new File(path + fileName);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return file;
    }

    /**
     * 清除formatDir目录下的缓存文件
     */
    public static void clearCache() {
        deleteDir(new File(formatDir));
    }

    // 递归删除目录及其中的文件
    private static void deleteDir(File cacheDir) {
        // Returns quietly for a missing path or a plain file, which also ends the recursion.
        if (!cacheDir.exists() || !cacheDir.isDirectory()) return;
        File[] fileList = cacheDir.listFiles();
        for (File file : fileList) {
            if (file.isFile()) file.delete();
            else if (file.isDirectory()) deleteDir(file);
        }
        // The folder itself is deleted last, after its contents, because File.delete fails on a
        // non-empty directory.
        cacheDir.delete();
    }

    /**
     * 保存bitmap到SD卡指定目录下
     * @param b Bitmap
     * @param bitName 存储名称，不需要添加扩展名
     */

    public static void saveBitmap(Bitmap b, String bitName) {
        try {
            File filsPath = new File(formatDir + "");
            filsPath.isFile();
            // The folder is created only when external storage reports MEDIA_MOUNTED.
            if (!filsPath.exists()) {
                File file = new File(formatDir + "");
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    System.out.println("createSDDir:" + file.getAbsolutePath());
                    System.out.println("createSDDir:" + file.mkdir());
                }
            }
            // bitName gets a .JPEG extension, and any existing file of that name is replaced.
            File file = new File(formatDir, bitName + ".JPEG");
            if (file.exists()) file.delete();
            FileOutputStream fos = new FileOutputStream(file);
            // Quality 90 on the 0 to 100 JPEG scale.
            b.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();
        }

        catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除formatDir目录下文件
     * @param name 文件名称
     */

    public static void deleteFile(String name) {
        File file = new File(formatDir + name);
        if (file.isFile()) file.delete();
        file.exists();
    }


}
