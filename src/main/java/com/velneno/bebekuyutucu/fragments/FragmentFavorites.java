/*
 * Shows the favorites screen as six swipeable pages with a tab strip on top. A TabAdapter built on
 * the child fragment manager receives each page fragment with its tab title. The ViewPager uses
 * that adapter, and the SmartTabLayout is then tied to the pager so that tabs and pages stay in
 * step. Tab order is the order of the addFragment calls.
 */
package com.velneno.bebekuyutucu.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.velneno.bebekuyutucu.R;
import com.velneno.bebekuyutucu.adapter.TabAdapter;
import com.velneno.bebekuyutucu.fragments.favorites.DigerSesler;
import com.velneno.bebekuyutucu.fragments.favorites.DogaSesleri;
import com.velneno.bebekuyutucu.fragments.favorites.EvAletleri;
import com.velneno.bebekuyutucu.fragments.favorites.MuzikKutusu;
import com.velneno.bebekuyutucu.fragments.favorites.Ninniler;
import com.velneno.bebekuyutucu.fragments.favorites.TumSesler;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class FragmentFavorites extends Fragment {
    View v;
    private TabAdapter adapter;
    private ViewPager viewPager;
    private SmartTabLayout tabLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_favorites, container, false);
        viewPager = v.findViewById(R.id.viewPager);
        tabLayout = v.findViewById(R.id.tabLayout);

        // The child fragment manager makes this fragment the owner of the page fragments, so they
        // follow its lifecycle rather than the activity's.
        adapter = new TabAdapter(getChildFragmentManager());

        // The first page added, the all-sounds list, is the one shown when the screen opens.
        adapter.addFragment(new TumSesler(), getString(R.string.all));
        adapter.addFragment(new EvAletleri(), getString(R.string.ev_aletleri));
        adapter.addFragment(new Ninniler(), getString(R.string.lullabies));
        adapter.addFragment(new DogaSesleri(), getString(R.string.nature_sounds));
        adapter.addFragment(new MuzikKutusu(), getString(R.string.music_box));
        adapter.addFragment(new DigerSesler(), getString(R.string.other_sounds));

        viewPager.setAdapter(adapter);
        // The tab strip takes its tabs from the pager's adapter, so this call must come after
        // setAdapter.
        tabLayout.setViewPager(viewPager);
        return v;
    }
}
