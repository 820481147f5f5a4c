// Replacement for DataFixerUpper's com.mojang.serialization.codecs.RecordCodecBuilder (library not served by Maven Central): builds a record codec from fields (fieldOf(...).forGetter(...)) and a constructor.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.Applicative;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.MapLike;
import com.mojang.serialization.RecordBuilder;

import java.util.function.Function;

/** One part of a record O: how to write it from an O, and how to read its value F from a map. */
public final class RecordCodecBuilder<O, F> implements App<RecordCodecBuilder.Mu<O>, F> {
    /** The box kind of builders for records of O. */
    public static final class Mu<O> {
    }

    private interface Writer<O> {
        <T> RecordBuilder<T> write(O input, DynamicOps<T> ops, RecordBuilder<T> builder);
    }

    private interface Reader<F> {
        <T> DataResult<F> read(DynamicOps<T> ops, MapLike<T> input);
    }

    private final Writer<O> writer;
    private final Reader<F> reader;

    private RecordCodecBuilder(Writer<O> writer, Reader<F> reader) {
        this.writer = writer;
        this.reader = reader;
    }

    private static <O, F> RecordCodecBuilder<O, F> unbox(App<Mu<O>, F> box) {
        return (RecordCodecBuilder<O, F>) box;
    }

    /** A field: written from the getter's value, read with the map codec. */
    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        return new RecordCodecBuilder<>(new Writer<O>() {
            @Override
            public <T> RecordBuilder<T> write(O input, DynamicOps<T> ops, RecordBuilder<T> builder) {
                return codec.encode(getter.apply(input), ops, builder);
            }
        }, new Reader<F>() {
            @Override
            public <T> DataResult<F> read(DynamicOps<T> ops, MapLike<T> input) {
                return codec.decode(ops, input);
            }
        });
    }

    /** A constant part: writes nothing and always reads the value. */
    public static <O, F> RecordCodecBuilder<O, F> point(F value) {
        return new RecordCodecBuilder<>(new Writer<O>() {
            @Override
            public <T> RecordBuilder<T> write(O input, DynamicOps<T> ops, RecordBuilder<T> builder) {
                return builder;
            }
        }, new Reader<F>() {
            @Override
            public <T> DataResult<F> read(DynamicOps<T> ops, MapLike<T> input) {
                return DataResult.success(value);
            }
        });
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
        return mapCodec(builder).codec();
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
        RecordCodecBuilder<O, O> record = unbox(builder.apply(new Instance<>()));
        // This map codec does not override keys(), so it reports no field names; DataFixerUpper's
        // record map codec lists the keys of all its fields.
        return new MapCodec<O>() {
            @Override
            public <T> RecordBuilder<T> encode(O input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                return record.writer.write(input, ops, prefix);
            }

            @Override
            public <T> DataResult<O> decode(DynamicOps<T> ops, MapLike<T> input) {
                return record.reader.read(ops, input);
            }
        };
    }

    /** Combines the parts of one record: their writers all run, their values feed the constructor. */
    public static final class Instance<O> implements Applicative<Mu<O>> {
        /**
         * Same as point here, since this stub keeps no lifecycle; DataFixerUpper's stable also
         * marks the constant part with the stable lifecycle.
         */
        public <A> App<Mu<O>, A> stable(A value) {
            return point(value);
        }

        @Override
        public <A> App<Mu<O>, A> point(A value) {
            return RecordCodecBuilder.point(value);
        }

        @Override
        public <A, R> App<Mu<O>, R> map(Function<? super A, ? extends R> f, App<Mu<O>, A> box) {
            RecordCodecBuilder<O, A> part = unbox(box);
            return new RecordCodecBuilder<>(part.writer, new Reader<R>() {
                @Override
                public <T> DataResult<R> read(DynamicOps<T> ops, MapLike<T> input) {
                    return part.reader.read(ops, input).map(f);
                }
            });
        }

        @Override
        public <A, R> App<Mu<O>, R> ap(App<Mu<O>, Function<A, R>> fbox, App<Mu<O>, A> box) {
            RecordCodecBuilder<O, Function<A, R>> fn = unbox(fbox);
            RecordCodecBuilder<O, A> part = unbox(box);
            return new RecordCodecBuilder<>(new Writer<O>() {
                @Override
                public <T> RecordBuilder<T> write(O input, DynamicOps<T> ops, RecordBuilder<T> builder) {
                    return part.writer.write(input, ops, fn.writer.write(input, ops, builder));
                }
            }, new Reader<R>() {
                @Override
                public <T> DataResult<R> read(DynamicOps<T> ops, MapLike<T> input) {
                    return fn.reader.read(ops, input).apply2(Function::apply, part.reader.read(ops, input));
                }
            });
        }
    }
}
