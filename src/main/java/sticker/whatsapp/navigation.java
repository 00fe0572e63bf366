package sticker.whatsapp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.orhanobut.hawk.Hawk;

import sticker.example.rate_lib.AppRater;
import sticker.whatsapp.saved.saved_packs;
import sticker.whatsapp.sticker_maker.activites.first_create;

/**
 * The main screen: the catalogue, the packs made here and the downloaded packs, one page each.
 */
public class navigation extends AppCompatActivity {

    ViewPager viewPager;
    private final int[] titles = {R.string.tab_explore, R.string.tab_create, R.string.tab_saved};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.navigation);
        // explore and laod_all_stickerpackes write through Hawk.
        Hawk.init(this).build();

        viewPager = findViewById(R.id.viewpager);
        // All three pages are made at once, so each has its view before it is first shown.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new explore();
                    case 1:
                        return new first_create();
                    default:
                        return new saved_packs();
                }
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }
        });

        AppRater.app_launched(this, getDrawable(R.drawable.ic_launcher));
    }
}
