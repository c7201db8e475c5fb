/*
 * Holds one map item's fields as strings. Equality and hashing use objectId alone, so two beans
 * with the same objectId count as one item in hash sets and maps, whatever their other fields
 * hold.
 */
package com.fenrato.my.maps.model;

import java.util.Objects;

/**
 * One item of the map's data, known by its objectId.
 */
public class FindBean {
    private String nickName;
    private String address;
    private String city;
    private String district;
    private String geo;
    private String headurl;
    private String province;
    private String studytime;
    private String createdAt;
    private String updatedAt;
    private String objectId;

    public String getNickName() { return nickName; }

    public void setNickName(String nickName) { this.nickName = nickName; }

    public void setAddress(String address) { this.address = address; }

    public void setCity(String city) { this.city = city; }

    public String getDistrict() { return district; }

    public void setDistrict(String district) { this.district = district; }

    public String getGeo() { return geo; }

    public void setGeo(String geo) { this.geo = geo; }

    public String getHeadurl() { return headurl; }

    public void setHeadurl(String headurl) { this.headurl = headurl; }

    public void setProvince(String province) { this.province = province; }

    public String getStudytime() { return studytime; }

    public void setStudytime(String studytime) { this.studytime = studytime; }

    public void setCreatedAt(String createdAt) { this.createdAt = createdAt; }

    public void setUpdatedAt(String updatedAt) { this.updatedAt = updatedAt; }

    public void setObjectId(String objectId) { this.objectId = objectId; }

    @Override
    public boolean equals(Object o) {
        // Two beans that both lack an objectId are equal, since Objects.equals(null, null) is
        // true; instances of subclasses can also match.
        return o instanceof FindBean && Objects.equals(objectId, ((FindBean) o).objectId);
    }

    @Override
    public int hashCode() {
        // Matches equals: beans equal by objectId hash alike, and a null objectId hashes to 0.
        return Objects.hashCode(objectId);
    }
}
