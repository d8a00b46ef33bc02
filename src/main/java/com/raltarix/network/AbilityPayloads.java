package com.raltarix.network;

import com.raltarix.RaltaRix;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Ultimate-ability activation (client to server) and the right-click toggle preference. */
public final class AbilityPayloads {
    /**
     * Holder for nested payload records only.
     */
    private AbilityPayloads() {}

    /** The player activated their relic's ability. */
    public record Use() implements CustomPacketPayload {
        public static final Use INSTANCE = new Use();
        public static final Type<Use> TYPE = new Type<>(RaltaRix.id("use_relic_ability"));
        /**
         * Unit codec writes nothing and always decodes to the shared INSTANCE.
         */
        public static final StreamCodec<ByteBuf, Use> STREAM_CODEC = StreamCodec.unit(INSTANCE);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /** Client mirror of the right-click toggle. true = right-click fires the ability. */
    public record Prefs(boolean rightClick) implements CustomPacketPayload {
        public static final Type<Prefs> TYPE = new Type<>(RaltaRix.id("ability_prefs"));
        public static final StreamCodec<ByteBuf, Prefs> STREAM_CODEC =
                StreamCodec.composite(ByteBufCodecs.BOOL, Prefs::rightClick, Prefs::new);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }
}
