/*
 * Tests the files page: browse must send an audio pick request, and the result fed back through
 * Home fills the page's path, tag and size views. Edit then starts the editor with the picked path
 * and an origin of 2 in ROX_MUSIC_TAG_EDIT_Constant, or only shows a toast when nothing was
 * picked. Untagged and unreadable files check the placeholder texts, the default picture and the
 * cleared views.
 */
package telratra.create.mpthreeaudiotageditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.mpatric.mp3agic.Mp3File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FileSelectorTest {
    ROX_MUSIC_TAG_EDIT_Home home;
    ROX_MUSIC_TAG_EDIT_FileSelector files;
    File music;

    @Before
    public void start() throws Exception {
        home = TestMusic.startHome().get();
        music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        home.file(null);
        TestMusic.idle();
        // The files page is the third fragment the pager added.
        files = (ROX_MUSIC_TAG_EDIT_FileSelector) home.getSupportFragmentManager().getFragments().get(2);
    }

    /**
     * Browses, and has the audio picker hand back the media store row with that id.
     */
    void pick(int id) {
        files.browse.performClick();
        // receiveResult delivers the picked URI to Home, which passes it to the fragment.
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        assertEquals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, request.intent.getData());
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .setData(Uri.parse("content://media/external/audio/media/" + id)));
    }

    @Test
    public void pickedFileShowsItsTagsAndOpensTheEditor() throws Exception {
        pick(1);
        // The page shows the canonical path, so the expected value is canonical too.
        String path = new File(music, "a.mp3").getCanonicalPath();
        assertEquals(path, files.tvpath.getText().toString());
        assertEquals(View.VISIBLE, files.lineardata.getVisibility());
        assertEquals("Morning Song", files.tvname.getText().toString());
        assertEquals("Artist : Alice Band", files.tvartist.getText().toString());
        // "0:02" comes from the millisecond timer format and "8.4 KB" from the size format, which
        // puts a.mp3 between 8,551 and 8,652 bytes.
        assertEquals("Duration : 0:02 minutes", files.tvduration.getText().toString());
        assertEquals("Size : 8.4 KB", files.tvsize.getText().toString());

        files.edit.performClick();
        assertEquals(ROX_MUSIC_TAG_EDIT_EditTag.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(path, ROX_MUSIC_TAG_EDIT_Constant.filepath);
        // An origin of 2 marks the editor as opened from the files page.
        assertEquals(2, ROX_MUSIC_TAG_EDIT_Constant.from);
    }

    @Test
    public void editWithNothingPickedAsksForAFile() {
        files.edit.performClick();
        assertEquals("Please Select a Audio File First", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void untaggedFileShowsPlaceholdersAndUnreadableFileClearsTheView() throws Exception {
        // c.mp3 is b.mp3 with both tag versions removed, picked below as row 3.
        Mp3File untagged = new Mp3File(new File(music, "b.mp3"));
        untagged.removeId3v1Tag();
        untagged.removeId3v2Tag();
        untagged.save(new File(music, "c.mp3").getPath());
        // The cover an earlier song left shown gives way to the default picture.
        files.ivpic.setImageBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        pick(3);
        assertEquals("No Title Found", files.tvname.getText().toString());
        assertEquals("Artist : <unknown>", files.tvartist.getText().toString());
        assertEquals(R.drawable.defaultalbum, shadowOf(files.ivpic.getDrawable()).getCreatedFromResId());

        // d.mp3 holds plain text, so reading it as audio fails and the page clears.
        Files.write(new File(music, "d.mp3").toPath(), "not audio".getBytes());
        pick(4);
        assertEquals("Data Null", ShadowToast.getTextOfLatestToast());
        assertEquals("", files.tvpath.getText().toString());
        assertEquals("", files.tvname.getText().toString());
    }
}
