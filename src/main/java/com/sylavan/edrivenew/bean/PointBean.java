/*
 * Public milestone fields with no parsing code or logic of their own.
 */
package com.sylavan.edrivenew.bean;

/**
 * 里程碑bean
 *
 */
public class PointBean {
    public int id;

    public int pointType;

    public int pointValue;//里程碑代号

    public String pointCode;

    public String content;//具体里程碑详细描述

    public int pointSubject;//科目

}
