package com.fentetia.karman.coquillage;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Le Coquillage de lueur.
 * 
 * Posé, c'est le {@link CoquillageLueurBlock}, allumé ou éteint. Tenu allumé
 * en main, il pose un bloc de lumière invisible sur la case libre du joueur
 * et le déplace quand le joueur change de case. La lumière est retirée quand
 * le joueur ne tient plus de coquillage allumé ou se déconnecte.
 */
public class CoquillageLueurItem extends BlockItem {
    /**
     * Custom-data key for the lit state; only ever written as true, and removed when unlit, so an
     * absent key means unlit.
     */
    private static final String ALLUME = "Allume";

    /** Une lampe posée, pour la retrouver plus tard et mieux la retirer. */
    private record Lampe(ResourceKey<Level> niveau, BlockPos pos) {}

    /**
     * One light per player, keyed by UUID, kept in server memory only; entries are removed when
     * the player stops holding a lit shell or logs out.
     */
    private static final Map<UUID, Lampe> LUMIERES = new HashMap<>();

    public CoquillageLueurItem(CoquillageLueurBlock bloc, Item.Properties proprietes) {
        super(bloc, proprietes);
    }

    /** Sur un bloc de lueur : on allume ou on éteint le bloc, sauf si le joueur s'accroupit. */
    @Override
    public InteractionResult useOn(UseOnContext contexte) {
        Level niveau = contexte.getLevel();
        BlockPos pos = contexte.getClickedPos();
        BlockState etat = niveau.getBlockState(pos);
        Player joueur = contexte.getPlayer();

        // A null player (placement by a non-player) always toggles; a crouching player falls
        // through to normal placement instead.
        if (etat.getBlock() instanceof CoquillageLueurBlock && (joueur == null || !joueur.isShiftKeyDown())) {
            if (!niveau.isClientSide) {
                niveau.setBlock(pos, etat.cycle(CoquillageLueurBlock.ALLUME), Block.UPDATE_ALL);
                // Read from the old state, so true here means the block has just been switched
                // off.
                boolean etait = etat.getValue(CoquillageLueurBlock.ALLUME);
                niveau.playSound(null, pos,
                        etait ? SoundEvents.FIRE_EXTINGUISH : SoundEvents.FLINTANDSTEEL_USE,
                        SoundSource.BLOCKS, 0.6f,
                        etait ? 1.4f : 1.1f);
            }
            // Returning success on both sides stops the block from also being placed by the
            // crouch-free click.
            return InteractionResult.sidedSuccess(niveau.isClientSide());
        }

        return super.useOn(contexte);
    }

    /** En l'air : on allume ou on éteint la pile. */
    @Override
    public InteractionResultHolder<ItemStack> use(Level niveau, Player joueur, InteractionHand main) {
        ItemStack pile = joueur.getItemInHand(main);
        // Flips the stack's own state; the write happens on both client and server.
        boolean allume = !estAllume(pile);
        ecrire(pile, allume);
        niveau.playSound(null, joueur.getX(), joueur.getY(), joueur.getZ(),
                allume ? SoundEvents.FLINTANDSTEEL_USE : SoundEvents.FIRE_EXTINGUISH,
                SoundSource.PLAYERS, 0.6f,
                allume ? 1.2f : 1.5f);
        return InteractionResultHolder.sidedSuccess(pile, niveau.isClientSide());
    }

    /** Posé, le bloc reprend l'état allumé ou éteint de la pile. */
    @Override
    protected BlockState getPlacementState(BlockPlaceContext contexte) {
        BlockState etat = super.getPlacementState(contexte);
        if (etat == null) {
            // Null means placement is refused; passing it on keeps that refusal.
            return null;
        }

        return etat.setValue(CoquillageLueurBlock.ALLUME, estAllume(contexte.getItemInHand()));
    }

    /** L'éclat montre que la pile est allumée. */
    @Override
    public boolean isFoil(ItemStack pile) {
        return estAllume(pile);
    }

