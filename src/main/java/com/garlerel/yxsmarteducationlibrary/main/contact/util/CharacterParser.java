package com.garlerel.yxsmarteducationlibrary.main.contact.util;

import android.icu.text.Transliterator;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * Chinese to pinyin for sorting and searching contacts: each Han character becomes its lowercase
 * toneless pinyin (ICU "Han-Latin"), every other character stays as it is. A name's first
 * character is read from MultiCharacter first, where surnames read unlike the common word (曾 zeng).
 */
public class CharacterParser {
    private static final CharacterParser INSTANCE = new CharacterParser();
    private final Map<Character, String> cache = new HashMap<>();
    private Transliterator transliterator;

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    /**
     * Full pinyin, e.g. "张三" gives "zhangsan", "曾a" gives "zenga"; null gives "".
     */
    public String getSelling(String chs) {
        if (chs == null) return "";
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            String multi = i == 0 ? MultiCharacter.multiCharacterMap.get(chs.substring(0, 1)) : null;
            buffer.append(multi != null ? multi : spell(chs.charAt(i)));
        }
        return buffer.toString();
    }

    /**
     * The first letter of each character's pinyin, e.g. "张三" gives "zs".
     */
    public static String converterToFirstSpell(String chs) {
        if (chs == null) return "";
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            String multi = i == 0 ? MultiCharacter.multiCharacterMap.get(chs.substring(0, 1)) : null;
            String s = multi != null ? multi : INSTANCE.spell(chs.charAt(i));
            buffer.append(s.isEmpty() ? "" : s.substring(0, 1));
        }
        return buffer.toString();
    }

    private synchronized String spell(char c) {
        if (Character.UnicodeScript.of(c) != Character.UnicodeScript.HAN || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return String.valueOf(c);
        }
        String s = cache.get(c);
        if (s == null) {
            if (transliterator == null) {
                transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
            }
            s = transliterator.transliterate(String.valueOf(c)).trim();
            cache.put(c, s);
        }
        return s;
    }
}
