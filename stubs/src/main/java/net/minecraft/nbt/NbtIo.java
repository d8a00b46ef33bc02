// Stand-in for Minecraft: reads and writes compound tags in a simple binary form of the stand-in's own.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class NbtIo {
    private static final int MAX_DEPTH = 512;

    private NbtIo() {}

    /**
     * No root type byte or name is written before the payload, unlike Minecraft, so neither form
     * can read the other.
     */
    public static void write(CompoundTag tag, DataOutput out) throws IOException {
        tag.write(out);
    }

    public static CompoundTag read(DataInput in) throws IOException {
        return CompoundTag.read(in, 0);
    }

    static Tag readPayload(byte id, DataInput in, int depth) throws IOException {
        if (depth > MAX_DEPTH) throw new IOException("NBT nested deeper than " + MAX_DEPTH);
        return switch (id) {
            case Tag.TAG_BYTE -> ByteTag.read(in);
            case Tag.TAG_INT -> IntTag.read(in);
            case Tag.TAG_LONG -> LongTag.read(in);
            case Tag.TAG_FLOAT -> FloatTag.read(in);
            case Tag.TAG_STRING -> StringTag.read(in);
            case Tag.TAG_LIST -> ListTag.read(in, depth);
            case Tag.TAG_COMPOUND -> CompoundTag.read(in, depth);
            case Tag.TAG_INT_ARRAY -> IntArrayTag.read(in);
            default -> throw new IOException("Unknown tag id " + id);
        };
    }
}
