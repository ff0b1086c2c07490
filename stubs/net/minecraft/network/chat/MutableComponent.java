// Stand-in for Minecraft: a text component with a colour; equal when text and colour are.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private ChatFormatting colour;

    MutableComponent(String text) {
        this.text = text;
    }

    public MutableComponent withStyle(ChatFormatting colour) {
        this.colour = colour;
        return this;
    }

    @Override
    public String getString() {
        return text;
    }

    @Override
    public String toString() {
        return "[" + colour + "] " + text;
    }

    @Override
    public boolean equals(Object other) {
        // Compares just text and colour; Minecraft's equals also compares siblings and full style.
        return other instanceof MutableComponent && other.toString().equals(toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }
}
