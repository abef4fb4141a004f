// Stand-in for the Bukkit API's chat colours: the one colour the plug-in names, and the & translation.
package org.bukkit;

public enum ChatColor {
    RED('c');

    private static final String CODES = "0123456789AaBbCcDdEeFfKkLlMmNnOoRr";
    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }

    public static String translateAlternateColorCodes(char altColorChar, String text) {
        char[] chars = text.toCharArray();
        for(int i = 0; i < chars.length - 1; i++) {
            if(chars[i] == altColorChar && CODES.indexOf(chars[i + 1]) >= 0) chars[i] = '\u00a7';
        }
        return new String(chars);
    }
}
