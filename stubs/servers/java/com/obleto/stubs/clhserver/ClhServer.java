// Stand-in for the CLH JSON web service and its registration page, which can't be had here: answers the native CLH screens on localhost from its own state.
package com.obleto.stubs.clhserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;

import javax.imageio.ImageIO;

/**
 * The native CLH screens call it through WebServiceHelper (POST BASE_URL + service + "/" + action,
 * JSON bodies whose values are one-element arrays). It runs on localhost with the JDK's
 * com.sun.net.httpserver: logins and registrations issue sessions (cookie _soa_session_id +
 * authenticity token checked as X-CSRF-Token), searches filter, sort and page the seed data, and
 * changes (accounts, bookmarks, reviews, flags, agreements, search address, read claims) are kept
 * for later requests.
 */
public final class ClhServer {

    /** Classpath resource holding the default seed data. */
    public static final String SEED_RESOURCE = "/clhserver/seed.json";
    /** Name of the session cookie the client sends back (see CLHLoginResult). */
    public static final String SESSION_COOKIE = "_soa_session_id";

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final int MAX_BOOKMARKS = 100;

    private final JsonObject seed;
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final List<JsonObject> reviews = new CopyOnWriteArrayList<>();
    private final List<String> calls = new CopyOnWriteArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;
    private String baseUrl = "http://127.0.0.1/";

    private static final class Session {
        final String id;
        final String token;
        final JsonObject account;

        Session(String id, String token, JsonObject account) {
            this.id = id;
            this.token = token;
            this.account = account;
        }
    }

    /** A request that ended in an error answer: HTTP status plus the client's error JSON. */
    private static final class ApiError extends Exception {
        final int status;
        final String type;

        ApiError(int status, String type, String message) {
            super(message);
            this.status = status;
            this.type = type;
        }
    }

    private interface Route {
        JsonElement handle(HttpExchange ex, JsonObject body, Session session) throws ApiError;
    }

    private final Map<String, Route> routes = new HashMap<>();
    private final Set<String> publicRoutes = new LinkedHashSet<>();

    public ClhServer() {
        this.seed = loadSeed();
        for (JsonElement r : arr(this.seed, "reviews")) {
            reviews.add(r.getAsJsonObject());
        }
        registerRoutes();
    }

    /** Reads the seed data from the classpath. */
    private static JsonObject loadSeed() {
        try (Reader reader = new InputStreamReader(openResource(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read CLH seed data", e);
        }
    }

    private static InputStream openResource() throws IOException {
        InputStream in = ClhServer.class.getResourceAsStream(SEED_RESOURCE);
        if (in == null) {
            throw new IOException("missing " + SEED_RESOURCE);
        }
        return in;
    }

    /** Starts on localhost; port 0 takes any free port. Returns the bound port. */
    public synchronized int start(int port) throws IOException {
        if (server != null) {
            return server.getAddress().getPort();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::dispatch);
        ExecutorService executor = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "clh-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
        int bound = server.getAddress().getPort();
        baseUrl = "http://127.0.0.1:" + bound + "/";
        return bound;
    }

    /** Base URL in the form the client's server_url preference expects (trailing slash). */
    public String getBaseUrl() {
        return baseUrl;
    }

    /** Requests received ("service/action body"), oldest first. */
    public List<String> getCalls() {
        return new ArrayList<>(calls);
    }

    // ------------------------------------------------------------------------------------------
    // HTTP plumbing

    private void dispatch(HttpExchange ex) throws IOException {
        try {
            // each stage of the seed's stageUrls ({base}stage/NAME/) reaches the same service
            String path = ex.getRequestURI().getPath().replaceFirst("^/stage/[^/]+/", "/");
            if (path.equals("/jsp/register.jsp")) {
                register(ex);
                return;
            }
            if ("GET".equalsIgnoreCase(ex.getRequestMethod())) {
                if (path.startsWith("/static/") && path.endsWith(".png")) {
                    sendBytes(ex, 200, "image/png", png(path));
                } else {
                    sendJson(ex, 404, error("NotFound", "No such resource: " + path));
                }
                return;
            }
            if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
                sendJson(ex, 405, error("MethodNotAllowed", "Use POST"));
                return;
            }
            String key = path.replaceAll("^/+", "").replaceAll("/+$", "");
            Route route = routes.get(key);
            if (route == null) {
                sendJson(ex, 404, error("NotFound", "Unknown service " + key));
                return;
            }
            JsonObject body = readBody(ex);
            calls.add(key + " " + body);
            Session session;
            try {
                session = findSession(ex);
            } catch (ApiError stale) {
                if (!publicRoutes.contains(key)) {
                    throw stale;
                }
                // Login, logout, locale keys and analytics also work with a stale session.
                session = null;
            }
            if (session == null && !publicRoutes.contains(key)) {
                throw new ApiError(403, "Forbidden", "Your session has expired. Please log in again.");
            }
            JsonElement answer;
            synchronized (this) {
                answer = route.handle(ex, body, session);
            }
            sendJson(ex, 200, answer);
        } catch (ApiError e) {
            sendJson(ex, e.status, error(e.type, e.getMessage()));
        } catch (RuntimeException e) {
            sendJson(ex, 500, error("InternalServerError", String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private static JsonObject readBody(HttpExchange ex) throws ApiError, IOException {
        byte[] raw = ex.getRequestBody().readAllBytes();
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        try {
            JsonElement el = JsonParser.parseString(text);
            if (!el.isJsonObject()) {
                throw new ApiError(400, "BadRequest", "Request body must be a JSON object");
            }
            return el.getAsJsonObject();
        } catch (com.google.gson.JsonParseException e) {
            throw new ApiError(400, "BadRequest", "Malformed JSON: " + e.getMessage());
        }
    }

    /** The session named by the Cookie header, if its X-CSRF-Token matches. */
    private Session findSession(HttpExchange ex) throws ApiError {
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie == null) {
            return null;
        }
        String id = null;
        for (String part : cookie.split(";")) {
            String p = part.trim();
            if (p.startsWith(SESSION_COOKIE + "=")) {
                id = p.substring(SESSION_COOKIE.length() + 1);
            }
        }
        Session s = id == null ? null : sessions.get(id);
        if (s == null) {
            return null;
        }
        String token = ex.getRequestHeaders().getFirst("X-CSRF-Token");
        if (token == null || !token.equals(s.token)) {
            throw new ApiError(403, "Forbidden", "Invalid authenticity token.");
        }
        return s;
    }

    private void sendJson(HttpExchange ex, int status, JsonElement json) throws IOException {
        byte[] bytes = GSON.toJson(json).replace("{base}", baseUrl).getBytes(StandardCharsets.UTF_8);
        sendBytes(ex, status, "application/json; charset=utf-8", bytes);
    }

    private static void sendBytes(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    /** A small solid-colour PNG whose colour follows the file name. */
    private static byte[] png(String path) throws IOException {
        int rgb = 0x3060A0 + (Math.abs(path.hashCode()) % 0x40) * 0x10101;
        BufferedImage img = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 32; y++) {
            for (int x = 0; x < 64; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static JsonObject error(String type, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "error");
        o.addProperty("type", type);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject success() {
        JsonObject o = new JsonObject();
        o.addProperty("code", "success");
        return o;
    }

    // ------------------------------------------------------------------------------------------
    // JSON helpers

    /** First value of a request key: the client wraps every value in a one-element array. */
    private static String p(JsonObject body, String key) {
        List<String> all = ps(body, key);
        return all.isEmpty() ? null : all.get(0);
    }

    private static List<String> ps(JsonObject body, String key) {
        List<String> out = new ArrayList<>();
        JsonElement el = body.get(key);
        if (el == null || el.isJsonNull()) {
            return out;
        }
        if (el.isJsonArray()) {
            for (JsonElement e : el.getAsJsonArray()) {
                if (!e.isJsonNull()) {
                    out.add(e.isJsonPrimitive() ? e.getAsString() : e.toString());
                }
            }
        } else {
            out.add(el.isJsonPrimitive() ? el.getAsString() : el.toString());
        }
        return out;
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int i(JsonObject o, String key, int dflt) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? dflt : e.getAsInt();
    }

    private static double d(JsonObject o, String key, double dflt) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? dflt : e.getAsDouble();
    }

    private static boolean b(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    private static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || !e.isJsonArray() ? new JsonArray() : e.getAsJsonArray();
    }

    private static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || !e.isJsonObject() ? null : e.getAsJsonObject();
    }

    private static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) {
            o.add((String) kv[k], toJson(kv[k + 1]));
        }
        return o;
    }

    private static JsonElement toJson(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        }
        if (v instanceof JsonElement) {
            return (JsonElement) v;
        }
        if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        }
        if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        }
        if (v instanceof List) {
            JsonArray a = new JsonArray();
            for (Object x : (List<?>) v) {
                a.add(toJson(x));
            }
            return a;
        }
        return new JsonPrimitive(v.toString());
    }

    private static boolean contains(String text, String query) {
        return text != null && query != null && text.toLowerCase(Locale.US).contains(query.toLowerCase(Locale.US));
    }

    private static boolean same(String a, String b) {
        return a != null && b != null && a.trim().equalsIgnoreCase(b.trim());
    }

