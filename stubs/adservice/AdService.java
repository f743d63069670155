// Stand-in for the maker's ad service at HOST_URL, which can't be had here: a small HTTP
// server on this machine (127.0.0.1, port 80; stubs/hosts points adservice.example at it)
// that lists the apps it was given and counts the clicks and launches that it is told of.
package adservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdService {
    private static final String PATH = "/ad_service/";
    private final HttpServer server;
    private final List<String[]> apps = new ArrayList<>();
    private final Map<String, List<Map<String, String>>> received = new HashMap<>();

    public AdService() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext(PATH, this::answer);
        server.start();
    }

    public synchronized void addApp(String name, String packageName, String icon, String description) {
        apps.add(new String[] {name, packageName, icon, description});
    }

    // The form fields of each post that the page (getad.php, updatecount.php, ...) got.
    public synchronized List<Map<String, String>> received(String page) {
        return new ArrayList<>(received.getOrDefault(page, new ArrayList<>()));
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized byte[] reply(String page, String form) throws JSONException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        received.computeIfAbsent(page, k -> new ArrayList<>()).add(fields);
        JSONObject reply = new JSONObject();
        if (page.equals("getad.php") || page.equals("getadexit.php")) {
            reply.put("success", apps.isEmpty() ? 0 : 1);
            JSONArray data = new JSONArray();
            for (String[] app : apps) {
                JSONObject item = new JSONObject().put("app_name", app[0]).put("package_name", app[1]).put("app_icon", app[2]);
                if (page.equals("getadexit.php")) {
                    item.put("app_desc", app[3]);
                }
                data.put(item);
            }
            if (!apps.isEmpty()) {
                reply.put("data", data);
            }
        } else {
            reply.put("success", 1);
        }
        return reply.toString().getBytes(StandardCharsets.UTF_8);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        byte[] body;
        try {
            body = reply(exchange.getRequestURI().getPath().substring(PATH.length()), form);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
