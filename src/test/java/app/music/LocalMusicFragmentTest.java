/*
 * Tests the LOCAL tab of MusicLibraryDetails against a stub media store. The nested Media
 * provider, registered under MediaStore.AUTHORITY, answers external queries with a song and a memo
 * and internal queries with a ringtone. setUp registers it, gives ShadowMediaPlayer playable info
 * for the two .mp3 paths, logs in, opens the library on tab 3, and keeps LocalMusicFragment's
 * list. The tests expect two rows, then check preview, the Use result returned to the caller, and
 * that switching tabs stops the preview.
 */
package app.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenvefen.R;
import com.fenvefen.activity.post.music.MusicLibraryDetails;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import testsupport.ReadOnlyProvider;
import testsupport.TestApp;

/** The LOCAL tab: the phone's .mp3 tracks from the media store are listed, previewed and picked. */
@RunWith(RobolectricTestRunner.class)
public class LocalMusicFragmentTest {

    /**
     * These paths serve as provider rows, as media-player data sources and as the expected result
     * extra.
     */
    private static final String BEACH = "/storage/emulated/0/Music/beach.mp3";
    private static final String RING = "/system/media/audio/ringtones/bell.mp3";

    /** The phone's media store: on the SD card a song and a voice memo (not .mp3), inside a ringtone. */
    public static class Media extends ReadOnlyProvider {

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor c = new MatrixCursor(projection);
            if (uri.equals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI)) {
                c.addRow(row(projection, "Beach Song", "Sandy", BEACH, "185000"));
                c.addRow(row(projection, "Memo", "Me", "/storage/emulated/0/Recordings/memo.m4a", "4000"));
            } else if (uri.equals(MediaStore.Audio.Media.INTERNAL_CONTENT_URI)) {
                c.addRow(row(projection, "Bell", "System", RING, "3000"));
            }
            return c;
        }

        /**
         * Fills only the columns it recognises by name and leaves the rest null. DISPLAY_NAME is
         * the text after the last slash, so BEACH gives "beach.mp3"; DURATION is in milliseconds,
         * and 185000 appears as "03:05" (185 s is 3 min 5 s).
         */
        private static Object[] row(String[] projection, String title, String artist, String path, String duration) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                switch (projection[i]) {
                    case MediaStore.Audio.Media.TITLE: row[i] = title; break;
                    case MediaStore.Audio.Media.ARTIST: row[i] = artist; break;
                    case MediaStore.Audio.Media.DATA: row[i] = path; break;
                    case MediaStore.Audio.Media.DISPLAY_NAME: row[i] = path.substring(path.lastIndexOf('/') + 1); break;
                    case MediaStore.Audio.Media.DURATION: row[i] = duration; break;
                    default: break;
                }
            }
            return row;
        }
    }

    private MusicLibraryDetails library;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        for (String path : new String[]{BEACH, RING}) {
            // ShadowMediaPlayer must have info registered for a data source before it will prepare
            // it; here each track lasts 30000 ms with no preparation delay. The memo gets none
            // because it is never listed.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(30000, 0));
        }
        TestApp.login("+15550004401");
        // The library as Camera's music button opens it, on its LOCAL tab.
        library = Robolectric.buildActivity(MusicLibraryDetails.class,
                new Intent(RuntimeEnvironment.getApplication(), MusicLibraryDetails.class)).setup().get();
        ((TabLayout) library.findViewById(R.id.tabLayout)).getTabAt(3).select();
        TestApp.idle(300);
        // Confirms the pager has actually moved to the LOCAL page before its fragment is looked
        // up.
        assertEquals(3, ((ViewPager) library.findViewById(R.id.viewPager)).getCurrentItem());
        for (Fragment f : library.getSupportFragmentManager().getFragments()) {
            if (f instanceof LocalMusicFragment) {
                list = f.requireView().findViewById(R.id.recycler_view);
            }
        }
    }

    /**
     * Lays the list out at phone size before each lookup, so the holder at that position is bound
     * and reflects the latest visibility changes.
     */
    private View row(int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void localTrackIsListedPreviewedAndUsed() {
        // The .m4a memo is left out, while the internal ringtone is kept, so two rows remain.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Beach Song", text(row(0), R.id.tvMusicName));
        assertEquals("03:05", text(row(0), R.id.tvTime));
        assertEquals("Bell", text(row(1), R.id.tvMusicName));
        // Use stays hidden until a row is being previewed.
        assertEquals(View.GONE, row(0).findViewById(R.id.tvUse).getVisibility());

        row(0).findViewById(R.id.card_view).performClick();
        TestApp.idle(200);
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.imgPause).getVisibility());
        // Use finishes the library with RESULT_OK, returning the track's path as mediaUrl and its
        // title as mediaName.
        row(0).findViewById(R.id.tvUse).performClick();

        ShadowActivity shadow = shadowOf(library);
        assertTrue(library.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(BEACH, shadow.getResultIntent().getStringExtra("mediaUrl"));
        assertEquals("Beach Song", shadow.getResultIntent().getStringExtra("mediaName"));
    }

    @Test
    public void changingTabStopsThePreview() {
        row(1).findViewById(R.id.card_view).performClick();
        TestApp.idle(200);
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.tvUse).getVisibility());

        ((TabLayout) library.findViewById(R.id.tabLayout)).getTabAt(0).select();
        TestApp.idle(300);
        assertEquals(View.GONE, row(1).findViewById(R.id.tvUse).getVisibility());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.imgPlay).getVisibility());
    }
}
