package com.brarera.iqos.data.api;

/**
 * The user profile a token may carry ("profile"); the app reads none of its fields.
 */
public class UserProfile {
}
