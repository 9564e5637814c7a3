// Stand-in for the host class net.neoforged.neoforge.attachment.AttachmentHolder (NeoForge 21.1): only what the mod uses.
package net.neoforged.neoforge.attachment;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Objects;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Base of the host classes that carry attachments (ChunkAccess, Entity): a map from type to
 * value. Saved types are written by id into a CompoundTag, each value as its codec's JSON text.
 */
public abstract class AttachmentHolder implements IAttachmentHolder {
    private final Map<AttachmentType<?>, Object> attachments = new IdentityHashMap<>();

    @Override
    public boolean hasData(AttachmentType<?> type) {
        return attachments.containsKey(type);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getData(AttachmentType<T> type) {
        T value = (T) attachments.get(type);
        if (value == null) {
            value = type.createDefault();
            attachments.put(type, value);
        }
        return value;
    }

    @Override
    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T setData(AttachmentType<T> type, T data) {
        Objects.requireNonNull(data, "attachment value");
        return (T) attachments.put(type, data);
    }

    /** Host side (chunk/entity save): the saved attachments by registry id, or null when there are none. */
    @Nullable
    public CompoundTag serializeAttachments() {
        CompoundTag tag = new CompoundTag();
        for (Map.Entry<AttachmentType<?>, Object> entry : attachments.entrySet()) {
            write(tag, entry.getKey(), entry.getValue());
        }
        return tag.isEmpty() ? null : tag;
    }

    /** Host side (chunk/entity load): reads back what serializeAttachments wrote. */
    public void deserializeAttachments(CompoundTag tag) {
        for (String key : tag.getAllKeys()) {
            AttachmentType<?> type = NeoForgeRegistries.ATTACHMENT_TYPES.get(ResourceLocation.parse(key));
            if (type != null && type.codec() != null) {
                read(type, tag.getString(key));
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> void write(CompoundTag tag, AttachmentType<T> type, Object value) {
        Codec<T> codec = type.codec();
        ResourceLocation id = NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type);
        if (codec == null || id == null) {
            return;
        }
        // Each value is stored as JSON text in a string tag, unlike NeoForge, which stores the
        // value as NBT.
        codec.encodeStart(JsonOps.INSTANCE, (T) value).result()
                .ifPresent(json -> tag.putString(id.toString(), json.toString()));
    }

    private <T> void read(AttachmentType<T> type, String text) {
        JsonElement json = JsonParser.parseString(text);
        type.codec().parse(JsonOps.INSTANCE, json).result().ifPresent(value -> attachments.put(type, value));
    }
}
