/*
 * Holds a token response parsed by Gson from the JSON keys above each field, together with the
 * local time the object was made, and decides when the token should be refreshed.
 */
package com.brarera.iqos.data.api;

import com.google.gson.annotations.SerializedName;

public class AccessToken {
    private static final int refreshMarginMs = 15 * 1000;

    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("expires_in")
    private Long expiresIn;

    @SerializedName("token_type")
    private String tokenType;

    @SerializedName("refresh_token")
    private String refreshToken;

    @SerializedName("isAnonymous")
    private boolean isAnonymous;

    @SerializedName("profile")
    private UserProfile profile;

    /**
     * Set at construction, so isExpired counts expiresIn from this local time.
     */
    private long issuedAt = System.currentTimeMillis();

    public String getAccessToken() {
        return accessToken;
    }

    public Long getExpiresIn() {
        return expiresIn;
    }

    public String getTokenType() {
        return tokenType;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public boolean isAnonymous() {
        return isAnonymous;
    }

    public void setAnonymous(boolean anonymous) {
        isAnonymous = anonymous;
    }

    public boolean isExpired() {
        // expiresIn must be non-null. For example, expiresIn 3600 gives expiresAt = issuedAt +
        // 3,600,000 ms, and with the 15 s margin the token counts as expired from issuedAt +
        // 3,585,000 ms.
        long expiresAt = issuedAt + expiresIn * 1000;
        return expiresAt - refreshMarginMs < System.currentTimeMillis();
    }

    public UserProfile getProfile() {
        return profile;
    }
}
