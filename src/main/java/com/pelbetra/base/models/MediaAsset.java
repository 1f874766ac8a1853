package com.pelbetra.base.models;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import org.parceler.Parcel;

/**
 * One image or video as the server sends it: a url per rendition (JSON snake_case, e.g.
 * low_resolution) and, where known, the media's dominant colour as a hex string ("#3366ff").
 *
 * Written in Java with public fields so that Parceler (Parcels.wrap/unwrap in the carousel
 * fragments) can generate its Parcelable, and so that Kotlin reads the fields as properties.
 * Every url may be null when the server has no such rendition.
 */
@Parcel
public class MediaAsset {

    /** Square crop, used for icons and avatars. */
    public String square;
    public String thumbnail;
    public String lowResolution;
    public String standardResolution;
    public String highResolution;
    /** HLS playlist url of a video. */
    public String hls;
    /** Dominant colour, "#rrggbb" or "#aarrggbb"; null or empty when unknown. */
    public String color;

    public MediaAsset() {
    }

    /**
     * What to show while the media loads: a flat drawable of the media's dominant colour, or a
     * neutral grey when the colour is missing or can't be parsed.
     */
    public Drawable getPreview(Context context) {
        int previewColor = ContextCompat.getColor(context, android.R.color.darker_gray);
        if (color != null && !color.isEmpty()) {
            try {
                previewColor = Color.parseColor(color);
            } catch (IllegalArgumentException ignored) {
                // An unknown colour string keeps the grey.
            }
        }
        return new ColorDrawable(previewColor);
    }
}
