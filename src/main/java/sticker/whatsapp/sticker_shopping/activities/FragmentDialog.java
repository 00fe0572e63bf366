/*
 * Shows the stickers of get_All_Images.Selected_stickerpack as swipeable pages, so that static
 * pack and get_All_Images.selected_sticker must be set before the dialog is shown. onCreateView
 * builds a SectionsPagerAdapter over the pack's sticker list. The adapter creates one
 * PlaceholderFragment per page, and each page loads its image with Glide from an address built
 * from the pack identifier and the sticker's file name. The dot row is redrawn on every page
 * change, and onResume stretches the window to fill the screen.
 */
package sticker.whatsapp.sticker_shopping.activities;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.List;

import sticker.whatsapp.R;
import sticker.whatsapp.sticker_shopping.parcebles.Sticker;

/**
 * Full-screen pager with one sticker of get_All_Images.Selected_stickerpack per page. It opens at
 * get_All_Images.selected_sticker, and a row of dots marks the current page.
 */
@SuppressLint("ValidFragment")
public class FragmentDialog extends DialogFragment {

    /**
     * Copied from get_All_Images.selected_sticker; it indexes dots directly, so it must lie
     * between 0 and count minus 1.
     */
    int position;
    ImageView close;
    RadioGroup radioGroup;
    LinearLayout sliderDotspanel;
    View view;
    private int dotscount;
    private ImageView[] dots;


    public FragmentDialog() {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveinstanceState) {
        view = inflater.inflate(R.layout.activity_slider, container);
        close = view.findViewById(R.id.close);
        sliderDotspanel = view.findViewById(R.id.SliderDots);
        position = get_All_Images.selected_sticker;

        ViewPager pager = view.findViewById(R.id.hot_deal_view_pager);
        // The identifier given to the adapter is handed to every page, where it names the image
        // folder.
        SectionsPagerAdapter pagerAdapter = new SectionsPagerAdapter(getChildFragmentManager(), get_All_Images.Selected_stickerpack.getStickers(), get_All_Images.Selected_stickerpack.getIdentifier());
        pagerAdapter.notifyDataSetChanged();
        pager.setAdapter(pagerAdapter);

        // An empty pack gives zero dots, and indexing dots at the start position then throws, so
        // the pack needs at least one sticker.
        dotscount = pagerAdapter.getCount();
        dots = new ImageView[dotscount];

        close.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Dismiss();
                    }
                });

        for (int i = 0; i < dotscount; i++) {

            dots[i] = new ImageView(getContext());
            dots[i].setImageDrawable(ContextCompat.getDrawable(getActivity().getApplicationContext(), R.drawable.non_active_dots));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so the 8 px gap between dots looks different at different
            // screen densities.
            params.setMargins(8, 0, 8, 0);

            sliderDotspanel.addView(dots[i], params);

        }

        // The page is set before the change listener is attached, so this jump never reaches
        // onPageSelected; that is why the starting dot is lit by hand on the next line.
        pager.setCurrentItem(position);

        dots[position].setImageDrawable(ContextCompat.getDrawable(getActivity().getApplicationContext(), R.drawable.active_dots));

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Every dot is reset before the selected one is lit; moving from page 2 to page 3
                // grays dot 2 and lights dot 3.
                for (int i = 0; i < dotscount; i++) {

                    dots[i].setImageDrawable(ContextCompat.getDrawable(getActivity().getApplicationContext(), R.drawable.non_active_dots));

                }

                dots[position].setImageDrawable(ContextCompat.getDrawable(getActivity().getApplicationContext(), R.drawable.active_dots));

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return view;

    }

    @SuppressLint("ResourceAsColor")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onResume() {
        super.onResume();
        // Width and height are applied again on each resume; Context.getDrawable needs API 21,
        // which the RequiresApi annotation records.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(params);
        getDialog().getWindow().setBackgroundDrawable(getContext().getDrawable(R.drawable.dialog_trans));
    }


    public void Dismiss() {
        getDialog().dismiss();
    }


    public static class PlaceholderFragment extends Fragment {
        private static final String ARG_IMG_TITLE = "image_title";
        private static final String Identifier = "ide";
        public String identifier;
        public String name;
        int pos;



        /**
         * Copies the file name and identifier out as soon as the arguments are set, so the bundle
         * must be non-null and carry both keys before onCreateView uses them.
         */
        @Override
        public void setArguments(Bundle bundle) {
            super.setArguments(bundle);
            name = bundle.getString(ARG_IMG_TITLE);
            identifier=bundle.getString(Identifier);
        }

        /**
         * position must be a valid index into data; only the sticker's file name is kept, not the
         * Sticker itself.
         */
        public static PlaceholderFragment newInstance(int position, List<Sticker> data, String ide) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putString(ARG_IMG_TITLE, data.get(position).getImageFileName());
            args.putString(Identifier,ide);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.custom_view_pager_design, container, false);
            ImageView imageView = rootView.findViewById(R.id.hot_deal_food_image);

            // The image is fetched as PNG by swapping the extension: identifier "cats" with file
            // "smile.webp" gives .../sticker_packs/cats/smile.png, and a name without ".webp" is
            // used as it is.
            Glide.with(this)
                    .load("https://stickers.example/whatsapp_stickers/sticker_packs/"+identifier+"/"+name.replace(".webp",".png"))
                    .into(imageView);

            return rootView;
        }
    }


    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        public List<Sticker> data;
        public String identifier;

        /**
         * Holds the last position getItem built, which can be a neighbouring page the pager
         * creates ahead of time rather than the page on screen.
         */
        public int selectedPosition;

        public SectionsPagerAdapter(FragmentManager fm, List<Sticker> data, String ide) {
            super(fm);
            this.data = data;
            this.identifier=ide;

        }

        @Override
        public Fragment getItem(int position) {
            selectedPosition = position;
            return PlaceholderFragment.newInstance(position, data,identifier);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }
    }
}
