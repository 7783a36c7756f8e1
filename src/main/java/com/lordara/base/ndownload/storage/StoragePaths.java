/*
 * Builds download file names and picks directories under a fixed "zalnotix/download" subfolder of
 * either external storage or the app cache. getAvailableDir chooses where a new download goes,
 * checking free space, while getCandidateFiles lists each location where a file with a given name
 * may already exist, checking only that the base directory exists.
 */
package com.lordara.base.ndownload.storage;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.lordara.base.utils.HashUtils;
import com.lordara.base.utils.StorageUtils;
import com.lordara.base.utils.StringUtils;
import com.zalnotix.p2p.P2PParams;

import java.io.File;

/**
 * <p>
 * 构造下载路径，目录结构如下：
 * <p>
 * /zalnotix/download/
 * </p>
 */
public class StoragePaths {

    /**
     * Starts and ends with a separator so it can be appended to an absolute path with no trailing
     * slash, as in "/sdcard" + "/zalnotix/download/".
     */
    private static final String downloadDir = File.separator + "zalnotix"
            + File.separator + "download" + File.separator;

    /**
     * 根据参数组装文件名： {@link P2PParams#fileId} + fileExtName >
     * {@link HashUtils#hash(String)} + fileExtName
     */
    public static String buildFileName(String url, P2PParams params, String fileExtName) {
        String fileName;

        // A null or empty extension falls back to ".vtd", so a fileId of "abc" with no extension
        // yields "abc.vtd".
        if (TextUtils.isEmpty(fileExtName)) {
            fileExtName = ".vtd";
        }

        // A non-empty fileId takes precedence over the URL; otherwise the name is the hash of the
        // URL plus the extension.
        if (params != null && !StringUtils.isEmpty(params.fileId)) {
            fileName = params.fileId + fileExtName;
        } else {
            fileName = HashUtils.hash(url) + fileExtName;
        }

        return fileName;
    }

    /**
     * Returns a directory path ending in a separator, or null when neither location has needSize
     * bytes free.
     */
    public static String getAvailableDir(Context context, long needSize) {
        // External storage is tried first and only when available; the cache directory is the
        // fallback, so a full external volume sends the download to the cache.
        if (StorageUtils.isExternalStorageAvailable()) {
            String sdcardPath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
            if (StorageUtils.hasEnoughSpace(sdcardPath, needSize)) {
                return sdcardPath + downloadDir;
            }
        }

        File cacheDir = context.getCacheDir(); // /data/data/<application package>/cache
        if (isUsable(cacheDir)) {
            String cacheDirPath = cacheDir.getAbsolutePath();
            if (StorageUtils.hasEnoughSpace(cacheDirPath, needSize)) {
                return cacheDirPath + downloadDir;
            }
        }

        return null;
    }

    /**
     * 由于存储待检查的文件列表，先使用内存存储目录，再使用外置SD卡存储目录
     */
    public static File[] getCandidateFiles(Context context, String fileName) {
        // Stays empty when neither base directory exists, so callers get a zero-length array
        // rather than null.
        File[] files = new File[0];

        File cacheDir = context.getCacheDir();
        File sdcardDir = Environment.getExternalStorageDirectory();

        // When both exist the cache location comes first in the array, ahead of the external one.
        if (isUsable(cacheDir) && isUsable(sdcardDir)) {
            String cacheDirPath = cacheDir.getAbsolutePath();
            String sdcardPath = sdcardDir.getAbsolutePath();
            files = new File[]{
                    new File(cacheDirPath + downloadDir, fileName),
                    new File(sdcardPath + downloadDir, fileName),};
        } else if (isUsable(cacheDir)) {
            String cacheDirPath = cacheDir.getAbsolutePath();
            files = new File[]{new File(cacheDirPath + downloadDir, fileName),};
        } else if (isUsable(sdcardDir)) {
            String sdcardPath = sdcardDir.getAbsolutePath();
            files = new File[]{new File(sdcardPath + downloadDir, fileName),};
        }

        return files;
    }

    private static boolean isUsable(File dir) {
        return (dir != null && dir.exists());
    }
}
