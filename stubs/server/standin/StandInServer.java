/*
 * Stand-in for the app's server, which commands alarm devices and phones and can't be had here.
 * A plain HTTPS server on this machine only (loopback), seeded from a JSON file given at its
 * start, that keeps in memory what it is seeded with and what the app sends, and answers the
 * routes that the app's jobs call from that state. It checks the request signature that the app
 * computes (app/network/RequestSigner) and answers 401 where it does not match. Every licence
 * route answers with a refusal.
 *
 * Start: java -cp <gson jar> stubs/server/standin/StandInServer.java <port> <seed.json> <keystore.p12> <store password>
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {

    /** What a route handler gets: the request, its signer (or null) and its body. */
    public static final class Call {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Integer staffId;
        public final JsonElement body;

        Call(String method, String path, Map<String, String> query, Integer staffId, JsonElement body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.staffId = staffId;
            this.body = body;
        }
    }

    /** A route's answer: an HTTP status and a JSON body (null for none). */
    public static final class Answer {
        final int status;
        final JsonElement body;
        final byte[] file;

        public Answer(int status, JsonElement body) {
            this.status = status;
            this.body = body;
            this.file = null;
        }

        /** A file's answer: its bytes as they are. */
        public Answer(byte[] file) {
            this.status = 200;
            this.body = null;
            this.file = file;
        }
    }

    private static final Set<String> UNSIGNED = Set.of("GET Smart/Staffs/Logins", "GET Smart/Util/Ping", "POST Smart/Clients/Register");

    private final JsonObject state;
    /** The folder of the seed, which holds the icon and picture files (Icons/, Pictures/) it names. */
    private final Path files;
    private final Set<Integer> sessions = new HashSet<>();
    /** The files of the uploaded pictures, by the address they are served at (their DisplayName). */
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final List<String> requests = new ArrayList<>();
    private final HttpsServer server;

    public StandInServer(int port, Path seed, Path keyStore, String password) throws Exception {
        state = JsonParser.parseString(Files.readString(seed)).getAsJsonObject();
        files = seed.toAbsolutePath().getParent();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore.toFile())) {
            store.load(in, password.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::handle);
    }

    public StandInServer start() {
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The state as it is now: the seed and what the app has sent. */
    public synchronized JsonObject state() {
        return state;
    }

    /** The requests answered so far, as "METHOD path status", oldest first. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** Whether the staff member has a session open (logged in and not out). */
    public synchronized boolean hasSession(int staffId) {
        return sessions.contains(staffId);
    }

    private JsonArray list(String name) {
        if (!state.has(name)) state.add(name, new JsonArray());
        return state.getAsJsonArray(name);
    }

    private JsonObject staff(int id) {
        for (JsonElement staff : list("staffLogins")) {
            if (staff.getAsJsonObject().get("Id").getAsInt() == id) return staff.getAsJsonObject();
        }
        return null;
    }

    private synchronized Answer route(Call call) {
        String route = call.method + " " + call.path;
        switch (route) {
            case "GET Smart/Util/Ping":
            case "GET Smart/Util/ExtendedPing":
                return new Answer(200, new JsonPrimitive("Pong"));
            case "GET Smart/Staffs/Logins": {
                JsonArray logins = new JsonArray();
                String type = call.query.get("type");
                for (JsonElement staff : list("staffLogins")) {
                    JsonObject login = staff.getAsJsonObject().deepCopy();
                    if (type != null && login.has("Type") && !login.get("Type").getAsString().equals(type)) continue;
                    login.addProperty("IsLogged", sessions.contains(login.get("Id").getAsInt()));
                    logins.add(login);
                }
                return new Answer(200, logins);
            }
            case "POST Smart/Clients/Register": {
                JsonObject client = call.body.getAsJsonObject().deepCopy();
                JsonArray clients = list("clients");
                client.addProperty("Id", clients.size() + 1);
                client.addProperty("Hash", Integer.toHexString(client.toString().hashCode()));
                client.addProperty("Status", 2212);
                clients.add(client);
                return new Answer(200, client);
            }
            case "POST Smart/Sessions/Login": {
                sessions.add(call.staffId);
                // A session opened with one of the staff member's roles makes it their current role.
                JsonObject staff = call.staffId == null ? null : byId(list("contactables"), call.staffId);
                JsonElement role = call.body.getAsJsonObject().get("RoleId");
                if (staff != null && role != null && staff.has("RoleIds") && staff.getAsJsonArray("RoleIds").contains(role)) staff.add("CurrentRoleId", role);
                return new Answer(200, null);
            }
            case "PUT Smart/Sessions/Logout":
                sessions.remove(call.staffId);
                return new Answer(200, null);
            case "POST Smart/Sessions/Ping": {
                // A staff member without an open session is not known to the sessions: 401.
                if (!sessions.contains(call.staffId)) return new Answer(401, message("No session"));
                JsonObject status = call.body.getAsJsonObject().deepCopy();
                status.add("NotConfirmedAlarmNotifications", notConfirmed(call.staffId, 2811, 2814));
                status.add("NotConfirmedMessageNotifications", notConfirmed(call.staffId, 2815, 2817));
                status.add("NotConfirmedContactableNotifications", notConfirmed(call.staffId, 2812, 2816));
                return new Answer(200, status);
            }
            case "GET Smart/Site/Info": {
                JsonObject site = state.has("site") ? state.getAsJsonObject("site").deepCopy() : new JsonObject();
                // The licence state the site carries is a refusal: stopped.
                site.addProperty("LicenceStatus", 3561);
                return new Answer(200, site);
            }
            case "GET Smart/LoginGroups":
            case "GET Smart/Groups":
                return new Answer(200, list("groups"));
            // What the loading after a login refreshes (rings and labels may fail).
            case "GET Smart/Enums":
                return new Answer(200, list("enums"));
            case "GET Smart/Alarms/V2/Active": {
                // Closed alarms (status 2203) are no longer active.
                JsonArray active = new JsonArray();
                for (JsonElement alarm : list("alarms")) {
                    if (alarm.getAsJsonObject().get("Status").getAsInt() == 2203) continue;
                    // The events come only with an alarm's Detail.
                    JsonObject copy = alarm.getAsJsonObject().deepCopy();
                    copy.remove("Events");
                    active.add(copy);
                }
                return new Answer(200, active);
            }
            case "GET Smart/Labels":
                return new Answer(200, list("labels"));
            case "GET Smart/Alarms/V2/history": {
                // The seeded past alarms ("alarmHistory"), newest first, narrowed by the filters
                // the query carries (times in UTC as yyyy/MM/dd HH:mm:ss), one page of pageSize.
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement alarm : list("alarmHistory")) rows.add(alarm.getAsJsonObject());
                rows.sort((a, b) -> b.get("OpenTime").getAsString().compareTo(a.get("OpenTime").getAsString()));
                List<JsonObject> kept = new ArrayList<>();
                for (JsonObject alarm : rows) {
                    if (!matches(call.query.get("alarmType"), alarm, "Type")) continue;
                    if (!matches(call.query.get("personId"), alarm, "PerformerId")) continue;
                    if (!matches(call.query.get("originalLocationId"), alarm, "OriginalLocationId")) continue;
                    String open = alarm.get("OpenTime").getAsString().replace('-', '/').replace('T', ' ').replace("Z", "");
                    String start = call.query.get("startTime");
                    String end = call.query.get("endTime");
                    if (start != null && open.compareTo(start) < 0) continue;
                    if (end != null && open.compareTo(end) > 0) continue;
                    kept.add(alarm);
                }
                int page = Integer.parseInt(call.query.getOrDefault("page", "1"));
                int pageSize = Integer.parseInt(call.query.getOrDefault("pageSize", "50"));
                JsonArray answer = new JsonArray();
                for (int i = (page - 1) * pageSize; i >= 0 && i < Math.min(kept.size(), page * pageSize); i++) {
                    JsonObject copy = kept.get(i).deepCopy();
                    copy.remove("OriginalLocationId");
                    copy.remove("Events");
                    answer.add(copy);
                }
                return new Answer(200, answer);
            }
            case "GET Smart/Persons/Contactable":
                return new Answer(200, list("contactables"));
            case "GET Smart/Residents/Located":
                return new Answer(200, list("residents"));
            case "GET Smart/Messages":
                return new Answer(200, list("messages"));
            case "POST Smart/Messages": {
                JsonObject sent = call.body.getAsJsonObject().deepCopy();
                JsonArray messages = list("messages");
                int id = 0;
                for (JsonElement message : messages) id = Math.max(id, message.getAsJsonObject().get("Id").getAsInt());
                for (JsonElement message : list("archivedMessages")) id = Math.max(id, message.getAsJsonObject().get("Id").getAsInt());
                sent.addProperty("Id", id + 1);
                sent.addProperty("StaffId", call.staffId);
                sent.addProperty("Archived", 1);
                messages.add(sent);
                return new Answer(200, sent);
            }
            case "GET Smart/Settings/General":
                return new Answer(200, list("generalSettings"));
            case "GET Smart/Settings/Alarms":
                return new Answer(200, list("alarmSettings"));
            case "GET Smart/Reports/AlarmHistory": {
                // A report of the seeded past alarms that match the type, person and location
                // filters, at most maxItems of them, one line each; it is kept among the reports.
                int count = 0;
                int max = Integer.parseInt(call.query.getOrDefault("maxItems", "2147483647"));
                StringBuilder content = new StringBuilder("Alarm;Location;Opened;Closed by\n");
                for (JsonElement alarm : list("alarmHistory")) {
                    JsonObject row = alarm.getAsJsonObject();
                    if (!matches(call.query.get("alarmType"), row, "Type")) continue;
                    if (!matches(call.query.get("personId"), row, "PerformerId")) continue;
                    if (!matches(call.query.get("originalLocationId"), row, "OriginalLocationId")) continue;
                    if (++count > max) break;
                    for (String field : new String[] {"DisplayName", "LocationName", "OpenTime", "PerformerName"}) {
                        content.append(row.get(field).isJsonNull() ? "" : row.get(field).getAsString()).append(field.equals("PerformerName") ? "\n" : ";");
                    }
                }
                return report(call, "Alarm-history", content.toString());
            }
            case "GET Smart/Persons/History":
                // The seeded persons that took part in past alarms.
                return new Answer(200, list("historyPersons"));
            case "GET Smart/Locations/History":
                // The seeded locations that alarms came from.
                return new Answer(200, list("locations"));
            case "GET Smart/Settings/Alarms/Visible": {
                // The seeded alarm settings the site shows (Visible not false).
                JsonArray visible = new JsonArray();
                for (JsonElement setting : list("alarmSettings")) {
                    JsonObject copy = setting.getAsJsonObject().deepCopy();
                    if (copy.has("Visible") && !copy.get("Visible").getAsBoolean()) continue;
                    copy.remove("Visible");
                    visible.add(copy);
                }
                return new Answer(200, visible);
            }
            case "GET Smart/Roles": {
                // The seeded roles, then those of the seeded staff, each once.
                JsonArray roles = new JsonArray();
                Set<Integer> seen = new HashSet<>();
                for (JsonElement role : list("roles")) {
                    if (seen.add(role.getAsJsonObject().get("Id").getAsInt())) roles.add(role);
                }
                for (JsonElement staff : list("staffLogins")) {
                    for (JsonElement role : staff.getAsJsonObject().getAsJsonArray("Roles")) {
                        if (seen.add(role.getAsJsonObject().get("Id").getAsInt())) roles.add(role);
                    }
                }
                return new Answer(200, roles);
            }
            case "GET Smart/Rings":
                return new Answer(200, list("rings"));
            case "GET Smart/HelpVideos":
                // The seeded help videos, in every language (the app keeps those of its own).
                return new Answer(200, list("helpVideos"));
            case "POST Smart/Communications/Open": {
                // A call starts: it is kept among the communications with a new id, and the party
                // the app did not name is found among the contactables by the number.
                JsonObject opened = call.body.getAsJsonObject().deepCopy();
                int id = 0;
                for (JsonElement communication : list("communications")) id = Math.max(id, communication.getAsJsonObject().get("Id").getAsInt());
                opened.addProperty("Id", id + 1);
                fillParty(opened, "Emitter");
                fillParty(opened, "Receiver");
                list("communications").add(opened);
                return new Answer(200, opened);
            }
            case "PUT Smart/Communications/Close": {
                // A call ends: its status and end time replace the kept ones.
                JsonObject closed = call.body.getAsJsonObject();
                JsonObject kept = communication(closed.get("Id").getAsInt());
                if (kept == null) return new Answer(404, message("No communication " + closed.get("Id")));
                kept.add("Status", closed.get("Status"));
                kept.add("EndTime", closed.get("EndTime"));
                return new Answer(200, kept);
            }
            case "PUT Smart/Communications/Transfer": {
                // Two calls joined: both end, the first is marked as transferred to the other's party.
                JsonArray both = call.body.getAsJsonArray();
                JsonObject first = null;
                for (JsonElement element : both) {
                    JsonObject sent = element.getAsJsonObject();
                    JsonObject kept = communication(sent.get("Id").getAsInt());
                    if (kept == null) return new Answer(404, message("No communication " + sent.get("Id")));
                    kept.add("Status", sent.get("Status"));
                    kept.add("EndTime", sent.get("EndTime"));
                    if (first == null) first = kept;
                    else if (kept.has("ReceiverId")) first.add("TransferedToId", kept.get("ReceiverId"));
                }
                return new Answer(200, first);
            }
            case "GET Smart/Residents": {
                // The residents the administration lists: the stored records, by display name.
                List<JsonElement> sorted = new ArrayList<>();
                for (JsonElement resident : list("adminResidents")) sorted.add(resident);
                sorted.sort((a, b) -> a.getAsJsonObject().get("DisplayName").getAsString().compareTo(b.getAsJsonObject().get("DisplayName").getAsString()));
                JsonArray residents = new JsonArray();
                for (JsonElement resident : sorted) residents.add(resident);
                return new Answer(200, residents);
            }
            case "POST Smart/Admin/Resident": {
                // A new resident gets the next free person id and is stored as sent.
                JsonObject resident = call.body.getAsJsonObject().deepCopy();
                int id = 0;
                for (JsonElement known : list("adminResidents")) id = Math.max(id, known.getAsJsonObject().get("Id").getAsInt());
                for (JsonElement known : list("archivedResidents")) id = Math.max(id, known.getAsJsonObject().get("Id").getAsInt());
                resident.addProperty("Id", id + 1);
                list("adminResidents").add(resident);
                return new Answer(200, resident);
            }
            case "GET Smart/AccessRights":
                return new Answer(200, list("accessRights"));
            case "GET Smart/Contacts":
                // The contacts not archived.
                return new Answer(200, list("contacts"));
            case "POST Smart/Contacts": {
                // A new contact as the app sends it (name, phones, picture, labels), under a new id.
                JsonObject contact = call.body.getAsJsonObject().deepCopy();
                contact.addProperty("Id", nextId(list("contacts"), list("archivedContacts"), list("persons")));
                list("contacts").add(contact);
                return new Answer(200, contact);
            }
            case "POST Smart/Labels": {
                JsonObject label = call.body.getAsJsonObject().deepCopy();
                label.addProperty("Id", nextId(list("labels"), list("archivedLabels")));
                list("labels").add(label);
                return new Answer(200, label);
            }
            case "PUT Smart/Labels/Update": {
                // The label id travels in the body; its name, colour and contacts are replaced.
                JsonObject sent = call.body.getAsJsonObject();
                JsonObject label = byId(list("labels"), sent.get("Id").getAsInt());
                if (label == null) return new Answer(404, message("No label " + sent.get("Id")));
                for (String key : sent.keySet()) label.add(key, sent.get(key).deepCopy());
                return new Answer(200, label);
            }
            case "GET Smart/Persons": {
                // The seeded persons that are archived or not, as the query asks.
                boolean archived = Boolean.parseBoolean(call.query.getOrDefault("archived", "false"));
                JsonArray answer = new JsonArray();
                for (JsonElement person : list("persons")) {
                    JsonObject row = person.getAsJsonObject();
                    if (row.has("Archived") && row.get("Archived").getAsBoolean() == archived
                            || !row.has("Archived") && !archived) answer.add(row);
                }
                return new Answer(200, answer);
            }
            case "GET Smart/Staffs": {
                // The staff members as a list to pick from (id, name, picture).
                JsonArray staffs = new JsonArray();
                for (JsonElement staff : list("staffLogins")) {
                    JsonObject row = new JsonObject();
                    row.add("Id", staff.getAsJsonObject().get("Id"));
                    row.add("DisplayName", staff.getAsJsonObject().get("DisplayName"));
                    row.add("Picture", JsonNull.INSTANCE);
                    staffs.add(row);
                }
                return new Answer(200, staffs);
            }
            case "GET Smart/Site/Contacts":
                return new Answer(200, list("siteContacts"));
            case "GET Smart/Site/Contacts/Missing": {
                // The responsibilities (enum entries) that no referent holds.
                Set<Integer> held = new HashSet<>();
                for (JsonElement referent : list("siteContacts")) {
                    for (JsonElement id : referent.getAsJsonObject().getAsJsonArray("SiteContacts")) held.add(id.getAsInt());
                }
                JsonArray missing = new JsonArray();
                for (JsonElement id : list("responsibilities")) {
                    if (held.contains(id.getAsInt())) continue;
                    JsonObject entry = byId(list("enums"), id.getAsInt());
                    if (entry != null) missing.add(entry);
                }
                return new Answer(200, missing);
            }
            case "PUT Smart/Site/Contacts": {
                // The referents as the app sends them (id and responsibilities) replace the site's;
                // each is answered whole, with the name, picture and phones of the person.
                JsonArray referents = new JsonArray();
                for (JsonElement sent : call.body.getAsJsonArray()) {
                    int id = sent.getAsJsonObject().get("Id").getAsInt();
                    JsonObject previous = byId(list("siteContacts"), id);
                    JsonObject person = byId(list("contactables"), id);
                    if (person == null) person = staff(id);
                    if (person == null) return new Answer(404, message("No person " + id));
                    JsonObject referent = new JsonObject();
                    referent.addProperty("Id", id);
                    referent.add("DisplayName", person.get("DisplayName"));
                    referent.addProperty("Type", person.get("Type").getAsInt());
                    referent.add("Picture", JsonNull.INSTANCE);
                    referent.addProperty("MainPhoneId", person.has("MainPhoneId") ? person.get("MainPhoneId").getAsInt() : -1);
                    referent.add("PhoneNumbers", person.has("PhoneNumbers") ? person.get("PhoneNumbers").deepCopy() : new JsonArray());
                    referent.add("Email", previous != null && previous.has("Email") ? previous.get("Email") : JsonNull.INSTANCE);
                    referent.add("SiteContacts", sent.getAsJsonObject().get("SiteContacts").deepCopy());
                    referents.add(referent);
                }
                state.add("siteContacts", referents);
                return new Answer(200, referents);
            }
            case "GET Smart/Visitors": {
                // The visitors not archived, as the list shows them (Id, DisplayName, Picture).
                JsonArray visitors = new JsonArray();
                for (JsonElement visitor : list("visitors")) {
                    JsonObject row = new JsonObject();
                    row.add("Id", visitor.getAsJsonObject().get("Id"));
                    row.add("DisplayName", visitor.getAsJsonObject().get("DisplayName"));
                    row.add("Picture", visitor.getAsJsonObject().get("Picture"));
                    visitors.add(row);
                }
                return new Answer(200, visitors);
            }
            case "GET Smart/Actuators": {
                // The actuators not archived, as the picker lists them.
                JsonArray actuators = new JsonArray();
                for (JsonElement actuator : list("actuators")) actuators.add(actuatorRow(actuator.getAsJsonObject()));
                return new Answer(200, actuators);
            }
            case "POST Smart/Admin/Actuator": {
                // A new actuator as the app sends it, with the next free person id.
                JsonObject actuator = call.body.getAsJsonObject().deepCopy();
                actuator.addProperty("Id", nextPersonId());
                list("actuators").add(actuator);
                return new Answer(200, actuator);
            }
            case "POST Smart/Admin/Visitor": {
                // A new visitor as the app sends it, with the next free person id.
                JsonObject visitor = call.body.getAsJsonObject().deepCopy();
                visitor.addProperty("Id", nextPersonId());
                list("visitors").add(visitor);
                return new Answer(200, visitor);
            }
            case "POST Smart/Admin/Staff": {
                // A new staff member as the app sends it (AdminStaffData), with the next free person id.
                JsonObject staff = call.body.getAsJsonObject().deepCopy();
                staff.addProperty("Id", nextPersonId());
                list("staffLogins").add(staff);
                return new Answer(200, adminStaff(staff));
            }
            default:
                if (call.method.equals("DELETE") && call.path.matches("Smart/Messages/\\d+/Archive")) {
                    // Archiving takes the message off the board and keeps it among the archived ones.
                    int id = Integer.parseInt(call.path.split("/")[2]);
                    JsonArray messages = list("messages");
                    for (int i = 0; i < messages.size(); i++) {
                        JsonObject message = messages.get(i).getAsJsonObject();
                        if (message.get("Id").getAsInt() != id) continue;
                        messages.remove(i);
                        message.addProperty("Archived", 2);
                        list("archivedMessages").add(message);
                        return new Answer(200, message);
                    }
                    return new Answer(404, message("No message " + id));
                }
                if (call.method.equals("GET") && call.path.matches("Smart/Roles/\\d+/Rights")) {
                    // The rights a role grants, as the seed lists their ids under the role's id.
                    String roleId = call.path.split("/")[2];
                    JsonArray rights = new JsonArray();
                    JsonObject byRole = state.has("roleRights") ? state.getAsJsonObject("roleRights") : new JsonObject();
                    if (byRole.has(roleId)) {
                        for (JsonElement right : byRole.getAsJsonArray(roleId)) {
                            // A right is seeded as its id, or whole (Id, DisplayName).
                            if (right.isJsonObject()) {
                                rights.add(right);
                                continue;
                            }
                            JsonObject data = new JsonObject();
                            data.addProperty("Id", right.getAsInt());
                            data.addProperty("DisplayName", "Right " + right.getAsInt());
                            rights.add(data);
                        }
                    }
                    return new Answer(200, rights);
                }
                if (call.path.matches("Smart/(Admin/Staff|Staffs)/\\d+(/\\w+)?")) {
                    // A staff member as the administration screens read and write him.
                    Answer answer = staffRoute(call);
                    if (answer != null) return answer;
                }
                if (call.method.equals("POST") && call.path.equals("Smart/Pictures/Upload")) {
                    // The picture's description (part "dto") is kept with a new id and the size of
                    // the file sent, and the file is served at its DisplayName, the address that the
                    // app prefixes with the site's (Pictures/<id>.jpg: the app sends JPEG files);
                    // the picture is answered as stored.
                    JsonObject picture = call.body.isJsonObject() && call.body.getAsJsonObject().has("dto")
                            ? call.body.getAsJsonObject().getAsJsonObject("dto").deepCopy() : new JsonObject();
                    JsonArray pictures = list("pictures");
                    picture.addProperty("Id", 100 + pictures.size() + 1);
                    picture.addProperty("FileSize", call.body.isJsonObject() && call.body.getAsJsonObject().has("fileSize")
                            ? call.body.getAsJsonObject().get("fileSize").getAsInt() : 0);
                    picture.addProperty("DisplayName", "Pictures/" + picture.get("Id").getAsInt() + ".jpg");
                    uploads.put(picture.get("DisplayName").getAsString(), call.body.isJsonObject() && call.body.getAsJsonObject().has("file")
                            ? call.body.getAsJsonObject().get("file").getAsString().getBytes(StandardCharsets.ISO_8859_1) : new byte[0]);
                    pictures.add(picture);
                    return new Answer(200, picture);
                }
                if (call.method.equals("GET") && call.path.matches("Smart/Pictures/\\d+")) {
                    int id = Integer.parseInt(call.path.split("/")[2]);
                    for (JsonElement picture : list("pictures")) {
                        if (picture.getAsJsonObject().get("Id").getAsInt() == id) return new Answer(200, picture);
                    }
                    return new Answer(404, message("No picture " + id));
                }
                if (call.method.equals("DELETE") && call.path.equals("Smart/Persons/DeletePicture")) {
                    // The signer's own picture goes.
                    JsonObject staff = staff(call.staffId);
                    if (staff == null) return new Answer(404, message("No staff " + call.staffId));
                    staff.addProperty("PictureId", -1);
                    return new Answer(200, null);
                }
                if (call.method.equals("PUT") && call.path.matches("Smart/Notifications/V2/\\d+/Confirm")) {
                    // The staff member confirms a notification sent to them: it is no longer
                    // pending, and keeps the confirmation time the app sends.
                    int id = Integer.parseInt(call.path.split("/")[3]);
                    for (JsonElement element : list("notifications")) {
                        JsonObject notification = element.getAsJsonObject();
                        if (notification.get("Id").getAsInt() != id) continue;
                        if (notification.get("StaffId").getAsInt() != call.staffId) return new Answer(403, message("Not yours"));
                        JsonElement time = call.body != null && call.body.isJsonObject() ? call.body.getAsJsonObject().get("ConfirmationTime") : null;
                        notification.add("ConfirmationTime", time != null && !time.isJsonNull() ? time : new JsonPrimitive("confirmed"));
                        return new Answer(200, notification);
                    }
                    return new Answer(404, message("No notification " + id));
                }
                if (call.method.equals("GET") && call.path.matches("Smart/Communications/v2/Staff/\\d+")) {
                    // The staff member's calls, newest first, one page of pageSize.
                    int staffId = Integer.parseInt(call.path.split("/")[4]);
                    List<JsonObject> kept = new ArrayList<>();
                    for (JsonElement element : list("communications")) {
                        JsonObject communication = element.getAsJsonObject();
                        if (isParty(communication, "EmitterId", staffId) || isParty(communication, "ReceiverId", staffId)) kept.add(communication);
                    }
                    kept.sort((a, b) -> b.get("StartTime").getAsString().compareTo(a.get("StartTime").getAsString()));
                    int page = Integer.parseInt(call.query.getOrDefault("page", "1"));
                    int pageSize = Integer.parseInt(call.query.getOrDefault("pageSize", "50"));
                    JsonArray answer = new JsonArray();
                    for (int i = (page - 1) * pageSize; i >= 0 && i < Math.min(kept.size(), page * pageSize); i++) {
                        JsonObject row = kept.get(i).deepCopy();
                        if (!row.has("EndTime") || row.get("EndTime").isJsonNull()) row.add("EndTime", row.get("StartTime"));
                        answer.add(row);
                    }
                    return new Answer(200, answer);
                }
                if (call.method.equals("GET") && call.path.matches("Smart/Communications/CloseAll/\\d+")) {
                    // Every call of the staff member still open (no end time) ends now.
                    int staffId = Integer.parseInt(call.path.split("/")[3]);
                    String now = java.time.Instant.now().truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString();
                    for (JsonElement element : list("communications")) {
                        JsonObject communication = element.getAsJsonObject();
                        boolean open = !communication.has("EndTime") || communication.get("EndTime").isJsonNull();
                        if (open && (isParty(communication, "EmitterId", staffId) || isParty(communication, "ReceiverId", staffId))) {
                            communication.addProperty("EndTime", now);
                        }
                    }
                    return new Answer(200, new JsonPrimitive(true));
                }
                if (call.path.matches("Smart/(Admin/)?Residents?/\\d+(/.*)?") || call.path.matches("Smart/Persons/\\d+/(Groups|AccessRights)")) {
                    // A resident's record and its parts; other persons' routes are left to the blocks below.
                    Answer answer = residentRoute(call);
                    if (answer != null) return answer;
                }
                if (call.method.equals("GET") && call.path.matches("Smart/(Tags|SmartWatch|AlarmSources)/UID/[^/]+(/ToastInfo)?")) {
                    // A scanned tag or watch, looked up by the uid the reader gives.
                    String[] parts = call.path.split("/");
                    JsonObject found = null;
                    for (JsonElement known : list(parts[1].equals("SmartWatch") ? "smartwatches" : "tags")) {
                        if (known.getAsJsonObject().get("Uid").getAsString().equalsIgnoreCase(parts[3])) found = known.getAsJsonObject();
                    }
                    if (found == null) return new Answer(404, message("No tag " + parts[3]));
                    if (!parts[1].equals("AlarmSources")) return new Answer(200, found);
                    JsonObject info = new JsonObject();
                    info.add("DisplayName", found.get("DisplayName"));
                    info.add("Type", found.get("Type"));
                    info.addProperty("BatteryLow", false);
                    info.addProperty("IsLost", false);
                    JsonObject owner = found.has("OwnerId") ? adminResident(found.get("OwnerId").getAsInt()) : null;
                    info.addProperty("OwnerName", owner == null ? null : owner.get("DisplayName").getAsString());
                    return new Answer(200, info);
                }
                if (call.path.matches("Smart/(Contacts/\\d+|Admin/Contact/\\d+|Contacts/Update/\\d+)")) {
                    // A contact (GET) or its new content (PUT, the id in the path).
                    String[] parts = call.path.split("/");
                    JsonObject contact = byId(list("contacts"), Integer.parseInt(parts[parts.length - 1]));
                    if (contact == null) return new Answer(404, message("No contact " + call.path));
                    if (call.method.equals("GET")) return new Answer(200, contact);
                    if (!call.method.equals("PUT")) return new Answer(404, message("No route " + route));
                    JsonObject sent = call.body.getAsJsonObject();
                    for (String key : sent.keySet()) if (!key.equals("Id")) contact.add(key, sent.get(key).deepCopy());
                    return new Answer(200, contact);
                }
                if (call.method.equals("DELETE") && call.path.matches("Smart/(Contacts|Labels)/\\d+/Archive")) {
                    // Archiving takes the contact or label out of its list and keeps it among the archived ones.
                    String kind = call.path.split("/")[1];
                    int id = Integer.parseInt(call.path.split("/")[2]);
                    JsonArray items = list(kind.equals("Contacts") ? "contacts" : "labels");
                    JsonObject item = byId(items, id);
                    if (item == null) return new Answer(404, message("No " + kind + " " + id));
                    items.remove(item);
                    list(kind.equals("Contacts") ? "archivedContacts" : "archivedLabels").add(item);
                    return new Answer(200, item);
                }
                if (call.method.equals("GET") && call.path.matches("Smart/Persons/[^/]+/exists")) {
                    // Whether a staff member, contact or person already has the display name.
                    String name = URLDecoder.decode(call.path.split("/")[2], StandardCharsets.UTF_8);
                    boolean exists = false;
                    for (String kind : new String[] {"contacts", "persons", "staffLogins"}) {
                        for (JsonElement item : list(kind)) {
                            if (item.getAsJsonObject().get("DisplayName").getAsString().equalsIgnoreCase(name)) exists = true;
                        }
                    }
                    return new Answer(200, new JsonPrimitive(exists));
                }
                if (call.method.equals("GET") && call.path.matches("Smart/GDPR/\\d+/(Data|Forget)")) {
                    // A report of the data held on the person (Data), or of the data removed when an
                    // archived person is forgotten (Forget: the person is taken out of the persons).
                    int id = Integer.parseInt(call.path.split("/")[2]);
                    boolean forget = call.path.endsWith("Forget");
                    JsonObject person = byId(list("persons"), id);
                    if (person == null) return new Answer(404, message("No person " + id));
                    if (forget) {
                        if (!person.has("Archived") || !person.get("Archived").getAsBoolean()) return new Answer(400, message("Person " + id + " is not archived"));
                        list("persons").remove(person);
                    }
                    StringBuilder content = new StringBuilder();
                    for (String key : person.keySet()) content.append(key).append(';').append(person.get(key)).append('\n');
                    String name = (forget ? "Forgotten data of " : "Data of ") + person.get("DisplayName").getAsString();
                    return report(call, name.replace(' ', '-'), content.toString());
                }
                if (call.method.equals("GET") && call.path.startsWith("Files/Reports/")) {
                    // A report's file, as it was generated (fetched unsigned); refused while the state
                    // holds "reportFilesRefused".
                    for (JsonElement report : list("reports")) {
                        if (!call.path.equals(report.getAsJsonObject().get("Uri").getAsString())) continue;
                        if (state.has("reportFilesRefused")) return new Answer(403, message("Refused"));
                        return new Answer(report.getAsJsonObject().get("Content").getAsString().getBytes(StandardCharsets.UTF_8));
                    }
                    return new Answer(404, message("No report " + call.path));
                }
                if (call.method.equals("GET") && uploads.containsKey(call.path)) return new Answer(uploads.get(call.path));
                if (call.method.equals("GET") && call.path.matches("(Icons|Pictures)/[\\w-]+\\.png")) {
                    // An icon or a picture that the seed names, from the seed's folder (fetched unsigned).
                    try {
                        return new Answer(Files.readAllBytes(files.resolve(call.path)));
                    } catch (IOException missing) {
                        return new Answer(404, message("No file " + call.path));
                    }
                }
                if (call.method.equals("GET") && call.path.matches("Smart/Tags/UID/[^/]+")) {
                    // The seeded tag with that uid, or 404 for a tag the site doesn't know.
                    String uid = call.path.split("/")[3];
                    for (JsonElement tag : list("tags")) {
                        if (tag.getAsJsonObject().get("Uid").getAsString().equalsIgnoreCase(uid)) return new Answer(200, tag);
                    }
                    return new Answer(404, message("No tag " + uid));
                }
                if (call.path.matches("Smart/(Admin/)?Visitors?/\\d+(/.*)?")) return visitorRoute(call);
                if (call.path.matches("Smart/(Admin/Actuator|Actuators)/\\d+(/.*)?")) return actuatorRoute(call);
                if (call.method.equals("PUT") && call.path.matches("Smart/Persons/\\d+/Groups")) {
                    // A person's groups (an actuator's here): the ids of the groups sent.
                    JsonObject actuator = findById(list("actuators"), Integer.parseInt(call.path.split("/")[2]));
                    if (actuator == null) return new Answer(404, message("No person " + call.path.split("/")[2]));
                    JsonArray ids = new JsonArray();
                    for (JsonElement group : call.body.getAsJsonArray()) ids.add(group.getAsJsonObject().get("Id"));
                    actuator.add("GroupIds", ids);
                    return new Answer(200, call.body);
                }
                if (call.method.equals("DELETE") && call.path.matches("Smart/Staffs/\\d+/Archive")) {
                    // Archiving takes the staff member off the staff list and keeps them among the archived ones.
                    JsonObject staff = staff(Integer.parseInt(call.path.split("/")[2]));
                    if (staff == null) return new Answer(404, message("No staff " + call.path.split("/")[2]));
                    list("staffLogins").remove(staff);
                    list("archivedStaffs").add(staff);
                    JsonObject row = new JsonObject();
                    row.add("Id", staff.get("Id"));
                    row.add("DisplayName", staff.get("DisplayName"));
                    return new Answer(200, row);
                }
                if (call.path.matches("Smart/Persons/\\d+/Roles") && staff(Integer.parseInt(call.path.split("/")[2])) != null) {
                    // A staff member's roles: GET answers them, PUT replaces them with the roles sent.
                    JsonObject staff = staff(Integer.parseInt(call.path.split("/")[2]));
                    if (call.method.equals("PUT")) staff.add("Roles", call.body.deepCopy());
                    return new Answer(200, staff.get("Roles"));
                }
                if (call.path.startsWith("Smart/Licence/")) return new Answer(200, new JsonPrimitive(false));
                if (call.path.startsWith("Smart/Alarms/V2/")) return alarmRoute(call);
                return new Answer(404, message("No route " + route));
        }
    }

    /** The staff member in the form the administration reads (AdminStaffData). */
    private static JsonObject adminStaff(JsonObject staff) {
        JsonObject data = staff.deepCopy();
        String[] names = staff.get("DisplayName").getAsString().split(" ", 2);
        if (!data.has("FirstName")) data.addProperty("FirstName", names[0]);
        if (!data.has("LastName")) data.addProperty("LastName", names.length > 1 ? names[1] : "");
        if (!data.has("PictureId")) data.addProperty("PictureId", -1);
        return data;
    }

    /**
     * Smart/Admin/Staff/{id} and Smart/Staffs/{id}: GET answers the staff member; PUT keeps the
     * fields sent (an empty password leaves the password); .../Password (PUT, Password and
     * OldPassword: refused with 403 when OldPassword is not the password) and .../Picture (PUT,
     * PictureId). Null for the routes this does not answer.
     */
    private Answer staffRoute(Call call) {
        String[] parts = call.path.split("/");
        boolean admin = parts[1].equals("Admin");
        int id = Integer.parseInt(parts[admin ? 3 : 2]);
        String action = parts.length > (admin ? 4 : 3) ? parts[admin ? 4 : 3] : "";
        JsonObject staff = staff(id);
        if (staff == null) return new Answer(404, message("No staff " + id));
        String route = call.method + " " + action;
        switch (route) {
            case "GET ":
                return new Answer(200, adminStaff(staff));
            case "PUT ": {
                for (Map.Entry<String, JsonElement> field : call.body.getAsJsonObject().entrySet()) {
                    if (field.getKey().equals("Id")) continue;
                    if (field.getKey().equals("Password") && (field.getValue().isJsonNull() || field.getValue().getAsString().isEmpty())) continue;
                    staff.add(field.getKey(), field.getValue());
                }
                return new Answer(200, adminStaff(staff));
            }
            case "PUT Password": {
                JsonObject change = call.body.getAsJsonObject();
                if (!change.get("OldPassword").getAsString().equals(staff.get("Password").getAsString())) {
                    return new Answer(403, message("Wrong password"));
                }
                staff.addProperty("Password", change.get("Password").getAsString());
                return new Answer(200, null);
            }
            case "PUT Picture":
                staff.addProperty("PictureId", call.body.getAsJsonObject().get("PictureId").getAsInt());
                return new Answer(200, null);
            default:
                return null;
        }
    }

    /**
     * A request's body: JSON, or for a multipart form its JSON parts by name, and its largest file
     * part (file: its bytes as ISO-8859-1 text) and that part's size (fileSize).
     */
    private static JsonElement body(String contentType, byte[] body) {
        if (body.length == 0) return JsonNull.INSTANCE;
        if (contentType == null || !contentType.startsWith("multipart/")) {
            return JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        }
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        JsonObject form = new JsonObject();
        String file = "";
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (headers.toLowerCase(Locale.ROOT).contains("application/json") && name.find()) {
                form.add(name.group(1), JsonParser.parseString(content));
            } else {
                if (content.length() > file.length()) file = content;
            }
        }
        form.addProperty("fileSize", file.length());
        form.addProperty("file", file);
        return form;
    }

    /**
     * Gives each record that names an uploaded picture (PictureId) the picture's address (Picture),
     * as it names the seed's pictures, and the same person's contactable (Picture) and located
     * resident (PersonPictureUrl) with it. A contactable changed so reaches the staff members with
     * a session as a contactable notification (2816), which their next ping brings.
     */
    private synchronized void showPictures() {
        // Before any upload nothing names one (and the state's lists are left as they are).
        if (uploads.isEmpty()) return;
        Map<Integer, String> changed = new HashMap<>();
        for (String kind : new String[]{"staffLogins", "adminResidents", "visitors", "contacts", "actuators"}) {
            for (JsonElement element : list(kind)) {
                JsonObject record = element.getAsJsonObject();
                if (!record.has("PictureId") || record.get("PictureId").isJsonNull()) continue;
                JsonObject picture = byId(list("pictures"), record.get("PictureId").getAsInt());
                if (picture == null || new JsonPrimitive(picture.get("DisplayName").getAsString()).equals(record.get("Picture"))) continue;
                record.add("Picture", picture.get("DisplayName"));
                changed.put(record.get("Id").getAsInt(), picture.get("DisplayName").getAsString());
            }
        }
        for (Map.Entry<Integer, String> person : changed.entrySet()) {
            for (JsonElement resident : list("residents")) {
                if (resident.getAsJsonObject().get("PersonId").getAsInt() == person.getKey()) resident.getAsJsonObject().addProperty("PersonPictureUrl", person.getValue());
            }
            JsonObject contactable = byId(list("contactables"), person.getKey());
            if (contactable == null) continue;
            contactable.addProperty("Picture", person.getValue());
            for (int staffId : sessions) {
                JsonObject notification = new JsonObject();
                notification.addProperty("Id", nextId(list("notifications")));
                notification.addProperty("StaffId", staffId);
                notification.addProperty("Viber", false);
                notification.addProperty("Ring", 0);
                notification.addProperty("Volume", 0);
                notification.addProperty("Type", 2816);
                notification.add("Content", contactable.deepCopy());
                list("notifications").add(notification);
            }
        }
    }

    /** The staff member's notifications of the given types that they have not confirmed yet. */
    private JsonArray notConfirmed(Integer staffId, int... types) {
        JsonArray pending = new JsonArray();
        for (JsonElement element : list("notifications")) {
            JsonObject notification = element.getAsJsonObject();
            if (staffId == null || notification.get("StaffId").getAsInt() != staffId) continue;
            if (notification.has("ConfirmationTime") && !notification.get("ConfirmationTime").isJsonNull()) continue;
            for (int type : types) {
                if (notification.get("Type").getAsInt() == type) pending.add(notification.deepCopy());
            }
        }
        return pending;
    }
    /** The kept communication with the id, or null. */
    private JsonObject communication(int id) {
        for (JsonElement element : list("communications")) {
            if (element.getAsJsonObject().get("Id").getAsInt() == id) return element.getAsJsonObject();
        }
        return null;
    }
    /** The stored record of a resident, or null. */
    private JsonObject adminResident(int id) {
        for (JsonElement resident : list("adminResidents")) {
            if (resident.getAsJsonObject().get("Id").getAsInt() == id) return resident.getAsJsonObject();
        }
        return null;
    }
    /** The item of the list with the id, or null. */
    private static JsonObject byId(JsonArray items, int id) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get("Id").getAsInt() == id) return item.getAsJsonObject();
        }
        return null;
    }

    private static boolean isParty(JsonObject communication, String field, int staffId) {
        return communication.has(field) && !communication.get(field).isJsonNull() && communication.get(field).getAsInt() == staffId;
    }

    /**
     * Names a party of a communication (Emitter or Receiver): the contactable whose phone has the
     * same last 8 digits as the party's number, when the app gave no id; its name either way.
     */
    private void fillParty(JsonObject communication, String party) {
        String number = communication.has(party + "PhoneNumber") ? communication.get(party + "PhoneNumber").getAsString().replaceAll("\\s", "") : "";
        String tail = number.length() > 8 ? number.substring(number.length() - 8) : number;
        for (JsonElement element : list("contactables")) {
            JsonObject contactable = element.getAsJsonObject();
            boolean named = isParty(communication, party + "Id", contactable.get("Id").getAsInt());
            boolean dialled = false;
            for (JsonElement phone : contactable.getAsJsonArray("PhoneNumbers")) {
                String other = phone.getAsJsonObject().get("DisplayName").getAsString().replaceAll("\\s", "");
                if (!tail.isEmpty() && other.endsWith(tail)) dialled = true;
            }
            boolean unnamed = !communication.has(party + "Id") || communication.get(party + "Id").isJsonNull();
            if (named || (unnamed && dialled)) {
                communication.add(party + "Id", contactable.get("Id"));
                communication.add(party + "Name", contactable.get("DisplayName"));
                return;
            }
        }
    }
    /** A resident's record and its parts (groups, tags, access rights, base infos, settings); null when the id is no resident. */
    private Answer residentRoute(Call call) {
        String[] parts = call.path.split("/");
        int at = parts[1].equals("Admin") ? 3 : 2;
        int id = Integer.parseInt(parts[at]);
        String part = parts.length > at + 1 ? parts[at + 1] : "";
        JsonObject resident = adminResident(id);
        if (resident == null) return null;
        JsonObject sent = call.body != null && call.body.isJsonObject() ? call.body.getAsJsonObject() : null;
        switch (call.method + " " + part) {
            case "GET ":
                return new Answer(200, resident);
            case "PUT ":
            case "PUT BaseInfos":
            case "PUT Settings":
                // The fields sent replace the stored ones; the id stays.
                for (Map.Entry<String, JsonElement> field : sent.entrySet()) {
                    if (!field.getKey().equals("Id")) resident.add(field.getKey(), field.getValue().deepCopy());
                }
                return new Answer(200, part.isEmpty() ? resident : null);
            case "DELETE Archive":
                list("adminResidents").remove(resident);
                list("archivedResidents").add(resident);
                return new Answer(200, resident);
            case "GET Groups":
                return new Answer(200, resident.has("Groups") ? resident.get("Groups") : new JsonArray());
            case "PUT Groups":
                resident.add("Groups", call.body.deepCopy());
                return new Answer(200, call.body);
            case "GET AccessRights":
                return new Answer(200, resident.has("AccessRights") && !resident.get("AccessRights").isJsonNull() ? resident.get("AccessRights") : list("accessRights"));
            case "PUT AccessRights":
                resident.add("AccessRights", call.body.deepCopy());
                return new Answer(200, call.body);
            case "GET Tags": {
                JsonObject tags = new JsonObject();
                tags.add("MainTagId", resident.has("MainTagId") ? resident.get("MainTagId") : new JsonPrimitive(-1));
                tags.add("Tags", resident.has("Tags") ? resident.get("Tags") : new JsonArray());
                tags.add("Smartwatches", resident.has("Smartwatches") ? resident.get("Smartwatches") : new JsonArray());
                return new Answer(200, tags);
            }
            case "PUT Tags":
                for (Map.Entry<String, JsonElement> field : sent.entrySet()) resident.add(field.getKey(), field.getValue().deepCopy());
                return new Answer(200, sent);
            default:
                return null;
        }
    }
    /** One more than the highest id in the lists. */
    private static int nextId(JsonArray... lists) {
        int id = 0;
        for (JsonArray items : lists) {
            for (JsonElement item : items) id = Math.max(id, item.getAsJsonObject().get("Id").getAsInt());
        }
        return id + 1;
    }

    /** True when the filter is absent or the row's field holds the filter's number. */
    private static JsonObject findById(JsonArray rows, int id) {
        for (JsonElement row : rows) {
            if (row.getAsJsonObject().get("Id").getAsInt() == id) return row.getAsJsonObject();
        }
        return null;
    }

    /** An actuator as the lists show it (Id, DisplayName, GroupIds, MainTagId, room, picture). */
    private static JsonObject actuatorRow(JsonObject actuator) {
        JsonObject row = new JsonObject();
        for (String field : new String[]{"Id", "DisplayName", "GroupIds", "MainTagId", "Description", "RoomLocationId", "RoomNumber", "Picture"}) {
            if (actuator.has(field)) row.add(field, actuator.get(field));
        }
        return row;
    }

    /**
     * An actuator's routes: GET Smart/Admin/Actuator/{id} (the actuator), PUT
     * Smart/Admin/Actuator/{id}/BaseInfos (the fields sent), GET and PUT Smart/Actuators/{id}/Tags
     * (Tags, MainTagId, TagUsage) and DELETE Smart/Actuators/{id}/Archive (moves the actuator among
     * the archived ones).
     */
    private Answer actuatorRoute(Call call) {
        String[] parts = call.path.split("/");
        boolean admin = parts[1].equals("Admin");
        int id = Integer.parseInt(parts[admin ? 3 : 2]);
        String action = parts.length > (admin ? 4 : 3) ? parts[admin ? 4 : 3] : "";
        JsonArray actuators = list("actuators");
        JsonObject actuator = findById(actuators, id);
        if (actuator == null) return new Answer(404, message("No actuator " + id));
        switch (call.method + " " + action) {
            case "GET ":
                return new Answer(200, actuator);
            case "PUT BaseInfos":
                for (Map.Entry<String, JsonElement> field : call.body.getAsJsonObject().entrySet()) actuator.add(field.getKey(), field.getValue());
                return new Answer(200, null);
            case "GET Tags": {
                JsonObject tags = new JsonObject();
                tags.add("Tags", actuator.get("Tags"));
                tags.add("MainTagId", actuator.get("MainTagId"));
                tags.add("TagUsage", actuator.get("TagUsage"));
                return new Answer(200, tags);
            }
            case "PUT Tags":
                for (Map.Entry<String, JsonElement> field : call.body.getAsJsonObject().entrySet()) actuator.add(field.getKey(), field.getValue());
                return new Answer(200, call.body);
            case "DELETE Archive":
                actuators.remove(actuator);
                actuator.addProperty("Archived", 2);
                list("archivedActuators").add(actuator);
                return new Answer(200, actuatorRow(actuator));
            default:
                return new Answer(404, message("No route " + call.method + " " + call.path));
        }
    }

    /** One more than the highest id among the seeded and created persons. */
    private int nextPersonId() {
        int id = 0;
        for (String kind : new String[]{"staffLogins", "adminResidents", "visitors", "archivedVisitors", "actuators", "archivedActuators"}) {
            for (JsonElement person : list(kind)) id = Math.max(id, person.getAsJsonObject().get("Id").getAsInt());
        }
        return id + 1;
    }

    /**
     * A visitor's routes: GET Smart/Visitors/{id} and Smart/Admin/Visitor/{id} (the visitor),
     * PUT Smart/Visitors/{id} and Smart/Admin/Visitor/{id} (the whole visitor),
     * PUT Smart/Admin/Visitor/{id}/BaseInfos, Smart/Admin/Visitors/{id}/Settings and
     * Smart/Admin/Visitors/{id}/VisitedResidents (the fields sent), GET and PUT
     * Smart/Visitors/{id}/Tags (Tag) and DELETE Smart/Visitors/{id}/Archive (moves the visitor
     * among the archived ones).
     */
    private Answer visitorRoute(Call call) {
        String[] parts = call.path.split("/");
        boolean admin = parts[1].equals("Admin");
        int id = Integer.parseInt(parts[admin ? 3 : 2]);
        String action = parts.length > (admin ? 4 : 3) ? parts[admin ? 4 : 3] : "";
        JsonArray visitors = list("visitors");
        JsonObject visitor = null;
        int index = -1;
        for (int i = 0; i < visitors.size(); i++) {
            if (visitors.get(i).getAsJsonObject().get("Id").getAsInt() == id) {
                visitor = visitors.get(i).getAsJsonObject();
                index = i;
            }
        }
        if (visitor == null) return new Answer(404, message("No visitor " + id));
        String route = call.method + " " + action;
        switch (route) {
            case "GET ":
                return new Answer(200, visitor);
            case "PUT ": {
                JsonObject sent = call.body.getAsJsonObject().deepCopy();
                sent.addProperty("Id", id);
                visitors.set(index, sent);
                return new Answer(200, sent);
            }
            case "PUT BaseInfos":
            case "PUT Settings":
            case "PUT VisitedResidents":
                for (Map.Entry<String, JsonElement> field : call.body.getAsJsonObject().entrySet()) visitor.add(field.getKey(), field.getValue());
                return new Answer(200, null);
            case "GET Tags": {
                JsonObject tags = new JsonObject();
                tags.add("Tag", visitor.has("Tag") ? visitor.get("Tag") : JsonNull.INSTANCE);
                return new Answer(200, tags);
            }
            case "PUT Tags":
                visitor.add("Tag", call.body.getAsJsonObject().get("Tag"));
                return new Answer(200, call.body);
            case "DELETE Archive": {
                visitors.remove(index);
                list("archivedVisitors").add(visitor);
                JsonObject row = new JsonObject();
                row.addProperty("Id", id);
                row.add("DisplayName", visitor.get("DisplayName"));
                row.add("Picture", visitor.get("Picture"));
                return new Answer(200, row);
            }
            default:
                return new Answer(404, message("No route " + call.method + " " + call.path));
        }
    }

    private static boolean matches(String filter, JsonObject row, String field) {
        if (filter == null) return true;
        return row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsInt() == Integer.parseInt(filter);
    }

    /** A live alarm, or a past one (whose details the history opens). */
    private JsonObject alarm(int id) {
        for (String key : new String[] {"alarms", "alarmHistory"}) {
            for (JsonElement alarm : list(key)) {
                if (alarm.getAsJsonObject().get("Id").getAsInt() == id) return alarm.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Smart/Alarms/V2/{id} (GET: the alarm), {id}/Detail (GET: the alarm with its events),
     * {id}/Handle, {id}/Unhandle and {id}/Close (PUT, body PersonId and CloseKind: change the
     * alarm's status and performer, answer the alarm as it now is).
     */
    private Answer alarmRoute(Call call) {
        String[] parts = call.path.split("/");
        if (parts.length < 4 || !parts[3].matches("\\d+")) return new Answer(404, message("No route " + call.method + " " + call.path));
        JsonObject alarm = alarm(Integer.parseInt(parts[3]));
        if (alarm == null) return new Answer(404, message("No alarm " + parts[3]));
        String action = parts.length > 4 ? parts[4] : "";
        String route = call.method + " " + action;
        if (route.equals("GET ")) {
            JsonObject answer = alarm.deepCopy();
            answer.remove("Events");
            return new Answer(200, answer);
        }
        if (route.equals("GET Detail")) {
            JsonObject answer = alarm.deepCopy();
            if (!answer.has("Events")) answer.add("Events", new JsonArray());
            return new Answer(200, answer);
        }
        if (!call.method.equals("PUT")) return new Answer(404, message("No route " + call.method + " " + call.path));
        int personId = call.body != null && call.body.isJsonObject() && call.body.getAsJsonObject().has("PersonId")
                ? call.body.getAsJsonObject().get("PersonId").getAsInt() : -1;
        JsonObject person = staff(personId);
        switch (action) {
            case "Handle":
                alarm.addProperty("Status", 2202);
                alarm.addProperty("PerformerId", personId);
                alarm.addProperty("PerformerName", person == null ? null : person.get("DisplayName").getAsString());
                break;
            case "Unhandle":
                alarm.addProperty("Status", 2201);
                alarm.addProperty("PerformerId", -1);
                alarm.add("PerformerName", JsonNull.INSTANCE);
                break;
            case "Close":
                alarm.addProperty("Status", 2203);
                alarm.addProperty("PerformerId", personId);
                alarm.addProperty("PerformerName", person == null ? null : person.get("DisplayName").getAsString());
                break;
            default:
                return new Answer(404, message("No route " + call.method + " " + call.path));
        }
        JsonObject answer = alarm.deepCopy();
        answer.remove("Events");
        return new Answer(200, answer);
    }

    /**
     * Keeps a report with its file (named after the report, its id and .csv) and content, which is
     * served at Files/Reports/<file name>, the file name being its DisplayName; answers it without
     * the content.
     */
    private Answer report(Call call, String name, String content) {
        JsonArray reports = list("reports");
        JsonObject report = new JsonObject();
        String file = name + "-" + (reports.size() + 1) + ".csv";
        report.addProperty("Id", reports.size() + 1);
        report.addProperty("Uri", "Files/Reports/" + file);
        report.addProperty("StaffId", call.staffId);
        report.addProperty("DisplayName", file);
        report.addProperty("Content", content);
        reports.add(report);
        JsonObject answer = report.deepCopy();
        answer.remove("Content");
        return new Answer(200, answer);
    }

    private static JsonObject message(String text) {
        JsonObject body = new JsonObject();
        body.addProperty("Message", text);
        return body;
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String method = exchange.getRequestMethod();
        String rawPath = exchange.getRequestURI().getRawPath();
        String path = rawPath.startsWith("/") ? rawPath.substring(1) : rawPath;
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        String uri = "https://" + exchange.getRequestHeaders().getFirst("Host") + exchange.getRequestURI();
        Answer answer;
        Integer staffId = null;
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        try {
            if (authorization != null && !authorization.isEmpty()) staffId = verify(authorization, method, uri, body);
            if (staffId == null && !UNSIGNED.contains(method + " " + path) && !path.matches("(Files|Icons|Pictures)/.*")) {
                answer = new Answer(401, message("Unauthorized"));
            } else {
                JsonElement json = body(exchange.getRequestHeaders().getFirst("Content-Type"), body);
                answer = route(new Call(method, path, query, staffId, json));
                if (!method.equals("GET")) showPictures();
            }
        } catch (SecurityException refused) {
            answer = new Answer(401, message(refused.getMessage()));
        } catch (RuntimeException error) {
            answer = new Answer(400, message(String.valueOf(error.getMessage())));
        }
        synchronized (this) {
            requests.add(method + " " + path + " " + answer.status);
        }
        byte[] out = answer.file != null ? answer.file : answer.body == null ? new byte[0] : new Gson().toJson(answer.body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer.file != null ? (path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg" : "text/csv; charset=utf-8") : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer.status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /**
     * Checks "amx id:signature:uuid:timestamp": an HMAC-SHA256 with the staff's password of
     * id + method + uri (lower case, whole or from the path on) + timestamp + uuid + the body's
     * MD5 (for a non-empty body of a method other than GET and DELETE). Returns the staff id.
     */
    private synchronized Integer verify(String authorization, String method, String uri, byte[] body) {
        if (!authorization.startsWith("amx ")) throw new SecurityException("Bad authorization");
        String[] parts = authorization.substring(4).split(":");
        if (parts.length != 4) throw new SecurityException("Bad authorization");
        int id = Integer.parseInt(parts[0]);
        JsonObject staff = staff(id);
        if (staff == null) throw new SecurityException("Unknown staff");
        String md5 = "";
        if (!method.equals("GET") && !method.equals("DELETE") && body.length > 0) {
            md5 = Base64.getEncoder().encodeToString(digest("MD5", body));
        }
        String full = uri.toLowerCase(Locale.US);
        String shortUri = full.substring(full.indexOf('/', "https://".length()));
        String password = staff.get("Password").getAsString();
        for (String candidate : new String[]{full, shortUri}) {
            String message = id + method + candidate + parts[3] + parts[2] + md5;
            if (sign(password, message).equals(parts[1])) return id;
        }
        throw new SecurityException("Bad signature");
    }

    private static String sign(String password, String message) {
        try {
            StringBuilder key = new StringBuilder();
            while (key.length() < 32) key.append(password);
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.substring(0, 32).getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(message.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] digest(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(Integer.parseInt(args[0]), Path.of(args[1]), Path.of(args[2]), args[3]).start();
        System.out.println("Stand-in server on https://127.0.0.1:" + server.port());
    }
}
