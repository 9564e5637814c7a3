// Stand-in for the host class net.minecraft.world.item.ItemStack (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.BiConsumer;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.extensions.IItemStackExtension;

/**
 * A count of an item plus its data components. The components start as a copy of the item's defaults and
 * are a plain map from then on; copy() copies the map.
 */
public final class ItemStack implements IItemStackExtension {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0, new LinkedHashMap<>());

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this(item == null ? null : item.asItem(), count, defaults(item == null ? null : item.asItem()));
    }

    private ItemStack(Item item, int count, Map<DataComponentType<?>, Object> components) {
        this.item = item == null || item == Items.AIR ? null : item;
        this.count = count;
        this.components = components;
    }

    private static Map<DataComponentType<?>, Object> defaults(Item item) {
        Map<DataComponentType<?>, Object> map = new LinkedHashMap<>();
        if (item != null) {
            for (DataComponentType<?> type : item.components().keySet()) {
                map.put(type, item.components().get(type));
            }
        }
        return map;
    }

    // -- item and count ------------------------------------------------------------------------------

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public Holder<Item> getItemHolder() {
        return BuiltInRegistries.ITEM.wrapAsHolder(getItem());
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        if (this != EMPTY) {
            this.count = count;
        }
    }

    public void limitSize(int max) {
        if (!isEmpty() && count > max) {
            setCount(max);
        }
    }

    public void grow(int amount) {
        setCount(count + amount);
    }

    public void shrink(int amount) {
        grow(-amount);
    }

    /** Shrinks the stack unless the entity has infinite materials (a creative player). */
    public void consume(int amount, LivingEntity entity) {
        if (!(entity instanceof Player player && player.getAbilities().instabuild)) {
            shrink(amount);
        }
    }

    /** Takes up to amount items off this stack into a new one. */
    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack part = copyWithCount(taken);
        shrink(taken);
        return part;
    }

    public ItemStack copy() {
        if (isEmpty()) {
            return EMPTY;
        }
        return new ItemStack(item, count, new LinkedHashMap<>(components));
    }

    public ItemStack copyWithCount(int count) {
        if (isEmpty()) {
            return EMPTY;
        }
        ItemStack copy = copy();
        copy.setCount(count);
        return copy;
    }

    /** A stack of another item carrying this stack's components. */
    public ItemStack transmuteCopy(ItemLike other, int count) {
        if (isEmpty()) {
            return EMPTY;
        }
        // Vanilla rebuilds the new item's defaults and applies only this stack's changes; here
        // every component is copied as is, including the old item's own defaults such as its stack
        // size.
        return new ItemStack(other.asItem(), count, new LinkedHashMap<>(components));
    }

    public int getMaxStackSize() {
        return getOrDefault(DataComponents.MAX_STACK_SIZE, 1);
    }

    // -- tests ---------------------------------------------------------------------------------------

    public boolean is(Item other) {
        return getItem() == other;
    }

    public boolean is(TagKey<Item> tag) {
        return getItemHolder().is(tag);
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (!a.is(b.getItem())) {
            return false;
        }
        return a.isEmpty() && b.isEmpty() || a.components.equals(b.components);
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a == b || a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    // -- components ----------------------------------------------------------------------------------

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        return (T) components.get(type);
    }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T value = get(type);
        return value != null ? value : fallback;
    }

    public boolean has(DataComponentType<?> type) {
        return components.containsKey(type);
    }

    /** Sets a component (null removes it) and returns the previous value. */
    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<? super T> type, T value) {
        if (this == EMPTY) {
            return null;
        }
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    @SuppressWarnings("unchecked")
    public <T> T remove(DataComponentType<? extends T> type) {
        return this == EMPTY ? null : (T) components.remove(type);
    }

    /** Sets every component of the map on this stack. */
    public void applyComponents(DataComponentMap map) {
        if (this == EMPTY) {
            return;
        }
        for (DataComponentType<?> type : map.keySet()) {
            components.put(type, map.get(type));
        }
    }

    // -- damage --------------------------------------------------------------------------------------

    public boolean isDamageableItem() {
        // Unlike vanilla, a stack with the unbreakable component still counts as damageable here,
        // so it wears.
        return has(DataComponents.MAX_DAMAGE) && has(DataComponents.DAMAGE);
    }

    public boolean isDamaged() {
        return isDamageableItem() && getDamageValue() > 0;
    }

    public int getDamageValue() {
        return Math.max(0, Math.min(getOrDefault(DataComponents.DAMAGE, 0), getMaxDamage()));
    }

    public void setDamageValue(int damage) {
        set(DataComponents.DAMAGE, Math.max(0, Math.min(damage, getMaxDamage())));
    }

    public int getMaxDamage() {
        return getOrDefault(DataComponents.MAX_DAMAGE, 0);
    }

    /**
     * Wears the stack on the server; a creative player's items do not wear. When the damage reaches the
     * maximum, one item of the stack breaks.
     */
    public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
        if (!isDamageableItem() || amount <= 0 || entity.level().isClientSide()) {
            return;
        }
        if (entity instanceof Player player && player.getAbilities().instabuild) {
            return;
        }
        // Vanilla first lowers the amount by Unbreaking and other enchantment effects; here the
        // full amount always applies, e.g. 3 damage on 10 of 100 gives 13.
        int damage = getDamageValue() + amount;
        if (damage >= getMaxDamage()) {
            // The damage is then reset to 0, which vanilla does not do, and no break sound,
            // particles or event follow.
            shrink(1);
            set(DataComponents.DAMAGE, 0);
        } else {
            set(DataComponents.DAMAGE, damage);
        }
    }

    // -- names ---------------------------------------------------------------------------------------

    public Component getHoverName() {
        Component custom = get(DataComponents.CUSTOM_NAME);
        return custom != null ? custom : getItem().getName(this);
    }

    // -- item behaviour ------------------------------------------------------------------------------

    public InteractionResult useOn(UseOnContext context) {
        return getItem().useOn(context);
    }

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return getItem().use(level, player, hand);
    }

    public InteractionResult interactLivingEntity(Player player, LivingEntity target, InteractionHand hand) {
        return getItem().interactLivingEntity(this, player, target, hand);
    }

    public ItemStack finishUsingItem(Level level, LivingEntity entity) {
        return getItem().finishUsingItem(this, level, entity);
    }

    public int getUseDuration(LivingEntity entity) {
        return getItem().getUseDuration(this, entity);
    }

    /** Every attribute modifier this stack gives when worn or held in that slot. */
    public void forEachModifier(EquipmentSlot slot, BiConsumer<Holder<Attribute>, AttributeModifier> action) {
        ItemAttributeModifiers modifiers = getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY);
        // Enchantment attribute modifiers are not added here, unlike vanilla, which also runs them
        // for the slot.
        if (modifiers.modifiers().isEmpty() && getItem() instanceof ArmorItem armor) {
            modifiers = armor.getDefaultAttributeModifiers();
        }
        modifiers.forEach(slot, action);
    }

    // -- saving --------------------------------------------------------------------------------------

    /** Writes id, count and the persistent components; an empty stack cannot be written. */
    public Tag save(HolderLookup.Provider registries) {
        return save(registries, new CompoundTag());
    }

    /** Writes into the given compound tag (which may already hold other keys) and returns it. */
    public Tag save(HolderLookup.Provider registries, Tag into) {
        if (isEmpty()) {
            throw new IllegalStateException("Cannot encode empty ItemStack");
        }
        CompoundTag tag = (CompoundTag) into;
        tag.putString("id", String.valueOf(BuiltInRegistries.ITEM.getKey(getItem())));
        tag.putInt("count", getCount());
        CompoundTag saved = new CompoundTag();
        for (Map.Entry<DataComponentType<?>, Object> entry : components.entrySet()) {
            DataComponentType<?> type = entry.getKey();
            // Only components that differ from the item's defaults are written; a default that was
            // removed is not recorded, so parse brings it back, whereas vanilla saves the removal.
            if (type.isPersistent() && !Objects.equals(entry.getValue(), getItem().components().get(type))) {
                type.write(saved, entry.getValue());
            }
        }
        tag.put("components", saved);
        return tag;
    }

    public static Optional<ItemStack> parse(HolderLookup.Provider registries, Tag tag) {
        if (!(tag instanceof CompoundTag compound) || !compound.contains("id")) {
            return Optional.empty();
        }
        ResourceLocation id = ResourceLocation.tryParse(compound.getString("id"));
        Item item = id == null ? null : BuiltInRegistries.ITEM.get(id);
        if (item == null || item == Items.AIR) {
            return Optional.empty();
        }
        // A missing count reads as 0 and gives an empty stack, where vanilla defaults it to 1 and
        // rejects counts outside 1 to 99.
        ItemStack stack = new ItemStack(item, compound.getInt("count"));
        CompoundTag saved = compound.getCompound("components");
        // Only these six component types are read back, and any other saved component is dropped;
        // vanilla reads every persistent type.
        for (DataComponentType<?> type : PERSISTENT) {
            if (saved.contains(type.name())) {
                stack.components.put(type, type.read(saved));
            }
        }
        return Optional.of(stack);
    }

    /** Like parse, EMPTY when the tag holds no stack. */
    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        return parse(registries, tag).orElse(EMPTY);
    }

    private static final DataComponentType<?>[] PERSISTENT = {
            DataComponents.CUSTOM_DATA, DataComponents.MAX_STACK_SIZE, DataComponents.MAX_DAMAGE,
            DataComponents.DAMAGE, DataComponents.CUSTOM_NAME, DataComponents.POTION_CONTENTS
    };

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
