/*
 * Limits typed text to a non-negative decimal number with at most two fractional digits and a
 * value no greater than MAX_VALUE. Each call returns null to accept the typed text, an empty
 * string to drop it, or the replaced span of dest to leave the field unchanged.
 */
package com.fenvovan.hlj.ui.store;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditInputFilter implements InputFilter {
    /**
     * Matches only runs of digits and dots, so a pasted "1.5" passes and "1a" does not.
     */
    Pattern mPattern;

    private final static String ZERO = "0";
    private final static String POINTER = ".";

    private static final int POINTER_LENGTH = 2;
    private int MAX_VALUE = Integer.MAX_VALUE;

    public EditInputFilter() {
        mPattern = Pattern.compile("([0-9]|\\.)*");
    }

    public EditInputFilter(int max) {
        // MAX_VALUE is per instance, so this limit applies only to this filter.
        MAX_VALUE = max;
        mPattern = Pattern.compile("([0-9]|\\.)*");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        String sourceText = source.toString();
        String destText = dest.toString();
        // A deletion arrives with an empty source, and returning "" lets it proceed.
        if (TextUtils.isEmpty(sourceText)) {
            return "";
        }
        Matcher matcher = mPattern.matcher(source);
        // 已经输入小数点的情况下，只能输入数字
        if (destText.contains(POINTER)) {
            if (!matcher.matches()) {
                return "";
            } else {
                if (POINTER.equals(sourceText)) { // 只能输入一个小数点
                    return "";
                }
            }

            // 验证小数位精度是否正确
            int index = destText.indexOf(POINTER);
            // Counts characters from the dot to the end of the edit. For example, dest "12.34" has
            // its dot at index 2 and dend 5, giving 3, which is more than 2, so a third decimal is
            // refused.
            int length = dend - index;
            if (length > POINTER_LENGTH) {
                return dest.subSequence(dstart, dend);
            }
        } else {
            if (!matcher.matches()) {
                return "";
            } else {
                // On an empty field, a typed "." or "0" becomes "0.".
                if (destText.length() == 0) {
                    if (POINTER.equals(sourceText) || ZERO.equals(sourceText)) {
                        return "0.";
                    }
                }
                if ((POINTER.equals(sourceText) || ZERO.equals(sourceText)) && TextUtils.isEmpty(destText)) {
                    return "";
                }
            }

        }
        double sumText;
        try {
            // dest and source are joined end to end and parsed. With max 100, dest "99" and source
            // "9" give 999, so the field stays "99".
            sumText = Double.parseDouble(destText + sourceText);
        } catch (NumberFormatException e) {
            return dest.subSequence(dstart, dend);
        }
        if (sumText > MAX_VALUE) {
            return dest.subSequence(dstart, dend);
        }

        return null;
    }
}
