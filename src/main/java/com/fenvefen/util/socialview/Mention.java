package com.fenvefen.util.socialview;

/**
 * A SocialView seen from its mentions; its listener form is an OnClickListener too, so
 * SocialTextView.setOnMentionClickListener takes either form.
 */
public interface Mention extends SocialView {

    interface OnMentionClickListener extends SocialView.OnClickListener {
        void onMentionClicked(Mention mention, CharSequence text);

        @Override
        default void onClick(SocialView view, CharSequence text) {
            onMentionClicked((Mention) view, text);
        }
    }
}
