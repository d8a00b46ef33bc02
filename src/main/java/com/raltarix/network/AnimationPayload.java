/*
 * Server-to-client payload that names an entity by numeric id and carries an animation string.
 * ModNetwork hands it to ClientHooks only on a client distribution.
 */
package com.raltarix.network;

import com.raltarix.RaltaRix;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Server tells the client to play an ability animation on an entity.
 */
public record AnimationPayload(int entityId, String animation) implements CustomPacketPayload {

    public static final Type<AnimationPayload> TYPE = new Type<>(RaltaRix.id("play_animation"));

    /**
     * Fields are written and read in this order, the entity id as a VarInt and then the UTF-8
     * string, so both sides must share it.
     */
    public static final StreamCodec<ByteBuf, AnimationPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, AnimationPayload::entityId,
            ByteBufCodecs.STRING_UTF8, AnimationPayload::animation,
            AnimationPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
