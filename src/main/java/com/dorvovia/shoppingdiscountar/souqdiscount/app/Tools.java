/*
 * Holds blocking HTTP helpers for GET and for form-encoded POST. Both return a two-element array:
 * index 0 is the status code as a string, and index 1 is the response body. The body is filled
 * only for a 200 reply and is empty otherwise or on any exception. The code stays "0" if no
 * response was read. getPostDataString builds the POST body from a map. On Android these calls
 * must run off the main thread.
 */
package com.dorvovia.shoppingdiscountar.souqdiscount.app;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class Tools {

    public static String[] API_HTTP_GET(String file_url) {
        URL url;
        String response = "";
        int check = 0;
        HttpURLConnection conn = null;
        try {
            url = new URL(file_url);
            conn = (HttpURLConnection) url.openConnection();
            // Both limits are 15000 ms, so a dead server fails after about 15 seconds per phase
            // instead of hanging.
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("GET");
            int responseCode = conn.getResponseCode();
            // The code is recorded before the body is read, so a failure while reading still
            // returns the real code with an empty body.
            check = responseCode;
            if (responseCode == HttpURLConnection.HTTP_OK) {
                String line;
                // readLine drops line breaks, so a body of "a", newline, "b" comes back as "ab".
                // No charset is given, so the platform default decodes the bytes.
                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                while ((line = br.readLine()) != null) {
                    response += line;
                }
            }
            else {
                response = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            response = "";
        } finally {
            // Also closes the streams, on success and on failure.
            if (conn != null)
                conn.disconnect();
        }
        return new String[]{String.valueOf(check), response};
    }

    /**
     * Sends at most two form fields. A null name leaves that field out. For example, UP_name
     * "user" and UP_value "a b" with VR_name null produce the body "user=a+b".
     */
    public static String[] API_HTTP(String file_url, String UP_name, String UP_value, String VR_name, String VR_value) {
        URL url;
        String response = "";
        int check = 0;
        HttpURLConnection conn = null;
        try {
            url = new URL(file_url);
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            // A HashMap does not keep field order, and if both names are equal the second value
            // replaces the first.
            HashMap<String, String> params = new HashMap<String, String>();
            if (UP_name != null) {
                params.put(UP_name, UP_value);
            }
            if (VR_name != null) {
                params.put(VR_name, VR_value);
            }
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            // The body must be fully written and the stream closed before getResponseCode, which
            // sends the request and waits for the reply.
            writer.write(getPostDataString(params));
            writer.flush();
            writer.close();
            os.close();
            int responseCode = conn.getResponseCode();
            check = responseCode;
            // Any non-200 code, including redirects that are not followed, yields an empty body,
            // but the code is still returned at index 0.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                String line;
                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                while ((line = br.readLine()) != null) {
                    response += line;
                }
            } else {
                response = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            response = "";
        } finally {
            // Also closes the streams, on success and on failure.
            if (conn != null)
                conn.disconnect();
        }
        return new String[]{String.valueOf(check), response};
    }

    /**
     * Joins entries as key=value pairs separated by "&", URL-encoding both key and value in UTF-8.
     * For example, {"q": "a&b c"} gives "q=a%26b+c". An empty map gives "". Entry order follows
     * HashMap iteration. A null value makes URLEncoder throw, which API_HTTP catches and turns
     * into an empty response.
     */
    public static String getPostDataString(HashMap<String, String> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (first)
                first = false;
            else
                result.append("&");
            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return result.toString();
    }
}
