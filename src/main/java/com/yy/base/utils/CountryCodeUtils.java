/*
 * Each check compares SystemUtils.getHagoCountry() with a two-letter code, ignoring case; the Arab
 * check looks the country up in a fixed set instead.
 */
package com.yy.base.utils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** Checks of the user's region (SystemUtils.getHagoCountry()). */
public final class CountryCodeUtils {

    /** The Arab League countries. */
    private static final Set<String> ARABIA = new HashSet<>(Arrays.asList("SA", "AE", "EG", "IQ", "JO", "KW",
            "LB", "LY", "MA", "OM", "QA", "SY", "TN", "YE", "BH", "DZ", "SD", "PS", "MR", "SO", "DJ", "KM"));

    private CountryCodeUtils() {
    }

    private static boolean is(String code) {
        // equalsIgnoreCase is called on the constant, so a null country gives false here.
        return code.equalsIgnoreCase(SystemUtils.getHagoCountry());
    }

    public static boolean isCountryIndia() {
        return is("IN");
    }

    public static boolean isCountryIndonesia() {
        return is("ID");
    }

    public static boolean isCountryVietnam() {
        return is("VN");
    }

    public static boolean isCountryBrazil() {
        return is("BR");
    }

    public static boolean isCountryThailand() {
        return is("TH");
    }

    public static boolean isCountryAmerica() {
        return is("US");
    }

    public static boolean isCountryArabia() {
        // Upper-cased with Locale.US to match the set's entries, e.g. "sa" finds "SA"; the country
        // is dereferenced here, so it must not be null.
        return ARABIA.contains(SystemUtils.getHagoCountry().toUpperCase(java.util.Locale.US));
    }
}
