/*
 * Server-to-client payload with a technique id and a tick count, which ModNetwork passes to
 * ClientSkillCache.startCooldown.
 */
package com.raltarix.network;

import com.raltarix.RaltaRix;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Server tells the client that a technique's cooldown began. */
public record TechniqueCooldownPayload(String id, int ticks) implements CustomPacketPayload {
    public static final Type<TechniqueCooldownPayload> TYPE = new Type<>(RaltaRix.id("technique_cooldown"));
    /**
     * The id is written first as UTF-8, then ticks as a VarInt. A VarInt uses fewer bytes for
     * small values, for example one byte for 0 to 127.
     */
    public static final StreamCodec<ByteBuf, TechniqueCooldownPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, TechniqueCooldownPayload::id,
            ByteBufCodecs.VAR_INT, TechniqueCooldownPayload::ticks,
            TechniqueCooldownPayload::new);

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
