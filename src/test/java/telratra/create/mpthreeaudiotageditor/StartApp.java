package telratra.create.mpthreeaudiotageditor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * Starts the app as a user does, through its launcher activity Home, under Robolectric, with the
 * media store stand-in holding the MP3 files of the folder that -Dmusic names (by default the
 * sample songs), and prints what the songs and albums pages show. Not one of the tests: the
 * README's start command runs it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        File music = new File(System.getProperty("music", "src/test/resources/music"));
        TestMusic.install(music.listFiles((dir, name) -> name.toLowerCase().endsWith(".mp3")));
        ROX_MUSIC_TAG_EDIT_Home home = Robolectric.setupActivity(ROX_MUSIC_TAG_EDIT_Home.class);
        TestMusic.idle();
        System.out.println(home.getString(R.string.app_name) + ", page " + home.pager.getCurrentItem());
        print("Songs", home.findViewById(R.id.lvsongs));
        home.album(null);
        TestMusic.idle();
        print("Albums", home.findViewById(R.id.gvalbum));
    }

    static void print(String page, ViewGroup list) {
        System.out.println(page + ":");
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder(" ");
            for (int id : new int[]{R.id.tvlist, R.id.tvartist, R.id.tvduration}) {
                View text = list.getChildAt(i).findViewById(id);
                if (text != null) {
                    row.append(" | ").append(((TextView) text).getText());
                }
            }
            System.out.println(row);
        }
    }
}
