package com.dorvovia.shoppingdiscountar.souqdiscount.api;

import com.dorvovia.shoppingdiscountar.souqdiscount.app.Constant;
import com.dorvovia.shoppingdiscountar.souqdiscount.app.Tools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * One call to the open platform's gateway (Constant.URL_GATEWAY). The method info {"param2", "1",
 * "portals.open", "api.getCategoryId"} gives the path openapi/param2/1/portals.open/api.getCategoryId/<app key>.
 */
public class BaseAPI {

    private final String mUrlPath;
    private boolean mNeedAopSignature;
    private boolean mIsPostRequest;
    private HashMap<String, String> mParamMap = new HashMap<>();

    public BaseAPI(String[] APIMethodInfo) {
        mUrlPath = String.join("/", APIMethodInfo) + "/" + Constant.APP_KEY;
    }

    /**
     * Adds _aop_signature to each request.
     */
    public void setNeedAopSignature() {
        mNeedAopSignature = true;
    }

    public void setParamMap(HashMap<String, String> paramMap) {
        mParamMap = paramMap;
    }

    public void setIsPostRequest(boolean isPostRequest) {
        mIsPostRequest = isPostRequest;
    }

    /**
     * Sends the call, its parameters in the query string (GET) or as a form body (POST), and returns the body of
     * the answer, an error answer's too.
     */
    public String request() throws IOException, GeneralSecurityException {
        HashMap<String, String> params = new HashMap<>(mParamMap);
        if (mNeedAopSignature) {
            params.put("_aop_signature", signature());
        }
        String form = Tools.getPostDataString(params);
        String url = Constant.URL_GATEWAY + mUrlPath;
        HttpURLConnection conn = (HttpURLConnection) new URL(mIsPostRequest ? url : url + "?" + form).openConnection();
        conn.setReadTimeout(15000);
        conn.setConnectTimeout(15000);
        if (mIsPostRequest) {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream os = conn.getOutputStream()) {
                os.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            return body.toString("UTF-8");
        }
    }

    /**
     * The platform's rule: HMAC-SHA1, keyed with the app secret, over the URL path after "openapi/" followed by
     * each parameter's name and value in name order, as upper-case hex.
     */
    private String signature() throws GeneralSecurityException {
        StringBuilder factor = new StringBuilder(mUrlPath);
        for (Map.Entry<String, String> param : new TreeMap<>(mParamMap).entrySet()) {
            factor.append(param.getKey()).append(param.getValue());
        }
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(Constant.APP_SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(factor.toString().getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }
}
