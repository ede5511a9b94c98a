package eu.fendatia.googletrends.adapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Model for one trending video. The list shown lives in the static YOUTUBELIST, which
 * YoutubeAdapter reads directly.
 */
public class Youtube {

    public static ArrayList<Youtube> YOUTUBELIST = new ArrayList<>();

    private String title;

    private String channel;

    private String thumbnailUrl;

    private String videoUrl;

    /**
     * Parses the video response: {"videos": [{"title", "channel", "thumbnail", "url"}]}. A missing
     * field throws, and the caller keeps its old list.
     */
    public static ArrayList<Youtube> getYoutubeVideos(JSONObject json) throws JSONException {
        ArrayList<Youtube> videos = new ArrayList<>();
        JSONArray videoArray = json.getJSONArray("videos");
        for (int i = 0; i < videoArray.length(); i++) {
            JSONObject videoObject = videoArray.getJSONObject(i);
            Youtube video = new Youtube();
            video.title = videoObject.getString("title");
            video.channel = videoObject.getString("channel");
            video.thumbnailUrl = videoObject.getString("thumbnail");
            video.videoUrl = videoObject.getString("url");
            videos.add(video);
        }
        return videos;
    }

    public String getTitle() {
        return title;
    }

    public String getChannel() {
        return channel;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
