/*
 * Describes one posted carpool trip: start and end places with coordinates held as strings, date
 * and time strings, cost, seat count, int status codes, the poster's summary info and a list of
 * via points. Identity rests on tripid alone, which both equals and hashCode use. clone yields a
 * shallow field copy, and copy overwrites this instance's base fields from another one but leaves
 * its via-point list untouched. clone, equals and hashCode each ask the Robust patch proxy first
 * and return its result when a patch handles the call.
 */
package com.belralor.booking.entity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.ArrayList;

public class DriverTripEntity implements Serializable, Cloneable {
    /**
     * Shared by every instance and passed to PatchProxy in clone, equals and hashCode, so a loaded
     * patch can take over those calls.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A fixed serial version keeps earlier serialized instances readable after compatible field
     * changes; changing it makes old streams fail with InvalidClassException.
     */
    public static final long serialVersionUID = -2046104631524285030L;

    @Override
    public Object clone() throws CloneNotSupportedException {
        // If the proxy reports the call as handled, its result is returned as the clone and
        // Object.clone is skipped.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11270, new Class[0], Object.class);
        if (proxy.isSupported) {
            return proxy.result;
        }
        // Cloneable is implemented, so Object.clone succeeds. It makes a shallow copy: usersimple
        // and list are shared with the original, so changes made to them through the clone also
        // show in the original.
        return super.clone();
    }

    /**
     * 复制基本信息
     */
    public void copy(DriverTripEntity d) {
        // Copies every field except list, so after copy(d) this object keeps its own via-point
        // list. usersimple is assigned by reference and is shared with d. d must be non-null, or
        // this first read throws NullPointerException.
        this.tripid = d.tripid;
        this.cid = d.cid;
        this.frombusinessarea = d.frombusinessarea;
        this.fromaddress = d.fromaddress;
        this.fromlon = d.fromlon;
        this.fromlat = d.fromlat;
        this.tobusinessarea = d.tobusinessarea;
        this.toaddress = d.toaddress;
        this.tolon = d.tolon;
        this.tolat = d.tolat;
        this.usersimple = d.usersimple;
        this.weekday = d.weekday;
        this.startdate = d.startdate;
        this.starttime = d.starttime;
        this.endtime = d.endtime;
        this.cost = d.cost;
        this.remark = d.remark;
        this.seatnum = d.seatnum;
        this.isverify = d.isverify;
        this.isvisible = d.isvisible;
        this.type = d.type;
        this.isfullmatch = d.isfullmatch;
        this.modifytime = d.modifytime;
        this.channelranking = d.channelranking;
        this.suggest = d.suggest;
        this.checkpoint= d.checkpoint;
    }

    /**
     * 发布ID
     */
    public String tripid;
    public String cid;
    /**
     * 出发地
     */
    public String frombusinessarea;
    /**
     * 出发地详细地址
     */
    public String fromaddress;
    /**
     * 起始点经度
     */
    public String fromlon;
    /**
     * 起始点纬度
     */
    public String fromlat;
    /**
     * 目的地
     */
    public String tobusinessarea;
    /**
     * 目的地详细地址
     */
    public String toaddress;
    /**
     * 结束点经度
     */
    public String tolon;
    /**
     * 结束点纬度
     */
    public String tolat;

    /**
     * 用户简略信息
     */
    public UserInfoEntity usersimple;
    /**
     * 拼车日期 星期
     */
    public String weekday;
    /**
     * 拼车日期
     */
    public String startdate;
    /**
     * 起始时间
     */
    public String starttime;
    /**
     * 结束时间
     */
    public String endtime;
    /**
     * 费用
     */
    public int cost;
    /**
     * 备注
     */
    public String remark;
    /**
     * 座位数
     */
    public int seatnum;
    public int isverify;
    /**
     * 发布状态
     */
    public int isvisible;
    /**
     * 发布类型
     */
    public int type;
    /**
     * 是否全匹配
     */
    public int isfullmatch;
    /**
     * 修改时间
     */
    public String modifytime;

    /**
     * 列表排名
     */
    public int channelranking;

