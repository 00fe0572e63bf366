package sticker.whatsapp;

import androidx.fragment.app.Fragment;

/**
 * This is a Fragment despite its name.
 */
public class MainActivity extends Fragment {

    /**
     * Fragments are re-created through a public no-argument constructor.
     */
    public MainActivity() {
        // Required empty public constructor
    }

}
