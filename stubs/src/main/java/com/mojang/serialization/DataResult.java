// Stand-in for DataFixerUpper: the result of encoding or decoding, a value or an error message.
package com.mojang.serialization;

import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

public final class DataResult<R> {
    private final R value;
    private final Supplier<String> message; // null on success

    private DataResult(R value, Supplier<String> message) {
        this.value = value;
        this.message = message;
    }

    public static <R> DataResult<R> success(R value) {
        return new DataResult<>(value, null);
    }

    /**
     * An error here holds no partial value, so map and flatMap on it pass on only the message;
     * DataFixerUpper's errors can carry a partial result.
     */
    public static <R> DataResult<R> error(Supplier<String> message) {
        return new DataResult<>(null, message);
    }

    public boolean isSuccess() {
        return message == null;
    }

    public boolean isError() {
        return message != null;
    }

    public R getOrThrow() {
        return getOrThrow(IllegalStateException::new);
    }

    public <E extends Throwable> R getOrThrow(Function<String, E> exception) throws E {
        if (isError()) throw exception.apply(message.get());
        return value;
    }

    public <T> DataResult<T> map(Function<? super R, ? extends T> fn) {
        return isSuccess() ? success(fn.apply(value)) : error(message);
    }

    public <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> fn) {
        return isSuccess() ? fn.apply(value) : error(message);
    }

    public DataResult<R> mapError(UnaryOperator<String> fn) {
        if (isSuccess()) return this;
        Supplier<String> old = message;
        return error(() -> fn.apply(old.get()));
    }

    @Override
    public String toString() {
        return isSuccess() ? "DataResult.Success[" + value + "]" : "DataResult.Error[" + message.get() + "]";
    }
}
