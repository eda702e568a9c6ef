/*
 * Orders users by a sort key built from each nickname. toPinyin turns Chinese characters into
 * toneless lowercase pinyin, and compare then compares the two keys as plain strings.
 */
package com.mivefen.socialcircle.util;

import com.mivefen.base.tool.FsLog;
import com.mivefen.socialcircle.dto.WebUserDto;

import java.util.Comparator;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

/**
 * 用户列表比较器，用于根据昵称对用户使用拼音进行排序，支持中文和英文混合排序
 */
public class NicknamePinyinComparator implements Comparator<WebUserDto> {

    @Override
    public int compare(WebUserDto a, WebUserDto b) {
        // A null nickname makes trim throw outside the try, so compare fails rather than ordering
        // the pair.
        String pinyinA = toPinyin(a.getNickname());
        String pinyinB = toPinyin(b.getNickname());
        return pinyinA.compareTo(pinyinB);
    }

    public String toPinyin(String nickname) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);

        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

        format.setVCharType(HanyuPinyinVCharType.WITH_V);

        char[] input = nickname.trim().toCharArray();

        String output = "";
        try {
            for (int i = 0; i < input.length; i++) {
                // Only characters from U+4E00 to U+9FA5 are looked up, and the first reading of a
                // character with several is used; the next line then appends the character itself.
                if (java.lang.Character.toString(input[i]).matches("[\\u4E00-\\u9FA5]+")) {
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(input[i], format);
                    output += temp[0];
                } else if (input[i] >= 'A' && input[i] <= 'Z') { //如果字符是大写字母
                    output += java.lang.Character.toString(input[i]);
                    output = output.toLowerCase();
                }

                output += java.lang.Character.toString(input[i]);
            }
        } catch (Exception e) {
            FsLog.logError("Exception", e.toString());
        }
        return output;
    }

}
