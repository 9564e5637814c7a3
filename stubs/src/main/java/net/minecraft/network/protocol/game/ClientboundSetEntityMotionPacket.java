// Stand-in for the host class net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** Tells the client an entity's velocity; each axis is sent in 1/8000 block per tick, clamped to ±3.9. */
public class ClientboundSetEntityMotionPacket implements Packet<ClientGamePacketListener> {
    private final int id;
    private final int xa;
    private final int ya;
    private final int za;

    public ClientboundSetEntityMotionPacket(Entity entity) {
        this(entity.getId(), entity.getDeltaMovement());
    }

    public ClientboundSetEntityMotionPacket(int id, Vec3 motion) {
        this.id = id;
        this.xa = quantize(motion.x);
        this.ya = quantize(motion.y);
        this.za = quantize(motion.z);
    }

    private static int quantize(double speed) {
        return (int) (Math.max(-3.9, Math.min(3.9, speed)) * 8000.0);
    }

    @Override
    public void handle(ClientGamePacketListener handler) {
        handler.handleSetEntityMotion(this);
    }

    public int getId() {
        return id;
    }

    public double getYa() {
        return ya / 8000.0;
    }
}
