/*
 * Static checks on download targets and storage: path validity, free space, and whether a finished
 * file matches an expected size, hash or APK signature. checkFile uses one of hash or signature
 * and performs no size check itself; the caller supplies that outcome through the usingSize flag.
 */
package com.lordara.base.ndownload.storage;

import android.content.Context;

import com.lordara.base.debug.logger.Logger;
import com.lordara.base.utils.AppUtils;
import com.lordara.base.utils.CheckUtils;
import com.lordara.base.utils.HashUtils;
import com.lordara.base.utils.StorageUtils;

import java.io.File;

public class FileChecker {


    public static boolean isValidPath(String path) {
        return CheckUtils.isValid(path);
    }

    public static boolean hasSpace(String path, long needSize) {
        if (path == null) {
            // A null path counts as having no space rather than being passed to the storage
            // helpers.
            return false;
        }

        Logger.debug("Inspector", "available = " + StorageUtils.getAvailableSize(path)
                + ", need " + needSize);
        return StorageUtils.hasEnoughSpace(path, needSize);
    }

    public static boolean isSizeMatched(File file, long targetSize) {
        // A missing file never matches, even when the target size is 0.
        return file.exists() && file.length() == targetSize;
    }

    public static boolean isHashMatched(File file, String targetHash) {
        return HashUtils.checkFileHash(file.getAbsolutePath(), targetHash);
    }

    public static boolean isSignatureMatched(Context context, File file, String targetSignature) {
        // A null expected signature returns false without reading the file; a null signature read
        // from the file also fails the equals check.
        if (targetSignature != null) {
            String signature = AppUtils.getApkSignature(context, file.getAbsolutePath());
            return targetSignature.equals(signature);
        }

        return false;
    }

    /**
     * 优先校验 hash，其次校验签名，都没有时返回 usingSize
     */
    public static boolean checkFile(Context context, File file, String targetHash, String targetSignature, boolean usingSize) {
        boolean matched;
        if (targetHash != null) {
            matched = isHashMatched(file, targetHash);
        } else if (targetSignature != null) {
            matched = isSignatureMatched(context, file, targetSignature);
        } else {
            // With neither a hash nor a signature known, the caller's flag is returned unchanged.
            matched = usingSize;
        }

        return matched;
    }
}
