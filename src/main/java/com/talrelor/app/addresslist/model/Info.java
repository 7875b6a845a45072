/*
 * Serializable record for one info list entry; InfoResponse fills every field except is_read from
 * the server reply.
 */
package com.talrelor.app.addresslist.model;

import java.io.Serializable;

public class Info implements Serializable {
    public int rowId;
    public String depict;
    public String content;
    public String publishDate;
    public String publisher;
    public String create_time;
    public String title;
    public int is_read;
}
