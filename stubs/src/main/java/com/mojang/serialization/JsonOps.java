// Stand-in for DataFixerUpper: DynamicOps over gson JsonElement (maps are JsonObject, lists JsonArray).
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

public final class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();

    private JsonOps() {}

    @Override
    public JsonElement emptyMap() {
        return new JsonObject();
    }

    @Override
    public JsonElement createString(String value) {
        return new JsonPrimitive(value);
    }

    @Override
    public JsonElement createList(Stream<JsonElement> elements) {
        JsonArray array = new JsonArray();
        elements.forEach(array::add);
        return array;
    }

    @Override
    public DataResult<JsonElement> mergeToMap(JsonElement map, JsonElement key, JsonElement value) {
        if (!(map instanceof JsonObject) && !(map instanceof JsonNull)) {
            return DataResult.error(() -> "Not a JSON object: " + map);
        }
        if (!(key instanceof JsonPrimitive p) || !p.isString()) {
            return DataResult.error(() -> "Key is not a string: " + key);
        }
        JsonObject out = new JsonObject();
        if (map instanceof JsonObject obj) {
            for (Map.Entry<String, JsonElement> e : obj.entrySet()) out.add(e.getKey(), e.getValue());
        }
        out.add(key.getAsString(), value);
        return DataResult.success(out);
    }

    @Override
    public DataResult<MapLike<JsonElement>> getMap(JsonElement input) {
        if (!(input instanceof JsonObject obj)) return DataResult.error(() -> "Not a JSON object: " + input);
        // An explicit null counts as an absent key.
        return DataResult.success(key -> {
            JsonElement e = obj.get(key);
            return e instanceof JsonNull ? null : e;
        });
    }

    @Override
    public DataResult<Stream<JsonElement>> getStream(JsonElement input) {
        if (!(input instanceof JsonArray array)) return DataResult.error(() -> "Not a JSON array: " + input);
        return DataResult.success(StreamSupport.stream(array.spliterator(), false));
    }

    @Override
    public String toString() {
        return "JSON";
    }
}
