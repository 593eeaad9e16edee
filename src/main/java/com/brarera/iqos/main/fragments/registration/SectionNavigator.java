/*
 * Process-wide singleton holding the registration section list, the position in it, and one
 * key/value map that every section presenter writes into and reads from. A flow starts with reset
 * then setSections. It then moves by next, previous or selectSection, and reads the current
 * entry's "section_link" and "config_section". reset leaves the values alone; only clearValues
 * replaces the map.
 */
package com.brarera.iqos.main.fragments.registration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class SectionNavigator {
    static SectionNavigator instance;
    Map<String, String> values;
    List<Map<String, String>> sections;
    private int index;

    private SectionNavigator() {
        values = new HashMap<>();
    }

    public SectionNavigator setSections(List<Map<String, String>> sections) {
        // Copies the list, so later changes to the caller's list do not shift the sections.
        this.sections = new ArrayList<>(sections);
        return this;
    }

    public String getSectionLink() {
        // index is not bounds-checked; stepping previous below 0 or next past the end makes get
        // throw IndexOutOfBoundsException here.
        return sections.get(index).get("section_link");
    }

    /**
     * CAUTION: This could be null
     */
    public String getConfigSection() {
        return sections.get(index).get("config_section");
    }

    public Map<String, String> getValues() {
        return values;
    }

    /**
     * With 3 sections: index 1 gives 3 > 2, true; index 2 gives 3 > 3, false.
     */
    public boolean hasNext() {
        return sections.size() > index + 1;
    }

    public SectionNavigator next() {
        index++;
        return this;
    }

    public SectionNavigator previous() {
        index--;
        return this;
    }

    public SectionNavigator clearValues() {
        values = new HashMap<>();
        return this;
    }

    public SectionNavigator reset() {
        index = 0;
        sections = new ArrayList<>();
        return this;
    }

    public void selectSection(String sectionLink, String configSection) {
        for (int i = 0; i < sections.size(); i++) {
            // section_link must be non-null because equals is called on it, while config_section
            // is compared null-safely. With no break, the last matching entry wins; with no match
            // the index stays put.
            if (sections.get(i).get("section_link").equals(sectionLink) && Objects.equals(sections.get(i).get("config_section"), configSection)) {
                index = i;
            }
        }
    }

    public static SectionNavigator getInstance() {
        if (instance == null) {
            instance = new SectionNavigator();

        }
        return instance;
    }


}
