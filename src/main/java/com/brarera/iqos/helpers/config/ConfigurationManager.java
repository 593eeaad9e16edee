package com.brarera.iqos.helpers.config;

public class ConfigurationManager {
    private static ConfigurationManager instance;

    public static synchronized ConfigurationManager getInstance() {
        if (instance == null)
            instance = new ConfigurationManager();
        return instance;
    }
}
