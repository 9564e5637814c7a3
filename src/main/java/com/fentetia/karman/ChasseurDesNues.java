package com.fentetia.karman;

/**
 * Marqueur des chasseurs des nues.
 */
public interface ChasseurDesNues {
}
