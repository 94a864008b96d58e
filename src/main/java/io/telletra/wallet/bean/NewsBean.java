/*
 * Holds one article through plain getters and setters that store values as given, with no checks.
 * Because the class is Serializable, a whole instance can go into a Bundle or an Intent extra.
 * published_at and published_time are two separate strings, each set on its own, and nothing here
 * keeps them consistent with each other.
 */
package io.telletra.wallet.bean;

import java.io.Serializable;

/**
 * One article of the news feed.
 */
public class NewsBean implements Serializable {

    /**
     * These fields form the serialized form. With no serialVersionUID declared, Java derives one
     * from the class shape, so adding or removing a field makes previously serialized copies fail
     * to read back.
     */
    private int id;
    private String title;
    private String summary;
    private String content;
    private String author;
    private String thumbnail;
    private String published_at;
    private String published_time;
    private String url;
    private String resource_url;

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getPublished_at() {
        return published_at;
    }

    public void setPublished_at(String published_at) {
        this.published_at = published_at;
    }

    public String getPublished_time() {
        return published_time;
    }

    public void setPublished_time(String published_time) {
        this.published_time = published_time;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setResource_url(String resource_url) {
        this.resource_url = resource_url;
    }
}
