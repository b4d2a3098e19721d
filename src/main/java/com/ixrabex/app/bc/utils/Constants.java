/*
 * Gathers fixed values used across the app: version text, preference and button keys, a date
 * pattern, a history query, a font file name, age-based breath rate ranges and the text used when
 * sharing history.
 */
package com.ixrabex.app.bc.utils;

public class Constants {
    public static final String versionName = "2.1";
    /**
     * Built from versionName when the class loads, giving "Version 2.1"; editing versionName also
     * changes this and both share strings below.
     */
    public static final String versionAboutUs = "Version " + versionName;

    // String Keys
    public static final String KEY_SP_FIRST = "first";
    public static final String KEY_BTN = "mbutton";
    public static final String KEY_BTN_BR = "mbreathRatesButton";
    public static final String KEY_BTN_ABOUT = "mAboutUsButton";
    public static final String KEY_BTN_EULA = "mEULAButton";
    public static final String KEY_BTN_DSC = "mDisclaimerButton";
    public static final String KEY_BTN_HELP = "mHowToUseButton";

    // Date Format to be used
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm";

    // SqLite Query
    public static final String QUERY_HIS_DESC = "SELECT * FROM History ORDER BY History.id DESC";

    // Digital Font
    public static final String FONT_NAME = "digitalmonoitalic.ttf";

    // Breath Count Rates age wise String constants
    public static final String BR_3Y = "20-30";
    /**
     * Each range is written "low-high" and pairs with the BR_TXT_ label of the same suffix, e.g.
     * BR_6M "25-40" goes with BR_TXT_6M "6 Months".
     */
    public static final String BR_6M = "25-40";
    public static final String BR_6Y = "18-25";
    public static final String BR_10Y = "15-20";
    public static final String BR_Adults = "12-20";

    public static final String BR_TXT_3Y = "3 Years";
    public static final String BR_TXT_6M = "6 Months";
    public static final String BR_TXT_6Y = "6 Years";
    public static final String BR_TXT_10Y = "10 Years";
    public static final String BR_TXT_Adults = "Adults";

    // String Constants for the Share History
    public static final String TXT_SHARE_INTENT_CHOOSER = "Share History Via";
    /**
     * Evaluates to "Breath Counter v2.1".
     */
    public static final String TXT_SHARE_SUBJECT = "Breath Counter v"+ Constants.versionName; // Subject of the Shared to text
    public static final String TXT_SHARE_FOOTER ="Breath Counter v"+ Constants.versionName+" for Android\n" +
            "https://play.google.com/store/apps/details?id=com.ixrabex.app.bc\nPowered by Lumenfield"; // Footer
}
