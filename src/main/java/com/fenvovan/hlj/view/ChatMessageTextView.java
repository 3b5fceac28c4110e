/*
 * Text view for chat messages that turns web URLs, phone numbers and email addresses in its text
 * into tappable spans drawn in the app theme color without underline. Every setText call wraps the
 * text in a SpannableString and runs filter before handing it on, and each constructor switches
 * off the platform's own auto-linking so only these spans appear. A tap on a span opens the in-app
 * web page for a URL, or a VIEW intent with a tel: or mailto: URI, with a toast when no app can
 * take it.
 */
package com.fenvovan.hlj.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hzd.R;

import java.util.regex.Matcher;

/**
 * 聊天信息内容项
 *
 */
public class ChatMessageTextView extends TextView {

    /**
     * Link kinds stored in each span and switched on in onClick; they are private to this class
     * and only need to differ.
     */
    private static final int WEB_URLS = 1;
    private static final int EMAIL_ADDRESSES = 2;
    private static final int PHONE_NUMBERS = 3;

    public ChatMessageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clears any autoLink mask from the layout attributes so the framework adds no link spans
        // of its own beside the ones built in filter.
        super.setAutoLinkMask(0);
    }

    public ChatMessageTextView(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        super.setAutoLinkMask(0);
    }

    public ChatMessageTextView(Context context) {
        super(context);
        super.setAutoLinkMask(0);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // A null text becomes empty so filter always gets a Spannable; TextView routes
        // setText(CharSequence) through this overload, so every text path is scanned.
        SpannableString txt = new SpannableString(text == null ? "" : text);
        filter(txt);
        super.setText(txt, type);
    }

    /**
     * The patterns run in this order over the plain text, web URLs first, then phones, then
     * emails. A phone match overlapping an earlier span is skipped; an email match replaces the
     * spans lying inside it.
     */
    private void filter(Spannable s) {
        // 添加Web url
        Matcher webMatcher = Patterns.WEB_URL.matcher(s.toString());
        // URLs are marked first and take precedence, because phone matches that overlap them are
        // dropped below.
        while (webMatcher.find()) {
            String text = webMatcher.group();
            TextClickableSpan span = new TextClickableSpan(text, WEB_URLS);
            s.setSpan(span, webMatcher.start(), webMatcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // 添加PhoneNumber
        Matcher phoneMatcher = Patterns.PHONE.matcher(s.toString());
        while (phoneMatcher.find()) {
            // getSpans returns every TextClickableSpan overlapping the match, so digits inside an
            // already marked URL stay part of that link.
            if (s.getSpans(phoneMatcher.start(), phoneMatcher.end(),
                    TextClickableSpan.class).length > 0) {
                continue;
            }
            String text = phoneMatcher.group();
            TextClickableSpan span = new TextClickableSpan(text, PHONE_NUMBERS);
            s.setSpan(span, phoneMatcher.start(), phoneMatcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // 添加EmailAddress
        Matcher emailMatcher = Patterns.EMAIL_ADDRESS.matcher(s.toString());
        while (emailMatcher.find()) {
            // An email match swallows spans lying wholly inside it, for instance a URL span over
            // only the part after the @; if a span crosses the match's edge, the email is left
            // unmarked instead.
            if (!clearSpansInside(s, emailMatcher.start(), emailMatcher.end())) {
                continue;
            }
            String text = emailMatcher.group();
            TextClickableSpan span = new TextClickableSpan(text,
                    EMAIL_ADDRESSES);
            s.setSpan(span, emailMatcher.start(), emailMatcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // LinkMovementMethod routes taps on the text to the ClickableSpans; without it onClick
        // never runs. It is set even when no span was added.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Removes the spans lying wholly inside [start, end) and returns true; if one reaches past
     * that range, leaves them all and returns false.
     */
    private boolean clearSpansInside(Spannable s, int start, int end) {
        TextClickableSpan[] old = s.getSpans(start, end, TextClickableSpan.class);
        for (TextClickableSpan span : old) {
            if (s.getSpanStart(span) < start || s.getSpanEnd(span) > end) {
                return false;
            }
        }
        // Removal waits for a second pass so that nothing is removed when a later span in the
        // array turns out to reach outside the range.
        for (TextClickableSpan span : old) {
            s.removeSpan(span);
        }
        return true;
    }

    /**
     * Inner, non-static class so getContext() reaches the enclosing view for starting activities
     * and reading the theme color; it keeps the matched text, not its offsets.
     */
    public class TextClickableSpan extends ClickableSpan {
        private String text;
        private int linkType;

        public TextClickableSpan(String text, int linkType) {
            this.text = text;
            this.linkType = linkType;
        }

        @Override
        public void onClick(View widget) {
            switch (linkType) {
                case WEB_URLS:
                    Bundle bundle = new Bundle();
                    bundle.putString("url", text);
                    // The URL goes to PublicWebViewActivity under the bundle key "url", which that
                    // screen has to read with the same key.
                    IntentUtil.startActivity(getContext(),
                            PublicWebViewActivity.class, bundle);
                    break;
                case PHONE_NUMBERS:
                    // The matched text goes into the URI as written, so the number reaches
                    // whatever app handles tel: URIs; with no such app the catch logs and shows a
                    // toast.
                    Uri telUri = Uri.parse("tel:" + text);
                    Intent telIntent = new Intent(Intent.ACTION_VIEW, telUri);
                    try {
                        getContext().startActivity(telIntent);
                    } catch (ActivityNotFoundException e) {
                        Log.w("ChatMessageTextView",
                                "Actvity was not found for intent, "
                                        + telIntent.toString());
                        ToastUtil.showToast(getContext(), "未找到对应的应用程序！");
                    }
                    break;
                case EMAIL_ADDRESSES:
                    Uri emailUri = Uri.parse("mailto:" + text);
                    Intent emailIntent = new Intent(Intent.ACTION_VIEW,
                            emailUri);
                    try {
                        getContext().startActivity(emailIntent);
                    } catch (ActivityNotFoundException e) {
                        Log.w("ChatMessageTextView",
                                "Actvity was not found for intent, "
                                        + emailIntent.toString());
                        ToastUtil.showToast(getContext(), "未找到对应的应用程序！");
                    }
                    break;
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Runs after the ClickableSpan default, which sets link color and underline, so the
            // theme color and the missing underline override it.
            ds.setColor(getContext().getResources().getColor(
                    R.color.app_theme_color));
            ds.setUnderlineText(false);
        }
    }
}
