// Stand-in for ByteBufCodecs (Minecraft network): stream codecs for primitives, optionals and lists.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public interface ByteBufCodecs {
    StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
    StreamCodec<ByteBuf, Integer> INT = StreamCodec.of(ByteBuf::writeInt, ByteBuf::readInt);
    /**
     * A fixed four-byte int, not Minecraft's variable-length encoding.
     */
    StreamCodec<ByteBuf, Integer> VAR_INT = INT;
    StreamCodec<ByteBuf, Float> FLOAT = StreamCodec.of(ByteBuf::writeFloat, ByteBuf::readFloat);
    StreamCodec<ByteBuf, Double> DOUBLE = StreamCodec.of(ByteBuf::writeDouble, ByteBuf::readDouble);
    StreamCodec<ByteBuf, String> STRING_UTF8 = StreamCodec.of((b, s) -> {
        byte[] d = s.getBytes(StandardCharsets.UTF_8);
        // The length prefix is a plain int here, not Minecraft's VarInt.
        b.writeInt(d.length).writeBytes(d);
    }, b -> b.readCharSequence(b.readInt(), StandardCharsets.UTF_8).toString());

    static <B extends ByteBuf, V> StreamCodec<B, Optional<V>> optional(StreamCodec<B, V> c) {
        return StreamCodec.of((b, o) -> {
            b.writeBoolean(o.isPresent());
            o.ifPresent(v -> c.encode(b, v));
        }, b -> b.readBoolean() ? Optional.of(c.decode(b)) : Optional.empty());
    }

    static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
        return c -> StreamCodec.of((b, l) -> {
            b.writeInt(l.size());
            l.forEach(v -> c.encode(b, v));
        }, b -> {
            List<V> l = new ArrayList<>();
            for (int n = b.readInt(); n > 0; n--) l.add(c.decode(b));
            return l;
        });
    }
}
