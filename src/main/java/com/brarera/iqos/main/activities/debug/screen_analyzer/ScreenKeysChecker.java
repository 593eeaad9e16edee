/*
 * Builds a plain-text report of configuration key problems for a fixed list of screen names plus
 * QUESTION_1 to QUESTION_26, and shows it in the activity's result view. Each name becomes a
 * ScreenKeysResult, and its missing, redundant and incorrect-type key lists are printed under a
 * heading for that screen. An absent screen gets a single line instead. The whole report is built
 * in one pass on the calling thread and is written to the view only when it is non-empty.
 */
package com.brarera.iqos.main.activities.debug.screen_analyzer;

import com.annimon.stream.Stream;
import com.brarera.iqos.helpers.config.analysis.ScreenKeysResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the owning activity only to reach its result view, so checkScreenKeys must run on the
 * thread that may set text on that view.
 */
class ScreenKeysChecker {

    /**
     * These labels are joined into the report lines; for example, a missing LOGIN screen yields
     * "\nLOGIN screen do NOT exist\n".
     */
    private static final String MISSED_KEYS_LABEL = "Missed keys";
    private static final String REDUNDANT_KEYS_LABEL = "Redundant keys";
    private static final String INCORRECT_TYPE_KEYS_LABEL = "Incorrect type keys";
    private static final String SCREEN_LABEL = "screen";
    private static final String MISSING_SCREEN_LABEL = "do NOT exist";
    private static final String NO_ISSUES_LABEL = "No issues";

    private final ScreenAnalyzerActivity activity;

    ScreenKeysChecker(ScreenAnalyzerActivity activity) {
        this.activity = activity;
    }

    /**
     * Checks each screen in order and replaces the result view's text with the combined report.
     */
    @SuppressWarnings("unchecked")
    public void checkScreenKeys() {
        final StringBuilder resultBuilder = new StringBuilder();
        // The report follows the order of this array, and each name is passed unchanged to
        // ScreenKeysResult.
        String[] screenList = {
                "SOFT_GATE",
                "SOFT_GATE_DATE_PICKER",
                "SOFT_GATE_FAILURE",
                "LANDING_PAGE",
                "LOGIN",
                "FORGOT_PASSWORD",
                "MORE_ABOUT",
                "MORE_ABOUT_MAP",
                "MORE_ABOUT_TEXT",
                "MORE_ABOUT_TEXT_2",
                "MENU_LEFT",
                "MENU_RIGHT",
                "PROFILE",
                "PROFILE_GENERAL",
                "PROFILE_GENERAL_DETAIL",
                "PROFILE_DEVICE",
                "PROFILE_DEVICE_DETAIL",
                "PROFILE_DEVICE_RENAME",
                "PROFILE_SETTINGS",
                "PROFILE_ABOUT",
                "PROFILE_INTERESTS",
                "HOME",
                "RRP_DETAIL",
                "EVENT",
                "MILESTONE",
                "DGT_CONTAINER",
                "TRIGGERED_COACHMARKS",
                "SUPPORT_HOME",
                "SUPPORT_CATEGORY",
                "SUPPORT_CATEGORY_APP",
                "SUPPORT_HEETS",
                "SUPPORT_CONTACT",
                "MANAGE_YOUR_PROGRESS",
                "HEAT_STICK_TRACKER_CONSUMPTION",
                "HEAT_STICK_TRACKER_HISTORY",
                "PROFILING_WELCOME",
                "PROFILING_PROGRESS_BAR",
                "PROFILING_MANAGE_PROGRESS",
                "SMOKES_PER_DAY",
                "COMBUSTIBLE_CONSUMPTION",
                "PROFILING_DEVICE",
                "DISCOVER",
                "DISCOVER_DETAIL",
                "DISCOVER_DETAIL1",
                "DISCOVER_PRODUCTS",
                "DISCOVER_PRODUCT_CUSTOMIZER",
                "PAIR_IQOS",
                "DEVICE_MANUALLY_REGISTER",
                "PAIR_BLUETOOTH_HOME",
                "PAIR_BLUETOOTH_SCAN",
                "PAIR_BLUETOOTH_CONNECT",
                "PAIR_BLUETOOTH_NAMING",
                "PAIRING_MILESTONE",
                "ENTER_PIN_SCREEN",
                "SETUP_PIN_SCREEN",
                "TERMS&COND",
        };
        // The bounds are inclusive, so this gives QUESTION_1 through QUESTION_26, which are
        // reported after all the fixed screens.
        final List<String> questionList = new ArrayList<>();
        for (int i = 1; i <= 26; i++) {
            questionList.add("QUESTION_" + i);
        }
        // The concatenation keeps the fixed screens first and the questions after them; each name
        // is turned into a result and reported one at a time.
        Stream.concat(Stream.of(screenList), Stream.of(questionList))
                .map(screenName -> new ScreenKeysResult(screenName))
                .withoutNulls()
                .forEach(checkResult -> {
                    // Each screen's section is built separately and then appended to the shared
                    // report.
                    StringBuilder itemBuilder = new StringBuilder();
                    // A screen that does not exist gets only its heading line, and none of its key
                    // lists are checked.
                    if (!checkResult.screenExists()) {
                        itemBuilder
                                .append("\n")
                                .append(checkResult.getScreenName())
                                .append(" " + SCREEN_LABEL + " " + MISSING_SCREEN_LABEL + "\n");
                    } else {
                        itemBuilder.
                                append("\n")
                                .append(checkResult.getScreenName())
                                .append(" " + SCREEN_LABEL + "\n");
                        // Any of these lists may be null, and a null list is treated like an empty
                        // one: no section is written for it.
                        List<String> missedKeys = checkResult.getMissedKeys();
                        List<String> redundantKeys = checkResult.getRedundantKeys();
                        List<String> incorrectTypeKeys = checkResult.getIncorrectTypeKeys();
                        // The list is appended through its toString, so the section reads like "-
                        // Missed keys:\n[a, b]\n".
                        if (missedKeys != null && !missedKeys.isEmpty()) {
                            itemBuilder
                                    .append("- " + MISSED_KEYS_LABEL + ":\n")
                                    .append(missedKeys)
                                    .append("\n");
                        }
                        if (redundantKeys != null && !redundantKeys.isEmpty()) {
                            itemBuilder
                                    .append("- " + REDUNDANT_KEYS_LABEL + ":\n")
                                    .append(redundantKeys)
                                    .append("\n");
                        }
                        if (incorrectTypeKeys != null && !incorrectTypeKeys.isEmpty()) {
                            itemBuilder
                                    .append("- " + INCORRECT_TYPE_KEYS_LABEL + ":\n")
                                    .append(incorrectTypeKeys)
                                    .append("\n");
                        }
                        // "No issues" is written only when all three lists are null or empty, so a
                        // screen with no problems still shows up in the report.
                        if ((missedKeys == null || missedKeys.isEmpty()) &&
                                (redundantKeys == null || redundantKeys.isEmpty()) &&
                                (incorrectTypeKeys == null || incorrectTypeKeys.isEmpty())) {
                            itemBuilder.append(NO_ISSUES_LABEL);
                            itemBuilder.append("\n");
                        }
                    }
                    // Both branches above begin with a newline and the screen name, so every
                    // screen's section reaches the report.
                    if (itemBuilder.length() > 0) {
                        resultBuilder.append(itemBuilder);
                    }
                });
        // At least one name is always checked, so the report is never empty here and each call
        // replaces the view's text.
        if (resultBuilder.length() > 0) {
            activity.getResultView().setText(resultBuilder.toString());
        }
    }
}
