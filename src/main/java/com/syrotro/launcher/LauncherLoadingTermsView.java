/*
 * Shows a terms screen with a logo that fades in, a go button, and a note in which the terms and
 * privacy words are underlined, tinted, clickable spans. onFinishInflate finds the children, wires
 * the button to TermsClickListener, builds the note, and queues the logo fade with a
 * LogoFadeListener that also receives a slide-in animation. onAttachedToWindow then adds a delay
 * and starts that fade. setDismissedView hides the given view and keeps it in a package-visible
 * field.
 */
package com.syrotro.launcher;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class LauncherLoadingTermsView extends RelativeLayout {

    TextView titleText;
    View goButton;
    private TextView detailText;
    View dismissedView;
    private View logoView;

    public LauncherLoadingTermsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setDismissedView(View view) {
        dismissedView = view;
        view.setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // View.animate returns the same animator each time for a view, so this delays and starts
        // the fade queued in onFinishInflate.
        logoView.animate().setStartDelay(1000).start();
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        logoView = findViewById(R.id.terms_logo);
        goButton = findViewById(R.id.terms_go);
        titleText = (TextView) findViewById(R.id.terms_title);
        detailText = (TextView) findViewById(R.id.terms_detail);
        goButton.setOnClickListener(new TermsClickListener(this));

        String termsString = getResources().getString(R.string.terms);
        String privacyString = getResources().getString(R.string.privacy);
        // The tos_note resource must hold two %s placeholders, filled with the terms word first
        // and the privacy word second.
        String tosNote = String.format(getResources().getString(R.string.tos_note), termsString, privacyString);
        SpannableStringBuilder spannableString = new SpannableStringBuilder(tosNote);
        // indexOf finds the first match; for "Read %s and %s" with "Terms" the index is 5 and the
        // span covers 5 to 10. If a word is missing the index is -1 and setSpan throws.
        int termsIndex = tosNote.indexOf(termsString);
        int privacyIndex = tosNote.indexOf(privacyString);
        spannableString.setSpan(new TermsSpan(this), termsIndex, termsIndex + termsString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 0x80FFFFFF is white at about half alpha. The exclusive flags keep text inserted at a
        // span's edges outside it.
        spannableString.setSpan(new ForegroundColorSpan(0x80FFFFFF), termsIndex, termsIndex + termsString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new UnderlineSpan(), termsIndex, termsIndex + termsString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new PrivacySpan(this), privacyIndex, privacyIndex + privacyString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(0x80FFFFFF), privacyIndex, privacyIndex + privacyString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new UnderlineSpan(), privacyIndex, privacyIndex + privacyString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, taps would not reach the click spans.
        detailText.setMovementMethod(LinkMovementMethod.getInstance());
        detailText.setText(spannableString);

        // The animation slides in from the left over 1000 ms, and fillAfter holds its end state.
        Animation uiAnimation = AnimationUtils.makeInAnimation(getContext(), true);
        uiAnimation.setDuration(1000);
        uiAnimation.setFillAfter(true);

        logoView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        logoView.animate().alpha(1f).setDuration(500).setListener(new LogoFadeListener(this, uiAnimation, uiAnimation));
    }
}
