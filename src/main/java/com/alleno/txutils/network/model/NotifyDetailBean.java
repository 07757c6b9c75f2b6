/*
 * Holds one notice's full detail: sender, author, send time, title, content, cover picture, read
 * and total counts, recipients grouped in AcceptorBean, and a list of attachment strings. Only the
 * six strings, the two counts and the attachment list are written to an Android Parcel. The Parcel
 * constructor reads them back in the same order they were written.
 */
package com.alleno.txutils.network.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class NotifyDetailBean extends BaseBean implements Parcelable {

    private String sender;
    private String author;
    private String send_time;
    private String title;
    private String content;
    private String cover_picture;
    private int read_count;
    private int total_count;
    private AcceptorBean acceptor;
    private List<String> attachment;

    public String getSender() {
        return sender;
    }

    public String getAuthor() {
        return author;
    }

    public String getSend_time() {
        return send_time;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCover_picture() {
        return cover_picture;
    }

    public int getRead_count() {
        return read_count;
    }

    public int getTotal_count() {
        return total_count;
    }

    public AcceptorBean getAcceptor() {
        return acceptor;
    }

    public List<String> getAttachment() {
        return attachment;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCover_picture(String cover_picture) {
        this.cover_picture = cover_picture;
    }

    public void setRead_count(int read_count) {
        this.read_count = read_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public void setAcceptor(AcceptorBean acceptor) {
        this.acceptor = acceptor;
    }

    public void setAttachment(List<String> attachment) {
        this.attachment = attachment;
    }

    /**
     * Recipient groups. party and tag are wildcard lists, so callers can read their elements only
     * as Object, while user holds Strings.
     */
    public static class AcceptorBean {
        private List<?> party;
        private List<?> tag;
        private List<String> user;

        public List<?> getParty() {
            return party;
        }

        public List<?> getTag() {
            return tag;
        }

        public List<String> getUser() {
            return user;
        }

        public void setParty(List<?> party) {
            this.party = party;
        }

        public void setTag(List<?> tag) {
            this.tag = tag;
        }

        public void setUser(List<String> user) {
            this.user = user;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes six strings, then read_count and total_count as ints, then attachment. The flag i is
     * unused because no written value is itself a Parcelable.
     */
    @Override
    public void writeToParcel(Parcel out, int i) {
        out.writeString(sender);
        out.writeString(author);
        out.writeString(send_time);
        out.writeString(title);
        out.writeString(content);
        out.writeString(cover_picture);
        out.writeInt(read_count);
        out.writeInt(total_count);
        // writeStringList stores the list size followed by each string, or -1 for a null list,
        // which createStringArrayList turns back into null.
        out.writeStringList(attachment);
    }

    /**
     * This is the only declared constructor, so objects are rebuilt through CREATOR. The reads
     * mirror the write order, and attachment comes back as a newly created ArrayList that is not
     * shared with the list that was written.
     */
    protected NotifyDetailBean(Parcel in) {
        sender = in.readString();
        author = in.readString();
        send_time = in.readString();
        title = in.readString();
        content = in.readString();
        cover_picture = in.readString();
        read_count = in.readInt();
        total_count = in.readInt();
        attachment = in.createStringArrayList();
    }

    public static final Creator<NotifyDetailBean> CREATOR = new Creator<NotifyDetailBean>() {
        @Override
        public NotifyDetailBean createFromParcel(Parcel in) {
            return new NotifyDetailBean(in);
        }

        @Override
        public NotifyDetailBean[] newArray(int size) {
            return new NotifyDetailBean[size];
        }
    };
}
