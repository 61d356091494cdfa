package onclick.blockcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithItsThreePages() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(pager.getAdapter().instantiateItem(pager, 0) instanceof Call);
        assertTrue(pager.getAdapter().instantiateItem(pager, 1) instanceof Sms);
        assertTrue(activity.findViewById(R.id.txtCk).isShown());
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        ListView rules = (ListView) activity.findViewById(R.id.list);
        assertEquals(3, rules.getCount());
    }
}
