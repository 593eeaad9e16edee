/*
 * Stand-in for io.realm.RealmConfiguration of the Realm database library (its native core cannot load on a
 * desktop JVM, so an in-memory object store replaces it): names the Realm file (in the app's files folder).
 * Realms of the same path share one in-memory store for the life of the process.
 */
package io.realm;

import java.io.File;

public class RealmConfiguration {

    static final String DEFAULT_REALM_NAME = "default.realm";

    private final String path;

    private RealmConfiguration(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public static class Builder {
        private final File directory;
        private String fileName = DEFAULT_REALM_NAME;

        public Builder() {
            directory = Realm.filesDir();
        }

        public Builder name(String filename) {
            if (filename == null || filename.isEmpty()) {
                throw new IllegalArgumentException("A non-empty filename must be provided");
            }
            fileName = filename;
            return this;
        }

        public RealmConfiguration build() {
            // Unlike Realm, nothing is created at this path; the data stays in memory.
            return new RealmConfiguration(new File(directory, fileName).getAbsolutePath());
        }
    }
}
