/*
 * Client-to-server request that names one skill node. ModNetwork passes the id to
 * SkillManager.tryUnlock for the sending ServerPlayer.
 */
package com.raltarix.network;

import com.raltarix.RaltaRix;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Client asks the server to unlock a skill node. */
public record UnlockSkillPayload(String nodeId) implements CustomPacketPayload {

    public static final Type<UnlockSkillPayload> TYPE = new Type<>(RaltaRix.id("unlock_skill"));

    /**
     * The node id is the only field, and it is sent as a UTF-8 string.
     */
    public static final StreamCodec<ByteBuf, UnlockSkillPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, UnlockSkillPayload::nodeId,
            UnlockSkillPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
