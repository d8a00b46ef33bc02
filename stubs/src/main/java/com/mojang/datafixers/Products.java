// Stand-in for DataFixerUpper: the grouped fields of a RecordCodecBuilder, turned into a codec by apply.
package com.mojang.datafixers;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.MapLike;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

public final class Products {
    private Products() {}

    public static final class P1<F, T1> {
        private final RecordCodecBuilder<?, T1> t1;

        public P1(RecordCodecBuilder<?, T1> t1) {
            this.t1 = t1;
        }

        /**
         * The instance argument is ignored here; DataFixerUpper's P1.apply maps the function over
         * the field through that instance.
         */
        @SuppressWarnings("unchecked")
        public <R> RecordCodecBuilder<R, R> apply(RecordCodecBuilder.Instance<R> instance, Function<T1, R> function) {
            RecordCodecBuilder<R, T1> f1 = (RecordCodecBuilder<R, T1>) t1;
            return RecordCodecBuilder.of(Function.identity(), new MapCodec<R>() {
                @Override
                public <T> DataResult<R> decode(DynamicOps<T> ops, MapLike<T> input) {
                    return f1.fieldCodec().decode(ops, input).map(function);
                }

                @Override
                public <T> DataResult<T> encode(R input, DynamicOps<T> ops, T prefix) {
                    return f1.fieldCodec().encode(f1.getter().apply(input), ops, prefix);
                }
            });
        }
    }
}
