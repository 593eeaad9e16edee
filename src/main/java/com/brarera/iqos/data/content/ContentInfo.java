/*
 * Gson model of an assigned content. Its fields and items fall back to fresh empty collections
 * when absent. It compares by id alone, so it can be deduplicated in sets and looked up in maps.
 */
package com.brarera.iqos.data.content;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A content the backend assigned to the consumer: its display fields (title_text, image,
 * answers, ...) and its items. Two infos are the same content when their ids match.
 */
public class ContentInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("Id")
    private String id;
    @SerializedName("ContentId")
    private String contentId;
    @SerializedName("Fields")
    private HashMap<String, Object> fields;
    @SerializedName("Items")
    private ArrayList<ContentItem> items;

    public String getId() {
        return id;
    }

    public String getContentId() {
        return contentId;
    }

    public Map<String, Object> getFields() {
        // A present map is returned live, so callers can change it; an absent one comes back as a
        // new empty map each time that is never kept.
        return fields == null ? new HashMap<>() : fields;
    }

    public List<ContentItem> getItems() {
        return items == null ? new ArrayList<>() : items;
    }

    @Override
    public boolean equals(Object o) {
        // Only id counts, so two infos with the same id but different contentId are equal; a null
        // id equals nothing.
        return o instanceof ContentInfo && id != null && id.equals(((ContentInfo) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
