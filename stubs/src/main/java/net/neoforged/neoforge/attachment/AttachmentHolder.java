// Stand-in for NeoForge: holds an object's data attachments; saves and loads them through their codecs.
package net.neoforged.neoforge.attachment;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.function.Supplier;

import com.mojang.serialization.Codec;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public abstract class AttachmentHolder {
    private final Map<AttachmentType<?>, Object> attachments = new IdentityHashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T getData(AttachmentType<T> type) {
        // The default comes from a plain supplier here; NeoForge's default can also be computed
        // from the holder.
        return (T) attachments.computeIfAbsent(type, t -> t.defaultValue.get());
    }

    public <T> T getData(Supplier<AttachmentType<T>> type) {
        return getData(type.get());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    protected CompoundTag serializeAttachments() {
        CompoundTag tag = new CompoundTag();
        attachments.forEach((type, value) -> {
            if (type.codec == null) return;
            ResourceLocation id = NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type);
            tag.put(id.toString(), (Tag) ((AttachmentType) type).codec.encodeStart(NbtOps.INSTANCE, value).getOrThrow());
        });
        return tag;
    }

    protected void deserializeAttachments(CompoundTag tag) {
        for (String key : tag.getAllKeys()) {
            // Unknown ids are skipped silently here; NeoForge logs an error for them.
            AttachmentType<?> type = NeoForgeRegistries.ATTACHMENT_TYPES.get(ResourceLocation.parse(key));
            if (type != null && type.codec != null) {
                attachments.put(type, type.codec.parse(NbtOps.INSTANCE, tag.get(key)).getOrThrow());
            }
        }
    }

    /** Carries over the attachments whose type is kept on death (used when a player respawns). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void copyAttachmentsOnDeath(AttachmentHolder from) {
        from.attachments.forEach((type, value) -> {
            if (!type.copyOnDeath) return;
            Codec codec = type.codec;
            attachments.put(type, codec == null ? value
                    : codec.parse(NbtOps.INSTANCE, codec.encodeStart(NbtOps.INSTANCE, value).getOrThrow()).getOrThrow());
        });
    }
}
