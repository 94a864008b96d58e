/*
 * Filters each edit to a money amount field. Android calls filter with the inserted text and the
 * current field content. Returning "" or the replaced slice rejects the edit, and returning that
 * slice plus the new text accepts it, limiting input to digits, one point, two decimals and
 * Integer.MAX_VALUE.
 */
package io.telletra.wallet.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description: 过滤除小数点后两位的输入,并且不能大于21亿
 */

public class CashierInputFilter implements InputFilter {

    private static final String POINTER = ".";//小数点
    private static final String ZERO = "0";
    private static final int POINTER_LENGTH = 2;//小数点长度
    private static final int MAX_VALUE = Integer.MAX_VALUE;//金额最大值

    /**
     * 小数的正则表达式
     */
    Pattern mPattern = Pattern.compile("([0-9]|\\.)*");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        String sourceText = source.toString();
        String destText = dest.toString();

        //验证删除等按键
        if (TextUtils.isEmpty(sourceText)) {
            // An empty source is a deletion, and returning "" keeps it.
            return "";
        }
        //验证输入是否小数
        Matcher matcher = mPattern.matcher(source);



        if (destText.contains(POINTER)){
            //如果有小数点,判断是否全部符合正则
            if (!matcher.matches()){
                return "";
            }else {
                //第一位是否小数点,如果是直接清空
                if(POINTER.equals(source.toString())){
                    return "";
                }else{
                    //获取小数点位数，如果超过两位，清空
                    if(dend - destText.indexOf(POINTER) > POINTER_LENGTH){
                        return dest.subSequence(dstart,dend);
                    }
                }
            }

        }else{
            //如果数字,判断是否小数点,如果没有,判断第一位是否是0
            if (!matcher.matches()){
                return "";
            }else {
                if(POINTER.equals(source.toString()) && TextUtils.isEmpty(destText)){
                    return "";
                }
                // After a lone "0", only a point may follow, so "05" is refused and "0." is
                // allowed.
                if (!POINTER.equals(source.toString()) && ZERO.equals(destText)){
                    return "";
                }
            }
        }
        try {
            // The new text is appended at the end for this check whatever the cursor position, and
            // text that does not parse is rejected.
            if (Double.parseDouble(destText + sourceText) > MAX_VALUE){
                return dest.subSequence(dstart,dend);
            }
        } catch (NumberFormatException e) {
            return dest.subSequence(dstart,dend);
        }
        return dest.subSequence(dstart,dend)+sourceText;
    }
}
