package telratra.create.mpthreeaudiotageditor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import mediastore.MediaStoreProvider;

/**
 * Puts MP3 files in external storage's Music folder behind the media store stand-in, and resets
 * the state the screens share, as a fresh start of the app has it.
 */
class TestMusic {
    static File install(File... mp3s) throws IOException {
        ROX_MUSIC_TAG_EDIT_Constant.aldata.clear();
        ROX_MUSIC_TAG_EDIT_Constant.albumdata.clear();
        ROX_MUSIC_TAG_EDIT_Constant.albumiddata.clear();
        ROX_MUSIC_TAG_EDIT_Constant.albumsong.clear();
        ROX_MUSIC_TAG_EDIT_Constant.updated = true;
        ROX_MUSIC_TAG_EDIT_Constant.updatedalbum = true;
        // Background work runs in line, its results still reaching the screens through the main
        // looper, so that idle() leaves each screen settled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        File music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        music.mkdirs();
        for (File mp3 : mp3s) {
            Files.copy(mp3.toPath(), new File(music, mp3.getName()).toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        }
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        return music;
    }

    static File[] samples() {
        return new File("src/test/resources/music").listFiles();
    }

    /**
     * Starts the app through its launcher activity, with the sample songs in the media store.
     */
    static ActivityController<ROX_MUSIC_TAG_EDIT_Home> startHome() throws IOException {
        install(samples());
        ActivityController<ROX_MUSIC_TAG_EDIT_Home> home =
                Robolectric.buildActivity(ROX_MUSIC_TAG_EDIT_Home.class).setup();
        idle();
        return home;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }
}
