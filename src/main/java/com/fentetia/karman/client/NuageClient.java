package com.fentetia.karman.client;

import com.mojang.blaze3d.shaders.FogShape;
import com.mojang.blaze3d.systems.RenderSystem;
import com.fentetia.karman.KarmanModule;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;

import org.joml.Vector3f;

/**
 * Habille le fluide "nuage" côté client : ses textures, et une brume blanche et courte
 * quand la caméra est dedans
 */
final class NuageClient {

    /** la texture du nuage immobile */
    private static final ResourceLocation FIXE = KarmanModule.id("block/nuage_still");

    /** la texture du nuage qui s'écoule */
    private static final ResourceLocation COULANT = KarmanModule.id("block/nuage_flow");

    // la distance maximale de la brume dans un nuage, en blocs
    private static final float VISIBILITE = 24.0f;

    /**
     * these are the client extensions of the nuage fluid: its two textures, a whitish fog colour,
     * and a short spherical fog.
     */
    static final IClientFluidTypeExtensions EXTENSIONS = new IClientFluidTypeExtensions() {

        @Override
        public ResourceLocation getStillTexture() {
            return FIXE;
        }

        @Override
        public ResourceLocation getFlowingTexture() {
            return COULANT;
        }

        /**
         * Couleur de la brume dans un nuage : un blanc légèrement bleuté
         */
        @Override
        public Vector3f modifyFogColor(
                Camera camera,
                float partialTick,
                ClientLevel level,
                int renderDistance,
                float darkenWorldAmount,
                Vector3f fluidFogColor
        ) {
            // this overwrites the vector it is given and returns that same vector.
            return fluidFogColor.set(0.93f, 0.95f, 0.99f);
        }

        /**
         * Resserre la brume dans un nuage : elle commence à la caméra et ne dépasse pas [#VISIBILITE]
         */
        @Override
        public void modifyFogRender(
                Camera camera,
                FogRenderer.FogMode mode,
                float renderDistance,
                float partialTick,
                float nearDistance,
                float farDistance,
                FogShape shape
        ) {
            RenderSystem.setShaderFogStart(0.0f);
            // the min keeps the fog end from ever reaching past the distance the game already
            // asked for.
            RenderSystem.setShaderFogEnd(Math.min(farDistance, VISIBILITE));
            // une brume sphérique, la même dans toutes les directions
            RenderSystem.setShaderFogShape(FogShape.SPHERE);
        }
    };

    private NuageClient() {}
}
