/*
 * Single setter through which code asking for permissions attaches its PermissionCallback to a
 * host activity.
 */
package com.brarera.iqos.helpers.permission;

/**
 * An activity that forwards its next onRequestPermissionsResult to the callback set here.
 */
public interface PermissionHost {
    void setPermissionCallback(PermissionCallback callback);
}
