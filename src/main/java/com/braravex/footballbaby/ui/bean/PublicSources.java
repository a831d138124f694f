/*
 * Serializable holder for shared configuration: lookup maps keyed by integer id, lists of named
 * types, gift and price entries, domains and video settings. Price, MergeType and Android are
 * declared here and are serializable themselves. Gift must be serializable too whenever the item
 * list is written. Every field starts null or zero until it is set.
 */
package com.braravex.footballbaby.ui.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class PublicSources implements Serializable {

    private Android android;

    /**
     * Integer code to display text, like the two maps below; null until set.
     */
    private Map<Integer, String> informationType;

    private Map<Integer, String> informationTag;

    private Map<Integer, String> userSearchTag;
    //礼物列表
    private List<Gift> item;
    /**
     * mergetype, userChannel and informationTypeView share the MergeType shape of id plus name.
     */
    private List<MergeType> mergetype;
    private List<MergeType> userChannel;
    private List<MergeType> informationTypeView;
    private List<Price> payItemList;

    /**
     * Public and also behind a getter and setter; both paths read and write this same field.
     */
    public String static_domain;

    public String getStatic_domain() {
        return static_domain;
    }

    public void setStatic_domain(String static_domain) {
        this.static_domain = static_domain;
    }

    /**
     * Independent of Android.web_domain; nothing here keeps the two in step.
     */
    public String web_domain;

    public String getWeb_domain() {
        return web_domain;
    }

    public void setWeb_domain(String web_domain) {
        this.web_domain = web_domain;
    }


    public Map<Integer, String> getUserSearchTag() {
        return userSearchTag;
    }

    public void setUserSearchTag(Map<Integer, String> userSearchTag) {
        this.userSearchTag = userSearchTag;
    }

    public Android getAndroid() {
        return android;
    }

    public void setAndroid(Android android) {
        this.android = android;
    }

    public Map<Integer, String> getInformationType() {
        return informationType;
    }

    public void setInformationType(Map<Integer, String> informationType) {
        this.informationType = informationType;
    }

    public Map<Integer, String> getInformationTag() {
        return informationTag;
    }

    public void setInformationTag(Map<Integer, String> informationTag) {
        this.informationTag = informationTag;
    }

    public List<Gift> getItem() {
        return item;
    }

    public void setItem(List<Gift> item) {
        this.item = item;
    }

    public List<MergeType> getMergetype() {
        return mergetype;
    }

    public void setMergetype(List<MergeType> mergetype) {
        this.mergetype = mergetype;
    }


    public List<MergeType> getUserChannel() {
        return userChannel;
    }

    public void setUserChannel(List<MergeType> userChannel) {
        this.userChannel = userChannel;
    }

    public List<MergeType> getInformationTypeView() {
        return informationTypeView;
    }

    public void setInformationTypeView(List<MergeType> informationTypeView) {
        this.informationTypeView = informationTypeView;
    }

    public List<Price> getPayItemList() {
        return payItemList;
    }

    public void setPayItemList(List<Price> payItemList) {
        this.payItemList = payItemList;
    }

    /**
     * value and price are separate ints, and nothing here relates one to the other.
     */
    public static class Price implements Serializable {
        public int id;
        public int value;
        public int price;

    }

    /**
     * Video service settings kept as public strings. video_time is a plain int with no unit
     * defined here.
     */
    public String qcloud_video_app_id;
    public String qcloud_video_bucket;
    public String qcloud_video_secret;
    public int video_time;
    public static class MergeType implements Serializable {
        public int id;
        public String name;
    }

    public static class Android implements Serializable {

        public String web_domain;

        public String version;
    }


}
