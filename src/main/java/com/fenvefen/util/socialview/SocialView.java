package com.fenvefen.util.socialview;

/**
 * A view that shows text with clickable @mentions (SocialTextView).
 */
public interface SocialView {

    /** Told the mention tapped, without its "@". */
    interface OnClickListener {
        void onClick(SocialView view, CharSequence text);
    }
}
