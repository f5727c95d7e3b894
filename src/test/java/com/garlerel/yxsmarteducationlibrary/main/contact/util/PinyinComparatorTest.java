/*
 * Checks contact sorting and search under Robolectric. Contacts are ordered by the initial of
 * their name's pinyin, and names that do not start with a letter are grouped under "#" at the end.
 * A name starting with 曾 reads as zeng, and filterData matches by pinyin initials, full pinyin or
 * mobile prefix.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ContactEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PinyinComparatorTest {

    private static ContactEntity contact(long id, String name, String mobile) {
        ContactEntity c = new ContactEntity(id, name, "", id);
        c.setMobile(mobile);
        return c;
    }

    /**
     * Prefixes each name with its sort letter, so "A" and "阿明" give "A阿明", and one list checks
     * both the group and the order.
     */
    private static List<String> letters(List<ContactEntity> list) {
        List<String> out = new ArrayList<>();
        for (ContactEntity c : list) out.add(c.getSortLetters() + c.getName());
        return out;
    }

    @Test
    public void contactsGroupUnderPinyinInitialWithOthersLast() {
        List<ContactEntity> list = new ArrayList<>(Arrays.asList(contact(1, "王五", null),
                contact(2, "1号", null), contact(3, "曾强", null), contact(4, "阿明", null), contact(5, "bob", null)));
        Collections.sort(list, new PinyinComparator());
        // 曾强 is expected under Z, so 曾 must read as zeng rather than ceng. 1号 starts with a digit
        // and lands under "#", after every letter group.
        assertEquals(Arrays.asList("A阿明", "Bbob", "W王五", "Z曾强", "#1号"), letters(list));
    }

    @Test
    public void surnameReadsFromPolyphoneTable() {
        assertEquals("zengqiang", CharacterParser.getInstance().getSelling("曾强"));
        assertEquals("zs", CharacterParser.converterToFirstSpell("张三"));
    }

    @Test
    public void filterMatchesPinyinInitialsAndMobileOncePerEmployee() {
        List<ContactEntity> all = Arrays.asList(contact(1, "张三", "13800000001"),
                contact(2, "李四", "13800000002"), contact(3, "赵六", "13900000003"));
        // "zs" is the initials of 张三 only. The next line matches 李四 by its full pinyin "lisi".
        assertEquals(Collections.singletonList(all.get(0)), PinyinComparator.filterData("zs", all));
        assertEquals(Collections.singletonList(all.get(1)), PinyinComparator.filterData("lisi", all));
        // "138" is the mobile prefix of the first two contacts but not of 赵六 (139…). Each match is
        // listed once and in input order.
        assertEquals(Arrays.asList(all.get(0), all.get(1)), PinyinComparator.filterData("138", all));
        // 王 occurs in no name, pinyin or mobile here, so nothing matches.
        assertTrue(PinyinComparator.filterData("王", all).isEmpty());
    }
}
