/*
 * Deserialised from one work's detail answer: data holds the work's id, its author's uid, nickname
 * and avatar, a creation time kept as text, the title, the description and the picture list.
 * DataBean is Serializable so it can travel in an Intent extra, which means a field of a
 * non-serializable type added to it would make writing that extra fail. nickName and headimgurl
 * need URL-decoding before they are shown.
 */
package com.calnovex.meishi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One work with its author; the author's nickname and avatar address come URL-encoded.
 */
public class WorksDetailsBean extends All_bean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /** Handed to the edit screen in an Intent. */
    public static class DataBean implements Serializable {
        private int id;
        private int uid;
        private String nickName;
        private String headimgurl;
        private String ctime;
        private String title;
        private String desc;
        private List<String> pic;

        public int getId() {
            return id;
        }

        public int getUid() {
            return uid;
        }

        public String getNickName() {
            return nickName;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }

        public String getCtime() {
            return ctime;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public List<String> getPic() {
            return pic;
        }
    }
}
