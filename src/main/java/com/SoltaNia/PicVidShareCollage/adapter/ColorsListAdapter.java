/*
 * Shows the colours of the rainbow integer-array resource as circles and marks one with a darker
 * stroke. The starting selection is the first colour equal to the one SharedPrefUtils returns, or
 * index 0 if none matches. A tap, or a call to setSelected, moves the mark and redraws every row.
 * A tap also reports the colour and its index through ICallBack.
 */
package com.SoltaNia.PicVidShareCollage.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.SoltaNia.PicVidShareCollage.R;
import com.SoltaNia.PicVidShareCollage.utility.ICallBack;
import com.SoltaNia.PicVidShareCollage.utility.SharedPrefUtils;

public class ColorsListAdapter extends RecyclerView.Adapter<ColorsListAdapter.ViewHolder> {
        private Context context;
    private int[] colors;
    private int selectedItem = 0;
    private ICallBack iCallBack;
    private SharedPrefUtils sharedPrefUtils;

    public ColorsListAdapter(Context context, ICallBack iCallBack) {
        this.context = context;
        colors = context.getResources().getIntArray(R.array.rainbow);
        this.iCallBack = iCallBack;
        sharedPrefUtils = SharedPrefUtils.getInstance();
        // Example: if the saved colour equals colors[4], selectedItem becomes 4; if no entry
        // matches, it stays 0.
        for(int i=0; i<colors.length;i++){
            if(colors[i] == sharedPrefUtils.getColor(context)){
                selectedItem = i;
                break;
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.row_color, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        int color = colors[position];
        // The background is set afresh on every bind, so the filter below is applied to this
        // bind's circle drawable.
        holder.viewColor.setBackgroundResource(R.drawable.color_cicle);
        Drawable bgShape = holder.viewColor.getBackground();
        // In SRC mode each pixel the circle draws takes the row's colour.
        bgShape.setColorFilter(color, PorterDuff.Mode.SRC);
        if (selectedItem == position) {
            holder.viewColorSelector.setBackgroundResource(R.drawable.color_cicle_stroke);
        }else {
            holder.viewColorSelector.setBackgroundResource(R.drawable.color_cicle_stroke_light);
        }
        // The untagged tag carries the colour and the keyed tag carries the index; onClick reads
        // both back.
        holder.cont.setTag(colors[position]);
        holder.cont.setTag(R.string.action_settings, position);

    }

    /**
     * position is an index into colors. Every row is redrawn so the old highlight clears.
     */
    public void setSelected(int position){
        selectedItem = position;
        notifyDataSetChanged();
    }

    public int getSelectedItem(){
        return selectedItem;
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.viewColor)
        View viewColor;
        @BindView(R.id.cont)
        View cont;
        @BindView(R.id.viewColorSelector)
        View viewColorSelector;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

        @OnClick(R.id.cont)
        protected void onClick(View view) {
            // selectedItem is set before the callback runs, so getSelectedItem already returns the
            // new index inside the callback.
            selectedItem = (int)view.getTag(R.string.action_settings);
            iCallBack.onComplete(view.getTag(), selectedItem);
            notifyDataSetChanged();
        }
    }
}
