/*
 * Stand-in for the app's server (it cannot be had here). Plain Java 17: the JDK's HTTP server and
 * Gson, nothing else. It loads stubs/server/data.json into memory and serves every call of the
 * app's Retrofit services (com.pelbetra.base.services), doing the real work on that data: paging,
 * event filters, RSVPs, chats, blocks, posts, banners, counts and kept analytics events. Nothing
 * is written back to the file. Routes: the table in routes().
 */
package com.pelbetra.stubserver;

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

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * Every request passes through handle and dispatch: the query, and a JSON or form-encoded body,
 * are parsed, then the first route whose pattern and method both match runs while holding this
 * server's lock, so the shared in-memory data and the id counter change for only one request at a
 * time. A path that matches only under another method gets 405, and one that matches no route gets
 * 404. Signed-in routes look up the bearer token in the data's "tokens" map. A Failure becomes
 * {"error": ...} with its status, and any other runtime exception becomes a 500.
 */
public final class StubServer {

    public static final int DEFAULT_PORT = 8765;
    public static final String DEFAULT_DATA = "stubs/server/data.json";

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    private static final List<String> RSVP_STATUSES = List.of("attending", "maybe", "not_attending");
    private static final int DEFAULT_PAGE_SIZE = 5;

    private final HttpServer http;
    private final ExecutorService executor;
    private final JsonObject data;
    private final List<Route> routes = new ArrayList<>();
    private long nextId = 1;

    private StubServer(HttpServer http, JsonObject data) {
        this.http = http;
        this.data = data;
        this.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        routes();
        http.createContext("/", this::handle);
        http.setExecutor(executor);
    }

