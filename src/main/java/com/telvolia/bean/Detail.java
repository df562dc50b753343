package com.telvolia.bean;

/**
 * One material's detail as the CMS sends it; content is its HTML body.
 */
public class Detail {
    private String content;
    private String releaseDate;
    private String type;

    public String getContent() {
        return content;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public void setType(String type) {
        this.type = type;
    }
}
