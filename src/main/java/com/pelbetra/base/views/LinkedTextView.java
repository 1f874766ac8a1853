package com.pelbetra.base.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.pelbetra.base.models.ChatMessage;
import com.pelbetra.base.models.UrlMeta;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.MatchResult;
import java.util.regex.Pattern;

/**
 * A TextView that turns web urls and mentions in its text into tappable links ({@link #link()}).
 *
 * Mentions are written in the text as {@code @[Display Name](user-id)} and shown as
 * {@code @Display Name}; a tap reports the user id to the {@link OnMentionListener}. Web urls are
 * found with {@link Patterns#WEB_URL} (not after an "@", so e-mail addresses stay plain); one
 * written without a scheme is reported with "https://" in front. A url tap goes to the
 * {@link OnWebUrlsListener}.
 *
 * Link colours and boldness are read when the text is drawn, so the setters may be called before
 * or after {@link #link()}, and listeners are read at tap time.
 */
public class LinkedTextView extends AppCompatTextView {

    /** {@code @[name](id)}: the name has no "]" or line break, the id no ")" or white space. */
    private static final Pattern MENTION_PATTERN = Pattern.compile("@\\[([^\\]\\n]+)\\]\\(([^)\\s]+)\\)");
    private static final Pattern SCHEME_PATTERN = Pattern.compile("^[a-zA-Z][a-zA-Z0-9+.\\-]*://.*");

    /**
     * Hears url taps. A tap calls {@link #url(ClickableUrlSpan, UrlMeta)}; each default hands on to
     * the next form, ending at {@link #onWebUrlClicked(String)}, so an implementation overrides
     * only the form it needs and hears each tap once.
     */
    public interface OnWebUrlsListener {

        /** The tapped span. No link preview data is held by the view, so meta comes as null. */
        default void url(ClickableUrlSpan span, UrlMeta meta) {
            url(span == null ? null : span.getUrl());
        }

        default void url(String url) {
            onWebUrlClicked(url);
        }

        default void onWebUrlClicked(String url) {
        }
    }

    /** Hears mention taps with the mentioned user's id. */
    public interface OnMentionListener {
        void mention(String userId);
    }

    /** A linked web url. Its colour and weight follow the view's current settings. */
    public class ClickableUrlSpan extends ClickableSpan {

        private final String url;

        ClickableUrlSpan(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        @Override
        public void onClick(@NonNull View widget) {
            onUrlClicked(this);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            styleLink(ds, webUrlsColor());
        }
    }

    /** A linked mention of a user. */
    class MentionSpan extends ClickableSpan {

        private final String userId;

        MentionSpan(String userId) {
            this.userId = userId;
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (mentionListener != null) {
                mentionListener.mention(userId);
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            styleLink(ds, mentionColor());
        }
    }

    private OnWebUrlsListener urlListener;
    @Nullable
    private OnMentionListener mentionListener;
    @Nullable
    private Integer webUrlsLinkColor;
    @Nullable
    private Integer mentionLinkColor;
    private boolean boldLinks;

    @Nullable
    private ClickableSpan pressedSpan;
    private boolean longPressed;

    public LinkedTextView(@NonNull Context context) {
        super(context);
    }

    public LinkedTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LinkedTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnUrlListener(@NonNull OnWebUrlsListener listener) {
        this.urlListener = listener;
    }

    public void setOnMentionListener(@Nullable OnMentionListener listener) {
        this.mentionListener = listener;
    }

    /** Colour of web links; by default the theme's link colour. */
    public void setWebUrlsLinkColor(int color) {
        this.webUrlsLinkColor = color;
        invalidate();
    }

    /** Colour of mentions; by default the web link colour. */
    public void setMentionLinkColor(int color) {
        this.mentionLinkColor = color;
        invalidate();
    }

    public void setBoldLinks(boolean boldLinks) {
        this.boldLinks = boldLinks;
        invalidate();
    }

