// Stand-in for DataFixerUpper: two-way conversion between a Java value and a DynamicOps format.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Stream;

public interface Codec<A> {
    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, S input) {
                return self.encodeStart(ops, from.apply(input));
            }

            @Override
            public <T> DataResult<S> parse(DynamicOps<T> ops, T input) {
                return self.parse(ops, input).map(to);
            }
        };
    }

    default Codec<List<A>> listOf() {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, List<A> input) {
                List<T> out = new ArrayList<>();
                for (A a : input) {
                    DataResult<T> r = self.encodeStart(ops, a);
                    if (r.isError()) return r;
                    out.add(r.getOrThrow());
                }
                return DataResult.success(ops.createList(out.stream()));
            }

            @Override
            public <T> DataResult<List<A>> parse(DynamicOps<T> ops, T input) {
                DataResult<Stream<T>> stream = ops.getStream(input);
                if (stream.isError()) return stream.map(s -> null);
                List<A> out = new ArrayList<>();
                List<T> elements = stream.getOrThrow().toList();
                for (int i = 0; i < elements.size(); i++) {
                    int index = i;
                    DataResult<A> r = self.parse(ops, elements.get(i));
                    if (r.isError()) return r.mapError(m -> "[" + index + "]: " + m).map(a -> null);
                    out.add(r.getOrThrow());
                }
                return DataResult.success(out);
            }
        };
    }

    /** A required field of a map; decoding fails when the key is missing. */
    default MapCodec<A> fieldOf(String name) {
        return field(name, null);
    }

    /** A field that decodes to defaultValue when the key is missing (a present but bad value is an error). */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return field(name, () -> defaultValue);
    }

    private MapCodec<A> field(String name, Supplier<A> missing) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input) {
                T value = input.get(name);
                if (value == null) {
                    return missing != null ? DataResult.success(missing.get())
                            : DataResult.error(() -> "No key " + name);
                }
                return self.parse(ops, value).mapError(m -> name + ": " + m);
            }

            @Override
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                // Always writes the field, even when it equals an optionalFieldOf default;
                // DataFixerUpper's optionalFieldOf leaves such a field out on encode.
                return self.encodeStart(ops, input)
                        .flatMap(v -> ops.mergeToMap(prefix, ops.createString(name), v));
            }
        };
    }
}
