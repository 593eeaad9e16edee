/*
 * Fills a home tile from the "CONFIG_MAP" entry of its arguments and makes the tile's background
 * open the configured section when tapped. bindTile is called from the tile's bind, and it reaches
 * the views through the view getters.
 */
package com.brarera.iqos.main.fragments.supporthome;

import android.os.Bundle;
import android.view.View;

import com.brarera.iqos.base.BasePresenter;
import com.brarera.iqos.helpers.navigation.SectionNavigator;

import java.util.Map;

public class HomeTilePresenter extends BasePresenter<HomeTileView> implements HomeTileActions {

    HomeTileView fragment;

    public HomeTilePresenter(HomeTileView view) {
        super(view);
        fragment = view;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void bindTile() {

        Bundle args = getView().getArguments();

        // Without arguments or a config map, the tile stays unfilled and no click listener is set.
        if (args != null) {
            final Map config = (Map) args.getSerializable("CONFIG_MAP");

            if (config != null) {
                if (config.containsKey("BACKGROUND")) {
                    // The background gets only the "BACKGROUND" sub-map, and only when that key is
                    // present, while the icon and description both receive the whole map.
                    getView().getBackground().setControlMap((Map<String, Object>) config.get("BACKGROUND"));
                }
                getView().getIcon().setControlMap(config);
                getView().getDescription().setMap(config);
                getView().getBackground().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both keys are read at tap time from the captured map; a missing
                        // "section_link" makes the tap do nothing, while a null "config_section"
                        // is passed on as is.
                        String sectionLink = (String) config.get("section_link");
                        String configSection = (String) config.get("config_section");
                        // The host activity must implement SectionNavigator, and the tile's own
                        // arguments are forwarded with the link.
                        if (sectionLink != null) {
                            ((SectionNavigator) getActivity()).openSection(sectionLink, getView().getArguments(), configSection);
                        }
                    }
                });
            }
        }
    }
}
