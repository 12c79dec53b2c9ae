/*
 * Builds a tabbed screen. onCreate inflates the layout named by layoutRes and installs the toolbar
 * with the subclass's title. It then lets the subclass add its tabs, gives the pager the
 * subclass's adapter, and links pager and tabs in both directions. Subclasses supply the title,
 * tabs and adapter, and the layout must hold views with the ids toolbar, tabs and pager.
 */
package io.simo.ladm.rawa;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import io.simo.ladm.rawa.adapters.TabsAdapter;

/**
 * A screen with a toolbar, a row of tabs and a ViewPager whose pages follow the tabs, and the
 * tabs the pages.
 */
public abstract class TabbedActivity extends AppCompatActivity {
    TabLayout tabLayout;

    abstract String getTitleText();

    abstract void addToolbarTabs(TabLayout tabLayout);

    abstract TabsAdapter getAdapter();

    protected int layoutRes() {
        return R.layout.activity_directory;
    }

    /**
     * Reads tabLayout, so it must run after onCreate has assigned that field, as it does below.
     */
    protected ViewPager.OnPageChangeListener pagerChange() {
        return new TabLayout.TabLayoutOnPageChangeListener(tabLayout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutRes());
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getTitleText());

        tabLayout = findViewById(R.id.tabs);
        // The tabs are added before the pager is linked, so the page listener and the tab listener
        // start with the full set of tabs.
        addToolbarTabs(tabLayout);

        ViewPager viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(getAdapter());
        viewPager.addOnPageChangeListener(pagerChange());
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }
}
