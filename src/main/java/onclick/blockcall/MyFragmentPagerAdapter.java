/*
 * Supplies three pages to a ViewPager: the Call, Sms and BlockingRule fragments at positions 0, 1
 * and 2.
 */
package onclick.blockcall;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    final int PAGE_COUNT=3;

    public MyFragmentPagerAdapter(FragmentManager fm){
        super(fm);
    }

    @Override
    public Fragment getItem(int pos){
        // A position outside 0..2 returns null. getCount keeps the pager within that range.
        Fragment fragment=null;
        switch(pos){
            case 0: fragment=new Call(); break;
            case 1: fragment=new Sms(); break;
            case 2: fragment=new BlockingRule(); break;
        }
        return fragment;
    }

    @Override
    public int getCount(){
        return PAGE_COUNT;
    }
}
