// Stand-in for the host class dev.kosmx.playerAnim.api.IPlayable (playerAnimator): only what the mod uses.
package dev.kosmx.playerAnim.api;

/** Something that can be played as a player animation. */
public interface IPlayable {
}
