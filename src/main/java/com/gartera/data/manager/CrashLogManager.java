/*
 * Saves the stack trace of a given throwable as a text file in the app cache's "crash" folder and
 * uploads it to the crash log service. Writing files and scanning the folder run on one
 * single-thread executor, and each upload goes out asynchronously through OkHttp. When an upload
 * is confirmed, its file is deleted and another scan of the folder is queued, so older files are
 * retried. The uploading set stops a file from being sent again while its request is still open,
 * and uploadPendingLogs queues a scan.
 */
package com.gartera.data.manager;

import android.text.TextUtils;
import android.util.Log;

import com.lordara.base.bean.BoxIDInfo;
import com.lordara.base.debug.logger.Logger;
import com.gartera.GarteraApplication;
import com.gartera.bean.AccountBean;
import com.gartera.bean.BaseResponse;
import com.gartera.bean.param.LogParam;
import com.gartera.common.R;
import com.gartera.util2.AccountUtil;
import com.zalnotix.p2p.http.HttpCipher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * =====================================================================
 * <p>
 * 描述：日志管理器
 * =====================================================================
 */
public class CrashLogManager {

    /**
     * The folder and host are resolved at class load, so GarteraApplication.init() must already
     * work before this class is first used.
     */
    private static final File crashDir = new File(GarteraApplication.init().getCacheDir() + File.separator + "crash");
    /**
     * One worker thread, so saves and folder scans run one after another.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final String crashLogHost = GarteraApplication.init().getString(R.string.service_crash_log);
    /**
     * Logs whose upload has not answered yet; a pass over crashDir skips them, so none is sent
     * twice at once.
     */
    private static final Set<File> uploading = Collections.synchronizedSet(new HashSet<File>());

    /**
     * 上传所有待发送的日志
     */
    public void uploadPendingLogs() {
        uploadAllLogs();
    }

    public void saveCrash(final Throwable throwable) {
        // The work leaves the caller's thread at once; any exception inside ends the task without
        // being logged.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    //获取堆栈信息
                    StringWriter sw = new StringWriter();
                    PrintWriter pw = new PrintWriter(sw);
                    //打印堆栈信息
                    throwable.printStackTrace(pw);
                    //获取异常链信息
                    Throwable link = throwable.getCause();
                    while (link != null) {
                        link.printStackTrace(pw);
                        link = link.getCause();
                    }
                    pw.close();
                    StringBuilder log = new StringBuilder(sw.toString());
                    String name = System.currentTimeMillis() + ".txt";
                    if (!crashDir.exists()) {
                        crashDir.mkdirs();
                    }
                    File file = new File(crashDir, name);
                    writeLogFile(log, file);
                    uploadLog(file);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 将日志内容写入文件
     *
     * @param log  日志内容
     * @param file 文件
     */
    public void writeLogFile(StringBuilder log, File file) {
        // Any existing file is replaced, and the text is encoded with the platform default
        // charset. An IOException is only printed, which can leave an empty or partial file that a
        // later scan still uploads.
        if (file != null) {
            if (file.exists()) {
                file.delete();
            }
            try {
                file.createNewFile();
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(log.toString().getBytes());
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 发送所有日志文件
     */
    private void uploadAllLogs() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // listFiles returns null when the folder does not exist, so a scan before any
                // crash does nothing.
                File[] fs = crashDir.listFiles();
                if (fs != null && fs.length > 0) {
                    for (int i = 0; i < fs.length; i++) {
                        uploadLog(fs[i]);
                    }
                }
            }
        });

    }

    private void uploadLog(final File file) {
        // add returns false when the file is already being uploaded, and this call then does
        // nothing.
        if (!uploading.add(file)) {
            return;
        }
        RequestBody fileBody = RequestBody.create(MediaType.parse("text/plain"), file);
        String url = "http://" + crashLogHost + "/v2/common/apkLog?";
        // With no stored account an empty AccountBean is used. Its serial fills in only when the
        // device info has none.
        AccountBean bean = AccountUtil.loadAccount();
        if (bean == null) {
            bean = new AccountBean();
        }
        BoxIDInfo boxIDInfo = BoxIDInfo.newInstance(GarteraApplication.init());
        if (TextUtils.isEmpty(boxIDInfo.sn)) {
            boxIDInfo.sn = bean.getSn();
        }


        // If encryption throws, the request is still sent, without the i and e parameters.
        try {
            String i = HttpCipher.encryptParamV2(boxIDInfo);
            String e = HttpCipher.encryptParamV2(new LogParam(bean.getAccount()));

            url = url + "&i=" + i;
            url = url + "&e=" + e;
        } catch (Exception e) {
            e.printStackTrace();
        }

        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("logInfo", file.getName(), fileBody)
                .build();
        Log.e("DataEngine", "log:" + url);
        Request request = new Request.Builder().url(url).post(requestBody).build();

        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.log("testvod", "------------log上传失败--");
                uploading.remove(file);
            }

            @Override
            public void onResponse(Call call, Response response) {
                Logger.log("testvod", "------------log上传成功--" + response.code());
                // The file is deleted only on HTTP 200 with a decrypted body of type 1; any other
                // outcome keeps it for a later scan. Either way the file leaves the uploading set,
                // after deletion when that happens.
                if (response.code() == 200) {
                    try {
                        BaseResponse baseResponse = HttpCipher.decryptResponseV2(response.body().string(), BaseResponse.class);
                        if (baseResponse.getType() == 1) {
                            deleteUploadedLog(file);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                uploading.remove(file);
            }
        });
    }

    /**
     * 删除已经上报的日志
     *
     * @param file 日志文件
     */
    private void deleteUploadedLog(File file) {
        if (file != null && file.exists() && file.isFile()) {
            if (file.delete()) {
                Logger.log("testvod", "----------log删除成功--");
                // Each successful deletion queues another pass over whatever files are still in
                // crashDir; those still uploading are skipped.
                uploadAllLogs();
            }
        }
    }
}
