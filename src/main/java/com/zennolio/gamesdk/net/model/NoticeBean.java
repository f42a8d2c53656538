/*
 * Holds a list of Notice entries, each reduced to a title, with read-only getters; both stay null
 * until something fills them.
 */
package com.zennolio.gamesdk.net.model;

import java.util.List;

/** The server's notices. */
public class NoticeBean {
    private List<Notice> data;

    public List<Notice> getData() { return data; }

    public static class Notice {
        private String title;

        public String getTitle() { return title; }
    }
}
