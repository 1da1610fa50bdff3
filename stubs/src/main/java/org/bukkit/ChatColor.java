// Bukkit API stand-in.
package org.bukkit;

public class ChatColor {
    public static String translateAlternateColorCodes(char altColorChar, String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length - 1; i++) {
            // Any following char is converted here; Bukkit converts only before a valid color
            // code.
            if (chars[i] == altColorChar) {
                chars[i] = '\u00a7';
            }
        }
        return new String(chars);
    }
}
