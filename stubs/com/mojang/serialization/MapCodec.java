// Stand-in for MapCodec (DataFixerUpper): codec for some fields of a map-shaped value.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

public abstract class MapCodec<A> {
    /**
     * Fields go into a plain String-keyed map here, whereas DataFixerUpper's MapCodec encodes
     * through a RecordBuilder and decodes from a MapLike.
     */
    public abstract <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> map);

    public abstract <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> map);

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return RecordCodecBuilder.of(getter, this); }

    public Codec<A> codec() {
        MapCodec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A a) { return self.encode(a, ops, new LinkedHashMap<>()).map(ops::createMap); }
            public <T> DataResult<A> parse(DynamicOps<T> ops, T t) { return ops.getMap(t).flatMap(m -> self.decode(ops, m)); }
        };
    }

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            public <T> DataResult<Map<String, T>> encode(S s, DynamicOps<T> ops, Map<String, T> map) { return self.encode(from.apply(s), ops, map); }
            public <T> DataResult<S> decode(DynamicOps<T> ops, Map<String, T> map) { return self.decode(ops, map).map(to); }
        };
    }

    public static <A> MapCodec<A> unit(Supplier<A> value) {
        return new MapCodec<>() {
            public <T> DataResult<Map<String, T>> encode(A a, DynamicOps<T> ops, Map<String, T> map) { return DataResult.success(map); }
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> map) { return DataResult.success(value.get()); }
        };
    }
}
