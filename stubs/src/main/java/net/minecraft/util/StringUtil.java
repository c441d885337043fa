// Stand-in for the host's net.minecraft.util.StringUtil.
package net.minecraft.util;

public final class StringUtil {
    private StringUtil() {
    }

    /** Chat accepts every character but the section sign, control characters and DEL. */
    public static boolean isAllowedChatCharacter(char c) {
        return c != '\u00a7' && c >= ' ' && c != 127;
    }

    public static String filterText(String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) if (isAllowedChatCharacter(c)) sb.append(c);
        return sb.toString();
    }
}
