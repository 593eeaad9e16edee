/*
 * Supplies fixed content for one survey question: header and footer text, a background key, the
 * answer options and a selection-flag array that callers read and update.
 */
package com.brarera.iqos.data.survey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SurveyQuestions implements SurveyQuestion {

    private static final String[] options = {"CAN'T CLEAN THE DEVICE",
                                             "LONGER BATTERY LIFE",
                                             "DOESN'T FAST RIGHT",
                                             "DOESN'T SMELL RIGHT",
                                            };
    /**
     * getSelections returns this array as is, so callers change it in place.
     */
    private boolean[] selections = {false, false, false, false, false, false};
    /**
     * Fixed at 1 with no setter, so getQuestionType always reports QUESTION_TYPE_MULTI.
     */
    private int questionType = 1;
    private static final String headerText = "WHAT\nARE YOU\nEXPERIENCING\nWITH iQOS\nDEVICE";
    private static final String footerText = "LET US KNOW";
    private static final String backgroundKey = "QUESTION_BG";

    @Override
    public String getQuestionType() {
        String retString = "QUESTION_TYPE_SINGLE";

        // 0 maps to single, 1 to multi, and any other value falls back to single.
        switch (questionType) {
            case 0:
                retString = "QUESTION_TYPE_SINGLE";
                break;
            case 1:
                retString = "QUESTION_TYPE_MULTI";
                break;
            default:
                retString = "QUESTION_TYPE_SINGLE";
        }

        return retString;
    }

    @Override
    public String getBackgroundKey() {
        return backgroundKey;
    }

    @Override
    public List<String> getOptions() {
        // A fresh list on each call, so a caller may edit it without changing the shared options
        // array.
        List<String> list = new ArrayList<String>();
        Collections.addAll(list, options);
        return list;
    }

    public boolean[] getSelections() {
        return selections;
    }

    @Override
    public String getHeaderText() {
        return headerText;
    }

    @Override
    public String getFooterText() {
        return footerText;
    }
}
