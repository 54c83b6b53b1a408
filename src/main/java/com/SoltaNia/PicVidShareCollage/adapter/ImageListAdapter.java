/*
 * Shows one thumbnail per video path in a RecyclerView row and turns taps into callbacks. Each
 * bind opens the clip at that position with MediaMetadataRetriever, sets a still from it and
 * releases the retriever. The holder binds its views with Butter Knife. A tap on the trim label
 * goes to onCompleteResult and a tap anywhere else on the frame goes to onComplete, both with the
 * adapter position.
 */
package com.SoltaNia.PicVidShareCollage.adapter;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.SoltaNia.PicVidShareCollage.R;
import com.SoltaNia.PicVidShareCollage.utility.ICallBackVideo;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Strip of clip thumbnails. Tapping a clip passes its position to onComplete, its trim button to
 * onCompleteResult.
 */
public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ViewHolder> {
    private Context context;
    /**
     * This is the caller's list, held as given, so the row count and the paths bound follow its
     * current contents.
     */
    private ArrayList<String> paths;
    private ICallBackVideo iCallBackVideo;

    public ImageListAdapter(Context context, ArrayList<String> paths, ICallBackVideo iCallBackVideo) {
        this.context = context;
        this.paths = paths;
        this.iCallBackVideo = iCallBackVideo;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_video, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The thumbnail is the clip's representative frame.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // Runs on the main thread at every bind, so scrolling back to a row opens and decodes its
        // file again.
        retriever.setDataSource(paths.get(position));
        holder.ivVideoThumb.setImageBitmap(retriever.getFrameAtTime());
        // release frees the retriever's native resources; it is declared to throw IOException,
        // hence the catch.
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.frame)
        FrameLayout frame;
        @BindView(R.id.ivVideoThumb)
        ImageView ivVideoThumb;
        @BindView(R.id.tvVideoTrim)
        TextView tvVideoTrim;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick({R.id.frame, R.id.tvVideoTrim})
        protected void onClick(View view) {
            if (view.getId() == R.id.tvVideoTrim) {
                iCallBackVideo.onCompleteResult(getAdapterPosition());
            } else {
                iCallBackVideo.onComplete(getAdapterPosition());
            }
        }
    }
}
