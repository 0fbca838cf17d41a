package com.pelnera.uc.core.util;

import android.content.Context;

import com.sanbao.uc.R;

import java.util.Arrays;
import java.util.regex.Pattern;

/**
 * String helpers and the input checks of the login and register screens. Each check returns 0 when
 * the input is valid, else the id of the string resource to show.
 */
public class StringCheckUtil {

    private static final Pattern EMAIL_PATTERN = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    /**
     * A new password is 6 to 16 visible ASCII characters: letters, digits and symbols, no spaces.
     */
    private static final Pattern NEW_PASSWORD_PATTERN = Pattern.compile("^[\\x21-\\x7E]{6,16}$");
    /**
     * Local phone number without the country code: 5 to 15 digits.
     */
    private static final Pattern PHONE_PATTERN = Pattern.compile("^[0-9]{5,15}$");

    private static final int PASSWORD_MIN_LENGTH = 6;
    private static final int PASSWORD_MAX_LENGTH = 16;

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * For example, {"a", "b"} and "###" give "a###b".
     */
    public static String join(Object[] items, String separator) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            if (i > 0) {
                builder.append(separator);
            }
            builder.append(items[i]);
        }
        return builder.toString();
    }

    public static int CheckEmail(String email) {
        if (isNullOrEmpty(email) || !EMAIL_PATTERN.matcher(email).matches()) {
            return R.string.uc_pelnera_error_email;
        }
        return 0;
    }

    /**
     * Login check of an existing password: its length only.
     */
    public static int checkPassWordLength(String password) {
        if (password == null || password.length() < PASSWORD_MIN_LENGTH || password.length() > PASSWORD_MAX_LENGTH) {
            return R.string.uc_pelnera_error_password;
        }
        return 0;
    }

    /**
     * Check of a password being set: its length and its characters.
     */
    public static int checkPassWordNew(String password) {
        if (isNullOrEmpty(password) || !NEW_PASSWORD_PATTERN.matcher(password).matches()) {
            return R.string.uc_pelnera_error_password;
        }
        return 0;
    }

    /**
     * Checks the phone number, and the zone against the area numbers offered to the user. An empty
     * zone passes here; callers report it with their own hint.
     */
    public static int CheckPhone(Context context, String phone, String zone) {
        if (isNullOrEmpty(phone) || !PHONE_PATTERN.matcher(phone).matches()) {
            return R.string.uc_pelnera_error_phone_or_zone;
        }
        if (!isNullOrEmpty(zone)
                && !Arrays.asList(context.getResources().getStringArray(R.array.ucPhoneNumberAreaNumber)).contains(zone)) {
            return R.string.uc_pelnera_error_phone_or_zone;
        }
        return 0;
    }
}
