// Stand-in for DataFixerUpper: how codecs read and build values of one format (NBT, JSON).
package com.mojang.serialization;

import java.util.stream.Stream;

public interface DynamicOps<T> {
    T emptyMap();

    T createString(String value);

    T createList(Stream<T> elements);

    /** A copy of map with key set to value; map may also be this format's empty value. */
    DataResult<T> mergeToMap(T map, T key, T value);

    DataResult<MapLike<T>> getMap(T input);

    DataResult<Stream<T>> getStream(T input);
}
