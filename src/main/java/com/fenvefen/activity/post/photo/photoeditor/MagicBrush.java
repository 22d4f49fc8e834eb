/*
 * Holds the drawable resource ids for one stamp brush, decodes them into bitmaps on first use, and
 * keeps the stamps placed with it plus an active flag. The drawing view reads getBitmap and
 * getMagicStrokes while stamping. clearAll in that view empties the bitmaps of active brushes, and
 * the next getBitmap decodes them again from the resource ids.
 */
package com.fenvefen.activity.post.photo.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.List;

public class MagicBrush {
    private List<Integer> resourceIds;
    private List<Bitmap> bitmaps;
    private int id;
    private boolean cacheEnabled;
    private Context context;
    private boolean active;
    /**
     * The drawing view appends every stamp here and reads the last one to avoid repeating an
     * image; the list is kept across gestures.
     */
    private List<PhotoEditorView2.MagicStroke> magicStrokes = new ArrayList<>(100);

    public MagicBrush(int id, List<Integer> resourceIds, boolean cacheEnabled, Context context) {
        this.id = id;
        this.resourceIds = resourceIds;
        this.cacheEnabled = cacheEnabled;
        this.context = context;
    }

    public void recycleBitmaps() {
        if (bitmaps == null || bitmaps.isEmpty()) return;
        // Only empties the list; because an empty list triggers loadBitmaps, the next getBitmap
        // decodes everything again.
        bitmaps.clear();
    }

    public Bitmap getBitmap(int index) {
        if (bitmaps == null || bitmaps.isEmpty()) {
            loadBitmaps();
        }
        // Bitmaps are decoded in resourceIds order, so index i is the image of resource i and must
        // be below resourceIds.size().
        return bitmaps.get(index);
    }

    public List<Integer> getResourceIds() {
        return resourceIds;
    }

    public int getId() {
        return id;
    }

    public List<PhotoEditorView2.MagicStroke> getMagicStrokes() {
        return magicStrokes;
    }

    public void loadBitmaps() {
        // Decoding runs only when nothing is loaded, so repeated calls do not decode the resources
        // twice.
        if (bitmaps == null || bitmaps.isEmpty()) {
            bitmaps = new ArrayList<>();
            for (int id : resourceIds) {
                bitmaps.add(BitmapFactory.decodeResource(context.getResources(), id));
            }
        }
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
