// Stand-in for text.emoji.util.ThreeByteStripper: removes the characters that take more than three bytes in UTF-8 (emoji and the other code points above U+FFFF).
package text.emoji.util;

public final class ThreeByteStripper {
    private ThreeByteStripper() {}

    public static String strip(String text) {
        if (text == null) return null;
        StringBuilder kept = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            if (codePoint <= 0xFFFF) kept.appendCodePoint(codePoint);
            i += Character.charCount(codePoint);
        }
        return kept.toString();
    }
}
