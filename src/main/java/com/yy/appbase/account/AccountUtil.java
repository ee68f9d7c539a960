package com.yy.appbase.account;

/**
 * The signed-in account as the app reports it after login (and resets on logout). A uid of zero or
 * below means nobody is logged in.
 */
public final class AccountUtil {
    /**
     * Volatile, so every thread sees the latest value set; the three fields are set one by one,
     * not together.
     */
    private static volatile long sUid;
    private static volatile boolean sLoginByGuest;
    private static volatile long sRegisterTime;

    private AccountUtil() {
    }

    public static long getUid() {
        return sUid;
    }

    public static void setUid(long uid) {
        sUid = uid;
    }

    public static boolean isLoginByGuest() {
        return sLoginByGuest;
    }

    public static void setLoginByGuest(boolean loginByGuest) {
        sLoginByGuest = loginByGuest;
    }

    /** True when the account was registered today, local time. */
    public static boolean isTodayRegister() {
        // A register time of zero, the value before setRegisterTime is called, never counts as
        // today.
        return sRegisterTime > 0 && android.text.format.DateUtils.isToday(sRegisterTime);
    }

    /** Registration time of the account, in milliseconds. */
    public static void setRegisterTime(long registerTime) {
        sRegisterTime = registerTime;
    }
}
