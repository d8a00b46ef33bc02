// Stand-in for Minecraft: an NBT list of tags.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/** Elements are written with their own ids, so mixed types survive a round trip. */
public final class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();

    static ListTag read(DataInput in, int depth) throws IOException {
        int n = in.readInt();
        if (n < 0) throw new IOException("Bad list length " + n);
        ListTag tag = new ListTag();
        for (int i = 0; i < n; i++) tag.add(NbtIo.readPayload(in.readByte(), in, depth + 1));
        return tag;
    }

    @Override
    public Tag get(int index) {
        return list.get(index);
    }

    @Override
    public Tag set(int index, Tag tag) {
        return list.set(index, tag);
    }

    @Override
    public void add(int index, Tag tag) {
        list.add(index, tag);
    }

    @Override
    public Tag remove(int index) {
        return list.remove(index);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public byte getId() {
        return Tag.TAG_LIST;
    }

    @Override
    public ListTag copy() {
        ListTag out = new ListTag();
        for (Tag t : list) out.add(t.copy());
        return out;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeInt(list.size());
        for (Tag t : list) {
            out.writeByte(t.getId());
            t.write(out);
        }
    }

    @Override
    public String getAsString() {
        return toString();
    }
}
