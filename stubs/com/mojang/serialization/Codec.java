// Stand-in for Codec (DataFixerUpper): two-way conversion between a value and any DynamicOps format.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Function;

public interface Codec<A> {
    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    Codec<Integer> INT = of(DynamicOps::createNumeric, (o, t) -> o.getNumberValue(t).map(Number::intValue));
    Codec<Long> LONG = of(DynamicOps::createNumeric, (o, t) -> o.getNumberValue(t).map(Number::longValue));
    Codec<Float> FLOAT = of(DynamicOps::createNumeric, (o, t) -> o.getNumberValue(t).map(Number::floatValue));
    Codec<Double> DOUBLE = of(DynamicOps::createNumeric, (o, t) -> o.getNumberValue(t).map(Number::doubleValue));
    Codec<Boolean> BOOL = of(DynamicOps::createBoolean, DynamicOps::getBooleanValue);
    Codec<String> STRING = of(DynamicOps::createString, DynamicOps::getStringValue);

    static Codec<Float> floatRange(float min, float max) { return range(FLOAT, min, max); }

    default <S> Codec<S> flatXmap(Function<A, DataResult<S>> to, Function<S, DataResult<A>> from) {
        Codec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, S s) { return from.apply(s).flatMap(a -> self.encodeStart(ops, a)); }
            public <T> DataResult<S> parse(DynamicOps<T> ops, T t) { return self.parse(ops, t).flatMap(to); }
        };
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s)));
    }

    default Codec<A> validate(Function<A, DataResult<A>> check) { return flatXmap(check, check); }

    default Codec<List<A>> listOf() {
        Codec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, List<A> list) {
                return each(list, a -> self.encodeStart(ops, a)).map(ops::createList);
            }
            public <T> DataResult<List<A>> parse(DynamicOps<T> ops, T t) {
                return ops.getList(t).flatMap(l -> each(l, e -> self.parse(ops, e))).map(List::copyOf);
            }
        };
    }

    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            public <T> DataResult<Map<String, T>> encode(A a, DynamicOps<T> ops, Map<String, T> map) {
                return self.encodeStart(ops, a).map(t -> { map.put(name, t); return map; });
            }
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> map) {
                T t = map.get(name);
                return t == null ? DataResult.error(() -> "No key " + name + " in " + map) : self.parse(ops, t);
            }
        };
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        MapCodec<A> field = fieldOf(name);
        return new MapCodec<>() {
            public <T> DataResult<Map<String, T>> encode(Optional<A> o, DynamicOps<T> ops, Map<String, T> map) {
                return o.isPresent() ? field.encode(o.get(), ops, map) : DataResult.success(map);
            }
            public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, Map<String, T> map) {
                return map.containsKey(name) ? field.decode(ops, map).map(Optional::of) : DataResult.success(Optional.empty());
            }
        };
    }

    default MapCodec<A> optionalFieldOf(String name, A def) {
        return optionalFieldOf(name).xmap(o -> o.orElse(def), a -> Objects.equals(a, def) ? Optional.empty() : Optional.of(a));
    }

    private static <X, Y> DataResult<List<Y>> each(List<X> in, Function<X, DataResult<Y>> f) {
        List<Y> out = new ArrayList<>();
        for (X x : in) {
            DataResult<Y> r = f.apply(x);
            // The first failing element ends the list with its error and no partial list.
            // DataFixerUpper's list codec goes through every element and keeps the good ones as a
            // partial result.
            if (r.isError()) return r.map(y -> out);
            out.add(r.getOrThrow());
        }
        return DataResult.success(out);
    }

    private static <N extends Comparable<N>> Codec<N> range(Codec<N> c, N min, N max) {
        return c.validate(v -> v.compareTo(min) >= 0 && v.compareTo(max) <= 0 ? DataResult.success(v)
            : DataResult.error(() -> "Value " + v + " outside of range [" + min + ":" + max + "]"));
    }

    @SuppressWarnings("unchecked")
    private static <A> Codec<A> of(BiFunction<DynamicOps<Object>, A, Object> enc, BiFunction<DynamicOps<Object>, Object, DataResult<A>> dec) {
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A a) {
                return DataResult.success((T) enc.apply((DynamicOps<Object>) (DynamicOps<?>) ops, a));
            }
            public <T> DataResult<A> parse(DynamicOps<T> ops, T t) { return dec.apply((DynamicOps<Object>) (DynamicOps<?>) ops, t); }
        };
    }
}
