/*
 * Performs one download on a DownloadHelper thread. It first tries to reuse a verified file;
 * otherwise it streams the body into a temporary file, verifies it and moves it into place. cancel
 * may come from any thread: it sets a flag that the read loop and run check, and it aborts the
 * current OkHttp call. Every failure removes the temporary file and ends in onError, or in
 * onCancel when the flag was set.
 */
package com.lordara.base.ndownload;

import com.lordara.base.ndownload.error.StorageError;
import com.lordara.base.ndownload.storage.FileChecker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One download: fetched into "&lt;name&gt;.tmp" in the save dir, checked against the md5, then
 * renamed. A file already there with the right md5 completes at once.
 */
public class DownloadTask implements Runnable {

    private final DownloadRequest request;
    private final DownloadListener listener;
    private volatile boolean cancelled;
    /**
     * fetch writes this on the pool thread and cancel reads it on another, hence volatile.
     */
    private volatile Call call;

    DownloadTask(DownloadRequest request, DownloadListener listener) {
        this.request = request;
        this.listener = listener;
    }

    public String getUrl() {
        return request.url;
    }

    public void cancel() {
        cancelled = true;
        Call c = call;
        if (c != null) {
            c.cancel();
        }
    }

    @Override
    public void run() {
        String url = request.url;
        if (request.saveDir == null) {
            listener.onError(this, url, new StorageError());
            return;
        }
        File file = new File(request.saveDir, DownloadRequest.fileName(url, request.p2p));
        // Without an md5, an existing file is never reused; it is always fetched again.
        if (request.md5 != null && file.isFile() && FileChecker.isHashMatched(file, request.md5)) {
            listener.onComplete(this, file, true, 0);
            return;
        }
        // Writing under another name keeps a partial or unverified file from ever sitting at the
        // final path.
        File tmp = new File(file.getPath() + ".tmp");
        long start = System.currentTimeMillis();
        try {
            long size = fetch(url, tmp);
            if (cancelled) {
                // The read loop stops quietly on cancel and returns a partial count, so this turns
                // that case into the cancel path.
                throw new IOException("Canceled");
            }
            if (request.md5 != null && !FileChecker.isHashMatched(tmp, request.md5)) {
                throw new IOException("MD5 mismatch");
            }
            // The old file is removed first because File.renameTo doesn't reliably replace an
            // existing target.
            if ((file.exists() && !file.delete()) || !tmp.renameTo(file)) {
                throw new IOException("Cannot move to " + file);
            }
            long ms = Math.max(1, System.currentTimeMillis() - start);
            // Bytes per ms scaled to KB/s: 2,048,000 bytes in 2000 ms gives 2048000 * 1000 / 1024
            // / 2000 = 1000. ms is at least 1, so the division never hits zero.
            listener.onComplete(this, file, false, (int) (size * 1000 / 1024 / ms));
        } catch (Exception e) {
            tmp.delete();
            // A cancelled call usually surfaces as an IOException, so the flag, not the exception
            // type, picks the callback.
            if (cancelled) {
                listener.onCancel(this, url);
            } else {
                listener.onError(this, url, e);
            }
        }
    }

    /** Writes the body to tmp, reporting progress; returns the byte count. */
    private long fetch(String url, File tmp) throws Exception {
        // Stored before execute so cancel can abort a call that is still blocked connecting or
        // reading.
        call = DownloadHelper.CLIENT.newCall(new Request.Builder().url(url).build());
        try (Response response = call.execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code());
            }
            // contentLength is -1 when the server sends no length. The space check is then skipped
            // and progress stays 0.
            long total = body.contentLength();
            if (total > 0 && !FileChecker.hasSpace(request.saveDir, total)) {
                throw new StorageError();
            }
            long done = 0;
            int last = -1;
            byte[] buf = new byte[16 * 1024];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                int n;
                while (!cancelled && (n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    // Total 204800 and done 16384 give 8. Reporting only on change caps the calls
                    // at 101 when the length is known.
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    if (progress != last) {
                        last = progress;
                        listener.onProgress(this, progress);
                    }
                }
            }
            return done;
        }
    }
}
