package com.dorrovel.android.model;

/**
 * One message of the message center: a child of the "messages" tree, and a row of the local
 * messages table.
 */
public class MessagesModel {

    public String id;
    public String title;
    public String date;
    public String offerlink;

    public MessagesModel() {
    }

    public MessagesModel(String id, String title, String date, String offerlink) {
        this.id = id;
        this.title = title;
        this.date = date;
        this.offerlink = offerlink;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getOfferlink() {
        return offerlink;
    }

    public void setOfferlink(String offerlink) {
        this.offerlink = offerlink;
    }
}
