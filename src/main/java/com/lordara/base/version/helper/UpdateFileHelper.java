/*
 * Chooses where update packages go and finds a verified package that is already present; both
 * tasks go through StoragePaths.
 */
package com.lordara.base.version.helper;

import android.content.Context;

import com.lordara.base.ndownload.DownloadRequest;
import com.lordara.base.ndownload.storage.FileChecker;
import com.lordara.base.ndownload.storage.StoragePaths;
import com.lordara.base.version.bean.AppVInfo;

import java.io.File;

/**
 * Where update packages are downloaded, and the finished one for a version.
 */
public class UpdateFileHelper {

    /** Room asked for an update package. */
    static final long NEED_SIZE = 100L * 1024 * 1024;

    /**
     * A download directory with room for a package (created if needed), or null when storage has
     * no room.
     */
    public static String getDownloadDir(Context context) {
        // Asks StoragePaths for a directory with NEED_SIZE free, that is 100 × 1024 × 1024 =
        // 104,857,600 bytes; a null answer passes straight through.
        String dir = StoragePaths.getAvailableDir(context, NEED_SIZE);
        if (dir == null) {
            return null;
        }
        File file = new File(dir);
        // An existing directory is used as is; otherwise mkdirs must succeed, and if it fails null
        // is returned, just as when there is no room.
        return (file.isDirectory() || file.mkdirs()) ? dir : null;
    }

    /**
     * The package already downloaded for info whose md5 matches, or null.
     */
    public static File getDownloadedFile(Context context, AppVInfo info) {
        // Without both a URL and an md5, nothing can be matched, so no file is returned.
        if (info.download == null || info.md5 == null) {
            return null;
        }
        // The file name is derived from the URL and the p2p settings through
        // DownloadRequest.fileName.
        String name = DownloadRequest.fileName(info.download, info.p2p);
        for (File file : StoragePaths.getCandidateFiles(context, name)) {
            // The first candidate that is a regular file with a matching hash wins; partial or
            // altered files fail the hash and are passed over.
            if (file.isFile() && FileChecker.isHashMatched(file, info.md5)) {
                return file;
            }
        }
        return null;
    }
}
