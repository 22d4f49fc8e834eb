// Stand-in for ExoPlayerFilter's EPlayerView (a GLSurfaceView drawing the player's video through a
// shader; not served here): a SurfaceView that the player draws its video into unfiltered. No filter
// is drawn, and onResume/onPause, which drive the GL thread there, have nothing to do.
package com.daasuu.epf;

import android.content.Context;
import android.view.SurfaceView;

import com.daasuu.epf.filter.GlFilter;
import com.google.android.exoplayer2.SimpleExoPlayer;

public class EPlayerView extends SurfaceView {

    public EPlayerView(Context context) {
        super(context);
    }

    public void setSimpleExoPlayer(SimpleExoPlayer player) {
        player.setVideoSurfaceView(this);
    }

    public void setGlFilter(GlFilter filter) {
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
