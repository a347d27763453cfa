package jp.co.solnonor.android.util;

import java.util.regex.Pattern;

/**
 * <pre>
 *     REGEX & Wildcard format
 * </pre>
 */
public class Regex {
    /**
     * Six to twenty lowercase letters or digits, with at least one letter: "abc123" passes,
     * "123456" fails.
     */
    private static final String ACCEPT_LOWER_CASE_AND_NUMBER = "^(?=.*[a-z])[a-z0-9]{6,20}$";
    private static final String ACCEPT_NUMBER_ONLY = "^([0-9]){6,20}$";
    private static final String ACCEPT_EMAIL = "^[\\w\\-\\.\\+]+\\@[a-zA-Z0-9\\.\\-]+\\.[a-zA-Z0-9]{2,4}$";
    /**
     * Either 3-4-4 digits with hyphens, such as "090-1234-5678", or eleven bare digits; mixed
     * forms fail.
     */
    private static final String ACCEPT_PHONE_NUMBER = "^\\d{3}-\\d{4}-\\d{4}$|^\\d{11}$";
    /**
     * Rejects ASCII letters and digits, half-width katakana, the listed symbols and whitespace.
     * The outer star lets an empty string match.
     */
    private static final String ACCEPT_KANJI = "^(?:[^a-zA-Z0-9\uff61-\uff9f@\\<\\>\\;\\:\\[\\]\\{\\}\\|\\^\\=\\/\\!\\*\\\"\\#\\$\\+\\%\\&\\'\\(\\)\\,\\.\\-\\_\\?\\\\\\s]+)*$";
    /**
     * Full-width katakana and the long-vowel mark, at least one character; an empty string fails.
     */
    private static final String ACCEPT_KATAKANA = "^([ァ-ヶー]+)$";
    private static final String ACCEPT_KANA = "[\\u30a0-\\u30ff]+";


    /**
     * Check lower case 半角小文字 [a-z] and number [0-9]:
     *
     * @param s
     * @return
     */
    public static boolean checkLowercaseAndNumber(final String s) {
        // The pattern is compiled on every call, and s must not be null.
        return Pattern.compile(ACCEPT_LOWER_CASE_AND_NUMBER).matcher(s).matches();
    }

    /**
     * Check only number [0-9]:
     *
     * @param s
     * @return
     */
    public static boolean checkNumber(final String s) {
        return Pattern.compile(ACCEPT_NUMBER_ONLY).matcher(s).matches();
    }

    /**
     * Check valid Email
     *
     * @param s
     * @return boolean
     */
    public static boolean checkEmail(String s) {
        return Pattern.compile(ACCEPT_EMAIL).matcher(s).matches();
    }

    /**
     * Check Phone
     *
     * @param s
     * @return boolean
     */
    public static boolean checkPhone(String s) {
        return Pattern.compile(ACCEPT_PHONE_NUMBER).matcher(s).matches();
    }


    /**
     * Check ACCEPT KANJI
     *
     * @param s
     * @return boolean
     */
    public static boolean checkKanji(String s) {
        return Pattern.compile(ACCEPT_KANJI).matcher(s).matches();
    }

    /**
     * Check ACCEPT KATAKANA
     *
     * @param s
     * @return boolean
     */
    public static boolean checkKatakana(String s) {
        return Pattern.compile(ACCEPT_KATAKANA).matcher(s).matches();
    }

    /**
     * Check ACCEPT KANA
     *
     * @param s
     * @return boolean
     */
    public static boolean checkKana(String s) {
        return Pattern.compile(ACCEPT_KANA).matcher(s).matches();
    }

}
