// Stand-in for the host interface com.mojang.serialization.DynamicOps (DataFixerUpper): only what the codecs use.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.util.Map;
import java.util.stream.Stream;

/** How to build and read a tree format T (JSON, NBT...): numbers, booleans, strings, lists and maps. */
public interface DynamicOps<T> {
    T empty();

    T createNumeric(Number number);

    T createBoolean(boolean value);

    T createString(String value);

    T createList(Stream<T> values);

    /** A map whose keys are string elements of this format. */
    T createMap(Map<T, T> map);

    DataResult<Number> getNumberValue(T input);

    DataResult<String> getStringValue(T input);

    DataResult<Stream<T>> getStream(T input);

    DataResult<Stream<Pair<T, T>>> getMapValues(T input);

    default DataResult<Boolean> getBooleanValue(T input) {
        return getNumberValue(input).map(n -> n.byteValue() != 0);
    }

    default T createInt(int value) {
        return createNumeric(value);
    }

    default T createLong(long value) {
        return createNumeric(value);
    }

    default T createFloat(float value) {
        return createNumeric(value);
    }

    default T createDouble(double value) {
        return createNumeric(value);
    }
}
