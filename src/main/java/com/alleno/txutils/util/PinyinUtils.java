/*
 * Keeps one shared converter whose output format is set once in the private constructor.
 * getInstance creates it lazily, and toPinyin walks the text one char at a time, asking pinyin4j
 * for that char's readings.
 */
package com.alleno.txutils.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Hanzi to pinyin for the A-Z index: each Chinese character becomes its first reading in upper
 * case without tones ("张三" gives "ZHANGSAN"); other characters are kept as they are.
 */
public class PinyinUtils {
    /**
     * Volatile, so the double-checked lock in getInstance never hands out a converter whose format
     * is not yet fully set.
     */
    private static volatile PinyinUtils instance;

    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private PinyinUtils() {
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V spells ü as V, so a reading such as lü comes out as LV in the upper-case output.
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static PinyinUtils getInstance() {
        if (instance == null) {
            synchronized (PinyinUtils.class) {
                if (instance == null) {
                    instance = new PinyinUtils();
                }
            }
        }
        return instance;
    }

    public String toPinyin(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            // pinyin4j returns null for a char that is not a Chinese character, and a format
            // exception leaves this null too; both cases append the char itself.
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            if (readings != null && readings.length > 0) {
                sb.append(readings[0]);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
