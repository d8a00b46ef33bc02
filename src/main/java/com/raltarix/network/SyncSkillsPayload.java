/*
 * Server-to-client payload that carries a player's skill data as one compound tag. The client
 * handler loads the tag through SkillData.load into ClientSkillCache.data and replaces what was
 * there.
 */
package com.raltarix.network;

import com.raltarix.RaltaRix;

import io.netty.buffer.ByteBuf;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Server pushes a player's skill data to their client. */
public record SyncSkillsPayload(CompoundTag data) implements CustomPacketPayload {

    public static final Type<SyncSkillsPayload> TYPE = new Type<>(RaltaRix.id("sync_skills"));

    /**
     * The tag travels whole through COMPOUND_TAG, so the packet size grows with the skill data.
     */
    public static final StreamCodec<ByteBuf, SyncSkillsPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.COMPOUND_TAG, SyncSkillsPayload::data,
            SyncSkillsPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
