/*
 * Sets up InstallerCommon, then a four-page pager, then asks for root and shows the start
 * notification and dialog. The options menu and its item handling are both delegated to
 * InstallerCommon.
 */
package com.tordenia.cleocmn;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import ApkManager.Notification.NotificationHelper;
import SN.MODS.Mr.Saifuddin.alertdialog.IOSdialog;

public class MainActivity extends FragmentActivity {

    /**
     * Each index is a page position: 0 is the description and 1 to 3 are the games. getCount uses
     * this array's length, so a new page needs a title here and a case in getItem.
     */
    private static final String[] PAGE_TITLES = {"توضیحات", "GTA III", "GTA VC", "GTA SA"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The pages read InstallerCommon, so it is set up before anything else.
        InstallerCommon.init(this, InstallerCommon.e_cleo_version.CV_GOLD);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // FragmentPagerAdapter calls getItem only when it has no fragment yet for that position.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 1: return new G3Fragment();
                    case 2: return new GVCFragment();
                    case 3: return new GSAFragment();
                    // The default covers position 0, the description page.
                    default: return new DescFragment();
                }
            }

            @Override
            public int getCount() {
                return PAGE_TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return PAGE_TITLES[position];
            }
        });

        // Runs after setContentView, once the pages that InstallerCommon serves exist.
        InstallerCommon.requestRootFromThread();
        NotificationHelper.showNotification(this);
        IOSdialog.showDialog(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The result decides whether the menu is shown.
        return InstallerCommon.onCreateOptionsMenu(menu);
    }

    // InstallerCommon hands the ids it doesn't know to onOptionsItemSelected, so it is called
    // from here and that one is left as it is.
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        return InstallerCommon.onOptionsItemSelected(item);
    }
}
