// Stand-in for the host class net.minecraft.world.level.block.entity.SignBlockEntity (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.level.block.entity;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

/** A sign: four lines of text on the front and on the back. */
public class SignBlockEntity extends BlockEntity {
    private final String[] front = {"", "", "", ""};
    private final String[] back = {"", "", "", ""};

    public SignBlockEntity(BlockPos pos, BlockState state) {
        this(BlockEntityType.SIGN, pos, state);
    }

    public SignBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        for (int i = 0; i < 4; i++) {
            front[i] = tag.getString("front" + i);
            back[i] = tag.getString("back" + i);
        }
    }

    /**
     * Plain strings under front0 to back3, unlike vanilla's front_text and back_text compounds
     * with colour, glow and a waxed flag.
     */
    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        for (int i = 0; i < 4; i++) {
            tag.putString("front" + i, front[i]);
            tag.putString("back" + i, back[i]);
        }
    }

    @Override
    public String toString() {
        return "Sign" + Arrays.toString(front);
    }
}
