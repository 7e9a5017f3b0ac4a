package com.syrotro.itopwidget;

import android.view.HapticFeedbackConstants;
import android.view.View;

/**
 * Voice button tap with key-press haptic feedback, then delegates to launchVoiceSearch.
 */
final class VoiceButtonClickListener implements View.OnClickListener
{
    final SearchBarWidget searchWidget;
    
    VoiceButtonClickListener(final SearchBarWidget searchWidget) {
        this.searchWidget = searchWidget;
    }
    
    public final void onClick(final View view) {
        view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        this.searchWidget.launchVoiceSearch();
    }
}
