/*
 * Drives Android runtime permission requests for one activity in two stages. checkAndRequest asks
 * for the main list and shows at most one rationale dialog per pass; the dialog's OK button
 * re-enters checkAndRequest. The main stage repeats until the main list is granted or a refusal is
 * permanent. The fallback list is then requested, and the callback receives whichever fallback
 * permissions are still missing. The activity must also be the PermissionHost, which is handed the
 * listener before each request, and rationaleShown carries state from one pass to the next.
 */
package com.brarera.iqos.helpers.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;

import com.annimon.stream.function.Consumer;
import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Runs permission requests in two stages: the main list is asked until fully granted (or a
 * permission in it is permanently denied, which ends the flow), then the
 * fallback list is asked, and the callback gets whichever fallback permissions are still denied.
 */
public class PermissionRequester {

    /**
     * Used when the host does not pass its own code; every request from this instance, main or
     * fallback, carries the same code.
     */
    private static final int DEFAULT_REQUEST_CODE = 9648690;

    private final Activity activity;
    private final int requestCode;
    private List<String> permissions;
    private Consumer<List<String>> resultCallback;
    private List<String> fallbackPermissions;
    /**
     * Normalized permission names whose rationale dialog has already been shown in the current
     * main-stage cycle, so the next pass requests instead of explaining again.
     */
    private Set<String> rationaleShown = new HashSet<>();

    public PermissionRequester(PermissionHost host) {
        this(host, DEFAULT_REQUEST_CODE);
    }

    public PermissionRequester(PermissionHost host, int requestCode) {
        // The host interface alone is not enough, because requests and dialogs need an Activity,
        // so any other implementer is rejected with InvalidParameterException.
        if (host instanceof Activity) {
            this.activity = (Activity) host;
        } else {
            throw new InvalidParameterException("PermissionCallbackSetable should be implemented by activity");
        }

        this.requestCode = requestCode;
    }

