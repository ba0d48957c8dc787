// Stand-in for the telehealth SDK's backend and its video conference API, which can't be had here: answers the SDK's calls on localhost from its own state.
package com.obleto.stubs.sdkbackend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class SdkBackend {

    /** Classpath location of the seed data. */
    public static final String SEED = "/sdkbackend/seed.json";
    /** How long a visit runs from the provider's entry. */
    private static final long VISIT_MILLIS = 15 * 60_000L;

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** Base link rels the SDK reads from the validateSdk answer, with the path each one maps to. */
    private static final String[][] BASE_LINKS = {
            {"initialization", "/sdk/initialization"},
            {"logMessage", "/sdk/log"},
            {"platformTypes", "/sdk/platformTypes"},
            {"userAuthWithCredentials", "/sdk/auth"},
            {"mutualUserAuthWithKey", "/sdk/auth/mutual"},
            {"enrollmentDisclaimer", "/sdk/legal/enrollment"},
            {"medicationSearch", "/sdk/medications"},
            {"practiceSearch", "/sdk/practices"},
            {"providerSearch", "/sdk/providers"},
            {"practiceFutureAvailabilitySearch", "/sdk/availability/dates"},
            {"providerFutureAvailabilitySearch", "/sdk/availability/providers"},
            {"pharmacySearch", "/sdk/pharmacies"},
            {"pharmaciesNearMe", "/sdk/pharmacies/nearMe"},
            {"visitContext", "/sdk/visitContext"},
    };

    private final JsonObject state;
    /** token -> account id */
    private final Map<String, String> tokens = new HashMap<>();
    private final List<JsonObject> logMessages = new ArrayList<>();
    private HttpServer server;
    private String base;
    private byte[] requestBytes = new byte[0];
    private volatile boolean running;
    private java.util.concurrent.ExecutorService executor;
    /** Pexip token -> {alias, uuid, display_name} */
    private final Map<String, JsonObject> conferenceTokens = new HashMap<>();
    private String requestContentType;

    public SdkBackend() {
        this(loadSeed());
    }

    public SdkBackend(JsonObject seed) {
        this.state = seed.deepCopy();
        // the seed gives open slots as days after the day the stand-in starts: "+4 09:00"
        java.time.LocalDate today = java.time.LocalDate.now(java.time.ZoneOffset.UTC);
        for (JsonElement e : state.getAsJsonArray("providers")) {
            JsonArray slots = new JsonArray();
            for (JsonElement slot : e.getAsJsonObject().getAsJsonArray("availability")) {
                String[] dayTime = slot.getAsString().substring(1).split(" ");
                slots.add(today.plusDays(Integer.parseInt(dayTime[0])) + "T" + dayTime[1] + ":00+0000");
            }
            e.getAsJsonObject().add("availability", slots);
        }
    }

    private static JsonObject loadSeed() {
        try (InputStream in = SdkBackend.class.getResourceAsStream(SEED)) {
            if (in == null) {
                throw new IllegalStateException("seed not on classpath: " + SEED);
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts on 127.0.0.1:port (0 = any free port) and returns the bound port. */
    public synchronized int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        executor = java.util.concurrent.Executors.newCachedThreadPool();
        server.setExecutor(executor);
        running = true;
        server.start();
        int bound = server.getAddress().getPort();
        base = "http://127.0.0.1:" + bound;
        return bound;
    }

    public void stop() {
        running = false;
        HttpServer s;
        synchronized (this) {
            s = server;
            server = null;
        }
        if (s != null) {
            s.stop(0);
            executor.shutdownNow();
        }
    }

    /** The base service URL to give the SDK (init param 0). */
    public String getBaseUrl() {
        return base + "/";
    }

    /** The API key the seed accepts. */
    public String getApiKey() {
        return state.get("apiKey").getAsString();
    }

    /** Log messages received through logMessage, oldest first. */
    public synchronized List<JsonObject> getLogMessages() {
        return new ArrayList<>(logMessages);
    }

    // ---------------------------------------------------------------- dispatch

    private static final class Reply extends Exception {
        final int code;
        final JsonElement body;
        final Map<String, String> headers = new LinkedHashMap<>();
        byte[] raw;

        Reply(int code, JsonElement body) {
            super(null, null, false, false);
            this.code = code;
            this.body = body;
        }
    }

    private static Reply error(int code, String reason, String message) {
        JsonObject e = new JsonObject();
        e.addProperty("olcError", reason);
        e.addProperty("message", message);
        e.addProperty("httpResponseCode", code);
        return new Reply(code, e);
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/api/client/v2/conferences/") && path.endsWith("/events")) {
            events(ex, path.split("/")[5]);
            return;
        }
        try {
            byte[] bytes = ex.getRequestBody().readAllBytes();
            String body = new String(bytes, StandardCharsets.UTF_8);
            synchronized (this) {
                requestBytes = bytes;
                requestContentType = ex.getRequestHeaders().getFirst("Content-Type");
                reply = route(ex, ex.getRequestMethod(), ex.getRequestURI().getPath(), query(ex.getRequestURI().getRawQuery()), body);
            }
        } catch (Reply r) {
            reply = r;
        } catch (RuntimeException e) {
            reply = error(400, "VALIDATION_BAD_REQUEST", String.valueOf(e.getMessage()));
        }
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            ex.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        if (reply.raw != null) {
            ex.sendResponseHeaders(reply.code, reply.raw.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.raw);
            }
        } else if (reply.body == null) {
            ex.sendResponseHeaders(reply.code == 200 ? 204 : reply.code, -1);
        } else {
            byte[] bytes = GSON.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(reply.code, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        ex.close();
    }

    private Reply route(HttpExchange ex, String method, String path, Map<String, List<String>> q, String body) throws Reply {
        String[] p = path.replaceAll("/+$", "").split("/");
        if (path.startsWith("/api/client/v2/conferences/")) {
            return conference(ex, p, body);
        }
        // p[0] = "", p[1] = "sdk"
        if (p.length < 3 || !"sdk".equals(p[1])) {
            throw error(404, "NOT_FOUND", "no such resource: " + path);
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String top = p[2];
        switch (top) {
            case "validate":
                return validate(ex.getRequestHeaders().getFirst("X-Sdk-Api-Key"));
            case "initialization":
                requireAnonymousOrUser(auth);
                return ok(state.get("initialization"));
            case "platformTypes":
                requireAnonymousOrUser(auth);
                return new Reply(200, state.getAsJsonObject("initialization").get("platformTypes"));
            case "log":
                return log(auth, body);
            case "auth":
                if (!"POST".equals(method)) {
                    break;
                }
                return p.length > 3 && "mutual".equals(p[3]) ? authenticateMutual(form(body)) : authenticate(body);
            case "legal":
                requireAnonymousOrUser(auth);
                return legal(p.length > 3 ? p[3] : "");
            case "members":
                return member(method, p, q, body, requireUser(auth));
            case "medications":
                requireUser(auth);
                return medicationSearch(first(q, "searchText"));
            case "practices":
                return practices(p, q, auth);
            case "providers":
                return providers(p, q, auth);
            case "pharmacies":
                requireAnonymousOrUser(auth);
                return pharmacySearch(p.length > 3 && "nearMe".equals(p[3]), q);
            case "visitContext":
                return visitContext(requireUser(auth), q);
            case "appointments":
                return cancelAppointment(requireUser(auth), p);
            case "visits":
                return visit(requireUser(auth), method, p, q, body);
            case "availability":
                requireUser(auth);
                return futureAvailability(p.length > 3 && "providers".equals(p[3]), q);
            default:
                break;
        }
        throw error(404, "NOT_FOUND", "not served by this stand-in: " + method + " " + path);
    }

    // ---------------------------------------------------------------- configuration

    private Reply validate(String apiKey) throws Reply {
        if (apiKey == null || !apiKey.equals(getApiKey())) {
            throw error(401, "AUTH_INVALID_API_KEY", "The SDK api key is not valid");
        }
        JsonObject data = new JsonObject();
        data.addProperty("valid", true);
        JsonArray links = new JsonArray();
        for (String[] l : BASE_LINKS) {
            links.add(link(l[0], l[1]));
        }
        JsonObject w = new JsonObject();
        w.add("data", data);
        w.add("links", links);
        return new Reply(200, w);
    }

    private Reply log(String auth, String body) throws Reply {
        // remoteLog sends the user token when one is cached, and no header before sign-in
        String who = auth == null ? "anonymous" : requireAnonymousOrUser(auth);
        JsonObject entry = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        entry.addProperty("from", who);
        logMessages.add(entry);
        return new Reply(204, null);
    }

    private Reply legal(String id) throws Reply {
        JsonObject text = find(state.getAsJsonArray("legalTexts"), id);
        JsonObject body = new JsonObject();
        body.add("legalText", text.get("legalText"));
        return ok(body);
    }

    // ---------------------------------------------------------------- authentication

    private Reply authenticate(String body) throws Reply {
        JsonObject req = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        String username = str(req, "username");
        String password = str(req, "password");
        for (JsonElement e : state.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (a.has("username") && a.get("username").getAsString().equalsIgnoreCase(String.valueOf(username))
                    && a.get("password").getAsString().equals(password)) {
                return signIn(a);
            }
        }
        throw error(401, "AUTH_INVALID_CREDENTIALS", "The username or password is not valid");
    }

    private Reply authenticateMutual(Map<String, List<String>> form) throws Reply {
        if (!getApiKey().equals(first(form, "sdkApiKey"))) {
            throw error(401, "AUTH_INVALID_API_KEY", "The SDK api key is not valid");
        }
        String key = first(form, "authKey");
        for (JsonElement e : state.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (a.has("mutualAuthKey") && a.get("mutualAuthKey").getAsString().equals(key)) {
                return signIn(a);
            }
        }
        throw error(401, "AUTH_INVALID_CREDENTIALS", "The mutual authentication key is not valid");
    }

    private Reply signIn(JsonObject account) throws Reply {
        String id = account.get("id").getAsString();
        String token = UUID.randomUUID().toString();
        tokens.put(token, id);
        JsonObject auth = new JsonObject();
        auth.addProperty("isCredentialsSystemGenerated", false);
        auth.addProperty("fullyAuthenticated", true);
        auth.addProperty("partiallySdkEnrolled", false);
        JsonObject member = consumerInfo(account);
        auth.add("member", member);
        JsonArray links = new JsonArray();
        links.add(link("memberDetails", "/sdk/members/" + id));
        if (account.has("outstandingDisclaimer")) {
            String legalId = account.get("outstandingDisclaimer").getAsString();
            JsonObject text = find(state.getAsJsonArray("legalTexts"), legalId);
            JsonObject lt = withId(text, null);
            lt.remove("legalText");
            lt.getAsJsonArray("links").add(link("getText", "/sdk/legal/" + legalId));
            auth.add("outstandingDisclaimer", lt);
            links.add(link("outstandingDisclaimer", "/sdk/members/" + id + "/disclaimer"));
        }
        auth.add("links", links);
        Reply r = ok(auth);
        r.headers.put("X-Authentication-Token", token);
        return r;
    }

    /** Accepts "Basic base64(apiKey)" or a live "Bearer token"; returns who it is. */
    private String requireAnonymousOrUser(String auth) throws Reply {
        if (auth != null && auth.startsWith("Basic ")) {
            String key = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
            if (key.equals(getApiKey())) {
                return "anonymous";
            }
            throw error(401, "AUTH_INVALID_API_KEY", "The SDK api key is not valid");
        }
        return requireUser(auth);
    }

    /** Accepts only a live "Bearer token"; returns the signed-in account id. */
    private String requireUser(String auth) throws Reply {
        if (auth != null && auth.startsWith("Bearer ")) {
            String id = tokens.get(auth.substring(7).trim());
            if (id != null) {
                return id;
            }
        }
        throw error(401, "AUTH_ACCESS_DENIED", "A signed-in user is required");
    }

    // ---------------------------------------------------------------- members

    private JsonObject account(String id) throws Reply {
        return find(state.getAsJsonArray("accounts"), id);
    }

    /** The signed-in account may reach itself and its dependents. */
    private JsonObject reachable(String userId, String memberId) throws Reply {
        JsonObject m = account(memberId);
        if (!memberId.equals(userId) && !isGuardian(m, userId)) {
            throw error(403, "AUTH_ACCESS_DENIED", "This member is not reachable by the signed-in user");
        }
        return m;
    }

    /** The seed names one guardianId; accepted access requests add guardianIds. */
    private static boolean isGuardian(JsonObject dependent, String userId) {
        if (dependent.has("guardianId") && dependent.get("guardianId").getAsString().equals(userId)) {
            return true;
        }
        return dependent.has("guardianIds") && dependent.getAsJsonArray("guardianIds").contains(new com.google.gson.JsonPrimitive(userId));
    }

    private JsonArray accessRequests() {
        if (!state.has("accessRequests")) {
            state.add("accessRequests", new JsonArray());
        }
        return state.getAsJsonArray("accessRequests");
    }

    /** Another guardian asks for access to the dependent with a given MRN; the current guardian answers. */
    private Reply requestDependentAccess(JsonObject a, Map<String, List<String>> f) throws Reply {
        String mrn = first(f, "emailAddress");
        for (JsonElement e : state.getAsJsonArray("accounts")) {
            JsonObject d = e.getAsJsonObject();
            JsonObject c = d.getAsJsonObject("consumer");
            if (d.has("guardianId") && mrn != null && mrn.equals(str(c, "patientMrnId"))) {
                if (isGuardian(d, a.get("id").getAsString())) {
                    throw error(409, "DEPENDENT_ALREADY_LINKED", "The dependent is already linked");
                }
                JsonObject r = new JsonObject();
                r.addProperty("id", "access-" + (accessRequests().size() + 1));
                r.add("requesterId", a.get("id"));
                r.add("guardianId", d.get("guardianId"));
                JsonArray deps = new JsonArray();
                deps.add(d.get("id"));
                r.add("dependentIds", deps);
                r.addProperty("status", "PENDING");
                accessRequests().add(r);
                return new Reply(204, null);
            }
        }
        throw error(404, "DEPENDENT_NOT_FOUND", "No dependent has that record number");
    }

    private Reply dependentAccessNotification(JsonObject a) throws Reply {
        for (JsonElement e : accessRequests()) {
            JsonObject r = e.getAsJsonObject();
            if ("PENDING".equals(str(r, "status")) && r.get("guardianId").getAsString().equals(a.get("id").getAsString())) {
                JsonObject answer = new JsonObject();
                answer.add("guardian", consumer(a));
                answer.add("requestor", consumer(account(r.get("requesterId").getAsString())));
                JsonArray deps = new JsonArray();
                for (JsonElement id : r.getAsJsonArray("dependentIds")) {
                    deps.add(consumer(account(id.getAsString())));
                }
                answer.add("dependents", deps);
                String path = "/sdk/members/" + a.get("id").getAsString() + "/dependentAccess/" + r.get("id").getAsString();
                JsonArray links = new JsonArray();
                links.add(link("acceptDependentAccessRequest", path + "/accept"));
                links.add(link("declineDependentAccessRequest", path + "/decline"));
                answer.add("links", links);
                return ok(answer);
            }
        }
        return ok(null);
    }

    private Reply answerDependentAccess(JsonObject a, String[] p, Map<String, List<String>> f) throws Reply {
        JsonObject r = find(accessRequests(), p.length > 5 ? p[5] : "");
        if (!r.get("guardianId").getAsString().equals(a.get("id").getAsString()) || !"PENDING".equals(str(r, "status"))) {
            throw error(409, "ACCESS_REQUEST_CLOSED", "The access request is not open to this member");
        }
        boolean accept = p.length > 6 && "accept".equals(p[6]);
        r.addProperty("status", accept ? "ACCEPTED" : "DECLINED");
        if (accept) {
            List<String> granted = f.getOrDefault("dependentIds", Collections.emptyList());
            for (JsonElement id : r.getAsJsonArray("dependentIds")) {
                if (granted.contains(id.getAsString())) {
                    JsonObject d = account(id.getAsString());
                    JsonArray g = d.has("guardianIds") ? d.getAsJsonArray("guardianIds") : new JsonArray();
                    g.add(r.get("requesterId"));
                    d.add("guardianIds", g);
                }
            }
        }
        return new Reply(204, null);
    }

    /** Counts over the member's own state: inbox, pending access requests, scheduled appointments. */
    private Reply notifications(String memberId) {
        int total = 0;
        int unread = 0;
        for (JsonElement e : messages()) {
            JsonObject m = e.getAsJsonObject();
            if (memberId.equals(str(m, "toId")) && !deletedFor(m, memberId)) {
                total++;
                unread += m.get("unread").getAsBoolean() ? 1 : 0;
            }
        }
        int requests = 0;
        for (JsonElement e : accessRequests()) {
            JsonObject r = e.getAsJsonObject();
            requests += memberId.equals(str(r, "guardianId")) && "PENDING".equals(str(r, "status")) ? 1 : 0;
        }
        int appointmentCount = 0;
        boolean soon = false;
        long now = System.currentTimeMillis();
        for (JsonElement e : appointments()) {
            JsonObject ap = e.getAsJsonObject();
            if (memberId.equals(str(ap, "memberId")) && "Scheduled".equals(str(ap, "disposition"))) {
                appointmentCount++;
                long start = instant(ap.get("slot").getAsString());
                soon |= start - now < 10 * 60 * 1000 && start + 60 * 60 * 1000 > now;
            }
        }
        JsonObject n = new JsonObject();
        n.addProperty("totalInboxCount", total);
        n.addProperty("unreadInboxCount", unread);
        n.addProperty("dependentAccessRequestCount", requests);
        n.addProperty("appointmentCount", appointmentCount);
        n.addProperty("isTimeForNextAppointment", soon);
        return ok(n);
    }

    private Reply member(String method, String[] p, Map<String, List<String>> q, String body, String userId) throws Reply {
        if (p.length < 4) {
            throw error(404, "NOT_FOUND", "member id missing");
        }
        JsonObject a = reachable(userId, p[3]);
        String sub = p.length > 4 ? p[4] : "";
        switch (sub) {
            case "":
                if ("PUT".equals(method)) {
                    updateConsumer(a, JsonParser.parseString(body).getAsJsonObject());
                }
                return ok(consumer(a));
            case "dependents": {
                JsonArray deps = new JsonArray();
                for (JsonElement e : state.getAsJsonArray("accounts")) {
                    JsonObject d = e.getAsJsonObject();
                    if (isGuardian(d, a.get("id").getAsString())) {
                        deps.add(consumer(d));
                    }
                }
                return ok(deps);
            }
            case "allergies":
            case "conditions":
                return healthItems(a, sub, method, form(body));
            case "medications":
                return medications(a, method, form(body));
            case "practices":
            case "practicesWithCategories": {
                JsonArray list = new JsonArray();
                for (JsonElement e : state.getAsJsonArray("practices")) {
                    list.add(practice(e.getAsJsonObject()));
                }
                if ("practices".equals(sub)) {
                    return new Reply(200, list);
                }
                JsonObject pc = new JsonObject();
                pc.add("practices", list);
                pc.add("categories", state.has("categories") ? state.get("categories").deepCopy() : new JsonArray());
                return new Reply(200, pc);
            }
            case "vitals":
                return vitals(a, method, form(body));
            case "disclaimer":
                if (!"true".equals(first(form(body), "acceptedMemberDisclaimer"))) {
                    throw error(400, "VALIDATION_REQUIRED_PARAMETER_MISSING", "the disclaimer was not accepted");
                }
                a.remove("outstandingDisclaimer");
                return new Reply(204, null);
            case "insurance":
                return ok(a.get("subscription"));
            case "visitReports": {
                // searchVisitReports: {scheduledOnly, dispositions, pageSize, startIndex}
                JsonObject req = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
                List<JsonObject> all = new ArrayList<>();
                for (JsonElement e : visits()) {
                    JsonObject w = e.getAsJsonObject();
                    boolean wanted = !req.has("dispositions") || req.get("dispositions").isJsonNull()
                            || req.getAsJsonArray("dispositions").contains(w.get("disposition"));
                    if (w.get("memberId").getAsString().equals(a.get("id").getAsString()) && w.get("finished").getAsBoolean() && wanted) {
                        all.add(visitReport(w));
                    }
                }
                int start = req.has("startIndex") ? req.get("startIndex").getAsInt() : 0;
                int size = req.has("pageSize") && req.get("pageSize").getAsInt() > 0 ? req.get("pageSize").getAsInt() : all.size();
                JsonArray page = new JsonArray();
                for (int i = start; i < Math.min(all.size(), start + size); i++) {
                    page.add(all.get(i));
                }
                JsonObject result = new JsonObject();
                result.addProperty("limit", size);
                result.addProperty("startIndex", start);
                result.add("list", page);
                if (start + size < all.size()) {
                    JsonObject next = req.deepCopy();
                    next.addProperty("startIndex", start + size);
                    result.add("nextPageRequest", next);
                }
                return new Reply(200, result);
            }
            case "scheduleAppointment":
                return scheduleAppointment(a, form(body));
            case "requestDependentAccess":
                return requestDependentAccess(a, form(body));
            case "dependentAccessNotification":
                return dependentAccessNotification(a);
            case "notifications":
                return notifications(a.get("id").getAsString());
            case "dependentAccess":
                return answerDependentAccess(a, p, form(body));
            case "appointments": {
                JsonArray list = new JsonArray();
                String mid = a.get("id").getAsString();
                for (JsonElement e : appointments()) {
                    JsonObject ap = e.getAsJsonObject();
                    if (mid.equals(str(ap, "memberId")) && "Scheduled".equals(str(ap, "disposition"))) {
                        list.add(appointmentJson(ap));
                    }
                }
                return ok(list);
            }
            case "activeVisit":
                for (JsonElement e : visits()) {
                    JsonObject v = e.getAsJsonObject();
                    if (v.get("memberId").getAsString().equals(a.get("id").getAsString())
                            && ("Parked".equals(str(v, "disposition")) || "InProgress".equals(str(v, "disposition")))) {
                        return ok(visitJson(v));
                    }
                }
                return ok(null);
            case "messageContacts": {
                JsonArray contacts = new JsonArray();
                for (JsonElement e : state.getAsJsonArray("providers")) {
                    JsonObject d = e.getAsJsonObject();
                    JsonObject c = withId(d, null);
                    JsonObject o = new JsonObject();
                    for (String k : new String[] {"id", "firstName", "lastName", "links"}) {
                        o.add(k, c.get(k));
                    }
                    o.addProperty("name", str(d, "fullName"));
                    o.addProperty("acceptsSecureMessage", !d.has("acceptsSecureMessage") || d.get("acceptsSecureMessage").getAsBoolean());
                    contacts.add(o);
                }
                return ok(contacts);
            }
            case "inbox":
            case "sentMessages":
                return mailbox(a.get("id").getAsString(), sub.equals("inbox"), p.length > 5 && "changes".equals(p[5]), q);
            case "messages":
                return message(a.get("id").getAsString(), method, p, q);
            case "compose":
                return compose(a.get("id").getAsString());
            case "pharmacy":
                if ("PUT".equals(method)) {
                    String pid = first(form(body), "pharmacyId");
                    find(state.getAsJsonArray("pharmacies"), pid);
                    a.addProperty("pharmacyId", pid);
                    return new Reply(204, null);
                }
                return ok(a.has("pharmacyId") ? pharmacy(find(state.getAsJsonArray("pharmacies"), a.get("pharmacyId").getAsString()), null) : null);
            case "pharmacies": {
                JsonArray list = new JsonArray();
                if (a.has("pharmacyId")) {
                    list.add(pharmacy(find(state.getAsJsonArray("pharmacies"), a.get("pharmacyId").getAsString()), null));
                }
                return ok(list);
            }
            case "shipping":
                if ("PUT".equals(method)) {
                    Map<String, List<String>> f = form(body);
                    JsonObject address = new JsonObject();
                    for (String k : new String[] {"address1", "address2", "city", "zipCode"}) {
                        if (first(f, k) != null) {
                            address.addProperty(k, first(f, k));
                        }
                    }
                    JsonObject st = stateByCode(first(f, "state"));
                    if (st != null) {
                        address.add("state", st);
                        address.add("country", st.get("country"));
                    }
                    a.add("shippingAddress", address);
                }
                return ok(a.get("shippingAddress"));
            case "payment":
                if ("PUT".equals(method)) {
                    a.add("paymentMethod", paymentMethod(JsonParser.parseString(body).getAsJsonObject()));
                }
                return ok(a.get("paymentMethod"));
            default:
                throw error(404, "NOT_FOUND", "not served by this stand-in: member " + sub);
        }
    }

    /** Applies a ConsumerUpdate body (its JSON keys) to the stored consumer and account. */
    private void updateConsumer(JsonObject a, JsonObject u) {
        JsonObject c = a.getAsJsonObject("consumer");
        String[][] same = {{"firstName", "firstName"}, {"lastName", "lastName"}, {"email", "email"},
                {"gender", "genderEnum"}, {"phoneNumber", "phone"}, {"middleInitial", "middleInitial"},
                {"patientMrnId", "patientMrnId"}, {"sourceId", "sourceId"}, {"sdkUserId", "sdkUserId"},
                {"appointmentReminderTextsEnabled", "appointmentReminderTextsEnabled"}, {"brandings", "brandings"},
                {"currentLocationState", "currentLocationState"}, {"timeZone", "timeZone"}};
        for (String[] k : same) {
            if (u.has(k[0]) && !u.get(k[0]).isJsonNull()) {
                c.add(k[1], u.get(k[0]));
            }
        }
        if (u.has("firstName") || u.has("lastName")) {
            c.addProperty("fullName", str(c, "firstName") + " " + str(c, "lastName"));
        }
        if (u.has("email") && a.has("username")) {
            a.add("username", u.get("email"));
        }
        if (u.has("password") && !u.get("password").isJsonNull()) {
            a.add("password", u.get("password"));
        }
        String dob = str(u, "dob");
        if (dob != null) {
            c.addProperty("dob", String.valueOf(java.time.LocalDate.parse(dob).atStartOfDay(java.time.ZoneOffset.UTC)
                    .toInstant().toEpochMilli()));
        }
        JsonObject address = c.has("address") ? c.getAsJsonObject("address") : new JsonObject();
        for (String k : new String[] {"address1", "address2", "city", "zipCode"}) {
            if (u.has(k) && !u.get(k).isJsonNull()) {
                address.add(k, u.get(k));
                c.add("address", address);
            }
        }
        String stateCode = str(u, "addressState");
        if (stateCode != null) {
            for (JsonElement s : state.getAsJsonObject("initialization").getAsJsonArray("states")) {
                if (stateCode.equals(str(s.getAsJsonObject(), "code"))) {
                    address.add("state", s.deepCopy());
                    address.add("country", s.getAsJsonObject().get("country").deepCopy());
                    c.add("address", address);
                }
            }
        }
    }

    // ---------------------------------------------------------------- secure messages

    private JsonArray messages() {
        if (!state.has("messages")) {
            state.add("messages", new JsonArray());
        }
        return state.getAsJsonArray("messages");
    }

    private static boolean deletedFor(JsonObject m, String who) {
        if (m.has("deletedFor")) {
            for (JsonElement e : m.getAsJsonArray("deletedFor")) {
                if (e.getAsString().equals(who)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Display name of a member or provider id. */
    private JsonObject party(String id) {
        for (String list : new String[] {"providers", "accounts"}) {
            for (JsonElement e : state.getAsJsonArray(list)) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("id").getAsString().equals(id)) {
                    JsonObject src = o.has("consumer") ? o.getAsJsonObject("consumer") : o;
                    JsonObject who = new JsonObject();
                    JsonObject ident = new JsonObject();
                    ident.addProperty("persistentId", id);
                    ident.addProperty("encryptedId", id);
                    who.add("id", ident);
                    for (String k : new String[] {"firstName", "lastName", "fullName"}) {
                        who.add(k, src.get(k));
                    }
                    return who;
                }
            }
        }
        return null;
    }

    private JsonObject topic(String key) {
        for (JsonElement e : state.getAsJsonObject("initialization").getAsJsonArray("messageTopics")) {
            if (e.getAsJsonObject().get("key").getAsString().equals(key)) {
                return e.getAsJsonObject().deepCopy();
            }
        }
        return null;
    }

    private JsonObject mailboxMessage(String member, JsonObject m, boolean inbox) {
        String id = m.get("id").getAsString();
        JsonObject o = new JsonObject();
        JsonObject ident = new JsonObject();
        ident.addProperty("persistentId", id);
        ident.addProperty("encryptedId", id);
        o.add("id", ident);
        o.addProperty("href", base + "/sdk/members/" + member + "/messages/" + id);
        o.add("links", new JsonArray());
        o.add("date", m.get("date"));
        o.add("subject", m.get("subject"));
        o.addProperty("isDeleted", deletedFor(m, member));
        o.add("topicType", topic(str(m, "topicKey")));
        String body = str(m, "body") == null ? "" : str(m, "body");
        o.addProperty("bodyPreview", body.length() > 80 ? body.substring(0, 80) : body);
        o.addProperty("hasAttachment", m.has("attachment"));
        o.addProperty("isReplied", m.has("replied") && m.get("replied").getAsBoolean());
        JsonObject sender = party(m.get("fromId").getAsString());
        o.addProperty("senderName", sender == null ? "" : str(sender, "fullName"));
        if (inbox) {
            o.addProperty("isUnread", m.get("unread").getAsBoolean());
        } else {
            JsonArray to = new JsonArray();
            JsonObject rcpt = party(m.get("toId").getAsString());
            to.add(rcpt == null ? "" : str(rcpt, "fullName"));
            o.add("nonMemberRecipients", to);
        }
        return o;
    }

    /** Inbox or sent list (paged), or its changes since a timestamp. */
    private Reply mailbox(String member, boolean inbox, boolean changes, Map<String, List<String>> q) {
        long since = changes ? Long.parseLong(first(q, "timestamp")) : -1;
        List<JsonObject> list = new ArrayList<>();
        long unread = 0;
        for (JsonElement e : messages()) {
            JsonObject m = e.getAsJsonObject();
            if (!m.get(inbox ? "toId" : "fromId").getAsString().equals(member)) {
                continue;
            }
            boolean deleted = deletedFor(m, member);
            if (inbox && !deleted && m.get("unread").getAsBoolean()) {
                unread++;
            }
            if (changes ? m.get("updated").getAsLong() > since : !deleted) {
                list.add(mailboxMessage(member, m, inbox));
            }
        }
        list.sort((x, y) -> Long.compare(Long.parseLong(y.get("date").getAsString()), Long.parseLong(x.get("date").getAsString())));
        int total = list.size();
        int size = intOr(first(q, "pageSize"), -1);
        int page = intOr(first(q, "pageIndex"), 0);
        if (!changes && size > 0) {
            list = list.subList(Math.min(total, page * size), Math.min(total, (page + 1) * size));
        }
        JsonObject box = new JsonObject();
        box.addProperty("total", total);
        box.addProperty("timestamp", String.valueOf(clock()));
        if (inbox) {
            box.addProperty("unread", unread);
        }
        JsonArray msgs = new JsonArray();
        list.forEach(msgs::add);
        box.add("messages", msgs);
        JsonArray links = new JsonArray();
        links.add(link("changes", "/sdk/members/" + member + "/" + (inbox ? "inbox" : "sentMessages") + "/changes"));
        box.add("links", links);
        return ok(box);
    }

    private long lastClock;

    /** Strictly increasing milliseconds, so a change is always later than the timestamp read before it. */
    private long clock() {
        lastClock = Math.max(lastClock + 1, System.currentTimeMillis());
        return lastClock;
    }

    private JsonObject ownMessage(String member, String id) throws Reply {
        JsonObject m = find(messages(), id);
        if (!member.equals(m.get("toId").getAsString()) && !member.equals(m.get("fromId").getAsString())) {
            throw error(403, "AUTH_ACCESS_DENIED", "This message is not the member's");
        }
        return m;
    }

    private Reply message(String member, String method, String[] p, Map<String, List<String>> q) throws Reply {
        if (p.length < 6) {
            throw error(404, "NOT_FOUND", "message id missing");
        }
        JsonObject m = ownMessage(member, p[5]);
        if (p.length > 6 && "attachment".equals(p[6])) {
            if (!m.has("attachment")) {
                throw error(404, "NOT_FOUND", "no attachment");
            }
            JsonObject att = m.getAsJsonObject("attachment");
            Reply r = new Reply(200, null);
            r.raw = Base64.getDecoder().decode(att.get("data").getAsString());
            r.headers.put("Content-Type", str(att, "contentType") == null ? "application/octet-stream" : str(att, "contentType"));
            r.headers.put("Content-Disposition", "attachment; filename=\"" + str(att, "fileName") + "\"");
            return r;
        }
        if ("DELETE".equals(method)) {
            JsonArray del = m.has("deletedFor") ? m.getAsJsonArray("deletedFor") : new JsonArray();
            del.add(member);
            m.add("deletedFor", del);
            m.addProperty("updated", clock());
        } else if ("PUT".equals(method) && member.equals(m.get("toId").getAsString())) {
            m.addProperty("unread", false);
            m.addProperty("updated", clock());
        }
        boolean inbox = member.equals(m.get("toId").getAsString());
        JsonObject d = mailboxMessage(member, m, inbox);
        d.add("body", m.get("body"));
        d.add("sender", party(m.get("fromId").getAsString()));
        d.add("selfRecipient", inbox ? party(member) : null);
        if (!inbox) {
            JsonArray to = new JsonArray();
            to.add(party(m.get("toId").getAsString()));
            d.add("nonMemberRecipients", to);
        }
        d.addProperty("canReply", inbox && party(m.get("fromId").getAsString()) != null);
        d.addProperty("threadOpen", true);
        d.addProperty("messageType", inbox ? "Inbox" : "Sent");
        if (m.has("sourceMessageId")) {
            JsonObject src = new JsonObject();
            src.add("persistentId", m.get("sourceMessageId"));
            src.add("encryptedId", m.get("sourceMessageId"));
            d.add("sourceMessageId", src);
        }
        JsonArray atts = new JsonArray();
        if (m.has("attachment")) {
            JsonObject att = m.getAsJsonObject("attachment");
            JsonObject ref = new JsonObject();
            JsonObject ident = new JsonObject();
            ident.addProperty("persistentId", m.get("id").getAsString() + "-a");
            ident.addProperty("encryptedId", m.get("id").getAsString() + "-a");
            ref.add("id", ident);
            ref.add("name", att.get("fileName"));
            ref.add("type", att.get("contentType"));
            ref.addProperty("size", Base64.getDecoder().decode(att.get("data").getAsString()).length);
            JsonArray links = new JsonArray();
            links.add(link("getAttachment", "/sdk/members/" + member + "/messages/" + m.get("id").getAsString() + "/attachment"));
            ref.add("links", links);
            atts.add(ref);
        }
        d.add("attachments", atts);
        d.addProperty("attachmentCount", atts.size());
        return ok(d);
    }

    /** A multipart compose: stores the message for the sender (sent) and the recipient (inbox). */
    private Reply compose(String member) throws Reply {
        Map<String, byte[]> parts = multipart();
        String to = text(parts, "recipientId");
        if (to == null || party(to) == null) {
            throw error(400, "VALIDATION_REQUIRED_PARAMETER_MISSING", "recipientId is missing or unknown");
        }
        JsonObject m = new JsonObject();
        String id = "message-" + (messages().size() + 1);
        m.addProperty("id", id);
        m.addProperty("fromId", member);
        m.addProperty("toId", to);
        m.addProperty("subject", text(parts, "subject"));
        m.addProperty("body", text(parts, "body"));
        m.addProperty("topicKey", text(parts, "topicTypeKey"));
        long now = clock();
        m.addProperty("date", String.valueOf(now));
        m.addProperty("updated", now);
        m.addProperty("unread", true);
        String source = text(parts, "sourceMessageId");
        if (source != null) {
            m.addProperty("sourceMessageId", source);
            for (JsonElement e : messages()) {
                if (e.getAsJsonObject().get("id").getAsString().equals(source)) {
                    e.getAsJsonObject().addProperty("replied", true);
                    e.getAsJsonObject().addProperty("updated", now);
                }
            }
        }
        if (parts.containsKey("attachment")) {
            JsonObject att = new JsonObject();
            att.addProperty("fileName", text(parts, "fileName"));
            att.addProperty("contentType", text(parts, "contentType"));
            att.addProperty("data", Base64.getEncoder().encodeToString(parts.get("attachment")));
            m.add("attachment", att);
        }
        messages().add(m);
        JsonObject ident = new JsonObject();
        ident.addProperty("persistentId", id);
        ident.addProperty("encryptedId", id);
        return ok(ident);
    }

    /** The provider side: a provider writes a secure message to a member (it lands in the member's inbox, unread). */
    public synchronized void providerWrites(String providerId, String memberId, String subject, String body) throws IOException {
        if (party(providerId) == null || party(memberId) == null) {
            throw new IOException("unknown provider or member: " + providerId + ", " + memberId);
        }
        JsonObject m = new JsonObject();
        m.addProperty("id", "message-" + (messages().size() + 1));
        m.addProperty("fromId", providerId);
        m.addProperty("toId", memberId);
        m.addProperty("subject", subject);
        m.addProperty("body", body);
        m.addProperty("topicKey", "GENERAL");
        long now = clock();
        m.addProperty("date", String.valueOf(now));
        m.addProperty("updated", now);
        m.addProperty("unread", true);
        messages().add(m);
    }

    private static String text(Map<String, byte[]> parts, String name) {
        byte[] b = parts.get(name);
        return b == null ? null : new String(b, StandardCharsets.UTF_8);
    }

    /** Splits the current multipart/form-data request into its named parts. */
    private Map<String, byte[]> multipart() throws Reply {
        Map<String, byte[]> parts = new HashMap<>();
        String ct = requestContentType == null ? "" : requestContentType;
        int b = ct.indexOf("boundary=");
        if (b < 0) {
            throw error(400, "VALIDATION_BAD_REQUEST", "multipart body expected");
        }
        String boundary = "--" + ct.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String all = new String(requestBytes, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            java.util.regex.Matcher nm = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part.substring(0, head));
            if (!nm.find()) {
                continue;
            }
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            parts.put(nm.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    // ---------------------------------------------------------------- visits

    private JsonArray visits() {
        if (!state.has("visits")) {
            state.add("visits", new JsonArray());
        }
        return state.getAsJsonArray("visits");
    }

    private Reply visitContext(String userId, Map<String, List<String>> q) throws Reply {
        String memberId = first(q, "memberId");
        reachable(userId, memberId);
        JsonObject ctx = new JsonObject();
        ctx.add("member", consumer(account(memberId)));
        String providerId = first(q, "providerId");
        String engagementId = first(q, "engagementId");
        if (providerId == null && engagementId != null) {
            providerId = find(appointments(), engagementId).get("providerId").getAsString();
            ctx.addProperty("engagementId", engagementId);
            ctx.addProperty("providerId", providerId);
        }
        // a first-available configuration is its practice's (see "specialties")
        String practiceId = first(q, "onDemandSpecialtyId");
        if (practiceId != null) {
            ctx.addProperty("onDemandSpecialtyId", practiceId);
        }
        if (providerId != null) {
            JsonObject d = find(state.getAsJsonArray("providers"), providerId);
            practiceId = d.get("practiceId").getAsString();
        }
        JsonObject pr = practiceId == null ? new JsonObject() : find(state.getAsJsonArray("practices"), practiceId);
        if (practiceId != null) {
            ctx.add("practice", practice(pr));
        }
        JsonArray modalities = state.getAsJsonObject("initialization").getAsJsonObject("systemConfiguration")
                .getAsJsonArray("availableModalities");
        ctx.add("availableModalities", modalities.deepCopy());
        ctx.add("modality", modalities.get(0).deepCopy());
        ctx.addProperty("canPrescribe", true);
        ctx.addProperty("showConditionsQuestion", true);
        ctx.addProperty("showAllergiesQuestion", true);
        ctx.addProperty("showMedicationsQuestion", true);
        ctx.addProperty("showVitalsQuestion", true);
        ctx.add("topics", topics(pr));
        JsonArray disclaimers = new JsonArray();
        if (pr.has("disclaimers")) {
            for (JsonElement e : pr.getAsJsonArray("disclaimers")) {
                JsonObject lt = withId(find(state.getAsJsonArray("legalTexts"), e.getAsString()), null);
                lt.remove("legalText");
                lt.getAsJsonArray("links").add(link("getText", "/sdk/legal/" + e.getAsString()));
                disclaimers.add(lt);
            }
        }
        ctx.add("disclaimers", disclaimers);
        ctx.add("triageQuestionList", pr.has("triageQuestions") ? pr.get("triageQuestions").deepCopy() : new JsonArray());
        ctx.addProperty("showTriageQuestions", pr.has("triageQuestions"));
        ctx.add("consumerFeedbackQuestion", state.get("feedbackQuestion"));
        JsonArray links = new JsonArray();
        links.add(link("createVisit", "/sdk/visits"));
        ctx.add("links", links);
        return ok(ctx);
    }

    /** A practice's topics, each with an id that a visit request names. */
    private JsonArray topics(JsonObject pr) {
        JsonArray topics = new JsonArray();
        for (int i = 0; pr.has("topics") && i < pr.getAsJsonArray("topics").size(); i++) {
            JsonObject t = pr.getAsJsonArray("topics").get(i).getAsJsonObject().deepCopy();
            t.addProperty("id", pr.get("id").getAsString() + "-topic-" + i);
            topics.add(withId(t, null));
        }
        return topics;
    }

    private JsonObject ownVisit(String userId, String visitId) throws Reply {
        JsonObject v = find(visits(), visitId);
        reachable(userId, v.get("memberId").getAsString());
        return v;
    }

    private JsonObject visitCost(JsonObject v) {
        JsonObject c = new JsonObject();
        double cost = v.get("cost").getAsDouble();
        c.addProperty("expectedMemberCopayCost", cost);
        c.addProperty("extensionCost", 0);
        c.addProperty("zeroCostVisit", cost == 0);
        c.addProperty("totalCostWaived", cost == 0);
        c.addProperty("costCalculationStatus", "FINISHED");
        c.addProperty("canApplyCouponCode", !v.has("couponCode"));
        c.add("couponCode", v.get("couponCode"));
        return c;
    }

    private JsonObject visitJson(JsonObject v) throws Reply {
        String id = v.get("id").getAsString();
        String path = "/sdk/visits/" + id;
        JsonObject o = new JsonObject();
        JsonObject ident = new JsonObject();
        ident.addProperty("persistentId", id);
        ident.addProperty("encryptedId", id);
        o.add("id", ident);
        o.addProperty("href", base + path);
        JsonArray links = new JsonArray();
        String[][] rels = {{"visitCost", "/cost"}, {"applyCoupon", "/coupon"}, {"startVisit", "/start"}, {"cancelVisit", "/cancel"},
                {"endVisit", "/end"}, {"addChatMessage", "/chat"}, {"ratings", "/ratings"}, {"npsRating", "/npsRating"},
                {"feedback", "/feedback"}, {"waitingRoomAlerts", "/waitingRoomAlerts"}, {"mobileSession", "/mobileSession"},
                {"videoMetricsMember", "/videoMetrics"}, {"extendVisit", "/extend"}, {"existingInvites", "/guests"},
                {"inviteGuests", "/guests/invite"}, {"matchmaking", "/matchmaking"}};
        for (String[] r : rels) {
            links.add(link(r[0], path + r[1]));
        }
        if (v.has("transferTo")) {
            // the provider declined the visit and named another provider to take it over at once
            links.add(link("acceptDeclineAndTransfer", path + "/transfer"));
            o.add("providerForManualTransfer", provider(find(state.getAsJsonArray("providers"), str(v, "transferTo")), true));
            o.addProperty("isProviderForManualTransferEligibleForQuickTransfer", true);
        }
        o.add("links", links);
        o.add("member", consumer(account(v.get("memberId").getAsString())));
        o.add("callback", v.get("callback"));
        if (visitProvider(v) != null) {
            o.add("assignedProvider", provider(visitProvider(v), true));
        }
        JsonObject modality = new JsonObject();
        modality.add("name", v.get("modality"));
        o.add("modality", modality);
        o.add("visitCost", visitCost(v));
        String disposition = str(v, "disposition");
        o.addProperty("disposition", disposition);
        o.addProperty("finished", v.get("finished").getAsBoolean());
        o.add("endReason", v.get("endReason"));
        o.addProperty("providerConnected", "InProgress".equals(disposition));
        if ("Parked".equals(disposition)) {
            int ahead = 0;
            for (JsonElement e : visits()) {
                JsonObject w = e.getAsJsonObject();
                if (w != v && "Parked".equals(str(w, "disposition")) && w.get("providerId").equals(v.get("providerId"))
                        && w.get("started").getAsLong() < v.get("started").getAsLong()) {
                    ahead++;
                }
            }
            o.addProperty("patientsAheadOfYou", ahead);
        }
        if ("InProgress".equals(disposition)) {
            long remaining = Math.max(0, VISIT_MILLIS - (System.currentTimeMillis() - v.get("enteredAt").getAsLong()));
            o.addProperty("timeRemainingMilliseconds", remaining);
            o.addProperty("timeRemaining", remaining / 60_000);
            JsonObject conference = new JsonObject();
            conference.addProperty("roomId", id);
            conference.add("accessCode", v.get("pin"));
            conference.addProperty("serviceURL", base + "/");
            conference.addProperty("isActive", true);
            conference.addProperty("selectedModalityType", "CHAT".equals(str(v, "modality")) ? "CHAT" : "PEXIP_RTC_VIDEO");
            JsonArray participants = new JsonArray();
            for (String role : new String[] {"MEMBER", "PROVIDER"}) {
                JsonObject cp = new JsonObject();
                cp.addProperty("role", role);
                String uuid = conferenceParticipant(id, role);
                cp.addProperty("vendorId", uuid);
                cp.addProperty("joined", uuid != null);
                cp.add("modalityType", conference.get("selectedModalityType"));
                participants.add(cp);
            }
            conference.add("participants", participants);
            o.add("conference", conference);
        }
        JsonObject chat = new JsonObject();
        chat.addProperty("lastOrdinal", v.getAsJsonArray("chat").size());
        chat.add("chatItems", v.getAsJsonArray("chat").deepCopy());
        o.add("chatReport", chat);
        return o;
    }

    private Reply visit(String userId, String method, String[] p, Map<String, List<String>> q, String body) throws Reply {
        if (p.length == 3 && "POST".equals(method)) {
            JsonObject req = JsonParser.parseString(body).getAsJsonObject();
            String memberId = str(req, "memberId");
            reachable(userId, memberId);
            String providerId = str(req, "providerId");
            if (providerId == null && str(req, "engagementId") != null) {
                providerId = find(appointments(), str(req, "engagementId")).get("providerId").getAsString();
            }
            // without a provider (first available) the visit is matched later through "matchmaking"
            JsonObject d = providerId == null ? null : find(state.getAsJsonArray("providers"), providerId);
            JsonObject v = new JsonObject();
            v.addProperty("id", "visit-" + (visits().size() + 1));
            v.addProperty("memberId", memberId);
            v.addProperty("providerId", providerId);
            v.addProperty("modality", str(req, "modality") != null ? str(req, "modality") : "VIDEO");
            v.addProperty("cost", d != null && d.has("visitCost") ? d.get("visitCost").getAsDouble() : 0);
            v.addProperty("disposition", "Unscheduled");
            v.addProperty("finished", false);
            v.add("chat", new JsonArray());
            // the intake: chosen topics (and the member's own), triage answers, callback number, share-history flag
            JsonArray topics = new JsonArray();
            for (JsonElement e : state.getAsJsonArray("practices")) {
                for (JsonElement t : topics(e.getAsJsonObject())) {
                    if (req.has("topicIds") && req.getAsJsonArray("topicIds").contains(t.getAsJsonObject().getAsJsonObject("id").get("encryptedId"))) {
                        topics.add(t);
                    }
                }
            }
            if (str(req, "otherTopic") != null) {
                JsonObject other = new JsonObject();
                other.add("title", req.get("otherTopic"));
                topics.add(other);
            }
            v.add("topics", topics);
            v.add("triageAnswers", req.get("triageIntakeAnswerList"));
            v.add("callback", req.get("callback"));
            v.add("shareHealthSummary", req.get("shareHealthSummary"));
            visits().add(v);
            return ok(visitJson(v));
        }
        if (p.length < 4) {
            throw error(404, "NOT_FOUND", "visit id missing");
        }
        JsonObject v = ownVisit(userId, p[3]);
        String sub = p.length > 4 ? p[4] : "";
        Map<String, List<String>> f = form(body);
        switch (sub) {
            case "":
                if ("PUT".equals(method)) {
                    // the console's connection status: {accountId, connected, vendorId}
                    v.addProperty("memberConnected", "true".equals(first(f, "connected")));
                }
                return ok(visitJson(v));
            case "guests": {
                JsonArray guests = v.has("guests") ? v.getAsJsonArray("guests") : new JsonArray();
                v.add("guests", guests);
                if (p.length > 5 && "invite".equals(p[5])) {
                    List<String> emails = f.getOrDefault("emails", Collections.emptyList());
                    int max = state.getAsJsonObject("initialization").getAsJsonObject("systemConfiguration").get("maxVideoInvites").getAsInt();
                    if (emails.isEmpty() || guests.size() + emails.size() > max) {
                        throw error(400, "VALIDATION_TOO_MANY_INVITES", "At most " + max + " guests may be invited");
                    }
                    for (String email : emails) {
                        JsonObject g = new JsonObject();
                        g.addProperty("email", email);
                        g.addProperty("inviter", "MEMBER");
                        guests.add(g);
                    }
                    JsonObject inv = new JsonObject();
                    inv.addProperty("email", emails.get(emails.size() - 1));
                    return ok(inv);
                }
                return ok(guests.deepCopy());
            }
            case "cost":
                return ok(visitCost(v));
            case "coupon": {
                String code = first(f, "couponCode");
                JsonObject coupon = null;
                if (state.has("coupons")) {
                    for (JsonElement e : state.getAsJsonArray("coupons")) {
                        if (e.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(String.valueOf(code))) {
                            coupon = e.getAsJsonObject();
                        }
                    }
                }
                if (coupon == null || v.has("couponCode")) {
                    throw error(400, "VALIDATION_COUPON_INVALID", "The coupon code is not valid for this visit");
                }
                v.addProperty("couponCode", coupon.get("code").getAsString());
                v.addProperty("cost", Math.max(0, v.get("cost").getAsDouble() - coupon.get("discount").getAsDouble()));
                return ok(visitCost(v));
            }
            case "matchmaking":
                return matchmaking(v, method, body);
            case "transfer": {
                if (!v.has("transferTo")) {
                    throw error(409, "VISIT_NO_TRANSFER", "No transfer is offered for this visit");
                }
                // the member takes the transfer: a new visit with the named provider, ready to start
                JsonObject d = find(state.getAsJsonArray("providers"), str(v, "transferTo"));
                JsonObject t = new JsonObject();
                t.addProperty("id", "visit-" + (visits().size() + 1));
                t.add("memberId", v.get("memberId"));
                t.add("providerId", d.get("id"));
                t.add("modality", v.get("modality"));
                t.addProperty("cost", d.has("visitCost") ? d.get("visitCost").getAsDouble() : 0);
                t.addProperty("disposition", "Unscheduled");
                t.addProperty("finished", false);
                t.add("chat", new JsonArray());
                visits().add(t);
                v.remove("transferTo");
                return ok(visitJson(t));
            }
            case "start":
                if (visitProvider(v) == null) {
                    throw error(409, "VISIT_NO_PROVIDER", "The visit has no provider yet");
                }
                if (!"Unscheduled".equals(str(v, "disposition"))) {
                    throw error(409, "VISIT_ALREADY_STARTED", "The visit was already started");
                }
                v.addProperty("disposition", "Parked");
                v.addProperty("started", clock());
                return new Reply(204, null);
            case "cancel":
                finish(v, "MemberCanceled", "CONSUMER_CANCEL");
                return new Reply(204, null);
            case "end":
                finish(v, "Completed", "CONSUMER_END");
                return new Reply(204, null);
            case "ratings":
            case "npsRating":
            case "feedback":
            case "waitingRoomAlerts":
            case "mobileSession":
            case "videoMetrics":
            case "extend": {
                // what the member sent is kept on the visit; ratings show in the visit report
                JsonObject kept = new JsonObject();
                for (Map.Entry<String, List<String>> e : f.entrySet()) {
                    kept.addProperty(e.getKey(), e.getValue().get(0));
                }
                v.add(sub, kept);
                return new Reply(204, null);
            }
            case "report":
                if (p.length > 5 && "pdf".equals(p[5])) {
                    Reply r = new Reply(200, null);
                    r.raw = reportPdf(v);
                    r.headers.put("Content-Type", "application/pdf");
                    r.headers.put("Content-Disposition", "attachment; filename=\"visit-report-" + v.get("id").getAsString() + ".pdf\"");
                    return r;
                }
                return ok(reportDetail(v));
            case "chat": {
                // the app's and the console's chat send the text itself; a {"message": ...} object is read too
                String text = String.valueOf(first(f, "message"));
                JsonObject member = account(v.get("memberId").getAsString()).getAsJsonObject("consumer");
                addChat(v, str(member, "firstName"), str(member, "lastName"), "MEMBER",
                        text.startsWith("{") ? str(JsonParser.parseString(text).getAsJsonObject(), "message") : text);
                JsonObject chat = new JsonObject();
                chat.addProperty("lastOrdinal", v.getAsJsonArray("chat").size());
                chat.add("chatItems", v.getAsJsonArray("chat").deepCopy());
                return ok(chat);
            }
            default:
                throw error(404, "NOT_FOUND", "not served by this stand-in: visit " + sub);
        }
    }

    /** The visit's provider, or null while a first-available visit is unmatched. */
    private JsonObject visitProvider(JsonObject v) throws Reply {
        String id = str(v, "providerId");
        return id == null ? null : find(state.getAsJsonArray("providers"), id);
    }

    private JsonObject visitReport(JsonObject v) throws Reply {
        JsonObject d = visitProvider(v) != null ? visitProvider(v) : new JsonObject();
        JsonObject member = account(v.get("memberId").getAsString()).getAsJsonObject("consumer");
        String id = v.get("id").getAsString();
        JsonObject r = new JsonObject();
        r.addProperty("providerName", str(d, "fullName"));
        r.addProperty("memberName", str(member, "fullName"));
        r.add("specialty", d.get("specialty"));
        r.add("disposition", v.get("disposition"));
        r.addProperty("date", String.valueOf(v.has("started") ? v.get("started").getAsLong() : clock()));
        r.addProperty("completed", "Completed".equals(str(v, "disposition")));
        r.add("endReason", v.get("endReason"));
        JsonArray links = new JsonArray();
        links.add(link("data", "/sdk/visits/" + id + "/report"));
        links.add(link("report", "/sdk/visits/" + id + "/report/pdf"));
        r.add("links", links);
        return r;
    }

    private JsonObject reportDetail(JsonObject v) throws Reply {
        JsonObject r = visitReport(v);
        r.addProperty("title", visitProvider(v) != null ? "Visit with " + str(visitProvider(v), "fullName") : "Visit");
        r.addProperty("paymentAmount", v.get("cost").getAsDouble());
        r.addProperty("paymentType", v.get("cost").getAsDouble() == 0 ? "FREE" : "CREDIT_CARD");
        r.add("couponCode", v.get("couponCode"));
        // the visit itself, which a rebooking names as its parent
        JsonObject engagement = new JsonObject();
        engagement.addProperty("persistentId", v.get("id").getAsString());
        engagement.addProperty("encryptedId", v.get("id").getAsString());
        r.add("engagementId", engagement);
        if (v.has("ratings")) {
            r.addProperty("providerRating", intOr(str(v.getAsJsonObject("ratings"), "providerRating"), 0));
            r.addProperty("visitRating", intOr(str(v.getAsJsonObject("ratings"), "engagementRating"), 0));
        }
        JsonObject chat = new JsonObject();
        chat.addProperty("lastOrdinal", v.getAsJsonArray("chat").size());
        chat.add("chatItems", v.getAsJsonArray("chat").deepCopy());
        r.add("chatReport", chat);
        r.add("memberSummaryTopics", v.get("topics"));
        JsonObject member = account(v.get("memberId").getAsString());
        r.add("member", consumer(member));
        if (visitProvider(v) != null) {
            r.add("assignedProvider", provider(visitProvider(v), false));
            r.add("practiceName", find(state.getAsJsonArray("practices"), visitProvider(v).get("practiceId").getAsString()).get("name"));
        }
        if (member.has("pharmacyId")) {
            r.add("pharmacy", pharmacy(find(state.getAsJsonArray("pharmacies"), member.get("pharmacyId").getAsString()), null));
        }
        JsonObject entries = new JsonObject();
        entries.add("prescriptions", new JsonArray());
        r.add("providerEntries", entries);
        return r;
    }

    /** A one-page PDF of the visit report: provider, member, outcome, cost and the chat lines. */
    private byte[] reportPdf(JsonObject v) throws Reply {
        JsonObject r = reportDetail(v);
        List<String> lines = new ArrayList<>();
        lines.add(str(r, "title"));
        lines.add("Member: " + str(r, "memberName"));
        lines.add("Outcome: " + str(r, "disposition") + (str(r, "endReason") != null ? " (" + str(r, "endReason") + ")" : ""));
        lines.add(String.format(java.util.Locale.US, "Paid: %.2f", r.get("paymentAmount").getAsDouble()));
        if (v.has("feedback")) {
            lines.add(str(v.getAsJsonObject("feedback"), "feedbackQuestion") + " " + str(v.getAsJsonObject("feedback"), "feedbackAnswer"));
        }
        for (JsonElement e : v.getAsJsonArray("chat")) {
            lines.add(str(e.getAsJsonObject(), "fullName") + ": "
                    + new String(Base64.getUrlDecoder().decode(str(e.getAsJsonObject(), "message")), StandardCharsets.UTF_8));
        }
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 780 Td 16 TL\n");
        for (String l : lines) {
            text.append('(').append(l.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
        }
        text.append("ET");
        String[] objs = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objs.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) {
            pdf.append(String.format("%010d 00000 n \n", off));
        }
        pdf.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /**
     * First available: POST starts the search, GET answers the match (a web-available provider of
     * the practice who is not in another visit) or that the list is exhausted, DELETE gives up.
     */
    private Reply matchmaking(JsonObject v, String method, String body) throws Reply {
        JsonObject status = new JsonObject();
        if ("POST".equals(method)) {
            JsonObject req = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            v.addProperty("matchmaking", true);
            v.add("matchPracticeId", req.get("practiceId"));
            status.addProperty("status", "MATCHMAKING");
            status.addProperty("matchmaking", true);
            return ok(status);
        }
        if ("DELETE".equals(method)) {
            v.addProperty("matchmaking", false);
            v.addProperty("matchStatus", "REQUEST_GONE");
            return new Reply(204, null);
        }
        if (!v.has("matchmaking") || !v.get("matchmaking").getAsBoolean()) {
            status.addProperty("status", v.has("matchStatus") ? v.get("matchStatus").getAsString() : "REQUEST_GONE");
            status.addProperty("matchmaking", false);
            return ok(status);
        }
        String practiceId = str(v, "matchPracticeId");
        for (JsonElement e : state.getAsJsonArray("providers")) {
            JsonObject d = e.getAsJsonObject();
            boolean busy = false;
            for (JsonElement w : visits()) {
                busy |= d.get("id").getAsString().equals(str(w.getAsJsonObject(), "providerId"))
                        && "InProgress".equals(str(w.getAsJsonObject(), "disposition"));
            }
            if (!busy && "WEB_AVAILABLE".equals(str(d, "visibility")) && (practiceId == null || practiceId.equals(str(d, "practiceId")))) {
                v.addProperty("providerId", d.get("id").getAsString());
                v.addProperty("cost", d.has("visitCost") ? d.get("visitCost").getAsDouble() : 0);
                v.addProperty("matchmaking", false);
                v.addProperty("matchStatus", "MATCHED");
                status.addProperty("status", "MATCHED");
                status.addProperty("matchmaking", false);
                status.add("provider", provider(d, true));
                return ok(status);
            }
        }
        v.addProperty("matchmaking", false);
        v.addProperty("matchStatus", "PROVIDER_LIST_EXHAUSTED");
        status.addProperty("status", "PROVIDER_LIST_EXHAUSTED");
        status.addProperty("matchmaking", false);
        return ok(status);
    }

    private JsonObject addChat(JsonObject v, String firstName, String lastName, String userType, String text) {
        JsonArray chat = v.getAsJsonArray("chat");
        JsonObject item = new JsonObject();
        item.addProperty("ordinal", chat.size() + 1);
        item.addProperty("timeStamp", clock());
        // chat items carry their text as URL-safe Base64 (the SDK's ChatItem decodes it)
        item.addProperty("message", Base64.getUrlEncoder().withoutPadding().encodeToString(text.getBytes(StandardCharsets.UTF_8)));
        item.addProperty("firstName", firstName);
        item.addProperty("lastName", lastName);
        item.addProperty("fullName", firstName + " " + lastName);
        item.addProperty("userType", userType);
        // the member's lines are written by the consumer, the only one who asks for a visit's chat
        item.addProperty("isSelf", "MEMBER".equals(userType));
        item.addProperty("messageType", "CHAT");
        chat.add(item);
        return item;
    }

    private static void finish(JsonObject v, String disposition, String endReason) {
        v.addProperty("disposition", disposition);
        v.addProperty("endReason", endReason);
        v.addProperty("finished", true);
    }

    /** The provider side, which no app screen drives: the provider takes the waiting member in. */
    public synchronized void providerEnters(String visitId) throws IOException {
        try {
            JsonObject v = find(visits(), visitId);
            if (!"Parked".equals(str(v, "disposition"))) {
                throw new IOException("visit " + visitId + " is not waiting: " + str(v, "disposition"));
            }
            v.addProperty("disposition", "InProgress");
            v.addProperty("enteredAt", System.currentTimeMillis());
            v.addProperty("pin", String.format("%04d", new java.util.Random().nextInt(10000)));
            JsonObject d = visitProvider(v);
            // the visit's chat tells of the provider's entry, from which on the console shows it
            addChat(v, str(d, "firstName"), str(d, "lastName"), "ADMIN", str(d, "fullName") + " has joined the visit.").addProperty("messageType", "ProviderEnter");
            JsonObject provider = new JsonObject();
            provider.addProperty("alias", visitId);
            provider.addProperty("uuid", UUID.randomUUID().toString());
            provider.addProperty("display_name", str(d, "fullName"));
            provider.addProperty("role", "PROVIDER");
            conferenceTokens.put(UUID.randomUUID().toString(), provider);
        } catch (Reply r) {
            throw new IOException("no such visit: " + visitId);
        }
    }

    /** The provider side: a chat line from the assigned provider. */
    public synchronized void providerSays(String visitId, String text) throws IOException {
        try {
            JsonObject v = find(visits(), visitId);
            JsonObject d = visitProvider(v);
            if (d == null) {
                throw new IOException("visit " + visitId + " has no provider");
            }
            addChat(v, str(d, "firstName"), str(d, "lastName"), "PROVIDER", text);
        } catch (Reply r) {
            throw new IOException("no such visit: " + visitId);
        }
    }

    /** The provider side: the provider declines the visit and transfers the member to another provider. */
    public synchronized void providerDeclinesAndTransfers(String visitId, String toProviderId) throws IOException {
        try {
            find(state.getAsJsonArray("providers"), toProviderId);
            JsonObject v = find(visits(), visitId);
            finish(v, "Declined", "PROVIDER_DECLINE_AND_TRANSFER");
            v.addProperty("transferTo", toProviderId);
        } catch (Reply r) {
            throw new IOException("no such visit or provider: " + visitId + ", " + toProviderId);
        }
    }

    /** The provider side: the provider ends the visit. */
    public synchronized void providerEnds(String visitId) throws IOException {
        try {
            finish(find(visits(), visitId), "Completed", "PROVIDER_END");
        } catch (Reply r) {
            throw new IOException("no such visit: " + visitId);
        }
    }

    // ---------------------------------------------------------------- appointments

    private JsonArray appointments() {
        if (!state.has("appointments")) {
            state.add("appointments", new JsonArray());
        }
        return state.getAsJsonArray("appointments");
    }

    private static final java.time.format.DateTimeFormatter SDK_DATE =
            java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");

    private static long instant(String sdkDate) {
        return java.time.OffsetDateTime.parse(sdkDate.replace(' ', '+'), SDK_DATE).toInstant().toEpochMilli();
    }

    /** Books one of the provider's open slots (the slot is taken off the provider's availability). */
    private Reply scheduleAppointment(JsonObject a, Map<String, List<String>> f) throws Reply {
        JsonObject d = find(state.getAsJsonArray("providers"), first(f, "providerId"));
        long when = instant(first(f, "appointmentDate"));
        JsonArray slots = d.has("availability") ? d.getAsJsonArray("availability") : new JsonArray();
        JsonElement slot = null;
        for (JsonElement e : slots) {
            if (instant(e.getAsString()) == when) {
                slot = e;
            }
        }
        if (slot == null) {
            throw error(409, "PROVIDER_NOT_AVAILABLE", "The provider has no open slot at that time");
        }
        slots.remove(slot);
        String memberId = first(f, "dependentId") != null ? first(f, "dependentId") : first(f, "memberId");
        reachable(a.get("id").getAsString(), memberId);
        JsonObject ap = new JsonObject();
        ap.addProperty("id", "appointment-" + (appointments().size() + 1));
        ap.addProperty("memberId", memberId);
        ap.addProperty("providerId", d.get("id").getAsString());
        ap.add("slot", slot);
        ap.addProperty("disposition", "Scheduled");
        ap.addProperty("phoneNumber", first(f, "phoneNumber"));
        ap.addProperty("memberReminder", first(f, "memberReminder"));
        appointments().add(ap);
        return new Reply(204, null);
    }

    private Reply cancelAppointment(String userId, String[] p) throws Reply {
        if (p.length < 5 || !"cancel".equals(p[4])) {
            throw error(404, "NOT_FOUND", "no such appointment resource");
        }
        JsonObject ap = find(appointments(), p[3]);
        reachable(userId, ap.get("memberId").getAsString());
        if (!"Scheduled".equals(str(ap, "disposition"))) {
            throw error(409, "APPOINTMENT_NOT_SCHEDULED", "The appointment is not scheduled");
        }
        ap.addProperty("disposition", "MemberCanceled");
        JsonObject d = find(state.getAsJsonArray("providers"), ap.get("providerId").getAsString());
        d.getAsJsonArray("availability").add(ap.get("slot"));
        return new Reply(204, null);
    }

    private JsonObject appointmentJson(JsonObject ap) throws Reply {
        String id = ap.get("id").getAsString();
        JsonObject d = find(state.getAsJsonArray("providers"), ap.get("providerId").getAsString());
        JsonObject o = new JsonObject();
        JsonObject ident = new JsonObject();
        ident.addProperty("persistentId", id);
        ident.addProperty("encryptedId", id);
        o.add("id", ident);
        o.addProperty("href", base + "/sdk/appointments/" + id);
        JsonArray links = new JsonArray();
        links.add(link("cancelAppt", "/sdk/appointments/" + id + "/cancel"));
        o.add("links", links);
        o.add("member", consumer(account(ap.get("memberId").getAsString())));
        o.add("assignedProvider", provider(d, true));
        o.add("disposition", ap.get("disposition"));
        o.add("practiceName", find(state.getAsJsonArray("practices"), d.get("practiceId").getAsString()).get("name"));
        o.add("specialty", d.get("specialty"));
        JsonObject modality = new JsonObject();
        modality.addProperty("name", "VIDEO");
        o.add("modality", modality);
        JsonObject schedule = new JsonObject();
        schedule.addProperty("scheduledStartTime", instant(ap.get("slot").getAsString()));
        schedule.addProperty("isScheduled", true);
        o.add("schedule", schedule);
        JsonObject cost = new JsonObject();
        cost.addProperty("expectedMemberCopayCost", d.has("visitCost") ? d.get("visitCost").getAsDouble() : 0);
        cost.addProperty("costCalculationStatus", "FINISHED");
        o.add("cost", cost);
        return o;
    }

    // ---------------------------------------------------------------- video conference (Pexip client API shape)

    private static Reply pexip(int code, JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("status", code == 200 ? "success" : "failed");
        o.add("result", result);
        return new Reply(code, o);
    }

    /** The participant uuid holding a live token in the visit's conference for a role, or null. */
    private String conferenceParticipant(String alias, String role) {
        for (JsonObject t : conferenceTokens.values()) {
            if (alias.equals(str(t, "alias")) && role.equals(str(t, "role"))) {
                return str(t, "uuid");
            }
        }
        return null;
    }

    private JsonObject issueToken(JsonObject participant) {
        String token = UUID.randomUUID().toString();
        conferenceTokens.put(token, participant);
        JsonObject r = new JsonObject();
        r.addProperty("token", token);
        // The expires value is only reported here: a token stays valid until it is refreshed or
        // released, however long it goes unrefreshed, unlike Pexip, where a token that is not
        // refreshed before it expires is no longer accepted.
        r.addProperty("expires", 120);
        r.add("participant_uuid", participant.get("uuid"));
        r.add("display_name", participant.get("display_name"));
        // Every token issued here carries the GUEST role whatever PIN was given, unlike Pexip,
        // which answers HOST when the host PIN is entered.
        r.addProperty("role", "GUEST");
        return r;
    }

    private Reply conference(HttpExchange ex, String[] p, String body) throws Reply {
        // /api/client/v2/conferences/{alias}/{request_token|refresh_token|release_token|participants/{uuid}/calls[/{call}/ack]}
        String alias = p.length > 5 ? p[5] : "";
        String op = p.length > 6 ? p[6] : "";
        JsonObject v;
        try {
            v = find(visits(), alias);
        } catch (Reply r) {
            throw pexip(404, new com.google.gson.JsonPrimitive("Conference not found"));
        }
        if (!"InProgress".equals(str(v, "disposition"))) {
            throw pexip(403, new com.google.gson.JsonPrimitive("Conference is not active"));
        }
        if ("request_token".equals(op)) {
            if (!String.valueOf(str(v, "pin")).equals(ex.getRequestHeaders().getFirst("pin"))) {
                throw pexip(403, new com.google.gson.JsonPrimitive("Invalid PIN"));
            }
            JsonObject req = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            JsonObject participant = new JsonObject();
            participant.addProperty("alias", alias);
            participant.addProperty("uuid", UUID.randomUUID().toString());
            participant.add("display_name", req.get("display_name"));
            participant.addProperty("role", "MEMBER");
            conferenceTokens.values().removeIf(t -> alias.equals(str(t, "alias")) && "MEMBER".equals(str(t, "role")));
            return pexip(200, issueToken(participant));
        }
        String token = ex.getRequestHeaders().getFirst("token");
        JsonObject holder = token == null ? null : conferenceTokens.get(token);
        if (holder == null || !alias.equals(str(holder, "alias"))) {
            throw pexip(403, new com.google.gson.JsonPrimitive("Invalid token"));
        }
        switch (op) {
            case "refresh_token": {
                conferenceTokens.remove(token);
                JsonObject r = issueToken(holder);
                JsonObject t = new JsonObject();
                t.add("token", r.get("token"));
                t.add("expires", r.get("expires"));
                return pexip(200, t);
            }
            case "release_token":
                conferenceTokens.remove(token);
                return pexip(200, new com.google.gson.JsonPrimitive(true));
            case "participants":
                if (p.length > 8 && "calls".equals(p[8]) && str(holder, "uuid").equals(p[7])) {
                    if (p.length > 10 && "ack".equals(p[10])) {
                        // The ack is answered with true and changes no state here, unlike Pexip,
                        // where the ack tells the conference to start sending media on the call.
                        return pexip(200, new com.google.gson.JsonPrimitive(true));
                    }
                    JsonObject req = JsonParser.parseString(body).getAsJsonObject();
                    JsonObject call = new JsonObject();
                    call.addProperty("call_uuid", UUID.randomUUID().toString());
                    call.addProperty("sdp", answer(str(req, "sdp"), conferenceParticipant(alias, "PROVIDER")));
                    return pexip(200, call);
                }
                break;
            default:
                break;
        }
        throw pexip(404, new com.google.gson.JsonPrimitive("Unknown request"));
    }

    /**
     * An SDP answer for an offer: the same media sections, this side taking the active DTLS role. The
     * provider, when in the conference, sends its stream on each section (video at 640x480, 30 frames a
     * second); the offer's own stream ids are the member's and stay out.
     */
    private static String answer(String offer, String provider) {
        if (offer == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        boolean video = false;
        for (String line : offer.split("\r?\n")) {
            if (line.startsWith("a=msid:")) {
                continue;
            }
            if (line.startsWith("m=")) {
                video = line.startsWith("m=video");
            }
            if (line.startsWith("o=")) {
                line = "o=- " + System.currentTimeMillis() + " 2 IN IP4 127.0.0.1";
            } else if (line.equals("a=setup:actpass") || line.equals("a=setup:passive")) {
                line = "a=setup:active";
            } else if (line.equals("a=sendrecv") || line.equals("a=recvonly")) {
                line = provider == null ? (line.equals("a=sendrecv") ? "a=recvonly" : "a=inactive") : line.equals("a=sendrecv") ? line : "a=sendonly";
                if (provider != null) {
                    line += "\r\na=msid:" + provider + " " + provider + (video ? "-video" : "-audio");
                    line += video ? "\r\na=framerate:30" : "";
                }
            } else if (line.equals("a=sendonly")) {
                line = "a=recvonly";
            }
            sb.append(line).append("\r\n");
        }
        return sb.toString();
    }

    private static String sse(String event, JsonElement data) {
        return "event: " + event + "\ndata: " + GSON.toJson(data) + "\n\n";
    }

    private JsonObject pexipParticipant(JsonObject t) {
        JsonObject o = new JsonObject();
        o.add("uuid", t.get("uuid"));
        o.add("display_name", t.get("display_name"));
        o.addProperty("role", "PROVIDER".equals(str(t, "role")) ? "chair" : "guest");
        o.addProperty("is_muted", "NO");
        o.addProperty("spotlight", "0");
        return o;
    }

    /**
     * The conference's event stream: the participant list first, then a disconnect when the visit
     * ends or the member's token is released. Runs on its own server thread and holds the state
     * lock only while reading.
     */
    private void events(HttpExchange ex, String alias) throws IOException {
        String token = ex.getRequestHeaders().getFirst("token");
        List<JsonObject> present = new ArrayList<>();
        synchronized (this) {
            JsonObject holder = token == null ? null : conferenceTokens.get(token);
            if (holder == null || !alias.equals(str(holder, "alias"))) {
                byte[] b = GSON.toJson(pexip(403, new com.google.gson.JsonPrimitive("Invalid token")).body).getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(403, b.length);
                ex.getResponseBody().write(b);
                ex.close();
                return;
            }
            for (JsonObject t : conferenceTokens.values()) {
                if (alias.equals(str(t, "alias")) && !present.contains(t)) {
                    present.add(t);
                }
            }
        }
        ex.getResponseHeaders().set("Content-Type", "text/event-stream");
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(200, 0);
        try (OutputStream out = ex.getResponseBody()) {
            StringBuilder first = new StringBuilder(sse("participant_sync_begin", new JsonObject()));
            for (JsonObject t : present) {
                first.append(sse("participant_create", pexipParticipant(t)));
            }
            first.append(sse("participant_sync_end", new JsonObject()));
            out.write(first.toString().getBytes(StandardCharsets.UTF_8));
            out.flush();
            while (running) {
                String reason = null;
                synchronized (this) {
                    JsonObject v = null;
                    try {
                        v = find(visits(), alias);
                    } catch (Reply r) {
                        reason = "Conference not found";
                    }
                    if (v != null && v.get("finished").getAsBoolean()) {
                        reason = "Conference terminated by another participant";
                    } else if (!conferenceTokens.containsKey(token)) {
                        boolean refreshed = false;
                        for (JsonObject t : conferenceTokens.values()) {
                            refreshed |= alias.equals(str(t, "alias")) && "MEMBER".equals(str(t, "role"));
                        }
                        if (!refreshed) {
                            reason = "Participant left";
                        }
                    }
                }
                if (reason != null) {
                    JsonObject d = new JsonObject();
                    d.addProperty("reason", reason);
                    out.write(sse("disconnect", d).getBytes(StandardCharsets.UTF_8));
                    out.flush();
                    break;
                }
                out.write(": keep-alive\n\n".getBytes(StandardCharsets.UTF_8));
                out.flush();
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    break;
                }
            }
        } catch (IOException e) {
            // the client closed the stream
        }
        ex.close();
    }

    private Reply vitals(JsonObject a, String method, Map<String, List<String>> form) {
        if ("PUT".equals(method)) {
            JsonObject v = new JsonObject();
            for (String k : new String[] {"systolic", "diastolic", "weightMajor", "weightMinor", "heightMajor", "heightMinor", "pulse"}) {
                if (first(form, k) != null && !first(form, k).isEmpty()) {
                    v.addProperty(k, Integer.parseInt(first(form, k)));
                }
            }
            for (String k : new String[] {"temperature", "weight"}) {
                if (first(form, k) != null && !first(form, k).isEmpty()) {
                    v.addProperty(k, Double.parseDouble(first(form, k)));
                }
            }
            a.add("vitals", v);
            return new Reply(204, null);
        }
        return ok(a.has("vitals") ? a.get("vitals") : new JsonObject());
    }

    /** Turns a CreatePaymentRequest body into the stored payment method (only the last digits kept). */
    private JsonObject paymentMethod(JsonObject req) throws Reply {
        String number = str(req, "creditCardNumber");
        if (number == null || number.replaceAll("\\D", "").length() < 12) {
            throw error(400, "VALIDATION_CREDIT_CARD_INVALID", "The credit card number is not valid");
        }
        number = number.replaceAll("\\D", "");
        JsonObject pm = new JsonObject();
        pm.addProperty("billingName", str(req, "nameOnCard"));
        pm.addProperty("lastDigits", number.substring(number.length() - 4));
        pm.addProperty("type", number.startsWith("4") ? "VISA" : number.startsWith("5") ? "MASTERCARD"
                : number.startsWith("3") ? "AMEX" : "DISCOVER");
        // the SDK sends the month zero-based (0 = January)
        int month = intOr(str(req, "creditCardMonth"), -1) + 1;
        int year = intOr(str(req, "creditCardYear"), 0);
        pm.addProperty("expirationMonth", month);
        pm.addProperty("expirationYear", year);
        java.time.YearMonth now = java.time.YearMonth.now();
        pm.addProperty("expired", year < now.getYear() || (year == now.getYear() && month < now.getMonthValue()));
        JsonObject address = new JsonObject();
        address.addProperty("address1", str(req, "address1"));
        address.addProperty("address2", str(req, "address2"));
        address.addProperty("city", str(req, "city"));
        address.addProperty("zipCode", str(req, "creditCardZip"));
        JsonObject st = stateByCode(str(req, "state"));
        if (st != null) {
            address.add("state", st);
            address.add("country", st.get("country"));
        }
        pm.add("billingAddress", address);
        return pm;
    }

    private JsonObject stateByCode(String code) {
        if (code != null) {
            for (JsonElement s : state.getAsJsonObject("initialization").getAsJsonArray("states")) {
                if (code.equals(str(s.getAsJsonObject(), "code"))) {
                    return s.getAsJsonObject().deepCopy();
                }
            }
        }
        return null;
    }

    private JsonObject pharmacy(JsonObject ph, Double distance) {
        JsonObject o = withId(ph, null);
        o.add("idJson", o.get("id"));
        if (o.has("stateCode")) {
            JsonObject st = stateByCode(o.remove("stateCode").getAsString());
            if (st != null && o.has("address")) {
                o.getAsJsonObject("address").add("state", st);
                o.getAsJsonObject("address").add("country", st.get("country"));
            }
        }
        if (distance != null) {
            o.addProperty("distance", distance);
        }
        return o;
    }

    /** pharmacySearch (city / address to search around: street, city or zip / state / zip) and pharmaciesNearMe (latitude / longitude / radius in miles). */
    private Reply pharmacySearch(boolean nearMe, Map<String, List<String>> q) {
        JsonArray out = new JsonArray();
        for (JsonElement e : state.getAsJsonArray("pharmacies")) {
            JsonObject ph = e.getAsJsonObject();
            JsonObject addr = ph.getAsJsonObject("address");
            if (nearMe) {
                if (!"true".equals(first(q, "includeMailOrder")) && "MAILORDER".equals(str(ph, "type"))) {
                    continue;
                }
                double d = miles(Double.parseDouble(first(q, "latitude")), Double.parseDouble(first(q, "longitude")),
                        ph.get("latitude").getAsDouble(), ph.get("longitude").getAsDouble());
                if (d <= intOr(first(q, "radius"), 0)) {
                    out.add(pharmacy(ph, Math.round(d * 10) / 10.0));
                }
            } else if (matches(first(q, "city"), str(addr, "city")) && matches(first(q, "zipCode"), str(addr, "zipCode"))
                    && matches(first(q, "state"), str(ph, "stateCode"))
                    && contains(str(addr, "address1") + ", " + str(addr, "city") + " " + str(addr, "zipCode"), first(q, "address"))) {
                out.add(pharmacy(ph, null));
            }
        }
        return new Reply(200, out);
    }

    private static boolean matches(String wanted, String value) {
        return wanted == null || wanted.isEmpty() || wanted.equalsIgnoreCase(value);
    }

    private static boolean contains(String value, String part) {
        return part == null || part.isEmpty() || (value != null && value.toLowerCase().contains(part.toLowerCase()));
    }

    private static double miles(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 3958.8 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    private Reply healthItems(JsonObject a, String kind, String method, Map<String, List<String>> form) {
        JsonArray items = a.has(kind) ? a.getAsJsonArray(kind) : new JsonArray();
        a.add(kind, items);
        if ("PUT".equals(method)) {
            List<String> current = form.getOrDefault(kind, Collections.emptyList());
            for (JsonElement e : items) {
                JsonObject i = e.getAsJsonObject();
                i.addProperty("current", current.contains(i.get("termId").getAsString()));
            }
            return new Reply(204, null);
        }
        return ok(items);
    }

    private Reply medications(JsonObject a, String method, Map<String, List<String>> form) throws Reply {
        if ("PUT".equals(method)) {
            JsonArray meds = new JsonArray();
            for (String id : form.getOrDefault("medications", Collections.emptyList())) {
                meds.add(id);
            }
            a.add("medications", meds);
            return new Reply(204, null);
        }
        JsonArray out = new JsonArray();
        if (a.has("medications")) {
            for (JsonElement id : a.getAsJsonArray("medications")) {
                out.add(term(find(state.getAsJsonArray("medicationCatalog"), id.getAsString())));
            }
        }
        return ok(out);
    }

    private Reply medicationSearch(String text) {
        JsonArray out = new JsonArray();
        String t = text == null ? "" : text.toLowerCase();
        for (JsonElement e : state.getAsJsonArray("medicationCatalog")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("displayName").getAsString().toLowerCase().contains(t)) {
                out.add(term(m));
            }
        }
        return new Reply(200, out);
    }

    private JsonObject term(JsonObject m) {
        JsonObject t = withId(m, null);
        t.remove("links");
        return t;
    }

    private JsonObject consumerInfo(JsonObject account) {
        JsonObject c = withId(account.getAsJsonObject("consumer"), "/sdk/members/" + account.get("id").getAsString());
        c.remove("links");
        return c;
    }

    private JsonObject consumer(JsonObject account) {
        String id = account.get("id").getAsString();
        String m = "/sdk/members/" + id;
        JsonObject c = withId(account.getAsJsonObject("consumer"), m);
        c.addProperty("dependentCount", countDependents(id));
        c.addProperty("age", String.valueOf(java.time.Period.between(java.time.Instant.ofEpochMilli(Long.parseLong(str(c, "dob")))
                .atZone(java.time.ZoneOffset.UTC).toLocalDate(), java.time.LocalDate.now(java.time.ZoneOffset.UTC)).getYears()));
        // a dependent's proxies are its guardians
        JsonArray proxies = new JsonArray();
        for (JsonElement e : state.getAsJsonArray("accounts")) {
            if (isGuardian(account, e.getAsJsonObject().get("id").getAsString())) {
                proxies.add(consumerInfo(e.getAsJsonObject()));
            }
        }
        c.add("proxies", proxies);
        JsonArray links = c.getAsJsonArray("links");
        for (String rel : new String[] {"memberDetails", "dependents", "allergies", "conditions", "medications", "practices",
                "practicesWithCategories", "vitals", "pharmacy", "pharmacies", "shipping", "payment",
                "messageContacts", "inbox", "sentMessages", "compose", "insurance", "activeVisit", "visitReports",
                "appointments", "scheduleAppointment", "requestDependentAccess", "dependentAccessNotification",
                "notifications"}) {
            links.add(link(rel.equals("visitReports") ? "visitReportList" : rel, rel.equals("memberDetails") ? m : m + "/" + rel));
        }
        return c;
    }

    private int countDependents(String id) {
        int n = 0;
        for (JsonElement e : state.getAsJsonArray("accounts")) {
            JsonObject d = e.getAsJsonObject();
            if (isGuardian(d, id)) {
                n++;
            }
        }
        return n;
    }

    // ---------------------------------------------------------------- practices and providers

    private Reply practices(String[] p, Map<String, List<String>> q, String auth) throws Reply {
        requireAnonymousOrUser(auth);
        if (p.length == 3) {
            // practiceSearch: optional sourceId filter
            String sourceId = first(q, "sourceId");
            JsonArray out = new JsonArray();
            for (JsonElement e : state.getAsJsonArray("practices")) {
                JsonObject pr = e.getAsJsonObject();
                if (sourceId == null || sourceId.equals(str(pr, "sourceId"))) {
                    out.add(practice(pr));
                }
            }
            return new Reply(200, out);
        }
        JsonObject pr = find(state.getAsJsonArray("practices"), p[3]);
        if (p.length == 4) {
            return new Reply(200, practice(pr));
        }
        if ("providers".equals(p[4])) {
            return new Reply(200, providerList(pr.get("id").getAsString(), null, null, intOr(first(q, "maxResults"), 0)));
        }
        if ("specialties".equals(p[4])) {
            // the practice's first-available configuration, when it sees patients now: providers are available when one of its providers is
            requireUser(auth);
            if (!practice(pr).get("hasOnDemandSpecialties").getAsBoolean()) {
                return new Reply(200, new JsonArray());
            }
            JsonObject c = new JsonObject();
            c.addProperty("id", pr.get("id").getAsString());
            boolean available = false;
            for (JsonElement e : state.getAsJsonArray("providers")) {
                JsonObject d = e.getAsJsonObject();
                available |= pr.get("id").getAsString().equals(str(d, "practiceId")) && "WEB_AVAILABLE".equals(str(d, "visibility"));
            }
            JsonObject o = withId(c, "/sdk/practices/" + pr.get("id").getAsString() + "/specialties");
            o.addProperty("providersAvailable", available);
            for (String k : new String[] {"intakeConditionEnabled", "intakeAllergiesEnabled", "intakeMedicationsEnabled", "intakeVitalsEnabled"}) {
                o.addProperty(k, true);
            }
            JsonArray out = new JsonArray();
            out.add(o);
            return new Reply(200, out);
        }
        throw error(404, "NOT_FOUND", "not served by this stand-in: practice " + p[4]);
    }

    private Reply providers(String[] p, Map<String, List<String>> q, String auth) throws Reply {
        requireAnonymousOrUser(auth);
        if (p.length == 3) {
            return new Reply(200, providerList(first(q, "practiceId"), first(q, "searchTerm"), q.get("gender"),
                    intOr(first(q, "maxResults"), 0)));
        }
        JsonObject d = find(state.getAsJsonArray("providers"), p[3]);
        if (p.length == 4) {
            return new Reply(200, provider(d, true));
        }
        switch (p[4]) {
            case "availability": {
                requireUser(auth);
                JsonArray dates = d.has("availability") ? d.getAsJsonArray("availability") : new JsonArray();
                int limit = intOr(first(q, "maxResults"), 0);
                // open slots from the start date on
                long from = first(q, "startDate") == null ? Long.MIN_VALUE : instant(first(q, "startDate"));
                JsonArray out = new JsonArray();
                for (JsonElement e : dates) {
                    if ((limit <= 0 || out.size() < limit) && instant(e.getAsString()) >= from) {
                        out.add(e);
                    }
                }
                return ok(out);
            }
            case "estimatedCost": {
                requireUser(auth);
                double cost = d.has("visitCost") ? d.get("visitCost").getAsDouble() : 0;
                JsonObject c = new JsonObject();
                String currency = state.getAsJsonObject("initialization").getAsJsonObject("systemConfiguration")
                        .get("currencyCode").getAsString();
                c.addProperty("cost", cost);
                c.addProperty("formattedCost", String.format(java.util.Locale.US, "%.2f", cost));
                c.addProperty("extensionCost", 0);
                c.addProperty("formattedExtensionCost", "0.00");
                c.addProperty("deferredBillingSupported", false);
                c.addProperty("currencyCode", currency);
                return new Reply(200, c);
            }
            default:
                throw error(404, "NOT_FOUND", "not served by this stand-in: provider " + p[4]);
        }
    }

    /** Future dates with open slots in a practice, or the providers with their slots on one date. */
    private Reply futureAvailability(boolean providersOnDate, Map<String, List<String>> q) throws Reply {
        String practiceId = first(q, "practiceId");
        String from = first(q, "lastSearchDate") != null ? first(q, "lastSearchDate") : first(q, "currentDate");
        java.util.TreeSet<String> dates = new java.util.TreeSet<>();
        String firstDate = null;
        for (JsonElement e : state.getAsJsonArray("providers")) {
            JsonObject d = e.getAsJsonObject();
            if (practiceId != null && !practiceId.equals(str(d, "practiceId")) || !d.has("availability")) {
                continue;
            }
            for (JsonElement slot : d.getAsJsonArray("availability")) {
                String t = slot.getAsString();
                if (from == null || t.compareTo(from) > 0) {
                    dates.add(t);
                }
            }
        }
        if (!dates.isEmpty()) {
            firstDate = dates.first().substring(0, 10);
        }
        if (!providersOnDate) {
            JsonArray out = new JsonArray();
            int limit = intOr(first(q, "maxResults"), 0);
            for (String t : dates) {
                if (limit <= 0 || out.size() < limit) {
                    out.add(t);
                }
            }
            return ok(out);
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : state.getAsJsonArray("providers")) {
            JsonObject d = e.getAsJsonObject();
            if (practiceId != null && !practiceId.equals(str(d, "practiceId")) || !d.has("availability") || firstDate == null) {
                continue;
            }
            JsonArray slots = new JsonArray();
            for (JsonElement slot : d.getAsJsonArray("availability")) {
                if (dates.contains(slot.getAsString()) && slot.getAsString().startsWith(firstDate)) {
                    slots.add(slot.getAsString());
                }
            }
            if (slots.size() > 0) {
                JsonObject ap = new JsonObject();
                ap.add("providerSearchResult", provider(d, false));
                ap.add("availableAppointmentTimeSlots", slots);
                list.add(ap);
            }
        }
        JsonObject r = new JsonObject();
        r.add("futureAvailableProviders", list);
        r.addProperty("date", firstDate == null ? null : firstDate + "T00:00:00+0000");
        return new Reply(200, r);
    }

    private JsonArray providerList(String practiceId, String searchTerm, List<String> genders, int limit) throws Reply {
        JsonArray out = new JsonArray();
        for (JsonElement e : state.getAsJsonArray("providers")) {
            JsonObject d = e.getAsJsonObject();
            String name = (str(d, "firstName") + " " + str(d, "lastName")).toLowerCase();
            if ((practiceId == null || practiceId.equals(str(d, "practiceId")))
                    && (searchTerm == null || searchTerm.isEmpty() || name.contains(searchTerm.toLowerCase()))
                    && (genders == null || genders.contains(str(d, "genderEnum")))
                    && (limit <= 0 || out.size() < limit)) {
                out.add(provider(d, false));
            }
        }
        return out;
    }

    private JsonObject practice(JsonObject pr) {
        String id = pr.get("id").getAsString();
        JsonObject o = withId(pr, "/sdk/practices/" + id);
        o.getAsJsonArray("links").add(link("providersInPracticeSearch", "/sdk/practices/" + id + "/providers"));
        o.getAsJsonArray("links").add(link("specialtiesInPracticeSearch", "/sdk/practices/" + id + "/specialties"));
        o.addProperty("hasOnDemandSpecialties", pr.has("showAvailableNow") && pr.get("showAvailableNow").getAsBoolean());
        return o;
    }

    private JsonObject provider(JsonObject d, boolean details) throws Reply {
        String id = d.get("id").getAsString();
        JsonObject o = withId(d, "/sdk/providers/" + id);
        o.remove("availability");
        o.remove("visitCost");
        o.remove("practiceId");
        if (d.has("practiceId")) {
            JsonObject pr = practice(find(state.getAsJsonArray("practices"), d.get("practiceId").getAsString()));
            o.add("practice", pr);
        }
        if (details) {
            JsonArray links = o.getAsJsonArray("links");
            links.add(link("availability", "/sdk/providers/" + id + "/availability"));
            links.add(link("estimatedCost", "/sdk/providers/" + id + "/estimatedCost"));
        }
        return o;
    }

    // ---------------------------------------------------------------- helpers

    /** A copy of a seed entity with id {persistentId, encryptedId}, href and an empty link list. */
    private JsonObject withId(JsonObject seed, String path) {
        JsonObject o = seed.deepCopy();
        String id = o.get("id").getAsString();
        JsonObject ident = new JsonObject();
        ident.addProperty("persistentId", id);
        ident.addProperty("encryptedId", id);
        o.add("id", ident);
        for (String k : new String[] {"username", "password", "mutualAuthKey", "guardianId", "guardianIds"}) {
            o.remove(k);
        }
        if (path != null) {
            o.addProperty("href", base + path);
        }
        o.add("links", new JsonArray());
        return o;
    }

    private JsonObject link(String name, String path) {
        JsonObject l = new JsonObject();
        l.addProperty("name", name);
        l.addProperty("url", base + path);
        return l;
    }

    private static Reply ok(JsonElement data) {
        JsonObject w = new JsonObject();
        w.add("data", data);
        w.add("links", new JsonArray());
        return new Reply(200, w);
    }

    private static JsonObject find(JsonArray list, String id) throws Reply {
        if (list != null) {
            for (JsonElement e : list) {
                if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return e.getAsJsonObject();
                }
            }
        }
        throw error(404, "NOT_FOUND", "no such entity: " + id);
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static int intOr(String s, int dflt) {
        try {
            return s == null ? dflt : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static String first(Map<String, List<String>> q, String key) {
        List<String> v = q.get(key);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    private static Map<String, List<String>> query(String raw) {
        Map<String, List<String>> out = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
                String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
                out.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
            }
        }
        return out;
    }

    private static Map<String, List<String>> form(String body) {
        return body.trim().startsWith("{") ? new HashMap<>() : query(body);
    }
}
