// Stand-in for Minecraft: an NBT int value.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class IntTag extends NumericTag {
    private final int data;

    private IntTag(int data) {
        this.data = data;
    }

    /**
     * Always a new tag here, while Minecraft caches small values.
     */
    public static IntTag valueOf(int data) {
        return new IntTag(data);
    }

    static IntTag read(DataInput in) throws IOException {
        return new IntTag(in.readInt());
    }

    @Override
    public Number getAsNumber() {
        return data;
    }

    @Override
    public byte getId() {
        return Tag.TAG_INT;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeInt(data);
    }

    @Override
    public String getAsString() {
        return data + "";
    }
}
