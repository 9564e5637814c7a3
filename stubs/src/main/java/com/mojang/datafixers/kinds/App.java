// Stand-in for the host interface com.mojang.datafixers.kinds.App (DataFixerUpper): only what the codec builders use.
package com.mojang.datafixers.kinds;

/** A value of type F applied to A, e.g. a record field builder (F = builder of O) yielding A. */
public interface App<F extends K1, A> {
}
