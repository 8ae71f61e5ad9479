package hjl.xhm.drawing;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.google.android.material.tabs.TabLayout;

import hjl.xhm.drawing.fragment.TestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeatherScreenTest {

    private TestActivity start() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage("hjl.xhm.drawing");
        return (TestActivity) Robolectric.buildActivity(TestActivity.class, launch).setup().get();
    }

    @Test
    public void launcherEntryShowsTheEightCityTabsInOrder() {
        TabLayout tabs = start().findViewById(R.id.tabs);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.append(tabs.getTabAt(i).getText()).append(' ');
        }
        System.out.println("Tabs shown: " + titles);
        assertEquals("本地天气 北京天气 上海天气 深圳天气 广州天气 重庆天气 天津天气 香港天气 ", titles.toString());
    }
}
