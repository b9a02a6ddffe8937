/*
 * A serializable card model holding text, an image, points, a location, words, extended contents,
 * related cards and a first batch of opinions, plus counters and share text. Setters store
 * references as given and getters return them, so lists are shared with the caller. hasRelation is
 * the only derived value.
 */
package com.caldezo.goosetalk.bean;

import java.io.Serializable;
import java.util.List;

public class Card implements Serializable {

    private long id;
    private String title;
    private String summary;
    private String image;
    private List<String> points;
    private long pubTime;
    private String type;
    private Location location;
    private List<Word> words;
    private List<Extend> extendContents;
    private List<Relation> relations;
    /**
     * Holds the opinions that come with the card. hasMoreOpinions tells whether more exist beyond
     * this list. opinionCount is a separate total that this class doesn't keep in step with the
     * list.
     */
    private List<Opinion> opinions;
    private boolean hasMoreOpinions;
    private int opinionCount;
    private int collectionCount;
    /**
     * As with opinionCount, collectionCount is stored as given; setCollected doesn't change it.
     */
    private boolean collected;
    private String shareTitle;
    private String shareContent;
    /**
     * State of the light button on the card's back; CardInfoView flips it, nothing sends it.
     */
    private boolean light;

    public long getId() {
        return id;
    }

    public void setId(long id) {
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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public List<String> getPoints() {
        return points;
    }

    public void setPoints(List<String> points) {
        this.points = points;
    }

    public long getPubTime() {
        return pubTime;
    }

    public void setPubTime(long pubTime) {
        this.pubTime = pubTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public List<Word> getWords() {
        return words;
    }

    public void setWords(List<Word> words) {
        this.words = words;
    }

    public List<Extend> getExtendContents() {
        return extendContents;
    }

    public void setExtendContents(List<Extend> extendContents) {
        this.extendContents = extendContents;
    }

    public List<Relation> getRelations() {
        return relations;
    }

    public void setRelations(List<Relation> relations) {
        this.relations = relations;
    }

    public List<Opinion> getOpinions() {
        return opinions;
    }

    public void setOpinions(List<Opinion> opinions) {
        this.opinions = opinions;
    }

    public boolean isHasMoreOpinions() {
        return hasMoreOpinions;
    }

    public void setHasMoreOpinions(boolean hasMoreOpinions) {
        this.hasMoreOpinions = hasMoreOpinions;
    }

    public int getOpinionCount() {
        return opinionCount;
    }

    public void setOpinionCount(int opinionCount) {
        this.opinionCount = opinionCount;
    }

    public int getCollectionCount() {
        return collectionCount;
    }

    public void setCollectionCount(int collectionCount) {
        this.collectionCount = collectionCount;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public boolean isLight() {
        return light;
    }

    public void setLight(boolean light) {
        this.light = light;
    }

    /**
     * True only when relations is non-null and non-empty. A null list counts as no relation and
     * doesn't throw, so callers can test this before calling getRelations.
     */
    public boolean hasRelation() {
        return relations != null && relations.size() > 0;
    }
}
