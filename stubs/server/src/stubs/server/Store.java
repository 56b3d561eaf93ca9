package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The in-memory store of stubs/server: one table (a list of JSON records with a string "id") per
 * array of seed.json, plus the state the server makes at run time (SMS codes, uploaded files).
 * Loaded fresh at every start. Also holds the generic helpers every list call uses: filter by
 * the request's fields, sort, page, and pick the reply model's fields.
 */
final class Store {

    /** Request fields that never filter. */
    /** How the seed and the replies write times. */
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Set<String> NOT_FILTERS = Set.of("pageNum", "pageSize", "pageInfo", "token", "keyword");

    final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    /** phone -> {code, expiry millis}. */
    final Map<String, String[]> smsCodes = new HashMap<>();
    /** URL path (/files/...) -> uploaded file. */
    final Map<String, StubServer.Part> files = new HashMap<>();

    /** seed.json and the seed file of each area's endpoints; a missing file is skipped. */
    private static final String[] SEEDS = {"seed.json", "seed-account.json", "seed-home.json", "seed-content.json",
            "seed-car.json", "seed-supervision.json", "seed-emergency.json", "seed-office.json"};

    /**
     * Reads each seed file from the class path, or else from stubs/server/ under the working
     * directory, and appends the rows of each of its arrays to the table of that name. Every
     * "{base}" in them becomes base.
     */
    static Store load(String base) throws IOException {
        Store store = new Store();
        for (String name : SEEDS) {
            String text;
            try (InputStream in = Store.class.getClassLoader().getResourceAsStream(name)) {
                if (in != null) {
                    text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                } else if (Files.exists(Path.of("stubs", "server", name))) {
                    text = Files.readString(Path.of("stubs", "server", name), StandardCharsets.UTF_8);
                } else {
                    continue;
                }
            }
            JsonObject seed = JsonParser.parseString(text.replace("{base}", base)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
                if (e.getValue().isJsonArray()) {
                    for (JsonElement row : e.getValue().getAsJsonArray()) {
                        store.all(e.getKey()).add(row.getAsJsonObject());
                    }
                }
            }
        }
        return store;
    }

    List<JsonObject> all(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    JsonObject byId(String table, String id) {
        return first(table, "id", id);
    }

    /** The first record whose field equals value; null for a null value or no match. */
    JsonObject first(String table, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonObject row : all(table)) {
            if (value.equals(s(row, field))) {
                return row;
            }
        }
        return null;
    }

    /** Adds the record with the next numeric id and returns it. */
    JsonObject insert(String table, JsonObject row) {
        long max = 0;
        for (JsonObject r : all(table)) {
            try {
                max = Math.max(max, Long.parseLong(s(r, "id")));
            } catch (NumberFormatException ignored) {
                // non-numeric ids don't take part in numbering
            }
        }
        row.addProperty("id", String.valueOf(max + 1));
        all(table).add(row);
        return row;
    }

    boolean delete(String table, String id) {
        return all(table).removeIf(r -> id != null && id.equals(s(r, "id")));
    }

    /**
     * The records of table that match the request: "keyword" must occur in one of keywordFields;
     * "ids" (array or comma list) holds the record's id; "year" equals the record's year or
     * starts its createTime; any other non-empty request field that the records also have must
     * equal the record's value (or be one of its values when either side is an array). Request
     * fields the records lack, and those named in ignore, don't filter.
     */
    List<JsonObject> query(String table, JsonObject req, String[] keywordFields, String... ignore) {
        Set<String> skip = new HashSet<>(List.of(ignore));
        List<JsonObject> out = new ArrayList<>();
        rows:
        for (JsonObject row : all(table)) {
            for (Map.Entry<String, JsonElement> e : req.entrySet()) {
                String key = e.getKey();
                Set<String> wanted = values(e.getValue());
                if (wanted.isEmpty() || NOT_FILTERS.contains(key) || skip.contains(key)) {
                    continue;
                }
                if (key.equals("ids")) {
                    if (!wanted.contains(s(row, "id"))) {
                        continue rows;
                    }
                } else if (key.equals("year") && !row.has("year")) {
                    String time = s(row, "createTime");
                    if (time == null || !time.startsWith(wanted.iterator().next())) {
                        continue rows;
                    }
                } else if (row.has(key)) {
                    Set<String> have = values(row.get(key));
                    have.retainAll(wanted);
                    if (have.isEmpty()) {
                        continue rows;
                    }
                }
            }
            String keyword = s(req, "keyword");
            if (keyword != null && !keyword.isEmpty()) {
                boolean found = false;
                for (String f : keywordFields) {
                    String v = s(row, f);
                    found |= v != null && v.contains(keyword);
                }
                if (!found) {
                    continue;
                }
            }
            out.add(row);
        }
        return out;
    }

