/*
 * Video details of a news item; the presenter reads only the url and passes it on as the detail
 * screen's video_url extra.
 */
package com.telvolia.bean;

public class NormalVideo {
    private String speakerName;
    private String speakerTitle;
    private String url;
    private String videoLength;

    public String getSpeakerName() {
        return speakerName;
    }

    public String getSpeakerTitle() {
        return speakerTitle;
    }

    public String getUrl() {
        return url;
    }

    public String getVideoLength() {
        return videoLength;
    }
}
