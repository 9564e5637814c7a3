package com.fentetia.karman.client;

import com.mojang.blaze3d.vertex.BufferBuilder;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** The client start booted once per JVM (needs -javaagent:...=client), and what the client tests read from it. */
final class Client {
    private Client() {}

    static Minecraft mc() {
        return Main.boot();
    }

    static ClientLevel niveau() {
        return mc().level;
    }

    static LocalPlayer joueur() {
        return mc().player;
    }

    static void ticks(int n) {
        // A count of zero or less runs no tick.
        for (int i = 0; i < n; i++) mc().tick();
    }

    /** One frame, seen from the local player. */
    static Minecraft.Frame image() {
        return mc().renderFrame(0.0F);
    }

    /** Puts the local player (the camera) at a block, standing on stone, looking south. */
    static void seTenir(BlockPos pos) {
        poser(pos.below(), Blocks.STONE.defaultBlockState());
        // The +0.5 puts the player at the centre of the block. Yaw 0 faces south and pitch 0 looks
        // level.
        joueur().moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, 0.0F, 0.0F);
        // Clears leftover speed so the next tick does not carry the player off the spot.
        joueur().setDeltaMovement(0.0, 0.0, 0.0);
    }

    /** Back to the start's spot, at rest. */
    static void revenir() {
        seTenir(Main.SPAWN);
    }

    static void poser(BlockPos pos, BlockState etat) {
        // Flag 2 alone sends the change on without neighbour block updates, so placing a block
        // does not disturb the blocks around it.
        niveau().setBlock(pos, etat, 2);
    }

    static void retirer(BlockPos pos) {
        niveau().setBlock(pos, Blocks.AIR.defaultBlockState(), 2);
    }

    /** The highest vertex an entity or block entity drew in a frame, in camera space. */
    static float sommet(MultiBufferSource.BufferSource tampons) {
        // With nothing drawn, the result stays negative infinity, so it never equals a real height
        // by chance.
        float haut = Float.NEGATIVE_INFINITY;
        for (RenderType type : tampons.renderTypes()) {
            for (BufferBuilder.Vertex v : tampons.buffer(type).vertices()) haut = Math.max(haut, v.y);
        }
        return haut;
    }
}
