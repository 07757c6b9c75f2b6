/*
 * Carries one news article's content and counters, plus an optional nested JsonBean with an extra
 * id, thumb, link and a list of attachment titles and hrefs. NewsDetailBean and JsonBean each
 * write themselves into an Android Parcel and rebuild from one through their CREATOR fields. The
 * outer write ends by nesting the JsonBean, and the outer read ends by restoring it with
 * JsonBean's class loader. Each writeToParcel must match its Parcel constructor field for field
 * and in order.
 */
package com.alleno.txutils.network.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class NewsDetailBean extends BaseBean implements Parcelable {

    private int id;
    private String title;
    private String desc;
    private String text;
    private String html;
    private String mobileHtml;
    private String author;
    private String thumb;
    private String source;
    private String sourceUrl;
    /**
     * Stored as a String, and isWithImage returns that raw text rather than a boolean.
     */
    private String withImage;
    private int views;
    private int downloads;
    private int comments;
    private int favorites;
    private int digs;
    private String allowComment;
    private String createTime;
    private String updateTIme;

    /**
     * The public constructor leaves this null, and the class declares no setter for it; only the
     * Parcel constructor fills it in.
     */
    private JsonBean json;

    /**
     * Static accessor that returns the same instance as the CREATOR field.
     */
    public static Parcelable.Creator<NewsDetailBean> getCREATOR() {
        return CREATOR;
    }

    /**
     * Sets every field except json, which stays null. Because a Parcel constructor is also
     * declared, the class has no implicit no-argument constructor.
     */
    public NewsDetailBean(int id, String title, String desc, String text, String html, String mobileHtml, String author, String thumb, String source, String sourceUrl, String withImage, int views, int downloads, int comments, int favorites, int digs, String allowComment, String createTime, String updateTIme) {
        this.id = id;
        this.title = title;
        this.desc = desc;
        this.text = text;
        this.html = html;
        this.mobileHtml = mobileHtml;
        this.author = author;
        this.thumb = thumb;
        this.source = source;
        this.sourceUrl = sourceUrl;
        this.withImage = withImage;
        this.views = views;
        this.downloads = downloads;
        this.comments = comments;
        this.favorites = favorites;
        this.digs = digs;
        this.allowComment = allowComment;
        this.createTime = createTime;
        this.updateTIme = updateTIme;
    }

    public String getAuthor() {
        return author;
    }

    public int getComments() {
        return comments;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDesc() {
        return desc;
    }

    public int getDigs() {
        return digs;
    }

    public int getDownloads() {
        return downloads;
    }

    public int getFavorites() {
        return favorites;
    }

    public String getHtml() {
        return html;
    }

    public int getId() {
        return id;
    }

    public String getMobileHtml() {
        return mobileHtml;
    }

    public String getSource() {
        return source;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getText() {
        return text;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdateTIme() {
        return updateTIme;
    }

    public int getViews() {
        return views;
    }

    /**
     * Returns the String stored by setAllowComment unchanged rather than a boolean; for example,
     * "1" comes back as "1".
     */
    public String isAllowComment() {
        return allowComment;
    }

    public String isWithImage() {
        return withImage;
    }

    public void setAllowComment(String allowComment) {
        this.allowComment = allowComment;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDigs(int digs) {
        this.digs = digs;
    }

    public void setDownloads(int downloads) {
        this.downloads = downloads;
    }

    public void setFavorites(int favorites) {
        this.favorites = favorites;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMobileHtml(String mobileHtml) {
        this.mobileHtml = mobileHtml;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateTIme(String updateTIme) {
        this.updateTIme = updateTIme;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public void setWithImage(String withImage) {
        this.withImage = withImage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes int id, then the strings title through withImage, then the five ints views,
     * downloads, comments, favorites and digs, then allowComment, createTime and updateTIme, and
     * finally the nested json. The flag i is passed on so JsonBean receives the same write flags.
     */
    @Override
    public void writeToParcel(Parcel out, int i) {
        out.writeInt(id);
        out.writeString(title);
        out.writeString(desc);
        out.writeString(text);
        out.writeString(html);
        out.writeString(mobileHtml);
        out.writeString(author);
        out.writeString(thumb);
        out.writeString(source);
        out.writeString(sourceUrl);
        out.writeString(withImage);
        out.writeInt(views);
        out.writeInt(downloads);
        out.writeInt(comments);
        out.writeInt(favorites);
        out.writeInt(digs);
        out.writeString(allowComment);
        out.writeString(createTime);
        out.writeString(updateTIme);
        // writeParcelable records JsonBean's class name ahead of its fields. If json is null, it
        // writes a null marker instead, and readParcelable then returns null.
        out.writeParcelable(json, i);
    }

    public static final Creator<NewsDetailBean> CREATOR = new Creator<NewsDetailBean>() {
        @Override
        public NewsDetailBean createFromParcel(Parcel in) {
            return new NewsDetailBean(in);
        }

        @Override
        public NewsDetailBean[] newArray(int size) {
            return new NewsDetailBean[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel wrote. If a field were written before views without
     * a matching read here, views would receive the wrong int and every later value would shift
     * with it.
     */
    protected NewsDetailBean(Parcel in) {
        id = in.readInt();
        title = in.readString();
        desc = in.readString();
        text = in.readString();
        html = in.readString();
        mobileHtml = in.readString();
        author = in.readString();
        thumb = in.readString();
        source = in.readString();
        sourceUrl = in.readString();
        withImage = in.readString();
        views = in.readInt();
        downloads = in.readInt();
        comments = in.readInt();
        favorites = in.readInt();
        digs = in.readInt();
        allowComment = in.readString();
        createTime = in.readString();
        updateTIme = in.readString();
        // Passes JsonBean's class loader so the nested class named in the Parcel can be resolved;
        // the result is null when a null json was written.
        json = in.readParcelable(JsonBean.class.getClassLoader());
    }
    /**
     * Extra article data. Its writeToParcel and Parcel constructor handle id, link and thumb, in
     * that order.
     */
    public static class JsonBean implements Parcelable {
        private String id;
        private String thumb;
        private String link;
        private List<AttachsBean> attachs;

        public String getId() {
            return id;
        }

        public String getThumb() {
            return thumb;
        }

        public String getLink() {
            return link;
        }

        public List<AttachsBean> getAttachs() {
            return attachs;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setAttachs(List<AttachsBean> attachs) {
            this.attachs = attachs;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // The order is id, link, thumb, which differs from the declaration order of id, thumb,
            // link. The Parcel constructor reads in this same order, and the two must change
            // together.
            out.writeString(id);
            out.writeString(link);
            out.writeString(thumb);
        }

        /**
         * Explicit no-argument constructor, needed because declaring the Parcel constructor
         * removes the implicit one.
         */
        public JsonBean() {
        }

        protected JsonBean(Parcel in) {
            id = in.readString();
            link = in.readString();
            thumb = in.readString();
        }

        public static final Creator<JsonBean> CREATOR = new Creator<JsonBean>() {
            @Override
            public JsonBean createFromParcel(Parcel in) {
                return new JsonBean(in);
            }

            @Override
            public JsonBean[] newArray(int size) {
                return new JsonBean[size];
            }
        };

        /**
         * Plain holder for one attachment's title and href; it does not implement Parcelable.
         */
        public static class AttachsBean {
            private String title;
            private String href;

            public String getTitle() {
                return title;
            }

            public String getHref() {
                return href;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setHref(String href) {
                this.href = href;
            }
        }
    }
}