    /**
     * À chaque tick : place la lumière du joueur sur sa case libre, et ne la
     * déplace que si cette case a changé.
     */
    public static void suivre(PlayerTickEvent.Post event) {
        // Lights are placed only by the server, so the map only ever holds server-side positions.
        if (!(event.getEntity() instanceof ServerPlayer joueur)) {
            return;
        }

        ServerLevel niveau = joueur.serverLevel();
        Lampe ancienne = LUMIERES.get(joueur.getUUID());

        // Not holding a lit shell in either hand clears any light left from an earlier tick.
        if (!porteAllume(joueur)) {
            retirer(joueur, ancienne);
            LUMIERES.remove(joueur.getUUID());
            return;
        }

        BlockPos ici = placeLibre(niveau, joueur.blockPosition());
        if (ici == null) {
            // The old light stays where it was until a free cell is found again.
            return; // ni les pieds ni la tête ne sont libres : on attend.
        }

        // Same dimension and same cell: nothing to move, which avoids rewriting the block every
        // tick.
        if (ancienne != null && ancienne.niveau.equals(niveau.dimension()) && ancienne.pos.equals(ici)) {
            return;
        }

        // The old light must go before the new one is placed, or a change of cell would leave a
        // stray light behind.
        retirer(joueur, ancienne);
        niveau.setBlock(ici, Blocks.LIGHT.defaultBlockState().setValue(BlockStateProperties.LEVEL, 15), Block.UPDATE_ALL);
        LUMIERES.put(joueur.getUUID(), new Lampe(niveau.dimension(), ici));
    }

    public static void partir(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer joueur) {
            // remove returns the entry, so the light is cleared and forgotten in one step.
            retirer(joueur, LUMIERES.remove(joueur.getUUID()));
        }
    }

    private static void retirer(ServerPlayer joueur, Lampe lampe) {
        if (lampe == null) {
            return;
        }

        ServerLevel niveau = joueur.server.getLevel(lampe.niveau);
        // An unloaded chunk or missing level is skipped; the map entry is dropped by the caller
        // anyway, so that light is then never removed.
        if (niveau == null || !niveau.isLoaded(lampe.pos)) {
            return;
        }

        // On ne vide la case que si elle contient encore un bloc de lumière.
        if (niveau.getBlockState(lampe.pos).is(Blocks.LIGHT)) {
            niveau.setBlock(lampe.pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        }
    }

    /** Une case déjà éclairée compte comme libre, pour que la lumière reste en place. */
    private static BlockPos placeLibre(ServerLevel niveau, BlockPos pieds) {
        // Feet are tried first, then the head cell; a light block counts as free so the current
        // light is not seen as an obstacle.
        if (niveau.getBlockState(pieds).isAir() || niveau.getBlockState(pieds).is(Blocks.LIGHT)) {
            return pieds;
        }

        BlockPos auDessus = pieds.above();
        return niveau.getBlockState(auDessus).isAir() || niveau.getBlockState(auDessus).is(Blocks.LIGHT)
                ? auDessus : null;
    }

    private static boolean porteAllume(Player joueur) {
        return estAllume(joueur.getMainHandItem()) || estAllume(joueur.getOffhandItem());
    }

    private static boolean estAllume(ItemStack pile) {
        if (!(pile.getItem() instanceof CoquillageLueurItem)) {
            return false;
        }

        CustomData donnees = pile.get(DataComponents.CUSTOM_DATA);
        // Missing data or missing key both read as unlit.
        return donnees != null && donnees.contains(ALLUME) && donnees.copyTag().getBoolean(ALLUME);
    }

    private static void ecrire(ItemStack pile, boolean allume) {
        CustomData.update(DataComponents.CUSTOM_DATA, pile, tag -> {
            if (allume) {
                tag.putBoolean(ALLUME, true);
            } else {
                tag.remove(ALLUME);
            }
        });
    }
}