    private static int parseInt(String v, int dflt) {
        try {
            return v == null ? dflt : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static Double parseDouble(String v) {
        try {
            return v == null || v.trim().isEmpty() ? null : Double.valueOf(v.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private String newId() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private static String localeOf(HttpExchange ex) {
        String l = ex.getRequestHeaders().getFirst("Locale");
        return l != null && l.toLowerCase(Locale.US).startsWith("es") ? "es_US" : "en_US";
    }

    private static String dollars(int cents) {
        return String.format(Locale.US, "$%,d", (cents + 50) / 100);
    }

    // ------------------------------------------------------------------------------------------
    // Seed look-ups

    private JsonObject find(String list, String key, String value) {
        for (JsonElement e : arr(seed, list)) {
            JsonObject o = e.getAsJsonObject();
            if (value != null && value.equalsIgnoreCase(s(o, key))) {
                return o;
            }
        }
        return null;
    }

    private JsonObject account(String email) {
        return find("accounts", "email", email == null ? null : email.trim());
    }

    private JsonObject employerOf(JsonObject account) {
        return find("employers", "id", s(account, "employer"));
    }

    private JsonObject planOf(JsonObject account) {
        return find("plans", "id", s(account, "plan_id"));
    }

    private JsonObject provider(String id) {
        return find("providers", "id", id);
    }

    private JsonObject procedure(String id) {
        return find("procedures", "id", id);
    }

    /** A place for an address: a zip code, "lat,lon", or a city name (optionally with state). */
    private JsonObject geocode(String address) {
        if (address == null || address.trim().isEmpty()) {
            return null;
        }
        String a = address.trim();
        String[] ll = a.split("\\s*,\\s*");
        if (ll.length == 2 && parseDouble(ll[0]) != null && parseDouble(ll[1]) != null) {
            return o("lat", parseDouble(ll[0]), "lon", parseDouble(ll[1]));
        }
        java.util.regex.Matcher zip = java.util.regex.Pattern.compile("\\b(\\d{5})\\b").matcher(a);
        if (zip.find()) {
            JsonObject place = find("places", "zip", zip.group(1));
            if (place != null) {
                return place;
            }
        }
        String lower = a.toLowerCase(Locale.US);
        for (JsonElement e : arr(seed, "places")) {
            JsonObject place = e.getAsJsonObject();
            String city = s(place, "name").toLowerCase(Locale.US);
            if (lower.startsWith(city)) {
                String rest = lower.substring(city.length()).replaceAll("[,\\s\\d]", "");
                if (rest.isEmpty() || rest.equalsIgnoreCase(s(place, "state"))) {
                    return place;
                }
            }
        }
        return null;
    }

    /** Search origin: the request's lat/lon, else the last searched address, else the home zip. */
    private double[] origin(JsonObject body, JsonObject account) {
        Double lat = parseDouble(p(body, "lat"));
        Double lon = parseDouble(p(body, "lon"));
        if (lat != null && lon != null) {
            return new double[] {lat, lon};
        }
        JsonObject place = account == null ? null : geocode(s(account, "last_queried_address"));
        if (place == null && account != null) {
            place = geocode(s(account, "zip"));
        }
        if (place == null) {
            place = arr(seed, "places").get(0).getAsJsonObject();
        }
        return new double[] {d(place, "lat", 0), d(place, "lon", 0)};
    }

    private static double miles(double lat1, double lon1, double lat2, double lon2) {
        double r = 3958.8;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    // ------------------------------------------------------------------------------------------
    // Prices: what the member pays follows the plan and the participant's spending so far.

    private JsonObject participant(JsonObject account, String id) {
        JsonArray parts = arr(account, "participants");
        for (JsonElement e : parts) {
            if (id != null && id.equals(s(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return parts.size() > 0 ? parts.get(0).getAsJsonObject() : null;
    }

    /** Member share of a negotiated rate: rest of the deductible, then coinsurance, capped at OOP max. */
    private int memberShare(JsonObject account, int rate) {
        JsonObject plan = planOf(account);
        if (plan == null) {
            return rate;
        }
        JsonObject part = participant(account, null);
        int dedLeft = Math.max(0, i(plan, "deductible", 0) - i(part, "deductibleMet", 0));
        int oopLeft = Math.max(0, i(plan, "oopMax", Integer.MAX_VALUE) - i(part, "oopMet", 0));
        int fromDeductible = Math.min(rate, dedLeft);
        int share = fromDeductible + (rate - fromDeductible) * i(plan, "coinsurance", 0) / 100;
        return Math.min(share, oopLeft);
    }

    private static JsonObject amount(int cents) {
        return o("type", "exact", "min", cents, "max", cents, "sort", cents, "expected", cents, "index", -1);
    }

    private JsonObject estimate(JsonObject account, int rate, Boolean abovePricePoint) {
        int oop = memberShare(account, rate);
        JsonObject e = new JsonObject();
        e.add("oop", o("amount", amount(oop), "includesCopay", false, "abovePricePoint", abovePricePoint));
        e.add("rate", o("amount", amount(rate), "includesCopay", false, "abovePricePoint", abovePricePoint));
        e.add("employer", o("amount", amount(rate - oop)));
        e.add("notes", new JsonArray());
        return e;
    }

    private boolean rbbActive(JsonObject account, JsonObject proc) {
        JsonObject plan = planOf(account);
        JsonObject employer = employerOf(account);
        return proc != null && "outpatient".equals(s(proc, "kind")) && s(proc, "pricePoint") != null
                && plan != null && s(plan, "rbbPlanConfigurationKey") != null
                && employer != null && s(obj(employer, "flags"), "rbb_name") != null;
    }

    private JsonObject rbpDetails(JsonObject account, JsonObject proc) {
        int pp = i(proc, "pricePoint", 0);
        return o("programName", s(obj(employerOf(account), "flags"), "rbb_name"),
                "category", s(proc, "rbbCategory"),
                "maxCoveredPriceLabel", "Plan pays up to",
                "pricePoint", String.valueOf(pp),
                "facilityPricePoint", String.valueOf(pp),
                "pricePointDetails", o("bundle", String.valueOf(pp)));
    }

    // ------------------------------------------------------------------------------------------
    // Provider results (the client's Result shape)

    private static final class Row {
        JsonObject result;
        JsonObject provider;
        int rate = -1;
        int oop = -1;
        double distance;
        double rating;
        int rewards;
        boolean abovePricePoint;
    }

    private static JsonObject location(JsonObject loc) {
        return o("id", s(loc, "id"), "streetAddress", s(loc, "streetAddress"),
                "streetAddress2", s(loc, "streetAddress2"), "city", s(loc, "city"),
                "state", s(loc, "state"), "zip", s(loc, "zip"),
                "lat", String.valueOf(d(loc, "lat", 0)), "lon", String.valueOf(d(loc, "lon", 0)));
    }

    private static JsonObject providerJson(JsonObject p) {
        return o("id", s(p, "id"), "name", s(p, "name"),
                "attributes", arr(p, "attributes").deepCopy(),
                "specialties", arr(p, "specialties").deepCopy(),
                "education", arr(p, "education").deepCopy(),
                "badges", arr(p, "badges").deepCopy());
    }

    private JsonObject locationOf(JsonObject p, String locationId) {
        JsonArray locs = arr(p, "locations");
        for (JsonElement e : locs) {
            if (locationId != null && locationId.equals(s(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return locs.get(0).getAsJsonObject();
    }

    private Row row(JsonObject account, JsonObject p, String locationId, JsonObject proc, double[] from) {
        Row r = new Row();
        JsonObject loc = locationOf(p, locationId);
        r.provider = p;
        r.distance = from == null ? 0 : miles(from[0], from[1], d(loc, "lat", 0), d(loc, "lon", 0));
        r.rating = d(p, "rating", -1);
        r.rewards = i(p, "rewardsPoints", 0);
        JsonObject prices = obj(p, "prices");
        if (proc != null && prices != null && prices.has(s(proc, "id"))) {
            r.rate = prices.get(s(proc, "id")).getAsInt();
            r.oop = memberShare(account, r.rate);
        }
        boolean rbb = rbbActive(account, proc);
        r.abovePricePoint = rbb && r.rate > i(proc, "pricePoint", Integer.MAX_VALUE);
        JsonObject res = new JsonObject();
        res.addProperty("id", s(p, "id") + "-" + s(loc, "id"));
        res.add("location", location(loc));
        res.add("provider", providerJson(p));
        res.addProperty("distance", String.format(Locale.US, "%.1f", r.distance));
        res.addProperty("phone", s(p, "phone"));
        res.addProperty("resultType", s(p, "kind"));
        res.add("price", r.rate < 0 ? JsonNull.INSTANCE : new JsonPrimitive(dollars(r.oop)));
        res.add("rating", r.rating < 0 ? JsonNull.INSTANCE : new JsonPrimitive(String.valueOf(r.rating)));
        res.add("networkDesignation", o("name", "In network", "key", "in_network"));
        res.add("estimate", r.rate < 0 ? JsonNull.INSTANCE : estimate(account, r.rate, rbb ? r.abovePricePoint : null));
        res.add("rewardsPoints", r.rewards > 0 ? new JsonPrimitive(String.valueOf(r.rewards)) : JsonNull.INSTANCE);
        JsonArray flags = new JsonArray();
        if (b(p, "acceptingNewPatients")) {
            flags.add("accepting_new_patients");
        }
        res.add("flags", flags);
        res.addProperty("isATP", false);
        res.addProperty("canShowOnlyOopCost", false);
        r.result = res;
        return r;
    }

    /** Filters and sort order from the request, applied to rows; also describes them for the client. */
    private static final class Listing {
        List<Row> rows = new ArrayList<>();
        JsonArray filters = new JsonArray();
        JsonObject aggregates;
        int total;
        int page;
        int perPage;
        String order;
        JsonArray results = new JsonArray();
    }

    private Listing list(JsonObject body, JsonObject account, List<Row> candidates, boolean pricedSearch, boolean rbbGate,
                         int defaultPerPage) {
        Listing l = new Listing();
        List<String> fil = ps(body, "fil");
        double rad = parseDouble(p(body, "rad")) == null ? 25 : parseDouble(p(body, "rad"));
        String gender = null;
        Integer minPrice = null;
        Integer maxPrice = null;
        boolean newPatients = false;
        boolean belowOff = false;
        boolean hasPriceOff = false;
        for (String f : fil) {
            String[] kv = f.split("\\|", 2);
            String name = kv[0].trim().toUpperCase(Locale.US);
            String value = kv.length > 1 ? kv[1].trim() : "";
            if (name.equals("GENDER")) {
                gender = value;
            } else if (name.equals("PRICE")) {
                String[] range = value.split("-");
                minPrice = parseInt(range[0], 0);
                maxPrice = range.length > 1 ? parseInt(range[1], Integer.MAX_VALUE) : Integer.MAX_VALUE;
            } else if (name.equals("BELOW_PRICE_POINT")) {
                belowOff = "-1".equals(value);
            } else if (name.equals("HAS_PRICE")) {
                hasPriceOff = "-1".equals(value);
            } else if (name.equals("ACCEPTING_NEW_PATIENTS") || name.equals("PATIENT")) {
                newPatients = !"-1".equals(value) && !"false".equalsIgnoreCase(value);
            }
        }
        boolean gateOn = rbbGate && !belowOff;
        boolean hasPriceOn = rbbGate && !hasPriceOff;
        int priced = 0;
        int unpriced = 0;
        int males = 0;
        int females = 0;
        int minAll = Integer.MAX_VALUE;
        int maxAll = 0;
        int rated = 0;
        List<Integer> rates = new ArrayList<>();
        for (Row r : candidates) {
            if (r.distance > rad) {
                continue;
            }
            if (r.rate >= 0) {
                priced++;
                minAll = Math.min(minAll, (r.oop + 50) / 100);
                maxAll = Math.max(maxAll, (r.oop + 50) / 100);
            } else {
                unpriced++;
            }
            if ("M".equals(s(r.provider, "gender"))) {
                males++;
            } else if ("F".equals(s(r.provider, "gender"))) {
                females++;
            }
            if (gender != null && !gender.isEmpty() && !gender.equalsIgnoreCase(s(r.provider, "gender"))) {
                continue;
            }
            if (newPatients && !b(r.provider, "acceptingNewPatients")) {
                continue;
            }
            if (minPrice != null && (r.rate < 0 || (r.oop + 50) / 100 < minPrice || (r.oop + 50) / 100 > maxPrice)) {
                continue;
            }
            if (gateOn && r.abovePricePoint) {
                continue;
            }
            if (hasPriceOn && r.rate < 0) {
                continue;
            }
            l.rows.add(r);
            if (r.rate >= 0) {
                rates.add(r.rate);
            }
            if (r.rating >= 0) {
                rated++;
            }
        }
        String ord = p(body, "ord");
        Comparator<Row> byDistance = Comparator.comparingDouble(r -> r.distance);
        Comparator<Row> cmp;
        if (same(ord, "least expensive")) {
            cmp = Comparator.<Row>comparingInt(r -> r.rate < 0 ? Integer.MAX_VALUE : r.oop).thenComparing(byDistance);
        } else if (same(ord, "distance")) {
            cmp = byDistance;
        } else if (same(ord, "highest rated")) {
            cmp = Comparator.<Row>comparingDouble(r -> -r.rating).thenComparing(byDistance);
        } else if (same(ord, "rewards")) {
            cmp = Comparator.<Row>comparingInt(r -> -r.rewards).thenComparing(byDistance);
        } else {
            ord = pricedSearch ? "default" : "distance";
            cmp = pricedSearch ? Comparator.<Row>comparingInt(r -> r.rate < 0 ? 1 : 0).thenComparing(byDistance) : byDistance;
        }
        l.order = ord;
        l.rows.sort(cmp);
        l.total = l.rows.size();
        l.page = Math.max(1, parseInt(p(body, "pag"), 1));
        l.perPage = Math.max(1, parseInt(p(body, "ppg"), defaultPerPage));
        int from = Math.min(l.total, (l.page - 1) * l.perPage);
        int to = Math.min(l.total, from + l.perPage);
        for (Row r : l.rows.subList(from, to)) {
            l.results.add(r.result);
        }
        if (pricedSearch) {
            JsonArray priceValues = new JsonArray();
            priceValues.add(o("value", "minOverall", "count", minAll == Integer.MAX_VALUE ? 0 : minAll));
            priceValues.add(o("value", "maxOverall", "count", maxAll));
            l.filters.add(o("name", "PRICE", "active", minPrice != null, "values", priceValues));
        }
        JsonArray genderValues = new JsonArray();
        genderValues.add(o("value", "M", "count", males));
        genderValues.add(o("value", "F", "count", females));
        l.filters.add(o("name", "GENDER", "active", gender != null && !gender.isEmpty(), "values", genderValues));
        if (rbbGate) {
            JsonArray hp = new JsonArray();
            hp.add(o("value", 1, "count", priced, "disabled", false));
            hp.add(o("value", 0, "count", unpriced, "disabled", hasPriceOn));
            l.filters.add(o("name", "HAS_PRICE", "active", hasPriceOn, "values", hp));
            l.filters.add(o("name", "BELOW_PRICE_POINT", "active", gateOn));
        }
        rates.sort(null);
        l.aggregates = o("numberOfRatedProviders", rated,
                "minPrice", rates.isEmpty() ? null : memberShare(account, rates.get(0)),
                "maxPrice", rates.isEmpty() ? null : memberShare(account, rates.get(rates.size() - 1)),
                "minRateAmount", rates.isEmpty() ? null : rates.get(0),
                "maxRateAmount", rates.isEmpty() ? null : rates.get(rates.size() - 1),
                "doctorMedianPrice", rates.isEmpty() ? null : rates.get(rates.size() / 2),
                "distinctPriceCountAfterHRA", new LinkedHashSet<>(rates).size());
        return l;
    }

    private static JsonArray orderByOptions(boolean priced) {
        JsonArray a = new JsonArray();
        a.add("default");
        if (priced) {
            a.add("least expensive");
        }
        a.add("distance");
        a.add("highest rated");
        a.add("rewards");
        return a;
    }

    private static JsonArray disclaimers(boolean priced) {
        JsonArray a = new JsonArray();
        if (priced) {
            a.add(o("type", "price", "text", "Prices are estimates based on your plan and may change.", "shortLength", "40"));
        }
        return a;
    }

    private JsonObject rewardsEligibility(JsonObject account) {
        return o("currentStatus", s(obj(account, "rewards"), "status"));
    }

    // ------------------------------------------------------------------------------------------
    // Routes

    private void route(String path, boolean isPublic, Route r) {
        routes.put(path, r);
        if (isPublic) {
            publicRoutes.add(path);
        }
    }

    private void registerRoutes() {
        route("account/login", true, this::login);
        route("account/logout", true, (ex, body, session) -> {
            if (session != null) {
                sessions.remove(session.id);
            }
            return o("code", "success", "message", "Logged out", "type", "logout");
        });
        route("account/get_locale_key", true, this::localeKey);
        route("event/save", true, (ex, body, session) -> {
            for (String e : ps(body, "event")) {
                try {
                    JsonParser.parseString(e).getAsJsonObject();
                } catch (RuntimeException bad) {
                    throw new ApiError(400, "BadRequest", "event must hold JSON objects");
                }
            }
            return o("code", "success", "saved", ps(body, "event").size());
        });
        route("account/agreements", false, this::agreements);
        route("account/accept_agreements", false, this::acceptAgreements);
        route("account/get_account", false, (ex, body, session) -> o("code", "success", "account", accountJson(session.account)));
        route("account/set_account_flag", false, (ex, body, session) -> {
            String name = p(body, "flag_name");
            if (name == null || name.isEmpty()) {
                throw new ApiError(422, "InvalidFlag", "flag_name is required");
            }
            obj(session.account, "flags").addProperty(name, p(body, "flag_value"));
            return o("code", "success", "flag_name", name, "flag_value", p(body, "flag_value"));
        });
        route("account/set_search_address", false, (ex, body, session) -> {
            String address = p(body, "search_address");
            if (geocode(address) == null) {
                throw new ApiError(422, "GeocodeError", "Please enter a valid City and State, or Zipcode");
            }
            session.account.addProperty("last_queried_address", address);
            return o("code", "success", "search_address", address);
        });
        route("account/account_plan_status", false, this::planStatus);
        route("account/insurance_card", false, this::insuranceCard);
        route("account/get_coe_configuration", false, (ex, body, session) -> {
            JsonObject plan = planFor(body, session);
            return o("code", "success", "coeConfiguration", obj(plan, "coeConfiguration"));
        });
        route("account/recommendations_for_session", false, (ex, body, session) -> {
            JsonArray recs = arr(session.account, "recommendations");
            return o("code", "success", "totalCount", recs.size(), "recommendations", recs.deepCopy());
        });
        route("admin/stage_urls", false, (ex, body, session) -> {
            if (!"admin".equals(s(session.account, "role"))) {
                throw new ApiError(403, "AdminOnly", "Administrators only.");
            }
            return arr(seed, "stageUrls").deepCopy();
        });
        route("spotlight/list", false, (ex, body, session) -> {
            JsonObject clam = obj(obj(seed, "spotlight"), p(body, "spaceKey"));
            return o("code", "success", "clam", clam == null ? null : clam.deepCopy());
        });
        route("search/search", false, this::search);
        route("search/compare", false, this::compare);
        route("search/providerdetails", false, this::providerDetails);
        route("search/suggest", false, this::suggest);
        route("search/get_browse_care_hierarchy", false, (ex, body, session) ->
                o("code", "success", "nodes", arr(seed, "browseCare").deepCopy()));
        route("search/searchLabel", false, (ex, body, session) -> {
            JsonObject labels = obj(obj(seed, "labels"), localeOf(ex));
            return o("code", "success", "searchInputTextLabel", s(labels, "searchInputTextLabel"));
        });
        route("geocode/locate", false, (ex, body, session) -> {
            JsonObject place = geocode(p(body, "address"));
            if (place == null) {
                throw new ApiError(422, "GeocodeError", "Please enter a valid City and State, or Zipcode");
            }
            return o("code", "success", "lat", String.valueOf(d(place, "lat", 0)), "lon", String.valueOf(d(place, "lon", 0)));
        });
        route("bookmark/list", false, this::bookmarks);
        route("bookmark/create", false, (ex, body, session) -> {
            String pid = p(body, "pid");
            if (provider(pid) == null) {
                throw new ApiError(404, "NotFound", "No provider " + pid);
            }
            JsonArray marks = arr(session.account, "bookmarks");
            if (marks.contains(new JsonPrimitive(pid))) {
                throw new ApiError(409, "AlreadyBookmarked", "This provider is already in your bookmarks.");
            }
            if (marks.size() >= MAX_BOOKMARKS) {
                throw new ApiError(422, "BookmarkLimit", "You can keep up to " + MAX_BOOKMARKS + " bookmarks.");
            }
            marks.add(pid);
            session.account.add("bookmarks", marks);
            return o("code", "success", "message", "Bookmark added", "type", "bookmark");
        });
        route("bookmark/destroy", false, (ex, body, session) -> {
            String pid = p(body, "pid");
            JsonArray marks = arr(session.account, "bookmarks");
            if (!marks.remove(new JsonPrimitive(pid))) {
                throw new ApiError(404, "NotFound", "This provider is not in your bookmarks.");
            }
            return o("code", "success", "message", "Bookmark removed", "type", "bookmark");
        });
        route("reviews/getreviewswithdetails", false, this::reviewsWithDetails);
        route("reviews/isreviewsenabled", false, (ex, body, session) -> {
            JsonObject p = providerOrFail(p(body, "provider_id"));
            boolean enabled = b(p, "reviewsEnabled");
            return o("code", "success", "isEnabled", enabled,
                    "hasAlreadyReviewed", hasReviewed(session.account, s(p, "id")),
                    "isSurveyQuestionsEnabled", enabled && arr(seed, "surveyQuestions").size() > 0,
                    "disabledReason", enabled ? null : "Reviews are not available for this provider.");
        });
        route("reviews/getsurveyquestions", false, (ex, body, session) -> {
            providerOrFail(p(body, "provider_id"));
            return o("code", "success", "surveyQuestions", arr(seed, "surveyQuestions").deepCopy());
        });
        route("reviews/createreview", false, this::createReview);
        route("pricing/rbb_education_page", false, (ex, body, session) -> {
            JsonObject page = obj(planOf(session.account), "educationPage");
            return o("code", "success", "pageTitle", s(page, "pageTitle"),
                    "educationContent", o("categories", arr(page, "categories").deepCopy()));
        });
        route("pricing/get_rbb_prices", false, this::rbbPrices);
        route("coe/get_coe_content", false, (ex, body, session) ->
                o("code", "success", "coeContent", arr(planFor(body, session), "coeContent").deepCopy()));
        route("pastcare/for_session", false, this::pastCare);
        route("pastcare/summary_for_session", false, (ex, body, session) -> {
            int unread = 0;
            for (JsonObject c : claims(session.account)) {
                unread += b(c, "unread") ? 1 : 0;
            }
            return o("code", "success", "summary", o("totalUnreadClaims", unread));
        });
        route("providerdirectoryservice/pharmacyDetail", false, (ex, body, session) -> {
            JsonObject ph = find("pharmacies", "ncpdpId", p(body, "ncpdpId"));
            if (ph == null) {
                throw new ApiError(404, "NotFound", "No pharmacy " + p(body, "ncpdpId"));
            }
            JsonObject entry = pharmacyEntry(ph, origin(body, session.account), null);
            entry.remove("_distance");
            entry.addProperty("isRecentPharmacy", usedPharmacy(session.account, s(ph, "ncpdpId")));
            JsonArray list = new JsonArray();
            list.add(entry);
            return o("code", "success", "pharmacy", list);
        });
        route("drug/getdrugalternatives", false, this::drugAlternatives);
        route("rewards/get_account_info", false, (ex, body, session) -> {
            JsonObject rw = obj(session.account, "rewards");
            return o("code", "success", "pointsEarned", i(rw, "pointsEarned", 0),
                    "pointsEarnedForFamily", i(rw, "pointsEarnedForFamily", 0),
                    "currentRewardProgram", obj(seed, "rewardProgram").deepCopy(),
                    "rewardsEligibility", rewardsEligibility(session.account));
        });
    }

    // --- registration page -----------------------------------------------------------------------

    private static final String[][] REGISTRATION_FIELDS = {{"first_name", "First name"}, {"last_name", "Last name"},
            {"date_of_birth", "Date of birth (YYYY-MM-DD)"}, {"zip", "ZIP code"}, {"employer", "Employer code"},
            {"email", "Email address"}, {"password", "Password"}};

    /** The page shows a form for a new account; the filled form creates it and sends the app its session. */
    private void register(HttpExchange ex) throws IOException {
        String problem = "";
        if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8).trim() : "");
            }
            try {
                Session s;
                synchronized (this) {
                    s = createAccount(form, ex.getRequestURI().getQuery());
                }
                ex.getResponseHeaders().set("Location", "clh://registrationComplete?email=" + s(s.account, "email")
                        + "&sessionId=" + s.id + "&authtoken=" + s.token);
                sendBytes(ex, 302, "text/html", new byte[0]);
                return;
            } catch (ApiError e) {
                problem = "<p>" + e.getMessage() + "</p>";
            }
        }
        StringBuilder page = new StringBuilder("<html><body><h3>Create account</h3>").append(problem).append("<form method=\"post\">");
        for (String[] f : REGISTRATION_FIELDS) {
            page.append("<p><label for=\"").append(f[0]).append("\">").append(f[1]).append("</label> <input id=\"").append(f[0])
                    .append("\" name=\"").append(f[0]).append(f[0].equals("password") ? "\" type=\"password\"></p>" : "\"></p>");
        }
        page.append("<p>By creating an account you accept the terms of use and the privacy policy.</p>")
                .append("<input type=\"submit\" value=\"Create account\"></form>")
                .append("<p><a href=\"clh://registrationCancelled\">Cancel</a></p></body></html>");
        sendBytes(ex, 200, "text/html; charset=utf-8", page.toString().getBytes(StandardCharsets.UTF_8));
    }

    private Session createAccount(Map<String, String> form, String query) throws ApiError {
        for (String[] f : REGISTRATION_FIELDS) {
            if (form.getOrDefault(f[0], "").isEmpty()) {
                throw new ApiError(422, "InvalidRequest", "Please enter your " + f[1].toLowerCase(Locale.US) + ".");
            }
        }
        if (account(form.get("email")) != null) {
            throw new ApiError(409, "AccountExists", "An account with this email address already exists.");
        }
        JsonObject employer = find("employers", "key", form.get("employer"));
        if (employer == null) {
            throw new ApiError(422, "UnknownEmployer", "No employer has this code.");
        }
        JsonObject place = find("places", "zip", form.get("zip"));
        if (place == null) {
            throw new ApiError(422, "GeocodeError", "Please enter a valid ZIP code.");
        }
        int patientId = nextId("patient_id");
        String name = form.get("first_name") + " " + form.get("last_name");
        String lang = query != null && query.toLowerCase(Locale.US).contains("lang=es") ? "es_US" : "en_US";
        JsonObject a = o("email", form.get("email"), "password", form.get("password"), "role", "member",
                "user_id", nextId("user_id"), "patient_id", patientId, "policy_id", nextId("policy_id"),
                "plan_id", s(employer, "plan_id"), "employer", s(employer, "id"),
                "first_name", form.get("first_name"), "last_name", form.get("last_name"), "date_of_birth", form.get("date_of_birth"),
                "street_address", null, "city", s(place, "name"), "state", s(place, "state"), "zip", form.get("zip"),
                "flags", o("brand_id", "default", "language_preference", lang, "role", "member"),
                "accepted_tou_version", s(find("agreements", "type", "TermsofUse"), "version"),
                "accepted_privacy_version", s(find("agreements", "type", "PrivacyPolicy"), "version"),
                "last_queried_address", null, "bookmarks", new JsonArray(),
                "rewards", o("pointsEarned", 0, "pointsEarnedForFamily", 0, "status", "NOT_REGISTERED"), "card", null,
                "participants", List.of(o("id", String.valueOf(patientId), "name", name, "deductibleMet", 0, "oopMet", 0)),
                "recommendations", new JsonArray());
        arr(seed, "accounts").add(a);
        Session s = new Session(newId(), newId(), a);
        sessions.put(s.id, s);
        return s;
    }

    private int nextId(String key) {
        int max = 0;
        for (JsonElement e : arr(seed, "accounts")) {
            max = Math.max(max, i(e.getAsJsonObject(), key, 0));
        }
        return max + 1;
    }

    // --- account -------------------------------------------------------------------------------

    private JsonElement login(HttpExchange ex, JsonObject body, Session old) throws ApiError {
        String email = p(body, "email");
        String password = p(body, "password");
        if (email == null || email.trim().isEmpty() || password == null || password.isEmpty()) {
            throw new ApiError(422, "InvalidRequest", "Please enter your email address and password.");
        }
        JsonObject account = account(email);
        if (account == null || !password.equals(s(account, "password"))) {
            // 422, not 401: the client posts in fixed-length streaming mode, where the JDK gives no error body for a 401
            throw new ApiError(422, "Unauthorized", "The email address or password is incorrect.");
        }
        Session s = new Session(newId(), newId(), account);
        sessions.put(s.id, s);
        ex.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + s.id + "; Path=/; HttpOnly");
        return o("code", "success", "type", "login", "message", "Welcome back, " + s(account, "first_name"),
                "session_id", s.id, "authenticity_token", s.token,
                "agreements_made", String.valueOf(agreementsMade(account)));
    }

    private boolean agreementsMade(JsonObject account) {
        JsonObject tou = find("agreements", "type", "TermsofUse");
        JsonObject privacy = find("agreements", "type", "PrivacyPolicy");
        return (tou == null || s(tou, "version").equals(s(account, "accepted_tou_version")))
                && (privacy == null || s(privacy, "version").equals(s(account, "accepted_privacy_version")));
    }

    private JsonElement localeKey(HttpExchange ex, JsonObject body, Session session) throws ApiError {
        String lang = p(body, "lang");
        JsonObject locale = find("locales", "lang", lang);
        if (locale == null) {
            throw new ApiError(422, "UnsupportedLanguage", "Unknown language " + lang);
        }
        String employerId = p(body, "employer_id");
        JsonObject employer = employerId == null ? null : find("employers", "id", employerId);
        if (employer != null && !arr(employer, "languages").contains(new JsonPrimitive(s(locale, "lang")))) {
            return o("code", "success", "type", "locale", "lang", s(locale, "lang"), "locale_key", null,
                    "warning", "This language is not available for your plan yet.");
        }
        return o("code", "success", "type", "locale", "lang", s(locale, "lang"), "locale_key", s(locale, "locale_key"));
    }

    private JsonElement agreements(HttpExchange ex, JsonObject body, Session session) {
        String type = p(body, "type");
        String locale = localeOf(ex);
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(seed, "agreements")) {
            JsonObject a = e.getAsJsonObject();
            if (type != null && !type.equalsIgnoreCase(s(a, "type"))) {
                continue;
            }
            JsonObject content = obj(a, "content");
            String text = s(content, locale) != null ? s(content, locale) : s(content, "en_US");
            out.add(o("id", s(a, "id"), "type", s(a, "type"), "content", text, "version", s(a, "version")));
        }
        return o("code", "success", "agreements", out);
    }

    private JsonElement acceptAgreements(HttpExchange ex, JsonObject body, Session session) throws ApiError {
        String tou = p(body, "accepted_tou_version");
        String privacy = p(body, "accepted_privacy_version");
        JsonObject touDoc = find("agreements", "type", "TermsofUse");
        JsonObject privacyDoc = find("agreements", "type", "PrivacyPolicy");
        if (touDoc != null && !s(touDoc, "version").equals(tou)) {
            throw new ApiError(422, "InvalidVersion", "Terms of use version " + tou + " is not the current one.");
        }
        if (privacyDoc != null && !s(privacyDoc, "version").equals(privacy)) {
            throw new ApiError(422, "InvalidVersion", "Privacy policy version " + privacy + " is not the current one.");
        }
        session.account.addProperty("accepted_tou_version", tou);
        session.account.addProperty("accepted_privacy_version", privacy);
        return o("code", "success", "message", "Agreements accepted", "type", "accept_agreements");
    }

    private JsonObject accountJson(JsonObject a) {
        JsonObject employer = employerOf(a);
        JsonObject plan = planOf(a);
        JsonObject company = plan == null ? null : find("insuranceCompanies", "key", s(plan, "insuranceCompany"));
        JsonObject flags = obj(a, "flags").deepCopy();
        flags.addProperty("role", s(a, "role"));
        return o("last_queried_address", s(a, "last_queried_address"),
                "flags", flags,
                "employer", employer == null ? null : o("id", s(employer, "id"), "key", s(employer, "key"),
                        "name", s(employer, "name"), "flags", obj(employer, "flags").deepCopy()),
                "policy", o("id", i(a, "policy_id", -1),
                        "insurance_plan", plan == null ? null : o("id", i(plan, "id", -1),
                                "name", s(plan, "name"),
                                "flags", obj(plan, "flags").deepCopy(),
                                "insurance_company", company == null ? null : o("key", s(company, "key"), "name", s(company, "name")),
                                "rbbPlanConfigurationKey", s(plan, "rbbPlanConfigurationKey"))),
                "identity_patient", o("user_id", i(a, "user_id", -1), "id", i(a, "patient_id", -1),
                        "first_name", s(a, "first_name"), "last_name", s(a, "last_name"),
                        "date_of_birth", s(a, "date_of_birth"), "email", s(a, "email"),
                        "street_address", s(a, "street_address"), "city", s(a, "city"),
                        "state", s(a, "state"), "zip", s(a, "zip")));
    }

    private JsonObject planFor(JsonObject body, Session session) throws ApiError {
        String planId = p(body, "plan_id");
        JsonObject plan = planId == null ? planOf(session.account) : find("plans", "id", planId);
        if (plan == null) {
            throw new ApiError(404, "NotFound", "No plan " + planId);
        }
        return plan;
    }

    private JsonElement planStatus(HttpExchange ex, JsonObject body, Session session) throws ApiError {
        JsonObject a = session.account;
        JsonObject plan = planOf(a);
        if (plan == null) {
            throw new ApiError(404, "NotFound", "No plan on this account.");
        }
        String prt = p(body, "prt");
        if (prt != null && arr(a, "participants").size() > 0 && participantExact(a, prt) == null) {
            throw new ApiError(404, "NotFound", "No participant " + prt);
        }
        JsonObject part = participant(a, prt);
        JsonArray participants = new JsonArray();
        for (JsonElement e : arr(a, "participants")) {
            JsonObject x = e.getAsJsonObject();
            participants.add(o("id", s(x, "id"), "name", s(x, "name"), "selected", x == part));
        }
        int deductible = i(plan, "deductible", 0);
        int oopMax = i(plan, "oopMax", 0);
        int dedMet = i(part, "deductibleMet", 0);
        int oopMet = i(part, "oopMet", 0);
        String current = dedMet < deductible ? "deductible" : oopMet < oopMax ? "coinsurance" : "oop_max";
        String[][] phases = {
            {"deductible", "Deductible", "You pay the full price of care until you reach " + dollars(deductible) + "."},
            {"coinsurance", "Coinsurance", "You pay " + i(plan, "coinsurance", 0) + "% and your plan pays the rest."},
            {"oop_max", "Out-of-pocket maximum", "Your plan pays 100% of covered care for the rest of the year."}};
        JsonArray phaseList = new JsonArray();
        for (String[] ph : phases) {
            JsonArray acc = new JsonArray();
            if (ph[0].equals("deductible")) {
                acc.add(o("label", "Deductible met", "value", dollars(Math.min(dedMet, deductible)) + " of " + dollars(deductible)));
            } else {
                acc.add(o("label", "Out-of-pocket spent", "value", dollars(Math.min(oopMet, oopMax)) + " of " + dollars(oopMax)));
            }
            phaseList.add(o("key", ph[0], "name", ph[1], "info", ph[2], "current", ph[0].equals(current),
                    "features", arr(obj(plan, "phaseFeatures"), ph[0]).deepCopy(), "accumulators", acc,
                    "addInfo", ph[0].equals(current) ? "Amounts are for " + s(part, "name") + "." : null));
        }
        return o("code", "success", "moreDetailsURL", s(plan, "moreDetailsURL"),
                "policies", arr(plan, "policies").deepCopy(), "phases", phaseList, "participants", participants);
    }

    private JsonObject participantExact(JsonObject account, String id) {
        for (JsonElement e : arr(account, "participants")) {
            if (id.equals(s(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonElement insuranceCard(HttpExchange ex, JsonObject body, Session session) {
        JsonObject a = session.account;
        JsonObject card = obj(a, "card");
        if (card == null) {
            return o("code", "success", "insuranceCard", null);
        }
        JsonObject plan = planOf(a);
        JsonObject company = find("insuranceCompanies", "key", s(plan, "insuranceCompany"));
        JsonObject employer = employerOf(a);
        return o("code", "success", "insuranceCard", o(
                "coverageType", s(card, "coverageType"),
                "insurerName", s(company, "name"),
                "logoURL", s(company, "logo"),
                "insurerPhone", s(company, "phone"),
                "insurerURL", s(company, "url"),
                "memberName", s(a, "first_name") + " " + s(a, "last_name"),
                "groupNumber", s(card, "groupNumber"),
                "memberId", s(card, "memberId"),
                "coverageEffectiveDate", s(card, "coverageEffectiveDate"),
                "planName", s(plan, "name"),
                "employerName", s(employer, "name")));
    }

    // --- search --------------------------------------------------------------------------------

    private static final class Match {
        final String text;
        final String searchType;
        final String category;
        final String description;
        final String value;

        Match(String text, String searchType, String category, String description, String value) {
            this.text = text;
            this.searchType = searchType;
            this.category = category;
            this.description = description;
            this.value = value;
        }
    }

    /** True when the query starts a word of the text, e.g. "kne" in "MRI of the knee". */
    private static boolean wordMatch(String text, String q) {
        return wordStart(text, q) >= 0;
    }

    /** Index where the query starts a word of the text, or -1. */
    private static int wordStart(String text, String q) {
        if (text == null || q == null || q.trim().isEmpty()) {
            return -1;
        }
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(^|[^\\p{L}\\p{N}])(" + java.util.regex.Pattern.quote(q.trim()) + ")",
                java.util.regex.Pattern.CASE_INSENSITIVE | java.util.regex.Pattern.UNICODE_CASE).matcher(text);
        return m.find() ? m.start(2) : -1;
    }

    private boolean procMatches(JsonObject proc, String q) {
        if (wordMatch(s(proc, "name"), q) || same(q, s(proc, "name"))) {
            return true;
        }
        for (JsonElement syn : arr(proc, "synonyms")) {
            if (wordMatch(syn.getAsString(), q)) {
                return true;
            }
        }
        return false;
    }

    private List<Match> matches(String q, boolean namesOnly) {
        List<Match> out = new ArrayList<>();
        if (q == null || q.trim().isEmpty()) {
            return out;
        }
        if (!namesOnly) {
            for (JsonElement e : arr(seed, "procedures")) {
                JsonObject proc = e.getAsJsonObject();
                if (procMatches(proc, q)) {
                    out.add(new Match(s(proc, "name"), "guidance".equals(s(proc, "kind")) ? "guidance" : "procedure",
                            s(proc, "category"), "Procedure", s(proc, "id")));
                }
            }
            for (JsonElement e : arr(seed, "specialties")) {
                if (wordMatch(e.getAsString(), q)) {
                    out.add(new Match(e.getAsString(), "specialty", "Specialties", "Doctors and facilities", e.getAsString()));
                }
            }
            for (JsonElement e : arr(seed, "drugs")) {
                JsonObject drug = e.getAsJsonObject();
                if (wordMatch(s(drug, "name"), q) || wordMatch(s(drug, "generic"), q)) {
                    out.add(new Match(s(drug, "name"), "drug", "Medicines", s(drug, "generic"), s(drug, "ndcBrand")));
                }
            }
        }
        for (JsonElement e : arr(seed, "providers")) {
            JsonObject p = e.getAsJsonObject();
            if (nameMatches(s(p, "name"), q)) {
                out.add(new Match(s(p, "name"), "name", "Doctors and facilities", String.join(", ", strings(arr(p, "specialties"))), s(p, "id")));
            }
        }
        return out;
    }

    private static boolean nameMatches(String name, String q) {
        if (wordMatch(name, q)) {
            return true;
        }
        String n = name.toLowerCase(Locale.US);
        for (String word : q.toLowerCase(Locale.US).replace("dr.", " ").split("[\\s,.]+")) {
            if (!word.isEmpty() && !n.matches(".*\\b" + java.util.regex.Pattern.quote(word) + ".*")) {
                return false;
            }
        }
        return !q.replaceAll("(?i)dr\\.|[\\s,.]", "").isEmpty();
    }

    private static List<String> strings(JsonArray a) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : a) {
            out.add(e.getAsString());
        }
        return out;
    }

    private JsonElement search(HttpExchange ex, JsonObject body, Session session) throws ApiError {
        String q = p(body, "q");
        if (q == null || q.trim().isEmpty()) {
            throw new ApiError(422, "InvalidQuery", "Please enter something to search for.");
        }
        q = q.trim();
        String type = p(body, "search_type") != null ? p(body, "search_type") : p(body, "current_search_type");
        boolean disambiguate = !"false".equalsIgnoreCase(p(body, "disambiguation"));
        String pmi = p(body, "pmi");
        if (pmi != null && procedure(pmi) != null) {
            return procedureResponse(body, session, procedure(pmi), q);
        }
        if ("drug".equalsIgnoreCase(type)) {
            return drugSearch(body, session, q, q);
        }
        if ("name".equalsIgnoreCase(type)) {
            return nameResponse(body, session, q);
        }
        if ("specialty".equalsIgnoreCase(type)) {
            return specialtyResponse(body, session, q);
        }
        if ("procedure".equalsIgnoreCase(type) || "guidance".equalsIgnoreCase(type)) {
            JsonObject proc = exactProcedure(q);
            if (proc != null) {
                return procedureResponse(body, session, proc, q);
            }
        }
        List<Match> found = matches(q, false);
        for (Match m : found) {
            if (same(m.text, q)) {
                found = java.util.Collections.singletonList(m);
                break;
            }
        }
        if (found.isEmpty()) {
            return noResults(q);
        }
        if (found.size() > 1 && disambiguate && !allNames(found)) {
            JsonArray results = new JsonArray();
            for (Match m : found) {
                results.add(o("value", m.value, "type", m.searchType, "text", m.text, "description", m.description,
                        "category", m.category, "searchType", m.searchType));
            }
            return o("code", "success", "responseType", "disambiguation",
                    "searchType", o("name", "disambiguation", "metadata", null),
                    "query", o("original", q, "corrected", q),
                    "results", results, "totalResults", results.size(), "page", 1, "perPage", results.size());
        }
        Match m = found.get(0);
        if (allNames(found)) {
            return nameResponse(body, session, q);
        }
        switch (m.searchType) {
            case "drug":
                return drugSearch(body, session, q, m.text);
            case "specialty":
                return specialtyResponse(body, session, m.text);
            default:
                return procedureResponse(body, session, procedure(m.value), q);
        }
    }

    private static boolean allNames(List<Match> found) {
        for (Match m : found) {
            if (!"name".equals(m.searchType)) {
                return false;
            }
        }
        return true;
    }

    private JsonObject exactProcedure(String q) {
        for (JsonElement e : arr(seed, "procedures")) {
            JsonObject proc = e.getAsJsonObject();
            if (same(s(proc, "name"), q)) {
                return proc;
            }
        }
        for (JsonElement e : arr(seed, "procedures")) {
            if (procMatches(e.getAsJsonObject(), q)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject noResults(String q) {
        return o("code", "success", "responseType", "no_results", "searchType", o("name", "none", "metadata", null),
                "query", o("original", q, "corrected", q), "results", new JsonArray(), "promotedResults", new JsonArray(),
                "totalResults", 0, "page", 1, "perPage", 0);
    }

    private JsonObject listingResponse(String responseType, JsonObject searchType, String q, Listing l, boolean priced, JsonObject account) {
        return o("code", "success", "responseType", responseType, "searchType", searchType,
                "query", o("original", q, "corrected", q),
                "results", l.results, "promotedResults", new JsonArray(),
                "totalResults", l.total, "page", l.page, "perPage", l.perPage, "orderBy", l.order, "order", l.order,
                "orderByOptions", orderByOptions(priced), "filters", l.filters, "aggregates", l.aggregates,
                "disclaimers", disclaimers(priced), "rewardsEligibility", rewardsEligibility(account));
    }

    private List<Row> rows(JsonObject account, JsonObject proc, double[] from, java.util.function.Predicate<JsonObject> which) {
        List<Row> rows = new ArrayList<>();
        for (JsonElement e : arr(seed, "providers")) {
            JsonObject p = e.getAsJsonObject();
            if (which.test(p)) {
                for (JsonElement loc : arr(p, "locations")) {
                    rows.add(row(account, p, s(loc.getAsJsonObject(), "id"), proc, from));
                }
            }
        }
        return rows;
    }

    private JsonElement nameResponse(JsonObject body, Session session, String q) {
        double[] from = origin(body, session.account);
        List<Row> rows = rows(session.account, null, from, p -> nameMatches(s(p, "name"), q));
        Listing l = list(body, session.account, rows, false, false, 20);
        return listingResponse("name", o("name", "name", "metadata", o("name", q, "ppid", null)), q, l, false, session.account);
    }

    private JsonElement specialtyResponse(JsonObject body, Session session, String specialty) {
        double[] from = origin(body, session.account);
        List<Row> rows = rows(session.account, null, from, p -> {
            for (String sp : strings(arr(p, "specialties"))) {
                if (same(sp, specialty) || contains(sp, specialty)) {
                    return true;
                }
            }
            return false;
        });
        Listing l = list(body, session.account, rows, false, false, 20);
        return listingResponse("procedure", o("name", "procedure", "metadata", o("name", specialty, "ppid", null)),
                specialty, l, false, session.account);
    }

    private JsonElement procedureResponse(JsonObject body, Session session, JsonObject proc, String q) {
        JsonObject account = session.account;
        String kind = s(proc, "kind");
        if ("guidance".equals(kind)) {
            return guidanceResponse(session, proc, q);
        }
        String id = s(proc, "id");
        boolean rbb = rbbActive(account, proc);
        JsonObject meta = o("name", s(proc, "name"), "ppid", id, "procedure_mapping_id", id,
                "procedure_mapping_ids", java.util.Collections.singletonList(id),
                "key", "rbb_overview".equals(kind) ? "out_patient_procedures" : null,
                "fairPrice", s(proc, "fairPrice"),
                "localEstimate", s(proc, "fairPrice") == null ? null : estimate(account, i(proc, "fairPrice", 0), null),
                "rbpDetails", rbb ? rbpDetails(account, proc) : null);
        JsonObject searchType = o("name", "procedure", "metadata", meta);
        if ("rbb_overview".equals(kind)) {
            return o("code", "success", "responseType", "procedure", "searchType", searchType,
                    "query", o("original", q, "corrected", s(proc, "name")), "results", new JsonArray(),
                    "promotedResults", new JsonArray(), "totalResults", 0, "page", 1, "perPage", 0);
        }
        double[] from = origin(body, account);
        List<Row> rows = rows(account, proc, from, p -> obj(p, "prices") != null && obj(p, "prices").has(id));
        Listing l = list(body, session.account, rows, true, rbb, 20);
        String responseType = "inpatient".equals(kind) ? "procedure_inpatient" : "coe".equals(kind) ? "procedure_coe" : "procedure";
        JsonObject answer = listingResponse(responseType, searchType, q, l, true, account);
        answer.add("query", o("original", q, "corrected", s(proc, "name")));
        return answer;
    }

    private JsonElement guidanceResponse(Session session, JsonObject proc, String q) {
        JsonArray estimates = new JsonArray();
        boolean first = true;
        for (JsonElement e : arr(proc, "estimates")) {
            JsonObject est = e.getAsJsonObject();
            estimates.add(o("label", s(est, "label"), "selected", first,
                    "estimate", est.has("rate") ? estimate(session.account, i(est, "rate", 0), null) : null,
                    "pricingSummary", o("included", s(est, "included"), "excluded", s(est, "excluded"))));
            first = false;
        }
        JsonArray related = new JsonArray();
        for (JsonElement e : arr(proc, "related")) {
            JsonObject r = e.getAsJsonObject();
            related.add(o("description", s(r, "description"),
                    "search", o("label", s(r, "label"), "searchType", s(r, "searchType"), "queryText", s(r, "queryText"))));
        }
        JsonArray results = new JsonArray();
        results.add(o("procedureFamily", o("id", s(proc, "id"), "name", s(proc, "name")),
                "imageURL", "{base}static/guidance_" + s(proc, "id") + ".png",
                "educationText", s(proc, "education"), "pricingText", s(proc, "pricingText"),
                "estimates", estimates, "relatedSearches", related));
        return o("code", "success", "responseType", "guidance",
                "searchType", o("name", "guidance", "metadata", o("name", s(proc, "name"), "ppid", s(proc, "id"),
                        "procedure_mapping_id", s(proc, "id"))),
                "query", o("original", q, "corrected", q), "results", results,
                "totalResults", 1, "page", 1, "perPage", 1);
    }

    private JsonElement compare(HttpExchange ex, JsonObject body, Session session) throws ApiError {
        String id = p(body, "id");
        String providerId = id == null ? null : id.split("-")[0];
        JsonObject pinned = provider(providerId);
        if (pinned == null) {
            throw new ApiError(404, "NotFound", "No provider result " + id);
        }
        String locationId = id.contains("-") ? id.substring(id.indexOf('-') + 1) : null;
        double[] from = origin(body, session.account);
        Set<String> specialties = new LinkedHashSet<>(strings(arr(pinned, "specialties")));
        List<Row> rows = rows(session.account, null, from, p -> {
            if (p == pinned) {
                return false;
            }
            for (String sp : strings(arr(p, "specialties"))) {
                if (specialties.contains(sp)) {
                    return true;
                }
            }
            return false;
        });
        Listing l = list(body, session.account, rows, false, false, 20);
        JsonObject answer = listingResponse("name", o("name", "name", "metadata",
                o("name", String.join(", ", specialties), "ppid", null)), s(pinned, "name"), l, false, session.account);
        answer.add("pinnedResult", row(session.account, pinned, locationId, null, from).result);
        answer.addProperty("distance", p(body, "rad"));
        return answer;
    }

    private JsonObject providerOrFail(String id) throws ApiError {
        JsonObject p = provider(id);
        if (p == null) {
            throw new ApiError(404, "NotFound", "No provider " + id);
        }
        return p;
    }

    private JsonElement providerDetails(HttpExchange ex, JsonObject body, Session session) throws ApiError {
        JsonObject account = session.account;
        String rid = p(body, "id");
        String pid = p(body, "pid") != null ? p(body, "pid") : rid == null ? null : rid.split("-")[0];
        JsonObject p = providerOrFail(pid);
        String lid = p(body, "lid");
        if (lid == null && rid != null && rid.contains("-")) {
            lid = rid.substring(rid.indexOf('-') + 1);
        }
        JsonObject proc = procedure(p(body, "pmid"));
        Row row = row(account, p, lid, proc, origin(body, account));
        JsonArray costDetails = new JsonArray();
        if (proc != null && row.rate >= 0) {
            JsonArray breakdown = new JsonArray();
            for (JsonElement e : arr(proc, "breakdown")) {
                JsonObject part = e.getAsJsonObject();
                breakdown.add(o("label", s(part, "label"), "amount", row.rate * i(part, "share", 0) / 100));
            }
            boolean rbb = rbbActive(account, proc);
            costDetails.add(o("procedureName", s(proc, "name"),
                    "price", o("minTotalCost", row.rate, "maxTotalCost", row.rate),
                    "includedText", s(proc, "included"), "excludedText", s(proc, "excluded"),
                    "costBreakdown", breakdown,
                    "fairPrice", proc.has("fairPrice") ? proc.get("fairPrice") : null,
                    "rateSource", "CONTRACT",
                    "estimate", estimate(account, row.rate, rbb ? row.abovePricePoint : null),
                    "message", null, "employerName", s(employerOf(account), "name"),
                    "priceVarianceText", null,
                    "rewardsPoints", row.rewards > 0 ? String.valueOf(row.rewards) : null,
                    "rewardsValue", row.rewards > 0 ? String.valueOf(row.rewards) : null,
                    "rewardsValueExplanation", row.rewards > 0 ? s(obj(seed, "rewardProgram"), "rewardsValueExplanation") : null,
                    "rbpDetails", rbb ? rbpDetails(account, proc) : null,
                    "rbbexemptmessage", null));
        }
        JsonArray quality = arr(p, "quality").deepCopy();
        return o("code", "success", "providerResult", row.result,
                "qualityMetrics", quality,
                "qualityMetricsMessage", quality.size() == 0 ? "No quality information is available for this provider." : null,
                "ratingsCount", String.valueOf(reviewsOf(s(p, "id")).size()),
                "costDetails", costDetails,
                "rewardsEligibility", rewardsEligibility(account));
    }

    private JsonElement suggest(HttpExchange ex, JsonObject body, Session session) {
        String q = p(body, "q");
        boolean namesOnly = "name".equalsIgnoreCase(p(body, "search_type"));
        JsonArray out = new JsonArray();
        for (Match m : matches(q, namesOnly)) {
            if (out.size() >= 10) {
                break;
            }
            String marked = m.text;
            int at = wordStart(m.text, q);
            if (at >= 0) {
                int end = at + q.trim().length();
                marked = m.text.substring(0, at) + "<b>" + m.text.substring(at, end) + "</b>" + m.text.substring(end);
            }
            out.add(o("t", m.text, "mt", marked, "ct", m.category, "st", m.searchType));
        }
        return out;
    }

    // --- bookmarks and reviews -----------------------------------------------------------------

    private JsonElement bookmarks(HttpExchange ex, JsonObject body, Session session) {
        double[] from = origin(body, session.account);
        List<String> ids = strings(arr(session.account, "bookmarks"));
        int page = Math.max(1, parseInt(p(body, "pag"), 1));
        int perPage = Math.max(1, parseInt(p(body, "ppg"), 140));
        JsonArray results = new JsonArray();
        for (int k = (page - 1) * perPage; k < Math.min(ids.size(), page * perPage); k++) {
            JsonObject p = provider(ids.get(k));
            if (p != null) {
                results.add(row(session.account, p, null, null, from).result);
            }
        }
        return o("code", "success", "results", results, "totalResults", ids.size(), "page", page, "perPage", String.valueOf(perPage));
    }

    private List<JsonObject> reviewsOf(String providerId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : reviews) {
            if (providerId != null && providerId.equals(s(r, "providerId"))) {
                out.add(r);
            }
        }
        return out;
    }

    private boolean hasReviewed(JsonObject account, String providerId) {
        for (JsonObject r : reviewsOf(providerId)) {
            if (i(r, "userId", -1) == i(account, "user_id", -2)) {
                return true;
            }
        }
        return false;
    }

    private JsonElement reviewsWithDetails(HttpExchange ex, JsonObject body, Session session) throws ApiError {
        JsonObject p = providerOrFail(p(body, "provider_id"));
        String pid = s(p, "id");
        boolean enabled = b(p, "reviewsEnabled");
        List<JsonObject> own = reviewsOf(pid);
        JsonArray list = new JsonArray();
        Map<String, double[]> byQuestion = new LinkedHashMap<>();
        int[] stars = new int[6];
        double sum = 0;
        for (JsonObject r : own) {
            JsonArray ratings = new JsonArray();
            for (JsonElement e : arr(r, "ratings")) {
                JsonObject rt = e.getAsJsonObject();
                JsonObject q = find("surveyQuestions", "id", s(rt, "id"));
                ratings.add(o("id", s(rt, "id"), "question", s(q, "question"), "rating", s(rt, "rating")));
                double[] acc = byQuestion.computeIfAbsent(s(rt, "id"), k -> new double[2]);
                acc[0] += d(rt, "rating", 0);
                acc[1]++;
            }
            list.add(o("id", s(r, "id"), "age", s(r, "age"), "gender", s(r, "gender"), "rating", s(r, "rating"),
                    "text", s(r, "text"), "recommend", s(r, "recommend"), "created", s(r, "created"),
                    "createdTime", s(r, "createdTime"), "user", s(r, "user"), "ratings", ratings));
            int stars1 = Math.max(1, Math.min(5, i(r, "rating", 0)));
            stars[stars1]++;
            sum += i(r, "rating", 0);
        }
        JsonArray details = new JsonArray();
        for (Map.Entry<String, double[]> e : byQuestion.entrySet()) {
            JsonObject q = find("surveyQuestions", "id", e.getKey());
            details.add(o("id", e.getKey(), "question", s(q, "question"),
                    "rating", String.format(Locale.US, "%.1f", e.getValue()[0] / e.getValue()[1]), "order", s(q, "order")));
        }
        JsonArray third = new JsonArray();
        int thirdCount = 0;
        double thirdSum = 0;
        for (JsonElement e : arr(seed, "thirdPartyReviews")) {
            JsonObject t = e.getAsJsonObject();
            if (pid.equals(s(t, "providerId"))) {
                JsonObject copy = t.deepCopy();
                copy.remove("providerId");
                third.add(copy);
                thirdCount++;
                thirdSum += d(t, "starRating", 0);
                stars[Math.max(1, Math.min(5, (int) Math.round(d(t, "starRating", 0))))]++;
            }
        }
        JsonArray distribution = new JsonArray();
        for (int k = 5; k >= 1; k--) {
            distribution.add(o("ratingStarValue", String.valueOf(k), "ratingCount", stars[k]));
        }
        int totalCount = own.size() + thirdCount;
        return o("code", "success",
                "providerReviewsInformation", o("code", "success", "isEnabled", enabled,
                        "isSurveyQuestionsEnabled", enabled && arr(seed, "surveyQuestions").size() > 0,
                        "hasAlreadyReviewed", hasReviewed(session.account, pid)),
                "reviews", o("code", "success", "type", "reviews", "message", null, "reviews", list),
                "ratingsSummary", o("reviewsCount", String.valueOf(own.size()),
                        "overallRating", own.isEmpty() ? null : String.format(Locale.US, "%.1f", sum / own.size()),
                        "detailRatings", details),
                "thirdPartyReviews", o("reviewDetails", third),
                "aggregateReviewInfo", o("totalReviewCount", String.valueOf(totalCount),
                        "totalRating", totalCount == 0 ? null : String.format(Locale.US, "%.1f", (sum + thirdSum) / totalCount),
                        "combinedRatingDistribution", distribution));
    }

    private JsonElement createReview(HttpExchange ex, JsonObject body, Session session) throws ApiError {
        String raw = p(body, "user_review");
        JsonObject review;
        try {
            review = JsonParser.parseString(raw == null ? "" : raw).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ApiError(400, "BadRequest", "user_review must hold a JSON object");
        }
        JsonObject p = providerOrFail(s(review, "providerId"));
        if (!b(p, "reviewsEnabled")) {
            throw new ApiError(422, "ReviewsDisabled", "Reviews are not available for this provider.");
        }
        if (hasReviewed(session.account, s(p, "id"))) {
            throw new ApiError(409, "AlreadyReviewed", "You have already reviewed this provider.");
        }
        // the app sends the stars as "4.0"
        Double stars = parseDouble(s(review, "rating"));
        int rating = stars == null ? 0 : (int) Math.round(stars);
        if (rating < 1 || rating > 5) {
            throw new ApiError(422, "InvalidRating", "Please choose a rating from 1 to 5.");
        }
        JsonArray ratings = new JsonArray();
        for (JsonElement e : arr(review, "ratings")) {
            JsonObject rt = e.getAsJsonObject();
            if (find("surveyQuestions", "id", s(rt, "id")) == null) {
                throw new ApiError(422, "InvalidRating", "Unknown survey question " + s(rt, "id"));
            }
            ratings.add(o("id", s(rt, "id"), "rating", s(rt, "rating")));
        }
        JsonObject a = session.account;
        String lastName = s(a, "last_name");
        JsonObject stored = o("id", "R" + (reviews.size() + 1) + "-" + newId().substring(0, 6),
                "providerId", s(p, "id"), "locationId", s(review, "locationId") != null ? s(review, "locationId")
                        : s(locationOf(p, null), "id"),
                "userId", i(a, "user_id", -1),
                "user", s(a, "first_name") + (lastName == null || lastName.isEmpty() ? "" : " " + lastName.charAt(0) + "."),
                "age", String.valueOf(java.time.Period.between(LocalDate.parse(s(a, "date_of_birth")), LocalDate.now()).getYears()),
                "gender", null, "rating", rating, "recommend", s(review, "recommend"), "text", s(review, "text"),
                "created", LocalDate.now().toString(),
                "createdTime", LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm")),
                "ratings", ratings);
        reviews.add(stored);
        return o("code", "success", "type", "postreview", "message", "Thank you for your review.");
    }

    // --- pricing education ---------------------------------------------------------------------

    private JsonElement rbbPrices(HttpExchange ex, JsonObject body, Session session) {
        String category = p(body, "category");
        Map<String, JsonArray> byCategory = new LinkedHashMap<>();
        for (JsonElement e : arr(seed, "procedures")) {
            JsonObject proc = e.getAsJsonObject();
            String cat = s(proc, "rbbCategory");
            if (cat == null || (category != null && !category.equalsIgnoreCase(cat))) {
                continue;
            }
            byCategory.computeIfAbsent(cat, k -> new JsonArray()).add(o(
                    "price", String.valueOf((i(proc, "pricePoint", 0) + 50) / 100),
                    "displayName", s(proc, "name"), "procedureMappingId", s(proc, "id"),
                    "bundleProcedureMappingId", s(proc, "id")));
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonArray> e : byCategory.entrySet()) {
            out.add(o("category", e.getKey(), "prices", e.getValue()));
        }
        return o("code", "success", "rbbPrices", out);
    }

    // --- past care -----------------------------------------------------------------------------

    private List<JsonObject> claims(JsonObject account) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(seed, "claims")) {
            JsonObject c = e.getAsJsonObject();
            if (i(c, "userId", -1) == i(account, "user_id", -2)) {
                out.add(c);
            }
        }
        out.sort(Comparator.comparing((JsonObject c) -> s(c, "serviceBeginDate")).reversed());
        return out;
    }

    private JsonElement pastCare(HttpExchange ex, JsonObject body, Session session) {
        List<JsonObject> all = claims(session.account);
        Map<String, String> wanted = new HashMap<>();
        for (String f : ps(body, "fil")) {
            String[] kv = f.split("\\|", 2);
            if (kv.length == 2 && !kv[1].isEmpty() && !"all".equalsIgnoreCase(kv[1])) {
                wanted.put(kv[0], kv[1]);
            }
        }
        Map<String, Map<String, String>> options = new LinkedHashMap<>();
        options.put("patient", new LinkedHashMap<>());
        options.put("facility", new LinkedHashMap<>());
        options.put("practitioner", new LinkedHashMap<>());
        List<JsonObject> kept = new ArrayList<>();
        for (JsonObject c : all) {
            JsonObject p = provider(s(c, "providerId"));
            String facet = p != null && "doctor".equals(s(p, "kind")) ? "practitioner" : "facility";
            String providerKey = s(c, "providerId") != null ? s(c, "providerId") : s(c, "providerDisplayName");
            options.get("patient").put(s(c, "patientId"), s(c, "patientName"));
            options.get(facet).put(providerKey, s(c, "providerDisplayName"));
            if (wanted.containsKey("patient") && !wanted.get("patient").equals(s(c, "patientId"))) {
                continue;
            }
            if (wanted.containsKey("facility") && !("facility".equals(facet) && wanted.get("facility").equals(providerKey))) {
                continue;
            }
            if (wanted.containsKey("practitioner") && !("practitioner".equals(facet) && wanted.get("practitioner").equals(providerKey))) {
                continue;
            }
            kept.add(c);
        }
        int page = Math.max(1, parseInt(p(body, "pag"), 1));
        int perPage = Math.max(1, parseInt(p(body, "ppg"), 20));
        JsonArray groups = new JsonArray();
        for (int k = (page - 1) * perPage; k < Math.min(kept.size(), page * perPage); k++) {
            JsonObject c = kept.get(k);
            JsonObject g = c.deepCopy();
            g.remove("userId");
            g.remove("unread");
            g.add("serviceGroupRxInfo", c.has("rx") ? c.get("rx").deepCopy() : JsonNull.INSTANCE);
            g.remove("rx");
            groups.add(g);
            c.addProperty("unread", false);
        }
        JsonArray filterOptions = new JsonArray();
        for (Map.Entry<String, Map<String, String>> e : options.entrySet()) {
            JsonArray opts = new JsonArray();
            for (Map.Entry<String, String> opt : e.getValue().entrySet()) {
                opts.add(o("displayName", opt.getValue(), "criteria", opt.getKey()));
            }
            filterOptions.add(o("filterName", e.getKey(), "options", opts));
        }
        String lastUpdated = all.isEmpty() ? LocalDate.now().toString() : s(all.get(0), "serviceBeginDate");
        return o("code", "success", "summary", o("filterOptions", filterOptions, "totalResults", kept.size()),
                "serviceGroups", groups, "totalResults", kept.size(), "page", page, "lastUpdated", lastUpdated);
    }

    // --- medicines -----------------------------------------------------------------------------

    private JsonObject pharmacyEntry(JsonObject ph, double[] from, Integer priceCents) {
        JsonObject loc = obj(ph, "location");
        double dist = miles(from[0], from[1], d(loc, "lat", 0), d(loc, "lon", 0));
        JsonObject entry = o("pharmacy", o("id", s(ph, "id"), "ncpdpId", s(ph, "ncpdpId"), "displayName", s(ph, "displayName"),
                        "legalBusinessName", s(ph, "legalBusinessName"), "npi", s(ph, "npi"), "chainName", s(ph, "chainName"),
                        "serviceLocation", location(loc), "servicePhone", s(ph, "phone"), "serviceFax", s(ph, "fax"),
                        "serviceEmailAddress", s(ph, "email"), "service24HourFlag", s(ph, "open24"),
                        "serviceHours", s(ph, "hours"), "serviceLanguage1", s(ph, "language"), "active", 1),
                "displayDistance", b(ph, "mailOrder") ? null : String.format(Locale.US, "%.1f", dist),
                "closingTime", closingTime(s(ph, "closingTime")),
                "isMailOrderPharmacy", b(ph, "mailOrder"), "isPreferredPharmacy", b(ph, "mailOrder"),
                "isRecentPharmacy", false, "isNearestOpentoPublicPharmacy", false, "isNearestPharmacy", false,
                "isBestValue", false);
        entry.addProperty("_distance", dist);
        if (priceCents != null) {
            entry.addProperty("_price", priceCents);
        }
        return entry;
    }

    /** True when one of the account's prescription claims was filled at this pharmacy. */
    private boolean usedPharmacy(JsonObject account, String ncpdpId) {
        for (JsonObject c : claims(account)) {
            if (ncpdpId != null && ncpdpId.equals(s(obj(c, "rx"), "pharmacyNcpdpNumber"))) {
                return true;
            }
        }
        return false;
    }

    /** The pharmacy's closing time today, or "Closed" once it has passed. */
    private static String closingTime(String closes) {
        if (closes == null) {
            return null;
        }
        try {
            LocalTime at = LocalTime.parse(closes.toUpperCase(Locale.US), DateTimeFormatter.ofPattern("h:mm a", Locale.US));
            return LocalTime.now().isAfter(at) ? "Closed" : closes;
        } catch (java.time.format.DateTimeParseException e) {
            return closes;
        }
    }

    private JsonObject drugByNdcOrName(String ndc, String name) {
        for (JsonElement e : arr(seed, "drugs")) {
            JsonObject drug = e.getAsJsonObject();
            if ((ndc != null && (ndc.equals(s(drug, "ndcBrand")) || ndc.equals(s(drug, "ndcGeneric"))))
                    || (name != null && (contains(s(drug, "name"), name) || contains(s(drug, "generic"), name)
                    || contains(name, s(drug, "name"))))) {
                return drug;
            }
        }
        return null;
    }

    private JsonObject drugInfo(JsonObject account, JsonObject drug, boolean generic, int qty, String days,
                                double[] from, double rad, String dosage) {
        int unit = i(drug, generic ? "unitGeneric" : "unitBrand", -1);
        if (unit < 0) {
            return null;
        }
        String ndc = generic ? s(drug, "ndcGeneric") : s(drug, "ndcBrand");
        String name = generic ? s(drug, "generic") : s(drug, "name");
        List<JsonObject> entries = new ArrayList<>();
        for (JsonElement e : arr(seed, "pharmacies")) {
            JsonObject ph = e.getAsJsonObject();
            int price = unit * qty * i(ph, "factor", 100) / 100;
            JsonObject entry = pharmacyEntry(ph, from, price);
            if (!b(ph, "mailOrder") && entry.get("_distance").getAsDouble() > rad) {
                continue;
            }
            entry.add("estimate", estimate(account, price, null));
            entry.addProperty("isRecentPharmacy", usedPharmacy(account, s(ph, "ncpdpId")));
            entries.add(entry);
        }
        entries.sort(Comparator.comparingInt(x -> x.get("_price").getAsInt()));
        JsonArray pharmacies = new JsonArray();
        int best = entries.isEmpty() ? unit * qty : entries.get(0).get("_price").getAsInt();
        JsonObject nearest = null;
        for (JsonObject entry : entries) {
            if (!entry.get("isMailOrderPharmacy").getAsBoolean()
                    && (nearest == null || entry.get("_distance").getAsDouble() < nearest.get("_distance").getAsDouble())) {
                nearest = entry;
            }
        }
        for (JsonObject entry : entries) {
            entry.addProperty("isBestValue", entry.get("_price").getAsInt() == best);
            entry.addProperty("isNearestPharmacy", entry == nearest);
            entry.addProperty("isNearestOpentoPublicPharmacy", entry == nearest);
            entry.remove("_distance");
            entry.remove("_price");
            pharmacies.add(entry);
        }
        JsonObject ways = new JsonObject();
        if (!generic && s(drug, "ndcGeneric") != null) {
            int genericPrice = i(drug, "unitGeneric", unit) * qty;
            int save = memberShare(account, best) - memberShare(account, genericPrice);
            ways.add("goGeneric", o("percentSavings", best == 0 ? 0 : Math.max(0, (best - genericPrice) * 100 / best),
                    "description", "Ask your doctor about " + s(drug, "generic") + ", the generic version.",
                    "perMonthSavings", Math.max(0, save), "estimate", estimate(account, genericPrice, null),
                    "descriptionMessage", null, "partnerName", null, "partnerUrl", null));
        }
        if (b(drug, "splittable")) {
            int half = best / 2;
            JsonArray split = new JsonArray();
            split.add(o("name", name, "chemicalName", s(drug, "generic"), "splitInfo", "Take half of a double-strength tablet",
                    "estimate", estimate(account, half, null), "ndc", ndc, "usableQty", String.valueOf(qty / 2),
                    "usableQtyLabel", (qty / 2) + " tablets", "commonDaysOfSupply", days));
            ways.add("splitPill", o("percentSavings", 50, "description", "Split a higher-strength pill in half.",
                    "perMonthSavings", memberShare(account, best) - memberShare(account, half),
                    "estimate", estimate(account, half, null), "splitDrugs", split));
        }
        int bulk = unit * qty * 3 * 85 / 100;
        ways.add("buyBulk", o("percentSavings", 15, "description", "Buy a 90-day supply.",
                "perMonthSavings", Math.max(0, (memberShare(account, unit * qty * 3) - memberShare(account, bulk)) / 3),
                "estimate", estimate(account, bulk, null)));
        for (JsonElement e : arr(seed, "pharmacies")) {
            JsonObject ph = e.getAsJsonObject();
            if (b(ph, "mailOrder")) {
                int mail = unit * qty * i(ph, "factor", 100) / 100;
                ways.add("mailOrder", o("percentSavings", 100 - i(ph, "factor", 100),
                        "description", "Get it delivered by " + s(ph, "displayName") + ".",
                        "partnerName", s(ph, "displayName"), "partnerUrl", s(ph, "chainName") == null ? null : "www.rxpartner.example",
                        "perMonthSavings", Math.max(0, memberShare(account, unit * qty) - memberShare(account, mail)),
                        "estimate", estimate(account, mail, null)));
            }
        }
        return o("dosageId", ndc + "-" + qty, "drugName", name, "ndc", ndc, "drugLabel", name + " " + dosage,
                "dosage", dosage, "basicValue", String.valueOf(qty), "isBestBuy", generic, "bestBuy", generic,
                "refPrice", unit * qty, "pharmacies", pharmacies, "estimate", estimate(account, best, null),
                "waysToSave", ways,
                "specialtyDrugMessage", "specialty".equals(s(drug, "tier")) ? "This is a specialty medicine; your plan's specialty pharmacy fills it." : null);
    }

    private JsonObject pricing(JsonObject account, JsonObject drug, int qty, String days, double[] from, double rad, String dosage) {
        return o("brandedDrugInfo", drugInfo(account, drug, false, qty, days, from, rad, dosage),
                "genericDrugInfo", drugInfo(account, drug, true, qty, days, from, rad, dosage),
                "drugTierType", s(drug, "tier"));
    }

    private JsonElement drugSearch(JsonObject body, Session session, String q, String drugName) {
        JsonObject drug = drugByNdcOrName(p(body, "ndc"), drugName);
        if (drug == null) {
            return noResults(q);
        }
        String ndc = p(body, "ndc");
        JsonArray dosages = arr(drug, "dosages");
        int qty = parseInt(p(body, "usableQty"), -1);
        String days = p(body, "commonDaysOfSupply");
        JsonArray combos = new JsonArray();
        String selectedLabel = null;
        for (JsonElement de : dosages) {
            JsonObject dosage = de.getAsJsonObject();
            JsonArray packs = new JsonArray();
            boolean selected = combos.size() == 0;
            for (JsonElement pe : arr(dosage, "packages")) {
                JsonObject pk = pe.getAsJsonObject();
                packs.add(o("commonPackage", b(pk, "common"), "commonDaysOfSupply", s(pk, "days"),
                        "referenceNDC", s(drug, "ndcBrand"), "dosePackageLabel", s(dosage, "label") + ", " + s(pk, "label"),
                        "basicValue", String.valueOf(i(pk, "qty", 30)), "defaultSelectedQuantity", i(pk, "qty", 30)));
                if (selected && qty < 0 && b(pk, "common")) {
                    qty = i(pk, "qty", 30);
                    days = days == null ? s(pk, "days") : days;
                }
            }
            if (selected) {
                selectedLabel = s(dosage, "label");
            }
            combos.add(o("drugLabel", s(drug, "name") + " " + s(dosage, "label"), "drugQuantityLabel", s(dosage, "quantityLabel"),
                    "selected", selected, "packageCombinations", packs));
        }
        qty = qty < 0 ? 30 : qty;
        double rad = parseDouble(p(body, "rad")) == null ? 25 : parseDouble(p(body, "rad"));
        JsonObject results = o("drugInfo", o("name", s(drug, "name"), "ndc", ndc != null ? ndc : s(drug, "ndcBrand"),
                        "maxQuantityLimit", i(drug, "maxQuantityLimit", 10)),
                "pricing", pricing(session.account, drug, qty, days, origin(body, session.account), rad, selectedLabel),
                "drugDosageCombinations", combos);
        return o("code", "success", "responseType", "enhancedrx-drug", "searchType", o("name", "enhancedrx-drug", "metadata", null),
                "query", o("original", q, "corrected", s(drug, "name")), "results", results, "totalResults", 1, "page", 1, "perPage", 1);
    }

    private JsonElement drugAlternatives(HttpExchange ex, JsonObject body, Session session) {
        JsonObject drug = drugByNdcOrName(p(body, "ndc"), p(body, "druglabel"));
        if (drug == null) {
            return o("code", "success", "errorMessage", "We could not find prices for this medicine.");
        }
        int qty = parseInt(p(body, "usablequantity"), parseInt(p(body, "basicvalue"), 30));
        if (qty <= 0 || qty > i(drug, "maxQuantityLimit", Integer.MAX_VALUE)) {
            return o("code", "success", "errorMessage", "Please choose a quantity from 1 to " + i(drug, "maxQuantityLimit", 0) + ".");
        }
        double rad = parseDouble(p(body, "searchRadius")) == null ? 25 : parseDouble(p(body, "searchRadius"));
        String label = p(body, "selectedDosePackageLabel");
        String dosage = label != null ? label.split(",")[0] : s(arr(drug, "dosages").get(0).getAsJsonObject(), "label");
        return o("code", "success", "pricing",
                pricing(session.account, drug, qty, p(body, "commondaysofsupply"), origin(body, session.account), rad, dosage));
    }
}
