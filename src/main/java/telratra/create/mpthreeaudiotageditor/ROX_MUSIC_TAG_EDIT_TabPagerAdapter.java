/*
 * Builds Home's pager pages on demand, a new fragment for each position asked; any position above
 * 1 gives the file selector.
 */
package telratra.create.mpthreeaudiotageditor;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Home's three pages: 0 songs, 1 albums, 2 files.
 */
public class ROX_MUSIC_TAG_EDIT_TabPagerAdapter extends FragmentPagerAdapter {

    public ROX_MUSIC_TAG_EDIT_TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new ROX_MUSIC_TAG_EDIT_Songs();
            case 1:
                return new ROX_MUSIC_TAG_EDIT_Album();
            default:
                return new ROX_MUSIC_TAG_EDIT_FileSelector();
        }
    }

    @Override
    public int getCount() {
        // Must stay in step with getItem's cases; HomeTest checks this count of three.
        return 3;
    }
}
