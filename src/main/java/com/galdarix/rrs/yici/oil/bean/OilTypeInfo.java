/*
 * Groups products under one oil type: the outer bean carries the type, and its nested list carries
 * the products with their sku codes.
 */
package com.galdarix.rrs.yici.oil.bean;

import java.util.List;

/**
 * An oil type with its products from skuCodeListQuery: the "油品" filter.
 */
public class OilTypeInfo {

	private String oilType;
	/**
	 * Null until it is set; ListUtils.getSize returns 0 for a null list.
	 */
	private List<ResultListBean> resultList;

	public String getOilType() {
		return oilType;
	}

	public void setOilType(String oilType) {
		this.oilType = oilType;
	}

	public List<ResultListBean> getResultList() {
		return resultList;
	}

	public void setResultList(List<ResultListBean> resultList) {
		this.resultList = resultList;
	}

	/**
	 * Static, so an instance can be built without an enclosing OilTypeInfo.
	 */
	public static class ResultListBean {

		private String productName;
		private String skuCode;

		public String getProductName() {
			return productName;
		}

		public void setProductName(String productName) {
			this.productName = productName;
		}

		public String getSkuCode() {
			return skuCode;
		}

		public void setSkuCode(String skuCode) {
			this.skuCode = skuCode;
		}
	}
}
