// Stand-in for Minecraft: an NBT string value.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class StringTag implements Tag {
    private final String data;

    private StringTag(String data) {
        this.data = data;
    }

    public static StringTag valueOf(String data) {
        if (data == null) throw new NullPointerException("Null string not allowed");
        return new StringTag(data);
    }

    static StringTag read(DataInput in) throws IOException {
        return new StringTag(in.readUTF());
    }

    @Override
    public byte getId() {
        return Tag.TAG_STRING;
    }

    @Override
    public Tag copy() {
        return this;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeUTF(data);
    }

    @Override
    public String getAsString() {
        return data;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StringTag t && t.data.equals(data);
    }

    @Override
    public int hashCode() {
        return data.hashCode();
    }

    @Override
    public String toString() {
        // This text is always double-quoted with inner double quotes escaped, while Minecraft
        // picks single quotes when the text holds a double quote and no single one.
        return '"' + data.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