    /** The string values of a JSON value: one for a primitive, each for an array or "a,b" list. */
    private static Set<String> values(JsonElement v) {
        Set<String> out = new HashSet<>();
        if (v == null || v.isJsonNull() || v.isJsonObject()) {
            return out;
        }
        if (v.isJsonArray()) {
            for (JsonElement x : v.getAsJsonArray()) {
                out.addAll(values(x));
            }
            return out;
        }
        for (String part : v.getAsString().split(",")) {
            if (!part.trim().isEmpty()) {
                out.add(part.trim());
            }
        }
        return out;
    }

    /** Sorts in place by field: numerically when both values are numbers, else as text. */
    static List<JsonObject> sort(List<JsonObject> rows, String field, boolean descending) {
        Comparator<JsonObject> c = (a, b) -> {
            String x = s(a, field) == null ? "" : s(a, field);
            String y = s(b, field) == null ? "" : s(b, field);
            try {
                return Double.compare(Double.parseDouble(x), Double.parseDouble(y));
            } catch (NumberFormatException e) {
                return x.compareTo(y);
            }
        };
        rows.sort(descending ? c.reversed() : c);
        return rows;
    }

    /**
     * One page of rows as {list, totalCount}: pageNum (from 1) and pageSize come from the request,
     * flat or inside "pageInfo"; without pageSize the page holds every row. Each row is reduced to
     * fields (all of them when none are named).
     */
    static JsonObject page(List<JsonObject> rows, JsonObject req, String... fields) {
        JsonObject info = req.has("pageInfo") && req.get("pageInfo").isJsonObject()
                ? req.getAsJsonObject("pageInfo") : req;
        int num = Math.max(1, intOr(info, "pageNum", 1));
        int size = intOr(info, "pageSize", Integer.MAX_VALUE);
        JsonArray list = new JsonArray();
        long from = (long) (num - 1) * Math.max(size, 0);
        for (long i = from; i < rows.size() && i < from + size; i++) {
            list.add(pick(rows.get((int) i), fields));
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        out.addProperty("totalCount", rows.size());
        return out;
    }

    /** A copy of row with only the named fields it has (all of them when none are named). */
    static JsonObject pick(JsonObject row, String... fields) {
        if (fields.length == 0) {
            return row.deepCopy();
        }
        JsonObject out = new JsonObject();
        for (String f : fields) {
            if (row.has(f)) {
                out.add(f, row.get(f).deepCopy());
            }
        }
        return out;
    }

    static JsonArray pickAll(List<JsonObject> rows, String... fields) {
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) {
            out.add(pick(row, fields));
        }
        return out;
    }

    /** The field as a string, or null when absent, null or not a primitive. */
    static String s(JsonObject row, String field) {
        JsonElement v = row == null ? null : row.get(field);
        return v == null || !v.isJsonPrimitive() ? null : v.getAsString();
    }

    static int intOr(JsonObject row, String field, int dflt) {
        try {
            String v = s(row, field);
            return v == null || v.isEmpty() ? dflt : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    /** A "yyyy-MM-dd HH:mm:ss" field of row as epoch milliseconds (0 when empty). */
    static long millis(JsonObject row, String field) {
        String v = s(row, field);
        return v == null || v.isEmpty() ? 0L : LocalDateTime.parse(v, TIME).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }
}
