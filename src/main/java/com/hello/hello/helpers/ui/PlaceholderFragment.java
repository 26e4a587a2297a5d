/*
 * Simple fragment that shows its section number as text; the number is passed through the
 * arguments bundle.
 */
package com.hello.hello.helpers.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.hello.hello.R;

/**
 * A placeholder fragment containing a simple view.
 */
public class PlaceholderFragment extends Fragment {

    public static PlaceholderFragment newInstance(int sectionNumber) {
        PlaceholderFragment fragment = new PlaceholderFragment();
        Bundle args = new Bundle();
        // The same literal key is read back in onCreateView, so changing one means changing the
        // other.
        args.putInt("SECTION_NUMBER", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Android recreates fragments through this no-argument constructor, so the section number must
     * come from the arguments rather than a constructor parameter.
     */
    public PlaceholderFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.placeholder_fragment, container, false);
        int sectionNumber = getArguments().getInt("SECTION_NUMBER");
        TextView textView = rootView.findViewById(R.id.section_label_id);
        textView.setText(String.valueOf(sectionNumber));
        return rootView;
    }
}
