/*
 * Static fields shared by all screens: the cached song and album lists, the selected index, the
 * source mode and the file path handed to the tag editor, and the flags that ask the lists to
 * refetch.
 */
package telratra.create.mpthreeaudiotageditor;

import java.util.ArrayList;

public class ROX_MUSIC_TAG_EDIT_Constant {
    public static ArrayList<ROX_MUSIC_TAG_EDIT_Song> aldata = new ArrayList<>();
    public static ArrayList<ROX_MUSIC_TAG_EDIT_AlbumData> albumdata = new ArrayList<>();
    public static ArrayList<ROX_MUSIC_TAG_EDIT_AlbumSong> albumsong = new ArrayList<>();
    public static int selected, from;
    public static ArrayList<String> albumiddata = new ArrayList<>();
    public static Boolean updated = true, updatedalbum = true;
    public static String filepath;
}
