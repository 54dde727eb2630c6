/*
 * isEmpty defers to TextUtils, so null and "" both count as empty. setAgreementText builds one
 * text from the hint and the two agreement labels joined by " & ". appendLink makes each label a
 * clickable span that opens its page.
 */
package com.misaza.global.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.misaza.global.R;
import com.misaza.global.global.Global;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    /** The login dialog's hint with the user and privacy agreements as links to their pages. */
    public static void setAgreementText(Activity activity, TextView textView) {
        SpannableStringBuilder text = new SpannableStringBuilder(activity.getString(R.string.hg_str_agreement_hint));
        appendLink(activity, text, activity.getString(R.string.hg_str_user_agreement), Global.getInstance().getUserAgrUrl());
        text.append(" & ");
        appendLink(activity, text, activity.getString(R.string.hg_str_privacy_agreement), Global.getInstance().getPrivacyAgrUrl());
        textView.setText(text);
        // Without LinkMovementMethod the spans would show, but taps would not reach onClick.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private static void appendLink(final Activity activity, SpannableStringBuilder text, String label, final String url) {
        // The span starts where the label begins, so only the label is tappable, not the hint or
        // the separator.
        int start = text.length();
        text.append(label);
        // With no URL the label is still shown, as plain text.
        if (isEmpty(url)) {
            return;
        }
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the page through ACTION_VIEW; if no app can handle it, startActivity
                // throws ActivityNotFoundException.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
