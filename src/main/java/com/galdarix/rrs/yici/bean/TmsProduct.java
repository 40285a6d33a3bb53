/*
 * Mutable data holder for one product record: identity and audit fields, naming and classification
 * codes, dimensions, weights, volume, prices, units of measure, upstream-system references and ten
 * free-text extension slots. Numeric values use wrapper types (Long, Double), so an unset value is
 * null rather than 0, and each getter returns its field exactly as last set. All getters come
 * first and then all setters, each group in alphabetical order, and no accessor validates or
 * converts data.
 */
package com.galdarix.rrs.yici.bean;

/**
 * PDA产品信息
 */


public class TmsProduct {
    /** id */
    private Long   id;
    /**
     * A second Long identifier kept beside id; the class never copies one into the other, so each
     * must be set on its own.
     */
    private Long tmsProductId;
    /** creator id */
    private Long creatorId;
    /** creator name */
    private String creator;
    /** last operator id */
    private Long lastOperatorId;
    /** last operator name */
    private String lastOperator;
    /** description */
    private String description;
    /** status */
    private String status;
    /** product name*/
    private String name;
    /** product code */
    private String code;
    /** upc */
    private String upc;
    /** brand */
    private String brand;
    /** u_name_sh */
    private String unamesh;
    /** MVGR3 */
    private String mvgr3;
    /** MVGR2 */
    private String mvgr2;
    /** MATKL_ID */
    private Long matklId;
    /** product_kind */
    private String productKind;
    /** product_kind2 */
    private String productKind2;
    /** product_kind3 */
    private String productKind3;
    /** NORMT规格型号*/
    private String normt;
    /** ZEINR版次 */
    private String zeinr;
    /** MTPOS物料组 */
    private String mtpos;
    /** weigH unit */
    private String weigHtunit;
    /** volume */
    private Double volume;
    /** volume unit */
    private String volumeUnit;
    /** cost */
    private Double cost;
    /** sale */
    private Double sale;
    /** unit */
    private String unit;
    /** uom */
    private String uom;
    /** uom id */
    private Long uomId;
    /** width */
    private Double width;
    /** height */
    private Double height;
    /** length */
    private Double length;
    /** net weight */
    private Double netWeight;
    /** rough weight */
    private Double roughWeight;
    /** 上级系统id*/
    private String upperSystem;
    /** 上级系统编码*/
    private String upperSystemCode;
    /**
     * Ten generic String extension slots, add1 through add10, which this class gives no fixed
     * meaning; each one is independent and starts null.
     */
    private String add1;
    private String add2;
    private String add3;
    private String add4;
    private String add5;
    private String add6;
    private String add7;
    private String add8;
    private String add9;
    private String add10;
    /**
     * Getters follow alphabetical order by property name, so getAdd10 sits between getAdd1 and
     * getAdd2; look accessors up by name, not by position, when adding new ones.
     */
    public String getAdd1() {
        return add1;
    }
    public String getAdd10() {
        return add10;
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
    public String getAdd6() {
        return add6;
    }
    public String getAdd7() {
        return add7;
    }
    public String getAdd8() {
        return add8;
    }
    public String getAdd9() {
        return add9;
    }
    public String getBrand() {
        return brand;
    }
    public String getCode() {
        return code;
    }
    /**
     * Returns a boxed Double that stays null until setCost runs; assigning it straight to a
     * primitive double throws NullPointerException on unboxing.
     */
    public Double getCost() {
        return cost;
    }
    public String getCreator() {
        return creator;
    }
    public Long getCreatorId() {
        return creatorId;
    }
    public String getDescription() {
        return description;
    }
    /**
     * Height, length and width are independent nullable Doubles; nothing here works out volume
     * from them, so volume and the three dimensions can disagree.
     */
    public Double getHeight() {
        return height;
    }
    /**
     * Returns id, not tmsProductId; the two are separate Long fields and each can differ from the
     * other or be null.
     */
    public Long getId() {
        return id;
    }
    public String getLastOperator() {
        return lastOperator;
    }
    public Long getLastOperatorId() {
        return lastOperatorId;
    }
    public Double getLength() {
        return length;
    }
    public Long getMatklId() {
        return matklId;
    }
    public String getMtpos() {
        return mtpos;
    }
    public String getMvgr2() {
        return mvgr2;
    }
    public String getMvgr3() {
        return mvgr3;
    }
    public String getName() {
        return name;
    }
    /**
     * Net and rough weight are separate nullable Doubles with no check that relates them; their
     * unit is held apart as the weigHtunit string.
     */
    public Double getNetWeight() {
        return netWeight;
    }
    public String getNormt() {
        return normt;
    }
    public String getProductKind() {
        return productKind;
    }
    public String getProductKind2() {
        return productKind2;
    }
    public String getProductKind3() {
        return productKind3;
    }
    public Double getRoughWeight() {
        return roughWeight;
    }
    /**
     * Sale and cost are separate nullable Doubles with no currency field here; a margin such as
     * sale 120.0 minus cost 100.0 giving 20.0 is left to the caller, after null checks on both.
     */
    public Double getSale() {
        return sale;
    }
    public String getStatus() {
        return status;
    }
    public Long getTmsProductId() {
        return tmsProductId;
    }
    public String getUnamesh() {
        return unamesh;
    }
    public String getUnit() {
        return unit;
    }
    public String getUom() {
        return uom;
    }
    /**
     * uom holds the unit as text and uomId holds a Long key; they are set independently, so
     * nothing keeps them in step.
     */
    public Long getUomId() {
        return uomId;
    }
    public String getUpc() {
        return upc;
    }
    /**
     * upperSystem and upperSystemCode are both Strings set separately; neither one is derived from
     * the other.
     */
    public String getUpperSystem() {
        return upperSystem;
    }
    public String getUpperSystemCode() {
        return upperSystemCode;
    }
    public Double getVolume() {
        return volume;
    }
    public String getVolumeUnit() {
        return volumeUnit;
    }
    /**
     * Under JavaBeans naming, this accessor makes the property name weigHtunit, mixed case
     * included; renaming the method changes the property name that bean-based tools see.
     */
    public String getWeigHtunit() {
        return weigHtunit;
    }
    public Double getWidth() {
        return width;
    }
    public String getZeinr() {
        return zeinr;
    }
    /**
     * Setters follow the same alphabetical order as the getters and store each argument as given,
     * null included.
     */
    public void setAdd1(String add1) {
        this.add1 = add1;
    }
    public void setAdd10(String add10) {
        this.add10 = add10;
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
    public void setAdd6(String add6) {
        this.add6 = add6;
    }
    public void setAdd7(String add7) {
        this.add7 = add7;
    }
    public void setAdd8(String add8) {
        this.add8 = add8;
    }
    public void setAdd9(String add9) {
        this.add9 = add9;
    }
    public void setBrand(String brand) {
        this.brand = brand;
    }
    public void setCode(String code) {
        this.code = code;
    }
    public void setCost(Double cost) {
        this.cost = cost;
    }
    public void setCreator(String creator) {
        this.creator = creator;
    }
    public void setCreatorId(Long creatorId) {
        this.creatorId = creatorId;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public void setHeight(Double height) {
        this.height = height;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public void setLastOperator(String lastOperator) {
        this.lastOperator = lastOperator;
    }
    public void setLastOperatorId(Long lastOperatorId) {
        this.lastOperatorId = lastOperatorId;
    }
    public void setLength(Double length) {
        this.length = length;
    }
    public void setMatklId(Long matklId) {
        this.matklId = matklId;
    }
    public void setMtpos(String mtpos) {
        this.mtpos = mtpos;
    }
    public void setMvgr2(String mvgr2) {
        this.mvgr2 = mvgr2;
    }
    public void setMvgr3(String mvgr3) {
        this.mvgr3 = mvgr3;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setNetWeight(Double netWeight) {
        this.netWeight = netWeight;
    }
    public void setNormt(String normt) {
        this.normt = normt;
    }
    public void setProductKind(String productKind) {
        this.productKind = productKind;
    }
    public void setProductKind2(String productKind2) {
        this.productKind2 = productKind2;
    }
    public void setProductKind3(String productKind3) {
        this.productKind3 = productKind3;
    }
    public void setRoughWeight(Double roughWeight) {
        this.roughWeight = roughWeight;
    }
    public void setSale(Double sale) {
        this.sale = sale;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    /**
     * Writes only tmsProductId; id keeps whatever value it had before.
     */
    public void setTmsProductId(Long tmsProductId) {
        this.tmsProductId = tmsProductId;
    }
    public void setUnamesh(String unamesh) {
        this.unamesh = unamesh;
    }
    public void setUnit(String unit) {
        this.unit = unit;
    }
    public void setUom(String uom) {
        this.uom = uom;
    }
    public void setUomId(Long uomId) {
        this.uomId = uomId;
    }
    public void setUpc(String upc) {
        this.upc = upc;
    }
    public void setUpperSystem(String upperSystem) {
        this.upperSystem = upperSystem;
    }
    public void setUpperSystemCode(String upperSystemCode) {
        this.upperSystemCode = upperSystemCode;
    }
    /**
     * Stores volume as given and leaves volumeUnit untouched, so a caller giving volume in a
     * different unit must also call setVolumeUnit.
     */
    public void setVolume(Double volume) {
        this.volume = volume;
    }
    public void setVolumeUnit(String volumeUnit) {
        this.volumeUnit = volumeUnit;
    }
    public void setWeigHtunit(String weigHtunit) {
        this.weigHtunit = weigHtunit;
    }
    public void setWidth(Double width) {
        this.width = width;
    }
    public void setZeinr(String zeinr) {
        this.zeinr = zeinr;
    }

    
}
