/*
 * Checks text against fixed formats for an ID number, an email address, a phone number, a Chinese
 * name, a password and a user name. Each check compiles its regex on every call and requires a
 * full match. verifyInputText walks an array of EditTexts and uses each field's String tag to
 * choose the check. It shows a toast and stops at the first failing field, and only when all
 * fields pass does it ask NetworkUtils whether any network is connected.
 */
package com.quavavia.sdklib.utils;

import android.content.Context;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VerifyUtils {

    /**
     * 身份证号码（18位，末位为数字或X）
     *
     * @param identificationNumber
*         identificationNumber
     */
    public static boolean identificationNumber(final String identificationNumber) {
        // 17 ASCII digits, then a check character that is a digit or X (either case). A null
        // argument throws.
        final Pattern p = Pattern.compile("^\\d{17}[\\dXx]$");
        final Matcher m = p.matcher(identificationNumber);
        return m.matches();
    }

    /**
     * @param email
     *         邮箱
     */
    public static boolean isEmail(final String email) {
        final Pattern p;
        final Matcher m;
        // Lowercase only. The part before @ needs at least two characters, and the suffix after
        // the domain allows one or two dotted groups of at least 2 letters each.
        p = Pattern
                .compile("^[a-z0-9][a-z\\.0-9-_]+@[a-z0-9_-]+(?:\\.[a-z]{2,}){1,2}$");
        m = p.matcher(email);
        return m.matches();
    }

    /**
     * 手机号
     *
     * @param mobile
*         手机号码
     * @return 手机号码是否符合
     */
    public static boolean isMobile(final String mobile) {
        // Exactly 11 ASCII digits; a leading +, spaces or dashes make it fail.
        final Pattern p = Pattern.compile("^\\d{11}$");
        final Matcher m = p.matcher(mobile);
        return m.matches();
    }
    
    /**
     * 姓名（2~15个汉字）
     *
     * @param name
     *         name
     */
    public static boolean isName(final String name) {
        // Only characters in U+4E00–U+9FA5 count, so a name with a middle dot or Latin letters
        // fails.
        final Pattern p = Pattern.compile("^[\\u4e00-\\u9fa5]{2,15}$");
        final Matcher m = p.matcher(name);
        return m.matches();
    }
    
    /**
     * 密码（6~16位）
     *
     * @param password
     *         password
     */
    public static boolean isPassword(final String password) {
        // One leading character plus 5–15 more gives 6–16 letters or digits in all; "abc12" fails,
        // "abc123" passes, and any symbol fails.
        final Pattern p = Pattern.compile("^[0-9a-zA-Z][0-9a-zA-Z]{5,15}$");
        final Matcher m = p.matcher(password);
        return m.matches();
    }

    /**
     * 用户名（6~16位）
     *
     * @param username  username
     */
    public static boolean isUserName(final String username) {
        // Same pattern as isPassword, so any string valid for one is valid for the other.
        final Pattern p = Pattern.compile("^[0-9a-zA-Z][0-9a-zA-Z]{5,15}$");
        final Matcher m = p.matcher(username);
        return m.matches();
    }
    
    /**
     * 表单验证
     *
     * @param context context
     * @param ets     输入框Array
     */
    public static boolean verifyInputText(final Context context, final EditText[] ets) {
        
        if (ets != null) {
            for (final EditText et : ets) {
                
                if (et != null) {
                    // Tags must be Strings or null; any other tag type throws ClassCastException
                    // here.
                    final String tag = (String) et.getTag();
                    // Untagged fields are skipped entirely, including the empty check.
                    if (tag != null) {
                        // Input is trimmed first, so " abc123 " passes as a user name.
                        final String str = et.getText().toString().trim();
                        // Applies to every tagged field, even one whose tag is not "1"–"5" and so
                        // gets no further check.
                        if (str.length() == 0) {
                            ToastUtils.showToast(context, "内容不能为空！");
                            return false;
                        }
                        if ("1".equals(tag)) {
                            if (!isUserName(str)) {
                                ToastUtils.showToast(context, "用户名格式不正确！");
                                return false;
                            }
                        } else if ("2".equals(tag)) {
                            if (!isPassword(str)) {
                                ToastUtils.showToast(context, "密码格式不正确！");
                                return false;
                            }
                        } else if ("3".equals(tag)) {
                            if (!isMobile(str)) {
                                ToastUtils.showToast(context, "手机格式不正确！");
                                return false;
                            }
                        } else if ("4".equals(tag)) {
                            if (!isName(str)) {
                                ToastUtils.showToast(context, "姓名格式不正确！");
                                return false;
                            }
                        } else if ("5".equals(tag)) {
                            if (!identificationNumber(str)) {
                                ToastUtils.showToast(context, "身份证号码格式不正确！");
                                return false;
                            }
                        }
                    }
                }
            }
            // Reached only with a non-null array, even an empty one; a null array returns true
            // without any network check.
            if (!NetworkUtils.isNetworkAvailable(context)) {
                ToastUtils.showToast(context, "网络异常！");
                return false;
            }
        }
        return true;
    }
    
}
