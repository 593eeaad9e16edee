/*
 * Gson target for the configuration root, read field by field through the @SerializedName keys.
 * Several field names differ from their keys, such as styleMap holding localizations and
 * sectionMap holding layouts, so go by the annotation when changing a field.
 */
package com.brarera.iqos.helpers.config2;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * The object under the "configuration" root of the main configuration file. AppConfig reads its
 * fields directly; a field absent from the file stays an empty map. Nested values are Gson maps and lists (numbers come back as Double).
 */
class Configuration {

    /** Screen sections: section name -> control id -> control map. */
    @SerializedName("sections")
    Map<String, Object> sections = new HashMap<>();

    /**
     * Unlike the maps, this field has no initializer and stays null when "media_loader" is
     * missing.
     */
    @SerializedName("media_loader")
    MediaLoaderConfig mediaLoaderConfig;

    /**
     * Typed Object, so whatever JSON value appears is kept as Gson parsed it, with a number
     * becoming a Double.
     */
    @SerializedName("version")
    Object version;

    @SerializedName("timestamp")
    Object timestamp;

    /** Application config items (ConfigurationManager.getConfigItem). */
    @SerializedName("config_items")
    HashMap<String, Object> primarySections = new HashMap<>();

    /** Device image dictionaries by model or default key (getSectionItem / getObject). */
    @SerializedName("device_items")
    HashMap<String, Object> secondarySections = new HashMap<>();

    /** Named lists of strings or maps (grid lists, supported holders). */
    @SerializedName("lists")
    Map<String, Object> stringLists = new HashMap<>();

    /** Paddings per model: name -> [left, top, right, bottom]. */
    @SerializedName("layouts")
    Map<String, Object> sectionMap = new HashMap<>();

    /** Galleries: name -> list of media item maps. */
    @SerializedName("galleries")
    Map<String, Object> arrayLists = new HashMap<>();

    /** Text styles: style name -> TextStyle fields. */
    @SerializedName("styles")
    HashMap<String, Object> styleSections = new HashMap<>();

    /** Localizations: language code -> {copytext_file, assets_file, gmb_locale_code, 23_locale}. */
    @SerializedName("localizations")
    HashMap<String, Object> styleMap = new HashMap<>();

    /**
     * Holds any further named sections as a raw map.
     */
    @SerializedName("extra_sections")
    HashMap<String, Object> extraSections = new HashMap<>();
}
