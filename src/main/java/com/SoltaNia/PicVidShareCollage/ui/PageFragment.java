/*
 * Creates per-tab fragments whose only argument is the tab index, then builds the tab's
 * RecyclerView in code from the name list that MyApplication holds for that index.
 */
package com.SoltaNia.PicVidShareCollage.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.SoltaNia.PicVidShareCollage.MyApplication;
import com.SoltaNia.PicVidShareCollage.adapter.CategoryListAdapter;

import java.util.ArrayList;

/**
 * One sticker tab: a grid of the images in asset folder "position". A tap adds the image to the
 * editing window.
 */
public class PageFragment extends Fragment {

    /**
     * The index travels in the arguments Bundle, so a fragment the system recreates still finds it
     * under "position".
     */
    public static PageFragment newInstance(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        PageFragment fragment = new PageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The folder is the index as text: position 2 gives folder "2", and a tap on a name such
        // as "x.png" sends "2/x.png".
        final String folder = String.valueOf(getArguments().getInt("position"));
        final ArrayList<String> names = ((MyApplication) getActivity().getApplication()).listarray.get(getArguments().getInt("position"));
        RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        CategoryListAdapter adapter = new CategoryListAdapter(getActivity(), names, folder);
        adapter.setOnItemClickListener(new CategoryListAdapter.OnItemClickListener() {
            // The cast requires the host to be EditVideoActivity; any other host throws
            // ClassCastException on the first tap.
            @Override
            public void onItemClick(CategoryListAdapter.ItemHolder itemHolder, int position) {
                ((EditVideoActivity) getActivity()).addExpressionToWindow(folder + "/" + names.get(position));
            }
        });
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }
}
