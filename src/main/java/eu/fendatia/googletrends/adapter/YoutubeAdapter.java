/*
 * Binds the video list straight from the static Youtube.YOUTUBELIST: getItemCount and
 * onBindViewHolder both read that list at call time, so whoever replaces or changes it has to
 * notify the adapter for the rows to match. Each row is inflated from news_item and filled with
 * the title, the channel and a Picasso-loaded thumbnail. Its watch button forwards the video URL
 * to the HandleClickListener that the constructor builds around the fragment.
 */
package eu.fendatia.googletrends.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.squareup.picasso.Picasso;

import eu.fendatia.googletrends.HandleClickListener;
import eu.fendatia.googletrends.R;
import eu.fendatia.googletrends.fragments.YoutubeTrendsActivity;

/**
 * Adapter for the video list over the static Youtube.YOUTUBELIST. Rows use news_item, which holds
 * the same views.
 */
public class YoutubeAdapter extends RecyclerView.Adapter<YoutubeAdapter.YoutubeHolder> {

    public HandleClickListener onClickListener;

    private YoutubeTrendsActivity youtubeTrends;

    public YoutubeAdapter(YoutubeTrendsActivity youtubeTrends) {
        this.youtubeTrends = youtubeTrends;
        // One listener per adapter, built from the fragment, and every row's watch button goes
        // through it.
        onClickListener = new HandleClickListener(youtubeTrends);
    }

    @NonNull
    @Override
    public YoutubeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item, parent, false);
        return new YoutubeHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull YoutubeHolder holder, int position) {
        // The position indexes the static list as it is at bind time, so it has to stay within the
        // size getItemCount last reported, or get throws.
        final Youtube video = Youtube.YOUTUBELIST.get(position);
        holder.title.setText(video.getTitle());
        holder.channel.setText(video.getChannel());
        // Picasso loads the thumbnail asynchronously, so the image lands after the row is bound; a
        // failed load shows ic_error instead.
        Picasso.with(youtubeTrends.getContext()).load(video.getThumbnailUrl()).error(R.mipmap.ic_error).into(holder.thumbnail);
        // The lambda captures this bind's video, so a recycled holder's button opens the URL of
        // its new row, not its old one.
        holder.watch.setOnClickListener((view) -> onClickListener.onYoutubeVideoClick(video.getVideoUrl()));
    }

    @Override
    public int getItemCount() {
        return Youtube.YOUTUBELIST.size();
    }

    /**
     * Holds the views of one video row.
     */
    public static class YoutubeHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView channel;
        ImageView thumbnail;
        MaterialButton watch;

        public YoutubeHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.youtube_title);
            channel = itemView.findViewById(R.id.youtube_channel);
            thumbnail = itemView.findViewById(R.id.youtube_thumbnail);
            watch = itemView.findViewById(R.id.youtube_btn_watch);
        }
    }

    /**
     * Implemented by HandleClickListener, which receives the watch clicks of the rows.
     */
    public interface YoutubeAdapterListener {
        void onYoutubeVideoClick(String videoUrl);
    }
}
