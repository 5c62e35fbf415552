/*
 * Plain record for one album; ROX_MUSIC_TAG_EDIT_Constant.albumdata holds the list.
 */
package telratra.create.mpthreeaudiotageditor;

import android.graphics.Bitmap;

public class ROX_MUSIC_TAG_EDIT_AlbumData {
    public String artwork, name, aid;
    public long id;
    public Bitmap bitmap;
}
