// Stand-in for the host class com.mojang.blaze3d.shaders.FogShape (Minecraft 1.21.1): only what the mod uses.
package com.mojang.blaze3d.shaders;

public enum FogShape {
    SPHERE,
    CYLINDER
}
