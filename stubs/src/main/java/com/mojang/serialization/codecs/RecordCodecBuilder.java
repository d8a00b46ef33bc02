// Stand-in for DataFixerUpper: builds a MapCodec for a record from its field codecs and constructor.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.Products;
import com.mojang.serialization.MapCodec;

import java.util.function.Function;

/** One field (its getter on O and its MapCodec), or after apply(...) a whole-record codec. */
public final class RecordCodecBuilder<O, F> {
    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    private RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
        this.getter = getter;
        this.codec = codec;
    }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        return new RecordCodecBuilder<>(getter, codec);
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        return builder.apply(new Instance<>()).codec;
    }

    public Function<O, F> getter() {
        return getter;
    }

    public MapCodec<F> fieldCodec() {
        return codec;
    }

    /** Type marker, as in the real builder's type parameters. */
    public static final class Mu<O> {
        private Mu() {}
    }

    public static final class Instance<O> {
        /**
         * Only a one-field group here; DataFixerUpper's builder takes up to sixteen fields.
         */
        public <T1> Products.P1<Mu<O>, T1> group(RecordCodecBuilder<O, T1> t1) {
            return new Products.P1<>(t1);
        }
    }
}
