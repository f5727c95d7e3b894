/*
 * Holds a static map from a character to a fixed pinyin reading, with one entry.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.util;

import java.util.HashMap;

public class MultiCharacter {

    public static final HashMap<String, String> multiCharacterMap = new HashMap<String, String>() {
        {
            put("曾", "zeng");
        }
    };
}
