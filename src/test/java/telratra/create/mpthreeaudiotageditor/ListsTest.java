/*
 * Tests that the songs page lists each song with title, artist, duration and artwork, and that the
 * albums page shows each album and opens its songs. Row texts are read by view id through text,
 * which EditTagTest also uses. Artwork is checked both on the shared lists in
 * ROX_MUSIC_TAG_EDIT_Constant and on the row image views, and the album song list is built from
 * the intent Home started.
 */
package telratra.create.mpthreeaudiotageditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    ROX_MUSIC_TAG_EDIT_Home home;

    @Before
    public void start() throws Exception {
        home = TestMusic.startHome().get();
    }

    /**
     * Text of a row's child view with that id.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void songsPageListsEverySongWithArtistDurationAndArtwork() {
        ListView songs = home.findViewById(R.id.lvsongs);
        // Both songs are laid out as rows.
        assertEquals(2, songs.getChildCount());
        View first = songs.getChildAt(0), second = songs.getChildAt(1);
        assertEquals("Morning Song", text(first, R.id.tvlist));
        assertEquals("Artist : Alice Band", text(first, R.id.tvartist));
        // A song of about two seconds shows as "0:02".
        assertEquals("0:02", text(first, R.id.tvduration));
        assertEquals("Evening Tune", text(second, R.id.tvlist));
        assertEquals("Artist : Bob Trio", text(second, R.id.tvartist));
        // The first song has embedded artwork, the second shows the default.
        assertNotNull(ROX_MUSIC_TAG_EDIT_Constant.aldata.get(0).bitmap);
        assertNull(ROX_MUSIC_TAG_EDIT_Constant.aldata.get(1).bitmap);
        assertNotNull(((ImageView) second.findViewById(R.id.ivlist)).getDrawable());
    }

    @Test
    public void albumsPageOpensAnAlbumWithItsSongs() {
        home.album(null);
        TestMusic.idle();
        GridView albums = home.findViewById(R.id.gvalbum);
        assertEquals(2, albums.getChildCount());
        assertEquals("First Light", text(albums.getChildAt(0), R.id.tvlist));
        assertEquals("Night Drive", text(albums.getChildAt(1), R.id.tvlist));
        ImageView noArt = albums.getChildAt(1).findViewById(R.id.ivlist);
        // An album without artwork shows the default album drawable, checked by its resource id.
        assertEquals(R.drawable.defaultalbum, shadowOf(noArt.getDrawable()).getCreatedFromResId());
        assertNotNull(ROX_MUSIC_TAG_EDIT_Constant.albumdata.get(0).bitmap);
        assertNull(ROX_MUSIC_TAG_EDIT_Constant.albumdata.get(1).bitmap);

        // Opens the second album, which has a single song.
        albums.performItemClick(albums.getChildAt(1), 1, 0);
        Intent open = shadowOf(home).getNextStartedActivity();
        ROX_MUSIC_TAG_EDIT_AlbumSongList album = Robolectric
                .buildActivity(ROX_MUSIC_TAG_EDIT_AlbumSongList.class, open).setup().get();
        TestMusic.idle();
        // The album screen's header shows the album name.
        assertEquals("Night Drive", ((TextView) album.findViewById(R.id.my_header_text)).getText());
        ListView songs = album.findViewById(R.id.lvalbumsong);
        assertEquals(1, songs.getChildCount());
        assertEquals("Evening Tune", text(songs.getChildAt(0), R.id.tvlist));
        assertEquals("Artist : Bob Trio", text(songs.getChildAt(0), R.id.tvartist));

        album.back(null);
        assertTrue(album.isFinishing());
    }
}
