/*
 * Opens the 每周食谱 tile after a fresh login and checks that the week's table draws day names, meal
 * names and one day's dishes, listed one per line in a single cell.
 */
package com.android.activity.ye.life;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.android.oa.pa.Host;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CanteenMenuTest {

    /** 每周食谱: the week's table, days across and meals down. */
    @Test
    public void menuTileShowsTheWeeksTable() {
        Activity screen = LifeSession.fromGrid(LifeSession.login(Host.start(), "13800000001"), "每周食谱");
        ListView table = screen.findViewById(com.abc.wechat.R.id.ListView01);
        // More than one child means rows past the first are drawn, and the assertion's message
        // prints every text found if a check fails.
        Host.waitFor(() -> table.getChildCount() > 1);
        List<String> texts = Host.texts(table);
        assertTrue(texts.toString(), texts.containsAll(List.of("星期一", "星期五", "早餐", "鲜牛奶\n猪肉末粥\n干炒河粉\n糖醋花生米")));
    }
}