    /**
     * Links the current text: mention markup becomes "@name" mentions, then web urls outside
     * mentions become url links. Links from an earlier call are found again; mentions already
     * turned into "@name" keep their link.
     */
    public void link() {
        SpannableStringBuilder builder = new SpannableStringBuilder(getText());

        for (ClickableUrlSpan old : builder.getSpans(0, builder.length(), ClickableUrlSpan.class)) {
            builder.removeSpan(old);
        }

        // Mentions, replaced from the last to the first so earlier offsets stay valid.
        List<MatchResult> mentions = new ArrayList<>();
        Matcher mentionMatcher = MENTION_PATTERN.matcher(builder.toString());
        while (mentionMatcher.find()) {
            mentions.add(mentionMatcher.toMatchResult());
        }
        for (int i = mentions.size() - 1; i >= 0; i--) {
            MatchResult mention = mentions.get(i);
            String display = "@" + mention.group(1);
            builder.replace(mention.start(), mention.end(), display);
            builder.setSpan(new MentionSpan(mention.group(2)), mention.start(),
                    mention.start() + display.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Web urls.
        String plain = builder.toString();
        Matcher urlMatcher = Patterns.WEB_URL.matcher(plain);
        while (urlMatcher.find()) {
            int start = urlMatcher.start();
            int end = urlMatcher.end();
            if (start > 0 && plain.charAt(start - 1) == '@') {
                continue;
            }
            if (overlapsMention(builder, start, end)) {
                continue;
            }
            builder.setSpan(new ClickableUrlSpan(withScheme(urlMatcher.group())), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        setText(builder, BufferType.SPANNABLE);
    }

    /**
     * Shows a chat message's body in the given text colour, linked (see {@link #link()}); a message
     * without a body shows nothing.
     */
    public void setTextStyledForChat(@NonNull ChatMessage message, int color) {
        setTextColor(color);
        String body = message.getBody();
        setText(body == null ? "" : body);
        link();
    }

    /**
     * Taps on a link go to the link; elsewhere the view behaves as a plain TextView (its own click
     * and long click listeners, or its parent's). A long press on a link does not also open it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        ClickableSpan span = spanAt(event);
        if (action == MotionEvent.ACTION_DOWN) {
            pressedSpan = span;
            longPressed = false;
        }

        boolean handled = super.onTouchEvent(event);

        boolean onLink = pressedSpan != null;
        if (action == MotionEvent.ACTION_UP) {
            if (pressedSpan != null && pressedSpan == span && !longPressed) {
                pressedSpan.onClick(this);
            }
            pressedSpan = null;
        } else if (action == MotionEvent.ACTION_CANCEL) {
            pressedSpan = null;
        }
        return handled || onLink;
    }

    @Override
    public boolean performLongClick() {
        boolean handled = super.performLongClick();
        if (handled) {
            longPressed = true;
        }
        return handled;
    }

    void onUrlClicked(@NonNull ClickableUrlSpan span) {
        urlListener.url(span, null);
    }

    @Nullable
    private ClickableSpan spanAt(MotionEvent event) {
        CharSequence text = getText();
        Layout layout = getLayout();
        if (!(text instanceof Spanned) || layout == null) {
            return null;
        }
        int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
        int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
        if (y < 0 || y > layout.getHeight()) {
            return null;
        }
        int line = layout.getLineForVertical(y);
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] spans = ((Spanned) text).getSpans(offset, offset, ClickableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }

    private static boolean overlapsMention(Spanned text, int start, int end) {
        for (MentionSpan mention : text.getSpans(start, end, MentionSpan.class)) {
            if (text.getSpanStart(mention) < end && text.getSpanEnd(mention) > start) {
                return true;
            }
        }
        return false;
    }

    private static String withScheme(String url) {
        return SCHEME_PATTERN.matcher(url).matches() ? url : "https://" + url;
    }

    private int webUrlsColor() {
        if (webUrlsLinkColor != null) {
            return webUrlsLinkColor;
        }
        ColorStateList linkColors = getLinkTextColors();
        return linkColors != null ? linkColors.getDefaultColor() : getCurrentTextColor();
    }

    private int mentionColor() {
        return mentionLinkColor != null ? mentionLinkColor : webUrlsColor();
    }

    private void styleLink(@NonNull TextPaint ds, int color) {
        ds.setColor(color);
        ds.setUnderlineText(false);
        if (boldLinks) {
            ds.setTypeface(Typeface.create(ds.getTypeface(), Typeface.BOLD));
        }
    }
}
