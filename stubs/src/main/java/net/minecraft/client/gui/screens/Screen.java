// Stand-in for the host class net.minecraft.client.gui.screens.Screen (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

/** A screen with a title; drawing is done by listeners of ScreenEvent.Render in the stand-in. */
public abstract class Screen {

    protected final Component title;

    protected Screen(Component title) {
        this.title = title;
    }
}
