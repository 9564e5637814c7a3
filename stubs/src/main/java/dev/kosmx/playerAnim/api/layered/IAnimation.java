// Stand-in for the host class dev.kosmx.playerAnim.api.layered.IAnimation (playerAnimator): only what the mod uses.
package dev.kosmx.playerAnim.api.layered;

/** A running animation layer, ticked with the client. */
public interface IAnimation {

    boolean isActive();

    void tick();
}
