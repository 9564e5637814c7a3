/*
 * Carries a dragon's wake from the server to clients as a network entity id plus a list of points.
 * The codec writes each point as a double x, a float y and a double z, and the reader reads them
 * back in that same order, keeping at most 512 of them. On the client, the handler queues its
 * work, looks the id up in the player's level, and passes the points on only when that entity is a
 * DragonDesNues.
 */
package com.fentetia.karman.dragon;

import com.fentetia.karman.KarmanModule;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Le sillage d'un dragon des nues, envoyé du serveur aux clients.
 */
public record SillageDuDragon(int dragon, List<Vec3> points) implements CustomPacketPayload {

    public static final Type<SillageDuDragon> TYPE = new Type<>(KarmanModule.id("sillage_du_dragon"));

    public static final StreamCodec<FriendlyByteBuf, SillageDuDragon> CODEC =
            StreamCodec.ofMember(SillageDuDragon::ecrire, SillageDuDragon::lire);

    /** Nombre de points lus au plus dans un paquet. */
    private static final int POINTS_MAX = 512;

    public static void enregistrer(RegisterPayloadHandlersEvent event) {
        // Registered under version "1" and marked optional, so a peer without this payload can
        // still connect; it only travels from server to client.
        event.registrar("1")
                .optional()
                .playToClient(TYPE, CODEC, SillageDuDragon::recevoir);
    }

    private void ecrire(FriendlyByteBuf tampon) {
        tampon.writeVarInt(dragon);
        tampon.writeVarInt(points.size());
        for (Vec3 point : points) {
            tampon.writeDouble(point.x);
            // y is narrowed to a float, so lire must read a float at this spot or every later
            // field in the stream shifts.
            tampon.writeFloat((float) point.y);
            tampon.writeDouble(point.z);
        }
    }

    private static SillageDuDragon lire(FriendlyByteBuf tampon) {
        int dragon = tampon.readVarInt();
        // A larger count is cut to 512 points; extra points the sender wrote are read and
        // dropped.
        int total = tampon.readVarInt();
        int nombre = Math.min(total, POINTS_MAX);
        List<Vec3> points = new ArrayList<>(nombre);
        // The loop runs to total, not nombre: with total 600, 512 points are kept and 88 are still
        // consumed, so the buffer ends where the sender stopped writing.
        for (int i = 0; i < total; i++) {
            Vec3 point = new Vec3(tampon.readDouble(), tampon.readFloat(), tampon.readDouble());
            if (i < nombre) {
                points.add(point);
            }
        }
        // List.copyOf makes the record's list unmodifiable.
        return new SillageDuDragon(dragon, List.copyOf(points));
    }

    private static void recevoir(SillageDuDragon paquet, IPayloadContext contexte) {
        contexte.enqueueWork(() -> {
            // Ids are per level, so an id that is unknown or belongs to another entity type makes
            // the packet do nothing.
            Entity entite = contexte.player().level().getEntity(paquet.dragon());
            if (entite instanceof DragonDesNues dragon) {
                dragon.reprendreLeSillage(paquet.points());
            }
        });
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
