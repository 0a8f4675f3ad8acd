// Stand-in for Minecraft's FriendlyByteBuf over a netty ByteBuf; text goes as its length, then its
// UTF-8 bytes.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    public void writeInt(int value) { source.writeInt(value); }
    public void writeFloat(float value) { source.writeFloat(value); }
    public void writeBoolean(boolean value) { source.writeBoolean(value); }
    public int readInt() { return source.readInt(); }
    public float readFloat() { return source.readFloat(); }
    public boolean readBoolean() { return source.readBoolean(); }

    public void m_130070_(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        // The length goes as a four-byte int with no size check; Minecraft writes a VarInt and
        // enforces a maximum.
        source.writeInt(bytes.length);
        source.writeBytes(bytes);
    }

    public String m_130277_() {
        int length = source.readInt();
        return source.readCharSequence(length, StandardCharsets.UTF_8).toString();
    }
}
