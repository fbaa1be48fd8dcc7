// Stand-in for TextDrawable's ColorGenerator (com.amulyakhare.textdrawable.util):
// picks a colour from a fixed palette, always the same one for the same key.
package com.amulyakhare.textdrawable.util;

public class ColorGenerator {

    /** Ten distinct colours, all dark enough for white text. */
    public static final ColorGenerator DEFAULT = new ColorGenerator(new int[] {
            0xFFC62828, // red
            0xFFAD1457, // pink
            0xFF6A1B9A, // purple
            0xFF283593, // indigo
            0xFF1565C0, // blue
            0xFF00838F, // teal
            0xFF2E7D32, // green
            0xFF558B2F, // olive
            0xFFE65100, // orange
            0xFF4E342E  // brown
    });

    private final int[] colors;

    private ColorGenerator(int[] colors) {
        this.colors = colors;
    }

    /**
     * @return the palette colour for the key, chosen by its hashCode
     */
    public int getColor(Object key) {
        int hash = key == null ? 0 : key.hashCode();
        // Same as Math.abs(hash) % length, but never negative, even for Integer.MIN_VALUE.
        return colors[Math.abs(hash % colors.length)];
    }
}
