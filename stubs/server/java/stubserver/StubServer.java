/*
 * Stand-in for the listing API, for local runs and tests. It is not the real service: it serves the
 * endpoints the SDK (com.selmelia.regional) calls from the seed file stubserver/seed.json on the
 * classpath, and keeps users, tokens, bookmarks, enquiries and clicks in memory.
 *
 * The SDK calls three hosts (api.listings.example, apis.listings.example and
 * apis.listing-portal.example); with the SDK's base-URL override all three arrive here with their
 * paths unchanged, /prod/ included. No method and path pair is shared by two hosts.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts with {@link #start(int)}; every request is answered on the server's one dispatcher thread,
 * and the state is guarded by this object's lock.
 */
public class StubServer {

    /** The key the app sends in x-api-key; any other key gets 403. */
    public static final String API_KEY = "YOUR_API_KEY";
    /** The seed user, who can log in with a password. */
    public static final String SEED_EMAIL = "demo@example.my";
    public static final String SEED_PASSWORD = "demo1234";

    private static final int PAGE_SIZE = 10;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** An enquiry as received: kind is listing, mortgage, lister or organisation. */
    public static final class Enquiry {
        public final String kind;
        public final String targetId;
        public final String name;
        public final String email;
        public final String phone;
        public final String message;

        Enquiry(String kind, String targetId, String name, String email, String phone, String message) {
            this.kind = kind;
            this.targetId = targetId;
            this.name = name;
            this.email = email;
            this.phone = phone;
            this.message = message;
        }
    }

    /**
     * A phone or SMS click: type is phone or sms, target is listing, lister or organisation;
     * listerId is set for listing clicks only.
     */
    public static final class Click {
        public final String type;
        public final String target;
        public final String targetId;
        public final String listerId;

        Click(String type, String target, String targetId, String listerId) {
            this.type = type;
            this.target = target;
            this.targetId = targetId;
            this.listerId = listerId;
        }
    }

    private static final class User {
        String id;
        String username;
        String email;
        String password;
        String firstName;
        String lastName;
        String birthDate;
        String phone;
        final Map<String, String> bookmarks = new LinkedHashMap<>();
    }

    private final HttpServer server;

    // seed data, by id; the link fields are taken out of the JSON into the maps beside it
    private final Map<String, JsonObject> listings = new LinkedHashMap<>();
    private final Map<String, JsonObject> projects = new LinkedHashMap<>();
    private final Map<String, JsonObject> listers = new LinkedHashMap<>();
    private final Map<String, JsonObject> organisations = new LinkedHashMap<>();
    private final List<JsonObject> places = new ArrayList<>();
    private final Map<String, String> states = new HashMap<>();
    private final Map<String, List<String>> typeGroups = new HashMap<>();
    private final Map<String, List<String>> listingListers = new HashMap<>();
    private final Map<String, List<String>> listingOrganisations = new HashMap<>();
    private final Map<String, String> projectOrganisation = new HashMap<>();
    private final Map<String, String> listerOrganisation = new HashMap<>();
    private final Map<String, Boolean> featured = new HashMap<>();

    // state
    private final List<User> users = new ArrayList<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, User> facebookUsers = new HashMap<>();
    private final List<Enquiry> enquiries = new ArrayList<>();
    private final List<Click> clicks = new ArrayList<>();

