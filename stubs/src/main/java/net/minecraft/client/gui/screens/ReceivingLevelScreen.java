// Stand-in for the host class net.minecraft.client.gui.screens.ReceivingLevelScreen (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

/** The "loading terrain" screen shown while changing dimension. */
public class ReceivingLevelScreen extends Screen {

    public ReceivingLevelScreen() {
        super(Component.translatable("connect.joining"));
    }
}
