/*
 * Client-to-server notice that holds one boolean. ModNetwork awards open_skills each time it
 * arrives, and awards open_techniques only when the flag is true.
 */
package com.raltarix.network;

import com.raltarix.RaltaRix;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * The client opened the skills (or techniques) screen. The server awards the matching milestones.
 */
public record ScreenOpenedPayload(boolean techniques) implements CustomPacketPayload {

    public static final Type<ScreenOpenedPayload> TYPE = new Type<>(RaltaRix.id("screen_opened"));

    /**
     * The techniques flag, a single boolean, is the whole wire format.
     */
    public static final StreamCodec<ByteBuf, ScreenOpenedPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, ScreenOpenedPayload::techniques,
            ScreenOpenedPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
