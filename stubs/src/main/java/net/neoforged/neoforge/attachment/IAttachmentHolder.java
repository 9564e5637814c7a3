// Stand-in for the host interface net.neoforged.neoforge.attachment.IAttachmentHolder (NeoForge 21.1): only what the mod uses.
package net.neoforged.neoforge.attachment;

import javax.annotation.Nullable;

/** Something that carries data attachments (see AttachmentHolder). */
public interface IAttachmentHolder {
    /**
     * No removeData, unlike NeoForge.
     */
    boolean hasData(AttachmentType<?> type);

    /** The attached value; the type's default is attached (and returned) the first time. */
    <T> T getData(AttachmentType<T> type);

    /** Attaches the value; returns the previous one, or null. */
    @Nullable
    <T> T setData(AttachmentType<T> type, T data);
}
