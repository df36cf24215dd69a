// Stand-in for DynamicOps (DataFixerUpper): builds and reads one serialized format.
package com.mojang.serialization;

import java.util.List;
import java.util.Map;

public interface DynamicOps<T> {
    T createNumeric(Number n);
    T createBoolean(boolean b);
    T createString(String s);
    T createList(List<T> list);
    /**
     * Map keys are Strings here, whereas DataFixerUpper's ops use keys of type T.
     */
    T createMap(Map<String, T> map);

    DataResult<Number> getNumberValue(T input);
    DataResult<String> getStringValue(T input);
    DataResult<List<T>> getList(T input);
    DataResult<Map<String, T>> getMap(T input);

    default DataResult<Boolean> getBooleanValue(T input) { return getNumberValue(input).map(n -> n.byteValue() != 0); }
}