    /**
     * 司机定价建议
     */
    public String suggest;

    /**
     * 途经点
     */
    public String checkpoint;


    /**
     * 途径点列表
     */
    public ArrayList<ThroughPointEntity> list;

    @Override
    public boolean equals(Object obj) {
        // A handled proxy result is unboxed from Boolean and returned in place of the tripid
        // comparison.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 11271, new Class[]{Object.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Only tripid is compared, so two entities with the same tripid are equal even if every
        // other field differs. A null obj fails instanceof and yields false. The other object's
        // tripid is the receiver of equals, so it must be non-null.
        if (obj instanceof DriverTripEntity) {
            return ((DriverTripEntity) obj).getTripid().equals(this.tripid);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // As in equals, a handled proxy result replaces the computed hash.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11272, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Hashing tripid alone keeps hashCode consistent with equals, so HashSet or HashMap treat
        // entities with the same tripid as one entry. tripid must be set before this is called.
        return this.tripid.hashCode();
    }

    public int getChannelranking() {
        return this.channelranking;
    }

    public String getCheckpoint() {
        return this.checkpoint;
    }

    public String getCid() {
        return this.cid;
    }

    public int getCost() {
        return this.cost;
    }

    public String getEndtime() {
        return this.endtime;
    }

    public String getFromaddress() {
        return this.fromaddress;
    }

    public String getFrombusinessarea() {
        return this.frombusinessarea;
    }

    public String getFromlat() {
        return this.fromlat;
    }

    public String getFromlon() {
        return this.fromlon;
    }

    public int getIsfullmatch() {
        return this.isfullmatch;
    }

    public int getIsverify() {
        return this.isverify;
    }

    public int getIsvisible() {
        return this.isvisible;
    }

    /**
     * Returns the stored list itself, not a copy, so any changes the caller makes alter this
     * entity's via points.
     */
    public ArrayList<ThroughPointEntity> getList() {
        return this.list;
    }

    public String getModifytime() {
        return this.modifytime;
    }

    public String getRemark() {
        return this.remark;
    }

    public int getSeatnum() {
        return this.seatnum;
    }

    public String getStartdate() {
        return this.startdate;
    }

    public String getStarttime() {
        return this.starttime;
    }

    public String getSuggest() {
        return this.suggest;
    }

    public String getToaddress() {
        return this.toaddress;
    }

    public String getTobusinessarea() {
        return this.tobusinessarea;
    }

    public String getTolat() {
        return this.tolat;
    }

    public String getTolon() {
        return this.tolon;
    }

    public String getTripid() {
        return this.tripid;
    }

    public int getType() {
        return this.type;
    }

    public UserInfoEntity getUsersimple() {
        return this.usersimple;
    }

    public String getWeekday() {
        return this.weekday;
    }

    public void setChannelranking(int channelranking) {
        this.channelranking = channelranking;
    }

    public void setCheckpoint(String checkpoint) {
        this.checkpoint = checkpoint;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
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

    public void setIsfullmatch(int isfullmatch) {
        this.isfullmatch = isfullmatch;
    }

    public void setIsverify(int isverify) {
        this.isverify = isverify;
    }

    public void setIsvisible(int isvisible) {
        this.isvisible = isvisible;
    }

    /**
     * Stores the given list by reference, so later edits to that list are visible here.
     */
    public void setList(ArrayList<ThroughPointEntity> list) {
        this.list = list;
    }

    public void setModifytime(String modifytime) {
        this.modifytime = modifytime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSeatnum(int seatnum) {
        this.seatnum = seatnum;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public void setSuggest(String suggest) {
        this.suggest = suggest;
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

    /**
     * Changing tripid changes both equality and hash code. An entity must not be re-keyed while it
     * sits in a hash-based set or map, or lookups will miss it.
     */
    public void setTripid(String tripid) {
        this.tripid = tripid;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Stored by reference; both clone and copy share this object rather than duplicating it.
     */
    public void setUsersimple(UserInfoEntity usersimple) {
        this.usersimple = usersimple;
    }

    public void setWeekday(String weekday) {
        this.weekday = weekday;
    }
}
