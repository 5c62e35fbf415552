/*
 * Plain record for one album track, kept in ROX_MUSIC_TAG_EDIT_Constant.albumsong.
 */
package telratra.create.mpthreeaudiotageditor;

import android.graphics.Bitmap;

public class ROX_MUSIC_TAG_EDIT_AlbumSong {
    public String name, artist, path, artwork;
    public int duration;
    public Bitmap bitmap;
    public long id;
}
