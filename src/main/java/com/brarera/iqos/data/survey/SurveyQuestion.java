/*
 * Read-only view of a survey question that the survey screens render: its type, background key,
 * options and header and footer texts.
 */
package com.brarera.iqos.data.survey;

import java.util.List;

/**
 * A survey question as the survey screens show it.
 */
public interface SurveyQuestion {

    String getQuestionType();

    String getBackgroundKey();

    List<String> getOptions();

    String getHeaderText();

    String getFooterText();
}
