/*
 * A content answer's display fields, kept as a Gson-mapped map of names to values.
 */
package com.brarera.iqos.data.content;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * An answer of a content, with its display fields (e.g. answer_text).
 */
public class ContentAnswer implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("Fields")
    private HashMap<String, Object> fields;

    public Map<String, Object> getFields() {
        // When absent, a new empty map is returned on every call and never stored, so entries put
        // into it are lost.
        return fields == null ? new HashMap<>() : fields;
    }
}
