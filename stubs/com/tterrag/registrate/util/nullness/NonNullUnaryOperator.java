// Stand-in for Registrate's NonNullUnaryOperator (Registrate): a non-null unary operator.
package com.tterrag.registrate.util.nullness;

@FunctionalInterface
public interface NonNullUnaryOperator<T> extends NonNullFunction<T, T> {}
