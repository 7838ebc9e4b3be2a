/*
 * RecyclerView adapter over a list of VideoDetails. Each row is inflated from youtube_video_item,
 * its views are looked up once in VideoHolder, and onBindViewHolder fills the thumbnail through
 * PicassoClient and the title text. A tap on the row starts an ACTION_VIEW intent for the video's
 * youtube.com watch address.
 */
package com.ixrenix.ms.news.youtube;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrenix.ms.news.R;
import com.ixrenix.ms.news.assentials.PicassoClient;

import java.util.List;

/**
 * Shows each video's thumbnail and title; a tap opens the video.
 */
public class YoutubeAdapter extends RecyclerView.Adapter<YoutubeAdapter.VideoHolder> {

    private final Context mContext;
    /**
     * Kept by reference, so changes the caller makes to this list show after the adapter is
     * notified.
     */
    private final List<VideoDetails> videoDetails;

    public YoutubeAdapter(Context context, List<VideoDetails> videoDetails) {
        mContext = context;
        this.videoDetails = videoDetails;
    }

    @NonNull
    @Override
    public VideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Not attached here; the RecyclerView attaches the row itself.
        return new VideoHolder(LayoutInflater.from(mContext).inflate(R.layout.youtube_video_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VideoHolder holder, int position) {
        final VideoDetails video = videoDetails.get(position);
        PicassoClient.loadImage(mContext, video.getUrl(), holder.ivThumbnail);
        holder.tvTitle.setText(video.getTitle());
        // The listener is set again on every bind, so a recycled holder opens the video now at its
        // position, not the one it showed before. The final local captures that video.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.youtube.com/watch?v=" + video.getVideoId())));
            }
        });
    }

    @Override
    public int getItemCount() {
        return videoDetails.size();
    }

    /**
     * Looks the thumbnail and title views up once per holder, so binding needs no findViewById.
     */
    static class VideoHolder extends RecyclerView.ViewHolder {
        final ImageView ivThumbnail;
        final TextView tvTitle;

        VideoHolder(View itemView) {
            super(itemView);
            ivThumbnail = itemView.findViewById(R.id.ivThumbnail);
            tvTitle = itemView.findViewById(R.id.tvTitle);
        }
    }
}
