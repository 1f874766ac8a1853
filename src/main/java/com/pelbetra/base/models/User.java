package com.pelbetra.base.models;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A member of the community.
 *
 * Java because callers use both the getter form (getName(), getUsernameDisplay(), getSquareIcon())
 * and the property form (name, usernameDisplay, squareIcon). Two users are equal when their ids
 * are, so a user loaded twice still matches the signed-in user.
 */
public class User extends Model {

    private String name = "";
    private String username = "";
    @Nullable
    private MediaAsset icon;
    @Nullable
    private String biography;
    /** Whether the signed-in user follows this user. */
    private boolean following;
    /** Names of the permissions this user holds, e.g. "access_paid". */
    private List<String> permissions = new ArrayList<>();

    @NonNull
    public String getName() {
        return name == null ? "" : name;
    }

    @NonNull
    public String getUsername() {
        return username == null ? "" : username;
    }

    /** The username as shown to people: "@" and the username. */
    @NonNull
    public String getUsernameDisplay() {
        return "@" + getUsername();
    }

    @Nullable
    public MediaAsset getIcon() {
        return icon;
    }

    /** Url of the icon's square crop, or "" when the user has none. */
    @NonNull
    public String getSquareIcon() {
        if (icon == null || icon.square == null) {
            return "";
        }
        return icon.square;
    }

    @Nullable
    public String getBiography() {
        return biography;
    }

    public boolean isFollowing() {
        return following;
    }

    @NonNull
    public List<String> getPermissions() {
        return permissions == null ? new ArrayList<>() : permissions;
    }

    public boolean hasPermission(String permission) {
        return getPermissions().contains(permission);
    }

    /** The name, drawn in the given colour over its whole length. */
    @NonNull
    public CharSequence getNamedColorDisplay(int color) {
        SpannableString display = new SpannableString(getName());
        // A zero-length exclusive span is refused by the span builders, so an empty name stays plain.
        if (display.length() > 0) {
            display.setSpan(new ForegroundColorSpan(color), 0, display.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return display;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof User)) {
            return false;
        }
        return Objects.equals(getId(), ((User) other).getId());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(getId());
    }
}
