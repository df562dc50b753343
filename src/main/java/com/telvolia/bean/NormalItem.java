/*
 * One news entry parsed from JSON with Gson: text fields, a nested type, video and event, and a
 * list of id and name pairs. NewsPresenter reads its cms id, type, preview image, URLs, release
 * date, video and source to build lists and open screens.
 */
package com.telvolia.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NormalItem {
    /**
     * The JSON key is abstract, a reserved word in Java, so the field takes another name and the
     * annotation maps it.
     */
    @SerializedName("abstract")
    private String abstractX;
    private List<NormalBaas> baas;
    private String cmsId;
    private String source;
    private NormalEvent event;
    private String previewImage;
    private String detailPageURL;
    private String releaseDate;
    private NormalType type;
    private NormalVideo video;
    private String title;
    private List<String> tags;

    public String getAbstractX() {
        return abstractX;
    }

    public List<NormalBaas> getBaas() {
        return baas;
    }

    public String getCmsId() {
        return cmsId;
    }

    public NormalEvent getEvent() {
        return event;
    }

    public String getPreviewImage() {
        return previewImage;
    }

    public String getDetailPageURL() {
        return detailPageURL;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public NormalType getType() {
        return type;
    }

    public NormalVideo getVideo() {
        return video;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getSource() {
        return source;
    }
}
