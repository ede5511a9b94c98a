/*
 * Feeds the trending keyword list into a RecyclerView. Each row shows a term, its traffic label
 * and a browser button, plus an expandable section with related queries as chips and a panel of
 * news cards. Rows are bound by position from the static Keyword.KEYWORDS list. Every click goes
 * to one HandleClickListener built around the fragment, which flips the keyword's open flags and
 * calls notifyDataSetChanged so onBindViewHolder reapplies visibility. Because holders are
 * recycled, each bind resets visibility and rebuilds the dynamic child views from scratch.
 */
package eu.fendatia.googletrends.adapter;

import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.button.MaterialButton;
import com.squareup.picasso.Picasso;

import eu.fendatia.googletrends.HandleClickListener;
import eu.fendatia.googletrends.R;
import eu.fendatia.googletrends.fragments.FragmentGoogleTrends;

// Adapter für den RecyclerVeiw
public class KeywordAdapter extends RecyclerView.Adapter<KeywordAdapter.KeywordHolder>{

// initialisiere den "OnClickListener"
    public HandleClickListener onClickListener;

    /**
     * Supplies the context for image loading and is the host handed to the click listener.
     */
    private FragmentGoogleTrends googleTrends;

    public KeywordAdapter(FragmentGoogleTrends googleTrends){
        Log.i("Recyclerview_init","init");

        this.googleTrends = googleTrends;
        onClickListener = new HandleClickListener(googleTrends);
    }



