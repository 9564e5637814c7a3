// Stand-in for the host class net.minecraft.client.renderer.FogRenderer (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.shaders.FogShape;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;

import org.joml.Vector3f;

/**
 * Fog colour and distances of a frame: the sky colour and the render distance, handed to the
 * client extensions of the fluid the camera is in (as NeoForge does), then set on RenderSystem.
 */
public class FogRenderer {

    public static void setupColor(Camera camera, float partialTick, ClientLevel level, int renderDistance,
                                  float darkenWorldAmount) {
        Vec3 sky = level.getSkyColor(camera.getPosition(), partialTick);
        Vector3f color = new Vector3f((float) sky.x, (float) sky.y, (float) sky.z);
        FluidState fluid = level.getFluidState(BlockPos.containing(camera.getPosition()));
        if (!fluid.isEmpty()) {
            color = IClientFluidTypeExtensions.of(fluid.getFluidType()).modifyFogColor(camera, partialTick, level,
                    renderDistance, darkenWorldAmount, color);
        }
        RenderSystem.setShaderFogColor(color.x(), color.y(), color.z());
    }

    public static void setupFog(Camera camera, FogMode mode, ClientLevel level, float renderDistance,
                                float partialTick) {
        // The terrain fog gap is a tenth of the distance capped at 16, so 192 gives 176. The game
        // clamps the gap to 4..64.
        float near = mode == FogMode.FOG_SKY ? 0.0F : renderDistance - Math.min(renderDistance * 0.1F, 16.0F);
        RenderSystem.setShaderFogStart(near);
        RenderSystem.setShaderFogEnd(renderDistance);
        RenderSystem.setShaderFogShape(FogShape.CYLINDER);
        FluidState fluid = level.getFluidState(BlockPos.containing(camera.getPosition()));
        if (!fluid.isEmpty()) {
            IClientFluidTypeExtensions.of(fluid.getFluidType()).modifyFogRender(camera, mode, renderDistance,
                    partialTick, near, renderDistance, FogShape.CYLINDER);
        }
    }

    public enum FogMode {
        FOG_SKY,
        FOG_TERRAIN
    }
}
