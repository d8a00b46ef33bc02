/*
 * Client-to-server request that carries an archetype name and a flag for the technique tree.
 * ModNetwork lowercases the name and matches it against Archetype ids.
 */
package com.raltarix.network;

import com.raltarix.RaltaRix;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Client asks the server to respec one tree (archetype skills, or techniques).
 */
public record RespecSkillsPayload(String archetype, boolean techniques) implements CustomPacketPayload {

    public static final Type<RespecSkillsPayload> TYPE = new Type<>(RaltaRix.id("respec_skills"));

    /**
     * The encoding order is the string and then the boolean, and both sides must match it.
     */
    public static final StreamCodec<ByteBuf, RespecSkillsPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, RespecSkillsPayload::archetype,
            ByteBufCodecs.BOOL, RespecSkillsPayload::techniques,
            RespecSkillsPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
