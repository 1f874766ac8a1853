package com.pelbetra.base.models;

import org.parceler.Parcel;

/**
 * A media attachment of an event or a post: an image or a video (JSON `type` "image" or
 * "video") and its renditions in `attachment`. Attachments sort by `position`, lowest first.
 *
 * Java because callers use both `isImage()` and `isImage` (only a Java boolean getter fits both),
 * and @Parcel so a list of them can travel in an Intent through Parcels.wrap.
 */
@Parcel
public class Attachment implements Comparable<Attachment> {

    public String id = "";
    /** "image" or "video"; any other type is neither. */
    public String type = "";
    public int position;
    public MediaAsset attachment = new MediaAsset();

    public Attachment() {
    }

    public boolean isImage() {
        return "image".equals(type);
    }

    public boolean isVideo() {
        return "video".equals(type);
    }

    @Override
    public int compareTo(Attachment other) {
        return Integer.compare(position, other.position);
    }
}