    private StubServer(HttpServer server) {
        this.server = server;
        loadSeed();
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                e.printStackTrace();
                send(exchange, 500, error(500, String.valueOf(e)));
            } finally {
                exchange.close();
            }
        });
    }

    /** Binds 127.0.0.1 on the port (0 picks a free one) and starts serving. */
    public static StubServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        StubServer stub = new StubServer(http);
        http.start();
        return stub;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base URL that replaces scheme, host and port of the SDK's requests. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    /** Runs on the port of the first argument (8080 by default) until killed. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer stub = start(port);
        System.out.println("Stand-in API server on " + stub.baseUrl() + "/prod/ (x-api-key " + API_KEY
                + ", user " + SEED_EMAIL + " / " + SEED_PASSWORD + ")");
    }

    // ---- what tests may observe -------------------------------------------------------------

    public synchronized List<Enquiry> enquiries() {
        return new ArrayList<>(enquiries);
    }

    public synchronized List<Click> clicks() {
        return new ArrayList<>(clicks);
    }

    /** Listing ids bookmarked by the user with this email, oldest first; empty for an unknown user. */
    public synchronized List<String> bookmarks(String email) {
        User user = userByName(email);
        return user == null ? new ArrayList<>() : new ArrayList<>(user.bookmarks.keySet());
    }

    /** A fresh token for a known user, as login would give; null for an unknown user. */
    public synchronized String issueToken(String email) {
        User user = userByName(email);
        return user == null ? null : newToken(user);
    }

    // ---- seed -------------------------------------------------------------------------------

    private void loadSeed() {
        InputStream in = StubServer.class.getResourceAsStream("/stubserver/seed.json");
        if (in == null) {
            throw new IllegalStateException("stubserver/seed.json is not on the classpath");
        }
        JsonObject seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("states").entrySet()) {
            states.put(e.getKey(), e.getValue().getAsString());
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("propertyTypeGroups").entrySet()) {
            typeGroups.put(e.getKey(), strings(e.getValue().getAsJsonArray()));
        }
        for (JsonElement e : seed.getAsJsonArray("places")) {
            places.add(e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("organisations")) {
            JsonObject o = e.getAsJsonObject();
            featured.put(o.get("id").getAsString(), o.remove("featured").getAsBoolean());
            organisations.put(o.get("id").getAsString(), o);
        }
        for (JsonElement e : seed.getAsJsonArray("listers")) {
            JsonObject p = e.getAsJsonObject();
            String id = p.get("id").getAsString();
            featured.put(id, p.remove("featured").getAsBoolean());
            listerOrganisation.put(id, p.remove("organisationId").getAsString());
            listers.put(id, p);
        }
        for (JsonElement e : seed.getAsJsonArray("listings")) {
            JsonObject l = e.getAsJsonObject();
            String id = l.get("id").getAsString();
            listingListers.put(id, strings(l.remove("listerIds").getAsJsonArray()));
            listingOrganisations.put(id, strings(l.remove("organisationIds").getAsJsonArray()));
            JsonArray embeddedListers = new JsonArray();
            for (String listerId : listingListers.get(id)) {
                embeddedListers.add(listers.get(listerId));
            }
            JsonArray embeddedOrganisations = new JsonArray();
            for (String organisationId : listingOrganisations.get(id)) {
                embeddedOrganisations.add(organisations.get(organisationId));
            }
            l.add("listers", embeddedListers);
            l.add("organisations", embeddedOrganisations);
            listings.put(id, l);
        }
        for (JsonElement e : seed.getAsJsonArray("projects")) {
            JsonObject p = e.getAsJsonObject();
            String id = p.get("id").getAsString();
            String organisationId = p.remove("organisationId").getAsString();
            projectOrganisation.put(id, organisationId);
            p.add("organisation", organisations.get(organisationId));
            JsonArray children = new JsonArray();
            for (String childId : strings(p.remove("childIds").getAsJsonArray())) {
                children.add(listings.get(childId));
            }
            p.add("properties", children);
            projects.put(id, p);
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            User user = new User();
            user.id = str(u, "id");
            user.username = str(u, "username");
            user.email = str(u, "email");
            user.password = str(u, "password");
            user.firstName = str(u, "firstName");
            user.lastName = str(u, "lastName");
            user.birthDate = str(u, "birthDate");
            user.phone = str(u, "phone");
            for (JsonElement b : u.getAsJsonArray("bookmarks")) {
                user.bookmarks.put(str(b.getAsJsonObject(), "id"), str(b.getAsJsonObject(), "createdAt"));
            }
            users.add(user);
        }
    }

    // ---- routing ----------------------------------------------------------------------------

    private static final Pattern LISTING = Pattern.compile("/prod/listing/v1/listings/([^/]+)");
    private static final Pattern LISTING_CLICK =
            Pattern.compile("/prod/listing/v1/listings/([^/]+)/listers/([^/]+)/clicks/(phone|sms)");
    private static final Pattern LISTING_ENQUIRY =
            Pattern.compile("/prod/listing/v1/listings/([^/]+)/(enquiries|mortgage-leads)/send");
    private static final Pattern LISTER = Pattern.compile("/prod/lister/v1/listers/([^/]+)");
    private static final Pattern LISTER_PROPERTIES = Pattern.compile("/prod/lister/v1/listers/([^/]+)/properties");
    private static final Pattern LISTER_CLICK = Pattern.compile("/prod/lister/v1/listers/([^/]+)/clicks/(phone|sms)");
    private static final Pattern LISTER_ENQUIRY = Pattern.compile("/prod/lister/v1/listers/([^/]+)/enquiries/send");
    private static final Pattern ORGANISATION = Pattern.compile("/prod/organisation/v1/organisations/([^/]+)");
    private static final Pattern ORGANISATION_PROPERTIES =
            Pattern.compile("/prod/organisation/v1/organisations/([^/]+)/properties");
    private static final Pattern ORGANISATION_CLICK =
            Pattern.compile("/prod/organisation/v1/organisations/([^/]+)/clicks/(phone|sms)");
    private static final Pattern ORGANISATION_ENQUIRY =
            Pattern.compile("/prod/organisation/v1/organisations/([^/]+)/enquiries/send");
    private static final Pattern BOOKMARK = Pattern.compile("/prod/user/v1/users/bookmarks/properties/([^/]+)");

    /** An answer: status and JSON body. */
    private static final class Reply {
        final int status;
        final JsonObject body;

        Reply(int status, JsonObject body) {
            this.status = status;
            this.body = body;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
        String body = readBody(exchange);
        Reply reply;
        synchronized (this) {
            if (!API_KEY.equals(exchange.getRequestHeaders().getFirst("x-api-key"))) {
                reply = new Reply(403, error(403, "missing or wrong x-api-key"));
            } else {
                reply = route(method, path, query, body, exchange.getRequestHeaders().getFirst("Authorization"));
            }
        }
        send(exchange, reply.status, reply.body);
    }

    private Reply route(String method, String path, Map<String, String> query, String body, String token) {
        Matcher m;
        boolean get = "GET".equals(method);
        boolean post = "POST".equals(method);
        // auth host
        if (post && path.equals("/prod/user/v1/users/login")) {
            return login(parseForm(body));
        }
        if (post && path.equals("/prod/user/v1/users/facebook.login")) {
            return facebookLogin(parseForm(body));
        }
        if (post && path.equals("/prod/user/v1/users/signup")) {
            return signUp(json(body));
        }
        if (post && path.equals("/prod/user/v1/users/logout")) {
            User user = tokens.get(token);
            if (user == null) {
                return unauthorized();
            }
            tokens.remove(token);
            return ok(new JsonObject());
        }
        // search host
        if (post && path.equals("/prod/search/v1/search")) {
            return search(json(body), query.get("pageToken"));
        }
        if (post && (m = LISTING_CLICK.matcher(path)).matches()) {
            if (!listings.containsKey(m.group(1)) && !projects.containsKey(m.group(1))) {
                return notFound("listing " + m.group(1));
            }
            clicks.add(new Click(m.group(3), "listing", m.group(1), m.group(2)));
            return ok(new JsonObject());
        }
        if (get && (m = LISTING.matcher(path)).matches()) {
            JsonObject item = listingOrProject(m.group(1));
            return item == null ? notFound("listing " + m.group(1)) : ok(item);
        }
        if (get && path.equals("/prod/suggestion/v1/suggestions")) {
            return suggestions(query.get("q"));
        }
        // portal host: enquiries
        if (post && (m = LISTING_ENQUIRY.matcher(path)).matches()) {
            String kind = m.group(2).equals("enquiries") ? "listing" : "mortgage";
            return enquiry(kind, m.group(1), listingOrProject(m.group(1)) != null, json(body));
        }
        if (post && (m = LISTER_ENQUIRY.matcher(path)).matches()) {
            return enquiry("lister", m.group(1), listers.containsKey(m.group(1)), json(body));
        }
        if (post && (m = ORGANISATION_ENQUIRY.matcher(path)).matches()) {
            return enquiry("organisation", m.group(1), organisations.containsKey(m.group(1)), json(body));
        }
        // portal host: listers
        if (post && path.equals("/prod/lister/v1/listers/search")) {
            return directorySearch(listers, "items", json(body), query, true);
        }
        if (post && (m = LISTER_CLICK.matcher(path)).matches()) {
            return click(m.group(2), "lister", m.group(1), listers.containsKey(m.group(1)));
        }
        if (get && (m = LISTER_PROPERTIES.matcher(path)).matches()) {
            if (!listers.containsKey(m.group(1))) {
                return notFound("lister " + m.group(1));
            }
            return page(listingsOf(m.group(1)), channels(query.get("channel")), query.get("pageToken"), "items");
        }
        if (get && (m = LISTER.matcher(path)).matches()) {
            return listers.containsKey(m.group(1)) ? ok(person(m.group(1))) : notFound("lister " + m.group(1));
        }
        // portal host: organisations
        if (post && path.equals("/prod/organisation/v1/organisations/search")) {
            return directorySearch(organisations, "items", json(body), query, false);
        }
        if (post && (m = ORGANISATION_CLICK.matcher(path)).matches()) {
            return click(m.group(2), "organisation", m.group(1), organisations.containsKey(m.group(1)));
        }
        if (get && (m = ORGANISATION_PROPERTIES.matcher(path)).matches()) {
            if (!organisations.containsKey(m.group(1))) {
                return notFound("organisation " + m.group(1));
            }
            // An organisation's sale channel holds all it sells, new developments included.
            String channel = query.get("channel");
            return page(listingsOf(m.group(1)), "sale".equals(channel) ? Arrays.asList("sale", "new")
                    : channels(channel), query.get("pageToken"), "items");
        }
        if (get && (m = ORGANISATION.matcher(path)).matches()) {
            return organisations.containsKey(m.group(1))
                    ? ok(organisation(m.group(1))) : notFound("organisation " + m.group(1));
        }
        // portal host: current user and bookmarks
        if (path.equals("/prod/user/v1/users") || path.startsWith("/prod/user/v1/users/bookmarks")) {
            User user = tokens.get(token);
            if (user == null) {
                return unauthorized();
            }
            if (get && path.equals("/prod/user/v1/users")) {
                return ok(currentPerson(user));
            }
            if (get && path.equals("/prod/user/v1/users/bookmarks")) {
                return bookmarkPage(user, query.get("pageToken"));
            }
            if ((m = BOOKMARK.matcher(path)).matches() && (post || "DELETE".equals(method))) {
                String id = m.group(1);
                if (post) {
                    if (listingOrProject(id) == null) {
                        return notFound("listing " + id);
                    }
                    if (user.bookmarks.containsKey(id)) {
                        return new Reply(409, error(409, "already bookmarked: " + id));
                    }
                    user.bookmarks.put(id, now());
                } else if (user.bookmarks.remove(id) == null) {
                    return notFound("bookmark " + id);
                }
                return ok(new JsonObject());
            }
        }
        return notFound(method + " " + path);
    }

    // ---- users ------------------------------------------------------------------------------

    private Reply login(Map<String, String> form) {
        User user = userByName(form.get("username"));
        if (user == null || user.password == null || !user.password.equals(form.get("password"))) {
            return notFound("unknown user or wrong password");
        }
        return tokenReply(user);
    }

    private Reply facebookLogin(Map<String, String> form) {
        String accessToken = form.get("accessToken");
        if (isBlank(accessToken)) {
            return new Reply(400, error(400, "accessToken is required"));
        }
        User user = facebookUsers.get(accessToken);
        if (user == null) {
            user = new User();
            user.id = "U-" + (users.size() + 1);
            user.email = "facebook" + (users.size() + 1) + "@example.my";
            user.username = user.email;
            user.firstName = "Facebook";
            user.lastName = "User";
            users.add(user);
            facebookUsers.put(accessToken, user);
        }
        return tokenReply(user);
    }

    private Reply signUp(JsonObject body) {
        String username = str(body, "username");
        String email = str(body, "email");
        String password = str(body, "password");
        if (isBlank(username) || isBlank(password) || isBlank(str(body, "firstName")) || isBlank(str(body, "lastName"))) {
            return new Reply(400, error(400, "username, password, firstName and lastName are required"));
        }
        if (password.length() < 6) {
            return new Reply(400, error(400, "password must have at least 6 characters"));
        }
        if (userByName(username) != null || (!isBlank(email) && userByName(email) != null)) {
            return new Reply(409, error(409, "email is taken"));
        }
        User user = new User();
        user.id = "U-" + (users.size() + 1);
        user.username = username;
        user.email = isBlank(email) ? username : email;
        user.password = password;
        user.firstName = str(body, "firstName");
        user.lastName = str(body, "lastName");
        user.birthDate = str(body, "birthDate");
        user.phone = str(body, "phone");
        users.add(user);
        return ok(new JsonObject());
    }

    private User userByName(String name) {
        if (name == null) {
            return null;
        }
        for (User user : users) {
            if (name.equalsIgnoreCase(user.email) || name.equalsIgnoreCase(user.username)) {
                return user;
            }
        }
        return null;
    }

    private String newToken(User user) {
        String token = "t" + UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        return token;
    }

    private Reply tokenReply(User user) {
        JsonObject result = new JsonObject();
        result.addProperty("token", newToken(user));
        return ok(result);
    }

    private JsonObject currentPerson(User user) {
        JsonObject person = new JsonObject();
        person.addProperty("id", user.id);
        person.addProperty("firstName", user.firstName);
        person.addProperty("lastName", user.lastName);
        person.addProperty("name", (user.firstName + " " + user.lastName).trim());
        person.addProperty("birthDate", user.birthDate);
        JsonArray phones = new JsonArray();
        if (!isBlank(user.phone)) {
            JsonObject phone = new JsonObject();
            phone.addProperty("number", user.phone);
            phone.addProperty("label", "mobile");
            phones.add(phone);
        }
        JsonArray emails = new JsonArray();
        emails.add(user.email);
        JsonObject contact = new JsonObject();
        contact.add("phones", phones);
        contact.add("emails", emails);
        person.add("contact", contact);
        return person;
    }

    private Reply bookmarkPage(User user, String pageToken) {
        List<String> ids = new ArrayList<>(user.bookmarks.keySet());
        Collections.reverse(ids);
        int from = offset(pageToken);
        if (from < 0) {
            return badPageToken();
        }
        JsonArray items = new JsonArray();
        for (int i = from; i < Math.min(ids.size(), from + PAGE_SIZE); i++) {
            JsonObject bookmark = new JsonObject();
            bookmark.add("object", listingOrProject(ids.get(i)));
            bookmark.addProperty("createdAt", user.bookmarks.get(ids.get(i)));
            items.add(bookmark);
        }
        return ok(pageResult("bookmarks", items, from, ids.size()));
    }

    // ---- listings search --------------------------------------------------------------------

    private JsonObject listingOrProject(String id) {
        return listings.containsKey(id) ? listings.get(id) : projects.get(id);
    }

    private Reply search(JsonObject body, String pageToken) {
        List<String> channels = strings(body.getAsJsonArray("channels"));
        List<String> placeIds = strings(body.getAsJsonArray("placeIds"));
        List<String> customTexts = strings(body.getAsJsonArray("customTexts"));
        JsonObject filters = body.has("filters") ? body.getAsJsonObject("filters") : new JsonObject();
        List<String> types = new ArrayList<>();
        for (String type : strings(filters.getAsJsonArray("propertyTypes"))) {
            for (String part : type.split(",")) {
                String t = part.trim();
                types.addAll(typeGroups.containsKey(t) ? typeGroups.get(t) : Collections.singletonList(t));
            }
        }
        boolean soldIncluded = filters.has("isSold") && filters.get("isSold").getAsBoolean();
        String furnishing = furnishingOf(str(filters, "furnishing"));
        String floorZone = floorZoneOf(str(filters, "floorZone"));
        String subText = str(filters, "subCustomText");

        List<JsonObject> all = new ArrayList<>(listings.values());
        all.addAll(projects.values());
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : all) {
            JsonObject price = priceIn(item, channels);
            if (price == null) {
                continue;
            }
            if ((!placeIds.isEmpty() || !customTexts.isEmpty())
                    && !matchesAnyPlace(item, placeIds) && !matchesAnyText(item, customTexts)) {
                continue;
            }
            if (!isBlank(subText) && !contains(text(item), subText)) {
                continue;
            }
            if (!types.isEmpty() && !types.contains(str(item, "propertyType"))) {
                continue;
            }
            if (!soldIncluded && item.has("sold") && item.get("sold").getAsBoolean()) {
                continue;
            }
            if (!inRange(filters, "priceRange", price.get("min").getAsDouble(), price.get("max").getAsDouble())
                    || !attributeInRange(item, filters, "builtupSizeRange", "builtUp")
                    || !attributeInRange(item, filters, "landSizeRange", "landArea")
                    || !attributeInRange(item, filters, "bedroomRange", "bedroom")
                    || !attributeInRange(item, filters, "bathroomRange", "bathroom")
                    || !attributeInRange(item, filters, "carParkRange", "carPark")) {
                continue;
            }
            if (furnishing != null && !furnishing.equals(attribute(item, "furnishing"))) {
                continue;
            }
            if (floorZone != null && !floorZone.equals(attribute(item, "floorZone"))) {
                continue;
            }
            found.add(item);
        }
        sort(found, str(body, "sortBy"), channels);
        int from = offset(pageToken);
        if (from < 0) {
            return badPageToken();
        }
        return ok(pageResult("items", slice(found, from), from, found.size()));
    }

    /** The first price whose type is one of the channels, or null. */
    private static JsonObject priceIn(JsonObject item, List<String> channels) {
        if (!item.has("prices")) {
            return null;
        }
        for (JsonElement e : item.getAsJsonArray("prices")) {
            JsonObject price = e.getAsJsonObject();
            if (channels.isEmpty() || channels.contains(str(price, "type"))) {
                return price;
            }
        }
        return null;
    }

    /**
     * A place id matches listings whose subtitle or address names the place; the id of a lister,
     * organisation or project (from the other suggestion types) matches their listings.
     */
    private boolean matchesAnyPlace(JsonObject item, List<String> placeIds) {
        String id = str(item, "id");
        for (String placeId : placeIds) {
            JsonObject place = placeById(placeId);
            if (place != null && contains(location(item), str(place, "title"))) {
                return true;
            }
            if (placeId.equals(id) || listingsOf(placeId).contains(item)) {
                return true;
            }
            JsonObject project = projects.get(placeId);
            if (project != null && project.getAsJsonArray("properties").contains(item)) {
                return true;
            }
        }
        return false;
    }

    private static boolean matchesAnyText(JsonObject item, List<String> texts) {
        for (String text : texts) {
            if (contains(text(item), text)) {
                return true;
            }
        }
        return false;
    }

    private JsonObject placeById(String id) {
        for (JsonObject place : places) {
            if (str(place, "id").equals(id)) {
                return place;
            }
        }
        return null;
    }

    private static String location(JsonObject item) {
        String address = item.has("address") ? str(item.getAsJsonObject("address"), "formattedAddress") : null;
        return join(str(item, "subtitle"), address);
    }

    private static String text(JsonObject item) {
        return join(str(item, "title"), location(item), str(item, "description"), str(item, "featureDescription"));
    }

    private static String attribute(JsonObject item, String key) {
        return item.has("attributes") ? str(item.getAsJsonObject("attributes"), key) : null;
    }

    private static boolean attributeInRange(JsonObject item, JsonObject filters, String range, String key) {
        if (!filters.has(range)) {
            return true;
        }
        String value = attribute(item, key);
        if (value == null) {
            return false;
        }
        double number = Double.parseDouble(value);
        return inRange(filters, range, number, number);
    }

    /** Inclusive: [low, high] overlaps the range [min, max]; either bound may be missing. */
    private static boolean inRange(JsonObject filters, String range, double low, double high) {
        if (!filters.has(range)) {
            return true;
        }
        JsonObject r = filters.getAsJsonObject(range);
        String min = str(r, "min");
        String max = str(r, "max");
        return (isBlank(min) || high >= Double.parseDouble(min)) && (isBlank(max) || low <= Double.parseDouble(max));
    }

    private static String furnishingOf(String code) {
        if (code == null) {
            return null;
        }
        switch (code) {
            case "1": return "Unfurnished";
            case "2": return "Fully Furnished";
            case "3": return "Partly Furnished";
            default: return code;
        }
    }

    private static String floorZoneOf(String code) {
        if (code == null) {
            return null;
        }
        switch (code) {
            case "1": return "High Floor";
            case "2": return "Middle Floor";
            case "3": return "Low Floor";
            case "4": return "Ground Floor";
            default: return code;
        }
    }

    /** popular: tier, then newest; posted, price and builtup by that value; no sortBy keeps seed order. */
    private static void sort(List<JsonObject> items, String sortBy, List<String> channels) {
        if (sortBy == null) {
            return;
        }
        Comparator<JsonObject> posted = Comparator.comparing(item -> str(item, "updatedAt"));
        Comparator<JsonObject> order;
        switch (sortBy) {
            case "popular":
                order = Comparator.<JsonObject>comparingInt(item -> item.get("tier").getAsInt()).reversed()
                        .thenComparing(posted.reversed());
                break;
            case "posted-asc": order = posted; break;
            case "posted-desc": order = posted.reversed(); break;
            case "price-asc": order = Comparator.comparingDouble(item -> priceIn(item, channels).get("min").getAsDouble()); break;
            case "price-desc": order = Comparator.<JsonObject>comparingDouble(
                    item -> priceIn(item, channels).get("min").getAsDouble()).reversed(); break;
            case "builtup-asc": order = Comparator.comparingDouble(item -> builtUp(item, Double.MAX_VALUE)); break;
            case "builtup-desc": order = Comparator.<JsonObject>comparingDouble(item -> builtUp(item, -1)).reversed(); break;
            default: return;
        }
        items.sort(order);
    }

    private static double builtUp(JsonObject item, double missing) {
        String value = attribute(item, "builtUp");
        return value == null ? missing : Double.parseDouble(value);
    }

    // ---- listers and organisations ----------------------------------------------------------

    /** Listings (and, for a developer, projects) of a lister or an organisation, in seed order. */
    private List<JsonObject> listingsOf(String ownerId) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject listing : listings.values()) {
            String id = str(listing, "id");
            if (listingListers.get(id).contains(ownerId) || listingOrganisations.get(id).contains(ownerId)) {
                result.add(listing);
            }
        }
        for (JsonObject project : projects.values()) {
            if (ownerId.equals(projectOrganisation.get(str(project, "id")))) {
                result.add(project);
            }
        }
        return result;
    }

    private JsonObject estimateListsSize(String ownerId) {
        JsonObject sizes = new JsonObject();
        for (String channel : new String[]{"sale", "rent", "new"}) {
            int count = 0;
            for (JsonObject item : listingsOf(ownerId)) {
                if (priceIn(item, Collections.singletonList(channel)) != null) {
                    count++;
                }
            }
            sizes.addProperty(channel, count);
        }
        return sizes;
    }

    private JsonObject person(String id) {
        JsonObject person = listers.get(id).deepCopy();
        person.add("organisation", organisations.get(listerOrganisation.get(id)));
        person.add("estimateListsSize", estimateListsSize(id));
        return person;
    }

    private JsonObject organisation(String id) {
        JsonObject organisation = organisations.get(id).deepCopy();
        organisation.add("estimateListsSize", estimateListsSize(id));
        return organisation;
    }

    /**
     * customText against name and place; state is a state id (or its title) and area a place title,
     * both against the address; featured=1 keeps featured ones only.
     */
    private Reply directorySearch(Map<String, JsonObject> all, String key, JsonObject body,
                                  Map<String, String> query, boolean people) {
        String customText = str(body, "customText");
        String state = str(body, "state");
        String area = str(body, "area");
        boolean featuredOnly = "1".equals(query.get("featured"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject entry : all.values()) {
            String id = str(entry, "id");
            String address = join(str(entry, "specificPlace"), str(entry.getAsJsonObject("address"), "formattedAddress"));
            if (!isBlank(customText) && !contains(join(str(entry, "name"), address), customText)) {
                continue;
            }
            if (!isBlank(state) && !contains(address, states.containsKey(state) ? states.get(state) : state)) {
                continue;
            }
            if (!isBlank(area) && !contains(address, area)) {
                continue;
            }
            if (featuredOnly && !featured.get(id)) {
                continue;
            }
            found.add(people ? person(id) : organisation(id));
        }
        int from = offset(query.get("pageToken"));
        if (from < 0) {
            return badPageToken();
        }
        return ok(pageResult(key, slice(found, from), from, found.size()));
    }

    /** No channel: every item. */
    private static List<String> channels(String channel) {
        return isBlank(channel) ? Collections.<String>emptyList() : Collections.singletonList(channel);
    }

    private Reply page(List<JsonObject> items, List<String> channels, String pageToken, String key) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : items) {
            if (priceIn(item, channels) != null) {
                found.add(item);
            }
        }
        int from = offset(pageToken);
        if (from < 0) {
            return badPageToken();
        }
        return ok(pageResult(key, slice(found, from), from, found.size()));
    }

    // ---- enquiries, clicks, suggestions -----------------------------------------------------

    /** Unknown target: 404. A faulty body: 200 with an error field, as the SDK reads it. */
    private Reply enquiry(String kind, String id, boolean known, JsonObject body) {
        if (!known) {
            return notFound(kind + " " + id);
        }
        String name = str(body, "name");
        String email = str(body, "email");
        String phone = str(body, "phone");
        String message = str(body, "message");
        String fault = null;
        if (isBlank(name)) {
            fault = "name is required";
        } else if (isBlank(email) || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            fault = "a valid email is required";
        } else if (isBlank(phone)) {
            fault = "phone is required";
        }
        if (fault != null) {
            return ok(error(400, fault));
        }
        enquiries.add(new Enquiry(kind, id, name, email, phone, message));
        JsonObject success = new JsonObject();
        success.addProperty("code", 200);
        success.addProperty("message", "sent");
        JsonObject result = new JsonObject();
        result.add("success", success);
        return ok(result);
    }

    private Reply click(String type, String target, String id, boolean known) {
        if (!known) {
            return notFound(target + " " + id);
        }
        clicks.add(new Click(type, target, id, null));
        return ok(new JsonObject());
    }

    /**
     * Places, agents, developers and developments whose title holds the text; the first page only,
     * as the SDK asks for no other.
     */
    private Reply suggestions(String q) {
        List<JsonObject> found = new ArrayList<>();
        if (!isBlank(q)) {
            for (JsonObject place : places) {
                if (contains(str(place, "title"), q)) {
                    found.add(place);
                }
            }
            for (JsonObject lister : listers.values()) {
                if ("agent".equals(str(lister, "type")) && contains(str(lister, "name"), q)) {
                    String organisation = str(organisations.get(listerOrganisation.get(str(lister, "id"))), "name");
                    found.add(suggestion(str(lister, "id"), str(lister, "name"), organisation, "Agent", "agent"));
                }
            }
            for (JsonObject organisation : organisations.values()) {
                if ("developer".equals(str(organisation, "type")) && contains(str(organisation, "name"), q)) {
                    found.add(suggestion(str(organisation, "id"), str(organisation, "name"),
                            "Property developer", "Developer", "developer"));
                }
            }
            for (JsonObject project : projects.values()) {
                if (contains(str(project, "title"), q)) {
                    found.add(suggestion(str(project, "id"), str(project, "title"), str(project, "subtitle"),
                            "New development", "development"));
                }
            }
        }
        return ok(pageResult("items", slice(found, 0), 0, found.size()));
    }

    private static JsonObject suggestion(String id, String title, String subtitle, String label, String type) {
        JsonObject s = new JsonObject();
        s.addProperty("id", id);
        s.addProperty("title", title);
        s.addProperty("subtitle", subtitle);
        s.addProperty("label", label);
        s.addProperty("type", type);
        return s;
    }

    // ---- paging and replies -----------------------------------------------------------------

    /** Page tokens are "p" and the offset, e.g. p10; none is the first page; -1 for a bad one. */
    private static int offset(String pageToken) {
        if (isBlank(pageToken)) {
            return 0;
        }
        return pageToken.matches("p\\d{1,9}") ? Integer.parseInt(pageToken.substring(1)) : -1;
    }

    private static JsonArray slice(List<JsonObject> items, int from) {
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(items.size(), from + PAGE_SIZE); i++) {
            page.add(items.get(i));
        }
        return page;
    }

    /** nextPageToken is left out on the last page. */
    private static JsonObject pageResult(String key, JsonArray page, int from, int total) {
        JsonObject result = new JsonObject();
        result.add(key, page);
        if (from + PAGE_SIZE < total) {
            result.addProperty("nextPageToken", "p" + (from + PAGE_SIZE));
        }
        result.addProperty("totalCount", total);
        return result;
    }

    private static Reply ok(JsonObject body) {
        return new Reply(200, body);
    }

    private static Reply notFound(String what) {
        return new Reply(404, error(404, "not found: " + what));
    }

    private static Reply unauthorized() {
        return new Reply(401, error(401, "missing or unknown token"));
    }

    private static Reply badPageToken() {
        return new Reply(400, error(400, "bad pageToken"));
    }

    private static JsonObject error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject result = new JsonObject();
        result.add("error", error);
        return result;
    }

    /** Plain JSON, never compressed: the SDK sets Accept-Encoding itself and would not inflate it. */
    private static void send(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- small helpers ----------------------------------------------------------------------

    private static String readBody(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** A JSON object body; an empty or non-object body gives an empty object. */
    private static JsonObject json(String body) {
        try {
            JsonElement element = new JsonParser().parse(body);
            return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    /** Decodes a query string or a form body. */
    private static Map<String, String> parseForm(String raw) {
        Map<String, String> values = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return values;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                values.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                values.put(key, value);
            }
        }
        return values;
    }

    private static List<String> strings(JsonArray array) {
        List<String> result = new ArrayList<>();
        if (array != null) {
            for (JsonElement e : array) {
                if (!e.isJsonNull()) {
                    result.add(e.getAsString());
                }
            }
        }
        return result;
    }

    private static String str(JsonObject object, String key) {
        if (object == null) {
            return null;
        }
        JsonElement e = object.get(key);
        return e == null || e.isJsonNull() || !(e instanceof JsonPrimitive) ? null : e.getAsString();
    }

    /** The non-null parts, space separated. */
    private static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (part != null) {
                sb.append(sb.length() > 0 ? " " : "").append(part);
            }
        }
        return sb.toString();
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static boolean contains(String haystack, String needle) {
        return haystack != null && needle != null
                && haystack.toLowerCase(Locale.ROOT).contains(needle.trim().toLowerCase(Locale.ROOT));
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
