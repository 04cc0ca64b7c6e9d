/*
 * Holds one passenger trip: the passenger id, user info, start and end coordinates, addresses and
 * business areas, a start time and a type. Identity rests on the trip id alone, because equals and
 * hashCode both use only tripid, so two instances with the same tripid match in sets and maps
 * whatever their other fields hold. clone makes a shallow copy and copy overwrites this instance
 * from another one, and in both cases the two objects share the same UserInfoEntity.
 */
package com.belralor.booking.entity;

import java.io.Serializable;

public class PassengerTripEntity implements Serializable, Cloneable {

    private static final long serialVersionUID = 7724160092248612526L;

    private String cid;                 //乘客CID
    private String tripid;              //行程ID
    private UserInfoEntity usersimple;  //用户信息

    private String fromlon;             //起点经度
    private String fromlat;             //起点纬度
    private String fromaddress;         //起点详细地址
    private String frombusinessarea;    //起点所属商圈

    private String tolon;               //终点经度
    private String tolat;               //终点纬度
    private String toaddress;           //终点详细地址
    private String tobusinessarea;      //终点所属商圈

    private String start_time;           //出发时间

    private int type;

    @Override

    public Object clone() throws CloneNotSupportedException{
        // Object.clone copies fields shallowly; implementing Cloneable is what stops it from
        // throwing CloneNotSupportedException, and usersimple ends up shared between the original
        // and the clone.
        return super.clone();
    }

    /**
     * Overwrites every field from entity except start_time, which keeps this object's own value;
     * entity must be non-null, and usersimple is copied by reference.
     */
    public void copy(PassengerTripEntity entity){
        this.cid = entity.cid;
        this.tripid = entity.tripid;
        this.usersimple = entity.usersimple;

        this.fromlon = entity.fromlon;
        this.fromlat = entity.fromlat;
        this.fromaddress = entity.fromaddress;
        this.frombusinessarea = entity.frombusinessarea;

        this.tolon = entity.tolon;
        this.tolat = entity.tolat;
        this.toaddress = entity.toaddress;
        this.tobusinessarea = entity.tobusinessarea;

        this.type = entity.type;
    }

    @Override
    public boolean equals(Object o){
        // Anything that is not a PassengerTripEntity, including null, compares unequal. For a
        // match, the other trip's tripid is dereferenced, so it must be set. Example: two trips
        // with tripid "t1" but different cids are equal.
        if ( o instanceof PassengerTripEntity)
        return ((PassengerTripEntity) o).getTripid().equals(tripid);
        return false;
    }

    public String getCid() {
        return cid;
    }

    public String getFromaddress() {
        return fromaddress;
    }

    public String getFrombusinessarea() {
        return frombusinessarea;
    }

    public String getFromlat() {
        return fromlat;
    }

    public String getFromlon() {
        return fromlon;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getToaddress() {
        return toaddress;
    }

    public String getTobusinessarea() {
        return tobusinessarea;
    }

    public String getTolat() {
        return tolat;
    }

    public String getTolon() {
        return tolon;
    }

    public String getTripid() {
        return tripid;
    }

    public int getType() {
        return type;
    }

    public UserInfoEntity getUsersimple() {
        return usersimple;
    }

    @Override
    public int hashCode(){
        // Stays consistent with equals because both depend only on tripid, which must be non-null
        // here. Changing tripid on an entity already stored in a HashSet or used as a HashMap key
        // leaves it in the wrong bucket.
        return tripid.hashCode();
    }


    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setFromaddress(String fromaddress) {
        this.fromaddress = fromaddress;
    }

    public void setFrombusinessarea(String frombusinessarea) {
        this.frombusinessarea = frombusinessarea;
    }

    public void setFromlat(String fromlat) {
        this.fromlat = fromlat;
    }

    public void setFromlon(String fromlon) {
        this.fromlon = fromlon;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setToaddress(String toaddress) {
        this.toaddress = toaddress;
    }

    public void setTobusinessarea(String tobusinessarea) {
        this.tobusinessarea = tobusinessarea;
    }

    public void setTolat(String tolat) {
        this.tolat = tolat;
    }

    public void setTolon(String tolon) {
        this.tolon = tolon;
    }

    public void setTripid(String tripid) {
        this.tripid = tripid;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUsersimple(UserInfoEntity usersimple) {
        this.usersimple = usersimple;
    }
}
