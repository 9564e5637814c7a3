// Stand-in for the host interface com.mojang.datafixers.kinds.K1 (DataFixerUpper): a type-constructor marker.
package com.mojang.datafixers.kinds;

/** Marks a type that stands for a one-argument type constructor. */
public interface K1 {
}
