// Stand-in for the school server's database: its records in memory, first filled from school-server-seed.json.
package com.garlerel.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class Data {
    private final Map<String, List<JsonObject>> colls = new LinkedHashMap<>();

    static Data load(String resource) throws IOException {
        Data d = new Data();
        try (InputStream in = Data.class.getClassLoader().getResourceAsStream(resource)) {
            if (in == null) throw new IOException("missing " + resource);
            JsonObject root = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : root.entrySet()) {
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement el : e.getValue().getAsJsonArray()) list.add(el.getAsJsonObject());
                d.colls.put(e.getKey(), list);
            }
        }
        return d;
    }

    List<JsonObject> all(String coll) {
        return colls.computeIfAbsent(coll, k -> new ArrayList<>());
    }

    List<JsonObject> where(String coll, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : all(coll)) if (p.test(o)) out.add(o);
        return out;
    }

    List<JsonObject> where(String coll, String key, Object value) {
        return where(coll, o -> is(o, key, value));
    }

    JsonObject one(String coll, String key, Object value) {
        for (JsonObject o : all(coll)) if (is(o, key, value)) return o;
        return null;
    }

    /** Adds the record under a new numeric id (the largest id of the collection plus one) and returns the id. */
    long insert(String coll, String idKey, JsonObject o) {
        long max = 0;
        for (JsonObject x : all(coll)) max = Math.max(max, l(x, idKey));
        o.addProperty(idKey, max + 1);
        all(coll).add(o);
        return max + 1;
    }

    static boolean is(JsonObject o, String key, Object value) {
        JsonElement e = o.get(key);
        return e != null && !e.isJsonNull() && e.isJsonPrimitive() && e.getAsString().equals(String.valueOf(value));
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static long l(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? 0 : e.getAsLong();
    }

    static boolean has(JsonArray a, Object value) {
        for (JsonElement e : a) if (e.getAsString().equals(String.valueOf(value))) return true;
        return false;
    }

    static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** A copy of the record with only the named fields (absent ones left out). */
    static JsonObject pick(JsonObject o, String... keys) {
        JsonObject out = new JsonObject();
        for (String k : keys) if (o.has(k)) out.add(k, o.get(k).deepCopy());
        return out;
    }
}
