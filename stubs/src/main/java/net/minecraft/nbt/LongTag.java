// Stand-in for Minecraft: an NBT long value.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class LongTag extends NumericTag {
    private final long data;

    private LongTag(long data) {
        this.data = data;
    }

    /**
     * Always a new tag here, while Minecraft caches small values.
     */
    public static LongTag valueOf(long data) {
        return new LongTag(data);
    }

    static LongTag read(DataInput in) throws IOException {
        return new LongTag(in.readLong());
    }

    @Override
    public Number getAsNumber() {
        return data;
    }

    @Override
    public byte getId() {
        return Tag.TAG_LONG;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeLong(data);
    }

    @Override
    public String getAsString() {
        return data + "L";
    }
}
