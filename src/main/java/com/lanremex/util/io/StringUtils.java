package com.lanremex.util.io;

import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Base64;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};
    private static final Pattern SIZE = Pattern.compile("\\s*([0-9]+(?:\\.[0-9]+)?)\\s*([KMGT]?B?)\\s*", Pattern.CASE_INSENSITIVE);

    /**
     * A reversible cipher: the text's UTF-8 bytes, each mixed with the key's bytes and its
     * position, written as URL-safe Base64, so the result holds no separator or line break.
     */
    public static String encipher(String text, String key) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(mix(text.getBytes(StandardCharsets.UTF_8), key));
    }

    // the date stamp and folder are folded into the key
    public static String encipher(String text, String key, String dateTimeStamp, String folder) {
        return encipher(text, key + dateTimeStamp + folder);
    }

    public static String decipher(String text, String key) {
        return new String(mix(Base64.getUrlDecoder().decode(text.trim()), key), StandardCharsets.UTF_8);
    }

    private static byte[] mix(byte[] data, String key) {
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < data.length; i++)
            data[i] ^= (byte) ((k.length == 0 ? 0 : k[i % k.length]) + 31 * i + 7);
        return data;
    }

    public static String getCurrentSystemInfo() {
        return "OS: " + System.getProperty("os.name") + " " + System.getProperty("os.version") + " (" + System.getProperty("os.arch") + ")"
                + ", Java: " + System.getProperty("java.version") + " (" + System.getProperty("java.vendor") + ")"
                + ", User: " + System.getProperty("user.name");
    }

    // a byte count as a short text, e.g. 512 B, 1.5 KB, 10 MB
    public static String getAppropriateSize(long bytes) {
        double value = bytes;
        int unit = 0;
        while (Math.abs(value) >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return new DecimalFormat("0.#", DecimalFormatSymbols.getInstance(Locale.US)).format(value) + " " + UNITS[unit];
    }

    // reads what getAppropriateSize writes (a plain number is bytes); the default when it can't
    public static long getLongBytesValue(String text, long defaultValue) {
        Matcher m = text == null ? null : SIZE.matcher(text);
        if (m == null || !m.matches())
            return defaultValue;
        String unit = m.group(2).toUpperCase(Locale.US);
        int power = unit.isEmpty() || unit.equals("B") ? 0 : "KMGT".indexOf(unit.charAt(0)) + 1;
        return Math.round(Double.parseDouble(m.group(1)) * Math.pow(1024, power));
    }

    // a plain replace of every occurrence, with no pattern
    public static String replace(String text, String find, String replacement) {
        return text.replace(find, replacement);
    }
}
