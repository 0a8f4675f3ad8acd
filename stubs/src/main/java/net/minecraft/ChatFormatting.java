// Stand-in for Minecraft's ChatFormatting: a colour prints as its formatting code.
package net.minecraft;

public enum ChatFormatting {
    RED('c'),
    BLUE('9');

    private final String code;

    ChatFormatting(char code) {
        this.code = "\u00a7" + code;
    }

    @Override
    public String toString() { return code; }
}
