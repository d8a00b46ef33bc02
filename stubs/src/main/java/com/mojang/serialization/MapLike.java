// Stand-in for DataFixerUpper: read access to the entries of a map-shaped value.
package com.mojang.serialization;

import org.jetbrains.annotations.Nullable;

public interface MapLike<T> {
    /** The value under key, or null when the key is absent. */
    @Nullable
    T get(String key);
}
