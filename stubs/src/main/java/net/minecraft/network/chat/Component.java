// Stand-in for Minecraft 1.20.1 (not to be had here): a piece of chat text.
package net.minecraft.network.chat;

public interface Component {
    /** The plain text of this component and all it holds. */
    String getString();

    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text);
    }

    static MutableComponent m_237119_() {
        return new MutableComponent("");
    }
}
