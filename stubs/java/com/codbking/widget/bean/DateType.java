/*
 * Stand-in for codbking's DateType: which fields DatePickDialog offers, because no registry here serves the codbking
 * date picker. TYPE_ALL: year, month, day, hour and minute.
 */
package com.codbking.widget.bean;

public enum DateType {
	TYPE_ALL
}
