package com.fenvefen.adapter.profile.sticker;

import com.fenvefen.R;

/**
 * Single-choice grid of profile stickers (image URLs from the server), as StickerGridAdapter with
 * the profile placeholder. A tap selects the sticker, a second tap on it clears the choice; either
 * way the listener hears the sticker and whether it is now selected.
 */
public class ProfileStickerAdapter extends StickerGridAdapter {

    public ProfileStickerAdapter(String[] stickers, ProfileSelectionListener listener) {
        super(stickers, listener, R.drawable.profile2);
    }

    public interface ProfileSelectionListener extends StickerSelectionListener {
    }
}
