// Stand-in for the host class com.mojang.datafixers.types.Type (DataFixerUpper): a data-fixer type, never built here.
package com.mojang.datafixers.types;

/** The data-fixer description of a saved type; the stand-in does no data fixing, so callers pass null. */
public abstract class Type<A> {
}
