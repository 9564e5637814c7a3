// Stand-in for the host class net.minecraft.client.renderer.ShaderInstance (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.client.renderer;

/** A shader program, known by name only. */
public class ShaderInstance {

    private final String name;

    public ShaderInstance(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
