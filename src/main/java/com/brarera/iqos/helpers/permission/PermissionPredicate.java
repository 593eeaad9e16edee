/*
 * Filter condition that keeps a permission name when the activity does not hold it;
 * PermissionRequester passes it to a stream filter to collect the permissions still denied.
 */
package com.brarera.iqos.helpers.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.annimon.stream.function.Predicate;

final class PermissionPredicate implements Predicate {

    private final Activity activity;

    private PermissionPredicate(Activity activity) {
        this.activity = activity;
    }

    public static Predicate create(Activity activity) {
        return new PermissionPredicate(activity);
    }

    @Override
    public boolean test(Object o) {
        // Any result other than PERMISSION_GRANTED counts as missing, and an element that is not a
        // String fails the cast.
        return ContextCompat.checkSelfPermission(activity, (String) o) != PackageManager.PERMISSION_GRANTED;
    }
}
