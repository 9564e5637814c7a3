// Stand-in for the host class net.minecraft.server.level.ServerEntity (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.server.level;

/** The server's tracker of one entity, handed to Entity.getAddEntityPacket; it holds nothing here. */
public class ServerEntity {
}
