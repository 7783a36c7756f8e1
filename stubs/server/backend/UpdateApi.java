package server.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD.Response;

/**
 * Part of the backend stand-in: the app's update api and the package it names.
 * GET /v2/common/version?package=..&versionCode=..&versionName=.. answers the newest version:
 * {"versionName","versionCode","minForceUpdateVersion","download","md5","descriptions":[..]};
 * GET /update/app.apk serves that package. By default the newest version is the caller's own
 * (no update); a test sets a newer one with {@link #offer}.
 */
public final class UpdateApi {

    public static final String PATH = "v2/common/version";
    public static final String APK = "update/app.apk";

    private static volatile int offeredCode;
    private static volatile byte[] apk = "stand-in package".getBytes(StandardCharsets.UTF_8);

    private UpdateApi() {
    }

    /** Offers versionCode (0: none, the caller's own version is answered) with this package. */
    public static void offer(int versionCode, byte[] apkBytes) {
        offeredCode = versionCode;
        if (apkBytes != null) {
            apk = apkBytes;
        }
    }

    public static String md5() {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(apk);
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Response serve(String api, Map<String, String> parms, String host) {
        if (api.equals(APK)) {
            byte[] data = apk;
            Response r = new Response(Response.Status.OK, "application/vnd.android.package-archive",
                    new ByteArrayInputStream(data));
            r.addHeader("Content-Length", String.valueOf(data.length));
            return r;
        }
        int code = offeredCode;
        if (code <= 0) {
            try {
                code = Integer.parseInt(String.valueOf(parms.get("versionCode")));
            } catch (NumberFormatException e) {
                code = 0;
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("versionName", "1." + code);
        reply.addProperty("versionCode", code);
        reply.addProperty("minForceUpdateVersion", 0);
        reply.addProperty("download", "http://" + host + "/" + APK);
        reply.addProperty("md5", md5());
        JsonArray descriptions = new JsonArray();
        descriptions.add("Version 1." + code);
        reply.add("descriptions", descriptions);
        return new Response(Response.Status.OK, "application/json", reply.toString());
    }
}
