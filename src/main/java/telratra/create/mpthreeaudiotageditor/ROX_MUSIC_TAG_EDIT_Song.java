package telratra.create.mpthreeaudiotageditor;

import android.graphics.Bitmap;

/**
 * One song of the shared song list, as the media store lists it.
 */
public class ROX_MUSIC_TAG_EDIT_Song {
    public String title, artist, album, year, path;
    public Bitmap bitmap;
    /**
     * The id of the song's album, by which its artwork is fetched.
     */
    public long albumId;

    public long getId() {
        return albumId;
    }

    public String getPath() {
        return path;
    }
}
