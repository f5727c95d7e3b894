/*
 * Orders SupervisionBean items by their sort letters, with "@" placed before every other letter
 * and "#" after every other letter. The class also carries static substring matchers for names,
 * phone numbers and positions. The name matcher also compares pinyin spellings and first letters
 * obtained from CharacterParser.
 */
package com.garlerel.selector.mvp;

import android.text.TextUtils;

import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.selector.mvp.bean.SupervisionBean;
import com.garlerel.yxsmarteducationlibrary.main.contact.util.CharacterParser;

import java.util.Comparator;

public class SupervisionPinyinComparator implements Comparator<SupervisionBean> {
    @Override
    public int compare(SupervisionBean o1, SupervisionBean o2) {
        // Equal letters give 0 before the special cases are checked, so "@" against "@" ties.
        // Otherwise "@" vs "A" gives -1 and "Z" vs "#" gives -1, and all other pairs fall to
        // String.compareTo. For example, "A" vs "B" is negative.
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return 0;
        } else if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {
            return -1;
        } else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
            return 1;
        } else {
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }

    /**
     * Any ASCII character in facet switches to pinyin matching; a facet with none is tested only
     * as a plain substring of src.
     */
    private static boolean isMarchName(String src, String facet) {
        boolean index = false;
        char[] chars = facet.toCharArray();
        boolean isCHI = false;
        for (char c : chars) {
            //只要含有ASCII字符，则为true，走拼音匹配
            if (c < 0x80) {
                isCHI = true;
                break;
            }
        }
        if (!isCHI) {
            return src.indexOf(facet) != -1;
        } else {
            CharacterParser characterParser = CharacterParser.getInstance();
            // Facet converted to its spelling; an empty result falls back to the facet itself so
            // later checks still have text.
            String spellHZ = characterParser.getSelling(facet);
            if (TextUtils.isEmpty(spellHZ)) {
                //拼音为空时，直接用原文匹配
                spellHZ = facet;
            }
            String srcfacet = characterParser.getSelling(src);
            String srcHZ = CharacterParser.converterToFirstSpell(src);

            // Matches if src contains the spelling or src's spelling contains it lowercased.
            // Failing that, the same two tests run with the raw facet. Last, src's first-letter
            // string is checked against facet and spelling.
            if (src.indexOf(spellHZ.toString()) != -1 || srcfacet.indexOf(spellHZ.toString().toLowerCase()) != -1) {
                index = true;
            } else if (src.indexOf(facet.toString()) != -1 || srcfacet.indexOf(facet.toString().toLowerCase()) != -1) {
                index = true;

            } else if (srcHZ.indexOf(facet.toString()) != -1 || srcHZ.indexOf(spellHZ.toString()) != -1) {
                index = true;
            }
            return index;
        }
    }

    private static boolean isMarchTelephone(String sou, String telephone) {
        // An empty source never matches; otherwise this is a plain substring test for the
        // telephone text.
        if (StringUtils.isEmpty(sou)) {
            return false;
        }
        if (sou.indexOf(telephone.toString()) != -1) {
            return true;
        }
        return false;

    }

    private static boolean isMarchWorkTelephone(String sou, String telephone) {
        // Same rule as isMarchTelephone: an empty source is false, otherwise a substring test.
        if (StringUtils.isEmpty(sou)) {
            return false;
        }
        if (sou.indexOf(telephone.toString()) != -1) {
            return true;
        }
        return false;

    }

    private static boolean isMarchPosition(String sou, String position) {
        // Empty source gives false; otherwise true when position occurs anywhere in sou.
        if (StringUtils.isEmpty(sou)) {
            return false;
        }
        if (sou.indexOf(position.toString()) != -1) {
            return true;
        }
        return false;
    }
}
