// Stand-in for Registrate's NonNullBiFunction (Registrate): a two-argument function of non-null values.
package com.tterrag.registrate.util.nullness;

import java.util.function.BiFunction;

@FunctionalInterface
public interface NonNullBiFunction<T, U, R> extends BiFunction<T, U, R> {}
