/*
 * Picks the BaseDownload implementation for a URL. A prefix of rlp or tslp decides first,
 * otherwise the numeric type code does, and an unknown code falls back to a plain BaseDownload.
 * Only an empty URL yields null.
 */
package com.gartera.player.downloader;

import android.text.TextUtils;

import com.cyviria.download.AvDownload;
import com.cyviria.download.BaseDownload;
import com.cyviria.download.FlvDownload;
import com.cyviria.download.FyDownload;
import com.cyviria.download.M3U8Download;
import com.cyviria.download.PptvDownload;
import com.cyviria.download.RlpDownload;
import com.cyviria.download.TsDownload;
import com.cyviria.download.TslpDownload;
import com.lordara.base.utils.StringUtils;

public class DownloadFactory {

    public static BaseDownload createDownload(String url, int type) {
        if (StringUtils.isEmpty(url)) {
            return null;
        }
        // indexOf == 0 acts as a prefix test, and a prefix wins over the type, so a URL starting
        // with tslp gets TslpDownload even when type 8 is passed.
        if (url.indexOf("rlp") == 0) {
            return new RlpDownload();
        } else if (isTslp(url)) {
            return new TslpDownload();
        } else {
            return createDownloadByType(type);
        }
    }

    private static BaseDownload createDownloadByType(int nType) {
        switch (nType) {
            case 4: {
                return new AvDownload();
            }
            case 5: {
                return new TsDownload();
            }
            case 8: {
                return new M3U8Download();
            }
            case 9: {
                return new FlvDownload();
            }
            // Code 20 is the type SingleDownloader always passes.
            case 20:
                return new TslpDownload();
            case 11: {
                return new PptvDownload();
            }
            case 10: {
                return new FyDownload();
            }
        }
        return new BaseDownload();
    }

    private static boolean isTslp(String url) {
        return !TextUtils.isEmpty(url) && url.indexOf("tslp") == 0;
    }
}
