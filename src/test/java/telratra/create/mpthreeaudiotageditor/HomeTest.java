/*
 * Tests Home: its three pager pages, the tab strip styling, the options popup and back. The tab
 * handlers are called with their own views and the looper idled so the pager settles before
 * checks. assertTab requires the chosen tab's line visible with a colour background on its parent,
 * and every other tab's line invisible without one. Menu taps are checked by the intent each
 * starts, and the policy screen by its text.
 */
package telratra.create.mpthreeaudiotageditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    ROX_MUSIC_TAG_EDIT_Home home;

    @Before
    public void start() throws Exception {
        home = TestMusic.startHome().get();
    }

    void assertTab(int page, View line, View... others) {
        // The chosen tab's line is visible and its parent gets a colour background; every other
        // line is invisible and its parent has none.
        assertEquals(page, home.pager.getCurrentItem());
        assertEquals(View.VISIBLE, line.getVisibility());
        assertTrue(((View) line.getParent()).getBackground() instanceof ColorDrawable);
        for (View other : others) {
            assertEquals(View.INVISIBLE, other.getVisibility());
            assertFalse(((View) other.getParent()).getBackground() instanceof ColorDrawable);
        }
    }

    @Test
    public void opensOnSongsPageWithTabsAndBanner() {
        assertEquals(3, home.pager.getAdapter().getCount());
        assertTab(0, home.vsong, home.valbum, home.vfile);
        assertEquals(home.getColor(R.color.tabselected),
                ((ColorDrawable) home.lsong.getBackground()).getColor());
        assertNotNull(home.findViewById(R.id.lvsongs));
        assertNotNull(home.findViewById(R.id.adView));
    }

    @Test
    public void tabHandlersSwitchPageAndRestyleStrip() {
        home.album(home.lalbum);
        TestMusic.idle();
        assertTab(1, home.valbum, home.vsong, home.vfile);
        assertNotNull(home.findViewById(R.id.gvalbum));
        home.file(home.lfile);
        TestMusic.idle();
        assertTab(2, home.vfile, home.vsong, home.valbum);
        home.song(home.lsong);
        TestMusic.idle();
        assertTab(0, home.vsong, home.valbum, home.vfile);
    }

    PopupWindow openMenu() {
        home.option(home.ivoption);
        // The popup is checked to be showing at half the display width.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(ROX_MUSIC_TAG_EDIT_Helper.getDisplayWidth(home) / 2, popup.getWidth());
        return popup;
    }

    Intent tapMenu(int position) {
        PopupWindow popup = openMenu();
        ListView list = popup.getContentView().findViewById(R.id.spinlist);
        // A null row view is enough; the position picks the action, and the tap must also close
        // the popup.
        list.performItemClick(null, position, position);
        assertFalse(popup.isShowing());
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void optionsMenuRatesSharesAndShowsPolicy() {
        // Positions 0, 1 and 2 are rate, share and policy, in the menu's order.
        Intent rate = tapMenu(0);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=telratra.create.mpthreeaudiotageditor",
                rate.getDataString());

        Intent share = tapMenu(1);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // Share starts a chooser whose wrapped send intent carries the message text.
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("details?id=telratra.create.mpthreeaudiotageditor"));

        Intent policy = tapMenu(2);
        assertEquals(Rakta_Nigt_Mode_Policy.class.getName(), policy.getComponent().getClassName());
        Rakta_Nigt_Mode_Policy screen =
                Robolectric.buildActivity(Rakta_Nigt_Mode_Policy.class, policy).setup().get();
        ViewGroup content = screen.findViewById(android.R.id.content);
        // The policy layout's first child holds the text view showing the policy string.
        TextView text = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(screen.getString(R.string.privacy_policy), text.getText().toString());
    }

    @Test
    public void backLeavesTheApp() {
        // Back finishes Home, leaving the app.
        home.back(null);
        assertTrue(home.isFinishing());
    }
}
