/*
 * Records one status node of a bill as plain properties: the owning bill by truckBillId, the node
 * value and its description, and audit fields. It has no behaviour beyond getters and setters, and
 * refers to its bill only by id, not by object reference. Most fields are nullable wrappers, but
 * createdDt is a primitive long, so it reads 0 rather than null when never set. lastUpdDt, by
 * contrast, is kept as a String.
 */
package com.galdarix.rrs.yici.model;

/**车辆节点对象实体
 */
public class TruckStatusNode {

    /**
     * 摘要1
     */
    private String add1;

    /**
     * 摘要2
     */
    private String add2;

    /**
     * 摘要3
     */
    private String add3;

    /**
     * 摘要4
     */
    private String add4;

    /**
     * 摘要5
     */
    private String add5;

    /**
     * 创建人
     */
    private String createdBy;

    /**
     * 创建日期
     */
    private long createdDt;

    /**
     * 删除标识
     */
    private String deletedFlag;

    /**
     * 货运标识号
     */
    private String hbdh;

    /**
     * 修改人
     */
    private String lastUpdBy;

    /**
     * 修改日期
     */
    private String lastUpdDt;

    /**
     * 节点描述
     */
    private String statusDesc;


    /**
     * 节点
     */
    private String statusNode;

    /**
     * 长运配送单ID
     */
    private Long truckBillId;

    /**
     * 长运配送单节点ID
     */
    private Long truckStatusNodeId;

    public String getAdd1() {
        return add1;
    }

    public String getAdd2() {
        return add2;
    }

    public String getAdd3() {
        return add3;
    }

    public String getAdd4() {
        return add4;
    }

    public String getAdd5() {
        return add5;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    /**
     * Returns 0 for a node whose creation time was never set; because the primitive cannot be
     * null, a caller that must tell missing from set has to treat 0 as missing.
     */
    public long getCreatedDt() {
        return createdDt;
    }

    public String getDeletedFlag() {
        return deletedFlag;
    }

    /**
     * Stored independently of truckBillId; setting one does not update the other.
     */
    public String getHbdh() {
        return hbdh;
    }

    public String getLastUpdBy() {
        return lastUpdBy;
    }

    public String getLastUpdDt() {
        return lastUpdDt;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    /**
     * statusNode and statusDesc are set separately, and nothing keeps the description matched to
     * the node value.
     */
    public String getStatusNode() {
        return statusNode;
    }

    /**
     * Only the id of the owning bill; null when unset, and nothing here checks that such a bill
     * exists.
     */
    public Long getTruckBillId() {
        return truckBillId;
    }

    public Long getTruckStatusNodeId() {
        return truckStatusNodeId;
    }

    public void setAdd1(String add1) {
        this.add1 = add1;
    }

    public void setAdd2(String add2) {
        this.add2 = add2;
    }

    public void setAdd3(String add3) {
        this.add3 = add3;
    }

    public void setAdd4(String add4) {
        this.add4 = add4;
    }

    public void setAdd5(String add5) {
        this.add5 = add5;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    /**
     * Takes a primitive, so passing a null Long from elsewhere throws NullPointerException at
     * unboxing before this method runs.
     */
    public void setCreatedDt(long createdDt) {
        this.createdDt = createdDt;
    }

    public void setDeletedFlag(String deletedFlag) {
        this.deletedFlag = deletedFlag;
    }

    public void setHbdh(String hbdh) {
        this.hbdh = hbdh;
    }

    public void setLastUpdBy(String lastUpdBy) {
        this.lastUpdBy = lastUpdBy;
    }

    public void setLastUpdDt(String lastUpdDt) {
        this.lastUpdDt = lastUpdDt;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public void setStatusNode(String statusNode) {
        this.statusNode = statusNode;
    }

    public void setTruckBillId(Long truckBillId) {
        this.truckBillId = truckBillId;
    }

    public void setTruckStatusNodeId(Long truckStatusNodeId) {
        this.truckStatusNodeId = truckStatusNodeId;
    }
}
