/*
 * Groups three client-to-server technique requests, each a record with its own TYPE id and codec.
 * Cast names a slot, Upgrade names a technique id, and Equip names an archetype, a slot and a
 * technique id. ModNetwork routes them to TechniqueEngine.cast, upgrade and equip for the sending
 * ServerPlayer.
 */
package com.raltarix.network;

import com.raltarix.RaltaRix;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Technique cast / upgrade / equip, all server-authoritative. */
public final class TechniquePayloads {
    private TechniquePayloads() {}

    public record Cast(int slot) implements CustomPacketPayload {
        /**
         * Each record needs a distinct id, because the registrar tells payloads apart by TYPE.
         */
        public static final Type<Cast> TYPE = new Type<>(RaltaRix.id("cast_technique"));
        public static final StreamCodec<ByteBuf, Cast> STREAM_CODEC =
                StreamCodec.composite(ByteBufCodecs.VAR_INT, Cast::slot, Cast::new);
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }
    public record Upgrade(String id) implements CustomPacketPayload {
        public static final Type<Upgrade> TYPE = new Type<>(RaltaRix.id("upgrade_technique"));
        public static final StreamCodec<ByteBuf, Upgrade> STREAM_CODEC =
                StreamCodec.composite(ByteBufCodecs.STRING_UTF8, Upgrade::id, Upgrade::new);
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }
    public record Equip(String archetype, int slot, String id) implements CustomPacketPayload {
        public static final Type<Equip> TYPE = new Type<>(RaltaRix.id("equip_technique"));
        /**
         * Fields are encoded in declaration order, archetype, slot and then id, and the reader
         * must use the same order.
         */
        public static final StreamCodec<ByteBuf, Equip> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.STRING_UTF8, Equip::archetype,
                ByteBufCodecs.VAR_INT, Equip::slot,
                ByteBufCodecs.STRING_UTF8, Equip::id,
                Equip::new);
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }
}
