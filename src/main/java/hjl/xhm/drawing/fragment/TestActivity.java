/*
 * Shows eight ContentFragment pages in a ViewPager with a matching TabLayout, and hides or shows
 * the surrounding layout on request through the FullScreen interface. onCreate finds the views
 * first, then initData builds the titles and fragments in the same order, creates tabs and
 * attaches a paging adapter. Back presses go to the fragment of the current page, and
 * setFullScreen(true) or (false) toggles the banner, tab strip and top layout together.
 */
package hjl.xhm.drawing.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import hjl.xhm.drawing.FullScreen;
import hjl.xhm.drawing.FullScreenUtil;
import hjl.xhm.drawing.R;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends FragmentActivity implements  FullScreen {

    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private List<String> listTitles;
    /**
     * Index i here matches index i in listTitles, which the adapter and onBackPressed rely on when
     * they look a page up by position.
     */
    private List<Fragment> fragments;//定义要装fragment的列表

    private FrameLayout bannerContainer;
    private List<TextView> listTextViews;
     private LinearLayout   mLinearLayout;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        mViewPager = findViewById(R.id.vp_view);

        mTabLayout = findViewById(R.id.tabs);

        bannerContainer  = findViewById(R.id.ban);

        mLinearLayout = findViewById(R.id.ll_top);

        // initData uses mViewPager and mTabLayout, so it must run after the findViewById calls
        // above or it would hit null views.
        initData();
        initView();

        FullScreenUtil.setFullScreen(this);

    }

    private void initData() {

        listTitles = new ArrayList<>();
        fragments = new ArrayList<>();
        listTextViews = new ArrayList<>();

        listTitles.add("本地天气");
        listTitles.add("北京天气");
        listTitles.add("上海天气");
        listTitles.add("深圳天气");
        listTitles.add("广州天气");
        listTitles.add("重庆天气");
        listTitles.add("天津天气");
        listTitles.add("香港天气");

        for (int i = 0; i < listTitles.size(); i++) {

            // Each page gets its position as a string argument, so the third page receives "2".
            fragments.add(ContentFragment.newInstance("" + i));
        }

        for (int i = 0; i < listTitles.size(); i++) {

            mTabLayout.addTab(mTabLayout.newTab().setText(listTitles.get(i)));

        }

        PagerAdapter adapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                // Returns the instance built in initData instead of creating a new one for each
                // call.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {

                return listTitles.get(position);
            }
        };

        mViewPager.setAdapter(adapter);

        // Links tab selection and page swipes both ways and takes tab labels from getPageTitle.
        mTabLayout.setupWithViewPager(mViewPager);

        mTabLayout.setTabsFromPagerAdapter(adapter);


  }

    private void initView() {

    }


    /**
     * Hands Back to the current page, which leaves full-screen video, goes back in its history or
     * finishes the activity.
     */
    @Override
    public void onBackPressed() {
        ((ContentFragment) fragments.get(mViewPager.getCurrentItem())).onBackPressed();
    }


    @Override
    public void setFullScreen(boolean pFullScreen) {
        // GONE removes the views from layout rather than just hiding them, so the remaining page
        // can take their space; the else branch restores all three.
        if (pFullScreen) {
            //全屏操作
            //隐藏某些布局
            bannerContainer.setVisibility(View.GONE);
            mTabLayout.setVisibility(View.GONE);
            mLinearLayout.setVisibility(View.GONE);
        } else {
            bannerContainer.setVisibility(View.VISIBLE);
            mTabLayout.setVisibility(View.VISIBLE);
            mLinearLayout.setVisibility(View.VISIBLE);

        }
    }
}
