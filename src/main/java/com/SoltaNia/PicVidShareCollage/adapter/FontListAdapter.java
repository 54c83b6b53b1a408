/*
 * Lists the font files found in the app's "fonts" asset folder, one row each. Each row shows the
 * file name without its extension, drawn in that font. The list is read once in the constructor,
 * and binding and clicks both index that same array. A tap reports the asset path and the row
 * position through iCallBack.onComplete.
 */
package com.SoltaNia.PicVidShareCollage.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.SoltaNia.PicVidShareCollage.R;
import com.SoltaNia.PicVidShareCollage.utility.ICallBack;

import java.io.IOException;

/**
 * The fonts of asset folder "fonts", each name shown in its own face. A tap passes the font's
 * asset path (e.g. "fonts/a.ttf") and its position to iCallBack.
 */
public class FontListAdapter extends RecyclerView.Adapter<FontListAdapter.ViewHolder> {

    private Context context;
    private ICallBack iCallBack;
    /**
     * Starts empty, so a failed asset listing leaves zero rows instead of a null array in
     * getItemCount.
     */
    private String[] fonts = new String[0];

    public FontListAdapter(Context context, ICallBack iCallBack) {
        this.context = context;
        this.iCallBack = iCallBack;
        try {
            fonts = context.getAssets().list("fonts");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_font, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String name = fonts[position];
        // Cuts at the last dot, so "My.Font.ttf" shows as "My.Font".
        holder.textView.setText(name.substring(0, name.lastIndexOf('.')));
        // Uses the same "fonts/" prefix that onClick builds, so the face shown belongs to the file
        // reported.
        holder.textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + name));
    }

    @Override
    public int getItemCount() {
        return fonts.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView textView;

        ViewHolder(View itemView) {
            super(itemView);
            // The row layout's root view must itself be a TextView, or this cast fails.
            textView = (TextView) itemView;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            iCallBack.onComplete("fonts/" + fonts[position], position);
        }
    }
}
