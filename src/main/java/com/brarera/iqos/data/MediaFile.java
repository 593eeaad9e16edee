/*
 * Identifies a media file by its GUID, so two instances with the same GUID are equal whatever
 * their format. The format is set after construction and only supplies the extension and MIME
 * type.
 */
package com.brarera.iqos.data;

/**
 * A media file known by its GUID. Its format gives the file extension and MIME type; until it is
 * known the file is named with ".bin", since MediaManager takes the GUID from the name before its
 * last dot.
 */
public class MediaFile {

    public enum MediaFormat {
        IMAGE_PNG(".png", "image/png"),
        IMAGE_JPG(".jpg", "image/jpeg"),
        VIDEO_MP4(".mp4", "video/mp4");

        private final String extension;
        private final String mimeType;

        MediaFormat(String extension, String mimeType) {
            this.extension = extension;
            this.mimeType = mimeType;
        }
    }

    private final String guid;
    private MediaFormat format;

    public MediaFile(String guid) {
        this.guid = guid;
    }

    public String getGuid() {
        return guid;
    }

    public void setFormat(MediaFormat format) {
        this.format = format;
    }

    public String getExtension() {
        return format == null ? ".bin" : format.extension;
    }

    public String getMimeType() {
        // No MIME type until a format is set.
        return format == null ? null : format.mimeType;
    }

    @Override
    public boolean equals(Object o) {
        // The format is ignored. A file whose GUID is null equals nothing, not even itself.
        return o instanceof MediaFile && guid != null && guid.equals(((MediaFile) o).guid);
    }

    @Override
    public int hashCode() {
        // Hashes only the GUID, in step with equals.
        return guid == null ? 0 : guid.hashCode();
    }
}
