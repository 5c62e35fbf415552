/*
 * Runs the app's main screen: a three-page ViewPager under a custom strip of three LinearLayouts,
 * each with an indicator View, plus a banner ad, an interstitial ad and an options popup. Taps on
 * the strip call song, album or file, which move the pager. The pager's page listener shows the
 * interstitial if it has loaded, then calls changeTab to restyle the strip. The popup menu's row
 * positions map to rate, share and the policy screen. Back closes the whole task affinity.
 */
package telratra.create.mpthreeaudiotageditor;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.labo.kaji.relativepopupwindow.RelativePopupWindow;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * As an ActionBar.TabListener, only onTabSelected does anything: it moves the pager to the tab's
 * position.
 */
public class ROX_MUSIC_TAG_EDIT_Home extends FragmentActivity implements
        ActionBar.TabListener {

    ImageView ivoption;

    ViewPager pager;
    TextView tvsong, tvalbum, tvfile;
    LinearLayout lsong, lalbum, lfile;
    View vsong, valbum, vfile;
    /**
     * The order matters: option's click switch maps positions 0, 1 and 2 to these entries.
     */
    String[] menu = {"Rate Us", "Share this app", "Privacy Policy"};
    Context context;
    /**
     * Loaded once in onCreate and checked on every page change.
     */
    InterstitialAd entryInterstitialAd;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its font settings to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the framework throws.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        setContentView(R.layout.rox_music_tag_edit_activity_home);


        entryInterstitialAd = new InterstitialAd(ROX_MUSIC_TAG_EDIT_Home.this);
        entryInterstitialAd.setAdUnitId(getString(R.string.interstitial));

        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading is asynchronous, so isLoaded stays false, and no ad is shown, for page changes
        // made before the load finishes.
        entryInterstitialAd.loadAd(adRequest);

        AdView mAdView = findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Kept for option, which uses it for the display width and the list adapter.
        context = this;
        pager = findViewById(R.id.pager);
        tvsong = findViewById(R.id.tvsong);
        tvalbum = findViewById(R.id.tvalbum);
        tvfile = findViewById(R.id.tvfile);
        lsong = findViewById(R.id.linearsong);
        lalbum = findViewById(R.id.linearalbum);
        lfile = findViewById(R.id.linearfile);
        vsong = findViewById(R.id.viewsong);
        valbum = findViewById(R.id.viewalbum);
        vfile = findViewById(R.id.viewfile);
        ivoption = findViewById(R.id.ivoption);
        ROX_MUSIC_TAG_EDIT_TabPagerAdapter adapter = new ROX_MUSIC_TAG_EDIT_TabPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        // Keeps up to three pages on each side of the current one alive, so the page fragments are
        // not torn down and rebuilt as the user swipes.
        pager.setOffscreenPageLimit(3);
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                                          @Override
                                          public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                          }

                                          @Override
                                          public void onPageSelected(int position) {

                                              // This runs on every page selection, so the ad shows
                                              // whenever it is loaded. changeTab runs afterwards
                                              // either way.
                                              if (entryInterstitialAd.isLoaded()) {
                                                  entryInterstitialAd.show();
                                              }
                                              changeTab(position);
                                          }

                                          @Override
                                          public void onPageScrollStateChanged(int state) {
                                          }
                                      }
        );
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction transaction) {
        pager.setCurrentItem(tab.getPosition());

    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction transaction) {

    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction transaction) {

    }

    /**
     * Gives the selected item the tabselected colour and its indicator View, and gives the other
     * two the topbar_rotate drawable with hidden indicators. For example, pos 1 colours lalbum and
     * shows only valbum. A pos outside 0 to 2 matches no case and changes nothing.
     */
    public void changeTab(int pos) {
        switch (pos) {
            case 0:
                lsong.setBackgroundColor(getResources().getColor(
                        R.color.tabselected));
                lalbum.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.topbar_rotate, null));
                lfile.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.topbar_rotate, null));
                vsong.setVisibility(View.VISIBLE);
                valbum.setVisibility(View.INVISIBLE);
                vfile.setVisibility(View.INVISIBLE);
                break;
            case 1:
                lalbum.setBackgroundColor(getResources().getColor(
                        R.color.tabselected));
                lsong.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.topbar_rotate, null));
                lfile.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.topbar_rotate, null));
                valbum.setVisibility(View.VISIBLE);
                vsong.setVisibility(View.INVISIBLE);
                vfile.setVisibility(View.INVISIBLE);
                break;
            case 2:
                lfile.setBackgroundColor(getResources().getColor(
                        R.color.tabselected));
                lsong.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.topbar_rotate, null));
                lalbum.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.topbar_rotate, null));
                vsong.setVisibility(View.INVISIBLE);
                valbum.setVisibility(View.INVISIBLE);
                vfile.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * setCurrentItem fires onPageSelected, and so changeTab, only when the page actually changes.
     * Tapping the current tab restyles nothing.
     */
    public void song(View v) {
        pager.setCurrentItem(0);
    }

    public void album(View v) {
        pager.setCurrentItem(1);
    }

    public void file(View v) {
        pager.setCurrentItem(2);
    }

    /**
     * Builds a new popup on each call, half the display wide, with the menu strings in a ListView,
     * anchored to the tapped view v.
     */
    public void option(View v) {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(
                R.layout.rox_music_tag_edit_listview_dropdown, null, false);
        final RelativePopupWindow window = new RelativePopupWindow();

        window.setContentView(popupView);
        // The popup is half the display width; for example, 1080 px gives 540.
        window.setWidth(ROX_MUSIC_TAG_EDIT_Helper.getDisplayWidth(context) / 2);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable together let a tap outside the popup, or the back key,
        // dismiss it.
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.dialog_bg));
        ListView lv = popupView.findViewById(R.id.spinlist);
        ROX_MUSIC_TAG_EDIT_ListViewAdapter adapter = new ROX_MUSIC_TAG_EDIT_ListViewAdapter(context, menu);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Position is the index into menu. 0 rates, 1 shares, and 2 opens
                // Rakta_Nigt_Mode_Policy.
                switch (position) {
                    case 0:
                        ROX_MUSIC_TAG_EDIT_Helper.rate(ROX_MUSIC_TAG_EDIT_Home.this);
                        break;
                    case 1:
                        ROX_MUSIC_TAG_EDIT_Helper.share(ROX_MUSIC_TAG_EDIT_Home.this);
                        break;
                    case 2:
                        startActivity(new Intent(ROX_MUSIC_TAG_EDIT_Home.this, Rakta_Nigt_Mode_Policy.class));
                        break;
                    default:
                        break;
                }
                // Dismissed after any row, including an unmatched position.
                window.dismiss();
            }

        });
        window.showOnAnchor(v, 2, 0);
    }

    public void back(View v) {
        onBackPressed();
    }

    /**
     * After the normal back handling, finishAffinity also finishes the activities below this one
     * that share its task affinity, so back leaves the app rather than returning to an earlier
     * screen.
     */
    public void onBackPressed() {
        super.onBackPressed();
        finishAffinity();

    }

}
