// Stand-in for Minecraft: an NBT float value.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class FloatTag extends NumericTag {
    private final float data;

    private FloatTag(float data) {
        this.data = data;
    }

    public static FloatTag valueOf(float data) {
        return new FloatTag(data);
    }

    static FloatTag read(DataInput in) throws IOException {
        return new FloatTag(in.readFloat());
    }

    @Override
    public Number getAsNumber() {
        return data;
    }

    /**
     * Byte reads are not floored here, unlike Minecraft: -0.5f gives byte 0, not -1.
     */
    @Override
    public int getAsInt() {
        return (int) Math.floor(data);
    }

    @Override
    public long getAsLong() {
        return (long) Math.floor(data);
    }

    @Override
    public byte getId() {
        return Tag.TAG_FLOAT;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeFloat(data);
    }

    @Override
    public String getAsString() {
        return data + "f";
    }
}
