/*
 * Orders contacts by their sort letter and filters a contact list against a search string.
 * filterData walks the source list once and runs four independent match checks per contact (name,
 * mobile, work phone, position). A contact is added on its first hit, and its employee ID keeps it
 * from being added again. Name matching depends on whether the search text holds any ASCII
 * character: without one it is a plain substring test, and with one it also compares against the
 * spellings CharacterParser produces for both strings. The phone and position checks are plain,
 * case-sensitive substring tests.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.util;

import android.text.TextUtils;

import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ContactEntity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按拼音首字母排序联系人，"@" 排最前，"#" 排最后
 */
public class PinyinComparator implements Comparator<ContactEntity>
{

    /**
     * "@" sorts before and "#" after every other letter; equal letters are equal. All other
     * letters compare with String.compareTo, which orders by UTF-16 code unit.
     */
    public int compare(ContactEntity o1, ContactEntity o2)
    {
        // The equality test comes first so that two "@" or two "#" entries return 0 instead of
        // falling into the -1 branch below.
        if (o1.getSortLetters().equals(o2.getSortLetters())) return 0;
        // This branch is checked before the "#"/"@" one, so "@" against "#" yields -1.
        if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#"))
        {
            return -1;
        }
        else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@"))
        {
            return 1;
        }
        else
        {
            // Example: "B" against "D" gives 'B' - 'D' = 66 - 68 = -2, so B sorts first.
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }

    /**
     * Returns the contacts whose name, mobile, telephone or position matches filterStr, in
     * source-list order, with each employee ID at most once.
     */
    public static List<ContactEntity> filterData(String filterStr, List<ContactEntity> SourceDateList)
    {
        List<ContactEntity> filterDateList = new ArrayList<ContactEntity>();

        
        // An empty filter returns the caller's own list object, not a new one, so changes to the
        // result also change the source.
        if (TextUtils.isEmpty(filterStr))
        {
        	return SourceDateList;
        }
        else
        {
        	// Holds the employee IDs already added, so a contact that matches on several fields,
        	// or a later contact with the same ID, is not added twice.
        	Map<Long,ContactEntity> employeeIds = new HashMap<>();
            filterDateList.clear();
            for (ContactEntity contactEntity : SourceDateList)
            {
                String name = contactEntity.getName();//姓名
                String mobile = contactEntity.getMobile();//手机号码
                String telephone = contactEntity.getTelephone();//电话号码
                String position = contactEntity.getPosition();//岗位
                // All four checks run for every contact; only the map lookup decides whether a
                // later match may still add it.
                if (isMarchName(name, filterStr) && !employeeIds.containsKey(contactEntity.getEmployeeId()))
                {
                	employeeIds.put(contactEntity.getEmployeeId(), contactEntity);
                	filterDateList.add(contactEntity);
                }
                if (isMarchTelephone(mobile,filterStr) && !employeeIds.containsKey(contactEntity.getEmployeeId()))
                {
                	employeeIds.put(contactEntity.getEmployeeId(), contactEntity);
                	filterDateList.add(contactEntity);
                }
                if (isMarchWorkTelephone(telephone,filterStr) && !employeeIds.containsKey(contactEntity.getEmployeeId()))
                {
                	employeeIds.put(contactEntity.getEmployeeId(), contactEntity);
                	filterDateList.add(contactEntity);
                }
                if (isMarchPosition(position,filterStr) && !employeeIds.containsKey(contactEntity.getEmployeeId()))
                {
                	employeeIds.put(contactEntity.getEmployeeId(), contactEntity);
                	filterDateList.add(contactEntity);
                }
            }
        }
        return filterDateList;
    }

    private static boolean isMarchName(String contactName, String filterStr)
    {
        // 含有 ASCII 字符时按拼音匹配，否则直接按原文匹配
        boolean containsAscii = false;
        char[] chars = filterStr.toCharArray();

        for (int i = 0; i < chars.length; i++)
        {
            if (chars[i] < 128)
            {
                containsAscii = true;
                break;
            }
        }

        // Example: a filter of "张" has no char below 128, so only a direct substring search of the
        // name is done.
        if (!containsAscii)
        {
            if (contactName.indexOf(filterStr) != -1)
            {
                return true;
            }

        }
        else
        {
            // If the conversion comes back empty, the raw filter is used instead, so the tests
            // below always have text to search for.
            String selling = CharacterParser.getInstance().getSelling(filterStr);
            if (TextUtils.isEmpty(selling))
            {
                selling = filterStr;
            }

            // The converted filter is lower-cased only when matched against the name's conversion;
            // the direct search on contactName uses it unchanged.
            if (contactName.indexOf(selling.toString()) != -1
                    || CharacterParser.getInstance().getSelling(contactName).indexOf(selling.toString().toLowerCase()) != -1)
            {
                return true;
            }
            else if (contactName.indexOf(filterStr.toString()) != -1
                    || CharacterParser.getInstance().getSelling(contactName).indexOf(filterStr.toString().toLowerCase()) != -1
                    || CharacterParser.converterToFirstSpell(contactName).indexOf(filterStr.toString()) != -1
                    || CharacterParser.converterToFirstSpell(contactName).indexOf(selling.toString()) != -1)
            {
                // This is reached when the raw filter appears in the name or its conversion, or
                // when either filter form appears in the name's converterToFirstSpell form.
                return true;
            }

        }
        return false;
    }
    
    /** 
    * 判断手机号是否相符
    */
    private static boolean isMarchTelephone(String mobilePhone,String filterStr){
    	// An empty mobile number never matches. Example: filter "138" matches "13812345678" at
    	// index 0.
    	if(StringUtils.isEmpty(mobilePhone)){
    		return false;
    	}
    	if(mobilePhone.indexOf(filterStr.toString())!=-1){
    		return true;
    	}
    	return false;
    }
    
    /** 
    * 判断工作电话是否相符
    */
    private static boolean isMarchWorkTelephone(String telephone,String filterStr){
    	// An empty work telephone never matches; any other value matches when it contains the
    	// filter text exactly.
    	if(StringUtils.isEmpty(telephone)){
    		return false;
    	}
    	if(telephone.indexOf(filterStr.toString())!=-1){
    		return true;
    	}
    	return false;
    }
    /** 
    * 判断岗位是否相符
    */
    private static boolean isMarchPosition(String position,String filterStr){
    	// An empty position never matches; the substring test is case-sensitive, so "Teacher" does
    	// not match a filter of "teacher".
    	if(StringUtils.isEmpty(position)){
    		return false;
    	}
    	if(position.indexOf(filterStr.toString())!=-1){
    		return true;
    	}
    	return false;
    }

}