    @NonNull
    @Override
    public KeywordAdapter.KeywordHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.keyword_item, parent, false);

        return new KeywordHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull KeywordHolder holder, int position) {
        // Position indexes the static list directly, so that list must not change without a
        // matching adapter notification.
        final Keyword daten = Keyword.KEYWORDS.get(position);

        Log.i("Recyclerview_onbind","holder");

        holder.keyword.setText(daten.getKeyword());
        holder.hypeCounter.setText(daten.getHypeCounter());

        // Erstelle ein LayoutParam für das TextView das als Schlüsselwort angezeigt wird
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Hidden by default on every bind because a recycled holder may still show it. It is made
        // visible below only when related queries or news exist.
        holder.img_moreinfo.setVisibility(View.INVISIBLE);


        holder.ibtn_browser.setOnClickListener((view) -> {
            // Passes the displayed text, which is the keyword name set a few lines above.
            onClickListener.onBrowserClick(holder.ibtn_browser,holder.keyword.getText().toString());
        });

        // Replaced on every bind and captures the keyword now bound, so a recycled card never
        // reports an earlier keyword.
        holder.keyword_item_cardview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                 onClickListener.onKeywordClick(holder.keyword_item_cardview, daten);
                }
        });

     // Visibility is taken from the model flags, so expansion survives recycling and full rebinds.
     if(daten.isKeywordOpen()){

            holder.advancedRelatedKeywords.setVisibility(View.VISIBLE);
        }else if(!daten.isKeywordOpen()){
            holder.advancedRelatedKeywords.setVisibility(View.GONE);
            holder.relatedQueryTitle.setVisibility(View.GONE);
        }

     if(daten.isNewsOpen()){
         holder.newsHolder.setVisibility(View.VISIBLE);
     }else {
         holder.newsHolder.setVisibility(View.GONE);
     }

     // Wenn für das keyword verwandte Schlüsselwörter existieren
        if(daten.getRelatedKeywords().size() > 0) {
            // Shown whenever related queries exist, which overrides the GONE set just above for
            // closed rows.
            holder.relatedQueryTitle.setVisibility(View.VISIBLE);
            holder.img_moreinfo.setVisibility(View.VISIBLE);
            // Clears chips from the holder's previous bind; without this, chips pile up on each
            // rebind.
            holder.fl.removeAllViews();

        for (String key : daten.getRelatedKeywords()) {

            TextView keywordView = new TextView(holder.fl.getContext());
            keywordView.setBackgroundResource(R.drawable.rounded_corner_style);
            // All chips share one params object with 24 px right and bottom margins and 20 px
            // padding. These are raw pixels, not density-scaled.
            params.setMargins(0, 0, 24, 24);
            keywordView.setPadding(20, 20, 20, 20); // in pixels (left, top, right, bottom)
            keywordView.setText(key);
            keywordView.setLayoutParams(params);
            holder.fl.addView(keywordView);
        }
        }

        // News cards are rebuilt the same way, after the old ones are cleared.
        if (daten.getNews().size() > 0){
            holder.img_moreinfo.setVisibility(View.VISIBLE);


            holder.newsHolder.removeAllViews();

            for (News news : daten.getNews()) {

                // Nullabfrage sicherhaltshalber
                if(news.getNewsFeedUrl() != null) {
                    // Inflate the custom layout
                    View customView = LayoutInflater.from(holder.newsHolder.getContext()).inflate(R.layout.news_item, null);


                    // A 24 px top margin separates consecutive news cards.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 24, 0, 0);
                    customView.setLayoutParams(layoutParams);

                    // Get a reference to the child text view
                    TextView youtubeTitle = customView.findViewById(R.id.youtube_title);

                    // Set the text view text
                    youtubeTitle.setText(Html.fromHtml(news.getNewsTitle()));

                    TextView youtubeChannel = customView.findViewById(R.id.youtube_channel);

                    youtubeChannel.setText(news.getNewsSource());

                    // Get a reference to the child image view
                    ImageView youtubeThumbnail = customView.findViewById(R.id.youtube_thumbnail);

                    // Set the image view image

                    Picasso.with(googleTrends.getContext()).load(Uri.parse(news.getNewsImageUrl())).error(R.mipmap.ic_error).into(youtubeThumbnail);
                    Log.i("picture", news.getNewsImageUrl());
                    // Declared final so the anonymous listener below can capture it.
                    final MaterialButton visitButton = customView.findViewById(R.id.youtube_btn_watch);

                    visitButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClickListener.onVisitClick(visitButton, news);
                        }

                    });

                    // Add the custom layout the parent auto layout
                    holder.newsHolder.addView(customView);
                }
            }
        }

    }

    /**
     * Reads from the same static list that the binding uses.
     */
    public Keyword getItem(int position){
        return Keyword.KEYWORDS.get(position);
    }



    @Override
    public int getItemCount() {
        // The count comes from the static list, so clearing or filling it changes what the
        // RecyclerView sees only after a notification.
        return Keyword.KEYWORDS.size();
    }

    /**
     * Looks each child view up once per inflated row, so binds reuse the references.
     */
    public static class KeywordHolder extends RecyclerView.ViewHolder {

        public TextView keyword;
        public TextView hypeCounter;
        public TextView relatedQueryTitle;


        ConstraintLayout advancedRelatedKeywords;
        CardView keyword_item_cardview;
        FlexboxLayout fl;
        ImageView img_moreinfo;
        ImageButton ibtn_browser;
        public LinearLayout newsHolder;


        public KeywordHolder(View itemView) {
            super(itemView);

            keyword = itemView.findViewById(R.id.keyword_list_name);
            hypeCounter = itemView.findViewById(R.id.keyword_list_hype);
            advancedRelatedKeywords = itemView.findViewById(R.id.keyword_recycler_item_advanced);
            // Searched inside the expanded section, where the chip container lives.
            fl = advancedRelatedKeywords.findViewById(R.id.layout_related_items);
            img_moreinfo = itemView.findViewById(R.id.image_moreinfo);
            keyword_item_cardview = itemView.findViewById(R.id.keyword_item_cardview);
            ibtn_browser = itemView.findViewById(R.id.ibtn_browser);
            relatedQueryTitle = itemView.findViewById(R.id.tv_relatedquery_title);
            newsHolder = itemView.findViewById(R.id.layout_news_holder);

            Log.i("Recyclerview_keywholder","holder");

        }




    }
    /**
     * Callbacks for the three clickable parts of a row; HandleClickListener implements them.
     */
    public interface KeywordAdapterListener {
        void onKeywordClick(View v, Keyword keyword);
        void onBrowserClick(View v,String query);
        void onVisitClick(MaterialButton btn, News news);
    }
}
