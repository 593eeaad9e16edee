/*
 * Single-method interface, so a lambda can receive the permission names and grant results arrays.
 */
package com.brarera.iqos.helpers.permission;

/**
 * Receives the result of one runtime permission request.
 */
public interface PermissionCallback {
    void onResult(String[] permissions, int[] grantResults);
}
