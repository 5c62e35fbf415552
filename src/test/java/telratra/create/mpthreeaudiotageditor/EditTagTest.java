/*
 * Robolectric tests of the tag editor, reached from the files page, the songs list and an album's
 * song list. Each test starts Home afresh, replays the intent an activity started to build the
 * editor, and drives it through edit: the first call unlocks the fields, the next one saves and
 * locks them. Results are checked in the MP3 files' tags, read back with MyID3 and mp3agic, and in
 * the toast, the last broadcast and the shared flags of ROX_MUSIC_TAG_EDIT_Constant.
 */
package telratra.create.mpthreeaudiotageditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ListView;

import com.mpatric.mp3agic.Mp3File;

import org.cmc.music.metadata.IMusicMetadata;
import org.cmc.music.myid3.MyID3;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditTagTest {
    /**
     * Kept so a test can pause and resume Home to make it reload its lists.
     */
    ActivityController<ROX_MUSIC_TAG_EDIT_Home> homeController;
    ROX_MUSIC_TAG_EDIT_Home home;
    File music;

    @Before
    public void start() throws Exception {
        homeController = TestMusic.startHome();
        home = homeController.get();
        // Public music folder; the picks below show row 1 as a.mp3 and row 2 as b.mp3 in it.
        music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
    }

    ROX_MUSIC_TAG_EDIT_EditTag openStarted(android.app.Activity from) {
        // Takes the next started intent from that activity, so each call consumes one start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(ROX_MUSIC_TAG_EDIT_EditTag.class.getName(), intent.getComponent().getClassName());
        // setup runs the editor through create, start and resume, so its fields are filled before
        // asserts.
        return Robolectric.buildActivity(ROX_MUSIC_TAG_EDIT_EditTag.class, intent).setup().get();
    }

    /**
     * Opens the editor from the files page for the media store row with that id.
     */
    ROX_MUSIC_TAG_EDIT_EditTag openPicked(int id) {
        // Switching to the files page and idling lets the pager attach that fragment, the third
        // one added.
        home.file(null);
        TestMusic.idle();
        ROX_MUSIC_TAG_EDIT_FileSelector files =
                (ROX_MUSIC_TAG_EDIT_FileSelector) home.getSupportFragmentManager().getFragments().get(2);
        // Result code -1 is Activity.RESULT_OK; the call skips the browse request that
        // FileSelectorTest goes through.
        files.onActivityResult(1, -1, new Intent()
                .setData(Uri.parse("content://media/external/audio/media/" + id)));
        files.edit.performClick();
        return openStarted(home);
    }

    /**
     * Field order matches shown and tags, so arrays compare field by field.
     */
    static void fill(ROX_MUSIC_TAG_EDIT_EditTag editor, String title, String artist, String album,
                     String genre, String year) {
        editor.title.setText(title);
        editor.artist.setText(artist);
        editor.album.setText(album);
        editor.genre.setText(genre);
        editor.year.setText(year);
    }

    static String[] shown(ROX_MUSIC_TAG_EDIT_EditTag editor) {
        return new String[]{editor.title.getText().toString(), editor.artist.getText().toString(),
                editor.album.getText().toString(), editor.genre.getText().toString(),
                editor.year.getText().toString()};
    }

    static String[] tags(File file) throws Exception {
        // The merged view combines whatever ID3 tag versions the file holds.
        IMusicMetadata tags = new MyID3().read(file).merged;
        return new String[]{tags.getSongTitle(), tags.getArtist(), tags.getAlbum(), tags.getGenre(),
                tags.getYear()};
    }

    @Test
    public void pickedFileEditsAndSavesIntoItsTag() throws Exception {
        ROX_MUSIC_TAG_EDIT_EditTag editor = openPicked(1);
        assertArrayEquals(new String[]{"Morning Song", "Alice Band", "First Light", "Pop", "2001"},
                shown(editor));
        // Fields start locked until the first edit call.
        assertFalse(editor.title.isEnabled());

        editor.edit(editor.ivbtn);
        assertTrue(editor.year.isEnabled());
        fill(editor, "New Title", "New Artist", "New Album", "Chamber Folk", "2010");
        // Both flags are reset here so the later check proves this save set them.
        ROX_MUSIC_TAG_EDIT_Constant.updated = ROX_MUSIC_TAG_EDIT_Constant.updatedalbum = false;
        editor.edit(editor.ivbtn);

        File file = new File(music, "a.mp3");
        assertArrayEquals(new String[]{"New Title", "New Artist", "New Album", "Chamber Folk", "2010"},
                tags(file));
        assertEquals("Tags Updated", ShadowToast.getTextOfLatestToast());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast must be the media scan of the saved path, so the media store picks up
        // the new tags.
        Intent scan = sent.get(sent.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(new File(ROX_MUSIC_TAG_EDIT_Constant.filepath)), scan.getData());
        assertTrue(ROX_MUSIC_TAG_EDIT_Constant.updated && ROX_MUSIC_TAG_EDIT_Constant.updatedalbum);
        assertFalse(editor.title.isEnabled());
    }

    @Test
    public void yearAfterThisYearIsRefusedAndAnEmptyYearIsSaved() throws Exception {
        ROX_MUSIC_TAG_EDIT_EditTag editor = openPicked(2);
        File file = new File(music, "b.mp3");
        byte[] before = Files.readAllBytes(file.toPath());
        editor.edit(editor.ivbtn);
        // Next year is computed from the clock, so the refusal test never goes stale.
        editor.year.setText(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 1));
        editor.edit(editor.ivbtn);
        assertEquals("Please Refer Year of The Song", ShadowToast.getTextOfLatestToast());
        // A refused year is cleared, the field stays unlocked for another try, and the file's
        // bytes are left unchanged.
        assertEquals("", editor.year.getText().toString());
        assertTrue(editor.year.isEnabled());
        assertArrayEquals(before, Files.readAllBytes(file.toPath()));

        // Still in edit mode, so this single call saves; the empty year is stored as no year at
        // all while the title stays.
        editor.edit(editor.ivbtn);
        assertEquals("Tags Updated", ShadowToast.getTextOfLatestToast());
        assertNull(tags(file)[4]);
        assertEquals("Evening Tune", tags(file)[0]);

        editor.edit(editor.ivbtn);
        // A full date in the year field is saved exactly as typed.
        editor.year.setText("1999-05-12");
        editor.edit(editor.ivbtn);
        assertEquals("Tags Updated", ShadowToast.getTextOfLatestToast());
        assertEquals("1999-05-12", tags(file)[4]);
    }

    @Test
    public void songFromTheListSavesAndTheListsReload() throws Exception {
        ListView songs = home.findViewById(R.id.lvsongs);
        // Position 1 opens the second song in the list.
        songs.performItemClick(songs.getChildAt(1), 1, 0);
        ROX_MUSIC_TAG_EDIT_EditTag editor = openStarted(home);
        assertArrayEquals(new String[]{"Evening Tune", "Bob Trio", "Night Drive", "Jazz", "1999"},
                shown(editor));

        editor.edit(editor.ivbtn);
        fill(editor, "Late Tune", "Bob Trio", "Dawn", "Jazz", "1999");
        editor.edit(editor.ivbtn);
        assertArrayEquals(new String[]{"Late Tune", "Bob Trio", "Dawn", "Jazz", "1999"},
                tags(new File(music, "b.mp3")));
        // The song has no artwork: the default picture shown is not saved as its artwork.
        assertNull(new Mp3File(new File(music, "b.mp3")).getId3v2Tag().getAlbumImage());

        // Back finishes the editor; pausing and resuming Home then reloads both lists with the new
        // title and album name.
        editor.back(null);
        assertTrue(editor.isFinishing());
        homeController.pause().resume();
        TestMusic.idle();
        assertEquals("Late Tune", ListsTest.text(songs.getChildAt(1), R.id.tvlist));
        home.album(null);
        TestMusic.idle();
        GridView albums = home.findViewById(R.id.gvalbum);
        assertEquals("Dawn", ListsTest.text(albums.getChildAt(0), R.id.tvlist));
    }

    @Test
    public void albumSongOpensWithItsArtwork() throws Exception {
        home.album(null);
        TestMusic.idle();
        GridView albums = home.findViewById(R.id.gvalbum);
        // Tapping the first album starts the album song list, built here from that intent.
        albums.performItemClick(albums.getChildAt(0), 0, 0);
        ROX_MUSIC_TAG_EDIT_AlbumSongList album = Robolectric.buildActivity(
                ROX_MUSIC_TAG_EDIT_AlbumSongList.class, shadowOf(home).getNextStartedActivity())
                .setup().get();
        TestMusic.idle();
        ListView songs = album.findViewById(R.id.lvalbumsong);
        songs.performItemClick(songs.getChildAt(0), 0, 0);
        // Tapping a song closes the album list as it starts the editor.
        assertTrue(album.isFinishing());
        ROX_MUSIC_TAG_EDIT_EditTag editor = openStarted(album);
        assertArrayEquals(new String[]{"Morning Song", "Alice Band", "First Light", "Pop", "2001"},
                shown(editor));
        // The editor shows the bitmap the album song list keeps for that song.
        assertEquals(ROX_MUSIC_TAG_EDIT_Constant.albumsong.get(0).bitmap,
                ((BitmapDrawable) editor.iv.getDrawable()).getBitmap());
    }

    @Test
    public void mediaStoreRowFillsFieldsAndImageFitsTheView() {
        ROX_MUSIC_TAG_EDIT_EditTag editor = openPicked(1);
        fill(editor, "", "", "", "Pop", "");
        // Title, artist, album and year come back from the media store row; genre comes back
        // empty.
        editor.mysetOldData();
        assertArrayEquals(new String[]{"Morning Song", "Alice Band", "First Light", "", "2001"},
                shown(editor));

        // A 4:1 bitmap; idling the main looper for 500 ms lets the scaled image be set, whose
        // width equals the view's and height a quarter of it (800 wide gives 800 by 200).
        editor.getImage(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Bitmap shown = ((BitmapDrawable) editor.iv.getDrawable()).getBitmap();
        assertEquals(editor.iv.getWidth(), shown.getWidth());
        assertEquals(editor.iv.getWidth() / 4, shown.getHeight());
    }
}
