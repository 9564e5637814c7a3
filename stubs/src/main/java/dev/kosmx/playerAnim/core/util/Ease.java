// Stand-in for the host class dev.kosmx.playerAnim.core.util.Ease (playerAnimator): only what the mod uses.
package dev.kosmx.playerAnim.core.util;

/** Easing curves of a fade (the stand-in keeps the name only). */
public enum Ease {
    INOUTSINE,
    INOUTCUBIC
}
