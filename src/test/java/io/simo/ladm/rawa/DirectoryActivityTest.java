package io.simo.ladm.rawa;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.simo.ladm.rawa.utils.AdUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DirectoryActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.useStub();
    }

    @Test
    public void startShowsTitleAndTabsInStepWithThePager() {
        AdUtils.incrementAdCount();
        DirectoryActivity activity = Robolectric.setupActivity(DirectoryActivity.class);

        assertEquals("Movies", activity.getSupportActionBar().getTitle());
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Popular", tabs.getTabAt(0).getText().toString());
        assertEquals("Top rated", tabs.getTabAt(1).getText().toString());
        assertEquals("Favorites", tabs.getTabAt(2).getText().toString());
        ViewPager pager = activity.findViewById(R.id.pager);
        tabs.getTabAt(2).select();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(1);
        assertEquals(1, tabs.getSelectedTabPosition());
        assertTrue("the ad count is reset", AdUtils.isAdCountOk());
    }
}
