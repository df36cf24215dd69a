// Stand-in for RecordCodecBuilder (DataFixerUpper): builds record codecs from getter-bound fields.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function4;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

@SuppressWarnings("unchecked")
public final class RecordCodecBuilder<O, F> {
    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    private RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) { this.getter = getter; this.codec = codec; }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) { return new RecordCodecBuilder<>(getter, codec); }

    public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) { return mapCodec(builder).codec(); }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) { return builder.apply(new Instance<>()).codec; }

    private <T> DataResult<Map<String, T>> encodeFrom(O o, DynamicOps<T> ops, Map<String, T> map) { return codec.encode(getter.apply(o), ops, map); }

    @SafeVarargs
    private static <O> RecordCodecBuilder<O, O> build(Function<Object[], O> ctor, RecordCodecBuilder<O, ?>... fields) {
        return of(Function.identity(), new MapCodec<>() {
            public <T> DataResult<Map<String, T>> encode(O o, DynamicOps<T> ops, Map<String, T> map) {
                DataResult<Map<String, T>> r = DataResult.success(map);
                for (RecordCodecBuilder<O, ?> f : fields) r = r.flatMap(m -> f.encodeFrom(o, ops, m));
                return r;
            }
            public <T> DataResult<O> decode(DynamicOps<T> ops, Map<String, T> map) {
                Object[] args = new Object[fields.length];
                for (int k = 0; k < args.length; k++) {
                    DataResult<?> r = fields[k].codec.decode(ops, map);
                    // Decoding stops at the first failing field and reports only its error,
                    // whereas DataFixerUpper's builder decodes every field and joins all their
                    // messages.
                    if (r.isError()) return r.map(x -> null);
                    args[k] = r.getOrThrow();
                }
                return DataResult.success(ctor.apply(args));
            }
        });
    }

    public static final class Instance<O> {
        /**
         * group stops at four fields here, whereas DataFixerUpper's Instance takes up to sixteen.
         */
        public <A> P1<O, A> group(RecordCodecBuilder<O, A> a) { return new P1<>(a); }
        public <A, B> P2<O, A, B> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) { return new P2<>(a, b); }
        public <A, B, C> P3<O, A, B, C> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c) {
            return new P3<>(a, b, c);
        }
        public <A, B, C, D> P4<O, A, B, C, D> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c,
                                                    RecordCodecBuilder<O, D> d) {
            return new P4<>(a, b, c, d);
        }
    }

    public record P1<O, A>(RecordCodecBuilder<O, A> a) {
        public RecordCodecBuilder<O, O> apply(Instance<O> i, Function<A, O> f) { return build(x -> f.apply((A) x[0]), a); }
    }

    public record P2<O, A, B>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
        public RecordCodecBuilder<O, O> apply(Instance<O> i, BiFunction<A, B, O> f) { return build(x -> f.apply((A) x[0], (B) x[1]), a, b); }
    }

    public record P3<O, A, B, C>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c) {
        public RecordCodecBuilder<O, O> apply(Instance<O> i, Function3<A, B, C, O> f) {
            return build(x -> f.apply((A) x[0], (B) x[1], (C) x[2]), a, b, c);
        }
    }

    public record P4<O, A, B, C, D>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d) {
        public RecordCodecBuilder<O, O> apply(Instance<O> i, Function4<A, B, C, D, O> f) {
            return build(x -> f.apply((A) x[0], (B) x[1], (C) x[2], (D) x[3]), a, b, c, d);
        }
    }
}
