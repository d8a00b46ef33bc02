// Stand-in for Minecraft: DynamicOps over NBT tags (maps are CompoundTag, lists ListTag).
package net.minecraft.nbt;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapLike;

import java.util.stream.Stream;

public final class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    private NbtOps() {}

    @Override
    public Tag emptyMap() {
        return new CompoundTag();
    }

    @Override
    public Tag createString(String value) {
        return StringTag.valueOf(value);
    }

    @Override
    public Tag createList(Stream<Tag> elements) {
        ListTag list = new ListTag();
        elements.forEach(list::add);
        return list;
    }

    @Override
    public DataResult<Tag> mergeToMap(Tag map, Tag key, Tag value) {
        if (!(map instanceof CompoundTag c)) return DataResult.error(() -> "Not a compound tag: " + map);
        if (!(key instanceof StringTag s)) return DataResult.error(() -> "Key is not a string: " + key);
        CompoundTag out = new CompoundTag();
        for (String k : c.getAllKeys()) out.put(k, c.get(k));
        out.put(s.getAsString(), value);
        return DataResult.success(out);
    }

    @Override
    public DataResult<MapLike<Tag>> getMap(Tag input) {
        if (!(input instanceof CompoundTag c)) return DataResult.error(() -> "Not a compound tag: " + input);
        return DataResult.success(c::get);
    }

    @Override
    public DataResult<Stream<Tag>> getStream(Tag input) {
        if (!(input instanceof ListTag list)) return DataResult.error(() -> "Not a list tag: " + input);
        return DataResult.success(list.stream());
    }

    @Override
    public String toString() {
        return "NBT";
    }
}
