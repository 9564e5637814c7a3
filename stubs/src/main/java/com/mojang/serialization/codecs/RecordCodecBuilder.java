// Stand-in for the host class com.mojang.serialization.codecs.RecordCodecBuilder (DataFixerUpper): only what the codecs use.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.Products;
import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.K1;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import java.util.Map;
import java.util.function.Function;

/**
 * One field of a record O (a MapCodec for F and the getter reading F from an O), or, after
 * group(...).apply(instance, constructor), the whole record: RecordCodecBuilder.create(i -> i.group(
 * A.fieldOf("a").forGetter(X::a), ...).apply(i, X::new)).
 */
public final class RecordCodecBuilder<O, F> implements App<RecordCodecBuilder.Mu<O>, F> {
    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    private RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
        this.getter = getter;
        this.codec = codec;
    }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        return new RecordCodecBuilder<>(getter, codec);
    }

    public static <O, F> RecordCodecBuilder<O, F> unbox(App<Mu<O>, F> box) {
        return (RecordCodecBuilder<O, F>) box;
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
        return mapCodec(builder).codec();
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
        return unbox(builder.apply(new Instance<>())).codec;
    }

    /**
     * The record built from its field builders: reads every field then calls build with the values
     * in order; writes each field read from the record by its getter.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <R> App<?, R> combine(Function<Object[], R> build, App<?, ?>... parts) {
        RecordCodecBuilder[] fields = new RecordCodecBuilder[parts.length];
        for (int i = 0; i < parts.length; i++) {
            fields[i] = (RecordCodecBuilder) parts[i];
        }
        MapCodec<R> record = new MapCodec<>() {
            @Override
            public <T> DataResult<R> decode(DynamicOps<T> ops, Map<String, T> input) {
                Object[] values = new Object[fields.length];
                StringBuilder errors = new StringBuilder();
                for (int i = 0; i < fields.length; i++) {
                    DataResult<?> r = fields[i].codec.decode(ops, input);
                    if (r.isError()) {
                        errors.append(errors.length() == 0 ? "" : "; ").append(r.error().get().message());
                    } else {
                        values[i] = r.result().orElse(null);
                    }
                }
                if (errors.length() > 0) {
                    String message = errors.toString();
                    return DataResult.error(() -> message);
                }
                return DataResult.success(build.apply(values));
            }

            @Override
            public <T> DataResult<Map<String, T>> encode(R input, DynamicOps<T> ops, Map<String, T> prefix) {
                for (RecordCodecBuilder field : fields) {
                    DataResult<Map<String, T>> r = field.codec.encode(field.getter.apply(input), ops, prefix);
                    if (r.isError()) {
                        // Stops at the first failing field, unlike DataFixerUpper, which writes
                        // the rest and joins the errors.
                        return r;
                    }
                }
                return DataResult.success(prefix);
            }

            @Override
            public String toString() {
                return "RecordCodec" + java.util.Arrays.toString(fields);
            }
        };
        return new RecordCodecBuilder<Object, R>(o -> (R) o, record);
    }

    @Override
    public String toString() {
        return codec.toString();
    }

    /** The type-constructor marker of builders for records O. */
    public static final class Mu<O> implements K1 {
    }

    /** Handed to the builder function; groups field builders. */
    public static final class Instance<O> {
        public <T1> Products.P1<Mu<O>, T1> group(App<Mu<O>, T1> t1) {
            return new Products.P1<>(t1);
        }

        public <T1, T2> Products.P2<Mu<O>, T1, T2> group(App<Mu<O>, T1> t1, App<Mu<O>, T2> t2) {
            return new Products.P2<>(t1, t2);
        }
    }
}
