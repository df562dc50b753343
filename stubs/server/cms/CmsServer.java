/*
 * Routes each request by path. Materials are filtered by matches, sorted descending by views when
 * popular=1 or else by releaseDate, and cut to top. Display areas are picked by the lang
 * parameter, or an empty list. A detail is picked by the rest of the path, or a 404. The SOAP POST
 * gets the country JSON escaped for XML, and any other path gets a generated PNG. Relative dates
 * are rewritten once in the constructor, and start must run before stop.
 */
package cms;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the CMS (/api/cms/...) and the member service's SOAP call GetCountryListInJson,
 * which can't be reached from here, plus the pictures of the site hosts. It serves cms-data.json
 * beside it and is reached through the JVM's proxy setting (http.proxyHost/http.proxyPort on
 * 127.0.0.1), so the app keeps its own URLs. A date written "today+N" in the data is N days from
 * the day the server starts.
 */
public class CmsServer {

    private static final Pattern RELATIVE_DATE = Pattern.compile("today([+-]\\d+)");
    private static final String SOAP = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
            + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
            + "<GetCountryListInJsonResponse xmlns=\"http://tempuri.org/\"><GetCountryListInJsonResult>%s"
            + "</GetCountryListInJsonResult></GetCountryListInJsonResponse></soap:Body></soap:Envelope>";

    private final JsonObject data;
    private final String today = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
    private HttpServer server;

    public CmsServer() {
        data = new JsonParser().parse(new InputStreamReader(
                CmsServer.class.getResourceAsStream("cms-data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        resolveDates(data);
    }

    /** Starts on a free loopback port and points the JVM's HTTP proxy at it. */
    public int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        int port = server.getAddress().getPort();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        return port;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println("CMS stand-in on port " + new CmsServer().start());
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        Map<String, String> query = parseQuery(uri.getRawQuery());
        if (path.startsWith("/api/cms/materials")) {
            send(exchange, 200, "application/json", materials(query).getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/api/cms/display-areas")) {
            JsonObject result = new JsonObject();
            JsonElement areas = data.getAsJsonObject("displayAreas").get(String.valueOf(query.get("lang")));
            result.add("items", areas == null ? new JsonArray() : areas);
            send(exchange, 200, "application/json", result.toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/api/cms/detail/")) {
            JsonElement detail = data.getAsJsonObject("details").get(path.substring("/api/cms/detail/".length()));
            if (detail == null) {
                send(exchange, 404, "application/json", "{\"message\":\"not found\"}".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json", detail.toString().getBytes(StandardCharsets.UTF_8));
            }
        } else if (path.endsWith("membershipwebservice.asmx") && "POST".equals(exchange.getRequestMethod())) {
            String countries = data.get("countries").toString().replace("&", "&amp;").replace("<", "&lt;");
            send(exchange, 200, "text/xml", String.format(SOAP, countries).getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "image/png", placeholderImage());
        }
    }

    private String materials(Map<String, String> query) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("materials")) {
            JsonObject item = element.getAsJsonObject();
            if (matches(item, query)) {
                items.add(item);
            }
        }
        Comparator<JsonObject> order = "1".equals(query.get("popular"))
                ? Comparator.comparing((JsonObject item) -> item.get("views").getAsInt()).reversed()
                : Comparator.comparing((JsonObject item) -> item.get("releaseDate").getAsString()).reversed();
        items.sort(order);
        if (query.containsKey("top")) {
            items = items.subList(0, Math.min(items.size(), Integer.parseInt(query.get("top"))));
        }
        JsonObject result = new JsonObject();
        result.add("items", new Gson().toJsonTree(items));
        return result.toString();
    }

    private boolean matches(JsonObject item, Map<String, String> query) {
        if (!anyOf(query.get("types"), Arrays.asList(item.getAsJsonObject("type").get("id").getAsString()))
                || !anyOf(query.get("Sites"), strings(item.getAsJsonArray("sites")))
                || !anyOf(query.get("displayareas"), strings(item.getAsJsonArray("displayAreas")))) {
            return false;
        }
        String search = query.get("search");
        if (search != null && !(text(item, "title") + "\n" + text(item, "abstract")).toLowerCase().contains(search.toLowerCase())) {
            return false;
        }
        JsonObject event = item.getAsJsonObject("event");
        String start = event == null ? "" : text(event, "eventStartDate");
        if (query.containsKey("EventYear") && !start.startsWith(query.get("EventYear") + "-")) {
            return false;
        }
        String month = query.get("EventMonth");
        if (month != null && !month.equals("0") && !(start.length() > 7 && Integer.parseInt(start.substring(5, 7)) == Integer.parseInt(month))) {
            return false;
        }
        if (!anyOf(query.get("countries"), Arrays.asList(event == null ? "" : text(event, "country")))) {
            return false;
        }
        return !"1".equals(query.get("EventUpcoming")) || (event != null && text(event, "eventEndDate").compareTo(today) >= 0);
    }

    /** True when no filter is given, or when one of its comma- or semicolon-separated values is held. */
    private static boolean anyOf(String filter, List<String> values) {
        if (filter == null) {
            return true;
        }
        for (String wanted : filter.split("[,;]")) {
            if (values.contains(wanted.trim())) {
                return true;
            }
        }
        return false;
    }

    private static List<String> strings(JsonArray array) {
        List<String> result = new ArrayList<>();
        if (array != null) {
            for (JsonElement element : array) {
                result.add(element.getAsString());
            }
        }
        return result;
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private void resolveDates(JsonElement element) {
        if (element.isJsonArray()) {
            for (JsonElement child : element.getAsJsonArray()) {
                resolveDates(child);
            }
        } else if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                JsonElement value = entry.getValue();
                Matcher matcher = value.isJsonPrimitive() ? RELATIVE_DATE.matcher(value.getAsString()) : null;
                if (matcher != null && matcher.matches()) {
                    Calendar day = Calendar.getInstance();
                    day.add(Calendar.DAY_OF_MONTH, Integer.parseInt(matcher.group(1)));
                    entry.setValue(new JsonPrimitive(new SimpleDateFormat("yyyy-MM-dd'T'09:00:00").format(day.getTime())));
                } else {
                    resolveDates(value);
                }
            }
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private static byte[] placeholderImage() throws IOException {
        BufferedImage image = new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 40; y++) {
                image.setRGB(x, y, 0x90A4AE);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