    public PermissionRequester withPermissions(List<String> permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionRequester withFallbackPermissions(List<String> permissions) {
        this.fallbackPermissions = permissions;
        return this;
    }

    public PermissionRequester withCallback(Consumer<List<String>> callback) {
        this.resultCallback = callback;
        return this;
    }

    /**
     * Re-entered after every rationale dialog and after every denial of the main list that can
     * still be asked again. The
     * fallback stage starts only when the main list has nothing missing.
     */
    public void checkAndRequest() {

        // A null main list yields an empty result, which skips straight to the fallback stage.
        List<String> missing = getDeniedPermissions(activity, permissions);

        if (!missing.isEmpty()) {
            requestMissing(missing, (requested, grantResults) -> {
                if (allGranted(requested, grantResults)) {
                    checkFallbackPermissions();
                } else if (anyPermanentlyDenied(requested, grantResults)) {
                    deliverResult();
                } else {
                    // On a denial the check restarts from the current grant state, instead of
                    // retrying only the entries that were refused.
                    checkAndRequest();
                }
            });
        } else {
            checkFallbackPermissions();
        }
    }

    private void requestMissing(List<String> missing, PermissionCallback listener) {
        for (String entry : missing) {
            // The first entry that needs a rationale not yet shown gets its dialog, and the method
            // returns; the request waits until the dialog's OK calls checkAndRequest again.
            // Example: if coarse and fine location both need a rationale, the first pass shows one
            // dialog under the fine key, and the second pass finds both already shown and requests
            // both.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, entry)) {
                if (!wasRationaleShown(entry)) {
                    showRationale(entry);
                    return;
                }
            }
        }
        // Clearing here lets a later cycle, after another denial, explain the same permission
        // again.
        rationaleShown.clear();
        ((PermissionHost) activity).setPermissionCallback(listener);
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), requestCode);
    }

    private void checkFallbackPermissions() {
        final List<String> fallback = getDeniedPermissions(activity, fallbackPermissions);
        if (!fallback.isEmpty()) {
            // The fallback list is computed once here and reused for any repeat request made by
            // this listener.
            requestFallback(fallback, new PermissionCallback() {

                int attempts;

                @Override
                public void onResult(String[] permissions, int[] grantResults) {
                    attempts++;
                    if (allGranted(permissions, grantResults)) {
                        deliverResult();
                    } else if (attempts > 0) {
                        deliverResult();
                    } else {
                        requestFallback(fallback, this);
                    }
                }
            });
        } else {
            // When no fallback permission is missing, including when the fallback list is null,
            // the flow ends at once with an empty list.
            deliverResult();
        }
    }

    private boolean anyPermanentlyDenied(String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            // A refusal for which the system no longer offers a rationale counts as permanent, and
            // one such entry ends the flow without requesting the fallback list.
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                return true;
            }
        }
        return false;
    }

    private boolean allGranted(String[] permissions, int[] grantResults) {
        // With empty arrays the loop never runs, so the result is true and the flow moves on to
        // the fallback stage.
        for (int i = 0; i < permissions.length; i++){
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    final void deliverResult() {
        // Report the fallback permissions that are still missing
        if (resultCallback != null) {
            // Recomputed at delivery time, so the list reflects the current grant state even when
            // the fallback stage was skipped after a permanent main-list denial.
            List<String> missingFallback = getDeniedPermissions(activity, fallbackPermissions);
            resultCallback.accept(missingFallback);
        }
    }

    private void requestFallback(List<String> fallback, PermissionCallback listener) {

        // Unlike requestMissing, this path does not clear rationaleShown. A rationale dialog's OK
        // restarts checkAndRequest from the main list rather than returning to this fallback
        // request.
        for (String entry : fallback) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, entry)) {
                if (!wasRationaleShown(entry)) {
                    showRationale(entry);
                    return;
                }
            }
        }

        ((PermissionHost) activity).setPermissionCallback(listener);
        ActivityCompat.requestPermissions(activity, fallback.toArray(new String[fallback.size()]), requestCode);
    }


    private void showRationale(String rationale) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("Explanation");
        rationale = normalizePermission(rationale);
        // Messages are chosen by normalized name, so the two location permissions share one text
        // and the two storage permissions another; every other permission gets the generic text.
        switch (rationale) {
            case android.Manifest.permission.ACCESS_FINE_LOCATION:
                builder.setMessage("Location permission is needed to find iQOS charger device.");
                break;
            case android.Manifest.permission.READ_EXTERNAL_STORAGE:
                builder.setMessage("Write and read to external storage permission is needed for Maps cache and logging functionality.");
                break;
            default:
                builder.setMessage("Permission is needed for correct app work.");
        }
        builder.setNeutralButton(android.R.string.ok, RationaleClickListener.create(this));
        builder.show();
        // Recorded after the dialog is shown, under the normalized name that wasRationaleShown
        // also checks.
        rationaleShown.add(rationale);
    }

    private boolean wasRationaleShown(String permission) {
        permission = normalizePermission(permission);
        return rationaleShown.contains(permission);
    }

    /**
     * Maps each pair of related permissions to one name so that a single rationale covers both;
     * other names pass through unchanged.
     */
    private String normalizePermission(String permission) {
        switch (permission) {
            case android.Manifest.permission.ACCESS_COARSE_LOCATION:
            case android.Manifest.permission.ACCESS_FINE_LOCATION:
                permission = android.Manifest.permission.ACCESS_FINE_LOCATION;
                break;
            case android.Manifest.permission.WRITE_EXTERNAL_STORAGE:
            case android.Manifest.permission.READ_EXTERNAL_STORAGE:
                permission = android.Manifest.permission.READ_EXTERNAL_STORAGE;
                break;
        }
        return permission;
    }

    private static List<String> getDeniedPermissions(Activity activity, @Nullable List<String> permissions) {
        // The cast is needed because PermissionPredicate is a raw Predicate; each call returns a
        // new list that the caller may keep.
        return permissions == null ? new ArrayList<String>() :
                (List<String>) Stream.of(permissions)
                        .filter(PermissionPredicate.create(activity))
                        .collect(Collectors.toList());
    }
}
