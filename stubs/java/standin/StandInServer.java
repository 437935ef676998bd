/*
 * Stand-in server: not part of the app. It replaces the servers the app talks to, which can't be had here:
 * the notification server (notif_get_all.php), the ads server (get_pub.php) and the open platform gateway
 * (api.listPromotionProduct, api.getPromotionLinks, api.getCategoryId). It answers from the data files in
 * stubs/data, computing each answer from the request; "${BASE}" in the data becomes this server's address.
 * Runs and tests point the app's settings (Constant.URL_NOTIF, URL_ADS, URL_GATEWAY) at it.
 *
 * Start: java -cp target/classes standin.StandInServer [port] [data folder]   (8080 and stubs/data by default)
 * Its app secret is the setting APP_SECRET (system property), "YOUR_APP_SECRET" by default, as in the app.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class StandInServer {

    private final HttpServer mServer;
    private final Path mData;
    private final String mSecret = System.getProperty("APP_SECRET", "YOUR_APP_SECRET");

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                Paths.get(args.length > 1 ? args[1] : "stubs/data"));
        System.out.println("Stand-in server at " + server.base());
    }

    /**
     * Starts serving on 127.0.0.1 at the port (0: any free one).
     */
    public StandInServer(int port, Path data) throws IOException {
        mData = data;
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
            }
        });
        mServer.start();
    }

    /**
     * The address, ending with "/".
     */
    public String base() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
        if ("POST".equals(exchange.getRequestMethod())) {
            params.putAll(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        }
        String json;
        if (path.endsWith("/notif_get_all.php")) {
            json = data("notif.json");
        } else if (path.endsWith("/get_pub.php")) {
            json = data("ads.json");
        } else if (path.contains("/api.listPromotionProduct/")) {
            json = listPromotionProduct(params);
        } else if (path.contains("/api.getPromotionLinks/")) {
            json = getPromotionLinks(params);
        } else if (path.contains("/api.getCategoryId/")) {
            if (!signature(path.substring(path.indexOf("/openapi/") + 9), params).equals(params.get("_aop_signature"))) {
                send(exchange, 400, "application/json", "{\"error_code\":\"400\",\"error_message\":\"signature mismatch\"}"
                        .getBytes(StandardCharsets.UTF_8));
                return;
            }
            json = getCategoryId();
        } else if (path.startsWith("/images/")) {
            send(exchange, 200, "image/png", Files.readAllBytes(mData.resolve("placeholder.png")));
            return;
        } else if (path.equals("/track")) {
            exchange.getResponseHeaders().add("Location", params.get("url"));
            send(exchange, 302, "text/plain", new byte[0]);
            return;
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "application/json; charset=UTF-8", json.replace("${BASE}", base()).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * products.tsv: categoryId, productTitle, productUrl, imageUrl, discount. The category's products whose
     * title holds the keywords (when given), pageSize of them from page pageNo.
     */
    private String listPromotionProduct(Map<String, String> params) throws IOException {
        String keywords = params.getOrDefault("keywords", "").toLowerCase();
        List<String[]> found = new ArrayList<>();
        for (String[] row : rows("products.tsv")) {
            if (row[0].equals(params.get("categoryId")) && row[1].toLowerCase().contains(keywords)) {
                found.add(row);
            }
        }
        int size = Integer.parseInt(params.getOrDefault("pageSize", "20"));
        int from = (Integer.parseInt(params.getOrDefault("pageNo", "1")) - 1) * size;
        StringBuilder products = new StringBuilder();
        for (int i = from; i < Math.min(from + size, found.size()); i++) {
            String[] row = found.get(i);
            products.append(products.length() == 0 ? "" : ",").append("{\"productTitle\":").append(quote(row[1]))
                    .append(",\"productUrl\":").append(quote(row[2])).append(",\"imageUrl\":").append(quote(row[3]))
                    .append(",\"discount\":").append(quote(row[4])).append('}');
        }
        return "{\"result\":{\"totalResults\":" + found.size() + ",\"products\":[" + products + "]}}";
    }

    /**
     * A tracked link for each of the comma-separated urls: this server's /track, which redirects to the url.
     */
    private String getPromotionLinks(Map<String, String> params) throws IOException {
        StringBuilder links = new StringBuilder();
        for (String url : params.getOrDefault("urls", "").split(",")) {
            if (!url.isEmpty()) {
                String link = base() + "track?trackingId=" + URLEncoder.encode(params.getOrDefault("trackingId", ""), "UTF-8")
                        + "&url=" + URLEncoder.encode(url, "UTF-8");
                links.append(links.length() == 0 ? "" : ",").append("{\"url\":").append(quote(url))
                        .append(",\"promotionUrl\":").append(quote(link)).append('}');
            }
        }
        return "{\"result\":{\"promotionUrls\":[" + links + "]}}";
    }

    /**
     * categories.tsv: categoryId, categoryName.
     */
    private String getCategoryId() throws IOException {
        StringBuilder categories = new StringBuilder();
        for (String[] row : rows("categories.tsv")) {
            categories.append(categories.length() == 0 ? "" : ",").append("{\"categoryId\":").append(quote(row[0]))
                    .append(",\"categoryName\":").append(quote(row[1])).append('}');
        }
        return "{\"result\":{\"categories\":[" + categories + "]}}";
    }

    /**
     * The gateway's rule: HMAC-SHA1 with the app secret over the path after "openapi/" and each parameter's name
     * and value in name order, the signature itself left out, as upper-case hex.
     */
    private String signature(String urlPath, Map<String, String> params) throws Exception {
        StringBuilder factor = new StringBuilder(urlPath);
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (!param.getKey().equals("_aop_signature")) {
                factor.append(param.getKey()).append(param.getValue());
            }
        }
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(mSecret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(factor.toString().getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    private String data(String name) throws IOException {
        return new String(Files.readAllBytes(mData.resolve(name)), StandardCharsets.UTF_8);
    }

    private List<String[]> rows(String name) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : data(name).split("\n")) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                rows.add(line.replace("${BASE}", base()).split("\t"));
            }
        }
        return rows;
    }

    /**
     * Decodes a query string or form body, sorted by name.
     */
    private static Map<String, String> form(String raw) throws IOException {
        Map<String, String> params = new TreeMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }
}
