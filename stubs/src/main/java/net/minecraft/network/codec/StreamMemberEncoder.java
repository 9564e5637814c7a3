// Stand-in for the host interface net.minecraft.network.codec.StreamMemberEncoder (Minecraft 1.21.1): a value writing itself.
package net.minecraft.network.codec;

/** An encoder written as an instance method of the value: value.write(buffer). */
@FunctionalInterface
public interface StreamMemberEncoder<O, T> {
    void encode(T value, O buffer);
}