    /**
     * Starts the server on 127.0.0.1:[port] (0 picks a free port, see {@link #port()}) with the
     * data of [dataFile]. "{base}" in the file's strings becomes this server's address, and every
     * "X_offset_hours" / "X_offset_minutes" number becomes the date "X", that far from now.
     */
    public static StubServer start(int port, File dataFile) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String base = "http://127.0.0.1:" + http.getAddress().getPort();
        String text = Files.readString(dataFile.toPath(), StandardCharsets.UTF_8);
        JsonObject data = JsonParser.parseString(text).getAsJsonObject();
        OffsetDateTime now = OffsetDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.SECONDS);
        JsonObject prepared = prepare(data, base, now).getAsJsonObject();
        for (String list : List.of("users", "events", "event_attendees", "chats", "chat_users", "messages",
                "live_chat_messages", "blocks", "follows", "posts", "feed_banners", "online_user_ids")) {
            if (!prepared.has(list)) prepared.add(list, new JsonArray());
        }
        prepared.add("analytics", new JsonArray());
        prepared.add("reports", new JsonArray());
        prepared.add("flags", new JsonArray());
        StubServer server = new StubServer(http, prepared);
        http.start();
        return server;
    }

    /** Starts with [port] (default 8765) and [data file] (default stubs/server/data.json). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File file = new File(args.length > 1 ? args[1] : DEFAULT_DATA);
        StubServer server = start(port, file);
        System.out.println("Stand-in server on http://127.0.0.1:" + server.port() + "/ with " + file);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The analytics events received so far, oldest first (a copy). */
    public synchronized JsonArray analyticsEvents() {
        return data.getAsJsonArray("analytics").deepCopy();
    }

    // ---------------------------------------------------------------------------------- loading

    private static JsonElement prepare(JsonElement element, String base, OffsetDateTime now) {
        if (element.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> e : element.getAsJsonObject().entrySet()) {
                String key = e.getKey();
                if (key.endsWith("_offset_hours") && e.getValue().isJsonPrimitive()) {
                    double hours = e.getValue().getAsDouble();
                    out.addProperty(key.substring(0, key.length() - "_offset_hours".length()),
                            iso(now.plusSeconds(Math.round(hours * 3600))));
                } else if (key.endsWith("_offset_minutes") && e.getValue().isJsonPrimitive()) {
                    double minutes = e.getValue().getAsDouble();
                    out.addProperty(key.substring(0, key.length() - "_offset_minutes".length()),
                            iso(now.plusSeconds(Math.round(minutes * 60))));
                } else {
                    out.add(key, prepare(e.getValue(), base, now));
                }
            }
            return out;
        }
        if (element.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement e : element.getAsJsonArray()) out.add(prepare(e, base, now));
            return out;
        }
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            return new JsonPrimitive(element.getAsString().replace("{base}", base));
        }
        return element;
    }

    private static String iso(OffsetDateTime time) {
        return time.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
    }

    private static OffsetDateTime date(JsonObject o, String key) {
        return OffsetDateTime.parse(o.get(key).getAsString());
    }

    private static OffsetDateTime now() {
        return OffsetDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.SECONDS);
    }

    // ---------------------------------------------------------------------------------- routing

    private interface Handler {
        Reply handle(Request request);
    }

    private record Route(String method, Pattern pattern, boolean signedIn, Handler handler) {
    }

    private record Reply(int status, JsonElement body, byte[] raw, String contentType) {
        static Reply json(JsonElement body) {
            return new Reply(200, body, null, null);
        }

        static Reply json(int status, JsonElement body) {
            return new Reply(status, body, null, null);
        }
    }

    /** A failed request: answered with [status] and {"error": message}. */
    private static final class Failure extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static final class Request {
        String method;
        String path;
        List<String> pathParams = new ArrayList<>();
        Map<String, List<String>> query = new LinkedHashMap<>();
        Map<String, List<String>> form = new LinkedHashMap<>();
        JsonElement json;
        JsonObject user;

        String path(int index) {
            return pathParams.get(index);
        }

        /** The query value of [key], or null when absent or empty. */
        String query(String key) {
            List<String> values = query.get(key);
            if (values == null || values.isEmpty() || values.get(0).isEmpty()) return null;
            return values.get(0);
        }

        /** Every value of [key]: repeated keys and comma-separated values alike. */
        List<String> queryList(String key) {
            List<String> out = new ArrayList<>();
            for (String k : List.of(key, key + "[]")) {
                for (String value : query.getOrDefault(k, List.of())) {
                    for (String part : value.split(",")) {
                        if (!part.isBlank()) out.add(part.trim());
                    }
                }
            }
            return out;
        }

        String form(String key) {
            List<String> values = form.get(key);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        String userId() {
            return user.get("id").getAsString();
        }
    }

    private void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, Pattern.compile("^/" + pattern + "/?$"), true, handler));
    }

    private void openRoute(String method, String pattern, Handler handler) {
        routes.add(new Route(method, Pattern.compile("^/" + pattern + "/?$"), false, handler));
    }

    private static final String ID = "([^/]+)";

    private void routes() {
        route("GET", "community", r -> Reply.json(data.get("community")));
        route("GET", "me", r -> Reply.json(renderUser(r.userId(), r)));
        route("GET", "users/online", r -> Reply.json(data.get("online_user_ids")));
        route("GET", "users/" + ID, r -> Reply.json(renderUser(findUser(r.path(0)).get("id").getAsString(), r)));

        route("GET", "events", this::eventIndex);
        route("GET", "events/" + ID, r -> Reply.json(renderEvent(findEvent(r.path(0)), r, expands(r))));
        route("GET", "events/" + ID + "/attendees/me", this::myAttendee);
        route("GET", "events/" + ID + "/attendees", this::attendees);
        route("POST", "events/" + ID + "/attendees", this::upsertAttendee);
        route("DELETE", "events/" + ID + "/attendees/" + ID, this::deleteAttendee);

        route("GET", "direct_messages", this::chatUsers);
        route("POST", "direct_messages", this::directMessage);
        route("PATCH", "direct_messages/" + ID, this::updateChatUser);
        route("PATCH", "chats/" + ID, this::renameChat);
        route("GET", "chats/" + ID + "/messages", this::messages);
        route("POST", "chats/" + ID + "/messages", this::sendMessage);
        route("POST", "chats/" + ID + "/messages/" + ID + "/report", this::reportMessage);

        route("GET", "users/me/blocks", this::blocks);
        route("DELETE", "users/" + ID + "/block", this::unblock);

        route("GET", "posts", this::posts);
        route("GET", "posts/" + ID, r -> Reply.json(renderPost(findPost(r.path(0)), r)));
        route("PATCH", "posts/" + ID, this::updatePost);
        route("DELETE", "posts/" + ID, this::deletePost);
        route("PUT", "posts/" + ID + "/subscription", this::subscription);
        route("POST", "posts/" + ID + "/like", r -> like(r, true));
        route("DELETE", "posts/" + ID + "/like", r -> like(r, false));
        route("POST", "posts/" + ID + "/flag", this::flag);
        route("GET", "posts/" + ID + "/chat_messages", this::liveChat);

        route("GET", "feed_banners", r -> Reply.json(data.get("feed_banners")));
        route("GET", "notifications/counts", this::counts);

        route("POST", "analytics/events", this::track);
        openRoute("GET", "analytics", this::analytics);
        openRoute("GET", "media/" + ID, this::media);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = dispatch(exchange);
        } catch (Failure f) {
            JsonObject error = new JsonObject();
            error.addProperty("error", f.getMessage());
            reply = Reply.json(f.status, error);
        } catch (RuntimeException e) {
            JsonObject error = new JsonObject();
            error.addProperty("error", String.valueOf(e));
            reply = Reply.json(500, error);
        }
        byte[] bytes = reply.raw() != null ? reply.raw()
                : GSON.toJson(reply.body() == null ? JsonNull.INSTANCE : reply.body()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                reply.contentType() != null ? reply.contentType() : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.status(), bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        exchange.close();
    }

    private Reply dispatch(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod().toUpperCase();
        request.path = exchange.getRequestURI().getRawPath();
        parseParams(exchange.getRequestURI().getRawQuery(), request.query);
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (body.length > 0) {
            String text = new String(body, StandardCharsets.UTF_8);
            if (contentType.contains("json")) {
                request.json = JsonParser.parseString(text);
            } else if (contentType.contains("x-www-form-urlencoded")) {
                parseParams(text, request.form);
            }
        }

        boolean pathFound = false;
        for (Route route : routes) {
            Matcher m = route.pattern().matcher(request.path);
            if (!m.matches()) continue;
            pathFound = true;
            if (!route.method().equals(request.method)) continue;
            for (int i = 1; i <= m.groupCount(); i++) {
                request.pathParams.add(URLDecoder.decode(m.group(i), StandardCharsets.UTF_8));
            }
            synchronized (this) {
                if (route.signedIn()) {
                    request.user = signedIn(exchange.getRequestHeaders().getFirst("Authorization"));
                }
                return route.handler().handle(request);
            }
        }
        throw new Failure(pathFound ? 405 : 404, "No route " + request.method + " " + request.path);
    }

    private static void parseParams(String raw, Map<String, List<String>> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
    }

    /** The user of the request's "Authorization: Bearer <token>" (tokens map in the data). */
    private JsonObject signedIn(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            throw new Failure(401, "Missing bearer token");
        }
        String token = authorization.substring("Bearer ".length()).trim();
        JsonElement userId = data.getAsJsonObject("tokens").get(token);
        if (userId == null) throw new Failure(401, "Unknown token");
        return findUser(userId.getAsString());
    }

    // ---------------------------------------------------------------------------------- helpers

    private JsonArray list(String name) {
        return data.getAsJsonArray(name);
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array) out.add(e.getAsJsonObject());
        return out;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private JsonObject find(String list, String id, String what) {
        for (JsonObject o : objects(list(list))) {
            if (id.equals(str(o, "id"))) return o;
        }
        throw new Failure(404, what + " " + id + " not found");
    }

    private JsonObject findUser(String id) {
        return find("users", id, "User");
    }

    private JsonObject findEvent(String id) {
        return find("events", id, "Event");
    }

    private JsonObject findPost(String id) {
        JsonObject post = find("posts", id, "Post");
        if (post.has("deleted")) throw new Failure(404, "Post " + id + " not found");
        return post;
    }

    private String newId(String prefix) {
        return prefix + "-new-" + (nextId++);
    }

    /** The items after the one whose id is [afterId] (all when it is null), at most [size]. */
    private static List<JsonObject> pageAfter(List<JsonObject> items, String afterId, int size) {
        int start = 0;
        if (afterId != null) {
            start = items.size();
            for (int i = 0; i < items.size(); i++) {
                if (afterId.equals(str(items.get(i), "id"))) {
                    start = i + 1;
                    break;
                }
            }
        }
        return items.subList(start, Math.min(items.size(), start + size));
    }

    private int pageSize(String list) {
        JsonObject sizes = data.has("page_size") ? data.getAsJsonObject("page_size") : new JsonObject();
        if (sizes.has(list)) return sizes.get(list).getAsInt();
        if (sizes.has("default")) return sizes.get("default").getAsInt();
        return DEFAULT_PAGE_SIZE;
    }

    private static JsonArray array(List<? extends JsonElement> items) {
        JsonArray out = new JsonArray();
        items.forEach(out::add);
        return out;
    }

    private static boolean bool(String value) {
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    private static Set<String> ids(JsonObject o, String key) {
        Set<String> out = new LinkedHashSet<>();
        if (o.has(key) && o.get(key).isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray(key)) out.add(e.getAsString());
        }
        return out;
    }

    private static void setIds(JsonObject o, String key, Set<String> ids) {
        JsonArray out = new JsonArray();
        ids.forEach(out::add);
        o.add(key, out);
    }

    // ---------------------------------------------------------------------------------- users

    /** A user as the signed-in user sees it: `following` tells whether they follow them. */
    private JsonObject renderUser(String id, Request r) {
        JsonObject user = findUser(id).deepCopy();
        boolean following = false;
        for (JsonObject follow : objects(list("follows"))) {
            if (r.userId().equals(str(follow, "user_id")) && id.equals(str(follow, "follows_id"))) {
                following = true;
            }
        }
        user.addProperty("following", following);
        return user;
    }

    // ---------------------------------------------------------------------------------- events

    private static Set<String> expands(Request r) {
        return new HashSet<>(r.queryList("expand"));
    }

    /** "past", "present" or "future" of an event against now. */
    private static String tense(JsonObject event, OffsetDateTime now) {
        if (date(event, "end_date").isBefore(now)) return "past";
        if (date(event, "start_date").isAfter(now)) return "future";
        return "present";
    }

    private Reply eventIndex(Request r) {
        String filter = r.query("filter") == null ? "present_and_future" : r.query("filter");
        if (!List.of("past", "present", "future", "present_and_future").contains(filter)) {
            throw new Failure(400, "Unknown filter " + filter);
        }
        List<String> types = r.queryList("event_type");
        List<String> statuses = r.queryList("current_user_event_attendee_status");
        OffsetDateTime now = now();
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject event : objects(list("events"))) {
            String tense = tense(event, now);
            boolean inFilter = filter.equals("present_and_future") ? !tense.equals("past") : tense.equals(filter);
            if (!inFilter) continue;
            if (!types.isEmpty() && !types.contains(str(event, "event_type"))) continue;
            if (!statuses.isEmpty()) {
                JsonObject mine = attendeeOf(str(event, "id"), r.userId());
                if (mine == null || !statuses.contains(str(mine, "status"))) continue;
            }
            matching.add(event);
        }
        // Past events: the latest first; the others: the soonest first.
        Comparator<JsonObject> byStart = Comparator.comparing(e -> date(e, "start_date"));
        matching.sort(filter.equals("past") ? byStart.reversed() : byStart);
        Set<String> expand = expands(r);
        List<JsonObject> page = pageAfter(matching, r.query("page_id"), pageSize("events"));
        return Reply.json(array(page.stream().map(e -> renderEvent(e, r, expand)).collect(Collectors.toList())));
    }

    private List<JsonObject> attendeesOf(String eventId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : objects(list("event_attendees"))) {
            if (eventId.equals(str(a, "event_id"))) out.add(a);
        }
        return out;
    }

    private JsonObject attendeeOf(String eventId, String userId) {
        for (JsonObject a : attendeesOf(eventId)) {
            if (userId.equals(str(a, "user_id"))) return a;
        }
        return null;
    }

    private int count(String eventId, String status) {
        int n = 0;
        for (JsonObject a : attendeesOf(eventId)) {
            if (status.equals(str(a, "status"))) n++;
        }
        return n;
    }

    /** Free places, or null for an event without a limit. */
    private Integer available(JsonObject event) {
        if (!event.has("attendee_limit") || event.get("attendee_limit").isJsonNull()) return null;
        return Math.max(0, event.get("attendee_limit").getAsInt() - count(str(event, "id"), "attending"));
    }

    /** Why (or whether) the signed-in user can answer the event, as Event.RsvpCode's raw values. */
    private String rsvpCode(JsonObject event, Request r) {
        // The app reads a cancelled event's status as "cancelled" (EventActivity); the rsvp code is "canceled".
        if ("cancelled".equals(str(event, "status"))) return "canceled";
        if (tense(event, now()).equals("past")) return "past";
        if (event.has("allow_rsvp") && !event.get("allow_rsvp").getAsBoolean()) return "allow_rsvp";
        boolean paidAccess = ids(r.user, "permissions").contains("access_paid");
        if (event.has("paid") && event.get("paid").getAsBoolean() && !paidAccess) return "paid";
        if (event.has("attendee_cohort") && event.get("attendee_cohort").getAsBoolean()) return "attendee_cohort";
        Integer available = available(event);
        if (available != null && available == 0) return "attendee_limit";
        return "allowed";
    }

    private List<String> availableStatuses(JsonObject event, Request r) {
        String code = rsvpCode(event, r);
        JsonObject mine = attendeeOf(str(event, "id"), r.userId());
        boolean attending = mine != null && "attending".equals(str(mine, "status"));
        switch (code) {
            case "allowed":
                return RSVP_STATUSES;
            case "attendee_limit":
                return attending ? RSVP_STATUSES : List.of("maybe", "not_attending");
            case "attendee_cohort":
                return mine != null ? RSVP_STATUSES : List.of();
            default:
                return List.of();
        }
    }

    /** An event as the signed-in user sees it, with counts computed and the [expand]ed parts. */
    private JsonObject renderEvent(JsonObject stored, Request r, Set<String> expand) {
        JsonObject event = stored.deepCopy();
        String id = str(stored, "id");
        event.remove("attendee_cohort");
        if (event.has("allow_rsvp")) {
            // Event.allowRSVP's snake_case key.
            event.add("allow_r_s_v_p", event.remove("allow_rsvp"));
        }
        JsonObject counts = new JsonObject();
        counts.addProperty("attending", count(id, "attending"));
        counts.addProperty("maybe", count(id, "maybe"));
        counts.addProperty("not_attending", count(id, "not_attending"));
        event.add("attendee_counts", counts);
        Integer available = available(stored);
        if (available != null) event.addProperty("attendee_available", available);

        JsonArray hosts = new JsonArray();
        if (stored.has("hosts")) {
            for (JsonObject host : objects(stored.getAsJsonArray("hosts"))) {
                JsonObject h = host.deepCopy();
                h.addProperty("event_id", id);
                String userId = str(host, "user_id");
                if (expand.contains("hosts.user") && userId != null) h.add("user", renderUser(userId, r));
                hosts.add(h);
            }
        }
        event.add("hosts", hosts);
        for (String part : List.of("attachments", "file_attachments")) {
            if (!expand.contains(part)) event.remove(part);
        }
        if (expand.contains("attending_users_preview")) {
            JsonArray preview = new JsonArray();
            for (JsonObject a : attendeesOf(id)) {
                if ("attending".equals(str(a, "status")) && preview.size() < 5) {
                    preview.add(renderUser(str(a, "user_id"), r));
                }
            }
            event.add("attending_users_preview", preview);
        }
        if (expand.contains("rsvp_attendance_code")) event.addProperty("rsvp_attendance_code", rsvpCode(stored, r));
        if (expand.contains("rsvp_available_statuses")) {
            event.add("rsvp_available_statuses", GSON.toJsonTree(availableStatuses(stored, r)));
        }
        return event;
    }

    private JsonObject renderAttendee(JsonObject stored, Request r) {
        JsonObject attendee = stored.deepCopy();
        attendee.add("user", renderUser(str(stored, "user_id"), r));
        return attendee;
    }

    private Reply myAttendee(Request r) {
        findEvent(r.path(0));
        JsonObject mine = attendeeOf(r.path(0), r.userId());
        if (mine == null) throw new Failure(404, "No RSVP of " + r.userId());
        return Reply.json(renderAttendee(mine, r));
    }

    private Reply attendees(Request r) {
        findEvent(r.path(0));
        String status = r.query("status");
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject a : attendeesOf(r.path(0))) {
            if (status == null || status.equals(str(a, "status"))) matching.add(a);
        }
        List<JsonObject> page = pageAfter(matching, r.query("page_id"), pageSize("attendees"));
        return Reply.json(array(page.stream().map(a -> renderAttendee(a, r)).collect(Collectors.toList())));
    }

    private Reply upsertAttendee(Request r) {
        JsonObject event = findEvent(r.path(0));
        String status = r.form("event_attendee[status]");
        if (status == null || !RSVP_STATUSES.contains(status)) {
            throw new Failure(422, "event_attendee[status] must be one of " + RSVP_STATUSES);
        }
        if (!availableStatuses(event, r).contains(status)) {
            throw new Failure(422, "Status " + status + " is not available (" + rsvpCode(event, r) + ")");
        }
        String now = iso(now());
        JsonObject mine = attendeeOf(r.path(0), r.userId());
        int code = 200;
        if (mine == null) {
            mine = new JsonObject();
            mine.addProperty("id", newId("attendee"));
            mine.addProperty("event_id", r.path(0));
            mine.addProperty("user_id", r.userId());
            mine.addProperty("created_at", now);
            list("event_attendees").add(mine);
            code = 201;
        }
        mine.addProperty("status", status);
        mine.addProperty("updated_at", now);
        return Reply.json(code, renderAttendee(mine, r));
    }

    private Reply deleteAttendee(Request r) {
        findEvent(r.path(0));
        JsonObject attendee = find("event_attendees", r.path(1), "Attendee");
        if (!r.path(0).equals(str(attendee, "event_id"))) throw new Failure(404, "Attendee not found");
        if (!r.userId().equals(str(attendee, "user_id"))) throw new Failure(403, "Not your RSVP");
        list("event_attendees").remove(attendee);
        return Reply.json(renderAttendee(attendee, r));
    }

    // ---------------------------------------------------------------------------------- chats

    private JsonObject renderChat(JsonObject chat, Request r) {
        JsonObject out = new JsonObject();
        String id = str(chat, "id");
        out.addProperty("id", id);
        String name = str(chat, "name");
        if (name != null && !name.isEmpty()) out.addProperty("name", name);
        JsonArray users = new JsonArray();
        for (String userId : ids(chat, "user_ids")) users.add(renderUser(userId, r));
        out.add("users", users);
        List<JsonObject> messages = messagesOf(id);
        if (!messages.isEmpty()) out.addProperty("last_message_at", str(messages.get(messages.size() - 1), "created_at"));
        return out;
    }

    /** The membership of [userId] in [chat], made with default settings when there is none yet. */
    private JsonObject chatUserOf(JsonObject chat, String userId) {
        String chatId = str(chat, "id");
        for (JsonObject cu : objects(list("chat_users"))) {
            if (chatId.equals(str(cu, "chat_id")) && userId.equals(str(cu, "user_id"))) return cu;
        }
        JsonObject cu = new JsonObject();
        cu.addProperty("id", "cu-" + chatId + "-" + userId);
        cu.addProperty("chat_id", chatId);
        cu.addProperty("user_id", userId);
        cu.addProperty("unread_count", 0);
        cu.addProperty("is_archived", false);
        JsonObject settings = new JsonObject();
        settings.addProperty("messaging", true);
        settings.addProperty("notifications", true);
        cu.add("settings", settings);
        list("chat_users").add(cu);
        return cu;
    }

    private JsonObject renderChatUser(JsonObject chatUser, Request r) {
        JsonObject out = chatUser.deepCopy();
        out.add("chat", renderChat(find("chats", str(chatUser, "chat_id"), "Chat"), r));
        return out;
    }

    /** Chat [id], if the signed-in user is one of its members. */
    private JsonObject myChat(String id, Request r) {
        JsonObject chat = find("chats", id, "Chat");
        if (!ids(chat, "user_ids").contains(r.userId())) throw new Failure(404, "Chat " + id + " not found");
        return chat;
    }

    private List<JsonObject> messagesOf(String chatId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : objects(list("messages"))) {
            if (chatId.equals(str(m, "chat_id"))) out.add(m);
        }
        out.sort(Comparator.comparing(m -> date(m, "created_at")));
        return out;
    }

    private JsonObject renderMessage(JsonObject stored, Request r) {
        JsonObject message = stored.deepCopy();
        message.remove("user_id");
        message.add("user", renderUser(str(stored, "user_id"), r));
        if (!message.has("mentioned_user_ids")) message.add("mentioned_user_ids", new JsonArray());
        return message;
    }

    private Reply chatUsers(Request r) {
        JsonArray out = new JsonArray();
        for (JsonObject chat : objects(list("chats"))) {
            if (ids(chat, "user_ids").contains(r.userId())) out.add(renderChatUser(chatUserOf(chat, r.userId()), r));
        }
        return Reply.json(out);
    }

    private Reply directMessage(Request r) {
        Set<String> wanted = new HashSet<>();
        wanted.addAll(r.form.getOrDefault("user_ids[]", List.of()));
        wanted.add(r.userId());
        for (String id : wanted) findUser(id);
        if (wanted.size() < 2) throw new Failure(422, "A chat needs another user");
        JsonObject chat = null;
        for (JsonObject c : objects(list("chats"))) {
            if (ids(c, "user_ids").equals(wanted)) chat = c;
        }
        int code = 200;
        if (chat == null) {
            chat = new JsonObject();
            chat.addProperty("id", newId("chat"));
            List<String> members = new ArrayList<>(wanted);
            members.sort(Comparator.naturalOrder());
            setIds(chat, "user_ids", new LinkedHashSet<>(members));
            list("chats").add(chat);
            code = 201;
        }
        return Reply.json(code, renderChatUser(chatUserOf(chat, r.userId()), r));
    }

    private Reply updateChatUser(Request r) {
        JsonObject chatUser = find("chat_users", r.path(0), "Chat user");
        if (!r.userId().equals(str(chatUser, "user_id"))) throw new Failure(404, "Chat user not found");
        JsonObject settings = chatUser.getAsJsonObject("settings");
        for (String setting : List.of("messaging", "notifications")) {
            String value = r.form("chat[settings][" + setting + "]");
            if (value != null) settings.addProperty(setting, bool(value));
        }
        return Reply.json(renderChatUser(chatUser, r));
    }

    private Reply renameChat(Request r) {
        JsonObject chat = myChat(r.path(0), r);
        String name = r.form("name");
        if (name == null) throw new Failure(422, "name is missing");
        name = name.trim();
        chat.addProperty("name", name);
        JsonObject change = new JsonObject();
        change.addProperty("id", newId("message"));
        change.addProperty("chat_id", str(chat, "id"));
        change.addProperty("type", "name_change");
        change.addProperty("body", name);
        change.addProperty("user_id", r.userId());
        change.addProperty("created_at", iso(now()));
        list("messages").add(change);
        return Reply.json(renderChat(chat, r));
    }

    private Reply messages(Request r) {
        JsonObject chat = myChat(r.path(0), r);
        List<JsonObject> all = messagesOf(str(chat, "id"));
        // Reading the chat marks it read.
        chatUserOf(chat, r.userId()).addProperty("unread_count", 0);
        return Reply.json(array(all.stream().map(m -> renderMessage(m, r)).collect(Collectors.toList())));
    }

    private static final Pattern MENTION = Pattern.compile("@\\[[^\\]]*\\]\\(([^)]+)\\)|@([A-Za-z0-9_.]+)");

    private Reply sendMessage(Request r) {
        JsonObject chat = myChat(r.path(0), r);
        String body = r.form("body");
        if (body == null || body.isBlank()) throw new Failure(422, "body is empty");
        Set<String> members = ids(chat, "user_ids");
        Set<String> mentioned = new LinkedHashSet<>();
        Matcher m = MENTION.matcher(body);
        while (m.find()) {
            if (m.group(1) != null) {
                if (members.contains(m.group(1))) mentioned.add(m.group(1));
            } else {
                for (String memberId : members) {
                    if (m.group(2).equalsIgnoreCase(str(findUser(memberId), "username"))) mentioned.add(memberId);
                }
            }
        }
        JsonObject message = new JsonObject();
        message.addProperty("id", newId("message"));
        message.addProperty("chat_id", str(chat, "id"));
        message.addProperty("type", "message");
        message.addProperty("body", body);
        message.addProperty("user_id", r.userId());
        setIds(message, "mentioned_user_ids", mentioned);
        message.addProperty("created_at", iso(now()));
        list("messages").add(message);
        for (String memberId : members) {
            if (memberId.equals(r.userId())) continue;
            JsonObject cu = chatUserOf(chat, memberId);
            cu.addProperty("unread_count", cu.get("unread_count").getAsInt() + 1);
        }
        return Reply.json(201, renderMessage(message, r));
    }

    private Reply reportMessage(Request r) {
        JsonObject chat = myChat(r.path(0), r);
        JsonObject message = find("messages", r.path(1), "Message");
        if (!str(chat, "id").equals(str(message, "chat_id"))) throw new Failure(404, "Message not found");
        JsonObject report = new JsonObject();
        report.addProperty("message_id", str(message, "id"));
        report.addProperty("chat_id", str(chat, "id"));
        report.addProperty("user_id", r.userId());
        report.addProperty("created_at", iso(now()));
        list("reports").add(report);
        return Reply.json(renderMessage(message, r));
    }

    private Reply counts(Request r) {
        int chats = 0;
        for (JsonObject chat : objects(list("chats"))) {
            if (ids(chat, "user_ids").contains(r.userId())
                    && chatUserOf(chat, r.userId()).get("unread_count").getAsInt() > 0) {
                chats++;
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("chats", chats);
        return Reply.json(out);
    }

    // ---------------------------------------------------------------------------------- blocks

    private List<JsonObject> myBlocks(Request r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject block : objects(list("blocks"))) {
            if (r.userId().equals(str(block, "user_id"))) out.add(block);
        }
        out.sort(Comparator.comparing((JsonObject b) -> date(b, "created_at")).reversed());
        return out;
    }

    private JsonObject renderBlock(JsonObject block, Request r) {
        JsonObject out = new JsonObject();
        out.addProperty("id", str(block, "id"));
        out.add("follower", renderUser(str(block, "blocked_id"), r));
        out.add("created_at", block.get("created_at"));
        return out;
    }

    private Reply blocks(Request r) {
        List<JsonObject> page = pageAfter(myBlocks(r), r.query("max_id"), pageSize("blocks"));
        return Reply.json(array(page.stream().map(b -> renderBlock(b, r)).collect(Collectors.toList())));
    }

    private Reply unblock(Request r) {
        for (JsonObject block : myBlocks(r)) {
            if (r.path(0).equals(str(block, "blocked_id"))) {
                list("blocks").remove(block);
                return Reply.json(renderBlock(block, r));
            }
        }
        throw new Failure(404, "User " + r.path(0) + " is not blocked");
    }

    // ---------------------------------------------------------------------------------- posts

    /** A post as the signed-in user sees it: author, liked and subscribed. */
    private JsonObject renderPost(JsonObject stored, Request r) {
        JsonObject post = stored.deepCopy();
        for (String internal : List.of("user_id", "liked_by", "subscriber_ids", "deleted")) post.remove(internal);
        post.add("user", renderUser(str(stored, "user_id"), r));
        post.addProperty("liked", ids(stored, "liked_by").contains(r.userId()));
        post.addProperty("subscribed", ids(stored, "subscriber_ids").contains(r.userId()));
        if (!post.has("hrn")) post.addProperty("hrn", "hrn:post:" + str(stored, "id"));
        return post;
    }

    private static boolean flag(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsBoolean();
    }

    private Reply posts(Request r) {
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject post : objects(list("posts"))) {
            if (post.has("deleted") || str(post, "parent_id") != null) continue;
            matching.add(post);
        }
        matching.sort(Comparator.comparing((JsonObject p) -> !flag(p, "featured"))
                .thenComparing(Comparator.comparing((JsonObject p) -> date(p, "published_at")).reversed()));
        List<JsonObject> page = pageAfter(matching, r.query("page_id"), pageSize("posts"));
        return Reply.json(array(page.stream().map(p -> renderPost(p, r)).collect(Collectors.toList())));
    }

    private Reply updatePost(Request r) {
        JsonObject post = findPost(r.path(0));
        String title = r.form("post[title]");
        String body = r.form("post[body]");
        String featured = r.form("post[featured]");
        if (title != null) post.addProperty("title", title);
        if (body != null) post.addProperty("body", body);
        if (featured != null) post.addProperty("featured", bool(featured));
        return Reply.json(renderPost(post, r));
    }

    private Reply deletePost(Request r) {
        JsonObject post = findPost(r.path(0));
        post.addProperty("deleted", true);
        return Reply.json(renderPost(post, r));
    }

    private Reply subscription(Request r) {
        JsonObject post = findPost(r.path(0));
        String subscribed = r.form("subscribed");
        if (subscribed == null) throw new Failure(422, "subscribed is missing");
        Set<String> subscribers = ids(post, "subscriber_ids");
        if (bool(subscribed)) subscribers.add(r.userId()); else subscribers.remove(r.userId());
        setIds(post, "subscriber_ids", subscribers);
        return Reply.json(renderPost(post, r));
    }

    private Reply like(Request r, boolean like) {
        JsonObject post = findPost(r.path(0));
        Set<String> likers = ids(post, "liked_by");
        if (like) likers.add(r.userId()); else likers.remove(r.userId());
        setIds(post, "liked_by", likers);
        return Reply.json(renderPost(post, r));
    }

    private Reply flag(Request r) {
        JsonObject post = findPost(r.path(0));
        JsonObject flag = new JsonObject();
        flag.addProperty("post_id", str(post, "id"));
        flag.addProperty("user_id", r.userId());
        flag.addProperty("created_at", iso(now()));
        list("flags").add(flag);
        return Reply.json(renderPost(post, r));
    }

    private Reply liveChat(Request r) {
        JsonObject post = findPost(r.path(0));
        List<JsonObject> messages = new ArrayList<>();
        for (JsonObject m : objects(list("live_chat_messages"))) {
            if (str(post, "id").equals(str(m, "post_id"))) messages.add(m);
        }
        messages.sort(Comparator.comparing(m -> date(m, "created_at")));
        return Reply.json(array(messages.stream().map(m -> {
            JsonObject out = renderMessage(m, r);
            out.remove("post_id");
            out.addProperty("chat_id", "");
            return out;
        }).collect(Collectors.toList())));
    }

    // ---------------------------------------------------------------------------------- analytics

    private Reply track(Request r) {
        if (r.json == null || !r.json.isJsonObject() || !r.json.getAsJsonObject().has("event")) {
            throw new Failure(422, "A JSON body {\"event\": ..., \"properties\": {...}} is needed");
        }
        JsonObject body = r.json.getAsJsonObject();
        JsonObject event = new JsonObject();
        event.addProperty("event", body.get("event").getAsString());
        event.add("properties", body.has("properties") ? body.get("properties") : new JsonObject());
        event.addProperty("user_id", r.userId());
        event.addProperty("received_at", iso(now()));
        list("analytics").add(event);
        return Reply.json(201, event);
    }

    /** The kept analytics events, oldest first; ?event=NAME keeps those of one name. */
    private Reply analytics(Request r) {
        String name = r.query("event");
        JsonArray out = new JsonArray();
        for (JsonObject event : objects(list("analytics"))) {
            if (name == null || name.equals(str(event, "event"))) out.add(event);
        }
        return Reply.json(out);
    }

    // ---------------------------------------------------------------------------------- media

    /**
     * A PNG for the data's media urls ({base}/media/NAME.png?w=..&h=..): one colour, picked from
     * the name, so each picture is told apart on a screen.
     */
    private Reply media(Request r) {
        String name = r.path(0);
        if (!name.endsWith(".png")) throw new Failure(404, "Only .png media are served");
        int w = r.query("w") == null ? 400 : Math.min(2000, Integer.parseInt(r.query("w")));
        int h = r.query("h") == null ? 300 : Math.min(2000, Integer.parseInt(r.query("h")));
        float hue = (name.hashCode() & 0xffff) / (float) 0xffff;
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        var g = image.createGraphics();
        g.setColor(Color.getHSBColor(hue, 0.45f, 0.85f));
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new Failure(500, "Could not draw " + name);
        }
        return new Reply(200, null, out.toByteArray(), "image/png");
    }
}
