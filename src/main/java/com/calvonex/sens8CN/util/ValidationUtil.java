/*
 * Static regex checks that accept a non-empty string of ASCII letters and digits, the same set
 * widened with CJK ideographs, or an 11-digit number starting with 1. Each method compiles its
 * pattern on every call and returns whether the whole string matches.
 */
package com.calvonex.sens8CN.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidationUtil {

    public static boolean isValidCode(String code) {
        Pattern pattern = Pattern.compile("^[A-Za-z0-9]+$");
        Matcher isNum = pattern.matcher(code);

        if (isNum.matches()) {
            return true;
        } else {
            return false;
        }

    }

    public static boolean isValidCode2(String code) {
        // matches() must consume the entire input, so this accepts exactly what isValidCode
        // accepts even without the closing $ anchor.
        Pattern pattern = Pattern.compile("^[A-Za-z0-9]+");
        Matcher isNum = pattern.matcher(code);

        if (isNum.matches()) {
            return true;
        } else {
            return false;
        }

    }

    public static boolean isValidCodeHasZH(String code) {
        Pattern pattern = Pattern.compile("^[\\u4e00-\\u9fa5a-zA-Z0-9]+");
        Matcher isNum = pattern.matcher(code);

        if (isNum.matches()) {
            return true;
        } else {
            return false;
        }

    }

    public static boolean checkCellphone(String cellphone) {
        Pattern pattern = Pattern.compile("^[1][3456789][0-9]{9}$");
        Matcher isNum = pattern.matcher(cellphone);

        if (isNum.matches()) {
            return true;
        } else {
            return false;
        }

    }
}
